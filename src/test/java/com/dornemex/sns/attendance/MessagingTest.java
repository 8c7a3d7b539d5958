/*
 * Exercises the Redis-backed caches and the RabbitMQ path. Eids and user departments are written
 * and read back per network. A message sent through AttendanceMessageSender is expected to reach
 * the listener, which marks the clock-in's analysis record as used.
 */
package com.dornemex.sns.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dornemex.sns.attendance.dao.ClockInMQAnaylseDao;
import com.dornemex.sns.attendance.domains.ClockIn;
import com.dornemex.sns.attendance.domains.ClockInMQAnalyse;
import com.dornemex.sns.attendance.message.AttendanceMessageSender;
import com.dornemex.sns.attendance.service.EidRedisService;
import com.dornemex.sns.attendance.service.UserDeptInforRedisService;
import com.dornemex.sns.attendance.vo.AttendanceVO;
import com.dornemex.sns.attendance.vo.UserDeptInfor;

import org.bson.types.ObjectId;
import org.junit.Test;

public class MessagingTest {

    @Test
    public void redisKeepsEidsAndUserDepartments() throws Exception {
        EidRedisService eids = RunningProgram.bean(EidRedisService.class);
        UserDeptInforRedisService depts = RunningProgram.bean(UserDeptInforRedisService.class);
        // The network id is unique per run, so keys from earlier runs cannot satisfy the reads.
        // Unknown network or user keys are expected to come back null.
        String network = "MT" + System.nanoTime();

        eids.put(network, "E-" + network);
        UserDeptInfor infor = new UserDeptInfor();
        infor.setDeptName("研发部");
        infor.setOrgId("org1");
        depts.save(network, "u1", infor);

        assertEquals("E-" + network, eids.get(network));
        assertEquals("研发部", depts.get(network, "u1").getDeptName());
        assertNull(eids.get(network + "-unknown"));
        assertNull(depts.get(network, "unknown"));
    }

    @Test
    public void aClockInMessageReachesTheListenerThroughRabbitMq() throws Exception {
        ClockInMQAnaylseDao analyses = RunningProgram.bean(ClockInMQAnaylseDao.class);
        ClockIn clockIn = new ClockIn();
        clockIn.setId(new ObjectId().toString());
        // The analysis record is built from a clock-in with a fresh ObjectId and saved first, so
        // the listener has a record to mark when a message carrying that id arrives.
        ClockInMQAnalyse analyse = new ClockInMQAnalyse(clockIn);
        analyses.save(analyse);
        AttendanceVO vo = new AttendanceVO();
        vo.setClockInId(clockIn.getId());
        vo.setNetworkId("N1");
        vo.setUserId("u1");

        RunningProgram.bean(AttendanceMessageSender.class).send(vo);

        // Delivery is asynchronous, so the test polls the record every 100 ms for up to 20 seconds
        // instead of checking once.
        assertTrue(RunningProgram.await(() -> analyses.find(analyse.getId()).isUsed()));
    }
}
