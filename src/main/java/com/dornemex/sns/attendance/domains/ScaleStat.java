/*
 * Holds one scale statistics record for an app: content, user and personnel counts for a type
 * label over a date range, plus lauchDate. Like the other stat records it extends the framework's
 * dynamic business object under the "stat" persistence unit and does no computation of its own.
 */
package com.dornemex.sns.attendance.domains;

import com.dornemex.cbos.core.framework.dal.annotation.PersistenceUnit;
import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;

import java.util.Date;

@PersistenceUnit("stat")
public class ScaleStat extends AbstractDynaBObject {
	private static final long serialVersionUID = -736541747697142956L;
	private String appName;
	private int contents;
	private int users;
	private int emps;
	/**
	 * A String here, unlike the Integer type in RetentionStat.
	 */
	private String type;
	private Date beginDate;
	private Date endDate;
	private Date lauchDate;
	
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public int getContents() {
		return contents;
	}
	public void setContents(int contents) {
		this.contents = contents;
	}
	public int getUsers() {
		return users;
	}
	public void setUsers(int users) {
		this.users = users;
	}
	public int getEmps() {
		return emps;
	}
	public void setEmps(int emps) {
		this.emps = emps;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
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
	public Date getLauchDate() {
		return lauchDate;
	}
	public void setLauchDate(Date lauchDate) {
		this.lauchDate = lauchDate;
	}
	
	/**
	 * Dates are stored as given; nothing checks that beginDate precedes endDate.
	 */
	public ScaleStat(String appName,String type,Date beginDate,Date endDate) {
		this.appName = appName;
		this.type = type;
		this.beginDate = beginDate;
		this.endDate = endDate;
	}
	
	/**
	 * Leaves all three dates null and the counts at 0.
	 */
	public ScaleStat(String appName,String type) {
		this.appName = appName;
		this.type = type;
	}
	
	public ScaleStat(){
	}
}
