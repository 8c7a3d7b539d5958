/*
 * Reads, counts, deletes and saves clock-in sort/creation-time records belonging to one operating
 * user within a network. The list query supports an optional sort expression and paging, and
 * prefers secondary reads. Count and delete use the same networkId and optUserId equality filter
 * as the list, so they cover exactly the records it pages through.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.ClockIn_Sort_CreatTimeDAO;
import com.dornemex.sns.attendance.domains.ClockIn_Sort_CreatTime;
import com.mongodb.ReadPreference;

import java.util.List;

import org.apache.cxf.common.util.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class ClockIn_Sort_CreatTimeDAOImpl extends BaseDAOImpl<ClockIn_Sort_CreatTime> implements ClockIn_Sort_CreatTimeDAO{

	@Override
	public List<ClockIn_Sort_CreatTime> findByNetworkIdAndOptUserId(
			String networkId, String optUserId, String sort, Integer start,
			Integer limit) {
		CriteriaQuery<ClockIn_Sort_CreatTime> query = super.getQuery();
		query.field("networkId").equal(networkId);
		query.field("optUserId").equal(optUserId);
		// sort is passed unchanged to the query's order call. A null or empty value leaves the
		// order unspecified.
		if (!StringUtils.isEmpty(sort)) {
			query.order(sort);
		}
		// start and limit are unboxed for these comparisons, so both must be non-null. -1 disables
		// the offset and 0 disables the limit.
		if (start != -1) {
			query.offset(start);
		}
		if (limit != 0) {
			query.limit(limit);
		}
		// Reads may be served by a secondary, so a record just saved might not appear yet.
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().query(query).asList();
	}

	@Override
	public long countByNetworkIdAndOptUserId(String networkId, String optUserId) {
		CriteriaQuery<ClockIn_Sort_CreatTime> query = super.getQuery();
		query.field("networkId").equal(networkId);
		query.field("optUserId").equal(optUserId);
		// Uses the primary read preference of the base query, unlike the list query above.
		return super.getDAO().count(query);
	}

	@Override
	public void delByNetworkIdAndOptUserId(String networkId, String optUserId) {
		CriteriaQuery<ClockIn_Sort_CreatTime> query = super.getQuery();
		query.field("networkId").equal(networkId);
		query.field("optUserId").equal(optUserId);
		// Removes every record for this network and operating user, not just one.
		super.getDAO().delete(query);
		
	}

	@Override
	public void saveByNetworkIdAndOptUserId(ClockIn_Sort_CreatTime clockIn_Sort_CreatTime) {
		// Saves the given entity as is. The networkId and optUserId in the method name are not
		// checked here.
		super.getDAO().save(clockIn_Sort_CreatTime);
		
	}

	

}
