/*
 * Queries clock-in summaries for one network, returning counts or lists of ClockInUser split under
 * a Boolean key, either by a start/end day range or filtered by a work-length value.
 */
package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.domains.ClockInUser;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface KingdeeClockSummaryService {

    Map<Boolean,Long> countByNetworkIdAndStartDay(String networkId, Date startDay, Date endDay);

    /**
     * Unlike its finder below, this count takes only a start day, with no end day.
     */
    Map<Boolean,Long> countByNetworkIdAndDayWithWorkLong(String networkId, Date startDay);

    /**
     * pageIndex and pageSize page the returned lists.
     */
    Map<Boolean,List<ClockInUser>> findByNetworkIdAndStartDay(String networkId, Date startDay, Date endDay, String deptId,int pageIndex, int pageSize);

    Map<Boolean,List<ClockInUser>>  findByNetworkIdAndDayWithWorkLong(String networkId, Date startDay, Date endDay, int workLong, String startTime, int pageIndex, int pageSize);

}
