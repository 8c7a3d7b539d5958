/*
 * Extends BaseDAO for ClockInMQAnalyse records with an update that applies a string-keyed map to
 * the record with the given id.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.ClockInMQAnalyse;

import java.util.Map;

public interface ClockInMQAnaylseDao extends BaseDAO<ClockInMQAnalyse>{

	public abstract void update(String id, Map<String, Object> map);
}
