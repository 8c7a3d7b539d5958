/*
 * Adds DayActiveStat queries to BaseDAO. Each one takes a DayActiveStat as its filter and returns
 * either matching rows or an int.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.DayActiveStat;

import java.util.Date;
import java.util.List;

public interface ClockInDAStatDAO extends BaseDAO<DayActiveStat> {

	public abstract List<DayActiveStat> queryDASByFilter(DayActiveStat stat);

	public abstract int getDayClockInType(DayActiveStat stat);

	public abstract List<DayActiveStat> getDayActiveStat4Statistic(
			DayActiveStat stat);

	/**
	 * The only method here that also takes an explicit startDay and endDay window alongside the
	 * stat filter.
	 */
	public abstract int queryDAS4RetentionStat(DayActiveStat stat, Date startDay, Date endDay);
	
}
