/*
 * Attendance statistics operations: saving day, week and month active stats, added users, WiFi
 * stats and custom attendance settings, and updating scale stats and extended time.
 */
package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.domains.AddedStat;
import com.dornemex.sns.attendance.domains.AttendanceSet;
import com.dornemex.sns.attendance.domains.CustomAttendSet;
import com.dornemex.sns.attendance.domains.DayActiveStat;
import com.dornemex.sns.attendance.domains.MonthActiveStat;
import com.dornemex.sns.attendance.domains.RetentionStat;
import com.dornemex.sns.attendance.domains.ScaleStat;
import com.dornemex.sns.attendance.domains.WeekActiveStat;
import com.dornemex.sns.attendance.domains.WiFiStat;
import com.dornemex.sns.attendance.domains.WifiEntity;
import com.dornemex.sns.attendance.vo.AttendanceVO;

import java.util.Date;
import java.util.List;

public interface StatisticService {

    void saveDayActiveStat(DayActiveStat dayActiveStat);

    void saveWeekActiveStat(WeekActiveStat weekActiveStat);

    void saveMonthActiveStat(MonthActiveStat monthActiveStat);

    void saveAddedUser(AddedStat addedStat);

    void updateScaleStat(ScaleStat scaleStat);

    /**
     * Each get…4Statistic method takes an object of the stat type it returns and yields a list of
     * that type.
     */
    List<ScaleStat> getScaleStat4Statistic(ScaleStat scalestat);

    List<DayActiveStat> getDayActiveStat4Statistic(DayActiveStat dayActiveStat);

    List<WeekActiveStat> getWeekActiveStat4Statistic(WeekActiveStat weekActiveStat);

    List<MonthActiveStat> getMonthActiveStat4Statistic(MonthActiveStat monthActiveStat);

    List<RetentionStat> getRetentionStat4Statistic(RetentionStat retentionStat);

    void saveWiFiStat(WiFiStat wiFiStat);

    /**
     * Callers pass both the WiFi entity and its attendance set together.
     */
    void updateWiFiWithAttendSet(WifiEntity wifiEntity, AttendanceSet attendanceSet);

    /**
     * useTime is a boxed Double and may be null, while the result is a primitive double.
     */
    double updateExtendTime(String networkId, String userId, Date date, Double useTime);

    void saveCustomAttendSet(CustomAttendSet customAttendSet);

    /**
     * Runs the statistics for one AttendanceVO.
     */
    void executeStatistic(AttendanceVO attendanceVO);


}
