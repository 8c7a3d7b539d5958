/*
 * Reads and summarizes daily clock-in records for a network. Query methods pass fields of an
 * AttendanceQry or ClockInQry to ClockInUserDAO; the map-returning methods then run the rows
 * through processRecords and toView, which flatten each record's readable properties and add
 * position text, the user's mobile number and a row number. honourBoard and the two key methods
 * compare clock times and work length with the network-level Attendance that getAttendance reads
 * from AttendanceSetService.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.cbos.core.framework.impl.EntityServiceImpl;
import com.dornemex.cbos.user.User;
import com.dornemex.cbos.user.UserService;
import com.dornemex.sns.attendance.dao.ClockInUserDAO;
import com.dornemex.sns.attendance.domains.Attendance;
import com.dornemex.sns.attendance.domains.AttendanceSet;
import com.dornemex.sns.attendance.domains.ClockIn;
import com.dornemex.sns.attendance.domains.ClockInUser;
import com.dornemex.sns.attendance.service.AttendanceSetService;
import com.dornemex.sns.attendance.service.ClockInUserService;
import com.dornemex.sns.attendance.service.KingdeeClockInUserService;
import com.dornemex.sns.attendance.utils.DateUtils;
import com.dornemex.sns.attendance.vo.queries.AttendanceQry;
import com.dornemex.sns.attendance.vo.queries.ClockInQry;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.joda.time.DateMidnight;
import org.joda.time.LocalTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 移动签到的每日考勤记录
 */
@Service
public class ClockInUserServiceImpl extends EntityServiceImpl<ClockInUser> implements ClockInUserService {

	private static final Logger LOGGER = LoggerFactory.getLogger(ClockInUserServiceImpl.class);

	@Autowired
	private ClockInUserDAO clockInUserDAO;

	@Autowired
	private KingdeeClockInUserService kingdeeClockInUserService;

	@Autowired
	private AttendanceSetService attendanceSetService;

	@Autowired
	private UserService userService;

	/**
	 * insert and update both go to the DAO's save, so one DAO call serves new and existing
	 * records.
	 */
	@Override
	protected void insert(ClockInUser value) {
		clockInUserDAO.save(value);
	}

	@Override
	protected void update(ClockInUser value) {
		clockInUserDAO.save(value);
	}

	@Override
	public List<Map<String, Object>> getByNetworkIdAndDay(AttendanceQry qry) {
		return processRecords(getByNetworkIdAndDayOnNative(qry), qry);
	}

	@Override
	public List<ClockInUser> getByNetworkIdAndDayOnNative(AttendanceQry qry) {
		// Filters by qry's queryUserId, whereas getByUserIdAndDayOnNative filters by its userId;
		// both pass the same day range, sort, paging and state.
		return clockInUserDAO.get(qry.getNetworkId(), qry.getQueryUserId(), qry.getQryStartDay(), qry.getQryEndDay(),
				qry.getSort(), qry.getStart(), qry.getLimit(), qry.getState());
	}

	@Override
	public long countByNetworkIdAndDay(AttendanceQry qry) {
		return clockInUserDAO.count(qry.getNetworkId(), qry.getQueryUserId(), qry.getQryStartDay(), qry.getQryEndDay(),
				qry.getState());
	}

	@Override
	public List<Map<String, Object>> getByUserIdAndDay(AttendanceQry qry) {
		return processRecords(getByUserIdAndDayOnNative(qry), qry);
	}

	@Override
	public List<ClockInUser> getByUserIdAndDayOnNative(AttendanceQry qry) {
		return clockInUserDAO.get(qry.getNetworkId(), qry.getUserId(), qry.getQryStartDay(), qry.getQryEndDay(),
				qry.getSort(), qry.getStart(), qry.getLimit(), qry.getState());
	}

	@Override
	public long countByUserIdAndDay(AttendanceQry qry) {
		return clockInUserDAO.count(qry.getNetworkId(), qry.getUserId(), qry.getQryStartDay(), qry.getQryEndDay(),
				qry.getState());
	}

	@Override
	public List<Map<String, Object>> getByUserIdsAndDay(AttendanceQry qry) {
		return processRecords(getByUserIdsAndDayOnNative(qry), qry);
	}

	@Override
	public List<ClockInUser> getByUserIdsAndDayOnNative(AttendanceQry qry) {
		// With no user ids this returns null rather than an empty list; processRecords passes that
		// null on, and countByUserIdsAndDay returns 0 for the same case.
		if (qry.getUserIds() == null || qry.getUserIds().isEmpty()) {
			return null;
		}
		return clockInUserDAO.findByUserIds(qry.getNetworkId(), qry.getUserIds(), qry.getQryStartDay(),
				qry.getQryEndDay(), qry.getSort(), qry.getStart(), qry.getLimit(), qry.getState());
	}

	@Override
	public long countByUserIdsAndDay(AttendanceQry qry) {
		if (qry.getUserIds() == null || qry.getUserIds().isEmpty()) {
			return 0;
		}
		return clockInUserDAO.countByUserIds(qry.getNetworkId(), qry.getUserIds(), qry.getQryStartDay(),
				qry.getQryEndDay(), qry.getState());
	}

	@Override
	public List<ClockInUser> getByDeptFullPathOnNativeWithClock(AttendanceQry qry) {
		// Pages with processSort, processStart and processLimit instead of sort, start and limit,
		// and passes no state filter.
		return clockInUserDAO.findByStartWithFullDeptPathAndOneDayWithClock(qry.getNetworkId(), qry.getDeptFullPath(),
				qry.getQryStartDay(), qry.getQryEndDay(), qry.getProcessSort(), qry.getProcessStart(),
				qry.getProcessLimit(), qry.getQueryUserId());
	}

	@Override
	public long countByDeptIds(AttendanceQry qry) {
		return clockInUserDAO.countByDeptIds(qry.getNetworkId(), qry.getQryStartDay(), qry.getQryEndDay(),
				qry.getDeptIds(), qry.getQueryUserId(), qry.getState());
	}

	@Override
	public List<ClockInUser> findByDeptIds(AttendanceQry qry) {
		return clockInUserDAO.findByDeptIds(qry.getNetworkId(), qry.getQryStartDay(), qry.getQryEndDay(),
				qry.getSort(), qry.getStart(), qry.getLimit(), qry.getDeptIds(), qry.getQueryUserId(), qry.getState());
	}

	@Override
	public List<Map<String, Object>> getByDeptIdsAndDay(final AttendanceQry qry) {
		return processRecords(findByDeptIds(qry), qry);
	}

	@Override
	public ClockInUser getByUserIdAndDay(String networkId, String userId, DateMidnight startDate) {
		return clockInUserDAO.findByUserIdAndDay(networkId, userId, startDate.toDate());
	}

	@Override
	public List<ClockInUser> getClockInUserByCriteria(ClockInQry qry) {
		return clockInUserDAO.findByCriteria(qry);
	}

	/**
	 * 打卡记录已由调用方保存，这里交给门禁考勤处理
	 */
	@Override
	public void save(ClockInUser clockInUser, Attendance attendance, boolean resetClock, ClockIn originClockIn) {
		kingdeeClockInUserService.saveWithKingdee(clockInUser, attendance, resetClock, originClockIn);
	}

	@Override
	public Map<String, Object> honourBoard(String networkId, Date day) {
		Map<String, Object> board = new HashMap<String, Object>();
		// DateMidnight truncates day to the start of that day in the default time zone, and dayEnd
		// is the next midnight, so the query covers one calendar day.
		DateMidnight dayBegin = new DateMidnight(day);
		Date dayEnd = dayBegin.plusDays(1).toDate();
		// Rows come sorted by startWork with no paging, state or user filter; dynamicList takes
		// its first ten in this order.
		List<ClockInUser> clockIns = clockInUserDAO.get(networkId, null, dayBegin.toDate(), dayEnd, "startWork", null,
				null, null);
		Attendance attendance = getAttendance(networkId);
		List<Date> upAttendTime = new ArrayList<Date>();
		List<Date> upLateTime = new ArrayList<Date>();
		List<Date> downAttendTime = new ArrayList<Date>();
		List<Date> downLeaveTime = new ArrayList<Date>();
		for (ClockInUser clockIn : clockIns) {
			if (clockIn.getStartWork() != null) {
				upAttendTime.add(clockIn.getStartWork());
				// Late means strictly after the time calculateTime gives for startWorkBegin plus
				// the late allowance, with a negative allowance treated as 0; e.g. 09:00 and
				// lateTime 10 give 09:10, so 09:10 is on time and 09:11 late.
				if (attendance != null && new LocalTime(clockIn.getStartWork()).isAfter(DateUtils
						.calculateTime(attendance.getStartWorkBegin()).plusMinutes(Math.max(attendance.getLateTime(), 0)))) {
					upLateTime.add(clockIn.getStartWork());
				}
			}
			if (clockIn.getEndWork() != null) {
				downAttendTime.add(clockIn.getEndWork());
				// Early leave mirrors this: strictly before the end time minus the early-leave
				// allowance; e.g. 18:00 and 15 make 17:44 early and 17:45 not.
				if (attendance != null && new LocalTime(clockIn.getEndWork()).isBefore(DateUtils.calculateTime(
						attendance.getEndWorkEnd()).minusMinutes(Math.max(attendance.getEarlyLeaveTime(), 0)))) {
					downLeaveTime.add(clockIn.getEndWork());
				}
			}
		}
		board.put("upAttendTime", upAttendTime);
		board.put("upLateTime", upLateTime);
		board.put("downAttendTime", downAttendTime);
		board.put("downLeaveTime", downLeaveTime);

		// 半个月内的打卡人数与其中没有上班卡的人数
		List<ClockInUser> halfMonth = clockInUserDAO.get(networkId, null, dayBegin.minusDays(15).toDate(), dayEnd, null,
				null, null, null);
		// The window runs from 15 days before day to dayEnd, sixteen calendar days. Each user id
		// maps to whether any of the user's records has a start time; Boolean.TRUE.equals on a
		// missing entry is false, and once true an entry stays true.
		Map<String, Boolean> users = new HashMap<String, Boolean>();
		for (ClockInUser clockIn : halfMonth) {
			users.put(clockIn.getUserId(), Boolean.TRUE.equals(users.get(clockIn.getUserId())) || clockIn.getStartWork() != null);
		}
		board.put("total", users.size());
		// E.g. user A with one record that has a start time and one that lacks it, and user B with
		// only a record lacking it, give total 2 and notUpAttendTime 1.
		board.put("notUpAttendTime", users.size() - (int) users.values().stream().filter(Boolean::booleanValue).count());

		List<Map<String, Object>> dynamicList = new ArrayList<Map<String, Object>>();
		// These rows get no number field, unlike the output of processRecords.
		for (int i = 0; i < clockIns.size() && i < 10; i++) {
			dynamicList.add(toView(clockIns.get(i)));
		}
		board.put("dynamicList", dynamicList);
		return board;
	}

	/**
	 * 上班时间所在区间的key，区间同考勤设置的keyTime_1..4
	 */
	@Override
	public String getUserWorkTimeKey(String networkId, String optUserId, Date startTime, Date endTime) {
		// Uses the record found for the user between startTime and endTime; no record, no start
		// time or no network rule gives an empty string.
		ClockInUser clockInUser = clockInUserDAO.findByUserIdAndStartDay(networkId, optUserId, startTime, endTime);
		Attendance attendance = getAttendance(networkId);
		if (clockInUser == null || clockInUser.getStartWork() == null || attendance == null) {
			return "";
		}
		LocalTime beginTimeSet = DateUtils.calculateTime(attendance.getStartWorkBegin());
		LocalTime clockInTime = new LocalTime(clockInUser.getStartWork());
		// The order of tests matters: with a 09:00 begin, 08:30 or earlier gives keyTime_1, after
		// 09:30 keyTime_2, after 08:30 up to 09:00 keyTime_3, and after 09:00 up to 09:30
		// keyTime_4.
		if (clockInTime.compareTo(beginTimeSet.minusMinutes(30)) <= 0) {
			return attendance.getKeyTime_1();
		} else if (clockInTime.compareTo(beginTimeSet.plusMinutes(30)) > 0) {
			return attendance.getKeyTime_2();
		} else if (clockInTime.compareTo(beginTimeSet) <= 0) {
			return attendance.getKeyTime_3();
		}
		return attendance.getKeyTime_4();
	}

	/**
	 * 工作时长所在区间的key，区间同考勤设置的keyLong_1..4
	 */
	@Override
	public String getUserWorkLongKey(String networkId, String optUserId, Date startTime, Date endTime) {
		ClockInUser clockInUser = clockInUserDAO.findByUserIdAndStartDay(networkId, optUserId, startTime, endTime);
		Attendance attendance = getAttendance(networkId);
		// A workLong of exactly 0 counts as no data and gives an empty string, as a missing record
		// or rule does.
		if (clockInUser == null || clockInUser.getWorkLong() == 0f || attendance == null) {
			return "";
		}
		float workLong = clockInUser.getWorkLong();
		// With a rule value of 8: 6 or less gives keyLong_1, above 10 keyLong_2, above 6 up to 8
		// keyLong_3, and above 8 up to 10 keyLong_4.
		if (workLong <= attendance.getWorkLong() - 2) {
			return attendance.getKeyLong_1();
		} else if (workLong > attendance.getWorkLong() + 2) {
			return attendance.getKeyLong_2();
		} else if (workLong <= attendance.getWorkLong()) {
			return attendance.getKeyLong_3();
		}
		return attendance.getKeyLong_4();
	}

	/**
	 * Reads the rule set through the one-argument getByNetworkId, with no department id; returns
	 * null when no set is found, which the callers treat as having no rule.
	 */
	private Attendance getAttendance(String networkId) {
		AttendanceSet attendanceSet = attendanceSetService.getByNetworkId(networkId);
		return attendanceSet == null ? null : attendanceSet.getAttendance();
	}

	private List<Map<String, Object>> processRecords(List<ClockInUser> clockIns, AttendanceQry qry) {
		if (clockIns == null) {
			return null;
		}
		List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < clockIns.size(); i++) {
			Map<String, Object> view = toView(clockIns.get(i));
			// number counts from 1 across pages: with start 20 the first row gets 21 and the third
			// 23.
			view.put("number", qry.getStart() + i + 1);
			details.add(view);
		}
		return details;
	}

	/**
	 * 记录的属性，加上导出用的签到地点和手机号码
	 */
	private Map<String, Object> toView(ClockInUser clockInUser) {
		Map<String, Object> view = new HashMap<String, Object>();
		// Copies every property that has a getter except class; a getter that throws is logged and
		// its key left out, so the map can lack some properties.
		for (PropertyDescriptor descriptor : PropertyUtils.getPropertyDescriptors(ClockInUser.class)) {
			if (descriptor.getReadMethod() != null && !"class".equals(descriptor.getName())) {
				try {
					view.put(descriptor.getName(), PropertyUtils.getSimpleProperty(clockInUser, descriptor.getName()));
				} catch (Exception e) {
					LOGGER.error(e.getMessage(), e);
				}
			}
		}
		// position joins detail and name with a space, or gives name alone when detail is null or
		// empty; e.g. "Floor 3" and "East Gate" give "Floor 3 East Gate".
		view.put("startPosition", position(clockInUser.getStartPositionNameDetail(), clockInUser.getStartPositionName()));
		view.put("endPosition", position(clockInUser.getEndPositionNameDetail(), clockInUser.getEndPositionName()));
		// One user lookup per row; a user that is not found leaves mobile null.
		User user = userService.findById(clockInUser.getUserId());
		view.put("mobile", user == null ? null : user.getMobile());
		return view;
	}

	private String position(String detail, String name) {
		return StringUtils.isEmpty(detail) ? name : detail + " " + name;
	}
}
