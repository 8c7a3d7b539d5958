/*
 * Reads and soft-deletes clock-in records through the framework's criteria-query layer. Most
 * lookups start from getAllQuery, which hides records whose isDelete flag is set. They then add
 * filters for network, day range, user, department and attendance label, plus ordering, paging and
 * a secondary-preferred read. List methods return the query results as a list, and count methods
 * ask the DAO for a count over the same filters, so each list can be paired with its count to show
 * a page and its total. delById never removes a document; it only sets the flag that getAllQuery
 * excludes. The per-day scans, findByCriteria and getTheFirstClockIn start from the unfiltered
 * query, so they also see flagged records.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.Aggregation;
import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.DAO;
import com.dornemex.cbos.core.framework.dal.Results;
import com.dornemex.cbos.core.framework.dal.Updates;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.ClockInDAO;
import com.dornemex.sns.attendance.domains.ClockIn;
import com.dornemex.sns.attendance.vo.queries.ClockInQry;
import com.mongodb.ReadPreference;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * Registered as a Spring repository bean; every method builds its query with the inherited
 * getQuery, getUpdates and getDAO, all typed to ClockIn.
 */
@Repository
public class ClockInDAOImpl extends BaseDAOImpl<ClockIn> implements ClockInDAO {

    // Query that also includes records marked as deleted
    private CriteriaQuery<ClockIn> getAllQueryWithDeleted(){
        return getQuery();
    }
    private CriteriaQuery<ClockIn> getAllQuery(){
        // Shared starting point for nearly every lookup; callers add further field conditions to
        // the returned query, which already carries the isDelete == false condition.
        CriteriaQuery<ClockIn> query = super.getQuery();
        query.field("isDelete").equal(false);
        return query;
    }


    @Override
    public void delById(String Id) {
        // Soft delete: the document is matched by its _id string and only isDelete is set to true.
        // Reads built on getAllQuery then skip the record, while the per-day scans and
        // findByCriteria still return it.
        CriteriaQuery<ClockIn> query = super.getQuery();
        query.field("_id").equal(Id);
        Updates up = super.getUpdates();
        up.set("isDelete",true);
        super.getDAO().update(query,up);
    }

    @Override
    public List<ClockIn> findByUserId(String networkId,String userId, Date from, Date to, String sort, int start, int limit) {
        CriteriaQuery<ClockIn> query = getAllQuery();
        query.field("networkId").equal(networkId);
        // Both day bounds are inclusive, so passing the same date as from and to returns that
        // single day. start is an offset and limit a page size, both applied unconditionally.
        query.field("day").greaterThanOrEq(from);
        query.field("day").lessThanOrEq(to);
        query.field("userId").equal(userId);
        query.order(sort);
        query.offset(start).limit(limit);
        // Reads may be served by a secondary, so a record written moments earlier might not appear
        // yet; the same holds for every method that sets this preference.
        query.readPreference(ReadPreference.secondaryPreferred());
        return super.getDAO().query(query).asList();
    }

    @Override
    public long countByUserIds(String networkId, List<String> userIds, Date from, Date to, String status) {
        DAO<ClockIn> dao = getDAO();
        CriteriaQuery<ClockIn> query = getAllQuery();
        query.field("networkId").equal(networkId);
        query.field("day").greaterThanOrEq(from);
        query.field("day").lessThanOrEq(to);
        // A null or empty userIds list drops the user condition, so the count covers every user of
        // the network in the day range.
        if(null != userIds && userIds.size() > 0)
        {
            query.field("userId").hasAnyOf(userIds);
        }
        // A blank status means no attendanceLabel condition; this rule is shared by all the status
        // parameters in this class.
        if(!StringUtils.isBlank(status))
            query.field("attendanceLabel").equal(status);
        query.readPreference(ReadPreference.secondaryPreferred());

        return dao.count(query);
    }

    @Override
    public long countByUserId(String networkId,String userId, Date from, Date to, String status){
        DAO<ClockIn> dao = getDAO();
        CriteriaQuery<ClockIn> query = getAllQuery();
        query.field("networkId").equal(networkId);
        query.field("day").greaterThanOrEq(from);
        query.field("day").lessThanOrEq(to);
        // A blank userId counts all users of the network, mirroring the empty-list case of
        // countByUserIds.
        if(!StringUtils.isBlank(userId))
            query.field("userId").equal(userId);
        if(!StringUtils.isBlank(status))
            query.field("attendanceLabel").equal(status);
        query.readPreference(ReadPreference.secondaryPreferred());

        return dao.count(query);
    }

    @Override
    public List<ClockIn> getByUserIdsAndStatus(String networkId, List<String> userIds, Date from,
                                               Date to, String status, String sort, int start, int limit) {
        CriteriaQuery<ClockIn> query = getAllQuery();
        query.field("networkId").equal(networkId);
        query.field("day").greaterThanOrEq(from);
        query.field("day").lessThanOrEq(to);
        // Same filters as countByUserIds, so that count gives the total for pages fetched here.
        if( null != userIds && !userIds.isEmpty())
        {
            query.field("userId").hasAnyOf(userIds);
        }
        if(!StringUtils.isBlank(status))
            query.field("attendanceLabel").equal(status);
        query.order(sort);
        query.offset(start).limit(limit);
        query.readPreference(ReadPreference.secondaryPreferred());

        return super.getDAO().query(query).asList();
    }


    @Override
    public List<ClockIn> getByUserIdAndStatus(String networkId,String userId, Date from,
                                              Date to, String status, String sort, int start, int limit) {
        CriteriaQuery<ClockIn> query = getAllQuery();
        query.field("networkId").equal(networkId);
        query.field("day").greaterThanOrEq(from);
        query.field("day").lessThanOrEq(to);
        // Same filters as countByUserId; a blank userId lists the whole network in the day range.
        if( !StringUtils.isBlank(userId))
        {
            query.field("userId").equal(userId);
        }
        if(!StringUtils.isBlank(status))
            query.field("attendanceLabel").equal(status);
        query.order(sort);
        query.offset(start).limit(limit);
        query.readPreference(ReadPreference.secondaryPreferred());

        return super.getDAO().query(query).asList();
    }

    @Override
    public List<ClockIn> getByCompanyandStatus(String networkId, Date from, Date to, String status,
                                               String sort, int start, int limit, List<String> deptIds) {
        CriteriaQuery<ClockIn> query = getAllQuery();
        query.field("networkId").equal(networkId);
        query.field("day").greaterThanOrEq(from);
        query.field("day").lessThanOrEq(to);
        if(!StringUtils.isBlank(status))
            query.field("attendanceLabel").equal(status);
        // A null or empty deptIds list means no department filter; countByCompany applies the
        // identical rule so its total matches these pages.
        if(deptIds!=null && deptIds.size()>0){
            query.field("deptId").hasAnyOf(deptIds);
        }
        query.order(sort);
        query.offset(start).limit(limit);
        query.readPreference(ReadPreference.secondaryPreferred());

        return super.getDAO().query(query).asList();
    }


    @Override
    public long countByCompany(String networkId, Date from, Date to,String status,List<String> deptIds){
        DAO<ClockIn> dao = getDAO();
        CriteriaQuery<ClockIn> query = getAllQuery();
        query.field("networkId").equal(networkId);
        query.field("day").greaterThanOrEq(from);
        query.field("day").lessThanOrEq(to);
        if(!StringUtils.isBlank(status))
            query.field("attendanceLabel").equal(status);
        if(deptIds!=null && deptIds.size()>0){
            query.field("deptId").hasAnyOf(deptIds);
        }
        query.readPreference(ReadPreference.secondaryPreferred());
        return dao.count(query);
    }

    @Override
    public List<ClockIn> findByUserId(String networkId,String userId, Date day, String sort, int start, int limit) {
        CriteriaQuery<ClockIn> query = getAllQuery();
        query.field("networkId").equal(networkId);
        // Exact equality on day, so the argument must be the same instant as the stored value, not
        // just any time on that date.
        query.field("day").equal(day);
        query.field("userId").equal(userId);
        query.order(sort);
        query.offset(start).limit(limit);
        query.readPreference(ReadPreference.secondaryPreferred());
        return super.getDAO().query(query).asList();
    }

    @Override
    public List<ClockIn> findByDeptAndDay(String networkId, List<String> deptIds, Date from, Date to, String status,
                                          String queryUserId, String sort, int start, int limit) {
        CriteriaQuery<ClockIn> query = getAllQuery();
        query.field("networkId").equal(networkId);
        query.field("day").greaterThanOrEq(from);
        query.field("day").lessThanOrEq(to);
        // deptIds must not be null, because size() is called on it. A single id is matched with
        // plain equality, and any other size goes to hasAnyOf.
        if (deptIds.size() == 1) {
            query.field("deptId").equal(deptIds.get(0));
        } else {
            query.field("deptId").hasAnyOf(deptIds);
        }
        if (!StringUtils.isBlank(queryUserId)) {
            query.field("userId").equal(queryUserId);
        }
        if (!StringUtils.isBlank(status)) {
            query.field("attendanceLabel").equal(status);
        }
        query.order(sort);
        query.offset(start).limit(limit);
        query.readPreference(ReadPreference.secondaryPreferred());

        return super.getDAO().query(query).asList();
    }

    @Override
    public long countByDeptAndDay(String networkId, List<String> deptIds, Date from, Date to, String status, String queryUserId){

        CriteriaQuery<ClockIn> query = getAllQuery();
        query.field("networkId").equal(networkId);
        query.field("day").greaterThanOrEq(from);
        query.field("day").lessThanOrEq(to);
        // Department, user and label handling mirrors findByDeptAndDay, so this count totals that
        // method's pages.
        if (deptIds.size()==1){
            query.field("deptId").equal(deptIds.get(0));
        }
        else{
            query.field("deptId").hasAnyOf(deptIds);
        }
        if (!StringUtils.isBlank(queryUserId)){
            query.field("userId").equal(queryUserId);
        }
        if(!StringUtils.isBlank(status)){
            query.field("attendanceLabel").equal(status);
        }
        query.readPreference(ReadPreference.secondaryPreferred());

        return super.getDAO().count(query);
    }

    @Override
    public List<ClockIn> findByFullDeptPath(String networkId,String deptFullPath, Date from, Date to, String sort, int start, int limit,
                                            String status, String queryUserId) {
        CriteriaQuery<ClockIn> query = getAllQuery();
        query.field("networkId").equal(networkId);
        query.field("day").greaterThanOrEq(from);
        query.field("day").lessThanOrEq(to);
        // Each backslash is doubled before the prefix match, for example a path a\b becomes a\\b.
        // A blank path skips the doubling, but startsWith is still applied with the value as
        // given.
        if(!StringUtils.isBlank(deptFullPath))
        {
            deptFullPath = deptFullPath.replace("\\", "\\\\");
        }
        // Prefix match, so a parent path also returns records of every department path that begins
        // with it.
        query.field("deptFullPath").startsWith(deptFullPath);
        if (!StringUtils.isBlank(queryUserId)) {
            query.field("userId").equal(queryUserId);
        }
        if (!StringUtils.isBlank(status)) {
            query.field("attendanceLabel").equal(status);
        }
        query.order(sort);
        query.offset(start).limit(limit);
        query.readPreference(ReadPreference.secondaryPreferred());

        return super.getDAO().query(query).asList();
    }

    @Override
    public long countByFullDeptPathAndDay(String networkId,String deptFullPath,Date from,Date to,String status,String queryUserId){
        CriteriaQuery<ClockIn> query = getAllQuery();
        query.field("networkId").equal(networkId);
        query.field("day").greaterThanOrEq(from);
        query.field("day").lessThanOrEq(to);
        if(!StringUtils.isBlank(deptFullPath))
        {
            // The escaping must stay identical to findByFullDeptPath, or the count would no longer
            // match the listed rows.
            deptFullPath = deptFullPath.replace("\\", "\\\\");
        }
        query.field("deptFullPath").startsWith(deptFullPath);
        if(!StringUtils.isBlank(queryUserId)){
            query.field("userId").equal(queryUserId);
        }
        if(!StringUtils.isBlank(status)){
            query.field("attendanceLabel").equal(status);
        }
        query.readPreference(ReadPreference.secondaryPreferred());

        return super.getDAO().count(query);
    }

    @Override
    public List<ClockIn> findByUserId(String networkId,String userId, Date from, Date to, String status,String sort, int start, int limit) {
        CriteriaQuery<ClockIn> query = getAllQuery();
        query.field("networkId").equal(networkId);
        // Filters on clockInTime rather than day, as a half-open range: from inclusive, to
        // exclusive.
        query.field("clockInTime").greaterThanOrEq(from);
        query.field("clockInTime").lessThan(to);
        query.field("userId").equal(userId);
        if(!StringUtils.isBlank(status))
            query.field("attendanceLabel").equal(status);
        // Each paging part is optional here. A blank sort skips ordering, start -1 skips the
        // offset and limit 0 skips the limit, so start=-1 with limit=0 returns every match. No
        // read preference is set, so the default read applies.
        if(!StringUtils.isBlank(sort))
            query.order(sort);
        if(start!=-1)
            query.offset(start);
        if(limit!=0)
            query.limit(limit);

        return super.getDAO().query(query).asList();
    }

    @Override
    public List<ClockIn> findByNetworkIdAndDay(String networkId, Date from, Date to, String sort, int start, int limit) {
        CriteriaQuery<ClockIn> query = getAllQuery();
        query.field("networkId").equal(networkId);
        // Filters on clockInTime with both bounds inclusive, unlike the half-open range in the
        // status-aware findByUserId.
        query.field("clockInTime").greaterThanOrEq(from);
        query.field("clockInTime").lessThanOrEq(to);
        query.order(sort);
        query.offset(start).limit(limit);
        query.readPreference(ReadPreference.secondaryPreferred());
        return super.getDAO().query(query).asList();
    }

    @Override
    public List<ClockIn> getClockInGroupByNetworkIdAndUserId(Date begin, Date end) {
        // No network condition: every network's non-deleted records in the inclusive day range are
        // grouped.
        CriteriaQuery<ClockIn> query = getAllQuery();
        query.field("day").greaterThanOrEq(begin);
        query.field("day").lessThanOrEq(end);
        Aggregation<ClockIn> aggregation = super.getDAO().getAggregationBuilder().createAggregation();
        // The grouping key is passed as one comma-separated string naming networkId and userId;
        // each returned ClockIn stands for one group as built by the aggregation.
        aggregation.groupBy("networkId,userId");
        return super.getDAO().aggregate(query, aggregation).asList();
    }

    @Override
    public boolean isNewUser(String networkId, String userId, Date endDate) {
        CriteriaQuery<ClockIn> query = getAllQuery();
        query.field("networkId").equal(networkId);
        query.field("userId").equal(userId);
        // Returns true as soon as one non-deleted record for this user exists with a day strictly
        // before endDate. Only hasNext is checked, so no record is read.
        query.field("day").lessThan(endDate);
        query.readPreference(ReadPreference.secondaryPreferred());
        return super.getDAO().query(query).hasNext();
    }

    @Override
    public boolean isNewNetwork(String networkId, Date endDate) {
        CriteriaQuery<ClockIn> query = getAllQuery();
        query.field("networkId").equal(networkId);
        // Same check as isNewUser but across the whole network: true when any non-deleted record
        // precedes endDate.
        query.field("day").lessThan(endDate);
        query.readPreference(ReadPreference.secondaryPreferred());
        return super.getDAO().query(query).hasNext();
    }

    @Override
    public long countAllClockInByDay(Date day) {
        DAO<ClockIn> dao = getDAO();
        // Counts every record on that day, including flagged ones and any status.
        // getAllClockInByDay keeps only status "success", so this total can exceed the rows that
        // method pages through.
        CriteriaQuery<ClockIn> query = getAllQueryWithDeleted();
        query.field("day").equal(day);
        query.order("clockInTime");
        query.readPreference(ReadPreference.secondaryPreferred());
        return dao.count(query);
    }

    @Override
    public List<ClockIn> getAllClockInByDay(Date day, int start, int limit) {
        // Includes flagged records. The fixed clockInTime order keeps offset paging consistent
        // from one call to the next.
        CriteriaQuery<ClockIn> query = getAllQueryWithDeleted();
        query.field("day").equal(day);
        query.field("status").equal("success");
        query.order("clockInTime");
        query.offset(start).limit(limit);
        query.readPreference(ReadPreference.secondaryPreferred());
        return super.getDAO().query(query).asList();
    }

    @Override
    public List<ClockIn> findByCriteria(ClockInQry clockInQry){
        // Starts without the isDelete condition, so flagged records are returned too. Each blank
        // string or null date criterion is skipped, while sort, start and limit from the query
        // object are always applied.
        CriteriaQuery<ClockIn> query = getQuery();
        if(!StringUtils.isBlank(clockInQry.getNetworkId())){
            query.field("networkId").equal(clockInQry.getNetworkId());
        }
        if(!StringUtils.isBlank(clockInQry.getUserId())){
            query.field("userId").equal(clockInQry.getUserId());
        }
        if(!StringUtils.isBlank(clockInQry.getUserName())){
            query.field("userName").equal(clockInQry.getUserName());
        }
        if(!StringUtils.isBlank(clockInQry.getEmail())){
            query.field("email").equal(clockInQry.getEmail());
        }
        if(!StringUtils.isBlank(clockInQry.getMobilePhone())){
            query.field("mobilePhone").equal(clockInQry.getMobilePhone());
        }
        if(!StringUtils.isBlank(clockInQry.getWorkNum())){
            query.field("workNum").equal(clockInQry.getWorkNum());
        }
        if(!StringUtils.isBlank(clockInQry.getGroupId())){
            query.field("groupId").equal(clockInQry.getGroupId());
        }
        if(clockInQry.getFrom()!=null){
            query.field("day").greaterThanOrEq(clockInQry.getFrom());
        }
        if(clockInQry.getTo()!=null){
            query.field("day").lessThanOrEq(clockInQry.getTo());
        }

        if (!StringUtils.isBlank(clockInQry.getAttendanceLabel())){
            query.field("attendanceLabel").equal(clockInQry.getAttendanceLabel());
        }

        query.order(clockInQry.getSort());
        query.offset(clockInQry.getStart()).limit(clockInQry.getLimit());
        query.readPreference(ReadPreference.secondaryPreferred());
        return super.getDAO().query(query).asList();
    }


    @Override
    public ClockIn getTheFirstClockIn(ClockIn clockIn) {
        CriteriaQuery<ClockIn> query = getQuery();
        query.field("networkId").equal(clockIn.getNetworkId());
        query.field("userId").equal(clockIn.getUserId());
        // The day is matched against the report date of the given record, and ordering by
        // clockInTime makes the first result the earliest one that day. Flagged records are
        // included, and null is returned when nothing matches.
        query.field("day").equal(clockIn.getMyReportDate());
        query.order("clockInTime");

        Results<ClockIn> result = this.getDAO().query(query);

        return result.hasNext()?result.next():null;
    }

}
