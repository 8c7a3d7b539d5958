/*
 * Builds and serves daily attendance summaries for a network and group. It reads clock-in records
 * in pages, sorts them into four configurable start-time bands and four work-length bands, and
 * computes trimmed averages, storing one ClockSummary per day. The public summary(networkId,
 * limitClock, attendance, day) works out the day's time window and then calls the date-based
 * summary. That method runs summaryWorkTime and then summaryWorkLong on the same object before
 * saving it. Every count and page fetch first asks the injected delegate service and falls back to
 * ClockInUserDAO when the delegate's map has no true entry. The read methods turn stored summaries
 * into distribution lists and month-by-month trends.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.cbos.common.utils.StringUtils;
import com.dornemex.cbos.core.framework.impl.EntityServiceImpl;
import com.dornemex.sns.attendance.constants.AttendanceConstant;
import com.dornemex.sns.attendance.dao.ClockInUserDAO;
import com.dornemex.sns.attendance.dao.ClockSummaryDAO;
import com.dornemex.sns.attendance.dao.KingdeeClockInUserWithCardDAO;
import com.dornemex.sns.attendance.domains.Attendance;
import com.dornemex.sns.attendance.domains.ClockInUser;
import com.dornemex.sns.attendance.domains.ClockSummary;
import com.dornemex.sns.attendance.service.ClockSummaryService;
import com.dornemex.sns.attendance.utils.DateUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean with no per-call state: all working values are locals, so one instance can
 * serve concurrent requests as far as the shown code goes.
 */
@Service
public class ClockSummaryServiceImpl extends EntityServiceImpl<ClockSummary> implements ClockSummaryService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ClockSummaryServiceImpl.class);
    @Autowired
    private ClockInUserDAO clockInUserDAO;
    @Autowired
    private ClockSummaryDAO clockSummaryDAO;
    @Autowired
    private KingdeeClockInUserWithCardDAO clockInUserWithCardDAO;
    /**
     * Consulted first by the four count and find helpers at the bottom; its Boolean-keyed result
     * maps decide whether clockInUserDAO is queried at all.
     */
    @Autowired
    private KingdeeClockSummaryServiceImpl clockSummaryServiceImpl;

    /**
     * Existence check by stored id only, passed straight to the DAO.
     */
    public boolean exist(String id) {

        return this.clockSummaryDAO.exist(id);
    }

    @Override
    public boolean exist(String networkId, String groupId, Date date) {

        return this.clockSummaryDAO.exist(networkId, groupId, date);
    }

    @Override
    public Map<String, Object> hoursDistribution4Day(String networkId, String groupId, Date date) {
        ClockSummary clockSummary = this.clockSummaryDAO.get(networkId, groupId, date);
        if (clockSummary == null) {
            return Collections.emptyMap();
        }
        Map<String, Integer> distributionMap = clockSummary.getTimeZoneMap();

        int total = 0;
        List<Object[]> distributionList = new ArrayList<Object[]>();
        // A summary saved without work-length data has no time-zone map, which yields total 0 and
        // an empty distribution list instead of an error.
        if (distributionMap != null) {
            Collection<String> keys = distributionMap.keySet();
            for (String key : keys) {
                Integer value = distributionMap.get(key);
                // A band whose count is null contributes 0 to the total but still appears in the
                // list.
                if (value == null) {
                    value = 0;
                }
                total += value;
                // Each entry is a two-element array of band label and count, in the iteration
                // order of the stored map rather than sorted.
                Object[] distribution = new Object[2];
                distribution[0] = key;
                distribution[1] = value;
                distributionList.add(distribution);
            }
        }

        Map<String, Object> result = new HashMap<String, Object>();
        result.put("total", total);
        result.put("average", clockSummary.getAverageWorklong());
        result.put("distribution", distributionList);
        return result;
    }

    @Override
    public List<Object[]> hoursTrend4Month(String networkId, String groupId, Date from, Date to) {
        List<ClockSummary> clockSummaries = this.clockSummaryDAO.get(networkId, groupId, from, to);
        if (clockSummaries == null) {
            return Collections.emptyList();
        }

        Map<Integer, Integer> numberMap = new HashMap<Integer, Integer>();
        Map<Integer, Float> trendMap = new HashMap<Integer, Float>();
        Calendar calendar = Calendar.getInstance();
        for (ClockSummary clockSummary : clockSummaries) {
            Integer yearMonth = null;
            Date clockTime = clockSummary.getClockTime();
            calendar.setTime(clockTime);
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so adding one gives 1 for January.
            int month = calendar.get(Calendar.MONTH) + 1;
            String yearMonthStr = String.valueOf(year)
                    + StringUtils.fixNumber(month, 2);
            // The key is the year followed by the month from fixNumber; with a two-digit month, a
            // March 2024 record gives 202403, so numeric order matches calendar order.
            yearMonth = Integer.valueOf(yearMonthStr);
            // Running sum of daily averages for the month; the division by the day count happens
            // after the loop.
            Float total4Month = clockSummary.getAverageWorklong();
            if (trendMap.containsKey(yearMonth)) {
                total4Month += trendMap.get(yearMonth);
            }
            trendMap.put(yearMonth, total4Month);

            // Counts how many daily summaries fell into this month, starting at 1 for the first
            // one seen.
            Integer totalNumber = 1;
            if (numberMap.containsKey(yearMonth)) {
                totalNumber += numberMap.get(yearMonth);
            }
            numberMap.put(yearMonth, totalNumber);

            Float average = trendMap.get(yearMonth);
        }
        Set<Integer> months = trendMap.keySet();
        List<Object[]> trendList = new ArrayList<Object[]>();
        for (Integer month : months) {
            Integer number = numberMap.get(month);
            // Unweighted mean of daily averages: days of 8.0 and 9.0 hours in 202403 give 17.0 / 2
            // = 8.5, however many people clocked in on each day.
            Float averageHours = trendMap.get(month) / number;
            // Overwrites the value for a key that already exists, which is not a structural
            // change, so iterating the key set continues without error.
            trendMap.put(month, averageHours);
            Object[] trend = new Object[2];
            trend[0] = month;
            trend[1] = averageHours;
            trendList.add(trend);
        }

        Collections.sort(trendList, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] o1, Object[] o2) {
                // Every entry built above has exactly two elements, so this guard only protects
                // the cast and index below.
                if (o1 == null || o2 == null || o1.length != 2 || o2.length != 2) {
                    throw new IllegalStateException();
                }
                // Subtraction is safe here because yyyyMM values are far too small to overflow an
                // int.
                return (Integer) o1[0] - (Integer) o2[0];
            }
        });
        return trendList;
    }

    @Override
    public Map<String, Object> timeToWorkDistribution4Day(String networkId, String groupId, Date date) {
        ClockSummary clockSummary = this.clockSummaryDAO.get(networkId, groupId, date);
        if (clockSummary == null) {
            return Collections.emptyMap();
        }
        Map<String, Integer> distributionMap = clockSummary.getWorkTimeMap();
        int total = 0;
        List<Object[]> distributionList = new ArrayList<Object[]>();
        if (distributionMap != null) {
            Collection<String> keys = distributionMap.keySet();
            for (String key : keys) {
                Integer value = distributionMap.get(key);
                if (value == null) {
                    value = 0;
                }
                total += value;
                Object[] distribution = new Object[2];
                distribution[0] = key;
                distribution[1] = value;
                distributionList.add(distribution);
            }
        }


        Map<String, Object> result = new HashMap<String, Object>();
        result.put("total", total);
        // The stored average is a millisecond offset from 08:30, converted back to a time of day
        // here.
        result.put("average", calculateAvgTime(clockSummary.getAverageStartWokr()));
        result.put("distribution", distributionList);
        return result;
    }

    @Override
    public List<Object[]> timeToWorkTrend4Month(String networkId, String groupId, Date from, Date to) {
        List<ClockSummary> clockSummaries = this.clockSummaryDAO.get(networkId, groupId, from, to);

        Map<Integer, Integer> numberMap = new HashMap<Integer, Integer>();
        Map<Integer, Long> trendMap = new HashMap<Integer, Long>();

        Calendar calendar = Calendar.getInstance();
        for (ClockSummary clockSummary : clockSummaries) {
            Integer yearMonth = null;
            Date clockTime = clockSummary.getClockTime();
            calendar.setTime(clockTime);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            String yearMonthStr = String.valueOf(year)
                    + StringUtils.fixNumber(month, 2);
            yearMonth = Integer.valueOf(yearMonthStr);
            // Daily offsets can be negative when people clock in before 08:30 on average, so the
            // monthly sum can be negative too.
            long total4Month = clockSummary.getAverageStartWokr();
            if (trendMap.containsKey(yearMonth)) {
                total4Month += trendMap.get(yearMonth);
            }
            trendMap.put(yearMonth, total4Month);

            Integer totalNumber = 1;
            if (numberMap.containsKey(yearMonth)) {
                totalNumber += numberMap.get(yearMonth);
            }
            numberMap.put(yearMonth, totalNumber);

            long average = trendMap.get(yearMonth);
        }

        Set<Integer> months = trendMap.keySet();
        List<Object[]> trendList = new ArrayList<Object[]>();
        for (Integer month : months) {
            Integer number = numberMap.get(month);
            // Long division truncates toward zero: offsets of 1000 and 1001 ms give 2001 / 2 =
            // 1000.
            Long averageTimeToWork = trendMap.get(month) / number;
            trendMap.put(month, averageTimeToWork);
            Object[] trend = new Object[2];
            trend[0] = month;
            trend[1] = averageTimeToWork;
            trendList.add(trend);
        }

        Collections.sort(trendList, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] o1, Object[] o2) {
                if (o1 == null || o2 == null || o1.length != 2 || o2.length != 2) {
                    throw new IllegalStateException();
                }
                return (Integer) o1[0] - (Integer) o2[0];
            }
        });
        return trendList;
    }

    @Override
    public void validate(ClockSummary value) {
        String msg = null;
        String networkId = value.getNetworkId();
        if (StringUtils.isEmpty(networkId)) {
            msg = "\"networkId\" can't be empty!";
            throw new IllegalArgumentException(msg);
        }
        String groupId = value.getGroupId();
        if (StringUtils.isEmpty(groupId)) {
            msg = "\"groupId\" can't be empty!";
            throw new IllegalArgumentException(msg);
        }
    }

    @Override
    protected void insert(ClockSummary value) {

        this.clockSummaryDAO.save(value);
    }

    @Override
    protected void update(ClockSummary value) {
        this.clockSummaryDAO.save(value);
    }

    @Override
    public ClockSummary getClockSummary(String id) {

        return (ClockSummary) this.clockSummaryDAO.find(id);
    }

    /**
     * Adds the offset back onto 08:30 and prints the time; an average offset of 900000 ms gives
     * 08:45:00.000, and a negative offset of 600000 ms gives 08:20:00.000.
     */
    private String calculateAvgTime(long averageStartWokSummary) {
        LocalTime avgime = new LocalTime(8, 30);
        LocalTime avgWorkTime = LocalTime.fromMillisOfDay(averageStartWokSummary + avgime.getMillisOfDay());
        return avgWorkTime.toString();
    }

    @Override
    public void summary(String networkId, int limitClock, Attendance attendance, Date day) {
        LOGGER.info("attendance summary begin");

        // Window start and end default to the AttendanceConstant values, as times of day that are
        // later added to the target midnight.
        LocalTime rangeTime = DateUtils.calculateTime(AttendanceConstant.range);
        LocalTime startWorkEndTime = DateUtils.calculateTime(AttendanceConstant.startWorkEndTime);

        DateTime beginTime = null;
        DateTime endTime = null;
        DateMidnight dateBeginTime = null;
        if (day != null) {
            dateBeginTime = new DateTime(day).toDateMidnight();
            // If range resolves to 06:00 and the start-work end to 11:00, a day D gives a clock-in
            // window from D 06:00 to D 11:00.
            beginTime = dateBeginTime.toDateTime().plus(rangeTime.getMillisOfDay());
            endTime = dateBeginTime.toDateTime().plus(startWorkEndTime.getMillisOfDay());
        } else {
            beginTime = rangeTime.toDateTimeToday().minusDays(1);
            endTime = startWorkEndTime.toDateTimeToday().minusDays(1);
            dateBeginTime = new DateTime().toDateMidnight().minus(1L);
        }
        // Only the window bounds are recomputed from the attendance settings; dateBeginTime stays
        // as set above and still keys the work-length query and the saved record.
        if (attendance != null) {
            rangeTime = DateUtils.calculateTime(attendance.getRange());
            startWorkEndTime = DateUtils.calculateTime(attendance.getStartWorkEnd());

            if (day != null) {
                beginTime = dateBeginTime.toDateTime().plus(rangeTime.getMillisOfDay());
                endTime = dateBeginTime.toDateTime().plus(startWorkEndTime.getMillisOfDay());
            } else {
                beginTime = rangeTime.toDateTimeToday().minusDays(1);
                endTime = startWorkEndTime.toDateTimeToday().minusDays(1);
            }
        }

        // dateBeginTime serves both as the day key for work-length records and as the clockTime
        // stored on the summary.
        this.summary(networkId, attendance, limitClock, beginTime.toDate(), endTime.toDate(), dateBeginTime.toDate());

        LOGGER.info("attendance summary end");
    }

    @Override
    public void summary(String networkId, Attendance attendance, int limitClock, Date beginTime, Date endTime, Date dateBeginTime) {
        ClockSummary clockSummary = null;
        clockSummary = summaryWorkTime(networkId, attendance, limitClock, beginTime, endTime, clockSummary);

        clockSummary = summaryWorkLong(networkId, attendance, dateBeginTime, limitClock, clockSummary);

        if (clockSummary != null) {
            clockSummary.setNetworkId(networkId);
            clockSummary.setClockTime(dateBeginTime);
            this.clockSummaryDAO.save(clockSummary);
        }
    }

    /**
     * Counts the start-time records in the window first; a count of 0 skips all work and returns
     * the passed summary unchanged.
     */
    private ClockSummary summaryWorkTime(String networkId, Attendance attendance, int limitClock, Date beginTime, Date endTime, ClockSummary clockSummary) {
        int countWorkTime = (int) countWorkTimeByNetworkId(networkId, beginTime, endTime);
        if (countWorkTime != 0) {
            HashMap<String, Integer> workTimeMap = new HashMap<String, Integer>();

            String keyTime_1 = "";
            String keyTime_2 = "";
            String keyTime_3 = "";
            String keyTime_4 = "";

            LocalTime beginTimeSet = null;
            // The four band labels come from the attendance settings or from the constants. The
            // labels are map keys, so duplicate labels merge their counts into one entry.
            if (attendance != null) {
                workTimeMap.put(attendance.getKeyTime_1(), 0);
                workTimeMap.put(attendance.getKeyTime_2(), 0);
                workTimeMap.put(attendance.getKeyTime_3(), 0);
                workTimeMap.put(attendance.getKeyTime_4(), 0);

                keyTime_1 = attendance.getKeyTime_1();
                keyTime_2 = attendance.getKeyTime_2();
                keyTime_3 = attendance.getKeyTime_3();
                keyTime_4 = attendance.getKeyTime_4();

                // The scheduled start of work, around which the ±30-minute bands below are built.
                beginTimeSet = DateUtils.calculateTime(attendance.getStartWorkBegin());
            } else {

                workTimeMap.put(AttendanceConstant.keyTime_1, 0);
                workTimeMap.put(AttendanceConstant.keyTime_2, 0);
                workTimeMap.put(AttendanceConstant.keyTime_3, 0);
                workTimeMap.put(AttendanceConstant.keyTime_4, 0);

                keyTime_1 = AttendanceConstant.keyTime_1;
                keyTime_2 = AttendanceConstant.keyTime_2;
                keyTime_3 = AttendanceConstant.keyTime_3;
                keyTime_4 = AttendanceConstant.keyTime_4;

                beginTimeSet = DateUtils.calculateTime(AttendanceConstant.startWorkBegin);
            }

            // Start times are averaged as offsets from 08:30, matching calculateAvgTime, which
            // adds 08:30 back.
            LocalTime avgime = new LocalTime(8, 30);

            long averageStartWokr = 0;
            int num = 1;
            int totalworkTime = 0;
            int summedWorkTime = 0;
            // Trims about 5% from each end: a count of 40 gives offset 2, so records 3 through 38
            // are averaged; a count of 10 gives round(0.5) = 1, so records 2 through 9 are
            // averaged.
            int offset = (int) Math.round(countWorkTime * 0.05);
            int startClock = 0;
            // Pages through the records limitClock at a time, advancing startClock by each page's
            // size until an empty or null page comes back.
            List<ClockInUser> clockInUsers = getWorkTimeByNetworkId(networkId, beginTime, endTime, startClock, limitClock);
            while (clockInUsers != null && !clockInUsers.isEmpty()) {
                for (ClockInUser clock : clockInUsers) {
                    LocalTime BefTime = beginTimeSet.minusMinutes(30);
                    LocalTime afterTime = beginTimeSet.plusMinutes(30);

                    LocalTime clockInTime = new LocalTime(clock.getStartWork());
                    String keyTime = "";
                    // Band order for a 09:00 start: 08:20 goes to band 1 (30 minutes or more
                    // early), 09:45 to band 2 (more than 30 minutes late), 08:50 to band 3 (on
                    // time or early) and 09:10 to band 4 (late by up to 30 minutes).
                    if (clockInTime.compareTo(BefTime) <= 0) {
                        keyTime = keyTime_1;
                    } else if (clockInTime.compareTo(afterTime) > 0) {
                        keyTime = keyTime_2;
                    } else if (clockInTime.compareTo(beginTimeSet) <= 0) {
                        keyTime = keyTime_3;
                    } else {
                        keyTime = keyTime_4;
                    }
                    // Every label was put in the map with 0 above, so this lookup finds a count
                    // for every band chosen.
                    num = workTimeMap.get(keyTime) + 1;
                    workTimeMap.put(keyTime, num);
                    // Every record is counted in totalworkTime, but only those whose position lies
                    // inside the trimmed range feed the average, in the order the pages return
                    // them.
                    if ((++totalworkTime) > offset && totalworkTime <= countWorkTime - offset) {
                        averageStartWokr = clockInTime.getMillisOfDay() - avgime.getMillisOfDay() + averageStartWokr;
                        summedWorkTime++;
                    }
                }
                startClock += clockInUsers.size();
                clockInUsers = getWorkTimeByNetworkId(networkId, beginTime, endTime, startClock, limitClock);
            }
            clockSummary = new ClockSummary();
            clockSummary.setWorkTimeMap(workTimeMap);
            // The mean is in milliseconds relative to 08:30 and is truncated by long division.
            averageStartWokr = averageStartWokr / summedWorkTime;
            clockSummary.setAverageStartWokr(averageStartWokr);
            clockSummary.setTotalworkTime(totalworkTime);
        }
        return clockSummary;
    }

    /**
     * Mirrors summaryWorkTime for work length on dateBeginTime, banding hours against the
     * configured length and reusing the summary from the start-time phase when there is one.
     */
    private ClockSummary summaryWorkLong(String networkId, Attendance attendance, Date dateBeginTime, int limitClock, ClockSummary clockSummary) {
        int countWorkLong = (int) countWorkLongByNetworkId(networkId, dateBeginTime);
        if (countWorkLong != 0) {
            HashMap<String, Integer> timeZoneMap = new HashMap<String, Integer>();

            String keyLong_1 = "";
            String keyLong_2 = "";
            String keyLong_3 = "";
            String keyLong_4 = "";
            float worklongSet = 0;
            if (attendance != null) {
                timeZoneMap.put(attendance.getKeyLong_1(), 0);
                timeZoneMap.put(attendance.getKeyLong_2(), 0);
                timeZoneMap.put(attendance.getKeyLong_3(), 0);
                timeZoneMap.put(attendance.getKeyLong_4(), 0);

                keyLong_1 = attendance.getKeyLong_1();
                keyLong_2 = attendance.getKeyLong_2();
                keyLong_3 = attendance.getKeyLong_3();
                keyLong_4 = attendance.getKeyLong_4();

                // The expected work length in hours; the bands run 2 hours below and above it.
                worklongSet = attendance.getWorkLong();
            } else {

                timeZoneMap.put(AttendanceConstant.keyLong_1, 0);
                timeZoneMap.put(AttendanceConstant.keyLong_2, 0);
                timeZoneMap.put(AttendanceConstant.keyLong_3, 0);
                timeZoneMap.put(AttendanceConstant.keyLong_4, 0);

                keyLong_1 = AttendanceConstant.keyLong_1;
                keyLong_2 = AttendanceConstant.keyLong_2;
                keyLong_3 = AttendanceConstant.keyLong_3;
                keyLong_4 = AttendanceConstant.keyLong_4;

                worklongSet = AttendanceConstant.workLong;
            }

            float averageWorklong = 0;
            int num = 1;
            int totalworkLong = 0;
            int summedWorkLong = 0;
            // Same 5% trimming as for start times, applied to the work-length records in page
            // order.
            int offset = (int) Math.round(countWorkLong * 0.05);
            int startClock = 0;
            // The fixed 1 and 1.0F arguments are passed to both the delegate and the DAO fallback
            // alongside the day, and must stay in step with the count query so that the totals
            // agree with the pages.
            List<ClockInUser> clockInUsers = getWorkLongByNetworkId(networkId, dateBeginTime, startClock, limitClock);
            while (clockInUsers != null && !clockInUsers.isEmpty()) {
                for (ClockInUser clock : clockInUsers) {
                    float befWorkLong = worklongSet - 2;
                    float afterWorkLong = worklongSet + 2;
                    String keyLong = "";
                    // For an expected length of 8: 6 or less goes to band 1, more than 10 to band
                    // 2, above 6 up to 8 to band 3, and above 8 up to 10 to band 4.
                    if (clock.getWorkLong() <= befWorkLong) {
                        keyLong = keyLong_1;
                    } else if (clock.getWorkLong() > afterWorkLong) {
                        keyLong = keyLong_2;
                    } else if (clock.getWorkLong() <= worklongSet) {
                        keyLong = keyLong_3;
                    } else {
                        keyLong = keyLong_4;
                    }
                    num = timeZoneMap.get(keyLong) + 1;
                    timeZoneMap.put(keyLong, num);
                    if ((++totalworkLong) > offset && totalworkLong <= countWorkLong - offset) {
                        // Sums deviations from 8 hours; 8 is added back after division, so the
                        // result is an ordinary mean of the kept lengths.
                        averageWorklong = clock.getWorkLong() - 8 + averageWorklong;
                        summedWorkLong++;
                    }
                }
                startClock += clockInUsers.size();
                clockInUsers = getWorkLongByNetworkId(networkId, dateBeginTime, startClock, limitClock);
            }
            if (clockSummary == null) {
                clockSummary = new ClockSummary();
            }
            clockSummary.setTimeZoneMap(timeZoneMap);
            // Kept lengths of 7.5 and 9.0 give deltas of -0.5 and 1.0, so 0.5 / 2 + 8 = 8.25.
            averageWorklong = averageWorklong / summedWorkLong + 8;
            clockSummary.setAverageWorklong(workLong(averageWorklong));
            clockSummary.setTotalworkLong(totalworkLong);
        }
        return clockSummary;
    }

    /**
     * Uses the delegate's count when its map holds a true entry; a map holding only false, or
     * none, falls back to the DAO count for the same window.
     */
    private long countWorkTimeByNetworkId(String networkId, Date beginTime, Date endTime) {
        Map<Boolean, Long> resultMap = clockSummaryServiceImpl.countByNetworkIdAndStartDay(networkId, beginTime, endTime);
        if (resultMap.containsKey(true)) {
            return resultMap.get(true);
        }

        return this.clockInUserDAO.countByStartDay(networkId, beginTime, endTime);
    }

    /**
     * Same delegate-then-DAO rule for the work-length record count on a single day.
     */
    private long countWorkLongByNetworkId(String networkId, Date dateBeginTime) {
        Map<Boolean, Long> resultMap = clockSummaryServiceImpl.countByNetworkIdAndDayWithWorkLong(networkId, dateBeginTime);
        if (resultMap.containsKey(true)) {
            return resultMap.get(true);
        }

        return this.clockInUserDAO.countByWorkLong(networkId, dateBeginTime, dateBeginTime, 1.0F);
    }

    /**
     * Fetches one page of start-time records with the same fallback rule. The startWork field name
     * is passed alongside the offset and limit to both sources.
     */
    private List<ClockInUser> getWorkTimeByNetworkId(String networkId, Date beginTime, Date endTime, int startClock, int limitClock) {
        Map<Boolean, List<ClockInUser>> resultMap = clockSummaryServiceImpl.findByNetworkIdAndStartDay(networkId, beginTime, endTime, "startWork", startClock, limitClock);
        if (resultMap.containsKey(true)) {
            return resultMap.get(true);
        }

        return this.clockInUserDAO.findByStartDay(networkId, beginTime, endTime, "startWork", startClock, limitClock);
    }

    /**
     * Fetches one page of work-length records for the day, with the same true-key rule deciding
     * between the delegate and the DAO.
     */
    private List<ClockInUser> getWorkLongByNetworkId(String networkId, Date dateBeginTime, int startClock, int limitClock) {
        Map<Boolean, List<ClockInUser>> resultMap = clockSummaryServiceImpl.findByNetworkIdAndDayWithWorkLong(networkId, dateBeginTime, dateBeginTime, 1, "workLong", startClock, limitClock);
        if (resultMap.containsKey(true)) {
            return resultMap.get(true);
        }

        return this.clockInUserDAO.findByUserIdAndDay(networkId, dateBeginTime, dateBeginTime, 1.0F, "workLong", startClock, limitClock);
    }

    /**
     * Rounds to two decimals by formatting and parsing back. Locale.ROOT keeps the decimal point a
     * period so Float.valueOf can parse it: 8.256 becomes "8.26", and 0.5 becomes ".50", which
     * parses to 0.5.
     */
    private float workLong(float input) {
        DecimalFormat format = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.ROOT));
        return Float.valueOf(format.format(input));
    }
}
