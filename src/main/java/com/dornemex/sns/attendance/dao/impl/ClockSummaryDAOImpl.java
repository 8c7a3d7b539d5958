/*
 * Reads, counts, increments and deletes clock-summary records keyed by network id and clockTime,
 * using criteria queries from the base DAO. The three lookups all require a non-empty network id
 * and trim it. They add a group filter only when a group id is given. exist and the single-record
 * get also reject a null date. updateSummary and delByNetworkIdAndDay match on network id and
 * exact clockTime without checking their arguments, and updateSummary changes stored counters in
 * place rather than rewriting the record.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.common.utils.StringUtils;
import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.DAO;
import com.dornemex.cbos.core.framework.dal.Results;
import com.dornemex.cbos.core.framework.dal.Updates;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.ClockSummaryDAO;
import com.dornemex.sns.attendance.domains.ClockSummary;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class ClockSummaryDAOImpl extends BaseDAOImpl<ClockSummary> implements ClockSummaryDAO
{
	/**
	 * Returns true when at least one matching record has clockTime at or before date, so any
	 * earlier summary counts, not only one on that exact date; a null Results is treated as no
	 * match.
	 */
	@Override
	public boolean exist(String networkId, String groupId, Date date)
	{
		if(StringUtils.isEmpty(networkId))
		{
			String msg = "\"networkId\" can\'t be empty!";
			throw new IllegalArgumentException(msg);
		}
		networkId = networkId.trim();
		
		if(date == null)
		{
			String msg = "\"date\" can\'t be null!";
			throw new IllegalArgumentException(msg);
		}
		
		DAO<ClockSummary> dao = getDAO();
		
		CriteriaQuery<ClockSummary> query = dao.getCriteriaQueryBuilder().createCriteriaQuery();
		
		query.field("networkId").equal(networkId);
		// An empty or null group id drops the group filter, so the match widens to every group of
		// the network.
		if(!StringUtils.isEmpty(groupId))
		{
			groupId = groupId.trim();
			query.field("groupId").equal(groupId);
		}
		query.field("clockTime").lessThanOrEq(date);
		
		Results<ClockSummary> results = dao.query(query);
		
		return results == null ? false : results.hasNext();
	}

	/**
	 * Both bounds are optional and inclusive; with neither given, every summary of the network
	 * (and group, if set) is returned. Never returns null: no match yields an immutable empty
	 * list.
	 */
	@Override
	public List<ClockSummary> get(String networkId, String groupId, Date from,
			Date to)
	{
		if(StringUtils.isEmpty(networkId))
		{
			String msg = "\"networkId\" can\'t be empty!";
			throw new IllegalArgumentException(msg);
		}
		networkId = networkId.trim();
		
		DAO<ClockSummary> dao = getDAO();
		
		CriteriaQuery<ClockSummary> query = dao.getCriteriaQueryBuilder().createCriteriaQuery();
		
		query.field("networkId").equal(networkId);
		if(!StringUtils.isEmpty(groupId))
		{
			groupId = groupId.trim();
			query.field("groupId").equal(groupId);
		}
		if(from != null)
		{
			query.field("clockTime").greaterThanOrEq(from);
		}
		if(to != null)
		{
			query.field("clockTime").lessThanOrEq(to);
		}
		
		Results<ClockSummary> results = dao.query(query);
		
		if(results != null && results.hasNext())
		{
			return results.asList();
		}
		
		return Collections.emptyList();
	}

	/**
	 * Matches clockTime exactly, so date must equal the stored value including its time-of-day
	 * part; returns the first match, or null when there is none.
	 */
	@Override
	public ClockSummary get(String networkId, String groupId, Date date)
	{
		if(StringUtils.isEmpty(networkId))
		{
			String msg = "\"networkId\" can\'t be empty!";
			throw new IllegalArgumentException(msg);
		}
		networkId = networkId.trim();
		
		if(date == null)
		{
			String msg = "\"date\" can\'t be null!";
			throw new IllegalArgumentException(msg);
		}
		
		DAO<ClockSummary> dao = getDAO();
		
		CriteriaQuery<ClockSummary> query = dao.getCriteriaQueryBuilder().createCriteriaQuery();
		
		query.field("networkId").equal(networkId);
		if(!StringUtils.isEmpty(groupId))
		{
			groupId = groupId.trim();
			query.field("groupId").equal(groupId);
		}
		query.field("clockTime").equal(date);
		
		Results<ClockSummary> results = dao.query(query);
		
		if(results != null && results.hasNext())
		{
			return results.next();
		}
		
		return null;
	}

	/**
	 * <p>更新clockSummary汇总表</p>
	 * @param networkId 网络id
	 * @param clockTime 打卡时间
	 * @param keyTime 时间段key
	 * @param keyLongAdd 打卡时长增加的key
	 * @param averageWorklong 平均工作时长
	 * @param isSummaryLong 是否只更新工作时长
	 * return void
	 */
	@Override
	public void updateSummary(String networkId, Date clockTime, String keyTime, String keyLongAdd, String keyLongReduce,
			float averageWorklong, float averageStartWokr, boolean isSummaryLong) {
		CriteriaQuery<ClockSummary> query = super.getQuery();		
		query.field("networkId").equal(networkId);
		query.field("clockTime").equal(clockTime);
		Updates up = super.getUpdates();	
		// Work-length mode moves one count between buckets of workTimeMap, skipping either side
		// whose key is empty, and adds averageWorklong to the stored value; e.g. add key "b" and
		// reduce key "a" turns counts a=2, b=0 into a=1, b=1.
		if(isSummaryLong)
		{
			if(!StringUtils.isEmpty(keyLongAdd)){
				up.inc("workTimeMap." + keyLongAdd, 1);
			}
			if(!StringUtils.isEmpty(keyLongReduce)){
				up.inc("workTimeMap." + keyLongReduce, -1);
			}
			up.incFloat("averageWorklong", averageWorklong);
		}
		else
		{
			// Start-time mode bumps the keyTime bucket of timeZoneMap and adds averageStartWokr to
			// its stored value.
			up.inc("timeZoneMap." + keyTime, 1);
			up.incFloat("averageStartWokr", averageStartWokr);
			up.inc("totalNum", 1);//汇总表中的总打卡次数+1
		}
		// All increments built above go out in one update against the records matching network and
		// exact clockTime.
		super.getDAO().update(query, up);
	}

	/**
	 * Removes the summary records of the network whose clockTime equals day exactly.
	 */
	@Override
	public void delByNetworkIdAndDay(String networkId, Date day) {
		CriteriaQuery<ClockSummary> query = super.getQuery();
		query.field("networkId").equal(networkId);
		query.field("clockTime").equal(day);
		super.getDAO().delete(query);
	}
}
