package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.Feedback;
import com.dornemex.sns.attendance.vo.queries.ClockInQry;

import java.util.List;

/**
 * 考勤对应的反馈信息
 *
 */
public interface FeedbackDAO extends BaseDAO<Feedback> {

	/**
	 * 根据查询条件查询反馈信息
	 *
	 * @param criteria 
	 * @return List<Feedback> 子类
	 */
    List<Feedback> findByCriteria(ClockInQry criteria);

}
