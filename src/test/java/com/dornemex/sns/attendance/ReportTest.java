/*
 * Drives the report interceptor chain the way a caller does: a DefaultInvcationContext over the
 * five interceptor beans is started with next. The test then reads the total, the detail rows, the
 * chosen view or the CSV written to an output stream. dailyRecords and clockIn seed daily records
 * and raw clock-ins from FIRST onward, mostly under network ids made unique with System.nanoTime.
 * The assertions tie query type 0 to the company view, 1 to the personal view, 2 to given members
 * and 3 to given departments, and the extra flag switches to field clock-ins. The last test calls
 * ClockInService directly.
 */
package com.dornemex.sns.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.sns.attendance.dao.ClockInDAO;
import com.dornemex.sns.attendance.dao.ClockInUserDAO;
import com.dornemex.sns.attendance.dao.KingdeeClockInUserWithCardDAO;
import com.dornemex.sns.attendance.domains.ClockIn;
import com.dornemex.sns.attendance.domains.ClockInUser;
import com.dornemex.sns.attendance.domains.ClockInUserWithCard;
import com.dornemex.sns.attendance.interceptor.AttendanceIntceptor;
import com.dornemex.sns.attendance.interceptor.CustomReportAttendanceIntceptor;
import com.dornemex.sns.attendance.interceptor.DefaultInvcationContext;
import com.dornemex.sns.attendance.interceptor.ExtraAttendanceByQryUserIdIntceptor;
import com.dornemex.sns.attendance.interceptor.ExtraAttendanceIntceptor;
import com.dornemex.sns.attendance.interceptor.Intceptor;
import com.dornemex.sns.attendance.interceptor.KingdeeAttendanceIntceptor;
import com.dornemex.sns.attendance.service.ClockInService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.joda.time.DateMidnight;
import org.junit.Test;

public class ReportTest {

    private static final DateMidnight FIRST = new DateMidnight(2024, 4, 1);

    /** The five interceptors, as a caller chains them (the custom report first: the others set the view). */
    static DefaultInvcationContext context(String networkId, String userId, int qry, boolean extra) throws Exception {
        // The context takes a list iterator over this list, so it visits the interceptors in
        // exactly this order.
        List<Intceptor> chain = Arrays.asList(RunningProgram.bean(CustomReportAttendanceIntceptor.class),
                RunningProgram.bean(AttendanceIntceptor.class),
                RunningProgram.bean(ExtraAttendanceIntceptor.class),
                RunningProgram.bean(ExtraAttendanceByQryUserIdIntceptor.class),
                RunningProgram.bean(KingdeeAttendanceIntceptor.class));
        // The report window runs from FIRST through 29 days later. Every record the helpers seed
        // lies only a few days in, so all of them fall inside it.
        return new DefaultInvcationContext(networkId, userId, qry, FIRST.toDate(), FIRST.plusDays(29).toDate(), extra,
                null, 0, null, 1, 20, chain.listIterator());
    }

    /**
     * Each daily record runs 09:00 to 18:00 with nine hours of work and the same state text, one
     * per day from FIRST. So the day count is also that user's number of report rows.
     */
    static void dailyRecords(String networkId, String userId, String deptId, int days) throws Exception {
        for (int i = 0; i < days; i++) {
            ClockInUser day = new ClockInUser();
            day.setNetworkId(networkId);
            day.setUserId(userId);
            day.setUserName(userId);
            day.setDeptId(deptId);
            day.setDay(FIRST.plusDays(i).toDate());
            day.setStartWork(FIRST.plusDays(i).toDateTime().plusHours(9).toDate());
            day.setEndWork(FIRST.plusDays(i).toDateTime().plusHours(18).toDate());
            day.setWorkLong(9);
            day.setState("正常");
            RunningProgram.bean(ClockInUserDAO.class).save(day);
        }
    }

    static ClockIn clockIn(String networkId, String userId, int day, String label) throws Exception {
        ClockIn clockIn = new ClockIn();
        clockIn.setNetworkId(networkId);
        clockIn.setUserId(userId);
        clockIn.setDay(FIRST.plusDays(day).toDate());
        // The clock-in time is FIRST's midnight plus the day offset plus nine hours in
        // milliseconds. The position name is "field-" followed by the label.
        clockIn.setClockInTime(new Date(FIRST.plusDays(day).getMillis() + 9 * 3600_000L));
        clockIn.setAttendanceLabel(label);
        clockIn.setClockInPositionName("field-" + label);
        clockIn.setStatus("success");
        return RunningProgram.bean(ClockInDAO.class).save(clockIn);
    }

    @Test
    public void thePersonalReportListsTheUsersDays() throws Exception {
        String network = "RP" + System.nanoTime();
        dailyRecords(network, "u1", "d1", 3);
        dailyRecords(network, "u2", "d1", 2);

        // u2's two records share the network but not the user, so the personal report for u1
        // counts only u1's three.
        DefaultInvcationContext context = context(network, "u1", 1, false);
        context.next(context);

        assertEquals(3, context.getTotal());
        assertEquals(3, context.getDetails().size());
        assertEquals("attendance.personal.details", context.getView_str());
    }

    @Test
    public void theExportWritesTheHeaderAndOneRowADay() throws Exception {
        String network = "RP" + System.nanoTime();
        dailyRecords(network, "u1", "d1", 3);
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // With export set, the header and the rows go to the CSV writer. Flushing it and splitting
        // the bytes on CRLF reads them back.
        DefaultInvcationContext context = context(network, "u1", 1, false);
        context.setExport(true);
        context.setOutputStream(out);
        context.next(context);
        context.getCsvwriter().flush();

        String[] lines = out.toString(StandardCharsets.UTF_8.name()).split("\r\n");
        // Four lines are the header plus one per seeded day.
        assertEquals(4, lines.length);
        assertTrue(lines[0].contains("姓名"));
        assertTrue(lines[1].contains("u1"));
        assertTrue(lines[1].contains("13800000001")); // the user's mobile, from the platform
    }

    @Test
    public void theQueryTypeChoosesTheRecords() throws Exception {
        String network = "RP" + System.nanoTime();
        dailyRecords(network, "u1", "d1", 3);
        dailyRecords(network, "u2", "d2", 2);
        dailyRecords(network, "u3", "d3", 1);

        // Type 0 counts every user's records in the network: 3 + 2 + 1 = 6.
        DefaultInvcationContext company = context(network, "u1", 0, false);
        company.next(company);
        assertEquals(6, company.getTotal());
        assertEquals("attendance.company.details", company.getView_str());

        // Type 2 counts only the listed members, though the caller is u1: u2's 2 plus u3's 1 makes
        // 3.
        DefaultInvcationContext group = context(network, "u1", 2, false);
        group.setMembers(Arrays.asList("u2", "u3"));
        group.next(group);
        assertEquals(3, group.getTotal());

        // Type 3 keeps department d2, whose only member is u2, with two days.
        DefaultInvcationContext dept = context(network, "u1", 3, false);
        dept.setDeptIds(Arrays.asList("d2"));
        dept.next(dept);
        assertEquals(2, dept.getDetails().size());
        assertEquals("u2", dept.getDetails().get(0).get("userId"));
        assertEquals("attendance.commondept.details", dept.getView_str());
    }

    @Test
    public void theFieldReportKeepsOnlyFieldClockIns() throws Exception {
        String network = "RP" + System.nanoTime();
        clockIn(network, "u1", 0, "1");
        clockIn(network, "u1", 1, "1");
        clockIn(network, "u1", 2, "0");

        // The extra flag with type 1 drops the label-"0" clock-in and keeps the two label-"1"
        // ones. Their label is rendered as the display text the loop checks.
        DefaultInvcationContext context = context(network, "u1", 1, true);
        context.next(context);

        assertEquals(2, context.getTotal());
        for (Map<String, Object> row : context.getDetails()) {
            assertEquals("外勤", row.get("attendanceLabel"));
        }
    }

    @Test
    public void theCustomReportExportsEveryClockIn() throws Exception {
        String network = "RP" + System.nanoTime();
        clockIn(network, "u1", 0, "1");
        clockIn(network, "u2", 1, "0");
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // Export is not set here; setting the view to customReport alone makes the chain write the
        // company's clock-ins as CSV. Two clock-ins from two users give a header and two rows,
        // three lines in all.
        DefaultInvcationContext context = context(network, "u1", 0, false);
        context.setView_str("customReport");
        context.setOutputStream(out);
        context.next(context);
        context.getCsvwriter().flush();

        assertEquals(3, out.toString(StandardCharsets.UTF_8.name()).split("\r\n").length);
    }

    @Test
    public void theCardNetworkReportsItsCardRows() throws Exception {
        // No daily records are seeded for this fixed network id, so the report for it is expected
        // to come from the card rows saved below.
        String card = "383cee68-cea3-4818-87ae-24fb46e081b1";
        for (int i = 0; i < 2; i++) {
            ClockInUserWithCard row = new ClockInUserWithCard();
            row.setNetworkId(card);
            row.setUserId("k1");
            row.setDay(FIRST.plusDays(i).toDate());
            row.setStartWork(FIRST.plusDays(i).toDateTime().plusHours(9).toDate());
            row.setEndWork(FIRST.plusDays(i).toDateTime().plusHours(18).toDate());
            row.setClock_status(1);
            RunningProgram.bean(KingdeeClockInUserWithCardDAO.class).save(row);
        }

        DefaultInvcationContext context = context(card, "k1", 1, false);
        context.next(context);

        // Card status 1 is expected to be exported with the same state text that dailyRecords
        // stores.
        assertEquals(2, context.getTotal());
        assertEquals(2, context.getDetails().size());
        assertEquals("正常", context.getDetails().get(0).get("clock_status_export"));
    }

    @Test
    public void aDeletedClockInLeavesTheLists() throws Exception {
        String network = "RP" + System.nanoTime();
        ClockIn first = clockIn(network, "u1", 0, "1");
        clockIn(network, "u1", 1, "1");
        ClockInService service = RunningProgram.bean(ClockInService.class);
        // The company listing over FIRST and the five days after it includes both of u1's
        // clock-ins.
        List<Map<String, Object>> rows = service.getByCompanyandStatus(network, FIRST.toDate(), FIRST.plusDays(5).toDate(),
                null, null, 0, 10, null);
        assertEquals(2, rows.size());

        service.deleteClockIn(first.getId());

        // After the delete, the company count and u1's count for label "1" both drop to one.
        assertEquals(1, service.countByCompanyandStatus(network, FIRST.toDate(), FIRST.plusDays(5).toDate(), null, null));
        assertEquals(1, service.countByUserId(network, "u1", FIRST.toDate(), FIRST.plusDays(5).toDate(), "1"));
    }
}
