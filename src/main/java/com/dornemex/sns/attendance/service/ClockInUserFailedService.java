/*
 * Declares lookup, delete and update operations on failed clock-in user records. findFailedRecords
 * takes a record as its query argument, and each delete and update comes in a single-record and a
 * list form.
 */
package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.domains.ClockInUserFailed;

import java.util.List;

public interface ClockInUserFailedService {
	public List<ClockInUserFailed> findFailedRecords(ClockInUserFailed record);
	public void deleteFailedRecords(List<ClockInUserFailed> records);
	public void deleteFailedRecord(ClockInUserFailed record);
	public void updateFailedRecords(List<ClockInUserFailed> records);
	public void updateFailedRecord(ClockInUserFailed record);
}
