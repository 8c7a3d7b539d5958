/*
 * Integration tests that drive the attendance statistics services through beans from
 * RunningProgram.bean and check what the stores give back. Clock-ins recorded for network N1 are
 * expected in the day, week and month activity counts. Saved day and added stats are expected in
 * the network stats, and a first clock-in time is expected to give working and extended hours.
 * Card rows saved through a DAO are expected to give lateness, absence, rates, an analysis and a
 * CSV export. Most tests build their network id from System.nanoTime, so rows that other tests or
 * runs leave in the same stores don't change their counts.
 */
package com.dornemex.sns.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dornemex.sns.attendance.dao.AttendanceSetDAO;
import com.dornemex.sns.attendance.dao.KingdeeClockInUserWithCardDAO;
import com.dornemex.sns.attendance.domains.AddedStat;
import com.dornemex.sns.attendance.domains.AttendanceSet;
import com.dornemex.sns.attendance.domains.ClockIn;
import com.dornemex.sns.attendance.domains.ClockInUserWithCard;
import com.dornemex.sns.attendance.domains.DayActiveStat;
import com.dornemex.sns.attendance.domains.DeviceEntity;
import com.dornemex.sns.attendance.domains.MonthActiveStat;
import com.dornemex.sns.attendance.domains.NetworkStat;
import com.dornemex.sns.attendance.domains.WeekActiveStat;
import com.dornemex.sns.attendance.domains.WifiEntity;
import com.dornemex.sns.attendance.service.AttendanceSetService;
import com.dornemex.sns.attendance.service.ClockInStatService;
import com.dornemex.sns.attendance.service.ClockInSttsAndAnalyzeService;
import com.dornemex.sns.attendance.service.OnlineClockInStatService;
import com.dornemex.sns.attendance.service.RecordClockInService;
import com.dornemex.sns.attendance.service.StatisticService;
import com.dornemex.sns.attendance.utils.DateUtils;
import com.dornemex.sns.attendance.vo.queries.AttendanceQry;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.joda.time.DateMidnight;
import org.junit.Test;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class StatisticsTest {

    /**
     * Network id shared by both card-row tests. They stay apart through their users and date
     * ranges: the week from 2024-03-04 against the days from 2024-03-11.
     */
    private static final String CARD = "383cee68-cea3-4818-87ae-24fb46e081b1";

    /**
     * Queries today's day-activity stats of network N1 and returns the first whose user id equals
     * the argument, since the returned list is not assumed to hold that user only; gives null when
     * none matches.
     */
    private static DayActiveStat dayStat(String userId) throws Exception {
        for (DayActiveStat stat : RunningProgram.bean(StatisticService.class)
                .getDayActiveStat4Statistic(new DayActiveStat("attendance", "N1", userId, new DateMidnight().toDate()))) {
            if (userId.equals(stat.getUserId())) {
                return stat;
            }
        }
        return null;
    }

    @Test
    public void clockInsAreCountedInTheDayWeekAndMonthActivity() throws Exception {
        // The clock-ins below pass the same two coordinate values as this set, which places them
        // at the set's position that the comment before the await refers to.
        AttendanceSet set = ClockInJobTest.attendanceSet("N1", DigestUtils.md5Hex("Dornemex\\市场部"), 31.2304, 121.4737);
        RunningProgram.bean(AttendanceSetService.class).extraAttendance(set.getAttendance());
        RunningProgram.bean(AttendanceSetDAO.class).save(set);
        RecordClockInService record = RunningProgram.bean(RecordClockInService.class);

        record.recordClockIn(ClockInJobTest.clockIn("N1", "u4", 8, 40, 31.2304, 121.4737));
        // The evening clock-in carries a device of type "manual" with an SSID and BSSID. The
        // assertions after the await expect this BSSID in the set's wifis, with type 1 there
        // instead of the string set here.
        ClockIn evening = ClockInJobTest.clockIn("N1", "u4", 18, 10, 31.2304, 121.4737);
        DeviceEntity wifi = new DeviceEntity();
        wifi.setType("manual");
        wifi.setSsid("office");
        wifi.setBssid("11:22:33");
        evening.setDeviceEntity(wifi);
        record.recordClockIn(evening);

        AttendanceSetService sets = RunningProgram.bean(AttendanceSetService.class);
        // the WiFi used at the set's position is collected into the set, after the activity is counted
        assertTrue(RunningProgram.await(() -> sets.findAttendanceSetById(set.getId()).getWifis() != null));
        // Read again after the await, so getWifis is no longer null. Its first entry is expected
        // to be the only WiFi this test sends.
        WifiEntity collected = sets.findAttendanceSetById(set.getId()).getWifis().get(0);
        assertEquals("11:22:33", collected.getBssid());
        assertEquals(1, collected.getType());
        // Two inside clock-ins are expected, one for 08:40 and one for 18:10.
        assertEquals(2, dayStat("u4").getInsideCount());
        Date today = new DateMidnight().toDate();
        StatisticService statistics = RunningProgram.bean(StatisticService.class);
        // The same two clock-ins are expected in the stat for the week around today, and the next
        // assertion expects them in the month. Both use anyMatch on the user id because the lists
        // may hold other users.
        assertTrue(statistics.getWeekActiveStat4Statistic(new WeekActiveStat("attendance", "N1", "u4",
                DateUtils.getWeekBeginDate(today), DateUtils.getWeekEndDate(today))).stream()
                .anyMatch(w -> "u4".equals(w.getUserId()) && w.getInsideCount() == 2));
        assertTrue(statistics.getMonthActiveStat4Statistic(new MonthActiveStat("attendance", "N1", "u4",
                DateUtils.getMonthBeginDate(today), DateUtils.getMonthEndDate(today))).stream()
                .anyMatch(m -> "u4".equals(m.getUserId()) && m.getInsideCount() == 2));
    }

    @Test
    public void theNetworkStatCountsEveryClockInButEachUserOnce() throws Exception {
        String network = "NS" + System.nanoTime();
        Date day = new DateMidnight().toDate();
        StatisticService statistics = RunningProgram.bean(StatisticService.class);
        // Three saves, u1 twice and u2 once, are expected to give 3 contents (one per save) and 2
        // users (distinct ids).
        for (String user : new String[] {"u1", "u1", "u2"}) {
            statistics.saveDayActiveStat(new DayActiveStat("attendance", network, user, day));
        }

        // A "day" stat whose from and to dates are both today.
        NetworkStat stat = RunningProgram.bean(ClockInStatService.class)
                .queryNetworkStatByFilter(new NetworkStat("attendance", network, "day", day, day));
        assertEquals(3, stat.getContents());
        assertEquals(2, stat.getUsers());
    }

    @Test
    public void aUserAddedAWeekAgoAndSinceLessActiveIsCountedToday() throws Exception {
        String network = "SR" + System.nanoTime();
        DateMidnight day = new DateMidnight();
        // The added stat is dated seven days before the day stat saved next.
        RunningProgram.bean(ClockInStatService.class).saveAddedStat(new AddedStat("attendance", network, "u1", day.minusDays(7).toDate()));

        RunningProgram.bean(StatisticService.class).saveDayActiveStat(new DayActiveStat("attendance", network, "u1", day.toDate()));

        // u1 is expected among today's users although its added stat lies a week back.
        assertEquals(1, RunningProgram.bean(ClockInStatService.class)
                .queryNetworkStatByFilter(new NetworkStat("attendance", network, "day", day.toDate(), day.toDate())).getUsers());
    }

    @Test
    public void theWorkingTimeRunsFromTheFirstClockInAndOvertimeAddsUpInTheMonth() throws Exception {
        OnlineClockInStatService online = RunningProgram.bean(OnlineClockInStatService.class);
        String network = "ST" + System.nanoTime();
        DateMidnight day = new DateMidnight();
        StatisticService statistics = RunningProgram.bean(StatisticService.class);
        // The day and month activity are saved before the first clock-in time is set. The month
        // stat spans DateUtils' begin and end of the current month.
        statistics.saveDayActiveStat(new DayActiveStat("attendance", network, "u1", day.toDate()));
        statistics.saveMonthActiveStat(new MonthActiveStat("attendance", network, "u1",
                DateUtils.getMonthBeginDate(day.toDate()), DateUtils.getMonthEndDate(day.toDate())));

        // First clock-in at 09:00 today.
        online.setFirstClockInTime(network, "u1", day.toDateTime().plusHours(9).toDate());

        // The working time is asked for at an explicit 19:00, so the expected 19 − 9 = 10.0 hours
        // don't depend on when the test runs.
        assertEquals(10.0, online.getWorkingTime(network, "u1", day.toDateTime().plusHours(19).toDate()), 0.001);
        // Month key such as "2024-03", formatted in the default time zone.
        String month = new SimpleDateFormat("yyyy-MM").format(day.toDate());
        // 2.0 of the 10 hours are expected as the month's extended time.
        assertEquals(2.0, online.getExtendWorkingTime4Month(network, "u1", month), 0.001);
        // Deletes the Redis entry whose key joins prefix, network, user and month, e.g.
        // "online_clockin_stat:ST123:u1:2024-03". The second read then cannot come from that
        // entry. Try-with-resources closes the Jedis, which hands it back to the pool.
        try (Jedis jedis = RunningProgram.bean(JedisPool.class).getResource()) {
            jedis.del("online_clockin_stat:" + network + ":u1:" + month);
        }
        assertEquals(2.0, online.getExtendWorkingTime4Month(network, "u1", month), 0.001); // read back from the store
    }

    @Test
    public void theClockInCounterIsKeptOnTheClockInsDay() throws Exception {
        OnlineClockInStatService online = RunningProgram.bean(OnlineClockInStatService.class);
        ClockIn past = new ClockIn();
        // A fresh network id, so the counter has no earlier value.
        past.setNetworkId("SC" + System.nanoTime());
        // 10:00 on 2024-03-05, a day other than the one the test runs on.
        past.setClockInTime(new DateMidnight(2024, 3, 5).toDateTime().plusHours(10).toDate());
        ClockIn now = new ClockIn();
        now.setNetworkId(past.getNetworkId());
        now.setClockInTime(new Date());

        // Only the past clock-in is counted, once.
        online.setUsedClockInNum(past);

        // 1 on the past clock-in's day and 0 today: the counter is expected per clock-in day, not
        // per current date.
        assertEquals(1, (int) online.getUsedClockInNum(past));
        assertEquals(0, (int) online.getUsedClockInNum(now));
    }

    @Test
    public void cardRowsGiveTheUsersLatenessAndTheDepartmentAnalysis() throws Exception {
        // Five rows, Monday 2024-03-04 to Friday 2024-03-08, all for user k2.
        DateMidnight monday = new DateMidnight(2024, 3, 4);
        for (int i = 0; i < 5; i++) {
            ClockInUserWithCard row = new ClockInUserWithCard();
            row.setNetworkId(CARD);
            row.setUserId("k2");
            row.setUserName("孙八");
            row.setDeptFullPath("Kingdee\\财务部");
            row.setDeptLongPath("finance");
            row.setDay(monday.plusDays(i).toDate());
            // 08:50 to 18:00 is 9 h 10 min, stored as 9.17 hours.
            row.setStartWork(monday.plusDays(i).toDateTime().plusHours(8).plusMinutes(50).toDate());
            row.setEndWork(monday.plusDays(i).toDateTime().plusHours(18).toDate());
            row.setWorkLong(9.17f);
            RunningProgram.bean(KingdeeClockInUserWithCardDAO.class).save(row);
        }
        ClockInSttsAndAnalyzeService service = RunningProgram.bean(ClockInSttsAndAnalyzeService.class);
        // Queried as user k1 over Monday to Friday, both ends included. The page number 1 is
        // passed with the call.
        AttendanceQry qry = new AttendanceQry(CARD, "k1", monday.toDate(), monday.plusDays(4).toDate());
        qry.setLimit(10);

        List<Map<String, Object>> rows = service.getStatisticsRecords(qry, 1);

        // One row for the one user. All five 08:50 starts are expected as late by under thirty
        // minutes, which makes five lates in all, and the 18:00 ends as no early leave.
        assertEquals(1, rows.size());
        assertEquals(5, rows.get(0).get("standardWorkDay"));
        assertEquals(5, rows.get(0).get("lateLessThanThirty"));
        assertEquals(5, rows.get(0).get("lateTotalTimes"));
        assertEquals(0, rows.get(0).get("leaveEarlyTimes"));
        // The count of 1 matches the single row the page returned.
        assertEquals(1L, service.countStatisticsRecordsByOptUserId(qry));
        // The same week, queried by k2 itself through the per-user lookup, is expected to report
        // the same five lates.
        AttendanceQry own = new AttendanceQry(CARD, "k2", monday.toDate(), monday.plusDays(4).toDate());
        own.setLimit(10);
        assertEquals(5, service.getStatisticsByUserIdAndDay(own).get(0).get("lateTotalTimes"));

        List<Map<String, Object>> analysis = service.getSttsAnalyzeRecords(qry, 1);
        assertEquals(1, analysis.size());
        // 1.0 is five late days out of five.
        assertEquals(1.0f, (Float) analysis.get(0).get("laterRate"), 0.001f);
        // Exports from offset 0 into memory. The query's CSV writer is flushed before the bytes
        // are read as UTF-8 and checked for the department name from deptFullPath.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        qry.setOut(out);
        qry.setStart(0);
        service.exportAttendanceStatisticsAnalyze(qry);
        qry.getCsvwriter().flush();
        assertTrue(out.toString(StandardCharsets.UTF_8.name()).contains("财务部"));
    }

    @Test
    public void lateArrivalEarlyLeaveAndAbsenceAreCountedFromTheCardRows() throws Exception {
        // Monday 2024-03-11, a week after the other card test, so the two tests' rows never fall
        // in each other's range.
        DateMidnight monday = new DateMidnight(2024, 3, 11);
        // Each pair is {start hour, start minute, end hour, end minute}: Monday 09:10–18:00 and
        // Tuesday 08:30–17:00.
        int[][] times = {{9, 10, 18, 0}, {8, 30, 17, 0}};
        for (int i = 0; i < 3; i++) {
            ClockInUserWithCard row = new ClockInUserWithCard();
            row.setNetworkId(CARD);
            row.setUserId("k1");
            row.setDeptFullPath("Kingdee\\财务部");
            row.setDeptLongPath("finance");
            row.setDay(monday.plusDays(i).toDate());
            if (i < 2) {
                row.setStartWork(monday.plusDays(i).toDateTime().plusHours(times[i][0]).plusMinutes(times[i][1]).toDate());
                row.setEndWork(monday.plusDays(i).toDateTime().plusHours(times[i][2]).plusMinutes(times[i][3]).toDate());
                // Minutes worked divided by 60: Monday (1080 − 550)/60 = 8.83 and Tuesday (1020 −
                // 510)/60 = 8.5.
                row.setWorkLong((times[i][2] * 60 + times[i][3] - times[i][0] * 60 - times[i][1]) / 60f);
            } else {
                row.setConfirm_status(4); // absent the whole day
            }
            RunningProgram.bean(KingdeeClockInUserWithCardDAO.class).save(row);
        }
        // Queried as k2 over Monday to Wednesday, three days.
        AttendanceQry qry = new AttendanceQry(CARD, "k2", monday.toDate(), monday.plusDays(2).toDate());
        qry.setLimit(10);

        Map<String, Object> row = RunningProgram.bean(ClockInSttsAndAnalyzeService.class).getStatisticsRecords(qry, 1).get(0);

        // The absent Wednesday still counts as one of 3 standard days. The 09:10 start is expected
        // as one late by more than thirty minutes, and the 17:00 end as one early leave.
        assertEquals(3, row.get("standardWorkDay"));
        assertEquals(1, row.get("lateMoreThanThirty"));
        assertEquals(0, row.get("lateLessThanThirty"));
        assertEquals(1, row.get("leaveEarlyTimes"));
        assertEquals(0.5f, (Float) row.get("absenceTimes"), 0.001f);
        // 8.83 + 8.5 = 17.33 worked hours, expected against 24 for the three days.
        assertEquals(17.33f / 24, (Float) row.get("attendanceRate"), 0.001f);
    }
}
