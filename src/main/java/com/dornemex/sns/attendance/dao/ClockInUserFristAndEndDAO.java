/*
 * Queries ClockInUserFristAndEnd records for one user or a list of users in a network over a
 * startDay/endDay range. It offers paged lists, count methods and a single-day lookup.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.ClockInUserFristAndEnd;

import java.util.Date;
import java.util.List;

public interface ClockInUserFristAndEndDAO extends
        BaseDAO<ClockInUserFristAndEnd> {

    /**
     * Narrowed by the clock argument, but countByUserIdAndDay takes no clock, so paging against
     * that total has to allow for the extra filter.
     */
    public List<ClockInUserFristAndEnd> findByUserIdAndDay(String networkId,
                                                           String userId, Date startDay, Date endDay, String clock,
                                                           int start, int limit);

    public long countByUserIdAndDay(String networkId,
                                    String userId, Date startDay, Date endDay);

    public long countByUserIds(String networkId, List<String> userIds, Date startDay, Date endDay);
    /**
     * Takes an order string as well as paging. countByUserIds, on the line above, takes the same
     * scope without either.
     */
    public List<ClockInUserFristAndEnd> findByUserIds(String networkId, List<String> userIds, Date startDay, Date endDay,
                                                      String order, int start, int limit);

    /**
     * Single-day overload that returns one record rather than a list.
     */
    public ClockInUserFristAndEnd findByUserIdAndDay(String networkId,
                                                     String userId, Date day);

}
