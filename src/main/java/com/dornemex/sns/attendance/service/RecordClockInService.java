/*
 * Declares one operation that records a ClockIn and returns a ClockIn as its result.
 */
package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.domains.ClockIn;

public interface RecordClockInService {

    ClockIn recordClockIn(ClockIn clockIn);
}
