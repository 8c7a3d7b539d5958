/*
 * Drives clock-ins through RecordClockInService and checks the per-day user record that results:
 * start and end, worked hours, exceptions and state. The static attendanceSet and clockIn builders
 * are shared with the other test classes, and awaitDailyRecord polls for today's record because it
 * is filled after recordClockIn returns. Sets get their derived fields from extraAttendance before
 * being saved through the DAO, except in the no-break test, which saves its clock-ins and builds
 * the daily record directly on a fixed day. Worked hours are checked as the span between first and
 * last clock-in, less the 1.5-hour midday rest when the day spans it.
 */
package com.dornemex.sns.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dornemex.sns.attendance.dao.AttendanceSetDAO;
import com.dornemex.sns.attendance.dao.ClockInDAO;
import com.dornemex.sns.attendance.dao.ClockInUserDAO;
import com.dornemex.sns.attendance.domains.Attendance;
import com.dornemex.sns.attendance.domains.AttendanceSet;
import com.dornemex.sns.attendance.domains.ClockIn;
import com.dornemex.sns.attendance.domains.ClockInUser;
import com.dornemex.sns.attendance.domains.DeviceEntity;
import com.dornemex.sns.attendance.domains.ExceptionState;
import com.dornemex.sns.attendance.domains.Position;
import com.dornemex.sns.attendance.service.AttendanceSetService;
import com.dornemex.sns.attendance.service.ClockInService;
import com.dornemex.sns.attendance.service.RecordClockInService;

import java.util.Collections;
import java.util.Date;

import org.apache.commons.codec.digest.DigestUtils;
import org.joda.time.DateMidnight;
import org.junit.Test;

public class ClockInJobTest {

    /**
     * Rules run 09:00 to 12:00 and 13:30 to 18:00, a 1.5-hour midday rest, with 15 minutes allowed
     * for late arrival and early leave; the position accepts clock-ins within 200 m of the given
     * point.
     */
    static AttendanceSet attendanceSet(String networkId, String deptId, double lat, double lng) {
        Attendance rules = new Attendance();
        rules.setRange("04:00");
        rules.setStartWorkBegin("09:00");
        rules.setStartWorkEnd("12:00");
        rules.setEndWorkBegin("13:30");
        rules.setEndWorkEnd("18:00");
        rules.setLateTime(15);
        rules.setEarlyLeaveTime(15);
        Position position = new Position();
        position.setPositionName("总部");
        position.setAddress("上海市黄浦区");
        position.setLat(lat);
        position.setLng(lng);
        position.setOffset(200);
        AttendanceSet set = new AttendanceSet();
        set.setNetworkId(networkId);
        set.setDeptId(deptId);
        set.setPosition(position);
        set.setAttendance(rules);
        return set;
    }

    /**
     * Places the clock-in at the given hour and minute of today, so the records it produces are
     * found by awaitDailyRecord, which also looks at today.
     */
    static ClockIn clockIn(String networkId, String userId, int hour, int minute, double lat, double lng) {
        ClockIn clockIn = new ClockIn();
        clockIn.setNetworkId(networkId);
        clockIn.setUserId(userId);
        clockIn.setClockInTime(new DateMidnight().toDateTime().plusHours(hour).plusMinutes(minute).toDate());
        clockIn.setClockInlat(lat);
        clockIn.setClockInlng(lng);
        clockIn.setClockInPositionName("黄浦区");
        return clockIn;
    }

    @Test
    public void aClockInAtThePositionBecomesTheUsersDailyRecord() throws Exception {
        AttendanceSet set = attendanceSet("N1", DigestUtils.md5Hex("Dornemex\\研发部"), 31.2304, 121.4737);
        RunningProgram.bean(AttendanceSetService.class).extraAttendance(set.getAttendance());
        RunningProgram.bean(AttendanceSetDAO.class).save(set);
        RecordClockInService record = RunningProgram.bean(RecordClockInService.class);

        // 08:50 is before the 09:00 start, so the clock-in is on time.
        ClockIn morning = record.recordClockIn(clockIn("N1", "u1", 8, 50, 31.2304, 121.4737));
        assertEquals("success", morning.getStatus());
        ClockInUser day = awaitDailyRecord("N1", "u1", d -> d.getStartWork() != null);
        // The second point is about 0.0001 degrees away, well inside the 200 m offset.
        record.recordClockIn(clockIn("N1", "u1", 18, 30, 31.2305, 121.4738));
        day = awaitDailyRecord("N1", "u1", d -> d.getEndWork() != null);

        assertEquals(morning.getClockInTime(), day.getStartWork());
        // 08:50 to 18:30 is 9 h 40 min = 9.67 hours; less the 1.5-hour rest that gives about 8.17.
        assertEquals(9.67f - 1.5f, day.getWorkLong(), 0.02f);
        // For comparison, the set's own span, 09:00 to 18:00 less the rest, is 7.5 hours; this day
        // has 8.17 and the late day below has 6.83.
        assertTrue(day.isEnoughHours());
        assertEquals("正常", day.getState());
    }

    @Test
    public void lateArrivalEarlyLeaveAndTheMiddayRestShapeTheDailyRecord() throws Exception {
        AttendanceSetDAO sets = RunningProgram.bean(AttendanceSetDAO.class);
        AttendanceSetService setService = RunningProgram.bean(AttendanceSetService.class);
        // Both departments get an identical set, so u2 and u3 are covered whichever of the two
        // they belong to.
        for (String dept : new String[] {"Dornemex\\研发部", "Dornemex\\市场部"}) {
            AttendanceSet set = attendanceSet("N1", DigestUtils.md5Hex(dept), 31.2304, 121.4737);
            setService.extraAttendance(set.getAttendance());
            sets.save(set);
        }
        RecordClockInService record = RunningProgram.bean(RecordClockInService.class);

        // 09:20 is past 09:00 plus the 15 allowed minutes, so the start is late.
        record.recordClockIn(clockIn("N1", "u2", 9, 20, 31.2304, 121.4737));
        awaitDailyRecord("N1", "u2", d -> d.getStartWork() != null);
        record.recordClockIn(clockIn("N1", "u2", 17, 40, 31.2304, 121.4737));
        ClockInUser late = awaitDailyRecord("N1", "u2", d -> d.getEndWork() != null);
        assertTrue(late.getExceptionStates().contains(ExceptionState.LATE));
        assertTrue(late.getExceptionStates().contains(ExceptionState.EARLYLEAVE));
        // 09:20 to 17:40 is 8.33 hours; less the rest that gives about 6.83.
        assertEquals(8.33f - 1.5f, late.getWorkLong(), 0.02f);
        assertFalse(late.isEnoughHours());
        assertEquals("异常", late.getState());

        record.recordClockIn(clockIn("N1", "u3", 8, 55, 31.2304, 121.4737));
        awaitDailyRecord("N1", "u3", d -> d.getStartWork() != null);
        record.recordClockIn(clockIn("N1", "u3", 11, 55, 31.2304, 121.4737));
        ClockInUser morning = awaitDailyRecord("N1", "u3", d -> d.getEndWork() != null);
        // 08:55 to 11:55 is 3.0 hours; both ends fall before 12:00, so no rest is taken off, and
        // 08:55 is not late.
        assertEquals(3.0f, morning.getWorkLong(), 0.02f);
        assertEquals(Collections.singleton(ExceptionState.EARLYLEAVE), morning.getExceptionStates()); // it left before 17:45
        assertEquals("异常", morning.getState());
    }

    @Test
    public void aSetWithoutAMiddayBreakCountsTheWholeDay() throws Exception {
        // Unique network, so this set is the only one found for the user's clock-ins.
        String network = "CB" + System.nanoTime();
        AttendanceSet set = attendanceSet(network, null, 31.2304, 121.4737);
        // Clearing the morning end and afternoon start leaves no midday break, and extraAttendance
        // is not called, so no rest is derived either.
        set.getAttendance().setStartWorkEnd(null);
        set.getAttendance().setEndWorkBegin(null);
        RunningProgram.bean(AttendanceSetDAO.class).save(set);
        DateMidnight day = new DateMidnight(2024, 2, 20);
        for (int hour : new int[] {9, 18}) {
            ClockIn clockIn = clockIn(network, "u1", 0, 0, 31.2304, 121.4737);
            // The helper's today-based time is replaced so the clock-in, its day and its report
            // date all fall on the fixed day.
            clockIn.setClockInTime(day.toDateTime().plusHours(hour).toDate());
            clockIn.setDay(day.toDate());
            clockIn.setMyReportDate(day.toDate());
            // Each clock-in is saved through the DAO and handed straight to saveClockInUser with
            // the set, so the test reads the record right after, without polling.
            RunningProgram.bean(ClockInService.class).saveClockInUser(RunningProgram.bean(ClockInDAO.class).save(clockIn), set, 0, true);
        }

        // 09:00 to 18:00 counts as 9 hours with nothing taken off.
        assertEquals(9f, RunningProgram.bean(ClockInUserDAO.class).findByUserIdAndDay(network, "u1", day.toDate()).getWorkLong(), 0.01f);
    }

    @Test
    public void aClockInAwayFromThePositionOrWithoutASetIsNotPublished() throws Exception {
        AttendanceSet set = attendanceSet("N1", DigestUtils.md5Hex("Dornemex\\研发部"), 31.2304, 121.4737);
        RunningProgram.bean(AttendanceSetService.class).extraAttendance(set.getAttendance());
        RunningProgram.bean(AttendanceSetDAO.class).save(set);
        RecordClockInService record = RunningProgram.bean(RecordClockInService.class);

        // about 2 km north of the position, outside its 200 m
        ClockIn far = record.recordClockIn(clockIn("N1", "u1", 10, 0, 31.2484, 121.4737));
        assertEquals("error_position", far.getStatus());
        // A clock-in outside the position is still stored, as getClockIn finds it, but no message
        // is sent for it.
        assertFalse(far.getSendMsg());
        assertNotNull(RunningProgram.bean(ClockInService.class).getClockIn(far.getId()));

        // A manual clock-in for a user with no applicable set and no position name is refused
        // before saving, so it never gets an id.
        ClockIn manual = clockIn("N1", "nobody", 10, 0, 31.2304, 121.4737);
        manual.setClockInPositionName(null);
        DeviceEntity device = new DeviceEntity();
        device.setType("manual");
        manual.setDeviceEntity(device);
        assertEquals("no_attendanceset", record.recordClockIn(manual).getStatus());
        assertNull(manual.getId());
    }

    @Test
    public void aPhotoClockInIsPushedToTheManagers() throws Exception {
        // Although it is at 0, 0, far from any set's position, the photo clock-in is expected to
        // succeed.
        ClockIn photo = clockIn("N1", "u2", 14, 5, 0, 0);
        photo.setUserName("李四");
        photo.setManagerOId("o1");
        photo.setPhotoId("photo-1");
        DeviceEntity device = new DeviceEntity();
        device.setType("photo");
        photo.setDeviceEntity(device);

        assertEquals("success", RunningProgram.bean(RecordClockInService.class).recordClockIn(photo).getStatus());

        assertTrue(RunningProgram.awaitPush("photoId=photo-1"));
        // The pushed text carries the clock-in time 14:05.
        assertTrue(RunningProgram.awaitPush("签到时间：14:05"));
    }

    /**
     * Polls today's record for the user until it exists and passes done, failing the test if the
     * wait runs out, then reads it again because the value seen inside the lambda cannot be
     * returned from it.
     */
    static ClockInUser awaitDailyRecord(String networkId, String userId, java.util.function.Predicate<ClockInUser> done)
            throws Exception {
        ClockInUserDAO dao = RunningProgram.bean(ClockInUserDAO.class);
        Date today = new DateMidnight().toDate();
        assertTrue(RunningProgram.await(() -> {
            ClockInUser day = dao.findByUserIdAndDay(networkId, userId, today);
            return day != null && done.test(day);
        }));
        return dao.findByUserIdAndDay(networkId, userId, today);
    }
}
