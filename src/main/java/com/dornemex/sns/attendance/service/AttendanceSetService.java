/*
 * Contract for reading, counting, paging, saving and deleting attendance rule sets by network id,
 * with several lookups also offered in a form that adds a department id. It also reports whether
 * Wi-Fi clock-in is available and derives an Attendance through extraAttendance.
 */
package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.domains.Attendance;
import com.dornemex.sns.attendance.domains.AttendanceSet;

import java.util.List;

/**
 * 考勤设置：按网络或部门管理签到规则、地点和wifi
 */
public interface AttendanceSetService {

	AttendanceSet getByNetworkId(String networkId);

	AttendanceSet getByNetworkId(String networkId, String deptId);

	List<AttendanceSet> getListByNetworkId(String networkId);

	List<AttendanceSet> getListByNetworkId(String networkId,String deptId);

	void updateAttendance(String networkId, String userId, List<AttendanceSet> newAttends);

	void delAttendance(List<String> ids);

	void delByNetworkId(String networkId);

	Attendance extraAttendance(Attendance attendance);

	/**
	 * start and limit page the list; the count methods give totals for the same network or network
	 * and department.
	 */
	List<AttendanceSet> listAttendanceByNetworkId(String networkId, int start, int limit);

	List<AttendanceSet> listAttendanceByNetworkIdAndDeptId(String networkId,String deptId, int start, int limit);

	Integer countAttendanceSetsByNetworkId(String networkId);

	Integer countAttendanceSetsByNetworkIdAndDept(String networkId,String deptId);

	boolean updateAttendanceset(String userId, AttendanceSet newAttend);

	/**
	 * Returns an Integer while updateAttendanceset returns a boolean; the interface alone does not
	 * say what the number means.
	 */
	Integer saveOrUpdateAttendanceset(String attendSetId, String userId, AttendanceSet newAttend);

	Integer saveOrUpdateAttendanceset(String attendSetId, String userId,String deptId, AttendanceSet newAttend);

	/**
	 * Returns an Integer rather than a boolean; the interface does not fix its values.
	 */
	Integer isWiFiClockInAvaliable(String networkId);

	Integer isWiFiClockInAvaliable(String networkId,String deptId);

	AttendanceSet findAttendanceSetById(String id);

	List<AttendanceSet> findAttendanceSetByDeptId(String deptId);

}
