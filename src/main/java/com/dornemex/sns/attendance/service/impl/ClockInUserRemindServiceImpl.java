/*
 * Spring service that keeps per-user clock-in reminder records through one DAO. It offers paged
 * lookup and counting by weekday, an upsert keyed on user and network, deletion by user, and a
 * single lookup. The write methods catch any exception, log only its message and return false
 * instead of throwing.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.sns.attendance.dao.ClockInUserRemindDAO;
import com.dornemex.sns.attendance.domains.ClockInUserRemind;
import com.dornemex.sns.attendance.service.ClockInUserRemindService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *  打卡用户打卡提醒
 */
@Service
public class ClockInUserRemindServiceImpl implements ClockInUserRemindService {

	private static final Logger LOGGER = LoggerFactory.getLogger(ClockInUserRemindServiceImpl.class);

	@Autowired
	private ClockInUserRemindDAO clockInUserRemindDAO;

	/**
	 *	查找打卡用户打卡提醒
	 */
	@Override
	public List<ClockInUserRemind> getUserClockInRemindByWeekDay(int weekDay, int start, int limit) {

		// Weekday 0 returns null without querying, so callers must check for null rather than an
		// empty list.
		if (weekDay == 0) {
			return null;
		}

		return this.clockInUserRemindDAO.findUserClockInRemindsByWeekDay(weekDay, start, limit);
	}

	@Override
	public long countUserClockInRemindByWeekDay(int weekDay) {

		// Weekday 0 gives a count of 0 without querying, matching the null page above.
		if (weekDay == 0) {
			return 0L;
		}

		return this.clockInUserRemindDAO.countUserClockInRemindsByWeekDay(weekDay);
	}

	/**
	 *更新打卡用户打卡提醒
	 */
	@Override
	public boolean modifyUserClockInRemind(ClockInUserRemind clockinuserremind) {
		boolean isSuccess = true;
		String  userId    = clockinuserremind.getUserId();
		String  networkId = clockinuserremind.getNetworkId();
		ClockInUserRemind clockinremind = null;

		try {
			// The lookup uses both user and network ids. No record means an insert, whose own
			// success flag is returned, and an existing record means an update.
			clockinremind = this.getUserClockInRemindByUserId(userId,networkId);
			if (clockinremind == null) {
				isSuccess = this.addUserClockInRemind(clockinuserremind);
			} else {
				this.clockInUserRemindDAO.updateUserClockInRemind(clockinuserremind);
			}
		} catch (Exception e) {
			// Any failure in the lookup, insert or update lands here, so the caller only sees
			// false.
			LOGGER.error(e.getMessage());
			isSuccess = false;
		}

		return isSuccess;
	}

	/**
	 * 删除打卡用户打卡提醒
	 */
	@Override
	public boolean deleteUserClockInRemind(String userId) {
		boolean isSuccess = true;
		try {
			// Deletes by user id alone, with no network id passed.
			this.clockInUserRemindDAO.deleteUserClockInRemindByUserId(userId);
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 *新增打卡用户打卡提醒
	 */
	@Override
	public boolean addUserClockInRemind(ClockInUserRemind clockinuserremind) {
		boolean isSuccess = true;

		try {
			this.clockInUserRemindDAO.save(clockinuserremind);
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			isSuccess = false;
		}

		return isSuccess;
	}

	/**
	 * 根据用户ID查找打卡用户打卡提醒
	 *
	 */
	@Override
	public ClockInUserRemind getUserClockInRemindByUserId(String userId, String networkId) {
		return this.clockInUserRemindDAO.findUserClockInRemindByUserId(userId,networkId);
	}
}
