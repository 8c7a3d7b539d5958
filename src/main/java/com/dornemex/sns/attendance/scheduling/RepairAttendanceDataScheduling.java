/*
 * Scheduled job that builds one query for the day before today, bounded by today's midnight, then
 * asks the data-process service first to merge attendance with card records and then to repair
 * attendance report data. Both JSON results are logged; any exception ends the run with only a log
 * entry.
 */
package com.dornemex.sns.attendance.scheduling;

import com.dornemex.sns.attendance.service.ClockInDataProcessService;
import com.dornemex.sns.attendance.utils.DateUtils;
import com.dornemex.sns.attendance.vo.queries.ClockInQry;

import java.util.Date;

import net.sf.json.JSONObject;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class RepairAttendanceDataScheduling {
	private static final Logger LOGGER = LoggerFactory.getLogger(RepairAttendanceDataScheduling.class);
	@Autowired
	private ClockInDataProcessService dataProcessService;

	public void execute() {

		LOGGER.info("=========RepairAttendanceDataScheduling Begin=======");
		try {
			// Today's midnight in the JVM's default time zone is the end of the window.
			DateMidnight dateTime = new DateTime().toDateMidnight();
			Date endDate = dateTime.toDate();
			Date beginDate = DateUtils.getPastdayDate(1, endDate);
			ClockInQry clockInQry = new ClockInQry();
			// Both bounds are passed as strings in DateUtils' default date pattern.
			clockInQry.setBeginDate(DateUtils.format(beginDate, DateUtils.defaultDatePattern));
			clockInQry.setEndDate(DateUtils.format(endDate, DateUtils.defaultDatePattern));
			// The query carries filter values and separate update_ values; the codes are passed
			// through to the service as plain strings.
			clockInQry.setAttendanceLabel("0");
			clockInQry.setClockStatus("2");
			clockInQry.setErrorReason("0");
			clockInQry.setUpdate_clockStatus("3");
			clockInQry.setUpdate_errorReason("0");

			JSONObject mJson = dataProcessService.mrgeAllAttendanceWithCardByTime(clockInQry);
			// Start is set to 0 after the merge call and before the repair call, so repair begins
			// at the first record whatever value the shared query object holds.
			clockInQry.setStart(0);
			JSONObject rJson = dataProcessService.repairAttendanceData(clockInQry);
			LOGGER.info("修复移动签到报表数据:" + rJson.toString());
			LOGGER.info("修复门禁与移动签到报表数据:" + mJson.toString());
			
			LOGGER.info("=========RepairAttendanceDataScheduling End=======");
		} catch (Exception e) {
			// An exception from the merge call skips the repair call as well.
			LOGGER.error("调度======修复报表数据:", e);
		}

	}
}
