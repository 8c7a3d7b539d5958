/*
 * Holds attendance figures for a department rather than a person: head count, how many were late,
 * how many fall into each average-working-hours band, how many have no clock-in record, and each
 * count's share of the department. Counts and their rates are separate fields filled by setters,
 * so nothing here keeps a rate in step with its count. The single index on networkId and optUserId
 * is built in the background and serves lookups by those two fields.
 */
package com.dornemex.sns.attendance.domains;

import com.google.code.morphia.annotations.Index;
import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;

@Index(value="networkId, optUserId", background=true)
public class ClockInStatisticsAnalyze extends AbstractDynaBObject{

	/**
	 * Kept fixed so serialized instances stay readable across field changes.
	 */
	private static final long serialVersionUID = -4849380945003199917L;
	private String networkId;
	private String userId;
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
	//部门人数
	private int deptNumbers;
	//迟到人数
	private int laterNumbers;
	//迟到人数占比
	private float laterRate;
	//平均工作时长小于8小时的人数
	private int avgWLLessEight;
	//平均工作时长小于8小时的人数占比
	private float avgWLLessEightRate;
	//平均工作时长大于8小于10的人数
	private int avgWLInEightToTen;
	//平均工作时长大于8小于10的人数占比
	private float avgWLInEightToTenRate;
	//平均工作时长大于10小时的人数
	private int avgWLBigTen;
	//平均工作时长大于10小时的人数占比
	private float avgWLBigTenRate;
	//未打卡记录的人数
	private int noClockInRecord;
	//未打卡记录的人数占比（%）
	private float noClockInRecordRate;
	//打卡总数
	private int clockInTotalNumbers;
	//查询对象(被查询人)UserId
	private String queryUserId;
	/**
	 * optUserId has no field comment; together with networkId it forms the class index, so queries
	 * filtering on both can use that index.
	 */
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
	public int getDeptNumbers() {
		return deptNumbers;
	}
	public void setDeptNumbers(int deptNumbers) {
		// This is the head count the rates are measured against; when it is 0 the caller decides
		// the rates, because no division happens here.
		this.deptNumbers = deptNumbers;
	}
	public int getLaterNumbers() {
		return laterNumbers;
	}
	public void setLaterNumbers(int laterNumbers) {
		this.laterNumbers = laterNumbers;
	}
	public float getLaterRate() {
		return laterRate;
	}
	public void setLaterRate(float laterRate) {
		// Stored as given, e.g. 3 late out of a deptNumbers of 20 gives 0.15 as a fraction or 15
		// as a percentage, whichever scale the caller uses.
		this.laterRate = laterRate;
	}
	public int getAvgWLLessEight() {
		return avgWLLessEight;
	}
	/**
	 * Each of the three band counts and its rate are set separately; putting a person in one band
	 * does not remove them from another.
	 */
	public void setAvgWLLessEight(int avgWLLessEight) {
		this.avgWLLessEight = avgWLLessEight;
	}
	public float getAvgWLLessEightRate() {
		return avgWLLessEightRate;
	}
	public void setAvgWLLessEightRate(float avgWLLessEightRate) {
		this.avgWLLessEightRate = avgWLLessEightRate;
	}
	public int getAvgWLInEightToTen() {
		return avgWLInEightToTen;
	}
	public void setAvgWLInEightToTen(int avgWLInEightToTen) {
		this.avgWLInEightToTen = avgWLInEightToTen;
	}
	public float getAvgWLInEightToTenRate() {
		return avgWLInEightToTenRate;
	}
	public void setAvgWLInEightToTenRate(float avgWLInEightToTenRate) {
		this.avgWLInEightToTenRate = avgWLInEightToTenRate;
	}
	public int getAvgWLBigTen() {
		return avgWLBigTen;
	}
	public void setAvgWLBigTen(int avgWLBigTen) {
		this.avgWLBigTen = avgWLBigTen;
	}
	public float getAvgWLBigTenRate() {
		return avgWLBigTenRate;
	}
	public void setAvgWLBigTenRate(float avgWLBigTenRate) {
		this.avgWLBigTenRate = avgWLBigTenRate;
	}
	public int getNoClockInRecord() {
		return noClockInRecord;
	}
	public void setNoClockInRecord(int noClockInRecord) {
		this.noClockInRecord = noClockInRecord;
	}
	public float getNoClockInRecordRate() {
		return noClockInRecordRate;
	}
	/**
	 * The field comment marks this rate as a percentage, so 2 people without a record in a
	 * department of 20 is stored as 10, not 0.1.
	 */
	public void setNoClockInRecordRate(float noClockInRecordRate) {
		this.noClockInRecordRate = noClockInRecordRate;
	}
	public String getQueryUserId() {
		return queryUserId;
	}
	public void setQueryUserId(String queryUserId) {
		this.queryUserId = queryUserId;
	}
	public int getClockInTotalNumbers() {
		return clockInTotalNumbers;
	}
	public void setClockInTotalNumbers(int clockInTotalNumbers) {
		this.clockInTotalNumbers = clockInTotalNumbers;
	}
	/**
	 * @return the optUserId
	 */
	public String getOptUserId() {
		return optUserId;
	}
	/**
	 * @param optUserId the optUserId to set
	 */
	public void setOptUserId(String optUserId) {
		this.optUserId = optUserId;
	}
	
	
}
