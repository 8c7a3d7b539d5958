/*
 * Declares paired reads and writes of per-user clock-in statistics: the used clock-in count for a
 * ClockIn, working time up to an end time, the first clock-in of a day, and monthly extended
 * working time per weekday.
 */
package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.domains.ClockIn;

import java.util.Date;

/**
 *
 *  用于计算给定用户的上班打卡次数的工具类
 *
 */
public interface OnlineClockInStatService {

    Integer getUsedClockInNum(ClockIn clockIn);

    void setUsedClockInNum(ClockIn clockIn);

    Double getWorkingTime(String networkId, String userId, Date endTime);

    void setFirstClockInTime(String networkId, String userId, Date day);

    Double getExtendWorkingTime4Month(String networkId, String userId, String weekDay);

    void setExtendWorkingTime4Month(String networkId, String userId, String weekDay, Double time);
}
