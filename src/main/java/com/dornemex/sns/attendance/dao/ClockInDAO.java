/*
 * Declares the ClockIn queries behind the per-user, department, sub-company and company-wide
 * views, on top of BaseDAO. Most of them take a networkId, a startDay/endDay window and a
 * category. List methods are paged by start and limit, and many have a count method beside them
 * for totals. A separate group takes no networkId and works on records from every network.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.ClockIn;
import com.dornemex.sns.attendance.vo.queries.ClockInQry;

import java.util.Date;
import java.util.List;

public interface ClockInDAO extends BaseDAO<ClockIn> {

    /**
     * Deletes by id alone, with no networkId, unlike the scoped queries.
     */
    public void delById(String id);

    /**
     * First of three findByUserId overloads: this one pages a date range by category. The others
     * take a single day with an order, or add a status filter.
     */
    public List<ClockIn> findByUserId(String networkId, String userId, Date startDay, Date endDay, String category,
            int start, int limit);

    // 公司 统计
    public long countByUserIds(String networkId, List<String> userIds, Date startDay, Date endDay, String category);

    /**
     * Single-user form of countByUserIds, taking the same date range and category.
     */
    public long countByUserId(String networkId, String userId, Date startDay, Date endDay, String category);

    //========================//
    // 公司 统计图表
    // 免密 赞同 打卡 查询
    public List<ClockIn> getByUserIdsAndStatus(String networkId, List<String> userIds, Date startDay, Date endDay,
            String category, String status, int start, int limit);

    public List<ClockIn> getByUserIdAndStatus(String networkId, String userId, Date startDay, Date endDay,
            String category, String status, int start, int limit);

    /**
     * Takes statuses as one String rather than a list and puts userIds last, unlike the
     * neighbouring methods, so argument order must be checked at each call site.
     */
    public List<ClockIn> getByCompanyandStatus(String networkId, Date startDay, Date endDay, String category,
            String statuses, int start, int limit, List<String> userIds);

    /**
     * Has no status parameter, unlike getByCompanyandStatus, so a caller that pairs the two for
     * paging must allow for that difference.
     */
    public long countByCompany(String networkId, Date startDay, Date endDay, String category, List<String> list);

    //========================//

    public List<ClockIn> findByUserId(String networkId, String userId, Date day, String order, int start, int limit);

    // 部门 统计
    public List<ClockIn> findByDeptAndDay(String networkId, List<String> deptIds, Date startDay, Date endDay,
            String category, String status, String order, int start, int limit);

    /**
     * Count for findByDeptAndDay, taking the same filter without order and paging.
     */
    public long countByDeptAndDay(String networkId, List<String> deptIds, Date startDay, Date endDay, String category,
            String status);

    // 子公司 统计
    public List<ClockIn> findByFullDeptPath(String networkId, String fullDeptPath, Date startDay, Date endDay,
            String category, int start, int limit, String status, String keyword);

    /**
     * Counterpart of findByFullDeptPath, but it takes statuses instead of status and has no
     * keyword parameter.
     */
    public long countByFullDeptPathAndDay(String networkId, String fullPath, Date startday, Date endDay,
            String category, String statuses);

    // 个人 打卡记录
    public List<ClockIn> findByUserId(String networkId, String userId, Date startDay, Date endDay, String category,
            String status, int start, int limit);

    // 公司 打卡记录
    public List<ClockIn> findByNetworkIdAndDay(String networkId, Date startDay, Date endDay, String category, int start,
            int limit);

    ////////////////////////////
    // 活跃度统计Job
    public List<ClockIn> getClockInGroupByNetworkIdAndUserId(Date startDay, Date endDay);

    /**
     * Takes a single day instead of a range and no networkId, so the check is keyed only on
     * category and userId.
     */
    public boolean isNewUser(String category, String userId, Date day);

    public boolean isNewNetwork(String categoryId, Date day);

    /**
     * Counts records for one day across all networks. Pair it with getAllClockInByDay to walk that
     * day in pages of limit rows.
     */
    public long countAllClockInByDay(Date day);

    public List<ClockIn> getAllClockInByDay(Date date, int start, int limit);

    // 根据各种查询条件组合查询打卡数据
    public List<ClockIn> findByCriteria(ClockInQry qry);

    /**
     * 查询一天内的第一条打卡数据（不包含删除）
     * 
     * @param clockIn
     * @return
     */
    public ClockIn getTheFirstClockIn(ClockIn clockIn);

}
