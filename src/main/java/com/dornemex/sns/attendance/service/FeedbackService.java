/*
 * Declares a query that returns the Feedback records matching the criteria carried in a
 * ClockInQry.
 */
package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.domains.Feedback;
import com.dornemex.sns.attendance.vo.queries.ClockInQry;

import java.util.List;

public interface FeedbackService {

    List<Feedback> getFeedbacksByCriteria(ClockInQry clockInQry);
}
