/*
 * Reads ClockInUserFristAndEnd records, filtered by network, user and day, through the framework's
 * criteria queries. Every method starts a fresh query scoped to one networkId and treats each null
 * date bound as open-ended. Each method then returns a single first match, a page, or a count.
 * None of these reads set a read preference, so they use the DAO's default.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.Results;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.ClockInUserFristAndEndDAO;
import com.dornemex.sns.attendance.domains.ClockInUserFristAndEnd;

import java.util.Date;
import java.util.List;

import org.apache.cxf.common.util.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class ClockInUserFristAndEndDAOImpl extends BaseDAOImpl<ClockInUserFristAndEnd>
		implements ClockInUserFristAndEndDAO {

	private CriteriaQuery<ClockInUserFristAndEnd> getAllQuery() {
		return super.getQuery();
	}

	/**
	 * Exact-day lookup for one user. No sort is set, so when duplicates exist the store decides
	 * which one is returned; returns null when nothing matches.
	 */
	@Override
	public ClockInUserFristAndEnd findByUserIdAndDay(String networkId, String userId, Date qryDay) {
		CriteriaQuery<ClockInUserFristAndEnd> query = getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").equal(qryDay);
		query.field("userId").equal(userId);
		Results<ClockInUserFristAndEnd> rs = getDAO().query(query);
		if (rs.hasNext()) {
			return rs.next();
		} else {
			return null;
		}
	}

	/**
	 * The user filter is optional, so an empty userId pages records of all users in the network.
	 * Sort, start and limit are applied as given, without checks.
	 */
	@Override
	public List<ClockInUserFristAndEnd> findByUserIdAndDay(String networkId, String userId, Date qryStartDay,
			Date qryEndDay, String sort, int start, int limit) {
		CriteriaQuery<ClockInUserFristAndEnd> query = getAllQuery();
		query.field("networkId").equal(networkId);
		if (qryStartDay != null) {
			query.field("day").greaterThanOrEq(qryStartDay);
		}
		if (qryEndDay != null) {
			query.field("day").lessThanOrEq(qryEndDay);
		}
		if (!StringUtils.isEmpty(userId)) {
			query.field("userId").equal(userId);
		}
		query.order(sort);
		query.offset(start).limit(limit);
		return super.getDAO().query(query).asList();
	}

	/**
	 * Same date handling and paging as the paged findByUserIdAndDay, but matches any user in
	 * userIds instead of one optional user.
	 */
	@Override
	public List<ClockInUserFristAndEnd> findByUserIds(String networkId, List<String> userIds, Date qryStartDay,
			Date qryEndDay, String sort, int start, int limit) {
		CriteriaQuery<ClockInUserFristAndEnd> query = getAllQuery();
		query.field("networkId").equal(networkId);
		if (qryStartDay != null) {
			query.field("day").greaterThanOrEq(qryStartDay);
		}
		if (qryEndDay != null) {
			query.field("day").lessThanOrEq(qryEndDay);
		}
		query.field("userId").hasAnyOf(userIds);

		query.order(sort);
		query.offset(start).limit(limit);
		return super.getDAO().query(query).asList();
	}

	/**
	 * Counts with the same filters as the paged findByUserIdAndDay, without sort or paging,
	 * including the optional user and open-ended dates.
	 */
	@Override
	public long countByUserIdAndDay(String networkId, String userId, Date qryStartDay, Date qryEndDay) {
		CriteriaQuery<ClockInUserFristAndEnd> query = getAllQuery();
		query.field("networkId").equal(networkId);
		if (qryStartDay != null) {
			query.field("day").greaterThanOrEq(qryStartDay);
		}
		if (qryEndDay != null) {
			query.field("day").lessThanOrEq(qryEndDay);
		}
		if (!StringUtils.isEmpty(userId)) {
			query.field("userId").equal(userId);
		}
		return super.getDAO().count(query);
	}

	/**
	 * Counts with the same filters as findByUserIds, without sort or paging.
	 */
	@Override
	public long countByUserIds(String networkId, List<String> userIds, Date qryStartDay, Date qryEndDay) {
		CriteriaQuery<ClockInUserFristAndEnd> query = getAllQuery();
		query.field("networkId").equal(networkId);
		if (qryStartDay != null) {
			query.field("day").greaterThanOrEq(qryStartDay);
		}
		if (qryEndDay != null) {
			query.field("day").lessThanOrEq(qryEndDay);
		}
		query.field("userId").hasAnyOf(userIds);
		return super.getDAO().count(query);
	}
}
