/*
 * Declares persistence operations for CustomAttendSet records on top of BaseDAO: save or update,
 * lookup by an example entity, and deletion by one attend set id or a list of them.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.CustomAttendSet;

import java.util.List;

public interface CustomAttendSetDAO extends BaseDAO<CustomAttendSet> {

	void saveOrUpdateCustomAttendSet(CustomAttendSet customAttendSet);

	CustomAttendSet findCustomAttendSet(CustomAttendSet customAttendSet);

	void deleteByAttendSets(List<String> attendSetIds);

	void deleteByAttendSet(String attendSetIds);
}
