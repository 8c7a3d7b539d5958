package com.dornemex.sns.attendance.service;

import com.dornemex.cbos.core.framework.EntityService;
import com.dornemex.sns.attendance.domains.Attendance;
import com.dornemex.sns.attendance.domains.ClockIn;
import com.dornemex.sns.attendance.domains.ClockInUser;
import com.dornemex.sns.attendance.vo.queries.AttendanceQry;
import com.dornemex.sns.attendance.vo.queries.ClockInQry;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.joda.time.DateMidnight;

/**
 * @Class Name: ClockInUserService
 * @Description: the service of the ClockInUser
 */
public interface ClockInUserService extends EntityService<ClockInUser>{
	
	/**
	 * @Description: 获取某个组织你内部一段时间的考勤状态
	 * @param qry
	 * @return
	 */
	public List<Map<String, Object>> getByNetworkIdAndDay(AttendanceQry qry);
	
	/**
	 * @param qry
	 * @return
	 */
	public List<ClockInUser> getByNetworkIdAndDayOnNative(AttendanceQry qry);
	
	/**
	 * 获取指定组织指定人在指定某天的员工的记录
	 * @Description: 获取某个组织你内部一段时间的考勤状态的数量
	 * @param qry
	 * @return
	 */
	public long countByNetworkIdAndDay(AttendanceQry qry);
	
	/**
	 * @Description: 获取某个组织你内部一段时间的考勤状态
	 * @param qry
	 * @return
	 */
	public List<Map<String, Object>> getByUserIdAndDay(AttendanceQry qry);
	
	/**
	 * @param qry
	 * @return
	 */
	public List<ClockInUser> getByUserIdAndDayOnNative(AttendanceQry qry);
	
	/**
	 * @Description: 获取某个组织你内部一段时间的考勤状态的数量
	 * @param qry
	 * @return
	 */
	public long countByUserIdAndDay(AttendanceQry qry);
	
	/**
	 * 把下属的明细写进去
	 * @param qry
	 * @return
	 */
	public List<Map<String, Object>> getByUserIdsAndDay(AttendanceQry qry);
	
	/**
	 * 把下属的明细写进去
	 * @param qry
	 * @return
	 */
	public List<ClockInUser> getByUserIdsAndDayOnNative(AttendanceQry qry);
	
	/**
	 * 获取我的下属的记录
	 * @param qry
	 * @return
	 */
	public long countByUserIdsAndDay(AttendanceQry qry);
	
	/**
	 * @Description: 获取指定日期的组织的动简单统计: 包括下属的打卡动态(前10个)
	 * @param networkId
	 * @param day
	 * @return Map<String,Object>  有三个东西：
	 * upAttendTime：表示全部上班打卡时间
	 *  upLateTime: 表示上班迟到时间
	 *  downLeaveTime： 表示下班早退时间
	 *  downAttendTime: 表示下班的打卡时间
	 *  total：表示所有的打卡人数【上的+没上的】（半个月）【不包括设置休息日的去打卡】【就不管员工有没有上班，有没有离职，有没有休息，没有打卡都算着】
	 *  notUpAttendTime：表示最后再其内部有几个没有打上班卡（没有过上班卡）(半个月)【不包括设置休息日的去打卡】
	 *  dynamicList：表示动态对象的返回值
	 */
	public Map<String, Object> honourBoard(String networkId, Date day);
	
	/**
	 * 获取用户的上班时间的默认的key
	 * @param networkId
	 * @param optUserId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public String getUserWorkTimeKey(String networkId, String optUserId,
			Date startTime, Date endTime);
	/**
	 * 获取用户工作时长
	 * @param networkId
	 * @param optUserId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public String getUserWorkLongKey(String networkId, String optUserId,Date startTime, Date endTime);
	
	/**
	 * 打卡我的记录
	 * @param clockInUser
	 * @param attendance
	 * @param resetClock
	 * @param originClockIn
	 */
	public void save(ClockInUser clockInUser,Attendance attendance, boolean resetClock, ClockIn originClockIn);
	
	
	public List<ClockInUser> getByDeptFullPathOnNativeWithClock(AttendanceQry qry);
	/**
	 * 不同于的是这个不会查询打卡！xtFullpath特殊处理表示【查询自己的】
	 * @param qry
	 * @return
	 */
	long countByDeptIds(AttendanceQry qry);
	/**
	 * 不同于的是这个不会查询打卡！xtFullpath特殊处理表示【查询自己的】
	 * @param qry
	 * @return
	 */
	List<ClockInUser> findByDeptIds(AttendanceQry qry);
	
	/**
	 *  查询我部门或子部门的下属的打卡
	 * @param qry
	 * @return
	 */
	public List<Map<String, Object>> getByDeptIdsAndDay(final AttendanceQry qry);
	
	/**
	 * @param networkId
	 * @param userId
	 * @param startDate
	 * @return
	 */
	public ClockInUser getByUserIdAndDay(String networkId, String userId,
			DateMidnight startDate);
	
	/**
	 * @Description: 根据组织、用户、打卡记录最早时间、打卡记录最晚时间以及
	 * 字段值来查询总数【使用了JPA，因此属性一定要长一点】
	 * @param qry
	 * @return
	 */
	List<ClockInUser> getClockInUserByCriteria(ClockInQry qry);
	
	
}
