/*
 * Keeps ClockIn_Sort_ConfirmStatus rows per networkId and id, with a paged list, a count, a delete
 * and a save keyed the same way.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.ClockIn_Sort_ConfirmStatus;

import java.util.List;

public interface ClockIn_Sort_ConfirmStatusDAO extends BaseDAO<ClockIn_Sort_ConfirmStatus> {

	/**
	 * Only the list takes category and boxed Integer start and limit. The count and delete are
	 * scoped by networkId and id alone.
	 */
	public List<ClockIn_Sort_ConfirmStatus> findByNetworkIdAndOptUserId(String networkId, String id, String category, Integer start, Integer limit);

    public long countByNetworkIdAndOptUserId(String networkId, String id);

    public void delByNetworkIdAndOptUserId(String networkId, String id);

    public void saveByNetworkIdAndOptUserId(ClockIn_Sort_ConfirmStatus sort);
}
