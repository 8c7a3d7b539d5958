/*
 * Serves paged lists, counts and bulk deletes of ClockInStatisticsAnalyze records that belong to
 * one network and one operating user. Each method gets a criteria query from the base DAO and adds
 * equality filters on networkId and optUserId. The listing method can also add sorting and paging
 * before it runs the query. The count uses the same two filters, so a total can be shown next to
 * any page of results.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.common.utils.StringUtils;
import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.ClockInStatisticsAnalyzeDAO;
import com.dornemex.sns.attendance.domains.ClockInStatisticsAnalyze;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class ClockInStatisticsAnalyzeDAOImpl extends BaseDAOImpl<ClockInStatisticsAnalyze> implements
    ClockInStatisticsAnalyzeDAO {

    private CriteriaQuery<ClockInStatisticsAnalyze> getAllQuery() {
        return super.getQuery();
    }

    @Override
    public List<ClockInStatisticsAnalyze> findSttsAndAnalyzeRecordsByOptUserId(String networkId,
        String optUserId, String sort, int start, int limit) {
        CriteriaQuery<ClockInStatisticsAnalyze> query = getAllQuery();
        query.field("networkId").equal(networkId);
        query.field("optUserId").equal(optUserId);
        // The sort string goes to order() as it is; a null or empty sort adds no ordering.
        if (!StringUtils.isEmpty(sort)) {
            query.order(sort);
        }
        // A start of -1 means no offset; any other value is applied, so start 20 skips the first
        // 20 matches.
        if (start != -1) {
            query.offset(start);
        }
        // A limit of 0 means no cap on the number of records returned.
        if (limit != 0) {
            query.limit(limit);
        }
        return super.getDAO().query(query).asList();
    }

    @Override
    public long countSttsAndAnalyzeRecordsByOptUserId(String networkId, String optUserId) {
        CriteriaQuery<ClockInStatisticsAnalyze> query = getAllQuery();
        query.field("networkId").equal(networkId);
        query.field("optUserId").equal(optUserId);
        // The filters match the listing query, so this total fits any page from it.
        return super.getDAO().count(query);
    }

    @Override
    public void deleteSttsAndAnalyzeRecordsByNetWorkIdAndOptId(String networkId, String optUserId) {
        CriteriaQuery<ClockInStatisticsAnalyze> query = getAllQuery();
        query.field("networkId").equal(networkId);
        query.field("optUserId").equal(optUserId);
        // Removes every record that matches both the network and the operating user.
        super.getDAO().delete(query);
    }
}
