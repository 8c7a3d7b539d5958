/*
 * Keeps attendance counters in Redis: a daily clock-in count per network, each user's first
 * clock-in time of the day, and each user's overtime total for a month. Day-based keys come from
 * getDateMidnight, so a clock-in that DateUtils.isEffectiveTime rejects counts toward the previous
 * day. getWorkingTime is the central path: its first call for a day records the start time, and
 * later calls compute whole hours worked and, above EFFICIENT_WORK_LONG, push overtime into the
 * monthly statistics and refresh the monthly cache. Each method borrows a pooled Jedis and returns
 * it, or hands it back as broken when an exception occurs, keeping the default result.
 */
package com.dornemex.sns.attendance.service.impl;

import com.ibm.icu.util.Calendar;
import com.dornemex.sns.attendance.constants.AttendanceConstant;
import com.dornemex.sns.attendance.domains.ClockIn;
import com.dornemex.sns.attendance.domains.ClockInUser;
import com.dornemex.sns.attendance.domains.MonthActiveStat;
import com.dornemex.sns.attendance.service.ClockInStatService;
import com.dornemex.sns.attendance.service.ClockInUserService;
import com.dornemex.sns.attendance.service.OnlineClockInStatService;
import com.dornemex.sns.attendance.service.StatisticService;
import com.dornemex.sns.attendance.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

@Service
public class OnlineClockInStatServiceImpl implements OnlineClockInStatService {

	private static final Logger LOGGER = LoggerFactory.getLogger(OnlineClockInStatServiceImpl.class);

	@Autowired
	private JedisPool jedisPool;
	@Autowired
	private ClockInUserService clockInUserService;
	@Autowired
	private StatisticService statisticService;
	@Autowired
	private ClockInStatService clockInStatService;

	@Override
	public Integer getUsedClockInNum(ClockIn clockIn) {
		// Stays 0 when the key is absent or Redis fails, so callers cannot tell an empty day from
		// an error.
		Integer count = 0;
		DateMidnight dateBeginTime = this.getDateMidnight(clockIn.getClockInTime());
		// The key holds the network and day; per-user keys below add the user id between them, and
		// monthly keys use a yyyy-MM string instead of the day.
		String key = "online_clockin_stat:" + clockIn.getNetworkId() + ":" + dateBeginTime.toString();
		Jedis jedis = null;
		try{
			jedis = jedisPool.getResource();
			if(jedis.exists(key)){
				count = Integer.valueOf(jedis.get(key));
			}
			jedisPool.returnResource(jedis);
		}catch(Exception e){
			LOGGER.info("getUsedClockInNum error : ",e);
			jedisPool.returnBrokenResource(jedis);
		}
		return count;
	}

	@Override
	public void setUsedClockInNum(ClockIn clockIn) {
		DateMidnight dateBeginTime = this.getDateMidnight(clockIn.getClockInTime());
		String key = "online_clockin_stat:" + clockIn.getNetworkId() + ":" + dateBeginTime.toString();
		Jedis jedis = null;
		try{
			jedis = jedisPool.getResource();
			// Existence is checked before incr because incr creates a missing key at 1; only that
			// first call sets the 24-hour TTL, so later increments do not push the expiry back.
			boolean isNewKey = !jedis.exists(key);
			jedis.incr(key);
			//过期时间只能设置在已存在的key上
			if(isNewKey){
				jedis.expire(key, 60 * 60 * 24);
			}
			jedisPool.returnResource(jedis);
		}catch(Exception e){
			LOGGER.info("setUsedClockInNum error : ", e);
			jedisPool.returnBrokenResource(jedis);
		}
	}

	@Override
	public Double getWorkingTime(String networkId,String userId,Date clockInTime) {
		Double workTime = null;
		DateMidnight dateBeginTime = this.getDateMidnight(clockInTime);
		String key = "online_clockin_stat:" + networkId + ":" + userId + ":" + dateBeginTime.toString();
		Jedis jedis = null;
		
		try{
			jedis = jedisPool.getResource();
			// On a miss no hours are computed and null is returned; the recorded start is the
			// stored ClockInUser startWork if one exists for the day, otherwise this clock-in.
			if(!jedis.exists(key)){
				Date startWork = clockInTime;
				
				ClockInUser clockInUser = this.clockInUserService.getByUserIdAndDay(networkId, userId, dateBeginTime);
				if(null != clockInUser){
					startWork = clockInUser.getStartWork();
				}
				
				// Writes through its own pooled connection while this one is still held.
				this.setFirstClockInTime(networkId, userId, startWork);
			}else{
				long time = clockInTime.getTime();
				long firstTime = Long.valueOf(jedis.get(key));
				// Long division truncates to whole hours: a start 9 hours 59 minutes earlier gives
				// 35,940,000 / 3,600,000 = 9.
				Long hours = (time - firstTime)/(60*60*1000);
				
				workTime = hours.doubleValue();
				//若计算出的时间大于八个小时则插入月统计
				if(null != workTime && workTime > AttendanceConstant.EFFICIENT_WORK_LONG){
					// Only the hours above EFFICIENT_WORK_LONG count as overtime, and they are
					// added again on every later call that day.
					Double extendTime = workTime - AttendanceConstant.EFFICIENT_WORK_LONG;
					
					Date day = dateBeginTime.toDate();
					/** 更新月统计 */
					double monthTime = this.statisticService.updateExtendTime(networkId, userId, day, extendTime);
					/* 写入当月加班时长缓存 */
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");//年份-月份
					// The yyyy-MM form matches what getExtendWorkingTime4Month splits on "-"; the
					// cache is overwritten with the month total returned by updateExtendTime.
					String month = sdf.format(day);
					this.setExtendWorkingTime4Month(networkId, userId, month, monthTime);
				}
			}
			jedisPool.returnResource(jedis);
		}catch(Exception e){
			LOGGER.info("getWorkingTime error : ", e);
			jedisPool.returnBrokenResource(jedis);
		}
		return workTime;
	}

	@Override
	public void setFirstClockInTime(String networkId,String userId,Date clockInTime) {
		DateMidnight dateBeginTime = this.getDateMidnight(clockInTime);
		String key = "online_clockin_stat:" + networkId + ":" + userId + ":" + dateBeginTime.toString();
		Jedis jedis = null;
		try{
			jedis = jedisPool.getResource();
			// Stored as epoch milliseconds, which getWorkingTime parses back with Long.valueOf;
			// setex replaces any earlier start for the same day.
			long time = clockInTime.getTime();
			//写入同时设置过期时间，普通set会清除原有过期时间
			jedis.setex(key, 60 * 60 * 24, String.valueOf(time));
			jedisPool.returnResource(jedis);
		}catch(Exception e){
			LOGGER.info("setFirstClockInTime error : ", e);
			jedisPool.returnBrokenResource(jedis);
		}
	}

	@Override
	public Double getExtendWorkingTime4Month(String networkId, String userId, String month) {
		Double time = null;
		String key = "online_clockin_stat:" + networkId + ":" + userId + ":" + month;

		Jedis jedis = null;
		try{
			jedis = jedisPool.getResource();
			if (!jedis.exists(key)) {
				try {
					//数据库查询
					String[] dataStrs = month.split("-");
					// clear() zeroes every field first, so begin is exactly midnight on the first
					// day of the month.
					Calendar cal = Calendar.getInstance();
					cal.clear();
					//Calendar的月份从0开始
					cal.set(Integer.valueOf(dataStrs[0]), Integer.valueOf(dataStrs[1]) - 1, 1);
					Date begin = cal.getTime();
					// getActualMaximum gives 28 to 31 for the month, so end is midnight at the
					// start of the last day.
					cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
					Date end = cal.getTime();
					MonthActiveStat mas = new MonthActiveStat("attendance", networkId, userId, begin, end);
					MonthActiveStat monthStat = this.clockInStatService.queryMASByFilter(mas);
					// A malformed month string only hits the inner catch; time stays null and the
					// miss is cached as 0.
					time = monthStat.getExtendTime();
				} catch (NumberFormatException e) {
					LOGGER.error("******OnlineClockInStatServiceImpl****getExtendWorkingTime4Month**",e.getMessage());
				}
				// A null time is written as 0 by the setter, yet this call still returns null.
				this.setExtendWorkingTime4Month(networkId, userId, month, time);
			}else{
				String timeStr = jedis.get(key);
				time = Double.valueOf(timeStr);
			}
			jedisPool.returnResource(jedis);
		}catch(Exception e){
			// Unlike the other methods, this failure path logs nothing.
			jedisPool.returnBrokenResource(jedis);
		}
		return time;
	}

	@Override
	public void setExtendWorkingTime4Month(String networkId, String userId,
			String month, Double extendTime) {
		String key = "online_clockin_stat:" + networkId + ":" + userId + ":" + month;
		
		Jedis jedis = null;
		try{
			jedis = jedisPool.getResource();
			// Storing 0 rather than skipping the write keeps later reads from parsing a null
			// string.
			if (null == extendTime) {
				extendTime = 0D;
			}
			//写入同时设置过期时间，普通set会清除原有过期时间
			jedis.setex(key, 60 * 60 * 24 * 31, String.valueOf(extendTime));
			jedisPool.returnResource(jedis);
		}catch(Exception e){
			LOGGER.info("setExtendWorkingTime4Month error : ", e);
			jedisPool.returnBrokenResource(jedis);
		}
	}
	
	/**
	 * 以06:00为分界计算打卡所属的日期
	 * @param clockInTime	打卡时间
	 * @return DateMidnight
	 */
	private DateMidnight getDateMidnight(Date clockInTime){
		//不在06:00之后的打卡认为属于前一天
		boolean flag = DateUtils.isEffectiveTime(clockInTime, AttendanceConstant.range);
		// Midnight is taken in the JVM default time zone, which also appears in the key's string
		// form.
		DateMidnight dateBeginTime = new DateTime(clockInTime).toDateMidnight();
		if (!flag) {
			dateBeginTime = dateBeginTime.minusDays(1);
		}
		return dateBeginTime;
	}
}
