/*
 * Checks the clock-in log DAO through the shared application context from RunningProgram. Four
 * logs saved under network "DL" at set hour offsets before now are then counted, paged and
 * filtered by user inside a ten-hour window.
 */
package com.dornemex.sns.attendance;

import static org.junit.Assert.assertEquals;

import com.dornemex.sns.attendance.dao.ClockInLogDAO;
import com.dornemex.sns.attendance.domains.ClockInLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class DataLayerTest {

    private static final long HOUR = 3600_000L;

    @Test
    public void clockInLogsInsideTheWindowComeBackNewestFirstAndPaged() throws Exception {
        ClockInLogDAO dao = RunningProgram.bean(ClockInLogDAO.class);
        long now = System.currentTimeMillis();
        // Only the log 50 hours back falls outside the window of now minus 10 hours to now. That
        // leaves u1, u2 and u3, which the assertions expect newest first.
        for (int hoursAgo : new int[] {50, 3, 2, 1}) {
            ClockInLog log = new ClockInLog();
            log.setNetworkId("DL");
            log.setUserId("u" + hoursAgo);
            log.setClockInTime(new Date(now - hoursAgo * HOUR));
            dao.save(log);
        }
        Date from = new Date(now - 10 * HOUR);
        Date to = new Date(now);

        assertEquals(3L, (long) dao.countClockInLogBy("DL", null, from, to));
        assertEquals(List.of("u1", "u2"), userIds(dao.findClockInLogBy("DL", null, from, to, 0, 2, null)));
        // Passing 2 where the first page passed 0 skips u1 and u2, so only u3 is left.
        assertEquals(List.of("u3"), userIds(dao.findClockInLogBy("DL", null, from, to, 2, 2, null)));
        // Naming the user narrows the same window to that user's single log.
        assertEquals(List.of("u2"), userIds(dao.findClockInLogBy("DL", "u2", from, to, 0, 10, null)));
    }

    private static List<String> userIds(List<ClockInLog> logs) {
        List<String> ids = new ArrayList<String>();
        for (ClockInLog log : logs) {
            ids.add(log.getUserId());
        }
        return ids;
    }
}
