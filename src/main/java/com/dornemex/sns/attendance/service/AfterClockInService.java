/*
 * Contract for saving a clock-in user from one attendance value object.
 */
package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.vo.AttendanceVO;

public interface AfterClockInService {
	void saveClockInUser(AttendanceVO vo);
	
}
