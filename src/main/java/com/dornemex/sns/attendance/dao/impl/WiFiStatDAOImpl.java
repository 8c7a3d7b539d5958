/*
 * Reads WiFiStat records from MongoDB, preferring secondary replicas, through two operations that
 * share one filter builder: one returns the matching list, the other returns how many records
 * match. Both start from getAttendanceQuery, let contactQuery add an equality condition for each
 * non-blank field of the sample object, then pass the query to the base DAO.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.WiFiStatDAO;
import com.dornemex.sns.attendance.domains.WiFiStat;
import com.dornemex.sns.attendance.domains.WifiEntity;
import com.mongodb.ReadPreference;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class WiFiStatDAOImpl extends BaseDAOImpl<WiFiStat> implements WiFiStatDAO {

    /**
     * secondaryPreferred sends the read to a secondary when one is reachable and falls back to the
     * primary otherwise, so results can lag writes that have not yet replicated.
     */
    private CriteriaQuery<WiFiStat> getAttendanceQuery() {
        // 将readPreference设置为优先从从库查询
        CriteriaQuery<WiFiStat> query = super.getQuery();
        query.readPreference(ReadPreference.secondaryPreferred());
        return query;
    }

    @Override
    public List<WiFiStat> queryWiFiStatByFilter(WiFiStat wifiStat) {
        CriteriaQuery<WiFiStat> query = getAttendanceQuery();
        contactQuery(wifiStat, query);
        return getDAO().query(query).asList();
    }

    /**
     * Treats the argument as a sample: each non-blank field becomes an exact match, and blank or
     * null fields add nothing. The argument itself must not be null. The nested bssid condition
     * uses the dotted path wifiInfo.bssid and is added only when wifiInfo is present and its bssid
     * is not blank.
     */
    private void contactQuery(WiFiStat wifiStat, CriteriaQuery<WiFiStat> query) {
        if (StringUtils.isNotBlank(wifiStat.getNetworkId())) {
            query.field("networkId").equal(wifiStat.getNetworkId());
        }
        if (StringUtils.isNotBlank(wifiStat.getUserId())) {
            query.field("userId").equal(wifiStat.getUserId());
        }
        WifiEntity wf = wifiStat.getWifiInfo();
        if (wf != null && StringUtils.isNotBlank(wf.getBssid())) {
            query.field("wifiInfo.bssid").equal(wf.getBssid());
        }
        if (StringUtils.isNotBlank(wifiStat.getAttendSetId())) {
            query.field("attendSetId").equal(wifiStat.getAttendSetId());
        }
        if (StringUtils.isNotBlank(wifiStat.getWifiForm())) {
            query.field("wifiForm").equal(wifiStat.getWifiForm());
        }
    }

    @Override
    public int countWiFiStatByAttendAndWiFi(WiFiStat wifiStat) {
        CriteriaQuery<WiFiStat> query = getAttendanceQuery();
        contactQuery(wifiStat, query);
        Long count = getDAO().count(query);
        // The Long count is narrowed with intValue, so the result only carries counts up to
        // Integer.MAX_VALUE.
        return count.intValue();
    }

}
