/*
 * Protected fields let subclasses read these values directly, and every value is a plain settable
 * property with no validation or defaults.
 */
package com.dornemex.sns.attendance.vo.queries;

/**
 * 
 * @description 查询条件基类：时间范围、分页和排序
 *
 */
public class BaseCriteria {

	protected String beginDate;

	protected String endDate;

	/**
	 * limit and start are 0 when unset, and nothing here keeps them non-negative.
	 */
	protected int limit;

	protected int start;

	protected String sort;

	/**
	 * Declares throws Exception although it only returns the field, so every caller must catch or
	 * declare a checked Exception.
	 */
	public String getBeginDate() throws Exception {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}
