/*
 * Finds the administrator record for a network and resolves its oIds to user ids by posting them
 * to a remote open-access endpoint on the configured host. getUserIdsByOIds builds on
 * getEAdministratorByNetworkId.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.cbos.common.utils.HttpUtil;
import com.dornemex.sns.attendance.configure.AttendanceConfigures;
import com.dornemex.sns.attendance.dao.EAdministratorDAO;
import com.dornemex.sns.attendance.domains.EAdministrator;
import com.dornemex.sns.attendance.service.EAdministratorService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EAdministratorServiceImp implements EAdministratorService {
	
private static final Logger LOGGER = LoggerFactory.getLogger(EAdministratorServiceImp.class);
	
	@Autowired
	private EAdministratorDAO eAdministratorDAO;
	
	@Autowired
	private AttendanceConfigures attendanceConfigures;

	@Override
	public EAdministrator getEAdministratorByNetworkId(String networkId) {
		List<EAdministrator> admins = eAdministratorDAO.findEAdministratorByNetworkId(networkId);
		EAdministrator admin = null;
		if (admins != null && !admins.isEmpty()) {
			// When the DAO returns several records, only the first is used; an empty or null
			// result gives null.
			admin = admins.get(0);
		}
		return admin;
	}

	@Override
	public void saveEAdministrator(EAdministrator eAdministrator) {
		// A null record is ignored rather than passed to the DAO.
		if (eAdministrator != null) {
			eAdministratorDAO.save(eAdministrator);
		}
	}

	@Override
	public List<String> getUserIdsByOIds(String networkId) {
		EAdministrator admin = getEAdministratorByNetworkId(networkId);
		List<String> user = null;
		// A set, so a userId returned for several oIds appears once; the returned list follows
		// HashSet iteration order, which is not stable.
		Set<String> users = new HashSet<String>();

		if (admin != null) {

			JSONObject sendParam = new JSONObject();
			JSONArray arr = new JSONArray();
			arr.addAll(admin.getoIds());
			sendParam.put("oIds", arr);
			String result = null;
			JSONObject result_json = null;
			// Any failure in the POST or in reading the response, such as missing data or userId
			// fields, is logged and swallowed, and ids already collected are still returned.
			try {
				result = HttpUtil.sendPost(attendanceConfigures.getHost()+ "/openaccess/user/getNetworkIdandUserIdByOids", sendParam.toString());
				
				if (StringUtils.isNotBlank(result)) {
					result_json = JSONObject.fromObject(result);
					JSONArray result_arr = result_json.getJSONArray("data");
					JSONObject obj = null;
					for (int i =0 ; i < result_arr.size() ; i++) {
						obj = result_arr.getJSONObject(i);
						users.add(obj.getString("userId"));
					}
				}
			} catch (Exception e) {
				LOGGER.error("**********EAdministratorServiceImp****getUserIdsByOIds****", e);
			}
		}
		// The result is never null: it is empty when there is no admin, when the response is
		// blank, or when the call fails before any id is read.
		user = new ArrayList<String>();
		user.addAll(users);
		return user;
	}
}
