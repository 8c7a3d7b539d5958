/*
 * Looks up a user's clock-in settings record by network and user, returning the first match or
 * null.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.Results;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.ClockInUserSetDAO;
import com.dornemex.sns.attendance.domains.ClockInUserSet;

import org.springframework.stereotype.Repository;

@Repository
public class ClockInUserSetDAOImpl extends BaseDAOImpl<ClockInUserSet> implements ClockInUserSetDAO {

    private CriteriaQuery<ClockInUserSet> getAllQuery(){
        return super.getQuery();
    }

    @Override
    public ClockInUserSet findByUserId(String networkId,String userId) {
        CriteriaQuery<ClockInUserSet> query = getAllQuery();
        query.field("networkId").equal(networkId);
        query.field("userId").equal(userId);
        Results<ClockInUserSet> rs = getDAO().query(query);
        // Reads at most the first result instead of materializing a list. An empty result gives
        // null.
        return rs.hasNext() ? rs.next() : null;
    }

}
