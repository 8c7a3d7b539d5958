/*
 * Tests of three user-setting services taken from RunningProgram.bean: clock-in reminders per
 * weekday, the groups a user's clock-ins are shared with, and a network's working days. Each test
 * makes its own network id from System.nanoTime. Lookups by network therefore see only that test's
 * rows, while counts taken over all networks are compared as differences.
 */
package com.dornemex.sns.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dornemex.sns.attendance.domains.ClockInUserRemind;
import com.dornemex.sns.attendance.domains.Weekends;
import com.dornemex.sns.attendance.domains.WorkingDaySetting;
import com.dornemex.sns.attendance.exceptions.AttendanceException;
import com.dornemex.sns.attendance.service.ClockInUserRemindService;
import com.dornemex.sns.attendance.service.ClockInUserSetService;
import com.dornemex.sns.attendance.service.WorkingDaySettingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;

import org.junit.Test;

public class UserSettingsTest {

    @Test
    public void aReminderIsFoundOnItsWeekdaysOnly() throws Exception {
        ClockInUserRemindService reminds = RunningProgram.bean(ClockInUserRemindService.class);
        String network = "US" + System.nanoTime();
        ClockInUserRemind remind = new ClockInUserRemind();
        remind.setNetworkId(network);
        remind.setUserId("u1");
        // A start-work reminder at 08:50 on Mondays only.
        remind.setStartWorkRemind("08:50");
        remind.setRemindInMon(true);

        assertTrue(reminds.addUserClockInRemind(remind));
        // The flags set here imply weekday 1 is Monday and 2 is Tuesday. The results span all
        // networks, so they are matched on this test's network id.
        assertTrue(reminds.getUserClockInRemindByWeekDay(1, 0, 100).stream().anyMatch(r -> network.equals(r.getNetworkId())));
        assertFalse(reminds.getUserClockInRemindByWeekDay(2, 0, 100).stream().anyMatch(r -> network.equals(r.getNetworkId())));
        // Counted before the change, because this count includes reminders of every network.
        long tuesdays = reminds.countUserClockInRemindByWeekDay(2);

        remind.setRemindInTues(true);
        assertTrue(reminds.modifyUserClockInRemind(remind));
        // Adding Tuesday is expected to raise the Tuesday count by exactly one.
        assertEquals(tuesdays + 1, reminds.countUserClockInRemindByWeekDay(2));
        // No reminder on any network is expected for weekday 0.
        assertEquals(0, reminds.countUserClockInRemindByWeekDay(0));
        assertTrue(reminds.getUserClockInRemindByUserId("u1", network).isRemindInTues());

        // Deleting takes the user id alone; the lookup by user and network is then expected to
        // give null.
        assertTrue(reminds.deleteUserClockInRemind("u1"));
        assertNull(reminds.getUserClockInRemindByUserId("u1", network));
    }

    @Test
    public void clockInsAreSharedWithAtMostThreeGroups() throws Exception {
        ClockInUserSetService sets = RunningProgram.bean(ClockInUserSetService.class);
        String network = "US" + System.nanoTime();
        try {
            sets.save(network, "u1", true, Arrays.asList("g1", "g2", "g3", "g4"));
            // AssertionError is an Error, not an AttendanceException, so the catch doesn't swallow
            // it and the test fails if four groups are accepted.
            throw new AssertionError("four groups were accepted");
        } catch (AttendanceException expected) {
        }
        // A refused save is expected to store nothing.
        assertNull(sets.getByUserId(network, "u1"));

        sets.save(network, "u1", true, Arrays.asList("g1", "g2", "g3"));
        // A resizable copy, since add and remove throw on the fixed-size Arrays.asList list. "-1"
        // is passed along with g2.
        sets.deleteByGroupId(network, "u1", new ArrayList<String>(Arrays.asList("g2", "-1")));

        // g2 is expected to be gone with the order of the rest kept. sharePublic is expected false
        // although it was saved as true.
        assertEquals(Arrays.asList("g1", "g3"), sets.getByUserId(network, "u1").getGroupIds());
        assertFalse(sets.getByUserId(network, "u1").isSharePublic());
    }

    @Test
    public void workingDaysDefaultToTheWeekAndAreUpdatedInPlace() throws Exception {
        WorkingDaySettingService settings = RunningProgram.bean(WorkingDaySettingService.class);
        String network = "US" + System.nanoTime();
        // EnumSet.range includes both ends and follows the declaration order of Weekends.
        assertEquals(EnumSet.range(Weekends.MON, Weekends.FRI), settings.queryWorkingDaySettingByFilter(new WorkingDaySetting(network)).getWeekends());

        WorkingDaySetting first = new WorkingDaySetting(network);
        first.setWeekends(EnumSet.of(Weekends.MON, Weekends.TUE));
        first.setCreator("u1");
        // Two saves for the same network by different creators.
        settings.saveOrUpdate(first);
        WorkingDaySetting second = new WorkingDaySetting(network);
        second.setWeekends(EnumSet.of(Weekends.SAT));
        second.setCreator("u2");
        settings.saveOrUpdate(second);

        WorkingDaySetting stored = settings.queryWorkingDaySettingByFilter(new WorkingDaySetting(network));
        // The same id means the second save updated the first record, taking its weekends and, as
        // updator, its creator.
        assertEquals(first.getId(), stored.getId());
        assertEquals(EnumSet.of(Weekends.SAT), stored.getWeekends());
        assertEquals("u2", stored.getUpdator());
    }
}
