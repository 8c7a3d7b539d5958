/*
 * Looks up ClockInLog entries for one network and operating user over a date range.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.ClockInLog;

import java.util.Date;
import java.util.List;

public interface ClockInLogDAO extends BaseDAO<ClockInLog> {

    /**
     * Paged and narrowed by searchKey. countClockInLogBy has no searchKey, so a searched page and
     * that total need not agree.
     */
    List<ClockInLog> findClockInLogBy(String networkId, String optUserId, Date startDay, Date endDay, int start,
            int limit, String searchKey);

    Long countClockInLogBy(String networkId, String optUserId, Date startDay, Date endDay);

}
