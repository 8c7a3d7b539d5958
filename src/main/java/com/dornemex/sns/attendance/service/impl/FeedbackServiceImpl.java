/*
 * Spring service that answers feedback queries by passing the ClockInQry unchanged to
 * FeedbackDAO.findByCriteria; it adds no filtering, paging or checks of its own.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.sns.attendance.dao.FeedbackDAO;
import com.dornemex.sns.attendance.domains.Feedback;
import com.dornemex.sns.attendance.service.FeedbackService;
import com.dornemex.sns.attendance.vo.queries.ClockInQry;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FeedbackServiceImpl implements FeedbackService {

	@Autowired
	private FeedbackDAO feedbackDAO;

	@Override
	public List<Feedback> getFeedbacksByCriteria(ClockInQry clockInQry) {
		return feedbackDAO.findByCriteria(clockInQry);
	}
}
