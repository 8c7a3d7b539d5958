package com.dornemex.sns.attendance.service;

import com.dornemex.cbos.core.framework.EntityService;
import com.dornemex.sns.attendance.domains.Attendance;
import com.dornemex.sns.attendance.domains.ClockSummary;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ClockSummaryService extends EntityService<ClockSummary>{
	
	/**
	 * @param networkId
	 * @param optUserId
	 * @param date
	 * @return
	 */
	public boolean exist(String networkId,String optUserId,Date date);
	
	/**
	 * @Description: 获取打卡分布统计表[某天]
	 * @param networkId
	 * @param optUserId
	 * @param day 如果是今天，要重新确定一下这个人昨天这段时间的打卡数据
	 * @return 上班数
	 * 		属性：numberOfEarly 早到
	 * 			numberOfNormal 正常
	 * 			numberOfLate	迟到
	 * 			numberOfOut         外勤
	 * 			numberOfNotUpClockIn  上班未打卡
	 *          numberOfNotDownClockIn   下班未打卡
	 *          numberOfDaiClockIn   【补打+补签】的数量
	 */
	public Map<String, Object> hoursDistribution4Day(String networkId, String optUserId, Date day);
	
	/**
	 * @Description: 获取打卡分布统计表[某个月每天]
	 * @param networkId
	 * @param optUserId
	 * @param startTime
	 * @param endTime
	 * @return 上班数
	 * 		属性：numberOfEarly 早到
	 * 			numberOfNormal 正常
	 * 			numberOfLate	迟到
	 * 			numberOfOut         外勤
	 * 			numberOfNotUpClockIn  上班未打卡
	 *          numberOfNotDownClockIn   下班未打卡
	 *          numberOfDaiClockIn   【补打+补签】的数量
	 */
	public List<Object[]> hoursTrend4Month(String networkId, String optUserId, Date startTime, Date endTime);
	
	/**
	 * @Description:获取打卡分布统计表 
	 * @param networkId
	 * @param optUserId
	 * @param day
	 * @return  上班数
	 * 		属性：numberOfEarly 早到
	 * 			numberOfNormal 正常
	 * 			numberOfLate	迟到
	 * 			numberOfOut         外勤
	 * 			numberOfNotUpClockIn  上班未打卡
	 *          numberOfNotDownClockIn   下班未打卡
	 *          numberOfDaiClockIn   【补打+补签】的数量
	 */
	public Map<String, Object> timeToWorkDistribution4Day(String networkId, String optUserId, Date day);
	
	/**
	 * @Description: 根据每天查询到的数
	 * @param networkId
	 * @param optUserId
	 * @param startTime
	 * @param endTime
	 * @return [0,3]表示30-70就赶到的数字，[1,4]表示70分钟之后。
	 */
	public List<Object[]> timeToWorkTrend4Month(String networkId,String optUserId,Date startTime, Date endTime);

	public ClockSummary getClockSummary(String id);
	
	public void summary(String networkId, Attendance attendance,
			final int resetClock, Date day, Date now, Date clockInTime);

	public void summary(String networkId, int i, Attendance attendance,
			Date clockInTime);
}
