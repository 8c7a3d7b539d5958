/*
 * Fills a clock-in record with employee details from an external user record, found through
 * ClockInUserWithCardService by network id and user id. The given ClockIn is changed in place and
 * nothing is returned. If the ids are blank, the lookup fails or it finds nothing, the record is
 * left unchanged.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.cloudhome.org.domain.UserExternalSysTem;
import com.dornemex.sns.attendance.domains.ClockIn;
import com.dornemex.sns.attendance.service.ClockInUserWithCardService;
import com.dornemex.sns.attendance.service.KingdeeClockInService;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class KingdeeClockInServiceImpl implements KingdeeClockInService {
	private static final Logger LOGGER = LoggerFactory.getLogger(KingdeeClockInServiceImpl.class);
	
	@Autowired
	private ClockInUserWithCardService clockInUserWithCardService;

	@Override
	public void setKingdeeUserInfo(ClockIn clockIn) {
		UserExternalSysTem userExternal = null;
		String userExternalEmail = "";
		String name="";
		String userId = clockIn.getUserId();
		String networkId = clockIn.getNetworkId();
		// Both ids must be non-blank, or the lookup is skipped and nothing changes.
		if (!StringUtils.isBlank(userId) && !StringUtils.isBlank(networkId)) {
			// A failed lookup is logged with its message only, not rethrown, and userExternal
			// stays null, so the fields below are not set.
			try {
				userExternal = clockInUserWithCardService.fingByExternalUser(networkId, userId);
			} catch (Exception e) {
				LOGGER.error("attendance.service  .... Kingdee_ClockInServiceImpl setKingdeeUserInfo():"
						+ e.getMessage());
			}
			if (userExternal != null) {
				// The department paths and work number are copied as they are, so blank or null
				// external values overwrite what the clock-in held.
				clockIn.setDeptLongPath(userExternal.getFullOrganizationMD5());
				clockIn.setDeptFullPath(userExternal.getFullOrganization());
				clockIn.setWorkNum(userExternal.getEmployeeNumber());
				name = userExternal.getName();
				// The name and email are set only when non-blank, so a blank external value keeps
				// the existing one.
				if(StringUtils.isNotBlank(name)){
					clockIn.setUserName(name);
				}
				// The cast needs the enterpriseEmail value in the extension map to be a String or
				// null.
				userExternalEmail = (String) userExternal.getExtension().get("enterpriseEmail");
				if (!StringUtils.isBlank(userExternalEmail)) {
					clockIn.setEmail(userExternalEmail);
				}
			}
		}
	}
}
