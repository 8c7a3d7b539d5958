package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.domains.AttendanceSet;
import com.dornemex.sns.attendance.domains.ClockIn;
import com.dornemex.sns.attendance.domains.ClockInUser;
import com.dornemex.sns.attendance.vo.UserDeptInfor;
import com.dornemex.sns.attendance.vo.queries.ClockInQry;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @Class Name:ClockInService
 * @Description:考勤的服务类
 */
public interface ClockInService {
	
	/**
	 * Deletes by record id only, with no networkId to scope it.
	 */
	void deleteClockIn(String id);
	
	/**
	 * This overload takes a start and end time. The getByUserId overload with a single Date takes
	 * one day. start and limit page the result, and ordering controls the sort.
	 */
	List<ClockIn> getByUserId(String networkId, String userId,
			Date startTime, Date endTime,String ordering,final int start, final int limit);
	
	/**
	 * Looks up one record by its id alone, with no networkId. The overload with the longer
	 * argument list returns a paged list instead.
	 */
	ClockIn getClockIn(String id);
	
	/**
	 * @Description:查询指定用户特定时间段内打卡次数
	 * @param networkId
	 * @param userId
	 * @param startTime
	 * @param endTime
	 * @param sign
	 * @return
	 */
	long countByUserId(String networkId, String userId,Date startTime, Date endTime,String sign);

	/**
	 * @Description: 查询管理层指定用户特定时间内的数目
	 * @param networkId
	 * @param xTSubordinates
	 * @param startTime
	 * @param nextTime
	 * @param status
	 * @return
	 */
	long countByUserIdsAndStatus(String networkId, List<String> xTSubordinates,
			Date startTime, Date nextTime, String status);
	
	/**
	 * Single-user form of getByUserIdsAndStatus. It returns ClockIn entities, while the
	 * getAttendanceClockIn variants return maps.
	 */
	public List<ClockIn> getByUserIdAndStatus(final String networkId,
			final String userId, final Date startTime,
			final Date endTime, final String status,final String sort, final int start,final int limit);
	
	/**
	 * @param networkId
	 * @param xTSubordinates
	 * @param startTime
	 * @param nextTime
	 * @param status
	 * @param sort 
	 * @param start
	 * @param maxRows
	 * @return
	 */
	List<ClockIn> getByUserIdsAndStatus(String networkId,List<String> xTSubordinates,
			Date startTime, Date nextTime, String status,String sort, int start, int maxRows);
	
	/**
	 * 
	 * @Description: 分页查询我部门和下级的打卡
	 *
	 * @param networkId
	 * @param xTSubordinates
	 * @param startTime
	 * @param nextTime
	 * @param status
	 * @param sort
	 * @param start
	 * @param maxRows
	 * @return
	 */
	List<Map<String, Object>> getAttendanceClockInByUserIdsandStatus(String networkId,List<String> xTSubordinates,
			Date startTime, Date nextTime, String status,String sort, int start, int maxRows);
	
	/**
	 * 
	 * @Description: 获取我的(我部门和下级的)打卡
	 *
	 * @param networkId
	 * @param userId
	 * @param startTime
	 * @param nextTime
	 * @param status
	 * @param sort
	 * @param start
	 * @param maxRows
	 * @return
	 */
	List<Map<String, Object>> getAttendanceClockInByUserIdandStatus(String networkId,String userId,
			Date startTime, Date nextTime, String status,String sort, int start, int maxRows);
	
	/**
	 * @param networkId
	 * @param departmentId
	 * @param nextTime
	 * @param startTime
	 * @param status
	 * @param sort
	 * @param start
	 * @param limit
	 * @return
	 */
	public List<Map<String, Object>> getByDepartmentandStatus(String networkId,
			String departmentId, Date nextTime, Date startTime, String status,final String sort, int start,
			int limit);
	
	/**
	 * @param networkId
	 * @param departmentId
	 * @param nextTime
	 * @param startTime
	 * @param status
	 * @return
	 */
	public long countByDepartmentandStatus(String networkId,
			String departmentId, Date nextTime, Date startTime, String status);
	
	
	/**
	 * @param networkId
	 * @param nextTime
	 * @param startTime
	 * @param status
	 * @param sort
	 * @param start
	 * @param limit
	 * @param attendanceSets
	 * @return
	 */
	public List<Map<String, Object>> getByCompanyandStatus(String networkId, Date nextTime,
			Date startTime, String status, String sort,
			int start,int limit,List<String> attendanceSets);
	
	/**
	 * @param networkId
	 * @param nextTime
	 * @param startTime
	 * @param status
	 * @param attendanceSets
	 * @return
	 */
	public long countByCompanyandStatus(String networkId,Date nextTime, Date startTime,String status,List<String> attendanceSets);
	
	/**
	 * @param networkId
	 * @param userId
	 * @param dates
	 * @param order
	 * @param start
	 * @param limit
	 * @return
	 */
	public List<ClockIn> getByUserId(String networkId, String userId, Date dates, String order,
			final int start, final int limit);

	
	/**
	 * @Description: 到角标到maxRows的集合
	 * @param networkId
	 * @param status
	 * @param startTime
	 * @param endTime
	 * @param deptFullPath
	 * @param sort
	 * @param start
	 * @param maxRows
	 * @param sign
	 * @return
	 */
	List<Map<String,Object>> getByDeptFullPath(final String networkId, final String status,final Date startTime,final Date endTime,
			String deptFullPath, String sort, final int start, final int maxRows, String sign);
	
	/**
	 * This is the count for getByDeptFullPath, with the same filters but no sort or paging. Pass
	 * it the same values so the total matches the pages. Here status comes before the time range,
	 * while in countByDeptId it comes after. Both are Strings, so swapping them still compiles.
	 */
	long countByDeptFullPath(final String networkId, final String status,final Date startTime,final Date endTime,
			String deptFullPath, final String sign);
	
	/**
	 * @param networkId
	 * @param deptIds
	 * @param startTime
	 * @param endTime
	 * @param status
	 * @param sign
	 * @return
	 */
	long countByDeptId(String networkId, List<String> deptIds,Date startTime, Date endTime,String status,String sign);

	/**
	 * @param networkId
	 * @param deptIds
	 * @param startTime
	 * @param endTime
	 * @param sort
	 * @param status
	 * @param start
	 * @param maxRows
	 * @param sign
	 * @return
	 */
	List<Map<String,Object>> getByDeptId(String networkId, List<String> deptIds, Date startTime, Date endTime,
			String sort, String status, final int start,final int maxRows, String sign);

	/**
	 * This overload returns a list filtered by user, time range, timeType and type, paged by start
	 * and maxRow. getClockIn(String id) instead returns a single record.
	 */
	List<ClockIn> getClockIn(String networkId,String userId,Date startTime, Date endTime, String timeType, String type, int start, int maxRow);
	
	/**
	 * @param networkId
	 * @param startDate
	 * @param endDate
	 * @param order
	 * @param start
	 * @param limit
	 * @return
	 */
	List<ClockIn> getByNetworkIdAndDay(String networkId, Date startDate,
			Date endDate, String order, final int start,final int limit);
	
	/**
	 * @Description: 保存考勤结果并且将数据提交给消息队列
	 * @param clockIn
	 * @param attendanceSet
	 * @param type
	 * @param resetClock
	 * @return
	 */
	ClockInUser saveClockInUser(ClockIn clockIn,
			AttendanceSet attendanceSet, final int type, final boolean resetClock);
	
	/**
	 * @Description: 记录补打卡的次数
	 * @param clockIn
	 */
	void recordDaiClockIn(final ClockIn clockIn);
	
	/**
	 * @description:发动态
	 * @param clockIn
	 * @param attendanceSet
	 */
	void sendAttendanceMessage(ClockIn clockIn, AttendanceSet attendanceSet);
	
	/**
	 * 
	 * @Description: 获取当前用户所在部门的“最小管理部门”（要么是自己所在的子部门，要么是自己）
	 *
	 * @param networkId
	 * @param optUserId
	 * @return
	 */
	String getXTFullPath(final String networkId, final String optUserId);
	
	/**
	 * @Description 为用户设置WiFi绑定
	 * @param networkId
	 * @param userId
	 * @param wifiMac
	 * @param wifiName
	 * @param wifiSSid
	 * @return Map
	 */
	@SuppressWarnings("hiding")
	Map<String, Object> relationWifiWithAttendSet(String networkId, String userId, String wifiMac, String wifiName, String wifiSSid);

	/**
	 * Has the same parameter list as notifyAdmin4AttendSet. The two methods differ only by name,
	 * so check which one a caller means.
	 */
	public void notifyEmpsAfterSetWifi4AttendSet(String networkId,
			List<String> empIds, final String deptName, final String ucode,
			final String optName, String urlPrefix);
	/**
	 * Takes the same arguments as notifyEmpsAfterSetWifi4AttendSet. Keep the two signatures in
	 * step if either changes.
	 */
	public void notifyAdmin4AttendSet(String networkId,
			List<String> empIds, final String deptName, final String ucode,
			final String optName, String urlPrefix);
	
	/**
	 * 装配用户信息到考勤记录
	 * @param clockIn
	 */
	void setUserInfo(ClockIn clockIn);
	
	/**
	 * Returns nothing. The saveClockInUser overloads return the saved ClockInUser instead.
	 */
	void saveClockInAndSendMsg(ClockIn clockIn, AttendanceSet clockInSet);
	
	/**
	 * @Description: 更新打卡记录
	 * @param clockIn
	 */
	Integer updateClockIn(ClockIn clockIn);
	
	/**
	 * Filters are passed as one ClockInQry object rather than positional arguments, so new
	 * criteria can be added without changing this signature.
	 */
	List<ClockIn> getClockInsByCriteria(ClockInQry qry);
	
	/**
	 * @Description: 保存考勤结果并且将数据提交给消息队列
	 * @param clockIn
	 * @param attendanceSet
	 * @param type
	 * @param resetClock
	 * @param sendMsg
	 * @return
	 */
	ClockInUser saveClockInUser(ClockIn clockIn,
			AttendanceSet attendanceSet, final int type, final boolean resetClock, boolean sendMsg);
	
	 /**
	  * 记录失败的打卡记录
	  * @param clockIn
	  * @param attendanceSetId
	  */
	void saveFailedClockIn(ClockIn clockIn, String attendanceSetId);
	
	/**
	 * Declares a bare Exception, so every caller must catch or rethrow it. The date comes in as a
	 * String, while the other methods in this interface take Date.
	 */
	float getWorklongFromJedis(String networkId,String optUserId,String date) throws Exception;
	
	/**
	 * @param networkId
	 * @param userId
	 * @return
	 */
	UserDeptInfor getUserDeptInfor(String networkId, String userId);
}
