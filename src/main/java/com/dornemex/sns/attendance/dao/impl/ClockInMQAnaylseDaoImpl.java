/*
 * Applies a partial update to the ClockInMQAnalyse records whose clockInId matches, setting each
 * map key as a field name to its map value.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.Updates;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.ClockInMQAnaylseDao;
import com.dornemex.sns.attendance.domains.ClockInMQAnalyse;

import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Repository;

@Repository
public class ClockInMQAnaylseDaoImpl extends BaseDAOImpl<ClockInMQAnalyse> implements ClockInMQAnaylseDao {


	@Override
	public void update(String clockInId, Map<String, Object> map) {
		// A null id, or a null or empty map, returns without touching the store, so no update
		// without changes is ever sent.
		if(clockInId==null || map ==null || map.isEmpty())
			return;
		
		Updates update = super.getDAO().createUpdates();
		Set<Map.Entry<String, Object>> set = map.entrySet();
		for(Map.Entry<String, Object> entry : set){
			update.set(entry.getKey(), entry.getValue());
		}
		// clockInId is the only filter, so no appName or read-preference condition applies to this
		// write.
		CriteriaQuery<ClockInMQAnalyse> query = super.getDAO().getCriteriaQueryBuilder().createCriteriaQuery();
        query.field("clockInId").equal(clockInId);
        super.getDAO().update(query, update);
		
	}
	

	 
	 
}
