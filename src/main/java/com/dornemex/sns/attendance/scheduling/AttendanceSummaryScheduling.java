/*
 * Walks company networks page by page and, for each one that is not a Kingdee user, asks the clock
 * summary service to summarize attendance. It passes the attendance from the network's first
 * attendance set and an optional date. Paging stops on a null or empty page. A failed summary for
 * one network is logged and skipped, while other errors inside the try end the run after logging.
 */
package com.dornemex.sns.attendance.scheduling;

import com.dornemex.cbos.common.utils.StringUtils;
import com.dornemex.cbos.network.Network;
import com.dornemex.cbos.network.NetworkService;
import com.dornemex.cbos.network.NetworkType;
import com.dornemex.sns.attendance.domains.Attendance;
import com.dornemex.sns.attendance.domains.AttendanceSet;
import com.dornemex.sns.attendance.service.AttendanceSetService;
import com.dornemex.sns.attendance.service.ClockSummaryService;
import com.dornemex.sns.attendance.service.KingdeeBaseService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("attendanceSummaryScheduling")
public class AttendanceSummaryScheduling {

	private static final Logger LOGGER = LoggerFactory.getLogger(AttendanceSummaryScheduling.class);

	@Autowired
	private AttendanceSetService attendanceSetService;

	@Autowired
	private NetworkService networkService;

	@Autowired
	private ClockSummaryService clockSummaryService;

	public void execute(Map<Object, Object> arg) {
		LOGGER.info("attendanceSummaryScheduling Begin");

		// Read outside the try, so a missing or non-numeric "limit" throws to the caller.
		int limit = Integer.valueOf((String) arg.get("limit"));
		int start = 0;
		int limitClock;
		try {
			List<Network> networks  = networkService.findByType(NetworkType.COMPANY,start, limit); 
			while (networks != null && !networks.isEmpty()) {
				int size = networks.size();
				for (Network network : networks) {
					String networkId = network.getId();
					boolean isKingdeeUser = KingdeeBaseService.isKingdeeUser(networkId);
					if (isKingdeeUser) {
						continue;
					}
					List<AttendanceSet> attends = attendanceSetService.getListByNetworkId(networkId);
					Attendance attendance = null;
					// With no attendance sets, attendance stays null and is passed as null.
					if (attends != null && !attends.isEmpty()) {
						AttendanceSet attendanceSet = attends.get(0);
						attendance = attendanceSet.getAttendance();
					}
					// A bad "limitClock" or date string throws here, is caught by the outer
					// handler, and stops all remaining networks.
					limitClock = Integer.valueOf((String) arg.get("limitClock"));
					String strdate = (String) arg.get("date");
					Date date = null;
					if (!StringUtils.isEmpty(strdate)) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						date = sdf.parse(strdate);
					}
					try {
						clockSummaryService.summary(networkId, limitClock, attendance, date);
					} catch (Exception e) {
						LOGGER.error(e.getMessage(), e);
					}
				}
				// Advances by the fetched page size, so skipped Kingdee networks still count; a
				// full page of 50 moves start from 0 to 50.
				start +=size;
				networks = networkService.findByType(NetworkType.COMPANY,start, limit);
			}

		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
		}

		LOGGER.info("attendanceSummaryScheduling End");

	}

}
