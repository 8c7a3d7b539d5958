/*
 * Saves field clock-in log entries and looks them up by network id, either in a caller-given time
 * range or, for one clock-in address, over the past seven days. Every query goes to the injected
 * FieldClockInLogDAO, and the seven-day window is built here from the current time.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.sns.attendance.dao.FieldClockInLogDAO;
import com.dornemex.sns.attendance.domains.FieldClockInLog;
import com.dornemex.sns.attendance.service.FieldClockInLogService;
import com.dornemex.sns.attendance.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FieldClockInLogServiceImp implements FieldClockInLogService {

	@Autowired
	private FieldClockInLogDAO fieldClockInLogDAO;

	@Override
	public void saveFieldClockInLog(FieldClockInLog fieldClockInLog) {
		// A null log is dropped silently and nothing is saved.
		if (fieldClockInLog != null) {
			fieldClockInLogDAO.save(fieldClockInLog);
		}
	}

	@Override
	public List<FieldClockInLog> getFieldClockInLogByNetworkIdAndCreateTime(String networkId, Date beginDate,
			Date endDate) {

		return fieldClockInLogDAO.findFieldClockInLogByNetworkIdAndCreateTime(networkId, beginDate, endDate);
	}

	@Override
	public FieldClockInLog getFieldClockInLogByCriteria(String networkId, String clockInAddress) throws ParseException {
		// Formatting the current time and parsing it back drops the milliseconds, so 10:15:30.742
		// becomes 10:15:30.000 and endDate holds whole seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date endDate = sdf.parse(sdf.format(new Date()));// 当前时间
		// The returned string is parsed with the same pattern, so it must be in yyyy-MM-dd
		// HH:mm:ss form or a ParseException reaches the caller.
		String sevenDay = DateUtils.getBeforeSevenDayByCurrDate(endDate);// 7天之前
		Date beginDate = sdf.parse(sevenDay);
		FieldClockInLog fieldClockInLog = null;
		// If either argument is blank, no query is made and null is returned.
		if (!StringUtils.isBlank(networkId) && !StringUtils.isBlank(clockInAddress)) {
			List<FieldClockInLog> fieldClockInLogs = fieldClockInLogDAO.findFieldClockInLogByCriteria(networkId,
					clockInAddress, beginDate, endDate);
			if (!fieldClockInLogs.isEmpty()) {
				// Only the first match is returned, so the DAO's result order decides which log
				// wins.
				fieldClockInLog = fieldClockInLogs.get(0);
			}
		}

		return fieldClockInLog;
	}

}
