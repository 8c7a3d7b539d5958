/*
 * Runs the maintenance paths of the attendance program against the shared context: two scheduled
 * jobs started by name through AttendanceApplication.runJob, the card-status repair and the
 * feedback repair. Each test builds its own network id from System.nanoTime, so rows from other
 * tests and earlier runs are not counted. set saves an attendance set whose 06:00 range the
 * report-day assertions depend on. clockIn builds one successful label-"0" clock-in for u1 at a
 * given hour, and window turns two midnights into the day-string query the repair services take.
 * Results are read back through the DAOs right after each call, except where the test polls with
 * RunningProgram.await.
 */
package com.dornemex.sns.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dornemex.sns.attendance.configure.AttendanceConfigures;
import com.dornemex.sns.attendance.dao.AttendanceSetDAO;
import com.dornemex.sns.attendance.dao.ClockInDAO;
import com.dornemex.sns.attendance.dao.ClockInUserDAO;
import com.dornemex.sns.attendance.dao.ClockInUserFailedDAO;
import com.dornemex.sns.attendance.dao.FeedbackDAO;
import com.dornemex.sns.attendance.dao.KingdeeClockInUserWithCardDAO;
import com.dornemex.sns.attendance.domains.AttendanceSet;
import com.dornemex.sns.attendance.domains.ClockIn;
import com.dornemex.sns.attendance.domains.ClockInUser;
import com.dornemex.sns.attendance.domains.ClockInUserFailed;
import com.dornemex.sns.attendance.domains.ClockInUserWithCard;
import com.dornemex.sns.attendance.domains.Feedback;
import com.dornemex.sns.attendance.service.AttendanceSetService;
import com.dornemex.sns.attendance.service.ClockInDataProcessService;
import com.dornemex.sns.attendance.service.ClockInUserFailedService;
import com.dornemex.sns.attendance.utils.SerializableUtils;
import com.dornemex.sns.attendance.vo.queries.ClockInQry;

import java.io.File;
import java.util.Date;

import org.joda.time.DateMidnight;
import org.junit.Test;

public class MaintenanceTest {

    /**
     * Builds the set with ClockInJobTest's helper and lets AttendanceSetService.extraAttendance
     * fill in its attendance. The range is set only after that, so the saved document carries
     * 06:00. The returned saved set is what later tests attach to clock-ins and failed records.
     */
    private static AttendanceSet set(String networkId) throws Exception {
        AttendanceSet set = ClockInJobTest.attendanceSet(networkId, null, 31.2304, 121.4737);
        RunningProgram.bean(AttendanceSetService.class).extraAttendance(set.getAttendance());
        set.getAttendance().setRange("06:00");
        return RunningProgram.bean(AttendanceSetDAO.class).save(set);
    }

    private static ClockIn clockIn(String networkId, DateMidnight day, int hour) {
        ClockIn clockIn = new ClockIn();
        clockIn.setNetworkId(networkId);
        clockIn.setUserId("u1");
        clockIn.setDay(day.toDate());
        // The clock-in time is the day's midnight plus the given hour, so hour 3 of yesterday is
        // 03:00 yesterday.
        clockIn.setClockInTime(day.toDateTime().plusHours(hour).toDate());
        clockIn.setAttendanceLabel("0");
        clockIn.setStatus("success");
        return clockIn;
    }

    private static ClockInQry window(String networkId, DateMidnight from, DateMidnight to) {
        ClockInQry qry = new ClockInQry();
        qry.setNetworkId(networkId);
        // Only the calendar day of each midnight reaches the query, as a yyyy-MM-dd string. The
        // label filter "0" matches the label that clockIn sets.
        qry.setBeginDate(from.toString("yyyy-MM-dd"));
        qry.setEndDate(to.toString("yyyy-MM-dd"));
        qry.setAttendanceLabel("0");
        return qry;
    }

    @Test
    public void theRepairJobPutsEachClockInOnItsReportDay() throws Exception {
        String network = "MT" + System.nanoTime();
        set(network);
        DateMidnight today = new DateMidnight();
        DateMidnight yesterday = today.minusDays(1);
        ClockInDAO clockIns = RunningProgram.bean(ClockInDAO.class);
        // With the 06:00 range, the assertions expect the 03:00 clock-in to land on the report day
        // before yesterday and the 09:00 one on yesterday.
        clockIns.save(clockIn(network, yesterday, 3));
        clockIns.save(clockIn(network, yesterday, 9));
        // the newest clock-ins of the job's window
        clockIns.save(clockIn(network, today, 22));
        clockIns.save(clockIn(network, today, 23));

        // The assertions read the daily records right after this call, with no waiting, so they
        // rely on the job having finished inside runJob.
        AttendanceApplication.runJob(RunningProgram.context(), new String[] {"repairAttendanceDataScheduling"});

        ClockInUserDAO days = RunningProgram.bean(ClockInUserDAO.class);
        assertEquals(yesterday.toDateTime().plusHours(3).toDate(), days.findByUserIdAndDay(network, "u1", yesterday.minusDays(1).toDate()).getStartWork());
        assertEquals(yesterday.toDateTime().plusHours(9).toDate(), days.findByUserIdAndDay(network, "u1", yesterday.toDate()).getStartWork());
        // Both of today's clock-ins fall on one report day. The 22:00 one becomes its start of
        // work and the 23:00 one its end.
        ClockInUser day = days.findByUserIdAndDay(network, "u1", today.toDate());
        assertEquals(today.toDateTime().plusHours(22).toDate(), day.getStartWork());
        assertEquals(today.toDateTime().plusHours(23).toDate(), day.getEndWork());
    }

    @Test
    public void theReportStateRepairMovesTheMatchingCardRows() throws Exception {
        String network = "MS" + System.nanoTime();
        // A fixed day is enough here because the network id is unique. Two card rows, with
        // statuses 1 and 2, are saved for that day.
        DateMidnight day = new DateMidnight(2024, 4, 2);
        KingdeeClockInUserWithCardDAO cards = RunningProgram.bean(KingdeeClockInUserWithCardDAO.class);
        for (int status : new int[] {1, 2}) {
            ClockInUserWithCard row = new ClockInUserWithCard();
            row.setNetworkId(network);
            row.setUserId("k" + status);
            row.setDay(day.toDate());
            row.setClock_status(status);
            cards.save(row);
        }
        // The query selects rows with clock status 2 and error reason 0 and asks for them to be
        // set to status 3 and error reason 0, so only k2 matches.
        ClockInQry qry = window(network, day, day);
        qry.setClockStatus("2");
        qry.setErrorReason("0");
        qry.setUpdate_clockStatus("3");
        qry.setUpdate_errorReason("0");

        RunningProgram.bean(ClockInDataProcessService.class).repairReportState(qry);

        // k1, at status 1, is expected unchanged, so the repair must filter by the current status
        // rather than rewrite every row of the day.
        assertEquals(1, cards.findByUserIdAndDay(network, "k1", day.toDate()).getClock_status());
        assertEquals(3, cards.findByUserIdAndDay(network, "k2", day.toDate()).getClock_status());
    }

    @Test
    public void theResaveJobSavesAndPublishesTheKeptClockInsAndTheFailedRecords() throws Exception {
        String network = "MR" + System.nanoTime();
        AttendanceSet set = set(network);
        DateMidnight today = new DateMidnight();
        DateMidnight yesterday = today.minusDays(1);
        // The kept clock-in is stamped one hour before now, with today as its report date, linked
        // to the saved set and flagged to send a message. It is then serialized to the configured
        // file, which the assertions expect the job to consume and remove.
        ClockIn kept = clockIn(network, today, 0);
        kept.setClockInTime(new Date(System.currentTimeMillis() - 3600_000L));
        kept.setMyReportDate(today.toDate());
        kept.setAttendanceSet(set);
        kept.setSendMsg(true);
        String fileName = RunningProgram.bean(AttendanceConfigures.class).getFileName();
        new File(fileName).delete();
        SerializableUtils.writeObj(kept, fileName);

        // The clock-in is saved once to get its id, then saved again with its report date set. The
        // failed record then points at it by that id and by its time.
        ClockIn failedClockIn = RunningProgram.bean(ClockInDAO.class).save(clockIn(network, yesterday, 10));
        failedClockIn.setMyReportDate(yesterday.toDate());
        RunningProgram.bean(ClockInDAO.class).save(failedClockIn);
        ClockInUserFailed failed = new ClockInUserFailed();
        failed.setNetworkId(network);
        failed.setUserId("u1");
        failed.setClockInId(failedClockIn.getId());
        failed.setClockInTime(failedClockIn.getClockInTime());
        failed.setAttendanceSet(set);
        failed.setHasPosition(false);
        RunningProgram.bean(ClockInUserFailedDAO.class).save(failed);
        // a record whose clock-in cannot be looked up stays, marked, after one that resaved
        ClockInUserFailed lost = new ClockInUserFailed();
        lost.setNetworkId(network);
        lost.setUserId("u1");
        lost.setClockInId("lost");
        lost.setClockInTime(failedClockIn.getClockInTime());
        lost.setAttendanceSet(set);
        lost.setHasPosition(false);
        RunningProgram.bean(ClockInUserFailedDAO.class).save(lost);

        AttendanceApplication.runJob(RunningProgram.context(), new String[] {"resaveClockInUserScheduling"});

        // After the job the serialized file must be gone, and yesterday's daily record must start
        // at the failed clock-in's time.
        assertFalse(new File(fileName).exists());
        ClockInUserDAO days = RunningProgram.bean(ClockInUserDAO.class);
        // Today's record comes from the published clock-in and may appear after the job returns,
        // so this polls every 100 ms for up to 20 seconds.
        assertTrue(RunningProgram.await(() -> days.findByUserIdAndDay(network, "u1", today.toDate()) != null));
        assertEquals(failedClockIn.getClockInTime(), days.findByUserIdAndDay(network, "u1", yesterday.toDate()).getStartWork());
        // A filter on the network alone is expected to find no failed records. Adding the error
        // message is expected to find exactly one, the record whose clock-in id matched nothing.
        ClockInUserFailed left = new ClockInUserFailed();
        left.setNetworkId(network);
        assertTrue(RunningProgram.bean(ClockInUserFailedService.class).findFailedRecords(left).isEmpty());
        left.setErrorMessage("未找到对应的打卡流水");
        assertEquals(1, RunningProgram.bean(ClockInUserFailedService.class).findFailedRecords(left).size());
    }

    @Test
    public void aFeedbackMovesTheUsersLastClockInToItsTime() throws Exception {
        String network = "MF" + System.nanoTime();
        set(network);
        DateMidnight today = new DateMidnight();
        ClockIn clockIn = RunningProgram.bean(ClockInDAO.class).save(clockIn(network, today, 1));
        // The feedback is created at 02:00, an hour after the 01:00 clock-in, and the clock-in's
        // time is expected to equal that creation time after the repair.
        Feedback feedback = feedback(network, "u1", today.toDateTime().plusHours(2).toDate());

        // The window passes a null network yet must still reach this test's clock-in, across today
        // and tomorrow. The returned object reports success under the "success" key.
        ClockInQry qry = window(null, today, today.plusDays(1));
        qry.setLimit(100);
        assertTrue(RunningProgram.bean(ClockInDataProcessService.class).repairDataByFeedback(qry).getBoolean("success"));

        assertEquals(feedback.getCreateTime(), RunningProgram.bean(ClockInDAO.class).find(clockIn.getId()).getClockInTime());
    }

    @Test
    public void aFeedbackRepairGivenOnlyAnEndDateLooksFromTheFirstDayOfItsMonth() throws Exception {
        String network = "MM" + System.nanoTime();
        set(network);
        DateMidnight day = new DateMidnight(2024, 3, 10);
        ClockIn clockIn = RunningProgram.bean(ClockInDAO.class).save(clockIn(network, day, 1));
        Feedback feedback = feedback(network, "u1", day.toDateTime().plusHours(2).toDate());

        // Only the end date and the limit are set. The repair is still expected to reach the
        // clock-in ten days before that end date, in the same month.
        ClockInQry qry = new ClockInQry();
        qry.setEndDate("2024-03-20");
        qry.setLimit(100);
        RunningProgram.bean(ClockInDataProcessService.class).repairDataByFeedback(qry);

        assertEquals(feedback.getCreateTime(), RunningProgram.bean(ClockInDAO.class).find(clockIn.getId()).getClockInTime());
    }

    @Test
    public void theFeedbackRepairGoesThroughEveryPage() throws Exception {
        String network = "MP" + System.nanoTime();
        set(network);
        DateMidnight day = new DateMidnight(2024, 2, 10);
        // Two clock-ins at 01:00 on the same day, one for u2 and one for u1, each get a feedback:
        // u2's at 02:00, u1's at 03:00.
        ClockIn older = clockIn(network, day, 1);
        older.setUserId("u2");
        older = RunningProgram.bean(ClockInDAO.class).save(older);
        RunningProgram.bean(ClockInDAO.class).save(clockIn(network, day, 1));
        Feedback olderFeedback = feedback(network, "u2", day.toDateTime().plusHours(2).toDate());
        feedback(network, "u1", day.toDateTime().plusHours(3).toDate());

        ClockInQry qry = window(null, day, day.plusDays(1));
        // A limit of 1 leaves one record per page, so both clock-ins can only be reached if the
        // repair goes on past the first page. The assertion checks u2's.
        qry.setLimit(1);
        RunningProgram.bean(ClockInDataProcessService.class).repairDataByFeedback(qry);

        assertEquals(olderFeedback.getCreateTime(), RunningProgram.bean(ClockInDAO.class).find(older.getId()).getClockInTime());
    }

    /**
     * Feedback.From carries the network and user of the feedback. createTime is the value the
     * assertions expect to be copied into the matching clock-in's time.
     */
    private static Feedback feedback(String network, String userId, Date createTime) throws Exception {
        Feedback feedback = new Feedback();
        Feedback.From from = new Feedback.From();
        from.setNetworkId(network);
        from.setUserId(userId);
        feedback.setFrom(from);
        feedback.setCreateTime(createTime);
        return RunningProgram.bean(FeedbackDAO.class).save(feedback);
    }
}
