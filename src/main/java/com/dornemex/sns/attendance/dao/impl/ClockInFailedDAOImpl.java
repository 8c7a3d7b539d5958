/*
 * Spring repository for failed clock-in records that relies entirely on the generic data access
 * inherited from its base class.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.ClockInFailedDAO;
import com.dornemex.sns.attendance.domains.ClockInFailed;

import org.springframework.stereotype.Repository;

@Repository
public class ClockInFailedDAOImpl extends BaseDAOImpl<ClockInFailed> implements ClockInFailedDAO {
}
