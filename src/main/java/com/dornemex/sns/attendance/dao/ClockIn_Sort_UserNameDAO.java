/*
 * Keeps ClockIn_Sort_UserName rows per networkId and id, with a paged list, a count, a delete and
 * a save.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.ClockIn_Sort_UserName;

import java.util.List;

public interface ClockIn_Sort_UserNameDAO extends BaseDAO<ClockIn_Sort_UserName> {

	/**
	 * Only the list takes category and boxed Integer paging. The count and delete use networkId
	 * and id alone.
	 */
	public List<ClockIn_Sort_UserName> findByNetworkIdAndOptUserId(
			String networkId, String id, String category ,Integer start, Integer limit);

	public long countByNetworkIdAndOptUserId(String networkId, String id);

	void delByNetworkIdAndOptUserId(String networkId, String id);

	void saveByNetworkIdAndOptUserId(ClockIn_Sort_UserName sort);
}
