/*
 * Reads weekly activity statistics records, mostly scoped to one application name. Most queries
 * prefer MongoDB secondaries, so results may lag recent writes to the primary. Filters are added
 * only for non-blank string fields and non-null dates in the passed example object.
 * getWeekClockInType runs two queries in sequence on the same query object, the second narrowing
 * the first.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.ClockInWAStatDAO;
import com.dornemex.sns.attendance.domains.WeekActiveStat;
import com.mongodb.ReadPreference;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class ClockInWAStatDAOImpl extends BaseDAOImpl<WeekActiveStat> implements ClockInWAStatDAO {

    /**
     * appName is always filtered here, even when blank or null. Callers using this helper
     * therefore cannot query across applications.
     */
    private CriteriaQuery<WeekActiveStat> getAttendanceQuery(String appName) {
        CriteriaQuery<WeekActiveStat> query = super.getQuery();
        query.field("appName").equal(appName);
        query.readPreference(ReadPreference.secondaryPreferred());
        return query;
    }

	@Override
	public List<WeekActiveStat> queryWASByFilter(WeekActiveStat was) {
		CriteriaQuery<WeekActiveStat> query = getAttendanceQuery(was.getAppName());
		// Blank (null, empty or whitespace) strings and null dates are skipped. An all-empty
		// example apart from appName therefore returns every record for that app.
		if(StringUtils.isNotBlank(was.getNetworkId())){
			query.field("networkId").equal(was.getNetworkId());
		}
		if(StringUtils.isNotBlank(was.getUserId())){
			query.field("userId").equal(was.getUserId());
		}
		if(was.getBeginDate() != null){
			query.field("beginDate").equal(was.getBeginDate());
		}
		if(was.getEndDate() != null){
			query.field("endDate").equal(was.getEndDate());
		}
		return super.getDAO().query(query).asList();
	}

	/**
	 * Returns 2 if nobody in the network has a record for the week,
	 * 1 if the network has records but the user has none, otherwise 0.
	 */
	@Override
	public int getWeekClockInType(WeekActiveStat was) {
		CriteriaQuery<WeekActiveStat> query = getAttendanceQuery(was.getAppName());
		if(StringUtils.isNotBlank(was.getNetworkId())){
			query.field("networkId").equal(was.getNetworkId());
		}
		if(was.getBeginDate() != null){
			query.field("beginDate").equal(was.getBeginDate());
		}
		if(was.getEndDate() != null){
			query.field("endDate").equal(was.getEndDate());
		}
		// Checking hasNext avoids loading the network's records just to test existence.
		boolean flag = super.getDAO().query(query).hasNext();
		if(!flag){
			return 2;
		}else{
			if(StringUtils.isNotBlank(was.getUserId())){
				// userId is added to the same query, so the second check means "this user within
				// the same network and week". If userId is blank, the second query equals the
				// first, which already matched, so the result is 0.
				query.field("userId").equal(was.getUserId());
			}
			flag = super.getDAO().query(query).hasNext();
			if(!flag){
				return 1;
			}
		}
		return 0;
	}

	@Override
	public List<WeekActiveStat> getWeekActiveStat4Statistic(
			WeekActiveStat was) {
		// Unlike the other methods, appName is optional here. A blank appName queries across all
		// applications.
		CriteriaQuery<WeekActiveStat> query = super.getQuery();
		if(StringUtils.isNotBlank(was.getAppName())){
			query.field("appName").equal(was.getAppName());
		}		
		if(was.getBeginDate() != null){
			query.field("beginDate").equal(was.getBeginDate());
		}
		if(was.getEndDate() != null){
			query.field("endDate").equal(was.getEndDate());
		}
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().query(query).asList();
	}

}
