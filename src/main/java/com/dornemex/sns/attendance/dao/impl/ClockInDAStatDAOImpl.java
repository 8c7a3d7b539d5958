/*
 * Looks up daily activity stat records in MongoDB by building criteria queries from the fields of
 * a DayActiveStat filter. Most methods start from getAttendanceQuery, which filters on the app
 * name and prefers secondary replicas. Each optional field is added only when present. The methods
 * return the matching records, a count over a day range, or a code that sorts a user's day into
 * one of three clock-in states.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.ClockInDAStatDAO;
import com.dornemex.sns.attendance.domains.DayActiveStat;
import com.mongodb.ReadPreference;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class ClockInDAStatDAOImpl extends BaseDAOImpl<DayActiveStat> implements ClockInDAStatDAO{

    /**
     * Reading from secondaries when they are available means results can trail recent writes to
     * the primary.
     */
    private CriteriaQuery<DayActiveStat> getAttendanceQuery(String appName){
        CriteriaQuery<DayActiveStat> query = super.getQuery();
        query.field("appName").equal(appName);
        query.readPreference(ReadPreference.secondaryPreferred());
        return query;
    }

    @Override
    public List<DayActiveStat> queryDASByFilter(DayActiveStat das) {
        // A blank network or user id, or a null day, leaves that field unfiltered, so an otherwise
        // empty filter returns every record for the app.
        CriteriaQuery<DayActiveStat> query = getAttendanceQuery(das.getAppName());
        if(StringUtils.isNotBlank(das.getNetworkId())){
            query.field("networkId").equal(das.getNetworkId());
        }

        if(StringUtils.isNotBlank(das.getUserId())){
            query.field("userId").equal(das.getUserId());
        }

        if(das.getDay()!=null){
            query.field("day").equal(das.getDay());
        }

        return super.getDAO().query(query).asList();
    }


    /**
     * Returns 2 if nothing matches the network and day, 1 if the team has records but the user
     * does not, and 0 if the user has a record.
     */
    @Override
    public int getDayClockInType(DayActiveStat das){
        CriteriaQuery<DayActiveStat> query = getAttendanceQuery(das.getAppName());

        if(StringUtils.isNotBlank(das.getNetworkId())){
            query.field("networkId").equal(das.getNetworkId());
        }

        if(das.getDay()!=null){
            query.field("day").equal(das.getDay());
        }

        // 团队当天是否有打卡记录
        boolean flag = super.getDAO().query(query).hasNext();
        if(!flag){// 没有处理的数据，即没有打卡
            return 2;
        }else {
            // 再按用户过滤，判断该用户是否打卡
            if(StringUtils.isNotBlank(das.getUserId())){
                // This narrows the same query object, so the second lookup is the team query plus
                // the user; with a blank userId it repeats the first query and the method returns
                // 0.
                query.field("userId").equal(das.getUserId());
            }
            flag = super.getDAO().query(query).hasNext();

            if(!flag){// 团队中有人打卡，但该用户没有打卡
                return 1;
            } else {
                // 否则该用户在团队中有了打卡记录
                return 0;
            }
        }
    }

    @Override
    public List<DayActiveStat> getDayActiveStat4Statistic(DayActiveStat das) {
        // The app name is optional here, unlike the other methods, so a blank name and a null day
        // match every record.
        CriteriaQuery<DayActiveStat> query = super.getQuery();

        if (StringUtils.isNotBlank(das.getAppName())){
            query.field("appName").equal(das.getAppName());
        }

        if (das.getDay()!=null){
            query.field("day").equal(das.getDay());
        }

        query.readPreference(ReadPreference.secondaryPreferred());

        return super.getDAO().query(query).asList();
    }

    @Override
    public int queryDAS4RetentionStat(DayActiveStat das, Date beginDate, Date endDate){
        CriteriaQuery<DayActiveStat> query = getAttendanceQuery(das.getAppName());
        if(StringUtils.isNotBlank(das.getNetworkId())){
            query.field("networkId").equal(das.getNetworkId());
        }
        if(StringUtils.isNotBlank(das.getUserId())){
            query.field("userId").equal(das.getUserId());
        }
        if(beginDate!=null){
            // Both day bounds are inclusive, and a null bound leaves that side open.
            query.field("day").greaterThanOrEq(beginDate);
        }
        if(endDate!=null){
            query.field("day").lessThanOrEq(endDate);
        }

        // The Long count is narrowed to int for the interface's return type.
        Long result = super.getDAO().count(query);

        return result.intValue();
    }

}
