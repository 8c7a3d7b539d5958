package com.dornemex.sns.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dornemex.sns.attendance.dao.ClockInUserDAO;
import com.dornemex.sns.attendance.domains.ClockInUser;
import com.dornemex.sns.attendance.service.ClockSummaryService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateMidnight;
import org.junit.Test;

public class SummaryTest {

    private static final DateMidnight DAY = new DateMidnight(2024, 3, 5);

    /** The distribution rows [bucket, count] of a day as a map. */
    @SuppressWarnings("unchecked")
    private static Map<Object, Object> buckets(Map<String, Object> distribution) {
        Map<Object, Object> buckets = new HashMap<Object, Object>();
        for (Object[] row : (List<Object[]>) distribution.get("distribution")) {
            buckets.put(row[0], row[1]);
        }
        return buckets;
    }

    @Test
    public void theSummaryJobStoresTheDaysDistributions() throws Exception {
        int[][] records = {{8, 10, 7}, {8, 40, 9}, {9, 0, 11}};
        for (int i = 0; i < records.length; i++) {
            ClockInUser day = new ClockInUser();
            day.setNetworkId("N2");
            day.setUserId("s" + i);
            day.setDay(DAY.toDate());
            day.setStartWork(DAY.toDateTime().plusHours(records[i][0]).plusMinutes(records[i][1]).toDate());
            day.setWorkLong(records[i][2]);
            RunningProgram.bean(ClockInUserDAO.class).save(day);
        }

        AttendanceApplication.runJob(RunningProgram.context(),
                new String[] {"attendanceSummaryScheduling", "limit=100", "limitClock=300", "date=2024-03-05"});
        AttendanceApplication.runJob(RunningProgram.context(),
                new String[] {"attendanceSummaryScheduling", "limit=100", "limitClock=300", "date=2024-03-06"});

        ClockSummaryService summaries = RunningProgram.bean(ClockSummaryService.class);
        assertTrue(summaries.exist("N2", null, DAY.toDate()));
        Map<String, Object> timeToWork = summaries.timeToWorkDistribution4Day("N2", null, DAY.toDate());
        assertEquals(3, timeToWork.get("total"));
        Map<Object, Object> startBuckets = buckets(timeToWork);
        assertEquals(0, startBuckets.get("07:30 前"));
        assertEquals(0, startBuckets.get("07:30 - 08:00"));
        assertEquals(1, startBuckets.get("08:00 - 08:30"));
        assertEquals(2, startBuckets.get("08:30 后"));

        Map<Object, Object> hourBuckets = buckets(summaries.hoursDistribution4Day("N2", null, DAY.toDate()));
        assertEquals(0, hourBuckets.get("< 6.0"));
        assertEquals(1, hourBuckets.get("6.0 - 8.0"));
        assertEquals(1, hourBuckets.get("8.0 - 10.0"));
        assertEquals(1, hourBuckets.get("> 10.0"));

        // a day without records stores no summary
        assertTrue(summaries.hoursDistribution4Day("N2", null, DAY.plusDays(1).toDate()).isEmpty());
        assertFalse(summaries.exist("N2", null, DAY.minusDays(1).toDate()));
    }
}
