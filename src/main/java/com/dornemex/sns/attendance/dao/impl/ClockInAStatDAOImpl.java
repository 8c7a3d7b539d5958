/*
 * Answers existence and count questions over AddedStat records. Every query starts from
 * getAttendanceQuery, which fixes the appName and prefers MongoDB secondaries, so results may lag
 * recent writes. Optional filters are added only for non-blank strings or non-null dates. The two
 * isNewUser methods narrow one query in two steps and return a graded code.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.ClockInAStatDAO;
import com.dornemex.sns.attendance.domains.AddedStat;
import com.mongodb.ReadPreference;

import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * 考勤统计表-数据库操作
 *
 */
@Repository
public class ClockInAStatDAOImpl extends BaseDAOImpl<AddedStat> implements ClockInAStatDAO{

	private CriteriaQuery<AddedStat> getAttendanceQuery(String appName){
		CriteriaQuery<AddedStat> query = super.getQuery();
		query.field("appName").equal(appName);
		query.readPreference(ReadPreference.secondaryPreferred());
		return query;
	}

	@Override
	public int isNewUser(AddedStat as) {
		CriteriaQuery<AddedStat> query = getAttendanceQuery(as.getAppName());
		
		if (StringUtils.isNotBlank(as.getNetworkId())) {
			query.field("networkId").equal(as.getNetworkId());
		}
		if (as.getDay() != null) 
			query.field("day").equal(as.getDay());
		// The first probe has no userId condition. If the network has no record for that day, the
		// method returns 2.
		boolean flag = super.getDAO().query(query).hasNext();
		if (!flag) 
			return 2;
		
		// The userId condition is added to the same query object, so the second probe keeps the
		// network and day conditions. A blank userId leaves the query unchanged, and the first
		// probe is simply repeated. Example: the network has records that day but this user has
		// none, so the method returns 1.
		if (StringUtils.isNotBlank(as.getUserId())) 
			query.field("userId").equal(as.getUserId());
		flag = super.getDAO().query(query).hasNext();
		if (!flag) 
			return 1;
		
		return 0;
	}
	
	@Override
	public int isNewUser4Other(String networkId, String userId, Date beginDate, Date endDate, String appName) {
		CriteriaQuery<AddedStat> query = getAttendanceQuery(appName);
		
		if (StringUtils.isNotBlank(networkId)) {
			query.field("networkId").equal(networkId);
		}
		// Both bounds are inclusive, and either may be null to leave that side open. The 2/1/0
		// grading then works as in isNewUser, over the range instead of a single day.
		if (beginDate != null) {
			query.field("day").greaterThanOrEq(beginDate);
		}
		if (endDate != null) {
			query.field("day").lessThanOrEq(endDate);
		}
		boolean flag = super.getDAO().query(query).hasNext();
		if (!flag) 
			return 2;
		
		if (StringUtils.isNotBlank(userId)) {
			query.field("userId").equal(userId);
		}
		flag = super.getDAO().query(query).hasNext();
		if (!flag) 
			return 1;
		
		return 0;
	}

	@Override
	public int countAddedStatByDay(String appName, Date beginDate, Date endDate) {
		CriteriaQuery<AddedStat> query = getAttendanceQuery(appName);
		if (beginDate != null) {
			query.field("day").greaterThanOrEq(beginDate);
		}
		if (endDate != null) {
			query.field("day").lessThanOrEq(endDate);
		}
		// No network or user filter is applied here, so the count covers the whole app within the
		// range. The long count is narrowed to int.
		Long count = super.getDAO().count(query);
		return count.intValue();
	}

	@Override
	public boolean isAddedWithinDay(String appName, Date beginDate, Date endDate, String networkId, String userId) {
		CriteriaQuery<AddedStat> query = getAttendanceQuery(appName);
		if (beginDate != null) {
			query.field("day").greaterThanOrEq(beginDate);
		}
		if (endDate != null) {
			query.field("day").lessThanOrEq(endDate);
		}
		
		if (StringUtils.isNotBlank(networkId)) {
			query.field("networkId").equal(networkId);
		}
		if (StringUtils.isNotBlank(userId)) {
			query.field("userId").equal(userId);
		}
		// Only the first match is checked. With every optional filter empty, this is true if the
		// app has any record at all.
		return super.getDAO().query(query).hasNext();
	}
}
