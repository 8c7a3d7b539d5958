/*
 * Reads retention statistics (RetentionStat) that match a type, a statistic date and a base date.
 * getRetentionByFilter is always scoped to one appName through getAttendanceQuery.
 * getRetentionStat4Statistic makes appName and type optional, so its results can cover several
 * apps or types. Both methods prefer secondary replicas.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.ClockInRStatDAO;
import com.dornemex.sns.attendance.domains.RetentionStat;
import com.mongodb.ReadPreference;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class ClockInRStatDAOImpl extends BaseDAOImpl<RetentionStat> implements ClockInRStatDAO {

    private CriteriaQuery<RetentionStat> getAttendanceQuery(String appName) {
        CriteriaQuery<RetentionStat> query = super.getQuery();
        // There is no blank check, so appName becomes a condition even when it is null.
        query.field("appName").equal(appName);
        query.readPreference(ReadPreference.secondaryPreferred());
        return query;
    }
    @Override
    public List<RetentionStat> getRetentionByFilter(RetentionStat rs) {

        CriteriaQuery<RetentionStat> query =
                this.getAttendanceQuery(rs.getAppName());

        // All three conditions are added unconditionally, so a null field is passed to the query
        // as it is rather than skipped.
        query.field("type").equal(rs.getType());
        query.field("statDate").equal(rs.getStatDate());
        query.field("baseDate").equal(rs.getBaseDate());
        return this.getDAO().query(query).asList();
    }

    @Override
    public List<RetentionStat> getRetentionStat4Statistic(RetentionStat rs) {
        // statDate and baseDate are always conditions. type is checked only for null, while a
        // blank appName is skipped.
        CriteriaQuery<RetentionStat> query = super.getQuery();
        query.field("statDate").equal(rs.getStatDate());
        query.field("baseDate").equal(rs.getBaseDate());
        if (StringUtils.isNotBlank(rs.getAppName())) {
            query.field("appName").equal(rs.getAppName());
        }
        if (rs.getType()!=null) {
            query.field("type").equal(rs.getType());
        }
        query.readPreference(ReadPreference.secondaryPreferred());
        return this.getDAO().query(query).asList();
    }
}
