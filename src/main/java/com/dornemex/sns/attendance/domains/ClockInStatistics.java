/*
 * Holds one person's attendance totals for a month as plain stored figures: every value comes in
 * through a setter, and none of the totals, averages or rates is worked out from the others here.
 * The class-level indexes let the store find rows by networkId and optUserId, or by those two plus
 * queryUserId. Both indexes are built in the background, so creating them does not block other
 * work on the collection. Number fields start at 0 and string fields at null until they are set.
 */
package com.dornemex.sns.attendance.domains;

import com.google.code.morphia.annotations.Index;
import com.google.code.morphia.annotations.Indexes;
import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;

/**
 * Both compound indexes begin with networkId and then optUserId, so a query that filters on those
 * two can use an index; the second index adds queryUserId for queries that also filter on that
 * field.
 */
@Indexes({
	  @Index(value="networkId, optUserId", background=true),
	  @Index(value="networkId, optUserId, queryUserId", background=true)
	})
public class ClockInStatistics extends AbstractDynaBObject {

	// Kept fixed so Java serialization still accepts instances written before a field change;
	// altering it makes previously serialized objects fail to load.
	private static final long serialVersionUID = 5026739690113794504L;
	private String networkId;
	private String userId;
	private String userName;
	private String workNum;
	//用户所属部门的路径，如朋友圈公司/研发中心，显示到部门粒度展示此值
	private String deptLongPath;
	//用户所属部门全路径名称，中间以"/"隔开，如朋友圈公司/研发中心/基础云平台/终端需求一组/终端需求三组-ISO
	private String deptFullPath;
	//用户所属公司
	private String org;
	//用户所属一级部门
	private String firstDept;
	//用户所属二级部门
	private String secondDept;
	//标准工作日 即（该用户部门的工作日）
	private int standardWorkDay;
	//晚到30分钟以内的次数（迟到 小于30分钟，1-30分钟）S
	private int lateLessThanThirty;
	//晚到30分钟以上的次数（迟到 大于30分钟，30分钟以上）
	private int lateMoreThanThirty;
	//总晚到次数 S+M
	private int lateTotalTimes;
	//早退次数
	private int leaveEarlyTimes;
	//缺勤次数（天），当天的所有班次全部缺勤
	private float absenceTimes;
	//未排班次数, 当天未排班 , 则计入未排班次数
	private float notWorkTimes;
	//休息次数(假期:包含请假休息和法定节假日休息)：当所有班次都处于请假或休息状态时，计入休息天数，否则不计入(如有假期同时又有出勤记录，则按天算出勤，假期不统计)
	private float restTimes;
	//总共工作时长（小时）每一班次工作时长累加，一天取一个最大值。如果有脏数据，则按实际计算
	private float totalWorkLong;
	//标准目标工时(总分钟) 用户所属部门所在公司组织版管理里，管理上班日设置的每天工时数*基础设置总分钟 = 标准计划目标工时(总分钟)
	private float totalStdWorkLong;
	//平均工作时长(天) = 总工作时长 / 实际出勤天数时长
	private float avgWorkLongDay;
	//本月考勤率 = 实际工作天数 / 标准计划工作天数（剔除节假日\补假日）
	private float attendanceRate;
	private int noClockInRecord;
	//本月打卡总数
	private int clockInNumbers;
	// queryUserId and optUserId are the fields the indexes are built on together with networkId,
	// so renaming or dropping either one changes which lookups stay indexed.
	private String queryUserId;
	private String optUserId;
	
	public String getNetworkId() {
		return networkId;
	}
	public void setNetworkId(String networkId) {
		this.networkId = networkId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getWorkNum() {
		return workNum;
	}
	public void setWorkNum(String workNum) {
		this.workNum = workNum;
	}
	public String getDeptFullPath() {
		return deptFullPath;
	}
	public void setDeptFullPath(String deptFullPath) {
		this.deptFullPath = deptFullPath;
	}
	public String getOrg() {
		return org;
	}
	public void setOrg(String org) {
		this.org = org;
	}
	
	public String getFirstDept() {
		return firstDept;
	}
	public void setFirstDept(String firstDept) {
		this.firstDept = firstDept;
	}
	public String getSecondDept() {
		return secondDept;
	}
	public void setSecondDept(String secondDept) {
		this.secondDept = secondDept;
	}
	public int getStandardWorkDay() {
		return standardWorkDay;
	}
	public void setStandardWorkDay(int standardWorkDay) {
		this.standardWorkDay = standardWorkDay;
	}
	public int getLateLessThanThirty() {
		return lateLessThanThirty;
	}
	public void setLateLessThanThirty(int lateLessThanThirty) {
		this.lateLessThanThirty = lateLessThanThirty;
	}
	public int getLateMoreThanThirty() {
		return lateMoreThanThirty;
	}
	public void setLateMoreThanThirty(int lateMoreThanThirty) {
		this.lateMoreThanThirty = lateMoreThanThirty;
	}
	public int getLateTotalTimes() {
		return lateTotalTimes;
	}
	// Stores the total as given; it is not recomputed from lateLessThanThirty and
	// lateMoreThanThirty, so whoever sets either part must also set this one, e.g. 3 short and 2
	// long latenesses give 5.
	public void setLateTotalTimes(int lateTotalTimes) {
		this.lateTotalTimes = lateTotalTimes;
	}
	public int getLeaveEarlyTimes() {
		return leaveEarlyTimes;
	}
	public void setLeaveEarlyTimes(int leaveEarlyTimes) {
		this.leaveEarlyTimes = leaveEarlyTimes;
	}
	public float getAbsenceTimes() {
		return absenceTimes;
	}
	public void setAbsenceTimes(float absenceTimes) {
		this.absenceTimes = absenceTimes;
	}
	public float getNotWorkTimes() {
		return notWorkTimes;
	}
	public void setNotWorkTimes(float notWorkTimes) {
		this.notWorkTimes = notWorkTimes;
	}
	public float getRestTimes() {
		return restTimes;
	}
	public void setRestTimes(float restTimes) {
		this.restTimes = restTimes;
	}
	public float getTotalWorkLong() {
		return totalWorkLong;
	}
	// Per the field comments this figure is in hours while totalStdWorkLong is in minutes, so
	// convert before comparing them, e.g. 160 hours is 9600 minutes against a target of 8 × 60 ×
	// 22 = 10560.
	public void setTotalWorkLong(float totalWorkLong) {
		this.totalWorkLong = totalWorkLong;
	}
	public float getTotalStdWorkLong() {
		return totalStdWorkLong;
	}
	public void setTotalStdWorkLong(float totalStdWorkLong) {
		this.totalStdWorkLong = totalStdWorkLong;
	}
	public float getAvgWorkLongDay() {
		return avgWorkLongDay;
	}
	// Stored as passed in; the division by attended days happens in the caller, e.g. 176 hours
	// over 22 days gives 8.0, and with zero attended days the caller must choose the value because
	// nothing here divides.
	public void setAvgWorkLongDay(float avgWorkLongDay) {
		this.avgWorkLongDay = avgWorkLongDay;
	}
	public float getAttendanceRate() {
		return attendanceRate;
	}
	// Also stored as passed in; for example, 20 worked days against 22 planned days gives about
	// 0.909, and the caller decides whether a fraction or a percentage is kept.
	public void setAttendanceRate(float attendanceRate) {
		this.attendanceRate = attendanceRate;
	}
	public String getQueryUserId() {
		return queryUserId;
	}
	public void setQueryUserId(String queryUserId) {
		this.queryUserId = queryUserId;
	}
	public String getDeptLongPath() {
		return deptLongPath;
	}
	public void setDeptLongPath(String deptLongPath) {
		this.deptLongPath = deptLongPath;
	}
	public int getNoClockInRecord() {
		return noClockInRecord;
	}
	public void setNoClockInRecord(int noClockInRecord) {
		this.noClockInRecord = noClockInRecord;
	}
	public int getClockInNumbers() {
		return clockInNumbers;
	}
	public void setClockInNumbers(int clockInNumbers) {
		this.clockInNumbers = clockInNumbers;
	}
	public String getOptUserId() {
		return optUserId;
	}
	public void setOptUserId(String optUserId) {
		this.optUserId = optUserId;
	}
	
	

}
