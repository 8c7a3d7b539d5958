/*
 * Declares queries and updates over ClockInUserWithCard records. Most of them are scoped by a
 * network id and narrowed by a day or day range, a user, a user list, a department id or a
 * department path, a status, and a keyword or user name. Most list lookups take sort, start and
 * limit for paging. Each is paired with a count method that takes the same filters without the
 * paging arguments, so a caller can fetch a page and the total. The write operations change a
 * user's department id, status values or report status, and delete a network's records for one
 * day.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.ClockInUserWithCard;
import com.dornemex.sns.attendance.vo.queries.ClockInQry;

import java.util.Date;
import java.util.List;

public interface KingdeeClockInUserWithCardDAO extends BaseDAO<ClockInUserWithCard> {

	// 公司情况, 按状态和关键字
	List<ClockInUserWithCard> findByNetworkIdAndDay(String networkId,
			Date beginDay, Date endDay, int status, String sort, int start, int limit, String keyword);

	/**
	 * This is the count for the paged keyword lookup above. Pass the same networkId, day range,
	 * status and keyword so the total describes the same set as the pages.
	 */
	long countByNetworkIdAndDay(String networkId, Date beginDay, Date endDay, int status, String keyword);

	/// 个人情况
	List<ClockInUserWithCard> findByUserIdAndDay(String networkId,
			String userId, Date beginDay, Date endDay, int status, String sort, int start, int limit);

	long countByUserIdAndDay(String networkId,String userId, Date beginDay, Date endDay, int status);

	// 部门集合情况
	List<ClockInUserWithCard> findByUserIdsAndDay(String networkId,
			List<String> userIds, Date beginDay, Date endDay, int status, String sort, int start,
			int limit);

	long countByUserIdsAndDay(String networkId,
			List<String> userIds, Date beginDay, Date endDay, int status);


	// 部门情况
	List<ClockInUserWithCard> findByDeptAndDay(String networkId,
			String deptId, Date beginDay, Date endDay, int status, String sort, int start, int limit, String keyword);

	long countByDeptAndDay(String networkId,String deptId, Date beginDay, Date endDay, int status, String keyword);

	/**
	 * Takes no day arguments, so the call is not narrowed to any date by what it is given.
	 */
	void updateDeptIdByUserId(String networkId,String userId,String deptId);

	// 公司情况
	List<ClockInUserWithCard> findByNetworkIdAndDay(String networkId,
			Date beginDay, Date endDay, String sort, int start, int limit);


	//一期的数据
	List<ClockInUserWithCard> findByNetworkIdAndDayWithWorkLong(String networkId,
																Date beginDay, Date endDay, float hours, String sort, int start, int limit);
	/**
	 * Pass the same hours value as findByNetworkIdAndDayWithWorkLong to count the set that method
	 * pages through.
	 */
	long countByNetworkIdAndDayWithWorkLong(String networkId,Date beginDay, Date endDay, float hours);

	long countByNetworkIdAndDay(String networkId,
			Date beginDay, Date endDay);


	// 一日的统计数据
	ClockInUserWithCard findByUserIdAndDay(String networkId,
			String userId, Date day);


	// 统计删除数据
	void delByNetworkIdAndDay(String networkId, Date day);
	/**
	 * Takes status, reviseStatus and supplyStatus together in one call for the given userId;
	 * optUserId is a separate argument from that userId.
	 */
	void updateStatus(String networkId, int status,int reviseStatus,int supplyStatus, String userId, String optUserId);


	// 日统计情况, 未删除的用户
	long countByNetworkIdAndStartDay(String networkId, Date beginDay, Date endDay);

	/**
	 * Pairs with countByNetworkIdAndStartDay above, which takes the same networkId and day range.
	 */
	List<ClockInUserWithCard> findByNetworkIdAndStartDay(String networkId, Date beginDay, Date endDay, String sort, int start, int limit);



	/**
	 * Argument order differs from the earlier paged lookups: sort comes before status here.
	 */
	List<ClockInUserWithCard> findByStartWithFullDeptPath(String networkId,
			String fullDeptPath, Date beginDay, Date endDay, String sort, int status, int start, int limit, String keyword);

	long countByFullDeptPathAndDay(String networkId,
			String fullDeptPath, Date beginDay, Date endDay, int status, String keyword);

	/**
	 * The one-day list lookups take start but no limit argument, so the caller does not set the
	 * page size.
	 */
	List<ClockInUserWithCard> findByNetWorkIdAndOneDay(String networkId,
			Date day, String sort, int status, int start, String userName);

	long countByNetworkIdAndOneDay(String networkId, Date day,String userName);

	List<ClockInUserWithCard> findByDeptAndOneDay(String networkId, String deptId, Date day, String sort, int status, int start, String userName);
	/**
	 * As in the other one-day lookups, sort precedes status and only start is passed.
	 */
	List<ClockInUserWithCard> findByStartWithFullDeptPathAndOneDay(String networkId, String fullDeptPath, Date day, String sort, int status, int start, String userName);
	long countByDeptAndOneDay(String networkId, String deptId, Date day, String userName);
	long countByStartWithFullDeptPathAndOneDay(String networkId, String startFullDeptPath,Date day, String userName);

	List<ClockInUserWithCard> findByUserIdsAndOneDay(String networkId, List<String> userIds, Date day,String userName, int status, int start);
	/**
	 * Unlike findByUserIdsAndOneDay, this count takes no userName or status, so its arguments
	 * carry no name filter.
	 */
	long countByUserIdsAndOneDay(String networkId, List<String> userIds, Date day);



	/**外勤、 迟到早退等功能
	 * @param networkId
	 **/
	  List<ClockInUserWithCard> findByStartWithFullDeptPathAndOneDayWithClock(String networkId,
			  	String fullDeptPath, Date beginDay, Date endDay, String userName, int status, int start, String sort);
	/**
	  * 查询统一异常部分
	 *
	  */
	 List<ClockInUserWithCard> findByCriteria(ClockInQry queryVo);

	/**
	 *  根据条件，批量更新异常反馈状态
	  * @param queryVo
	  */
	public void updateReportStatusByCriteria(ClockInQry queryVo);

}
