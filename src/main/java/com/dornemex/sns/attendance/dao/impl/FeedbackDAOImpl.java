/*
 * Returns one page of feedback records filtered by creation time. It takes the range, sort order
 * and paging from a ClockInQry and reads from a secondary replica when one is available.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.FeedbackDAO;
import com.dornemex.sns.attendance.domains.Feedback;
import com.dornemex.sns.attendance.vo.queries.ClockInQry;
import com.mongodb.ReadPreference;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class FeedbackDAOImpl extends BaseDAOImpl<Feedback> implements FeedbackDAO{

	@Override
	public List<Feedback> findByCriteria(ClockInQry clockInQry) {
		CriteriaQuery<Feedback> query = getQuery();
		// Each bound is optional and inclusive; with neither set, all feedback is paged, since no
		// network filter is applied.
		if(clockInQry.getFrom() != null)
		{
			query.field("createTime").greaterThanOrEq(clockInQry.getFrom());
		}
		if(clockInQry.getTo() != null)
		{
			query.field("createTime").lessThanOrEq(clockInQry.getTo());
		}
		query.order(clockInQry.getSort());
		// Offset is applied before limit, so start 20 with limit 10 returns records 21 to 30 in
		// the sort order.
		query.offset(clockInQry.getStart()).limit(clockInQry.getLimit());
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().query(query).asList();
	}

}
