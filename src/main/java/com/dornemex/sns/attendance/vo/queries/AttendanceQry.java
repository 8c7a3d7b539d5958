/*
 * Mutable holder for attendance query criteria, filled through one of the overloaded constructors
 * and then adjusted with setters before a caller reads it. Sorting, paging offset and row count
 * each pair a value with a boolean switch, and getProcessSort, getProcessStart and getProcessLimit
 * return the value only when its switch is on. Otherwise they return null, -1 or 0. The output
 * stream and CSV writer are only carried along for the caller, and the remaining list and path
 * fields are plain storage that nothing in this class reads.
 */
package com.dornemex.sns.attendance.vo.queries;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.List;

/**
 * 考勤查询条件类
 * 
 *
 */
public class AttendanceQry {
	/**
	 * 网络id
	 */
	private String networkId;

	/**
	 * 用户id
	 */
	private String userId;

	private String state;

	/**
	 * 开始时间
	 */
	private Date qryStartDay;

	/**
	 * 结束时间
	 */
	private Date qryEndDay;

	/**
	 * 异常情况
	 */
	private int status;

	/**
	 * 查询类型
	 */
	private String sort;

	/**
	 * 数据起始位置
	 */
	private int start;

	/**
	 * 数据显示条数
	 */
	private int limit;

	/**
	 * 查询者的userid
	 */
	private String queryUserId;

	/**
	 * userIds, deptLongPath, deptFullPath and deptIds are only stored and returned here; no logic
	 * in this class reads them.
	 */
	private List<String> userIds;

	private String deptLongPath;

	private String deptFullPath;

	/**
	 * isSort, isLimit and isStart default to false, so a fresh query applies no sort, offset or
	 * row count until the matching boolean setter is called.
	 */
	private boolean isSort;

	private boolean isLimit;

	private boolean isStart;
	
	/**
	 * With no access modifier, same-package code can read or change this flag directly as well as
	 * through isExport/setExport.
	 */
	boolean isExport;
	
	private boolean isLimitAPI;
	
	private int qryparam;
	
	/**
	 * out and csvwriter are only stored and returned; this class never writes to, flushes or
	 * closes them, so the code that sets them is responsible for them.
	 */
	private OutputStream out;
	
	private OutputStreamWriter csvwriter;
	
	



	private boolean isIncludeChild;
	
	
	public boolean isIncludeChild() {
		return isIncludeChild;
	}

	public void setIncludeChild(boolean isIncludeChild) {
		this.isIncludeChild = isIncludeChild;
	}

	
	public OutputStreamWriter getCsvwriter() {
		return csvwriter;
	}

	public void setCsvwriter(OutputStreamWriter csvwriter) {
		this.csvwriter = csvwriter;
	}

	public OutputStream getOut() {
		return out;
	}

	public void setOut(OutputStream out) {
		this.out = out;
	}

	public int getQryparam() {
		return qryparam;
	}

	public void setQryparam(int qryparam) {
		this.qryparam = qryparam;
	}

	public boolean isLimitAPI() {
		return isLimitAPI;
	}

	public void setLimitAPI(boolean isLimitAPI) {
		this.isLimitAPI = isLimitAPI;
	}

	public boolean isExport() {
		return isExport;
	}

	public void setExport(boolean isExport) {
		this.isExport = isExport;
	}

	public String getDeptFullPath() {
		return deptFullPath;
	}

	public void setDeptFullPath(String deptFullPath) {
		this.deptFullPath = deptFullPath;
	}

	public String getDeptLongPath() {
		return deptLongPath;
	}

	public void setDeptLongPath(String deptLongPath) {
		this.deptLongPath = deptLongPath;
	}

	public List<String> getUserIds() {
		return userIds;
	}

	public void setUserIds(List<String> userIds) {
		this.userIds = userIds;
	}

	public boolean isLimit() {
		return isLimit;
	}

	/**
	 * setLimit, setStart and setSort are each overloaded: the boolean version sets the switch and
	 * the other sets the value, and a getProcess method needs both calls to pass the value on.
	 */
	public void setLimit(boolean isLimit) {
		this.isLimit = isLimit;
	}

	public boolean isStart() {
		return isStart;
	}

	public void setStart(boolean isStart) {
		this.isStart = isStart;
	}

	public boolean isSort() {
		return isSort;
	}

	public void setSort(boolean isSort) {
		this.isSort = isSort;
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

	public Date getQryStartDay() {
		return qryStartDay;
	}

	public void setQryStartDay(Date qryStartDay) {
		this.qryStartDay = qryStartDay;
	}

	public Date getQryEndDay() {
		return qryEndDay;
	}

	public void setQryEndDay(Date qryEndDay) {
		this.qryEndDay = qryEndDay;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public String getQueryUserId() {
		return queryUserId;
	}

	public void setQueryUserId(String queryUserId) {
		this.queryUserId = queryUserId;
	}

	/**
	 * No no-argument constructor exists, so every instance comes from one of these; any field a
	 * constructor skips keeps its Java default (null, 0 or false).
	 */
	public AttendanceQry(String networkId, String userId, Date qryStartDay, Date qryEndDay, int status) {
		this.networkId = networkId;
		this.userId = userId;
		this.qryStartDay = qryStartDay;
		this.qryEndDay = qryEndDay;
		this.status = status;
	}

	public AttendanceQry(String networkId, String userId, Date qryStartDay, Date qryEndDay) {
		this.networkId = networkId;
		this.userId = userId;
		this.qryStartDay = qryStartDay;
		this.qryEndDay = qryEndDay;
	}

	public AttendanceQry(String networkId, String userId, Date qryStartDay, Date qryEndDay, int status, String sort, int start,
			int limit) {
		this.networkId = networkId;
		this.userId = userId;
		this.qryStartDay = qryStartDay;
		this.qryEndDay = qryEndDay;
		this.status = status;
		this.sort = sort;
		this.start = start;
		this.limit = limit;
	}

	/**
	 * The second String is stored as deptFullPath, not userId, so userId stays null here; the
	 * eight-argument constructor above takes userId in the same slot.
	 */
	public AttendanceQry(String networkId, String deptFullPath, Date qryStartDay, Date qryEndDay, int status, String sort, int start,
			int limit, String queryUserId) {
		this.networkId = networkId;
		this.deptFullPath = deptFullPath;
		this.qryStartDay = qryStartDay;
		this.qryEndDay = qryEndDay;
		this.status = status;
		this.sort = sort;
		this.start = start;
		this.limit = limit;
		this.queryUserId = queryUserId;
	}

	/**
	 * Same as the previous constructor without status, which therefore stays 0.
	 */
	public AttendanceQry(String networkId, String deptFullPath, Date qryStartDay, Date qryEndDay, String sort, int start, int limit,
			String queryUserId) {
		this.networkId = networkId;
		this.deptFullPath = deptFullPath;
		this.qryStartDay = qryStartDay;
		this.qryEndDay = qryEndDay;
		this.sort = sort;
		this.start = start;
		this.limit = limit;
		this.queryUserId = queryUserId;
	}

	/**
	 * Only the start day is set, so qryEndDay stays null.
	 */
	public AttendanceQry(String networkId, String userId, Date qryStartDay, int status, String sort, int start, int limit) {
		this.networkId = networkId;
		this.userId = userId;
		this.qryStartDay = qryStartDay;
		this.status = status;
		this.sort = sort;
		this.start = start;
		this.limit = limit;
	}

	/**
	 * For example, sort set with isSort false yields null, so no ordering is passed on.
	 */
	public String getProcessSort() {

		return isSort() ? getSort() : null;
	}

	/**
	 * -1 marks "no offset": with start 40, isStart false gives -1 and true gives 40.
	 */
	public int getProcessStart() {
		return isStart ? getStart() : -1;
	}

	/**
	 * 0 marks "no row count": with limit 20, isLimit false gives 0 and true gives 20.
	 */
	public int getProcessLimit() {
		return isLimit() ? getLimit() : 0;
	}

	public List<String> getDeptIds() {
		return deptIds;
	}

	public void setDeptIds(List<String> deptIds) {
		this.deptIds = deptIds;
	}

	private List<String> deptIds;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
	
	
}
