/*
 * Keeps a user's clock-in reminder settings within a network: strings for the start-of-work and
 * end-of-work reminders, two flags for whether the start and end reminders apply, a flag for each
 * weekday, and creation and update times. Every value is set from outside. All booleans start
 * false, so a new instance reminds on no day until the flags are set, and the times stay null
 * until the caller fills them.
 */
package com.dornemex.sns.attendance.domains;

import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;

import java.util.Date;

public class ClockInUserRemind extends AbstractDynaBObject{

	private static final long serialVersionUID = 6785878679226937831L;
	private String userId;
	private String networkId;
	/**
	 * These strings are stored as given; no format is checked here.
	 */
	private String startWorkRemind;
	private String endWorkRemind;
	/**
	 * true 在上班日范围内 
	 */
	private boolean startIsRemind;
	/**
	 * true 在下班日范围内 
	 */
	private boolean endIsRemind;
	
	
	/**
	 * The accessors for these weekday fields use the boolean bean form, so the bean property is
	 * remindInMon while the field is isRemindInMon; code that maps by field and code that maps by
	 * property see different names.
	 */
	private boolean isRemindInMon;
	private boolean isRemindInTues;
	private boolean isRemindInWednes;
	private boolean isRemindInThrus;
	private boolean isRemindInFri;
	private boolean isRemindInSatur;
	private boolean isRemindInSun;
	
	private Date createTime;
	private Date updateTime;
	
	
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	/**
	 * No setter here refreshes updateTime, so changing a weekday flag leaves it as it was.
	 */
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	public boolean isRemindInMon() {
		return isRemindInMon;
	}
	public void setRemindInMon(boolean isRemindInMon) {
		this.isRemindInMon = isRemindInMon;
	}
	public boolean isRemindInTues() {
		return isRemindInTues;
	}
	public void setRemindInTues(boolean isRemindInTues) {
		this.isRemindInTues = isRemindInTues;
	}
	public boolean isRemindInWednes() {
		return isRemindInWednes;
	}
	public void setRemindInWednes(boolean isRemindInWednes) {
		this.isRemindInWednes = isRemindInWednes;
	}
	public boolean isRemindInThrus() {
		return isRemindInThrus;
	}
	public void setRemindInThrus(boolean isRemindInThrus) {
		this.isRemindInThrus = isRemindInThrus;
	}
	public boolean isRemindInFri() {
		return isRemindInFri;
	}
	public void setRemindInFri(boolean isRemindInFri) {
		this.isRemindInFri = isRemindInFri;
	}
	public boolean isRemindInSatur() {
		return isRemindInSatur;
	}
	public void setRemindInSatur(boolean isRemindInSatur) {
		this.isRemindInSatur = isRemindInSatur;
	}
	public boolean isRemindInSun() {
		return isRemindInSun;
	}
	public void setRemindInSun(boolean isRemindInSun) {
		this.isRemindInSun = isRemindInSun;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getNetworkId() {
		return networkId;
	}
	
	public String getStartWorkRemind() {
		return startWorkRemind;
	}
	public void setStartWorkRemind(String startWorkRemind) {
		this.startWorkRemind = startWorkRemind;
	}
	public String getEndWorkRemind() {
		return endWorkRemind;
	}
	public void setEndWorkRemind(String endWorkRemind) {
		this.endWorkRemind = endWorkRemind;
	}
	public void setNetworkId(String networkId) {
		this.networkId = networkId;
	}
	public boolean isStartIsRemind() {
		return startIsRemind;
	}
	public void setStartIsRemind(boolean startIsRemind) {
		this.startIsRemind = startIsRemind;
	}
	public boolean isEndIsRemind() {
		return endIsRemind;
	}
	public void setEndIsRemind(boolean endIsRemind) {
		this.endIsRemind = endIsRemind;
	}
}
