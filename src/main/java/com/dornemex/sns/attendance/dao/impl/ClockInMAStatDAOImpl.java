/*
 * Reads monthly active statistics (MonthActiveStat) using equality filters built from the
 * non-empty fields of a sample object. The per-app methods start from getAttendanceQuery, which
 * fixes appName and prefers secondary replicas. getMonthClockInType runs two existence checks on
 * one query that grows between them to classify a user's month. getMonthActiveStat4Statistic can
 * cover every app.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.ClockInMAStatDAO;
import com.dornemex.sns.attendance.domains.MonthActiveStat;
import com.mongodb.ReadPreference;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class ClockInMAStatDAOImpl extends BaseDAOImpl<MonthActiveStat> implements
        ClockInMAStatDAO {

    /**
     * The appName condition is always added, even for a null or blank name. Secondary-preferred
     * reads can be served by a replica that lags behind, so very recent writes may not appear.
     */
    private CriteriaQuery<MonthActiveStat> getAttendanceQuery(String appName) {
        CriteriaQuery<MonthActiveStat> query = super.getQuery();
        query.field("appName").equal(appName);
        query.readPreference(ReadPreference.secondaryPreferred());
        return query;
    }

    @Override
    public List<MonthActiveStat> queryMASByFilter(MonthActiveStat mas) {

        // Blank strings and null dates are skipped rather than matched, so an empty sample returns
        // every record of the app.
        CriteriaQuery<MonthActiveStat> query = getAttendanceQuery(mas.getAppName());
        if (StringUtils.isNotBlank(mas.getNetworkId())) {
            query.field("networkId").equal(mas.getNetworkId());
        }
        if (StringUtils.isNotBlank(mas.getUserId())) {
            query.field("userId").equal(mas.getUserId());
        }
        if (mas.getBeginDate() != null) {
            query.field("beginDate").equal(mas.getBeginDate());
        }
        if (mas.getEndDate() != null) {
            query.field("endDate").equal(mas.getEndDate());
        }
        return super.getDAO().query(query).asList();
    }

    @Override
    public int getMonthClockInType(MonthActiveStat mas) {
        CriteriaQuery<MonthActiveStat> query = getAttendanceQuery(mas.getAppName());

        if (StringUtils.isNotBlank(mas.getNetworkId())) {
            query.field("networkId").equal(mas.getNetworkId());
        }
        if (mas.getBeginDate() != null) {
            query.field("beginDate").equal(mas.getBeginDate());
        }
        if (mas.getEndDate() != null) {
            query.field("endDate").equal(mas.getEndDate());
        }

        // hasNext only checks for a first match, so no result list is built.
        boolean flag = super.getDAO().query(query).hasNext();
        if (!flag) {
            // no record for the network in this period
            return 2;
        } else {
            // userId is added to the same query object, so the second check keeps the network and
            // date conditions. With a blank userId the query is unchanged and the result is
            // normally 0.
            if (StringUtils.isNotBlank(mas.getUserId())) {
                query.field("userId").equal(mas.getUserId());
            }
            flag = super.getDAO().query(query).hasNext();
            if (!flag) {
                // the network has records, the user has none
                return 1;
            } else {
                return 0;
            }

        }
    }

    @Override
    public List<MonthActiveStat> getMonthActiveStat4Statistic(MonthActiveStat mas) {
        // This starts from the plain base query, so a blank appName leaves the app unfiltered and
        // results can span all apps. networkId and userId are not filters here.
        CriteriaQuery<MonthActiveStat> query = super.getQuery();
        if (StringUtils.isNotBlank(mas.getAppName())) {
            query.field("appName").equal(mas.getAppName());
        }
        if (mas.getBeginDate() != null) {
            query.field("beginDate").equal(mas.getBeginDate());
        }
        if (mas.getEndDate() != null) {
            query.field("endDate").equal(mas.getEndDate());
        }
        query.readPreference(ReadPreference.secondaryPreferred());
        return super.getDAO().query(query).asList();
    }

}
