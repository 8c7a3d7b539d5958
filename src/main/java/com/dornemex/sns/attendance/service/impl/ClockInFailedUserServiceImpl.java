/*
 * Thin service over ClockInUserFailedDAO for finding, deleting and updating per-user clock-in
 * failure records, with each method delegating straight to the DAO. Only the lookup and the
 * single-record delete guard against a null argument, and only the lookup catches exceptions, so
 * callers must treat a null result as meaning either no criteria or a failed query.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.sns.attendance.dao.ClockInUserFailedDAO;
import com.dornemex.sns.attendance.domains.ClockInUserFailed;
import com.dornemex.sns.attendance.service.ClockInUserFailedService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ClockInFailedUserServiceImpl implements ClockInUserFailedService {
	/**
	 * Used only by findFailedRecords to log query exceptions.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ClockInFailedUserServiceImpl.class);
	
	@Autowired
	private ClockInUserFailedDAO clockInUserFailedDAO;
	
	@Override
	public List<ClockInUserFailed> findFailedRecords(ClockInUserFailed clockInUserFailed) {
		// Null criteria yield null rather than an empty list.
		if (null == clockInUserFailed) {
			return null;
		}
		List<ClockInUserFailed> cufList = null;
		// A query exception is logged and swallowed, leaving cufList null.
		try {
			cufList = clockInUserFailedDAO.findFailedRecords(clockInUserFailed);
		} catch (Exception e) {
			LOGGER.error("findFailedRecords():" + e);
		}
		
		return cufList;
	}

	@Override
	public void deleteFailedRecords(List<ClockInUserFailed> deleteRecords) {
		// The list goes to the DAO unchecked, including when it is null or empty.
		clockInUserFailedDAO.deleteFailedRecords(deleteRecords);
	}

	@Override
	public void deleteFailedRecord(ClockInUserFailed deleteRecord) {
		// A null record is silently ignored, so nothing reaches the DAO.
		if (null != deleteRecord) {
			clockInUserFailedDAO.deleteFailedRecord(deleteRecord);
		}
	}

	@Override
	public void updateFailedRecords(List<ClockInUserFailed> updateRecords) {
		clockInUserFailedDAO.updateFailedRecords(updateRecords);
	}

	@Override
	public void updateFailedRecord(ClockInUserFailed updateRecord) {
		// Unlike deleteFailedRecord, no null guard is applied here.
		clockInUserFailedDAO.updateFailedRecord(updateRecord);
	}
	
}
