/*
 * Records one clock-in that did not succeed for a user in a network: which clock-in it was, when
 * it was made and when it was stored, the attendance setting it was checked against, two checks
 * kept as nullable flags, and an error message. The report date-range fields are marked transient,
 * so they are carried in memory only and are not stored with the record.
 */
package com.dornemex.sns.attendance.domains;

import com.google.code.morphia.annotations.Transient;
import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;

import java.util.Date;

public class ClockInUserFailed extends AbstractDynaBObject{
	
	private static final long serialVersionUID = 8302352193709804407L;
	/**
	 * 用户id 
	 */
	private String userId;
	private String networkId;
	/**
	 * 打卡记录ID 
	 */
	private String clockInId;
	/**
	 * 创建打卡记录信息时间
	 */
	private Date createTime;
	/**
	 * 此用户的打卡时间
	 */
	private Date clockInTime;
	private AttendanceSet attendanceSet;
	/**
	 *  打卡时间是否打卡班次时段内
	 */
	private Boolean isEffectiveTime;
	/**
	 * 是否有打卡位置
	 */
	private Boolean hasPosition;
	
	private String errorMessage;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getNetworkId() {
		return networkId;
	}
	public void setNetworkId(String networkId) {
		this.networkId = networkId;
	}
	public String getClockInId() {
		return clockInId;
	}
	public void setClockInId(String clockInId) {
		this.clockInId = clockInId;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Date getClockInTime() {
		return clockInTime;
	}
	public void setClockInTime(Date clockInTime) {
		this.clockInTime = clockInTime;
	}
	public AttendanceSet getAttendanceSet() {
		return attendanceSet;
	}
	public void setAttendanceSet(AttendanceSet attendanceSet) {
		this.attendanceSet = attendanceSet;
	}
	/**
	 * Boolean rather than boolean, so these flags can be null when a check was not recorded;
	 * unboxing a null into a boolean throws NullPointerException.
	 */
	public Boolean getIsEffectiveTime() {
		return isEffectiveTime;
	}
	public void setIsEffectiveTime(Boolean isEffectiveTime) {
		this.isEffectiveTime = isEffectiveTime;
	}
	public Boolean getHasPosition() {
		return hasPosition;
	}
	public void setHasPosition(Boolean hasPosition) {
		this.hasPosition = hasPosition;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	/**统计生成报表*/
	@Transient
	private Date beginDate;
	/**
	 * Like beginDate, this field is ignored by Morphia when saving and loading, so a record read
	 * back has both dates null until they are set again.
	 */
	@Transient
	private Date endDate;
	public Date getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
