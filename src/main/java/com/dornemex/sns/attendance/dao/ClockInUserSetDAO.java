/*
 * Adds to BaseDAO one lookup that returns the ClockInUserSet for a user within a network.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.ClockInUserSet;

public interface ClockInUserSetDAO extends BaseDAO<ClockInUserSet> {

	public ClockInUserSet findByUserId(String networkId, String userId);

}
