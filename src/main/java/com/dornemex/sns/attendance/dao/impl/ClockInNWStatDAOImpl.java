/*
 * Looks up network statistics (NetworkStat) for one network, narrowed by app name, period dates
 * and type when those are given. getAttendanceQuery builds the base with an optional appName and
 * secondary-preferred reads, and queryNWSByFilter adds the remaining equality conditions to it.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.ClockInNWStatDAO;
import com.dornemex.sns.attendance.domains.NetworkStat;
import com.mongodb.ReadPreference;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class ClockInNWStatDAOImpl extends BaseDAOImpl<NetworkStat> implements ClockInNWStatDAO {

    /**
     * Unlike the helpers of the same name in the other statistics DAOs, a blank appName adds no
     * condition here, so results can span apps.
     */
    private CriteriaQuery<NetworkStat> getAttendanceQuery(String appName) {
        CriteriaQuery<NetworkStat> query = super.getQuery();
        if (StringUtils.isNotBlank(appName)) {
            query.field("appName").equal(appName);
        }
        query.readPreference(ReadPreference.secondaryPreferred());
        return query;
    }

    @Override
    public List<NetworkStat> queryNWSByFilter(NetworkStat ns) {
        CriteriaQuery<NetworkStat> query = getAttendanceQuery(ns.getAppName());
        // networkId is matched unconditionally, even when null. The other fields are skipped when
        // blank or null.
        query.field("networkId").equal(ns.getNetworkId());
        if (ns.getBeginDate() != null) {
            query.field("beginDate").equal(ns.getBeginDate());
        }
        if (ns.getEndDate() != null) {
            query.field("endDate").equal(ns.getEndDate());
        }
        if (StringUtils.isNotBlank(ns.getType())) {
            query.field("type").equal(ns.getType());
        }
        return super.getDAO().query(query).asList();
    }
}
