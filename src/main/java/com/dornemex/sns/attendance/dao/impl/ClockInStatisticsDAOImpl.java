/*
 * Serves paged lists, counts and bulk deletes of ClockInStatistics records for one network and one
 * operating user. The list and count methods can also narrow results to one queried user. Each
 * method gets a criteria query from the base DAO and adds equality filters before the DAO runs the
 * list, count or delete. Only the listing query sets a read preference, so it may read from a
 * replica while the count goes to the default node.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.ClockInStatisticsDAO;
import com.dornemex.sns.attendance.domains.ClockInStatistics;
import com.mongodb.ReadPreference;

import java.util.List;

import org.apache.cxf.common.util.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class ClockInStatisticsDAOImpl extends BaseDAOImpl<ClockInStatistics> implements ClockInStatisticsDAO {

    private CriteriaQuery<ClockInStatistics> getAllQuery() {
        return super.getQuery();
    }

    @Override
    public List<ClockInStatistics> findStatisticsRecordsByOptUserId(String networkId,
        String qryUserId, String optUserId, String sort, int start, int limit) {
        CriteriaQuery<ClockInStatistics> query = getAllQuery();
        query.field("networkId").equal(networkId);
        query.field("optUserId").equal(optUserId);
        // This StringUtils comes from Apache CXF, not from the framework utility the analyze DAO
        // uses.
        if (!StringUtils.isEmpty(sort)) {
            query.order(sort);
        }
        // The queryUserId filter is added only when qryUserId is non-empty; otherwise records for
        // all queried users come back.
        if (!StringUtils.isEmpty(qryUserId)) {
            query.field("queryUserId").equal(qryUserId);
        }
        // A start of -1 skips the offset, and a limit of 0 skips the cap.
        if (start != -1) {
            query.offset(start);
        }
        if (limit != 0) {
            query.limit(limit);
        }
        // With secondaryPreferred, reads go to a secondary replica when one is available, so the
        // list may miss very recent writes that the count sees.
        query.readPreference(ReadPreference.secondaryPreferred());
        return super.getDAO().query(query).asList();
    }

    @Override
    public long countStatisticsRecordsByOptUserId(String networkId, String qryUserId,
        String optUserId) {
        CriteriaQuery<ClockInStatistics> query = getAllQuery();
        query.field("networkId").equal(networkId);
        query.field("optUserId").equal(optUserId);
        // This is the same optional filter as the listing, so totals match its pages.
        if (!StringUtils.isEmpty(qryUserId)) {
            query.field("queryUserId").equal(qryUserId);
        }
        return super.getDAO().count(query);
    }

    @Override
    public void deleteStatisticsRecordsByNetWorkIdAndOptUserId(String networkId, String optUserId) {
        CriteriaQuery<ClockInStatistics> query = getAllQuery();
        query.field("networkId").equal(networkId);
        query.field("optUserId").equal(optUserId);
        // The delete has no queryUserId filter, so it removes records for every queried user under
        // this network and operating user.
        super.getDAO().delete(query);
    }

}
