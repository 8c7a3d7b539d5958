/*
 * Reads scale statistics (ScaleStat) by equality on type, period dates, lauchDate and app name,
 * skipping each one that is blank or null. getScaleStatByFilter builds on getAttendanceQuery,
 * which always fixes appName and prefers secondary replicas. getScaleStat4Statistic starts from
 * the base query, so appName is optional there.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.ClockInSStatDAO;
import com.dornemex.sns.attendance.domains.ScaleStat;
import com.mongodb.ReadPreference;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class ClockInSStatDAOImpl extends BaseDAOImpl<ScaleStat> implements ClockInSStatDAO {

    /**
     * appName is added without a blank check, so even a null name becomes a condition.
     */
    private CriteriaQuery<ScaleStat> getAttendanceQuery(String appName) {
        CriteriaQuery<ScaleStat> query = super.getQuery();
        query.field("appName").equal(appName);
        query.readPreference(ReadPreference.secondaryPreferred());
        return query;
    }
    @Override
    public List<ScaleStat> getScaleStatByFilter(ScaleStat ss) {

        // With only appName set, every scale record of that app is returned. lauchDate is a filter
        // here but not in getScaleStat4Statistic.
        CriteriaQuery<ScaleStat> query = getAttendanceQuery(ss.getAppName());
        if (StringUtils.isNotBlank(ss.getType())) {
            query.field("type").equal(ss.getType());
        }
        if (ss.getBeginDate() != null) {
            query.field("beginDate").equal(ss.getBeginDate());
        }
        if (ss.getEndDate() != null) {
            query.field("endDate").equal(ss.getEndDate());
        }
        if (ss.getLauchDate() != null) {
            query.field("lauchDate").equal(ss.getLauchDate());
        }
        return super.getDAO().query(query).asList();
    }

    @Override
    public List<ScaleStat> getScaleStat4Statistic(ScaleStat ss) {
        // No read preference is set in this method, unlike getScaleStatByFilter. lauchDate is not
        // a filter, so records with different launch dates can come back together.
        CriteriaQuery<ScaleStat> query = super.getQuery();
        if (StringUtils.isNotBlank(ss.getType())) {
            query.field("type").equal(ss.getType());
        }
        if (ss.getBeginDate() != null) {
            query.field("beginDate").equal(ss.getBeginDate());
        }
        if (ss.getEndDate() != null) {
            query.field("endDate").equal(ss.getEndDate());
        }
        if (StringUtils.isNotBlank(ss.getAppName())) {
            query.field("appName").equal(ss.getAppName());
        }
        return super.getDAO().query(query).asList();
    }

}
