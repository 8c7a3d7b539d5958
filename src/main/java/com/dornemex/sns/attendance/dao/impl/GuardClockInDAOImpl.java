/*
 * Lists guard clock-in records for one device within a network, sorted by clockInNum descending so
 * the record with the highest count comes first. The read goes to a secondary replica when one is
 * available.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.GuardClockInDAO;
import com.dornemex.sns.attendance.domains.GuardClockIn;
import com.mongodb.ReadPreference;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class GuardClockInDAOImpl extends BaseDAOImpl<GuardClockIn> implements GuardClockInDAO {

	/**
	 * Both ids must match; every such record is returned, not just the top one.
	 */
	@Override
	public List<GuardClockIn> findGuardClockInByDeviceIdAndNetworkId(String deviceId, String networkId) {
		CriteriaQuery<GuardClockIn> query = getQuery();
		query.field("deviceId").equal(deviceId);
		query.field("networkId").equal(networkId);
		query.order("-clockInNum");
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().query(query).asList();
	}

}
