/*
 * Adds AddedStat queries to BaseDAO that check whether a user or stat type already appears for a
 * network within the range bounded by day and endDay.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.AddedStat;

import java.util.Date;

public interface ClockInAStatDAO extends BaseDAO<AddedStat> {

	/**
	 * Returns an int, unlike isAddedWithinDay, and reads its filter from the stat object itself.
	 */
	public abstract int isNewUser(AddedStat stat);

	int isNewUser4Other(String networkId, String category, Date day,	Date endDay, String userId);

	public abstract int countAddedStatByDay(String networkId, Date day,Date endDay);

	public boolean isAddedWithinDay(String networkId, Date day, Date endDay, String statType,
			String userId);

}
