/*
 * Pages through or counts clock-in log entries for one network, reading from secondary replicas
 * when possible. processCount adds the optional user filter and the clock-in time window, and both
 * public methods share it. processOrder adds sorting and paging to the list query only. When the
 * caller gives no window bounds, the window is filled in from the current time.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.ClockInLogDAO;
import com.dornemex.sns.attendance.domains.ClockInLog;
import com.dornemex.sns.attendance.utils.DateUtils;
import com.mongodb.ReadPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class ClockInLogDAOImpl extends BaseDAOImpl<ClockInLog> implements ClockInLogDAO {

    /**
     * Each missing argument gets its own default: a blank order falls back to "-clockInTime", a
     * null start to 0 and a null limit to 20 rows.
     */
    private void processOrder(CriteriaQuery<ClockInLog> query, String order, Integer start, Integer limit) {
        if (!StringUtils.isBlank(order)) {
            query.order(order);
        } else {
            query.order("-clockInTime");
        }
        if (start != null) {
            query.offset(start);
        } else {
            //默认偏移量为0
            query.offset(0);
        }

        if (limit != null) {
            query.limit(limit);
        } else {
            //默认取20条数据
            query.limit(20);
        }
    }

    @Override
    public List<ClockInLog> findClockInLogBy(String networkId, String userId, Date from, Date to, int start, int limit, String order) {
        CriteriaQuery<ClockInLog> query = getQuery();
        processCount(query, userId, from, to);
        processOrder(query, order, start, limit);

        query.field("networkId").equal(networkId);
        query.readPreference(ReadPreference.secondaryPreferred());
        return super.getDAO().query(query).asList();
    }

    @Override
    public Long countClockInLogBy(String networkId, String userId, Date from, Date to) {
        CriteriaQuery<ClockInLog> query = getQuery();
        processCount(query, userId, from, to);
        query.field("networkId").equal(networkId);
        query.readPreference(ReadPreference.secondaryPreferred());

        return super.getDAO().count(query);
    }

    private void processCount(CriteriaQuery<ClockInLog> query, String userId, Date from, Date to) {
        if (!StringUtils.isBlank(userId)) {
            query.field("userId").equal(userId);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date endTime = new Date();
        // A null upper bound becomes the current time, so entries stamped later than the call are
        // left out.
        if(to!=null){
            query.field("clockInTime").lessThanOrEq(to);
        }else{
            query.field("clockInTime").lessThanOrEq(endTime);
        }
        if (from !=null){
            query.field("clockInTime").greaterThanOrEq(from);
        }else {
            // The current time is formatted to text, handed to DateUtils.getFirstDay, and parsed
            // back with the same pattern, so the lower bound depends on getFirstDay returning that
            // format. If parsing fails, the stack trace is printed and the query has no lower
            // bound.
            String beginTime = DateUtils.getFirstDay(sdf.format(endTime));
            try {
                query.field("clockInTime").greaterThanOrEq(sdf.parse(beginTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


}
