package com.dornemex.sns.attendance.service;

import com.dornemex.cloudhome.org.domain.UserExternalSysTem;
import com.dornemex.sns.attendance.domains.Attendance;
import com.dornemex.sns.attendance.domains.ClockInUserWithCard;
import com.dornemex.sns.attendance.vo.queries.AttendanceQry;
import com.dornemex.sns.attendance.vo.queries.ClockInQry;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ClockInUserWithCardService {

	/**
	 * @Description: 获取某个组织你内部一段时间的考勤状态
	 * @param qry
	 * @return
	 */
	public List<Map<String, Object>> getByNetworkIdAndDay(AttendanceQry qry);

	public List<ClockInUserWithCard> getByNetworkIdAndDayOnNative(
			AttendanceQry qry);

	/**
	 * 获取指定组织指定人在指定某天的员工的记录
	 * @Description: 获取某个组织你内部一段时间的考勤状态的数量
	 * @param qry
	 * @return
	 */
	public long countByNetworkIdAndDay(
			AttendanceQry qry);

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
	public List<ClockInUserWithCard> getByUserIdAndDayOnNative(AttendanceQry qry);

	/**
	 * @Description: 获取某个组织你内部一段时间的考勤状态的数量
	 * @param qry
	 * @return
	 */
	public long countByUserIdAndDay(
			AttendanceQry qry);

	/**
	 * 把下属的明细写进去
	 * @param qry
	 * @return
	 */
	public List<Map<String, Object>> getByUserIdsAndDay(
			AttendanceQry qry);

	/**
	 * 把下属的明细写进去
	 * @param qry
	 * @return
	 */
	public List<ClockInUserWithCard> getByUserIdsAndDayOnNative(
			AttendanceQry qry);

	/**
	 * 获取我的下属的记录
	 * @param qry
	 * @return
	 */
	public long countByUserIdsAndDay(
			AttendanceQry qry);

	/**
	 * 获取部门的记录统计
	 * @param qry
	 * @return
	 */
	public List<Map<String, Object>> getDeptAndDay(
			final AttendanceQry qry);

	/**
	 * 获取部门的记录统计
	 * @param qry
	 * @return
	 */
	public List<ClockInUserWithCard> getDeptAndDayOnNative(
			final AttendanceQry qry);

	/**
	 * 获取部门的记录统计
	 * @param qry
	 * @return
	 */
	public long countByDeptAndDay(
			final AttendanceQry qry);
	
	/**
	 * 不同于以前这个会查询打卡，从UserWithCard中取数据
	 * @param qry
	 * @return
	 */
	public List<Map<String, Object>> getByDeptFullPath(
			AttendanceQry qry);
	
	/**
	 * 不同于以前这个会查询打卡，从UserWithCard中取数据
	 * @param qry
	 * @return
	 */
	public List<ClockInUserWithCard> getByDeptFullPathOnNative(
			AttendanceQry qry);
	
	/**
	 * 不同于以前这个会查询打卡，从UserWithCard中取数据
	 * @param qry
	 * @return
	 */
	long countByDeptFullPath(AttendanceQry qry);

	/**
	 * 根据给定的用户，更改该用户所属的部门
	 * @param networkId
	 * @param optUserId
	 * @param deptId
	 * @return
	 */
	public boolean updateDeptIdByUserId(String networkId, String optUserId,
			String deptId);

	/**
	 * @Description: 从快加到星空进行数据的合并
	 * @param networkId
	 * @param startDate 
	 * @param isContinueOldData 
	 */
	public void mergeAttendanceWithCard(String networkId, Date startDate,
			boolean isContinueOldData);

	UserExternalSysTem fingByExternalUser(String networkId, String userId);

	/**
	 * 更改快加中考勤是否被处理、是否被确认的状态
	 * @param networkId
	 * @param state
	 * @param clockInUserId
	 */
	void confirmAttendanceResult(String networkId, int state,String clockInUserId);
	
	/**
	 * 更改快加中考勤是否被处理、是否被确认的状态的错误信息
	 * @param networkId
	 * @param state
	 * @param mess
	 */
	void updateError_Reason(String networkId, int state,String mess);

	
	/**
	 * @Description: 获取某个组织你内部【上班】时间
	 * @param networkId
	 * @param attendSetId
	 * @return
	 */
	public String getUserWorkTimeKey(String networkId, String attendSetId);
	
	/**
	 * @Description: 获取某个组织你内部【下班】时间
	 * @param networkId
	 * @param attendSetId
	 * @return
	 */
	public String getUserWorkLongKey(String networkId, String attendSetId);

	/**
	 * 根据用户的全理劳查询其记录，不同于以前这个会查询打卡，从UserWithCard中取数据
	 * @param networkId
	 * @param optUserId
	 * @param startTime
	 * @param endTime
	 * @param fullDeptName
	 * @param start
	 * @param maxRows
	 * @return
	 */
	List<ClockInUserWithCard> getByStartWithFullDeptName(String networkId,
			String optUserId, Date startTime, Date endTime,
			String fullDeptName, int start, int maxRows);

	/**
	 * 
	 * @Description:根据人工补录传入数据的attendanceId进行比对和重新与card合并
	 *
	 * @param networkId
	 * @param attendSetId 
	 * @param userId
	 * @param startTime
	 * @param update
	 * @return
	 */
	public String artificialmMrgeAttendanceWithCard(String networkId, String attendSetId, String userId, Date startTime,
			boolean update);

	/**
	 * 
	 * @Description:给定指定时间update为true表示是更新
	 *
	 * @param networkId
	 * @param attendSetId
	 * @param startTime
	 * @param upAttendance
	 * @param update
	 */
	public void mergeAttendanceWithCard(String networkId, String attendSetId, Date startTime,
			Attendance upAttendance, boolean update);

	/**
	 * @Description:不考虑部门的合并，不同于的是这个不会查询打卡！xtFullpath特殊处理表示【查询自己的】
	 * @param qry
	 * @return
	 */
	List<ClockInUserWithCard> getByDeptFullPathOnNativeWithClock(
			AttendanceQry qry);

	/**
	 * 不存在，在后面统一统计更改
	 * @param qry
	 * @return
	 */
	public List<ClockInUserWithCard> getClockInUserWithCardList(
			ClockInQry qry);

	/**
	 * 
	 * @Description：将符合条件的基础大数据表进行修改
	 *
	 * @param qry
	 */
	public void updateReportStatus(ClockInQry qry);

}
