/*
 * Covers the log kept when one device clocks in for more than one user: the guard record that
 * names the device's first user, the log entry for the other user and its CSV export. A device id
 * made unique with nanoTime keeps earlier runs' guard records out of the lookups. Clock-ins go
 * through recordClockIn and their guard and log effects appear later, so each step waits on
 * RunningProgram.await before asserting. A second test writes logs directly and checks the
 * requested sort order.
 */
package com.dornemex.sns.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dornemex.sns.attendance.dao.AttendanceSetDAO;
import com.dornemex.sns.attendance.dao.ClockInLogDAO;
import com.dornemex.sns.attendance.domains.AttendanceSet;
import com.dornemex.sns.attendance.domains.ClockIn;
import com.dornemex.sns.attendance.domains.ClockInLog;
import com.dornemex.sns.attendance.domains.DeviceEntity;
import com.dornemex.sns.attendance.domains.GuardClockIn;
import com.dornemex.sns.attendance.service.AttendanceSetService;
import com.dornemex.sns.attendance.service.ClockInLogService;
import com.dornemex.sns.attendance.service.GuardClockInService;
import com.dornemex.sns.attendance.service.RecordClockInService;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.joda.time.DateMidnight;
import org.junit.Test;

public class ClockInLogTest {

    /**
     * Records a clock-in by the given user at the position of the set saved in the test, tagged
     * with the device id.
     */
    private static void clockInOn(String device, String userId, String userName, int hour, int minute) throws Exception {
        ClockIn clockIn = ClockInJobTest.clockIn("N1", userId, hour, minute, 31.2304, 121.4737);
        clockIn.setUserName(userName);
        DeviceEntity entity = new DeviceEntity();
        entity.setDeviceid(device);
        clockIn.setDeviceEntity(entity);
        RunningProgram.bean(RecordClockInService.class).recordClockIn(clockIn);
    }

    @Test
    public void aDeviceUsedByAnotherUserIsLoggedAndExported() throws Exception {
        AttendanceSet set = ClockInJobTest.attendanceSet("N1", DigestUtils.md5Hex("Dornemex\\市场部"), 31.2304, 121.4737);
        RunningProgram.bean(AttendanceSetService.class).extraAttendance(set.getAttendance());
        RunningProgram.bean(AttendanceSetDAO.class).save(set);
        String device = "D" + System.nanoTime();
        ClockInLogService logs = RunningProgram.bean(ClockInLogService.class);
        GuardClockInService guards = RunningProgram.bean(GuardClockInService.class);
        Date from = new DateMidnight().toDate();
        Date to = new DateMidnight().plusDays(1).toDate();

        // Both u5 clock-ins must be counted on the guard record first, so u5 is settled as the
        // device's holder before another user touches it.
        clockInOn(device, "u5", "周五", 8, 0);
        clockInOn(device, "u5", "周五", 8, 30);
        assertTrue(RunningProgram.await(() -> guards.findGuardClockInByDeviceIdAndNetworkId(device, "N1") != null
                && guards.findGuardClockInByDeviceIdAndNetworkId(device, "N1").get(0).getClockInNum() == 2));
        // u6 on the same device is logged with u5 as master and listed on the guard record's pros.
        clockInOn(device, "u6", "吴六", 8, 40);
        assertTrue(RunningProgram.await(() -> logs.findClockInLogBy("N1", "u6", from, to, 0, 10, null).size() == 1));

        GuardClockIn guard = guards.findGuardClockInByDeviceIdAndNetworkId(device, "N1").get(0);
        assertEquals("u5", guard.getUserId());
        assertEquals("u6", guard.getPros().get(0).getUserId());
        ClockInLog log = logs.findClockInLogBy("N1", "u6", from, to, 0, 10, null).get(0);
        assertEquals("u5", log.getMasterUserId());
        assertEquals(device, log.getDeviceId());
        assertEquals(1, (int) logs.countClockInLogBy("N1", "u6", from, to));

        // The export writes a header line from bulidExcelHead and one line per row; split on CRLF
        // this gives the header plus u6's single row.
        List<Map<String, Object>> rows = logs.findClockInLogMap("N1", "u6", from, to, 0, 10, null);
        List<Map<String, Object>> columns = logs.bulidExcelHead();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        OutputStreamWriter writer = logs.buildCSVHead(columns, out);
        logs.generateCSVFile(rows, columns, writer);
        // OutputStreamWriter buffers, so without the flush the bytes would not yet be in the
        // stream being read.
        writer.flush();
        String[] lines = out.toString(StandardCharsets.UTF_8.name()).split("\r\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0].contains("设备号"));
        assertTrue(lines[1].contains(device) && lines[1].contains("吴六") && lines[1].contains("周五"));

        // An unknown device yields null rather than an empty list.
        assertNull(guards.findGuardClockInByDeviceIdAndNetworkId("unknown-device", "N1"));
    }

    @Test
    public void logsAreListedInTheAskedOrder() throws Exception {
        // Unique network, so only the two logs written below match the query.
        String network = "CL" + System.nanoTime();
        DateMidnight today = new DateMidnight();
        for (int hour : new int[] {8, 9}) {
            ClockInLog log = new ClockInLog();
            log.setNetworkId(network);
            log.setUserId("u1");
            log.setClockInTime(today.toDateTime().plusHours(hour).toDate());
            RunningProgram.bean(ClockInLogDAO.class).save(log);
        }

        // Passing "clockInTime" as the sort field lists the 08:00 log before the 09:00 one.
        List<ClockInLog> oldestFirst = RunningProgram.bean(ClockInLogService.class)
                .findClockInLogBy(network, "u1", today.toDate(), today.plusDays(1).toDate(), 0, 10, "clockInTime");

        assertEquals(today.toDateTime().plusHours(8).toDate(), oldestFirst.get(0).getClockInTime());
    }
}
