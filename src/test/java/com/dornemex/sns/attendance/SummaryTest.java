/*
 * Tests that save clock-in records for network N2, run the summary scheduling job for one date
 * through AttendanceApplication.runJob, and read the stored day summaries back through
 * ClockSummaryService. A day's summary is read only after the job has run for that date. Records
 * reuse the user ids s0, s1 and so on every day, so the days are kept apart by date alone:
 * 2024-03-05, 03-07 and 03-09.
 */
package com.dornemex.sns.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dornemex.sns.attendance.dao.ClockInUserDAO;
import com.dornemex.sns.attendance.domains.ClockInUser;
import com.dornemex.sns.attendance.service.ClockSummaryService;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateMidnight;
import org.junit.Test;

public class SummaryTest {

    private static final DateMidnight DAY = new DateMidnight(2024, 3, 5);

    /** The distribution rows [bucket, count] of a day as a map. */
    @SuppressWarnings("unchecked")
    private static Map<Object, Object> buckets(Map<String, Object> distribution) {
        // The cast is unchecked. A repeated bucket label would keep only its last count.
        Map<Object, Object> buckets = new HashMap<Object, Object>();
        for (Object[] row : (List<Object[]>) distribution.get("distribution")) {
            buckets.put(row[0], row[1]);
        }
        return buckets;
    }

    /**
     * Each record is {hour, minute, hours worked}. Hour and minute are cast to int, so any
     * fraction is dropped, and the user id is "s" plus the index.
     */
    private static void save(DateMidnight day, double[][] records) throws Exception {
        for (int i = 0; i < records.length; i++) {
            ClockInUser record = new ClockInUser();
            record.setNetworkId("N2");
            record.setUserId("s" + i);
            record.setDay(day.toDate());
            record.setStartWork(day.toDateTime().plusHours((int) records[i][0]).plusMinutes((int) records[i][1]).toDate());
            record.setWorkLong((float) records[i][2]);
            RunningProgram.bean(ClockInUserDAO.class).save(record);
        }
    }

    private static void runSummary(String date) throws Exception {
        // The job name and its limit and date settings are passed as command-line style arguments.
        AttendanceApplication.runJob(RunningProgram.context(),
                new String[] {"attendanceSummaryScheduling", "limit=100", "limitClock=300", "date=" + date});
    }

    @Test
    public void theSummaryJobStoresTheDaysDistributionsAndAverages() throws Exception {
        // Starts 07:20, 07:45, 08:00, 08:30 and 08:31, with 6, 6.5, 8, 10 and 10.5 hours worked.
        save(DAY, new double[][] {{7, 20, 6}, {7, 45, 6.5}, {8, 0, 8}, {8, 30, 10}, {8, 31, 10.5}});

        runSummary("2024-03-05");
        // The next day has no records; the check after the distributions reads its summary.
        runSummary("2024-03-06");

        ClockSummaryService summaries = RunningProgram.bean(ClockSummaryService.class);
        assertTrue(summaries.exist("N2", null, DAY.toDate()));
        Map<String, Object> timeToWork = summaries.timeToWorkDistribution4Day("N2", null, DAY.toDate());
        assertEquals(5, timeToWork.get("total"));
        // (440 + 465 + 480 + 510 + 511) minutes / 5 = 481.2 minutes, which is 08:01:12.000.
        assertEquals("08:01:12.000", timeToWork.get("average"));
        Map<Object, Object> startBuckets = buckets(timeToWork);
        // Starts on a bound (08:00, 08:30) are expected in the bucket that ends there.
        assertEquals(1, startBuckets.get("07:30 前"));
        assertEquals(2, startBuckets.get("07:30 - 08:00"));
        assertEquals(1, startBuckets.get("08:00 - 08:30"));
        assertEquals(1, startBuckets.get("08:30 后"));

        Map<String, Object> hours = summaries.hoursDistribution4Day("N2", null, DAY.toDate());
        // (6 + 6.5 + 8 + 10 + 10.5) / 5 = 8.2.
        assertEquals(8.2f, (Float) hours.get("average"), 0.001f);
        Map<Object, Object> hourBuckets = buckets(hours);
        // Values on a bound go to the lower bucket: 6.0 to "< 6.0", 6.5 and 8.0 to "6.0 - 8.0",
        // and 10.0 to "8.0 - 10.0".
        assertEquals(1, hourBuckets.get("< 6.0"));
        assertEquals(2, hourBuckets.get("6.0 - 8.0"));
        assertEquals(1, hourBuckets.get("8.0 - 10.0"));
        assertEquals(1, hourBuckets.get("> 10.0"));

        // a day without records stores no summary
        assertTrue(summaries.hoursDistribution4Day("N2", null, DAY.plusDays(1).toDate()).isEmpty());
        // The job never ran for 2024-03-04.
        assertFalse(summaries.exist("N2", null, DAY.minusDays(1).toDate()));

        // with ten records the averages leave out the highest and the lowest, the buckets count all
        double[][] ten = new double[10][];
        for (int i = 0; i < ten.length; i++) {
            // Starts 08:00 to 08:09 and hours 7.0 to 9.25 in steps of 0.25. Dropping 7.0 and 9.25
            // leaves eight values averaging 8.125.
            ten[i] = new double[] {8, i, 7 + i * 0.25};
        }
        save(DAY.plusDays(2), ten);
        runSummary("2024-03-07");
        // All ten records are expected in the total.
        assertEquals(10, summaries.hoursDistribution4Day("N2", null, DAY.plusDays(2).toDate()).get("total"));
    }

    @Test
    public void theSummaryIsStoredWhereTheLocaleWritesADecimalComma() throws Exception {
        Locale locale = Locale.getDefault();
        // The German default locale writes 7.5 as "7,5". The finally block restores the old
        // default even when save or the job throws, so later tests in the JVM keep it.
        Locale.setDefault(Locale.GERMANY);
        try {
            save(DAY.plusDays(4), new double[][] {{8, 0, 7.5}});
            runSummary("2024-03-09");
        } finally {
            Locale.setDefault(locale);
        }

        // Checked after the locale is back.
        assertTrue(RunningProgram.bean(ClockSummaryService.class).exist("N2", null, DAY.plusDays(4).toDate()));
    }
}
