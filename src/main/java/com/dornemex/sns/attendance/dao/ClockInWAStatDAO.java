/*
 * Adds WeekActiveStat queries to BaseDAO. Each takes a WeekActiveStat as its filter and returns
 * matching rows or an int.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.WeekActiveStat;

import java.util.List;

public interface ClockInWAStatDAO extends BaseDAO<WeekActiveStat> {

	public List<WeekActiveStat> queryWASByFilter(WeekActiveStat stat);

	public int getWeekClockInType(WeekActiveStat stat);

	public List<WeekActiveStat> getWeekActiveStat4Statistic(WeekActiveStat stat);

}
