/*
 * Lists every EAdministrator record stored for a network id, preferring secondary replicas for the
 * read, so results can lag behind recent writes.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.EAdministratorDAO;
import com.dornemex.sns.attendance.domains.EAdministrator;
import com.mongodb.ReadPreference;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class EAdministratorDAOImpl extends BaseDAOImpl<EAdministrator> implements EAdministratorDAO {

	/**
	 * No order is set, so the list comes back in whatever order the store returns it.
	 */
	@Override
	public List<EAdministrator> findEAdministratorByNetworkId(String networkId) {
		CriteriaQuery<EAdministrator> query = getQuery();
		query.field("networkId").equal(networkId);
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().query(query).asList();
	}

}
