/*
 * Holds one attendance record for a single user on a single day within a network, mapped to a
 * document store through Morphia annotations and the AbstractDynaBObject base. It keeps clock-in
 * and clock-out times, position names, coordinates, department data, worked hours and a set of
 * exception states. Most members are plain accessors, but setWorkLong also derives the enoughHours
 * flag from a shared threshold constant. The two fields marked Transient exist only in memory and
 * are not written with the record.
 */
package com.dornemex.sns.attendance.domains;

import com.google.code.morphia.annotations.Embedded;
import com.google.code.morphia.annotations.Index;
import com.google.code.morphia.annotations.Indexes;
import com.google.code.morphia.annotations.Transient;
import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;
import com.dornemex.sns.attendance.constants.AttendanceConstant;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Every index here is built in the background. The unique index on networkId, userId and day lets
 * the store reject a second record for the same user, network and day. A leading minus sorts
 * startWork in descending order.
 */
@Indexes({
  @Index(value="networkId,-startWork,day", background=true),
  @Index(value="networkId,userId,-startWork,day", background=true),
  @Index(value="networkId,workLong,day", background=true),
  @Index(value="networkId,userId,startWork", background=true),
  @Index(value="networkId,userId,day",unique=true, background=true)
})
public class ClockInUser extends AbstractDynaBObject {

	// Changing this value makes instances serialized under the old value fail to deserialize.
	private static final long serialVersionUID = 1792378397322580766L;
	private String networkId;
	private String userId;
	
	// Part of the unique key with networkId and userId, so two records whose day values differ are
	// both allowed even if they fall on the same calendar date.
	private Date day;
	private String userName;
	private String email;
	/**
	 * 用户部门全路径id
	 */
	private String deptLongPath;
	/**
	 * 用户部门全路径名称
	 */
	private String deptFullPath;
	private String department;
	/**
	 * 某一天的上班部门id
	 */
	private String deptId;
	
	/**
	 * 原始时间
	 */
	private Date startWork;
	private String startPositionName;
	/**
	 * 原始时间
	 */
	private Date endWork;
	private String endPositionName;
	/**
	 * 用户职位
	 */
	private String startPositionNameDetail;
	/**
	 * 用户职位
	 */
	private String endPositionNameDetail;
	
	/**
	 * 小时
	 */
	private float workLong;
	/**
	 * 打卡状态，见{@link AttendanceStatus}
	 */
	private int status;
	// Not persisted, so it is false on every record loaded from the store until setStartOrEnd is
	// called.
	@Transient
	private boolean isStartOrEnd;
	
	/**
	 * 是否满8小时
	 */
	private boolean enoughHours;
	
	private String address;
	
	// Primitive doubles default to 0.0, so a record that never had coordinates set cannot be told
	// apart from one recorded at 0.0.
	private double startClockInlng;
	private double startClockInlat;
	private double endClockInlng;
	private double endClockInlat;
	
	private String photoIds;
	
	/**
	 * 例外情况说明
	 */
	private Set<ExceptionState> exceptionStates = new HashSet<ExceptionState>();
	
	/**
	 * 例外情况原因
	 */
	private String state;
	
	
	// Not persisted, and independent of workLong: setting it never changes enoughHours.
	@Transient
	private float efficientWorkLong;
	
	/**
	 * 名称拼音
	 */
	@Embedded
	private PinYinProperty userNamePin;
	
	public double getStartClockInlng() {
		return startClockInlng;
	}

	public void setStartClockInlng(double startClockInlng) {
		this.startClockInlng = startClockInlng;
	}

	public double getStartClockInlat() {
		return startClockInlat;
	}

	public void setStartClockInlat(double startClockInlat) {
		this.startClockInlat = startClockInlat;
	}

	public double getEndClockInlng() {
		return endClockInlng;
	}

	public void setEndClockInlng(double endClockInlng) {
		this.endClockInlng = endClockInlng;
	}

	public double getEndClockInlat() {
		return endClockInlat;
	}
	
	public void setEndClockInlat(double endClockInlat) {
		this.endClockInlat = endClockInlat;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public PinYinProperty getUserNamePin() {
		return userNamePin;
	}

	public void setUserNamePin(PinYinProperty userNamePin) {
		this.userNamePin = userNamePin;
	}
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getDeptLongPath() {
		return deptLongPath;
	}

	public void setDeptLongPath(String deptLongPath) {
		this.deptLongPath = deptLongPath;
	}
	
	public String getDeptFullPath() {
		return deptFullPath;
	}

	public void setDeptFullPath(String deptFullPath) {
		this.deptFullPath = deptFullPath;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public boolean isEnoughHours() {
		return enoughHours;
	}

	// Sets the flag directly, so it can disagree with workLong; any later setWorkLong call
	// overwrites it, so call this after setWorkLong if an override must stick.
	public void setEnoughHours(boolean enoughHours) {
		this.enoughHours = enoughHours;
	}

	public String getStartPositionNameDetail() {
		return startPositionNameDetail;
	}

	public void setStartPositionNameDetail(String startPositionNameDetail) {
		this.startPositionNameDetail = startPositionNameDetail;
	}

	public String getEndPositionNameDetail() {
		return endPositionNameDetail;
	}

	public void setEndPositionNameDetail(String endPositionNameDetail) {
		this.endPositionNameDetail = endPositionNameDetail;
	}

	public boolean isStartOrEnd() {
		return isStartOrEnd;
	}

	public void setStartOrEnd(boolean isStartOrEnd) {
		this.isStartOrEnd = isStartOrEnd;
	}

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
	// Returns the stored Date object itself, so mutating it changes this record.
	public Date getStartWork() {
		return startWork;
	}
	public void setStartWork(Date startWork) {
		this.startWork = startWork;
	}
	public Date getEndWork() {
		return endWork;
	}
	public void setEndWork(Date endWork) {
		this.endWork = endWork;
	}
	public float getWorkLong() {
		return workLong;
	}
	// Keeps enoughHours consistent with the hours value on every call.
	public void setWorkLong(float workLong) {
		this.workLong = workLong;
		// The comparison is inclusive: with a threshold of 8, a workLong of 7.5 yields false and
		// exactly 8.0 yields true.
		this.enoughHours = workLong >= AttendanceConstant.EFFICIENT_WORK_LONG;
	}
	public String getStartPositionName() {
		return startPositionName;
	}
	public void setStartPositionName(String startPositionName) {
		this.startPositionName = startPositionName;
	}
	public String getEndPositionName() {
		return endPositionName;
	}
	public void setEndPositionName(String endPositionName) {
		this.endPositionName = endPositionName;
	}
	public Date getDay() {
		return day;
	}
	public void setDay(Date day) {
		this.day = day;
	}
	
	public int getStatus() {
		return status;
	}
	// Any int is accepted without validation.
	public void setStatus(int status) {
		this.status = status;
	}
	
	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getPhotoIds() {
		return photoIds;
	}

	public void setPhotoIds(String photoIds) {
		this.photoIds = photoIds;
	}

	// Starts as an empty HashSet, so it is non-null unless setExceptionStates was given null. The
	// live set is returned, so callers that add to it change the record, and duplicates are
	// removed according to how ExceptionState defines equals and hashCode.
	public Set<ExceptionState> getExceptionStates() {
		return exceptionStates;
	}

	// Replaces the set reference, so later changes the caller makes to the passed set also change
	// this record.
	public void setExceptionStates(Set<ExceptionState> excModule) {
		this.exceptionStates = excModule;
	}

	public String getState() {
		return state;
	}

	public void setState(String excState) {
		this.state = excState;
	}

	public float getEfficientWorkLong() {
		return efficientWorkLong;
	}

	public void setEfficientWorkLong(float efficientWorkLong) {
		this.efficientWorkLong = efficientWorkLong;
	}
	
	

}
