/*
 * Saves three daily records for one user on consecutive days, two sharing one state and one in
 * another, then checks that the personal report lists and counts them and filters them by state.
 * The query window covers ten days from the first, so all three fall inside it.
 */
package com.dornemex.sns.attendance;

import static org.junit.Assert.assertEquals;

import com.dornemex.sns.attendance.dao.ClockInUserDAO;
import com.dornemex.sns.attendance.domains.ClockInUser;
import com.dornemex.sns.attendance.service.ClockInUserService;
import com.dornemex.sns.attendance.vo.queries.AttendanceQry;

import java.util.List;
import java.util.Map;

import org.joda.time.DateMidnight;
import org.junit.Test;

public class DailyReportTest {

    @Test
    public void thePersonalDailyReportListsAndCountsTheUsersDaysByStatus() throws Exception {
        ClockInUserDAO dao = RunningProgram.bean(ClockInUserDAO.class);
        ClockInUserService service = RunningProgram.bean(ClockInUserService.class);
        DateMidnight first = new DateMidnight(2024, 5, 6);
        String[] states = {"正常", "异常", "正常"};
        for (int i = 0; i < states.length; i++) {
            ClockInUser day = new ClockInUser();
            day.setNetworkId("DR");
            day.setUserId("u1");
            day.setDay(first.plusDays(i).toDate());
            day.setState(states[i]);
            dao.save(day);
        }
        AttendanceQry qry = new AttendanceQry("DR", "u1", first.toDate(), first.plusDays(10).toDate(), 0);

        List<Map<String, Object>> rows = service.getByUserIdAndDay(qry);
        assertEquals(3, rows.size());
        assertEquals(3L, service.countByUserIdAndDay(qry));
        assertEquals("u1", rows.get(0).get("userId"));

        // Setting a state narrows both the list and the count: 1 for the single record, then 2 for
        // the pair.
        qry.setState("异常");
        assertEquals(1, service.getByUserIdAndDay(qry).size());
        assertEquals(1L, service.countByUserIdAndDay(qry));
        qry.setState("正常");
        assertEquals(2L, service.countByUserIdAndDay(qry));
    }
}
