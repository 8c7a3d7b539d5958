/*
 * Stores ClockInUserRemind entries and finds them either by weekDay, paged with a matching count,
 * or by category and user.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.ClockInUserRemind;

import java.util.List;

public interface ClockInUserRemindDAO extends BaseDAO<ClockInUserRemind> {

    public List<ClockInUserRemind> findUserClockInRemindsByWeekDay(
            int weekDay, int start, int limit);

    public long countUserClockInRemindsByWeekDay(int weekDay);

    public void updateUserClockInRemind(ClockInUserRemind clockInUserRemind);

    /**
     * Deletes by the user id alone with no category, unlike findUserClockInRemindByUserId, which
     * takes both.
     */
    public void deleteUserClockInRemindByUserId(String string);

    public ClockInUserRemind findUserClockInRemindByUserId(String category, String userId);

}
