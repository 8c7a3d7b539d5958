/*
 * Holds a network's working-day configuration: a set of Weekends days, two lists of ExcludeDay
 * entries named excludeDays and otherDays, and creator and update audit fields. Unlike the stat
 * records it carries no persistence unit annotation. Collections start empty and non-null, and
 * each getter hands back the live collection.
 */
package com.dornemex.sns.attendance.domains;

import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WorkingDaySetting extends AbstractDynaBObject {
	private static final long serialVersionUID = -6651140529537811082L;
	private String networkId;
	private String creator;
	private String updator;
	private Date createDate;
	private Date updateDate;

	/**
	 * A HashSet, so a day appears at most once and iteration order is not MON to SUN.
	 */
	private Set<Weekends> weekends = new HashSet<>();
	private List<ExcludeDay> excludeDays = new ArrayList<>(10);
	private List<ExcludeDay> otherDays = new ArrayList<>(10);

	public WorkingDaySetting() {}

	public WorkingDaySetting(String networkId) {
		this.networkId = networkId;
	}

	/**
	 * Passing true fills the set with MON to FRI, five days, leaving SAT and SUN out; false leaves
	 * it empty, as the other constructors do.
	 */
	public WorkingDaySetting(boolean initWeekends) {
		if (initWeekends) {
			this.weekends.add(Weekends.MON);
			this.weekends.add(Weekends.TUE);
			this.weekends.add(Weekends.WED);
			this.weekends.add(Weekends.THU);
			this.weekends.add(Weekends.FRI);
		}
	}

	public String getNetworkId() {
		return networkId;
	}

	public void setNetworkId(String networkId) {
		this.networkId = networkId;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getUpdator() {
		return updator;
	}

	public void setUpdator(String updator) {
		this.updator = updator;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public Set<Weekends> getWeekends() {
		return weekends;
	}

	/**
	 * Replaces the reference; passing null makes later getWeekends calls return null.
	 */
	public void setWeekends(Set<Weekends> weekends) {
		this.weekends = weekends;
	}

	public List<ExcludeDay> getExcludeDays() {
		return excludeDays;
	}

	public void setExcludeDays(List<ExcludeDay> excludeDays) {
		this.excludeDays = excludeDays;
	}

	public List<ExcludeDay> getOtherDays() {
		return otherDays;
	}

	public void setOtherDays(List<ExcludeDay> otherDays) {
		this.otherDays = otherDays;
	}
}
