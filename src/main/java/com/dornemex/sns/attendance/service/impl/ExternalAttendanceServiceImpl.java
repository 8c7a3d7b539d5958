/*
 * Saves, counts, looks up and deletes attendance records imported from an external source, keyed
 * by network and day. Every method passes the day through DateUtils.checkDay before any DAO call,
 * so saves and queries use the same transformed day. Deleting a network's day also removes that
 * day's card clock-in users and clock summaries.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.sns.attendance.constants.AttendanceConstant;
import com.dornemex.sns.attendance.dao.ClockSummaryDAO;
import com.dornemex.sns.attendance.dao.ExternalAttendanceDAO;
import com.dornemex.sns.attendance.dao.KingdeeClockInUserWithCardDAO;
import com.dornemex.sns.attendance.domains.ExternalAttendance;
import com.dornemex.sns.attendance.service.ExternalAttendanceService;
import com.dornemex.sns.attendance.utils.DateUtils;

import java.util.Date;

import org.apache.cxf.common.util.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ExternalAttendanceServiceImpl implements ExternalAttendanceService {

	@Autowired
	private ExternalAttendanceDAO externalAttendanceDAO;
	
	@Autowired
	private KingdeeClockInUserWithCardDAO clockInUserWithCardDAO;
	
	@Autowired
	private ClockSummaryDAO clockSummaryDAO;

	@Override
	public void importExternalAttendance(String networkId, String userId, String workNumber, String email, Date day,
			Date workBeginDate, Date workEndDate, String startPositionName, String endPositionName) {
		// A null or empty networkId falls back to AttendanceConstant.KINGDEE_NETWORK_ID, so
		// imports without a network are filed under that default.
		if (StringUtils.isEmpty(networkId)) {
			networkId = AttendanceConstant.KINGDEE_NETWORK_ID;
		}
		day = DateUtils.checkDay(day);
		ExternalAttendance external = new ExternalAttendance();
		external.setNetworkId(networkId);
		external.setDay(day);
		// Only non-empty strings and non-null dates are copied; any other field keeps whatever
		// value ExternalAttendance has by default.
		if (!StringUtils.isEmpty(userId)) {
			external.setUserId(userId);
		}
		if (!StringUtils.isEmpty(workNumber)) {
			external.setWorkNumber(workNumber);
		}
		if (!StringUtils.isEmpty(email)) {
			external.setEmail(email);
		}
		if (!StringUtils.isEmpty(startPositionName)) {
			external.setStartPositionName(startPositionName);
		}
		if (!StringUtils.isEmpty(endPositionName)) {
			external.setEndPositionName(endPositionName);
		}
		if (workBeginDate != null) {
			external.setStartWork(workBeginDate);
		}
		if (workEndDate != null) {
			external.setEndWork(workEndDate);
		}
		// Each call saves a new record; nothing here checks for an existing record with the same
		// network and day.
		externalAttendanceDAO.save(external);
	}

	@Override
	public void delByNetworkIdAndDay(String networkId, Date day) {
		day = DateUtils.checkDay(day);
		// Clears the day from external attendance, then card clock-in users, then clock summaries;
		// unlike import, a null or empty networkId is passed through unchanged.
		externalAttendanceDAO.delByNetworkIdAndDay(networkId, day);
		clockInUserWithCardDAO.delByNetworkIdAndDay(networkId, day);
		clockSummaryDAO.delByNetworkIdAndDay(networkId, day);
	}

	@Override
	public long countByNetworkIdAndDay(String networkId, Date day) {
		day = DateUtils.checkDay(day);
		return externalAttendanceDAO.countByNetworkIdAndDay(networkId, day);
	}

	@Override
	public ExternalAttendance getByWorkNum(String networkId, String workNum, Date day) {
		day = DateUtils.checkDay(day);
		return externalAttendanceDAO.findByWorkNumberAndDay(networkId, workNum, day);
	}

}
