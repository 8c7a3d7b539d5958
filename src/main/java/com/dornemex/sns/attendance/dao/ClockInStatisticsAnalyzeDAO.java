/*
 * Manages ClockInStatisticsAnalyze records per operating user with a paged list, a matching count
 * and a bulk delete.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.ClockInStatisticsAnalyze;

import java.util.List;

public interface ClockInStatisticsAnalyzeDAO extends BaseDAO<ClockInStatisticsAnalyze> {

	/**
	 * Scoped by categoryId and narrowed by fileId. The count takes no fileId, and the delete is
	 * keyed by networkId instead of categoryId.
	 */
	public List<ClockInStatisticsAnalyze> findSttsAndAnalyzeRecordsByOptUserId(String categoryId,String optionUserId,String fileId,
																			   int start, int limit);

	public long countSttsAndAnalyzeRecordsByOptUserId(String categoryId,String optionUserId);

    public void deleteSttsAndAnalyzeRecordsByNetWorkIdAndOptId(String networkId, String optionUserId);
	
}
