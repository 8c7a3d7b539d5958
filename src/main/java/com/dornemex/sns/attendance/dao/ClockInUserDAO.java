/*
 * Declares ClockInUser queries by user, user list, department or department path over a
 * startDay/endDay window, on top of BaseDAO. Some list methods page by int start and limit, others
 * by Integer pageNo and pageSize, so callers must pass the right kind of value for each. Scoping
 * switches between category and networkId from method to method.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.ClockInUser;
import com.dornemex.sns.attendance.vo.queries.ClockInQry;

import java.util.Date;
import java.util.List;

public interface ClockInUserDAO extends BaseDAO<ClockInUser> {

	public long count(String category, String userId, Date startDay, Date endDay, String status);

	public long countByUserIds(String networkId, List<String> userIds, Date startDay, Date endDay,
			String status);

	public long countByWorkLong(String category, Date startDay, Date endDay, float workLong);

	/**
	 * Returns one ClockInUser for the range, unlike the findByUserIdAndDay overloads that return
	 * lists.
	 */
	public ClockInUser findByUserIdAndStartDay(String networkId, String userId, Date startDay, Date endDay);

	public List<ClockInUser> findByStartDay(String category, Date startDay, Date endDay, String status, int start, int limit);

	public long countByStartDay(String category, Date startDay, Date endDay);

	/**
	 * First of three findByUserIdAndDay overloads. This one lists one user's rows in a range. The
	 * next drops userId and adds workLong, status and paging. The last takes a single day and
	 * returns one record.
	 */
	public List<ClockInUser> findByUserIdAndDay(String category, String userId, Date date, Date endDay);

	public List<ClockInUser> findByUserIdAndDay(String category, Date date, Date endDay, float workLong, String status, int start, int limit);

    /**
     * Pages with boxed Integer pageNo and pageSize rather than int start and limit, so those
     * arguments can be null.
     */
    public List<ClockInUser> get(String category, String userId, Date start, Date end, String status, Integer pageNo, Integer pageSize, String order);

	public List<ClockInUser> findByUserIds(String category, List<String> userIds, Date start, Date end, String status, Integer pageNo, Integer pageSize, String order);

	public ClockInUser findByUserIdAndDay(String networkId, String userId, Date day);

	public List<ClockInUser> findByStartWithFullDeptPathAndOneDayWithClock(String networkId, String fullPath, Date startDay, Date endDay, String status, int start, int limit, String order);

	/**
	 * Takes a keyword that findByDeptIds lacks, and it is scoped by networkId where findByDeptIds
	 * takes category.
	 */
	public long countByDeptIds(String networkId, Date startDay, Date endDay, List<String> deptIds, String status, String keyword);

	public List<ClockInUser> findByDeptIds(String category, Date startDay, Date endDay, String status, int start,
			int limit, List<String> deptIds, String order, String fullPath);

	/**
	 * 更新需要多次打卡信息的记录
	 * @param clockInUser
	 */
	void updateClockInUser(ClockInUser clockInUser);

	/**
	 * 根据各种查询条件组合查询打卡数据
	 * @param qry
	 * @return
	 */
	List<ClockInUser> findByCriteria(ClockInQry qry);
}
