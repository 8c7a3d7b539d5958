/*
 * Tests the card-attendance flow, where per-user daily card rows are built by merging imported
 * external records, the user's clock-ins and the working calendar. The tests share the CARD
 * network and read rows back through cardRow, keyed by network, user and day. Imported records are
 * written with importExternalAttendance and merged either manually by email or through
 * mergeAttendanceWithCard; deleting a day's imports also removes the merged row. Status,
 * confirmation and source fields are compared as plain integers against what the service writes.
 */
package com.dornemex.sns.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dornemex.sns.attendance.dao.AttendanceSetDAO;
import com.dornemex.sns.attendance.dao.KingdeeClockInUserWithCardDAO;
import com.dornemex.sns.attendance.domains.AttendanceSet;
import com.dornemex.sns.attendance.domains.ClockInUserWithCard;
import com.dornemex.sns.attendance.service.AttendanceSetService;
import com.dornemex.sns.attendance.service.ClockInUserWithCardService;
import com.dornemex.sns.attendance.service.ExternalAttendanceService;
import com.dornemex.sns.attendance.service.RecordClockInService;

import org.apache.commons.codec.digest.DigestUtils;
import org.joda.time.DateMidnight;
import org.junit.Test;

public class CardAttendanceTest {

    /**
     * Fixed network id shared by every test in this class, so state one test leaves on it is
     * visible to the others.
     */
    private static final String CARD = "383cee68-cea3-4818-87ae-24fb46e081b1";

    /**
     * Looks up the merged row for one user and day; it yields null when no row exists, which
     * several assertions rely on.
     */
    private static ClockInUserWithCard cardRow(String userId, DateMidnight day) throws Exception {
        return RunningProgram.bean(KingdeeClockInUserWithCardDAO.class).findByUserIdAndDay(CARD, userId, day.toDate());
    }

    @Test
    public void anImportedCardRecordIsMergedIntoTheCardRow() throws Exception {
        ExternalAttendanceService external = RunningProgram.bean(ExternalAttendanceService.class);
        ClockInUserWithCardService cards = RunningProgram.bean(ClockInUserWithCardService.class);
        DateMidnight day = new DateMidnight(2024, 3, 6);

        // Imports one record for work number K1001 with start 08:30 and end 18:05; the user id and
        // the two trailing fields are left null.
        external.importExternalAttendance(CARD, null, "K1001", null, day.toDate(),
                day.toDateTime().plusHours(8).plusMinutes(30).toDate(), day.toDateTime().plusHours(18).plusMinutes(5).toDate(), null, null);
        assertEquals(1, external.countByNetworkIdAndDay(CARD, day.toDate()));
        assertNotNull(external.getByWorkNum(CARD, "K1001", day.toDate()));

        // The manual merge finds the user by email and copies the imported start, source 2, status
        // 1 and work number into the row.
        assertEquals("success", cards.artificialmMrgeAttendanceWithCard(CARD, "qianqi@kingdee.com", "k1", day.toDate(), true));
        ClockInUserWithCard row = cardRow("k1", day);
        assertEquals(day.toDateTime().plusHours(8).plusMinutes(30).toDate(), row.getStartWork());
        assertEquals(2, row.getStartWokrSource());
        assertEquals(1, row.getClock_status());
        assertEquals("K1001", row.getWorkNum());

        // An empty email yields "param is not empty!" and an unknown user "user not find!", both
        // returned as strings rather than thrown.
        assertEquals("param is not empty!", cards.artificialmMrgeAttendanceWithCard(CARD, "", "k1", day.toDate(), true));
        assertEquals("user not find!", cards.artificialmMrgeAttendanceWithCard(CARD, "nobody@kingdee.com", "nobody", day.toDate(), true));

        // Deleting the day's imports also deletes the card row that was built from them.
        external.delByNetworkIdAndDay(CARD, day.toDate());
        assertEquals(0, external.countByNetworkIdAndDay(CARD, day.toDate()));
        assertNull(cardRow("k1", day));
    }

    @Test
    public void aCardStartIsMergedIntoARowWithOnlyAStart() throws Exception {
        DateMidnight day = new DateMidnight(2024, 3, 8);
        // The stored row has only a 09:00 start with source 1, so the merge has to take the
        // earlier imported start without inventing an end.
        ClockInUserWithCard row = new ClockInUserWithCard();
        row.setNetworkId(CARD);
        row.setUserId("k1");
        row.setDay(day.toDate());
        row.setStartWork(day.toDateTime().plusHours(9).toDate());
        row.setStartWokrSource(1);
        RunningProgram.bean(KingdeeClockInUserWithCardDAO.class).save(row);
        RunningProgram.bean(ExternalAttendanceService.class).importExternalAttendance(CARD, null, "K1001", null, day.toDate(),
                day.toDateTime().plusHours(8).plusMinutes(40).toDate(), null, null, null);

        RunningProgram.bean(ClockInUserWithCardService.class).mergeAttendanceWithCard(CARD, "k1", day.toDate(), null, true);

        // The imported 08:40 replaced the stored 09:00, and the import's null end left the end
        // empty.
        assertEquals(day.toDateTime().plusHours(8).plusMinutes(40).toDate(), cardRow("k1", day).getStartWork());
        assertNull(cardRow("k1", day).getEndWork());
    }

    @Test
    public void theCardRowStatusFollowsTheRecordAndTheCalendar() throws Exception {
        ClockInUserWithCardService cards = RunningProgram.bean(ClockInUserWithCardService.class);
        // One fixed working day and one fixed calendar holiday, so the outcome depends on the
        // calendar and not on the day the test runs.
        DateMidnight weekday = new DateMidnight(2024, 5, 15);
        DateMidnight holiday = new DateMidnight(2024, 1, 1);

        // nothing recorded on a working day: abnormal, waiting for confirmation
        cards.mergeAttendanceWithCard(CARD, "k2", weekday.toDate(), null, true);
        ClockInUserWithCard absent = cardRow("k2", weekday);
        assertEquals(2, absent.getClock_status());
        assertEquals(6, absent.getConfirm_status());
        assertEquals(3, absent.getClock_status_reason());
        assertFalse(absent.isEnoughHours());

        // nothing is recorded on a holiday
        cards.mergeAttendanceWithCard(CARD, "k2", holiday.toDate(), null, true);
        assertNull(cardRow("k2", holiday));

        // a reported reason, then the confirmation
        cards.updateError_Reason(absent.getId(), 7, "忘记打卡");
        // Reporting reason 7 moved the row to status 3; confirming with 5 below moves it to status
        // 4.
        assertEquals(3, cardRow("k2", weekday).getClock_status());
        assertEquals(7, cardRow("k2", weekday).getError_reason());
        cards.confirmAttendanceResult(absent.getId(), 5, "已确认");
        assertEquals(4, cardRow("k2", weekday).getClock_status());
        assertEquals(5, cardRow("k2", weekday).getConfirm_status());
    }

    @Test
    public void aClockInOfTheCardNetworkFeedsTheCardRow() throws Exception {
        // The department id is hashed from the full path as in the other tests, and
        // extraAttendance fills the derived rule fields before the set is saved directly through
        // the DAO.
        AttendanceSet set = ClockInJobTest.attendanceSet(CARD, DigestUtils.md5Hex("Kingdee\\财务部"), 31.2304, 121.4737);
        RunningProgram.bean(AttendanceSetService.class).extraAttendance(set.getAttendance());
        RunningProgram.bean(AttendanceSetDAO.class).save(set);

        RunningProgram.bean(RecordClockInService.class).recordClockIn(ClockInJobTest.clockIn(CARD, "k1", 8, 45, 31.2304, 121.4737));

        DateMidnight today = new DateMidnight();
        // The card row appears after recordClockIn returns, so the test polls for today's row
        // instead of reading it at once.
        assertTrue(RunningProgram.await(() -> cardRow("k1", today) != null));
        ClockInUserWithCard row = cardRow("k1", today);
        // Name, work number and full department path come from the user's data, not from the
        // clock-in, which carries none of them.
        assertEquals("钱七", row.getUserName());
        assertEquals("K1001", row.getWorkNum());
        assertEquals("Kingdee\\财务部", row.getDeptFullPath());
        // the other card-network tests count against the default rules
        RunningProgram.bean(AttendanceSetService.class).delAttendance(java.util.Collections.singletonList(set.getId()));
    }
}
