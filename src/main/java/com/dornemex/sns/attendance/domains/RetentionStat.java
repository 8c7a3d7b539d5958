/*
 * Holds one retention statistics record: an app name, a type code, a stat date and a base date,
 * plus counts and two rates for users and personnel. It extends the framework's dynamic business
 * object and is tagged with the "stat" persistence unit. All values arrive through the setters or
 * the four-argument constructor, and nothing here computes the rates from the counts.
 */
package com.dornemex.sns.attendance.domains;

import com.dornemex.cbos.core.framework.dal.annotation.PersistenceUnit;
import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;

import java.util.Date;

@PersistenceUnit("stat")
public class RetentionStat extends AbstractDynaBObject{
	private static final long serialVersionUID = -2012473683499695871L;
	private String appName;
	/**
	 * Boxed, so it stays null after the no-argument constructor; the four-argument constructor
	 * autoboxes an int and so always sets it.
	 */
	private Integer type;
	private Date statDate;
	private Date baseDate;
	/*留存用户数*/
	private int retentionUsers;
	/*留存人员数*/
	private int retentionEmps;
	/*新增用户数*/
	private int addedUsers;
	/*新增人员数*/
	private int addedEmps;
	/*用户留存率*/
	private double retentionUsersRate;
	/*人员留存率*/
	private double retentionEmpsRate;
	

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Date getStatDate() {
		return statDate;
	}

	public void setStatDate(Date statDate) {
		this.statDate = statDate;
	}

	public Date getBaseDate() {
		return baseDate;
	}

	public void setBaseDate(Date baseDate) {
		this.baseDate = baseDate;
	}

	public int getRetentionUsers() {
		return retentionUsers;
	}

	public void setRetentionUsers(int retentionUsers) {
		this.retentionUsers = retentionUsers;
	}

	public int getRetentionEmps() {
		return retentionEmps;
	}

	public void setRetentionEmps(int retentionEmps) {
		this.retentionEmps = retentionEmps;
	}

	public int getAddedUsers() {
		return addedUsers;
	}

	public void setAddedUsers(int addedUsers) {
		this.addedUsers = addedUsers;
	}

	public int getAddedEmps() {
		return addedEmps;
	}

	public void setAddedEmps(int addedEmps) {
		this.addedEmps = addedEmps;
	}

	public double getRetentionUsersRate() {
		return retentionUsersRate;
	}

	public void setRetentionUsersRate(double retentionUsersRate) {
		this.retentionUsersRate = retentionUsersRate;
	}

	public double getRetentionEmpsRate() {
		return retentionEmpsRate;
	}

	public void setRetentionEmpsRate(double retentionEmpsRate) {
		this.retentionEmpsRate = retentionEmpsRate;
	}

	public RetentionStat() {
	}
	
	public RetentionStat(String appName,int type,Date statDate,Date baseDate) {
		this.appName = appName;
		this.type = type;
		this.statDate = statDate;
		this.baseDate = baseDate;
	}
	
	
}
