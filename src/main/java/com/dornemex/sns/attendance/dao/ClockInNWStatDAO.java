/*
 * Adds to BaseDAO one lookup that returns the NetworkStat rows matching a NetworkStat passed as
 * the filter.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.NetworkStat;

import java.util.List;

public interface ClockInNWStatDAO extends BaseDAO<NetworkStat> {

    public List<NetworkStat> queryNWSByFilter(NetworkStat stat);

}
