/*
 * Exercises the attendance-set service against the running program: saving and updating sets, the
 * derived rule fields, WiFi binding, custom-set cleanup and admin notification. Each test builds
 * its sets through the set helper, which starts from the shared ClockInJobTest fixture and
 * overrides the late and early-leave thresholds. Most tests use a network id made unique with
 * System.nanoTime, so counts and lookups only see rows that test wrote. Results of
 * saveOrUpdateAttendanceset are checked as plain numbers: 1 for a stored set, 2 for a refused
 * second set in the same scope, 3 for an unknown id and 0 for a blank user.
 */
package com.dornemex.sns.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dornemex.sns.attendance.dao.CustomAttendSetDAO;
import com.dornemex.sns.attendance.domains.Attendance;
import com.dornemex.sns.attendance.domains.AttendanceSet;
import com.dornemex.sns.attendance.domains.CustomAttendSet;
import com.dornemex.sns.attendance.domains.EAdministrator;
import com.dornemex.sns.attendance.domains.WifiEntity;
import com.dornemex.sns.attendance.service.AttendanceSetService;
import com.dornemex.sns.attendance.service.ClockInService;
import com.dornemex.sns.attendance.service.EAdministratorService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AttendanceSetTest {

    /**
     * Builds a set with the fixture's 09:00 to 18:00 rules and position, then overwrites both
     * thresholds; passing -1 leaves them for the service to fill, as the later assertions on
     * stored late times show.
     */
    private static AttendanceSet set(String networkId, int lateTime, int earlyLeaveTime) {
        AttendanceSet set = ClockInJobTest.attendanceSet(networkId, null, 31.2304, 121.4737);
        set.getAttendance().setLateTime(lateTime);
        set.getAttendance().setEarlyLeaveTime(earlyLeaveTime);
        return set;
    }

    @Test
    public void aSetIsSavedOnceAndAWifiIsBoundToItOnce() throws Exception {
        AttendanceSetService service = RunningProgram.bean(AttendanceSetService.class);
        ClockInService clockInService = RunningProgram.bean(ClockInService.class);
        String network = "AS" + System.nanoTime();
        AttendanceSet set = set(network, -1, -1);

        // The first set of a network returns 1; a second one for the same network and no
        // department returns 2 and is not stored, since the count stays at 1.
        assertEquals(1, (int) service.saveOrUpdateAttendanceset(null, "u1", set));
        assertEquals(2, (int) service.saveOrUpdateAttendanceset(null, "u1", set(network, -1, -1)));
        assertEquals(1, (int) service.countAttendanceSetsByNetworkId(network));
        // The -1 late threshold was stored as 15, the fixture's value.
        assertEquals(15, service.getByNetworkId(network).getAttendance().getLateTime());
        // Before any WiFi is bound the service reports 1; after the binding below it reports 2.
        assertEquals(1, (int) service.isWiFiClockInAvaliable(network));

        // The reply's attendName is the position name the fixture gave the set.
        Map<String, Object> bound = clockInService.relationWifiWithAttendSet(network, "u1", "office", "aa:bb", set.getId());
        assertEquals(true, bound.get("success"));
        assertEquals("总部", bound.get("attendName"));
        // Binding the same BSSID to the same set a second time fails, and the set keeps a single
        // WiFi entry.
        assertEquals(false, clockInService.relationWifiWithAttendSet(network, "u1", "office", "aa:bb", set.getId()).get("success"));
        assertEquals(2, (int) service.isWiFiClockInAvaliable(network));
        assertEquals(1, service.findAttendanceSetById(set.getId()).getWifis().size());

        AttendanceSet deptSet = set(network, -1, -1);
        // The duplicate check is per department: a dept-1 set is accepted although the network
        // already has a set, and only a second dept-1 set is refused with 2.
        assertEquals(1, (int) service.saveOrUpdateAttendanceset(null, "u1", "dept-1", deptSet));
        assertEquals("dept-1", service.findAttendanceSetById(deptSet.getId()).getDeptId());
        assertEquals(2, (int) service.saveOrUpdateAttendanceset(null, "u1", "dept-1", set(network, -1, -1)));
    }

    @Test
    public void extraAttendanceDerivesTheRestLengthKeysAndRange() throws Exception {
        // With 08:00 to 12:00 and 13:00 to 17:00, the rest is 13:00 minus 12:00 = 1.0 hour and the
        // length is 17:00 minus 08:00 less that rest = 8.0 hours.
        Attendance rules = new Attendance();
        rules.setStartWorkBegin("08:00");
        rules.setStartWorkEnd("12:00");
        rules.setEndWorkBegin("13:00");
        rules.setEndWorkEnd("17:00");

        RunningProgram.bean(AttendanceSetService.class).extraAttendance(rules);

        assertEquals(1.0f, rules.getMiddayRest(), 0.001f);
        assertEquals(8.0f, rules.getWorkLong(), 0.001f);
        // Range was never set on these rules, so its value is derived by extraAttendance.
        assertEquals("06:00", rules.getRange());
        // The time keys hang on the 08:00 start: the first names 07:30, 30 minutes before it, and
        // the fourth runs from it to 08:30; the fourth length key starts at the 8.0-hour length.
        assertEquals("07:30 前", rules.getKeyTime_1());
        assertEquals("08:00 - 08:30", rules.getKeyTime_4());
        assertEquals("< 6.0", rules.getKeyLong_1());
        assertEquals("8.0 - 10.0", rules.getKeyLong_4());
    }

    @Test
    public void updatesTakeTheNewRulesPositionAndWifisAndUnknownIdsAreRefused() throws Exception {
        AttendanceSetService service = RunningProgram.bean(AttendanceSetService.class);
        String network = "AS" + System.nanoTime();
        // Thresholds 10 and 20 differ from the fixture's 15, so the update can be seen replacing
        // them.
        AttendanceSet set = set(network, 10, 20);
        set.getPosition().setAlias("HQ");
        service.saveOrUpdateAttendanceset(null, "u1", set);

        AttendanceSet changed = set(network, 30, 40);
        changed.getAttendance().setStartWorkBegin("08:30");
        changed.setPosition(null);
        changed.setWifis(new ArrayList<>(List.of(new WifiEntity("office", "aa:bb"))));
        // Updating by id replaces rules, thresholds and the WiFi list, and a null position clears
        // the stored one instead of keeping the HQ alias.
        assertEquals(1, (int) service.saveOrUpdateAttendanceset(set.getId(), "u2", changed));
        AttendanceSet storedSet = service.findAttendanceSetById(set.getId());
        Attendance stored = storedSet.getAttendance();
        assertEquals("08:30", stored.getStartWorkBegin());
        assertEquals(30, stored.getLateTime());
        assertEquals(40, stored.getEarlyLeaveTime());
        assertNull(storedSet.getPosition());
        assertEquals("aa:bb", storedSet.getWifis().get(0).getBssid());

        // thresholds left unset keep the stored ones
        assertEquals(1, (int) service.saveOrUpdateAttendanceset(set.getId(), "u2", set(network, -1, -1)));
        assertEquals(30, service.findAttendanceSetById(set.getId()).getAttendance().getLateTime());

        // An id that matches no set returns 3, a blank user id returns 0, and updateAttendanceset
        // refuses an empty id with false.
        assertEquals(3, (int) service.saveOrUpdateAttendanceset("unknown-id", "u1", changed));
        assertEquals(0, (int) service.saveOrUpdateAttendanceset(null, " ", changed));
        assertFalse(service.updateAttendanceset("", changed));
    }

    @Test
    public void theOftenUsedCustomSetIsTheMostUsedAndDeletingASetRemovesItsCustomRows() throws Exception {
        AttendanceSetService service = RunningProgram.bean(AttendanceSetService.class);
        CustomAttendSetDAO customs = RunningProgram.bean(CustomAttendSetDAO.class);
        String network = "AS" + System.nanoTime();
        AttendanceSet set = set(network, 15, 15);
        service.saveOrUpdateAttendanceset(null, "u1", set);
        // Two custom rows for u1 are written from the same object: one for the real set used once,
        // then one for "often-used" used three times.
        CustomAttendSet custom = new CustomAttendSet();
        custom.setNetworkId(network);
        custom.setUserId("u1");
        custom.setAttendSetId(set.getId());
        custom.setClockInNum(1);
        customs.saveOrUpdateCustomAttendSet(custom);
        custom.setAttendSetId("often-used");
        custom.setClockInNum(3);
        customs.saveOrUpdateCustomAttendSet(custom);
        // The lookup returns the row with the higher clockInNum.
        assertEquals("often-used", customs.findCustomAttendSet(custom).getAttendSetId());
        // Removing the often-used row leaves only the row for the real set, so the null lookup
        // below proves delByNetworkId removed that row together with the set.
        customs.deleteByAttendSet("often-used");

        service.delByNetworkId(network);

        assertNull(service.getByNetworkId(network));
        assertNull(customs.findCustomAttendSet(custom));
    }

    @Test
    public void theNetworksAdministratorsAreNotifiedOfASetChange() throws Exception {
        String network = "AS" + System.nanoTime();
        EAdministrator admin = new EAdministrator();
        admin.setNetworkId(network);
        // The admin's oId embeds the unique network, so a push left by another test cannot satisfy
        // the wait below.
        admin.setoIds(List.of("admin-oid-" + network));
        RunningProgram.bean(EAdministratorService.class).saveEAdministrator(admin);

        RunningProgram.bean(ClockInService.class).notifyAdmin4AttendSet(network, null, "签到点已更新", "0", "", null);

        assertTrue(RunningProgram.awaitPush("admin-oid-" + network));
    }
}
