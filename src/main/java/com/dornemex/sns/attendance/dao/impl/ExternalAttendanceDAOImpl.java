/*
 * Looks up, deletes and counts ExternalAttendance records for one network on one day. Each method
 * builds a fresh query through getAllQuery, adds equality filters and runs it on the base DAO.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.Results;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.ExternalAttendanceDAO;
import com.dornemex.sns.attendance.domains.ExternalAttendance;

import java.util.Date;

import org.springframework.stereotype.Repository;

@Repository
public class ExternalAttendanceDAOImpl extends BaseDAOImpl<ExternalAttendance> implements ExternalAttendanceDAO {

	private CriteriaQuery<ExternalAttendance> getAllQuery() {
		return super.getQuery();
	}

	@Override
	public ExternalAttendance findByWorkNumberAndDay(String networkId, String workNumber, Date day) {
		CriteriaQuery<ExternalAttendance> query = getAllQuery();
		query.field("networkId").equal(networkId);
		// Matching is exact equality on the Date, so a day whose time part differs from the stored
		// value matches nothing.
		query.field("day").equal(day);
		query.field("workNumber").equal(workNumber);
		Results<ExternalAttendance> rs = getDAO().query(query);
		// When several records share the network, day and work number, only the first one returned
		// is used; with no match the result is null.
		return rs.hasNext() ? rs.next() : null;
	}

	@Override
	public void delByNetworkIdAndDay(String networkId, Date day) {
		CriteriaQuery<ExternalAttendance> query = getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").equal(day);
		super.getDAO().delete(query);
	}

	@Override
	public long countByNetworkIdAndDay(String networkId, Date day) {
		CriteriaQuery<ExternalAttendance> query = getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").equal(day);
		return super.getDAO().count(query);
	}
}
