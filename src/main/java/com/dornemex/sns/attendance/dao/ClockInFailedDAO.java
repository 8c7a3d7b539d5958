/*
 * Exposes only the generic BaseDAO operations for ClockInFailed records and adds no queries of its
 * own.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.ClockInFailed;

public interface ClockInFailedDAO extends BaseDAO<ClockInFailed> {
}
