/*
 * Adds two ScaleStat list queries to BaseDAO, one for filtered lookup and one for statistics, each
 * driven by a ScaleStat object.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.ScaleStat;

import java.util.List;

public interface ClockInSStatDAO extends BaseDAO<ScaleStat> {

    public List<ScaleStat> getScaleStatByFilter(ScaleStat filter);

    public List<ScaleStat> getScaleStat4Statistic(ScaleStat model);

}
