/*
 * Carries one attendance query through a chain of interceptors and holds both the request
 * parameters and the results the interceptors pass to one another. The constructor sets the query
 * fields, which are only read afterward. Total, details, the department filters, the view name and
 * the output objects have setters, so one interceptor can leave data for a later one. The chain
 * moves forward only when an interceptor calls next, which takes the following interceptor from a
 * shared ListIterator and hands it this context. When the iterator runs out, the call simply
 * returns and the chain ends.
 */
package com.dornemex.sns.attendance.interceptor;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class DefaultInvcationContext implements InvcationContext {
	String networkId;
	String userId ;
	int qry ;
	Date from ;
	Date to;
	boolean extra;
	
	String queryUserId;
	int  status;
	String sort;
	int page_index;
	int limit;
	
	/**
	 * Record count set before paging; the custom report skips fetching rows entirely when it is
	 * zero.
	 */
	long total ;
	/**
	 * View name that interceptors compare against, such as "customReport", to decide whether to
	 * act.
	 */
	String view_str ;
	List<Map<String, Object>> details = null;
	
	//统计方式为 组织或者部门的时候传递人员信息
	List<String> members ;
	//统计方式为部门的时候传递部门信息
	List<String> deptIds ;
	/**
	 * The constructor does not set the department scope fields, so they stay null or false until
	 * their setters are called.
	 */
	boolean isIncludeChild;
	String deptFullPath;
	String deptLongPath;

	boolean isExport;
	
	/**
	 * Set after an export has written its rows, so later code can reach the same writer.
	 */
	OutputStreamWriter csvwriter;
	OutputStream outputStream;
	XSSFWorkbook book;
	boolean isMessyCode;//是否可能乱码
	
	@Override
	public OutputStream getOutputStream() {
		return outputStream;
	}
	@Override
	public void setOutputStream(OutputStream outputStream) {
		this.outputStream = outputStream;
	}
	@Override
	public OutputStreamWriter getCsvwriter() {
		return csvwriter;
	}
	@Override
	public void setCsvwriter(OutputStreamWriter csvwriter) {
		this.csvwriter = csvwriter;
	}
	@Override
	public boolean isExport() {
		return isExport;
	}
	@Override
	public void setExport(boolean isExport) {
		this.isExport = isExport;
	}
	@Override
	public String getDeptFullPath() {
		return deptFullPath;
	}
	@Override
	public void setDeptFullPath(String deptFullPath) {
		this.deptFullPath = deptFullPath;
	}
	@Override
	public String getDeptLongPath() {
		return deptLongPath;
	}
	@Override
	public void setDeptLongPath(String deptLongPath) {
		this.deptLongPath = deptLongPath;
	}
	@Override
	public boolean isIncludeChild() {
		return isIncludeChild;
	}
	@Override
	public void setIncludeChild(boolean isIncludeChild) {
		this.isIncludeChild = isIncludeChild;
	}
	@Override
	public List<String> getMembers() {
		return members;
	}
	@Override
	public void setMembers(List<String> members) {
		this.members = members;
	}
	@Override
	public int getQry() {
		return qry;
	}
	@Override
	public String getUserId() {
		return userId;
	}
	@Override
	public long getTotal() {
		return total;
	}
	@Override
	public void setTotal(long total) {
		this.total = total;
	}
	@Override
	public String getView_str() {
		return view_str;
	}
	@Override
	public void setView_str(String view_str) {
		this.view_str = view_str;
	}
	@Override
	public List<Map<String, Object>> getDetails() {
		return details;
	}
	@Override
	public void setDetails(List<Map<String, Object>> details) {
		this.details = details;
	}
	@Override
	public String getNetworkId() {
		return networkId;
	}
	@Override
	public Date getFrom() {
		return from;
	}
	@Override
	public Date getTo() {
		return to;
	}
	@Override
	public boolean isExtra() {
		return extra;
	}
	@Override
	public String getQueryUserId() {
		return queryUserId;
	}
	@Override
	public String getSort() {
		return sort;
	}
	@Override
	public int getStatus() {
		return status;
	}
	@Override
	public int getPage_index() {
		return page_index;
	}
	@Override
	public int getLimit() {
		return limit;
	}
	@Override
	public List<String> getDeptIds() {
		return deptIds;
	}
	@Override
	public void setDeptIds(List<String> deptIds) {
		this.deptIds = deptIds;
	}
	/**
	 * The iterator is consumed as the chain runs, so a context walks its chain only once; a second
	 * pass would find no interceptors left.
	 */
	private ListIterator<Intceptor> intceptors;
	public DefaultInvcationContext(String networkId, String userId, int qry, Date from, Date to, boolean extra,
			String queryUserId, int status, String sort, int page_index, int limit,ListIterator<Intceptor> intceptors) {
		this.networkId = networkId;
		this.userId = userId;
		this.qry = qry;
		this.from = from;
		this.to = to;
		this.extra = extra;
		this.queryUserId = queryUserId;
		this.status = status;
		this.sort = sort;
		this.page_index = page_index;
		this.limit = limit;
		this.intceptors = intceptors;
	}

	/**
	 * 调用下一个拦截器
	 * @param context 上下文
	 */
	@Override
	public void next(InvcationContext context) {
		// An empty or exhausted iterator ends the chain without any error.
		if (intceptors.hasNext()) {
			Intceptor intceptor = intceptors.next();
			// Passes this rather than the argument, so each interceptor works on this same context
			// object whatever was passed in.
			intceptor.next(this);
		}
	}
}
