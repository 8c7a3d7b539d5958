/*
 * Keeps a per-user count of clock-ins for each attendance set and finds the set a user has used
 * most. saveOrUpdateCustomAttendSet adds to the count in a record matched on network, user, user
 * name and set id, passing true as the update's third argument. findCustomAttendSet reads back the
 * record with the highest count, and the delete methods clear records by set id.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.Results;
import com.dornemex.cbos.core.framework.dal.Updates;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.CustomAttendSetDAO;
import com.dornemex.sns.attendance.domains.CustomAttendSet;
import com.mongodb.ReadPreference;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class CustomAttendSetDAOImpl extends BaseDAOImpl<CustomAttendSet> implements CustomAttendSetDAO {

	/**
	 * The custom's clockInNum is the amount to add, not a new total; e.g. a stored 3 with count 2
	 * becomes 5.
	 */
	@Override
	public void saveOrUpdateCustomAttendSet(CustomAttendSet custom) {
		String networkId = custom.getNetworkId();
		String userId = custom.getUserId();
		String userName = custom.getUserName();
		String attendSetId = custom.getAttendSetId();
		int count = custom.getClockInNum();

		CriteriaQuery<CustomAttendSet> query = getQuery();
		query.field("networkId").equal(networkId);
		query.field("userId").equal(userId);
		query.field("userName").equal(userName);
		query.field("attendSetId").equal(attendSetId);
		Updates updates = getUpdates();
		updates.inc("clockInNum", count);

		getDAO().update(query, updates, true);
	}

	/**
	 * Only network and user are matched; sorting by clockInNum descending makes the first result
	 * the most-used set. Returns null when the user has no record. The read may go to a secondary.
	 */
	@Override
	public CustomAttendSet findCustomAttendSet(CustomAttendSet custom) {
		String networkId = custom.getNetworkId();
		String userId = custom.getUserId();
		CriteriaQuery<CustomAttendSet> query = getQuery();
		query.field("networkId").equal(networkId);
		query.field("userId").equal(userId);
		query.order("-clockInNum");
		query.readPreference(ReadPreference.secondaryPreferred());
		Results<CustomAttendSet> result = getDAO().query(query);
		if (result.hasNext()) {
			return result.next();
		}
		return null;
	}

	/**
	 * Issues one delete per id, so removal across several ids is not one operation.
	 */
	@Override
	public void deleteByAttendSets(List<String> ids) {
		for (String id : ids) {
			deleteByAttendSet(id);
		}
	}

	@Override
	public void deleteByAttendSet(String id) {
		CriteriaQuery<CustomAttendSet> query = getQuery();
		query.field("attendSetId").equal(id);
		getDAO().delete(query);
	}
}
