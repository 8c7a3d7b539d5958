/*
 * Adds two RetentionStat list queries to BaseDAO, one for filtered lookup and one for statistics,
 * each taking a RetentionStat as its filter.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.RetentionStat;

import java.util.List;

public interface ClockInRStatDAO extends BaseDAO<RetentionStat> {

    public List<RetentionStat> getRetentionByFilter(RetentionStat stat);

    public List<RetentionStat> getRetentionStat4Statistic(RetentionStat stat);

}
