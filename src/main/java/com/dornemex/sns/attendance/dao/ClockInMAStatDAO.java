/*
 * Adds MonthActiveStat queries to BaseDAO, each taking a MonthActiveStat as its filter. They have
 * the same shape as the day and week stat DAOs.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.MonthActiveStat;

import java.util.List;

public interface ClockInMAStatDAO extends BaseDAO<MonthActiveStat> {

	public abstract List<MonthActiveStat> queryMASByFilter(MonthActiveStat stat);

	public abstract int getMonthClockInType(MonthActiveStat stat);

	public abstract List<MonthActiveStat> getMonthActiveStat4Statistic(
			MonthActiveStat stat);
	
}
