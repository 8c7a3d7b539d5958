/*
 * Declares one save of a ClockInUser that also receives an Attendance, the ClockIn, and whether a
 * prior record already exists.
 */
package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.domains.Attendance;
import com.dornemex.sns.attendance.domains.ClockIn;
import com.dornemex.sns.attendance.domains.ClockInUser;

public interface KingdeeClockInUserService {

    void saveWithKingdee(ClockInUser clockInUser, Attendance attendByUserIdTime, boolean beforeExists, ClockIn clockIn);
}
