package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.domains.ClockInUserRemind;

import java.util.List;

/**
 * @Description: 定义考勤提醒相关方法的接口
 */
public interface ClockInUserRemindService {
	
	/**
	 * 根据周和时间获取提醒信息
	 * @param week
	 * @param time
	 * @param reminderMode(提醒的方式)
	 * @return
	 */
	List<ClockInUserRemind> getUserClockInRemindByWeekDay(final int week, final int time,int reminderMode);
	
	/**
	 * 根据周获取提醒的数据数目
	 * @param week
	 * @return
	 */
	 long countUserClockInRemindByWeekDay(int week);
	
	/**
	 * 添加用户提醒
	 * @param permission
	 */
	boolean addUserClockInRemind(ClockInUserRemind permission);
	
	/**
	 * 修改用户提醒
	 * @param permission
	 */
	boolean modifyUserClockInRemind(ClockInUserRemind permission);
	
	/**
	 * 删除用户提醒
	 * @param id
	 */
	boolean deleteUserClockInRemind(String id);
	
	/**
	 * 根据用户ID获取用户提醒
	 * @param networkId
	 * @param userId
	 */
	ClockInUserRemind getUserClockInRemindByUserId(String networkId, String userId);
	
}
