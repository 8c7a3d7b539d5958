/*
 * Reads and updates per-user daily clock-in records (ClockInUser) in MongoDB through the
 * framework's criteria queries. Each query method starts a fresh query and always scopes it to one
 * networkId. It then adds a range on either the day or the startWork field, plus optional filters,
 * and runs the query as a count, a list or a single first match. Most reads ask for
 * secondary-preferred routing, so they may see replica data that lags the primary. The following
 * reads do not set it: get, the two findByUserIdAndDay overloads that take a userId, and
 * findByStartWithFullDeptPathAndOneDayWithClock. The one write, updateClockInUser, patches
 * selected fields of an existing record found by its id.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.DAO;
import com.dornemex.cbos.core.framework.dal.Results;
import com.dornemex.cbos.core.framework.dal.Updates;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.ClockInUserDAO;
import com.dornemex.sns.attendance.domains.ClockInUser;
import com.dornemex.sns.attendance.vo.queries.ClockInQry;
import com.mongodb.ReadPreference;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class ClockInUserDAOImpl extends BaseDAOImpl<ClockInUser> implements ClockInUserDAO {
	/**
	 * Counts records of one network whose day lies in [from, to], with both ends inclusive. The
	 * user filter is added only when userId is non-empty, and it compares against the trimmed
	 * value, so " alice " matches "alice". State is checked with isNotBlank instead, so a state of
	 * "  " adds no state filter at all.
	 */
	@Override
	public long count(String networkId, String userId, Date from, Date to, String state) {
		DAO<ClockInUser> dao = getDAO();
		CriteriaQuery<ClockInUser> query = dao.getCriteriaQueryBuilder().createCriteriaQuery();
		query.field("networkId").equal(networkId);
		query.field("day").greaterThanOrEq(from);
		query.field("day").lessThanOrEq(to);
		if (!StringUtils.isEmpty(userId)) {
			userId = userId.trim();
			query.field("userId").equal(userId);
		}
		if (StringUtils.isNotBlank(state)) {
			query.field("state").equal(state);
		}
		query.readPreference(ReadPreference.secondaryPreferred());
		return dao.count(query);
	}

	/**
	 * Same inclusive day range and optional state as count, but matches any user in userIds
	 * instead of a single user.
	 */
	@Override
	public long countByUserIds(String networkId, List<String> userIds, Date from, Date to, String state) {
		CriteriaQuery<ClockInUser> query = getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").greaterThanOrEq(from);
		query.field("day").lessThanOrEq(to);
		query.field("userId").hasAnyOf(userIds);
		if (StringUtils.isNotBlank(state)) {
			query.field("state").equal(state);
		}
		query.readPreference(ReadPreference.secondaryPreferred());
		return dao.count(query);
	}

	/**
	 * Counts records in the inclusive day range whose workLong is at least the given value. For
	 * example, workLong 8.0 counts records with 8.0 and 9.5 but not 7.9.
	 */
	@Override
	public long countByWorkLong(String networkId, Date from, Date to, float workLong) {
		CriteriaQuery<ClockInUser> query = getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").greaterThanOrEq(from);
		query.field("day").lessThanOrEq(to);
		query.field("workLong").greaterThanOrEq(workLong);
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().count(query);
	}

	/**
	 * Filters on startWork rather than day, so it finds a record whose clock-in time falls in
	 * [from, to]. No sort is set, so when several records match, the store decides which comes
	 * first. Returns null when nothing matches.
	 */
	@Override
	public ClockInUser findByUserIdAndStartDay(String networkId, String userId, Date from, Date to) {
		CriteriaQuery<ClockInUser> query = getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("startWork").greaterThanOrEq(from);
		query.field("startWork").lessThanOrEq(to);
		query.field("userId").equal(userId);
		query.readPreference(ReadPreference.secondaryPreferred());
		Results<ClockInUser> rs = getDAO().query(query);
		if (rs.hasNext()) {
			return rs.next();
		} else {
			return null;
		}
	}

	/**
	 * Pages records by startWork range. Sort, start and limit are passed on unchecked, unlike
	 * findByUserIds, which skips null values.
	 */
	@Override
	public List<ClockInUser> findByStartDay(String networkId, Date from, Date to, String sort, int start, int limit) {
		CriteriaQuery<ClockInUser> query = getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("startWork").greaterThanOrEq(from);
		query.field("startWork").lessThanOrEq(to);
		query.order(sort);
		query.offset(start).limit(limit);
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().query(query).asList();
	}

	/**
	 * Counts with the same networkId and startWork filter as findByStartDay, but without sort or
	 * paging.
	 */
	@Override
	public long countByStartDay(String networkId, Date from, Date to) {
		CriteriaQuery<ClockInUser> query = getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("startWork").greaterThanOrEq(from);
		query.field("startWork").lessThanOrEq(to);
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().count(query);
	}

	/**
	 * Returns every record of one user in the inclusive day range, unpaged and read with the
	 * default read preference.
	 */
	@Override
	public List<ClockInUser> findByUserIdAndDay(String networkId, String userId, Date from, Date to) {
		CriteriaQuery<ClockInUser> query = getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").greaterThanOrEq(from);
		query.field("day").lessThanOrEq(to);
		query.field("userId").equal(userId);
		return super.getDAO().query(query).asList();
	}

	/**
	 * No user filter is applied here. It pages all records of the network in the inclusive day
	 * range whose workLong is at least the given value.
	 */
	@Override
	public List<ClockInUser> findByUserIdAndDay(String networkId, java.util.Date from, java.util.Date to, float workLong,
			String sort, int start, int limit) {
		CriteriaQuery<ClockInUser> query = getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").greaterThanOrEq(from);
		query.field("day").lessThanOrEq(to);
		query.field("workLong").greaterThanOrEq(workLong);
		query.order(sort);
		query.offset(start).limit(limit);
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().query(query).asList();
	}

	/**
	 * Order, start and limit are each applied only when given, so passing null for all three
	 * returns every match. userIds is used as an any-of match.
	 */
	@Override
	public List<ClockInUser> findByUserIds(String networkId, List<String> userIds, java.util.Date from,
			java.util.Date to, String order, Integer start, Integer limit, String state) {
		CriteriaQuery<ClockInUser> query = getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").greaterThanOrEq(from);
		query.field("day").lessThanOrEq(to);
		query.field("userId").hasAnyOf(userIds);
		if (StringUtils.isNotBlank(state)) {
			query.field("state").equal(state);
		}

		if (!StringUtils.isEmpty(order)) {
			query.order(order);
		}

		if (start != null) {
			query.offset(start);
		}
		if (limit != null) {
			query.limit(limit);
		}
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().query(query).asList();
	}

	/**
	 * Same filters as count, but returns the records, with optional paging as in findByUserIds. A
	 * null Results from the DAO becomes an empty list rather than null.
	 */
	@Override
	public List<ClockInUser> get(String networkId, String userId, Date from, Date to, String order, Integer start,
			Integer limit, String state) {
		DAO<ClockInUser> dao = getDAO();
		CriteriaQuery<ClockInUser> query = dao.getCriteriaQueryBuilder().createCriteriaQuery();
		query.field("networkId").equal(networkId);
		query.field("day").greaterThanOrEq(from);
		query.field("day").lessThanOrEq(to);
		if (!StringUtils.isEmpty(userId)) {
			userId = userId.trim();
			query.field("userId").equal(userId);
		}
		if (StringUtils.isNotBlank(state)) {
			query.field("state").equal(state);
		}
		if (!StringUtils.isEmpty(order)) {
			query.order(order);
		}
		if (start != null) {
			query.offset(start);
		}
		if (limit != null) {
			query.limit(limit);
		}
		Results<ClockInUser> results = dao.query(query);
		if (results == null) {
			return Collections.emptyList();
		}
		return results.asList();
	}

	/**
	 * Starts a new empty criteria query from the base class; each caller then adds its own
	 * networkId filter.
	 */
	private CriteriaQuery<ClockInUser> getAllQuery() {
		return super.getQuery();
	}

	/**
	 * Exact-day lookup for one user, returning the first match or null.
	 */
	@Override
	public ClockInUser findByUserIdAndDay(String networkId, String userId, Date day) {
		CriteriaQuery<ClockInUser> query = getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").equal(day);
		query.field("userId").equal(userId);
		Results<ClockInUser> rs = getDAO().query(query);
		if (rs.hasNext()) {
			return rs.next();
		} else {
			return null;
		}
	}

	/**
	 * Unlike the other day-range methods, the upper bound qryEndDay is exclusive, so midnight of
	 * one day to midnight of the next covers exactly one day. A start of -1 means no offset and a
	 * limit of 0 means no limit; any other values, including other negative starts, are passed
	 * through as given.
	 */
	@Override
	public List<ClockInUser> findByStartWithFullDeptPathAndOneDayWithClock(String networkId, String deptFullPath,
			Date qryStartDay, Date qryEndDay, String sort, int start, int limit, String queryUserId) {
		CriteriaQuery<ClockInUser> query = getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").greaterThanOrEq(qryStartDay);
		query.field("day").lessThan(qryEndDay);
		if (!StringUtils.isEmpty(deptFullPath)) {
			// Each backslash is doubled before the prefix match, so a path a\b becomes a\\b. An
			// empty or null path skips this step and still reaches startsWith unchanged.
			deptFullPath = deptFullPath.replace("\\", "\\\\");
		}
		query.field("deptFullPath").startsWith(deptFullPath); // 模糊查询
		if (!StringUtils.isEmpty(queryUserId)) {
			query.field("userId").equal(queryUserId);
		}
		if (!StringUtils.isEmpty(sort)) {
			query.order(sort);
		}
		if (start != -1) {
			query.offset(start);
		}
		if (limit != 0) {
			query.limit(limit);
		}

		return super.getDAO().query(query).asList();
	}

	/**
	 * deptIds must not be null, since size() is called on it. Exactly one id uses an exact match;
	 * any other size, including an empty list, uses an any-of match.
	 */
	@Override
	public long countByDeptIds(String networkId, Date qryStartDay, Date qryEndDay, List<String> deptIds, String queryUserId,String state) {
		CriteriaQuery<ClockInUser> query = getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").greaterThanOrEq(qryStartDay);
		query.field("day").lessThanOrEq(qryEndDay);
		if(deptIds.size() == 1){
			query.field("deptId").equal(deptIds.get(0));
		}else{
			query.field("deptId").hasAnyOf(deptIds);
		}
		
		if (!StringUtils.isEmpty(queryUserId)) {
			query.field("userId").equal(queryUserId);
		}
		if (StringUtils.isNotBlank(state)) {
			query.field("state").equal(state);
		}
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().count(query);
	}

	/**
	 * Uses the same dept, state and user filters as countByDeptIds. Here start is applied only
	 * when it is zero or more, and limit only when it is positive, so -1 and 0 turn paging off.
	 */
	@Override
	public List<ClockInUser> findByDeptIds(String networkId, Date qryStartDay, Date qryEndDay, String sort, int start,
			int limit, List<String> deptIds, String queryUserId,String state) {
		CriteriaQuery<ClockInUser> query = getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").greaterThanOrEq(qryStartDay);
		query.field("day").lessThanOrEq(qryEndDay);
		if (StringUtils.isNotBlank(state)) {
			query.field("state").equal(state);
		}
		if(deptIds.size() == 1){
			query.field("deptId").equal(deptIds.get(0));
		}else{
			query.field("deptId").hasAnyOf(deptIds);
		}
		
		if (!StringUtils.isEmpty(sort)) {
			query.order(sort);
		}
		if (start >= 0) {
			query.offset(start);
		}
		if (limit > 0) {
			query.limit(limit);
		}

		if (!StringUtils.isEmpty(queryUserId)) {
			query.field("userId").equal(queryUserId);
		}
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().query(query).asList();
	}

	/**
	 * Partially updates the stored record that has clockInUser's id. Clock times, position names,
	 * workLong, enoughHours and exceptionStates are always written, even when null. Department,
	 * userName, deptFullPath, deptId and state are written only when not blank, so a blank value
	 * keeps what is already stored.
	 */
	@Override
	public void updateClockInUser(ClockInUser clockInUser) {
		Updates updates = super.getUpdates();
		updates.set("startWork", clockInUser.getStartWork());
		updates.set("startPositionName", clockInUser.getStartPositionName());
		updates.set("endWork", clockInUser.getEndWork());
		updates.set("endPositionName", clockInUser.getEndPositionName());
		updates.set("workLong", clockInUser.getWorkLong());
		if(StringUtils.isNotBlank(clockInUser.getDepartment())){
			updates.set("department", clockInUser.getDepartment());
		}
		if(StringUtils.isNotBlank(clockInUser.getUserName())){
			updates.set("userName", clockInUser.getUserName());
		}
		if(StringUtils.isNotBlank(clockInUser.getDeptFullPath())){
			updates.set("deptFullPath", clockInUser.getDeptFullPath());
		}
		if(StringUtils.isNotBlank(clockInUser.getDeptId())){
			updates.set("deptId", clockInUser.getDeptId());
		}
		updates.set("enoughHours", clockInUser.isEnoughHours());
		updates.set("exceptionStates", clockInUser.getExceptionStates());
		if(StringUtils.isNotBlank(clockInUser.getState())){
			updates.set("state", clockInUser.getState());
		}
		super.getDAO().update(clockInUser.getId(), updates);
	}

	/**
	 * Every filter taken from clockInQry is optional, including networkId, so a query object with
	 * no filters set matches records across all networks. Sort, start and limit are always applied
	 * as given.
	 */
	@Override
	public java.util.List<ClockInUser> findByCriteria(ClockInQry clockInQry) {
		CriteriaQuery<ClockInUser> query = this.getQuery();

		if (!StringUtils.isBlank(clockInQry.getNetworkId())) {
			query.field("networkId").equal(clockInQry.getNetworkId());
		}
		if (!StringUtils.isBlank(clockInQry.getUserId())) {
			query.field("userId").equal(clockInQry.getUserId());
		}
		if (!StringUtils.isBlank(clockInQry.getUserName())) {
			query.field("userName").equal(clockInQry.getUserName());
		}

		if (clockInQry.getFrom() != null) {
			query.field("day").greaterThanOrEq(clockInQry.getFrom());
		}

		if (clockInQry.getTo() != null) {
			query.field("day").lessThanOrEq(clockInQry.getTo());
		}

		query.order(clockInQry.getSort());

		query.offset(clockInQry.getStart()).limit(clockInQry.getLimit());
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().query(query).asList();
	}
}
