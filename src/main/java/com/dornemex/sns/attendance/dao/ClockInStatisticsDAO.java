/*
 * Manages ClockInStatistics records per operating user with a paged list, a count and a bulk
 * delete keyed by networkId.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.ClockInStatistics;

import java.util.List;

public interface ClockInStatisticsDAO extends BaseDAO<ClockInStatistics> {

	public List<ClockInStatistics> findStatisticsRecordsByOptUserId(String categoryId, String optionUserId, String keyword, String status, int start, int limit);

	/**
	 * Takes the same categoryId, user and status as the finder but no keyword, so a keyword search
	 * and this total can differ.
	 */
	public long countStatisticsRecordsByOptUserId(String categoryId, String optionUserId, String status);

    public void deleteStatisticsRecordsByNetWorkIdAndOptUserId(String networkId, String id);
	
}
