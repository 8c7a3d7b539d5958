/*
 * Covers several small services through beans of the shared context: field clock-in address
 * lookup, the late-hour remark, updates of the queue-analysis record, per-operator sorted tables
 * and the message cache. Each test writes through one service and reads back through it or through
 * a DAO. Tests that store rows per network make the network id unique with System.nanoTime.
 */
package com.dornemex.sns.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dornemex.sns.attendance.dao.ClockInMQAnaylseDao;
import com.dornemex.sns.attendance.domains.ClockIn;
import com.dornemex.sns.attendance.domains.ClockInMQAnalyse;
import com.dornemex.sns.attendance.domains.ClockInUser;
import com.dornemex.sns.attendance.domains.FieldClockInLog;
import com.dornemex.sns.attendance.exceptions.AttendanceException;
import com.dornemex.sns.attendance.service.ClockInMQAnaylseService;
import com.dornemex.sns.attendance.service.ClockInSortService;
import com.dornemex.sns.attendance.service.FieldClockInLogService;
import com.dornemex.sns.attendance.service.WorkStatusService;
import com.dornemex.sns.attendance.service.impl.XSCMessageCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;
import org.joda.time.DateMidnight;
import org.joda.time.DateTime;
import org.junit.Test;

public class SmallServicesTest {

    @Test
    public void aFieldAddressIsFoundAgainWithinSevenDays() throws Exception {
        FieldClockInLogService logs = RunningProgram.bean(FieldClockInLogService.class);
        String network = "SS" + System.nanoTime();
        // The two logs differ only in name and in a creation time of two or eight days back.
        logs.saveFieldClockInLog(new FieldClockInLog(network, "客户A", 121.47, 31.23, 121.47, 31.23, 1, new DateTime().minusDays(2).toDate()));
        logs.saveFieldClockInLog(new FieldClockInLog(network, "客户B", 121.47, 31.23, 121.47, 31.23, 1, new DateTime().minusDays(8).toDate()));

        // The lookup by name finds the two-day-old log but returns null for the eight-day-old one,
        // while the ten-day creation-time window lists both.
        assertEquals(1, (int) logs.getFieldClockInLogByCriteria(network, "客户A").getFieldPersonnelNum());
        assertNull(logs.getFieldClockInLogByCriteria(network, "客户B"));
        assertEquals(2, logs.getFieldClockInLogByNetworkIdAndCreateTime(network, new DateTime().minusDays(10).toDate(), new DateTime().toDate()).size());
    }

    @Test
    public void aLateClockInGetsTheRemarkOfItsHour() throws Exception {
        WorkStatusService middleEvening = (WorkStatusService) RunningProgram.context().getBean("middleEvening");
        ClockIn clockIn = new ClockIn();

        // Each time is built on today's midnight, so only the hour and minute matter. 21:10 gets
        // the hour's remark, and noon, outside both handlers, yields an empty string rather than
        // null.
        clockIn.setClockInTime(new DateMidnight().toDateTime().plusHours(21).plusMinutes(10).toDate());
        assertTrue(middleEvening.getWorkingStatus(clockIn).contains("九点"));
        clockIn.setClockInTime(new DateMidnight().toDateTime().plusHours(1).plusMinutes(30).toDate());
        assertTrue(middleEvening.getWorkingStatus(clockIn).contains("凌晨")); // handed on to deepEvening
        clockIn.setClockInTime(new DateMidnight().toDateTime().plusHours(12).toDate());
        assertEquals("", middleEvening.getWorkingStatus(clockIn));
    }

    @Test
    public void theQueueAnalysisIsUpdatedByClockIn() throws Exception {
        ClockIn clockIn = new ClockIn();
        clockIn.setId(new ObjectId().toString());
        ClockInMQAnalyse analyse = new ClockInMQAnalyse(clockIn);
        RunningProgram.bean(ClockInMQAnaylseService.class).save(analyse);

        // The update is addressed by the clock-in id and sets the fields in the map, here error to
        // timeout. The check reads the record back through the DAO by its own analysis id.
        RunningProgram.bean(ClockInMQAnaylseService.class).update(clockIn.getId(), Collections.<String, Object>singletonMap("error", "timeout"));

        assertEquals("timeout", RunningProgram.bean(ClockInMQAnaylseDao.class).find(analyse.getId()).getError());
    }

    @Test
    public void sortedTablesKeepAnOperatorsRowsInTheirOrder() throws Exception {
        ClockInSortService sorts = RunningProgram.bean(ClockInSortService.class);
        String network = "SS" + System.nanoTime();
        List<ClockInUser> rows = new ArrayList<ClockInUser>();
        for (int i = 0; i < 3; i++) {
            ClockInUser row = new ClockInUser();
            row.setNetworkId(network);
            row.setUserId("u" + i);
            row.setDay(new DateMidnight(2024, 6, 10 + i).toDate());
            // u0 to u2 lie on consecutive days with work lengths 7 to 9, so sorting by day or by
            // work length puts them in the same order.
            row.setWorkLong(7 + i);
            rows.add(row);
        }

        // The assertions expect "-day" to put the newest day first, so u2 comes first and u0 last.
        // The rows are stored under the network and the operator "boss", so "other" sees none.
        sorts.addByNetworkIdAndOptUserId(network, "boss", "-day", rows);

        assertEquals(3, sorts.countByNetworkIdAndOptUserId(network, "boss", "-day"));
        List<Map<String, Object>> sorted = sorts.getByNetworkIdAndOptUserId(network, "boss", "-day", 0, 10);
        assertEquals("u2", sorted.get(0).get("userId"));
        assertEquals("u0", sorted.get(2).get("userId"));
        assertEquals(0, sorts.countByNetworkIdAndOptUserId(network, "other", "-day"));
        sorts.delByNetworkIdAndOptUserId(network, "boss", "-day");
        assertEquals(0, sorts.countByNetworkIdAndOptUserId(network, "boss", "-day"));
        // A key such as "department" is expected to throw AttendanceException instead of creating
        // a table.
        assertThrows(AttendanceException.class, () -> sorts.addByNetworkIdAndOptUserId(network, "boss", "department", rows));

        // each sort key has a table of its own
        sorts.addByNetworkIdAndOptUserId(network, "boss", "-workLong", rows);
        assertEquals(3, sorts.countByNetworkIdAndOptUserId(network, "boss", "-workLong"));
        // startWork was never added for this operator, so its count is 0 even though the two other
        // keys hold rows.
        assertEquals(0, sorts.countByNetworkIdAndOptUserId(network, "boss", "startWork"));
    }

    @Test
    public void theMessageCacheKeepsAUserUntilDeleted() throws Exception {
        XSCMessageCache cache = RunningProgram.bean(XSCMessageCache.class);
        // find is expected to return the stored user id until del removes it, and null after that.
        cache.set("u1");
        assertEquals("u1", cache.find("u1"));
        cache.del("u1");
        assertNull(cache.find("u1"));
    }
}
