/*
 * Consumes clock-in messages from the queue, decodes each JSON body into an AttendanceVO, saves
 * the clock-in user records and then runs statistics, timing each step. Whatever happens, it then
 * writes the collected timings or error text, plus a used flag, to the MQ-analyse record for the
 * clock-in id.
 */
package com.dornemex.sns.attendance.listenner;

import com.dornemex.sns.attendance.message.AbstractAMQPAttendanceMessageBean;
import com.dornemex.sns.attendance.service.AttendanceSetService;
import com.dornemex.sns.attendance.service.ClockInMQAnaylseService;
import com.dornemex.sns.attendance.service.ClockInService;
import com.dornemex.sns.attendance.service.StatisticService;
import com.dornemex.sns.attendance.service.impl.AfterClockInServiceImpl;
import com.dornemex.sns.attendance.vo.AttendanceVO;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageListener;
import org.springframework.beans.factory.annotation.Autowired;

public class AttendanceMessageListenner extends AbstractAMQPAttendanceMessageBean implements MessageListener{
	private static final Logger logger = LoggerFactory.getLogger(AttendanceMessageListenner.class);
	@Autowired
	private ClockInService clockInService;
	@Autowired
	private AfterClockInServiceImpl afterClockInServiceImpl;
	@Autowired
	private AttendanceSetService attendanceSetService;
	@Autowired
	private StatisticService statisticService;
	@Autowired
	private ClockInMQAnaylseService clockInMQAnaylseService;

	@Override
	public void onMessage(Message message) {
		// Stays null if reading the body or decoding fails, so the finally block then calls update
		// with a null id.
		String clockInId = null;
		// Holds the fields for the analyse record; leaveTime is taken before the body is decoded.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("leaveTime", System.currentTimeMillis());
		try {
			String jsonString = new String(message.getBody(), "UTF-8");
			logger.info("************签到处理mq消息,收到的内容为："+jsonString);
			AttendanceVO  attendanceVO= (AttendanceVO)fromJSONString(jsonString, AttendanceVO.class);
			clockInId = attendanceVO.getClockInId() ;
			// A single start time serves both steps, so the statistics cost is the total elapsed
			// time minus the user-save cost.
			long t = System.currentTimeMillis();
			afterClockInServiceImpl.saveClockInUser(attendanceVO);
			long clockInUserCost =  System.currentTimeMillis()-t;
			map.put("clockInUserCost", clockInUserCost);
			statisticService.executeStatistic(attendanceVO);
			// Worked example: if saveClockInUser takes 30 ms and 80 ms have passed once statistics
			// return, the statistics cost is 50 ms.
			long clockInStatisticsCost =  System.currentTimeMillis()-t-clockInUserCost;
			map.put("clockInStatisticsCost", clockInStatisticsCost);
		} catch (Exception e) {
			// The exception is not rethrown, so the container sees a normal return; the message
			// goes into the map instead.
			logger.error(e.getMessage(), e);
			map.put("error", e.getMessage());
			
		}finally {
			// Set on success and on failure alike, and a failing update is only logged.
			map.put("used", true);
			try {
				clockInMQAnaylseService.update(clockInId, map);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
	}
}
