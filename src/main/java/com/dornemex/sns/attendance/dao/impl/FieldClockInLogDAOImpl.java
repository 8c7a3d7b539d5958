/*
 * Saves field clock-in logs and lists those of a network within an inclusive creation-time window,
 * optionally narrowed to one exact clock-in address. Both finders return newest first and read
 * from secondary replicas when available, so a log just saved may not yet show up.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.FieldClockInLogDAO;
import com.dornemex.sns.attendance.domains.FieldClockInLog;
import com.mongodb.ReadPreference;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class FieldClockInLogDAOImpl extends BaseDAOImpl<FieldClockInLog> implements FieldClockInLogDAO {

	@Override
	public void saveFieldClockInLog(FieldClockInLog fieldClockInLog) {
		super.save(fieldClockInLog);
	}

	@Override
	public List<FieldClockInLog> findFieldClockInLogByNetworkIdAndCreateTime(String networkId, Date beginDate, Date endDate) {
		CriteriaQuery<FieldClockInLog> query = getQuery();
		query.field("networkId").equal(networkId);
		// Both bounds are applied unconditionally and inclusive; e.g. a log created exactly at
		// endDate is returned.
		query.field("createTime").greaterThanOrEq(beginDate);
		query.field("createTime").lessThanOrEq(endDate);
		query.order("-createTime");
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().query(query).asList();
	}

	@Override
	public List<FieldClockInLog> findFieldClockInLogByCriteria(String networkId, String clockInAddress, Date beginDate, Date endDate) {
		CriteriaQuery<FieldClockInLog> query = getQuery();
		query.field("networkId").equal(networkId);
		// Address is matched as an exact string, so the same place written differently counts as a
		// separate address.
		query.field("clockInAddress").equal(clockInAddress);
		query.field("createTime").greaterThanOrEq(beginDate);
		query.field("createTime").lessThanOrEq(endDate);
		query.order("-createTime");
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().query(query).asList();
	}
}
