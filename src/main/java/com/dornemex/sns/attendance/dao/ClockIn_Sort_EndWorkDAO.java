/*
 * Keeps ClockIn_Sort_EndWork rows per networkId and id, with a paged list, a count, a delete and a
 * save.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.ClockIn_Sort_EndWork;

import java.util.List;

public interface ClockIn_Sort_EndWorkDAO extends BaseDAO<ClockIn_Sort_EndWork> {

	/**
	 * Only the list takes category and boxed Integer paging. The count and delete use networkId
	 * and id alone.
	 */
	public List<ClockIn_Sort_EndWork> findByNetworkIdAndOptUserId(String networkId, String id, String category, Integer start, Integer limit);

    public long countByNetworkIdAndOptUserId(String networkId, String id);

    public void delByNetworkIdAndOptUserId(String networkId, String id);

    public void saveByNetworkIdAndOptUserId(ClockIn_Sort_EndWork sort);
}
