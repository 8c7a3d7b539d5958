/*
 * Reads, counts, updates and deletes ClockInUserWithCard attendance records through the
 * framework's BaseDAOImpl, which MongoDB's ReadPreference shows is backed by MongoDB. Each method
 * gets a query from the base class, always restricts it by networkId except in findByCriteria,
 * updateReportStatusByCriteria and updateStatus, and adds filters on day, startWork, userId,
 * department path, clock_status or workLong. It then runs a list query, a count, a delete or an
 * update. Most find methods have a count method with the same filters, so a caller can page
 * through one and use the other for the total. The class holds no fields of its own, and no method
 * depends on another having run first.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.Results;
import com.dornemex.cbos.core.framework.dal.Updates;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.KingdeeClockInUserWithCardDAO;
import com.dornemex.sns.attendance.domains.ClockInUserWithCard;
import com.dornemex.sns.attendance.vo.queries.ClockInQry;
import com.mongodb.ReadPreference;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * Registered as a Spring repository bean, so callers get it by injection through the
 * KingdeeClockInUserWithCardDAO interface.
 */
@Repository
public class KingdeeClockInUserWithCardDAOImpl extends BaseDAOImpl<ClockInUserWithCard> implements
		KingdeeClockInUserWithCardDAO {

	/**
	 * Only delegates to the base getQuery(), so the methods lower down that call super.getQuery()
	 * directly build their queries from the same starting point.
	 */
	private CriteriaQuery<ClockInUserWithCard> getAllQuery()
	{
		return super.getQuery();
	}
	
	/**
	 * Uses sentinel values to switch optional parts off: status 0 means any clock status, an empty
	 * queryUserId means every user, an empty sort means no ordering, start -1 means no offset, and
	 * limit 0 means no limit. For example, start=20 and limit=10 skip 20 matches and return at
	 * most 10.
	 */
	@Override
	public List<ClockInUserWithCard> findByNetworkIdAndDay(String networkId,
			Date from, Date to, int status, String sort, int start, int limit,String queryUserId) {
		CriteriaQuery<ClockInUserWithCard> query=getAllQuery();
		query.field("networkId").equal(networkId);
		// The day range includes both ends, so a record whose day equals from or to is included.
		query.field("day").greaterThanOrEq(from);
		query.field("day").lessThanOrEq(to);
		if(!StringUtils.isEmpty(queryUserId))
		{
			query.field("userId").equal(queryUserId);
		}
		if(status!=0)
		{
			query.field("clock_status").equal(status);
		}
		if(!StringUtils.isEmpty(sort))
		query.order(sort);
		if(start !=-1)
		query.offset(start);
		if(limit!=0)
		query.limit(limit);
		// Lets MongoDB serve the read from a secondary when one is available, so a record just
		// written to the primary may not show up yet.
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().query(query).asList();
	}

	/**
	 * Applies exactly the same filters as the status-aware findByNetworkIdAndDay, so its result is
	 * the total that the paged list is drawn from.
	 */
	@Override
	public long countByNetworkIdAndDay(String networkId, Date from, Date to, int status,String queryUserId) {
		CriteriaQuery<ClockInUserWithCard> query=getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").greaterThanOrEq(from);
		query.field("day").lessThanOrEq(to);
		if(!StringUtils.isEmpty(queryUserId))
		{
			query.field("userId").equal(queryUserId);
		}
		if(status!=0)
		{
			query.field("clock_status").equal(status);
		}
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().count(query);
	}

	/**
	 * The userId condition is always added, even when userId is empty, unlike the optional
	 * queryUserId in other methods. This method sets no read preference, while countByUserIdAndDay
	 * sets secondaryPreferred.
	 */
	@Override
	public List<ClockInUserWithCard> findByUserIdAndDay(String networkId,String userId,
			Date from, Date to,int status, String sort, int start, int limit) {
		CriteriaQuery<ClockInUserWithCard> query=getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").greaterThanOrEq(from);
		query.field("day").lessThanOrEq(to);
		query.field("userId").equal(userId);
		if(status!=0)
		{
			query.field("clock_status").equal(status);
		}
		if(!StringUtils.isEmpty(sort))
		query.order(sort);
		if(start !=-1)
		query.offset(start);
		if(limit!=0)
		query.limit(limit);
		return super.getDAO().query(query).asList();
	}

	/**
	 * Applies the same filters as findByUserIdAndDay, with status 0 again meaning any status.
	 */
	@Override
	public long countByUserIdAndDay(String networkId, String userId, Date from, Date to,int status) {
		CriteriaQuery<ClockInUserWithCard> query=getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").greaterThanOrEq(from);
		query.field("day").lessThanOrEq(to);
		query.field("userId").equal(userId);
		if(status!=0)
		{
			query.field("clock_status").equal(status);
		}
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().count(query);
	}

	/**
	 * Matches records whose userId equals any element of userIds. The paging and sort sentinels
	 * work as in findByNetworkIdAndDay.
	 */
	@Override
	public List<ClockInUserWithCard> findByUserIdsAndDay(String networkId,
			List<String> userIds, Date from, Date to,int status, String sort, int start,
			int limit) {
		CriteriaQuery<ClockInUserWithCard> query=getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").greaterThanOrEq(from);
		query.field("day").lessThanOrEq(to);
		query.field("userId").hasAnyOf(userIds);
		if(status!=0)
		{
			query.field("clock_status").equal(status);
		}
		if(!StringUtils.isEmpty(sort))
		query.order(sort);
		if(start !=-1)
		query.offset(start);
		if(limit!=0)
		query.limit(limit);
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().query(query).asList();
	}

	/**
	 * Applies the same filters as findByUserIdsAndDay, for the total behind its pages.
	 */
	@Override
	public long countByUserIdsAndDay(String networkId, List<String> userIds,
			Date from, Date to, int status) {
		CriteriaQuery<ClockInUserWithCard> query=getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").greaterThanOrEq(from);
		query.field("day").lessThanOrEq(to);
		query.field("userId").hasAnyOf(userIds);
		if(status!=0)
			{
			query.field("clock_status").equal(status);
			}
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().count(query);
	}

	/**
	 * Matches deptLongPath by exact equality, so records in sub-departments are not included. For
	 * prefix matching, see findByStartWithFullDeptPath.
	 */
	@Override
	public List<ClockInUserWithCard> findByDeptAndDay(String networkId,
			String deptLongPath, Date from, Date to,int status, String sort, int start,
			int limit,String queryUserId) {
		CriteriaQuery<ClockInUserWithCard> query=getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").greaterThanOrEq(from);
		query.field("day").lessThanOrEq(to);
		query.field("deptLongPath").equal(deptLongPath);
		if(!StringUtils.isEmpty(queryUserId))
		{
			query.field("userId").equal(queryUserId);
		}
		if(status!=0)
		{
			query.field("clock_status").equal(status);
		}
		if(!StringUtils.isEmpty(sort))
		query.order(sort);
		if(start !=-1)
		query.offset(start);
		if(limit!=0)
		query.limit(limit);
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().query(query).asList();
	}

	/**
	 * Applies the same filters as findByDeptAndDay, including the optional queryUserId and status.
	 */
	@Override
	public long countByDeptAndDay(String networkId, String deptLongPath,
			Date from, Date to,int status,String queryUserId) {
		CriteriaQuery<ClockInUserWithCard> query=getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").greaterThanOrEq(from);
		query.field("day").lessThanOrEq(to);
		query.field("deptLongPath").equal(deptLongPath);
		if(!StringUtils.isEmpty(queryUserId))
		{
			query.field("userId").equal(queryUserId);
		}
		if(status!=0)
		{
			query.field("clock_status").equal(status);
		}
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().count(query);
	}

	/**
	 * The filter has no day condition, so it selects the user's records for every day in the
	 * network. Only deptId is set. The other department fields, such as deptLongPath and
	 * deptFullPath, are left as they were.
	 */
	@Override
	public void updateDeptIdByUserId(String networkId,String userId,String deptId) {
		CriteriaQuery<ClockInUserWithCard> query=getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("userId").equal(userId);
		Updates up = super.getUpdates();
		up.set("deptId", deptId);
		super.getDAO().update(query, up);
	}

	/**
	 * Unlike the status-aware overload, sort, start and limit go to the query without sentinel
	 * checks, so the caller must supply usable values, and no status filter is applied.
	 */
	@Override
	public List<ClockInUserWithCard> findByNetworkIdAndDay(String networkId,
			Date from, Date to, String sort, int start, int limit) {
		CriteriaQuery<ClockInUserWithCard> query=getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").greaterThanOrEq(from);
		query.field("day").lessThanOrEq(to);
		query.order(sort);
		query.offset(start).limit(limit);
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().query(query).asList();
	}

	/**
	 * Keeps only records whose workLong is at least the given value. For example, workLong=8.0
	 * keeps a record with 8.0 and drops one with 7.5.
	 */
	@Override
	public List<ClockInUserWithCard> findByNetworkIdAndDayWithWorkLong(String networkId,
			Date from, Date to, float workLong, String sort, int start, int limit) {
		CriteriaQuery<ClockInUserWithCard> query=getAllQuery();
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
	 * Counts every record in the inclusive day range, with no status or user filter. It is the
	 * total for the six-argument findByNetworkIdAndDay.
	 */
	@Override
	public long countByNetworkIdAndDay(String networkId, Date from, Date to) {
		CriteriaQuery<ClockInUserWithCard> query=getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").greaterThanOrEq(from);
		query.field("day").lessThanOrEq(to);
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().count(query);
	}
	
	/**
	 * Filters on startWork instead of day, with both ends inclusive.
	 */
	@Override
	public long countByNetworkIdAndStartDay(String networkId, Date from, Date to) {
		CriteriaQuery<ClockInUserWithCard> query=getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("startWork").greaterThanOrEq(from);
		query.field("startWork").lessThanOrEq(to);
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().count(query);
	}
	
	/**
	 * Applies the same startWork filter as countByNetworkIdAndStartDay and passes sort, start and
	 * limit through unchecked.
	 */
	@Override
	public List<ClockInUserWithCard> findByNetworkIdAndStartDay(String networkId,
			Date from, Date to, String sort, int start, int limit) {
		CriteriaQuery<ClockInUserWithCard> query=getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("startWork").greaterThanOrEq(from);
		query.field("startWork").lessThanOrEq(to);
		query.order(sort);
		query.offset(start).limit(limit);
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().query(query).asList();
	}
	
	/**
	 * Counts with the same filters as findByNetworkIdAndDayWithWorkLong.
	 */
	@Override
	
	public long countByNetworkIdAndDayWithWorkLong(String networkId, Date from, Date to,float workLong) {
		CriteriaQuery<ClockInUserWithCard> query=getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").greaterThanOrEq(from);
		query.field("day").lessThanOrEq(to);
		query.field("workLong").greaterThanOrEq(workLong);
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().count(query);
	}

	/**
	 * Matches day by exact equality, so the Date must equal the stored value exactly, time part
	 * included. Returns the first match, or null when nothing matches.
	 */
	@Override
	public ClockInUserWithCard findByUserIdAndDay(String networkId,
			String userId, Date day) {
		CriteriaQuery<ClockInUserWithCard> query=getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").equal(day);
		query.field("userId").equal(userId);
		// Calls getDAO() without super., which resolves to the same inherited method.
		Results<ClockInUserWithCard> rs=getDAO().query(query);
		return rs.hasNext()? rs.next():null;
		
	}

	/**
	 * Deletes every record in the network whose day equals the given Date exactly, for all users
	 * at once.
	 */
	@Override
	public void delByNetworkIdAndDay(String networkId,
			Date day) {
		CriteriaQuery<ClockInUserWithCard> query=getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").equal(day);
		super.getDAO().delete(query);
		
	}

	/**
	 * Always overwrites clock_status. The other four fields change only when given a non-zero
	 * number or a non-empty string, so this method cannot reset them to 0 or to an empty value.
	 */
	@Override
	public void updateStatus(String id, int clock_status,int confirm_status,int error_reason,String error_desc, String confirm_desc) {
		CriteriaQuery<ClockInUserWithCard> query=getAllQuery();
		query.field("_id").equal(id);
		Updates up = super.getUpdates();
		up.set("clock_status", clock_status);
		if(confirm_status != 0){
			up.set("confirm_status", confirm_status);
		}
		if(error_reason != 0){
			up.set("error_reason", error_reason);
		}
		if(!StringUtils.isEmpty(error_desc)){
			up.set("error_desc", error_desc);
		}
		if(!StringUtils.isEmpty(confirm_desc)){
			up.set("confirm_desc", confirm_desc);
		}
		// The update is addressed by the id string.
		super.getDAO().update(id, up);
	}
	
	/**
	 * Matches deptFullPath by prefix, so records in the department and its sub-departments are
	 * included. The sentinels for status, sort, start, limit and queryUserId work as in
	 * findByNetworkIdAndDay.
	 */
	@Override
	public List<ClockInUserWithCard> findByStartWithFullDeptPath(String networkId,String deptFullPath, Date from,
			Date to,String sort,int start,int limit,int status ,String queryUserId) {
		CriteriaQuery<ClockInUserWithCard> query=getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").greaterThanOrEq(from);
		query.field("day").lessThanOrEq(to);
		// Doubles each backslash before the prefix match, so a\b becomes a\\b. A null or empty
		// path skips this step and goes to startsWith unchanged.
		if(!StringUtils.isEmpty(deptFullPath)){
			deptFullPath=deptFullPath.replace("\\", "\\\\");
		}
		query.field("deptFullPath").startsWith(deptFullPath);
		if(!StringUtils.isEmpty(queryUserId))
		{
			query.field("userId").equal(queryUserId);
		}
		if(status!=0)
		{
			query.field("clock_status").equal(status);
		}
		if(!StringUtils.isEmpty(sort))
		query.order(sort);
		if(start !=-1)
		query.offset(start);
		if(limit!=0)
		query.limit(limit);
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().query(query).asList();
	}

	/**
	 * Applies the same prefix match, escaping and optional filters as findByStartWithFullDeptPath,
	 * without paging.
	 */
	@Override
	public long countByFullDeptPathAndDay(String networkId,
			String deptFullPath, Date from, Date to,int status,String queryUserId) {
		CriteriaQuery<ClockInUserWithCard> query=getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").greaterThanOrEq(from);
		query.field("day").lessThanOrEq(to);
		if(!StringUtils.isEmpty(deptFullPath)){
			deptFullPath=deptFullPath.replace("\\", "\\\\");
		}
		query.field("deptFullPath").startsWith(deptFullPath);
		if(!StringUtils.isEmpty(queryUserId))
		{
			query.field("userId").equal(queryUserId);
		}
		if(status!=0)
		{
			query.field("clock_status").equal(status);
		}
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().count(query);
	}
	
	/**
	 * Selects a single day by exact equality. There is no status filter in this or the other
	 * one-day methods.
	 */
	@Override
	public List<ClockInUserWithCard> findByNetWorkIdAndOneDay(String networkId,
			Date qryDay, String sort, int start, int limit,String queryUserId) {
		CriteriaQuery<ClockInUserWithCard> query=getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").equal(qryDay);
		if(!StringUtils.isEmpty(queryUserId))
		{
			query.field("userId").equal(queryUserId);
		}
		if(!StringUtils.isEmpty(sort))
		query.order(sort);
		if(start !=-1)
		query.offset(start);
		if(limit!=0)
		query.limit(limit);
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().query(query).asList();
	}

	/**
	 * Applies the same filters as findByNetWorkIdAndOneDay, but sets no read preference.
	 */
	@Override
	public long countByNetworkIdAndOneDay(String networkId, Date qryDay,String queryUserId) {
		CriteriaQuery<ClockInUserWithCard> query=getAllQuery();
		query.field("networkId").equal(networkId);
		query.field("day").equal(qryDay);
		if(!StringUtils.isEmpty(queryUserId))
		{
			query.field("userId").equal(queryUserId);
		}
		return super.getDAO().count(query);
	}

	/**
	 * Exact match on deptLongPath for one day. No read preference is set.
	 */
	@Override
	public List<ClockInUserWithCard> findByDeptAndOneDay(String networkId,
			String deptLongPath, Date qryDay, String sort, int start, int limit,String queryUserId) {
		CriteriaQuery<ClockInUserWithCard> query=super.getQuery();
		query.field("networkId").equal(networkId);
		query.field("day").equal(qryDay);
		query.field("deptLongPath").equal(deptLongPath);
		if(!StringUtils.isEmpty(queryUserId))
		{
			query.field("userId").equal(queryUserId);
		}
		if(!StringUtils.isEmpty(sort))
		query.order(sort);
		if(start !=-1)
		query.offset(start);
		if(limit!=0)
		query.limit(limit);
		return super.getDAO().query(query).asList();
	}

	/**
	 * One-day version of the prefix match, with the same backslash doubling. No read preference is
	 * set.
	 */
	@Override
	public List<ClockInUserWithCard> findByStartWithFullDeptPathAndOneDay(String networkId,
			String deptFullPath, Date qryDay, String sort, int start, int limit,String queryUserId) {
		CriteriaQuery<ClockInUserWithCard> query=super.getQuery();
		query.field("networkId").equal(networkId);
		query.field("day").equal(qryDay);
		if(!StringUtils.isEmpty(deptFullPath)){
			deptFullPath=deptFullPath.replace("\\", "\\\\");
		}
		query.field("deptFullPath").startsWith(deptFullPath);
		if(!StringUtils.isEmpty(queryUserId))
		{
			query.field("userId").equal(queryUserId);
		}
		if(!StringUtils.isEmpty(sort))
		query.order(sort);
		if(start !=-1)
		query.offset(start);
		if(limit!=0)
		query.limit(limit);
		return super.getDAO().query(query).asList();
	}

	/**
	 * Applies the same filters as findByDeptAndOneDay.
	 */
	@Override
	public long countByDeptAndOneDay(String networkId, String deptLongPath,
			Date qryDay, String queryUserId) {
		CriteriaQuery<ClockInUserWithCard> query=super.getQuery();
		query.field("networkId").equal(networkId);
		query.field("day").equal(qryDay);
		query.field("deptLongPath").equal(deptLongPath);
		if(!StringUtils.isEmpty(queryUserId))
		{
			query.field("userId").equal(queryUserId);
		}
		return super.getDAO().count(query);
	}
	
	/**
	 * Unlike the other ranges, the end bound is exclusive. With qryStartDay at midnight of day D
	 * and qryEndDay at midnight of D+1, it covers exactly the records of day D, whatever their
	 * time part.
	 */
	@Override
	public List<ClockInUserWithCard> findByStartWithFullDeptPathAndOneDayWithClock(String networkId,
			String deptFullPath, Date qryStartDay, Date qryEndDay, String sort, int start, int limit,String queryUserId) {
		CriteriaQuery<ClockInUserWithCard> query=super.getQuery();
		query.field("networkId").equal(networkId);
		query.field("day").greaterThanOrEq(qryStartDay);
		query.field("day").lessThan(qryEndDay);
		if(!StringUtils.isEmpty(deptFullPath)){
			deptFullPath=deptFullPath.replace("\\", "\\\\");
		}
		query.field("deptFullPath").startsWith(deptFullPath);
		if(!StringUtils.isEmpty(queryUserId))
		{
			query.field("userId").equal(queryUserId);
		}
		if(!StringUtils.isEmpty(sort))
		query.order(sort);
		if(start !=-1)
		query.offset(start);
		if(limit!=0)
		query.limit(limit);
		return super.getDAO().query(query).asList();
	}

	/**
	 * Counts by exact day equality rather than a half-open range, so it matches
	 * findByStartWithFullDeptPathAndOneDay and not the WithClock variant.
	 */
	@Override
	public long countByStartWithFullDeptPathAndOneDay(String networkId,
			String deptFullPath, Date qryDay, String queryUserId) {
		CriteriaQuery<ClockInUserWithCard> query=super.getQuery();
		query.field("networkId").equal(networkId);
		query.field("day").equal(qryDay);
		if(!StringUtils.isEmpty(deptFullPath)){
			deptFullPath=deptFullPath.replace("\\", "\\\\");
		}
		query.field("deptFullPath").startsWith(deptFullPath);
		if(!StringUtils.isEmpty(queryUserId))
		{
			query.field("userId").equal(queryUserId);
		}
		return super.getDAO().count(query);
	}

	/**
	 * Any of userIds on one exact day, with the usual paging sentinels.
	 */
	@Override
	public List<ClockInUserWithCard> findByUserIdsAndOneDay(String networkId,
			List<String> userIds, Date qryDay, String sort, int start, int limit) {
		CriteriaQuery<ClockInUserWithCard> query=super.getQuery();
		query.field("networkId").equal(networkId);
		query.field("day").equal(qryDay);
		query.field("userId").hasAnyOf(userIds);
		if(!StringUtils.isEmpty(sort))
		query.order(sort);
		if(start !=-1)
		query.offset(start);
		if(limit!=0)
		query.limit(limit);
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().query(query).asList();
	}

	/**
	 * Applies the same filters as findByUserIdsAndOneDay, but sets no read preference.
	 */
	@Override
	public long countByUserIdsAndOneDay(String networkId, List<String> userIds,
			Date qryDay) {
		CriteriaQuery<ClockInUserWithCard> query=super.getQuery();
		query.field("networkId").equal(networkId);
		query.field("day").equal(qryDay);
		query.field("userId").hasAnyOf(userIds);
		return super.getDAO().count(query);
	}

	/**
	 * Each string filter is added only when it is not blank (null, empty or whitespace only), and
	 * each date bound only when it is non-null. With every filter unset, the query is limited only
	 * by ordering and paging.
	 */
	@Override
	public List<ClockInUserWithCard> findByCriteria(ClockInQry clockInQry) {
		CriteriaQuery<ClockInUserWithCard> query=super.getQuery();
		if(!StringUtils.isBlank(clockInQry.getNetworkId())){
			query.field("networkId").equal(clockInQry.getNetworkId());
		}
		if(!StringUtils.isBlank(clockInQry.getUserId())){
			query.field("userId").equal(clockInQry.getUserId());
		}
		if(!StringUtils.isBlank(clockInQry.getUserName())){
			query.field("userName").equal(clockInQry.getUserName());
		}
		if(!StringUtils.isBlank(clockInQry.getEmail())){
			query.field("email").equal(clockInQry.getEmail());
		}
		if(!StringUtils.isBlank(clockInQry.getWorkNum())){
			query.field("workNum").equal(clockInQry.getWorkNum());
		}
		if(clockInQry.getFrom()!=null){
			query.field("day").greaterThanOrEq(clockInQry.getFrom());
		}
		if(clockInQry.getTo()!=null){
			query.field("day").lessThanOrEq(clockInQry.getTo());
		}
		// Sort, start and limit come from the query object without sentinel checks, unlike the
		// earlier methods.
		query.order(clockInQry.getSort());
        query.offset(clockInQry.getStart()).limit(clockInQry.getLimit());
        query.readPreference(ReadPreference.secondaryPreferred());
        return super.getDAO().query(query).asList();
	}

	/**
	 * Builds an optional filter from clockInQry, then sets the new clock_status and error_reason
	 * on the matching records.
	 */
	@Override
	public void updateReportStatusByCriteria(ClockInQry clockInQry) {
		CriteriaQuery<ClockInUserWithCard> query=super.getQuery();
		if(!StringUtils.isBlank(clockInQry.getNetworkId())){
			query.field("networkId").equal(clockInQry.getNetworkId());
		}
		if(!StringUtils.isBlank(clockInQry.getUserId())){
			query.field("userId").equal(clockInQry.getUserId());
		}
		if(!StringUtils.isBlank(clockInQry.getClockStatus())){
			// The string is parsed with Integer.valueOf. A non-numeric value throws
			// NumberFormatException before any update runs.
			query.field("clock_status").equal(Integer.valueOf(clockInQry.getClockStatus()));
		}
		if(!StringUtils.isBlank(clockInQry.getErrorReason())){
			query.field("error_reason").equal(Integer.valueOf(clockInQry.getErrorReason()));
		}
		if(clockInQry.getFrom()!=null){
			query.field("day").greaterThanOrEq(clockInQry.getFrom());
		}
		if(clockInQry.getTo()!=null){
			query.field("day").lessThanOrEq(clockInQry.getTo());
		}
		
		// Both update values are parsed without checking for blank, so they must be numeric
		// strings. A null or empty value throws NumberFormatException, and nothing is written.
		Updates up = super.getUpdates();
		up.set("clock_status", Integer.valueOf(clockInQry.getUpdate_clockStatus()));
		up.set("error_reason", Integer.valueOf(clockInQry.getUpdate_errorReason()));
		
		// If every filter field was blank or null, the query has no conditions and selects records
		// from every network.
		super.getDAO().update(query, up);
	}
}
