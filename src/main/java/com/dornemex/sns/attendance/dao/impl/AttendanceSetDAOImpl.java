/*
 * Implements AttendanceSetDAO by building a CriteriaQuery from the inherited getQuery(). Each
 * method adds conditions with field(...).equal, doesNotExist or hasAnyOf, then hands the query to
 * getDAO() to list, count or delete. The private getQuery(networkId, deptId) overload seeds the
 * network-and-department filter. Each ...AndDept method mirrors its network-only counterpart,
 * using that overload in place of the single networkId condition.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.AttendanceSetDAO;
import com.dornemex.sns.attendance.domains.AttendanceSet;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AttendanceSetDAOImpl extends BaseDAOImpl<AttendanceSet> implements AttendanceSetDAO {

    /**
     * deptId is added without any null check. No Dept variant has a branch that drops it, so a
     * query over a whole network must use the methods without Dept.
     */
    private CriteriaQuery<AttendanceSet> getQuery(String networkId, String deptId) {
        CriteriaQuery<AttendanceSet> query = getQuery();
        query.field("networkId").equal(networkId);
        query.field("deptId").equal(deptId);
        return query;
    }

    @Override
    public List<AttendanceSet> findByNetworkId(String networkId) {
        CriteriaQuery<AttendanceSet> query = getQuery();
        query.field("networkId").equal(networkId);
        return getDAO().query(query).asList();
    }

    @Override
    public List<AttendanceSet> findByNetworkIdAndDept(String networkId, String deptId) {
        return getDAO().query(getQuery(networkId, deptId)).asList();
    }

    @Override
    public List<AttendanceSet> findByDeptId(String deptId) {
        CriteriaQuery<AttendanceSet> query = getQuery();
        query.field("deptId").equal(deptId);
        return getDAO().query(query).asList();
    }

    @Override
    public List<AttendanceSet> findByNetworkIdWithPage(String networkId, int start, int limit) {
        CriteriaQuery<AttendanceSet> query = getQuery();
        query.field("networkId").equal(networkId);
        // offset and limit go on the same query object that carries the network filter, so paging
        // counts only matching records.
        query.offset(start).limit(limit);
        return getDAO().query(query).asList();
    }

    @Override
    public List<AttendanceSet> findByNetworkIdWithPageAndDept(String networkId, String deptId, int start, int limit) {
        CriteriaQuery<AttendanceSet> query = getQuery(networkId, deptId);
        query.offset(start).limit(limit);
        return getDAO().query(query).asList();
    }

    @Override
    public Integer countAttendanceSetsByNetworkId(String networkId) {
        CriteriaQuery<AttendanceSet> query = getQuery();
        query.field("networkId").equal(networkId);
        // The count from getDAO() is narrowed with an (int) cast and boxed into the Integer the
        // interface declares.
        return (int) getDAO().count(query);
    }

    @Override
    public Integer countAttendanceSetsByNetworkIdAndDept(String networkId, String deptId) {
        return (int) getDAO().count(getQuery(networkId, deptId));
    }

    @Override
    public List<AttendanceSet> findByNetworkIdAndGeo(String networkId, String positionName, String address) {
        CriteriaQuery<AttendanceSet> query = getQuery();
        query.field("networkId").equal(networkId);
        // The position's name and its address must both equal the arguments, so a set that shares
        // only the address is not returned.
        query.field("position.positionName").equal(positionName);
        query.field("position.address").equal(address);
        return getDAO().query(query).asList();
    }

    @Override
    public List<AttendanceSet> findByNetworkIdAndGeoAndDept(String networkId, String deptId, String positionName,
            String address) {
        CriteriaQuery<AttendanceSet> query = getQuery(networkId, deptId);
        query.field("position.positionName").equal(positionName);
        query.field("position.address").equal(address);
        return getDAO().query(query).asList();
    }

    @Override
    public List<AttendanceSet> findByNetworkIdWithNoPostion(String networkId) {
        CriteriaQuery<AttendanceSet> query = getQuery();
        query.field("networkId").equal(networkId);
        // Tests only the single position field, so a set with no position is returned whatever its
        // positions list holds.
        query.field("position").doesNotExist();
        return getDAO().query(query).asList();
    }

    @Override
    public List<AttendanceSet> findByNetworkIdWithNoPostionAndDept(String networkId, String deptId) {
        CriteriaQuery<AttendanceSet> query = getQuery(networkId, deptId);
        query.field("position").doesNotExist();
        return getDAO().query(query).asList();
    }

    @Override
    public List<AttendanceSet> findWiFiAtttendByNetworkId(String networkId, int type) {
        CriteriaQuery<AttendanceSet> query = getQuery();
        query.field("networkId").equal(networkId);
        // Matches only on the wifis entries' type. No bssid condition is added, unlike
        // findByNetworkIdAndWifi.
        query.field("wifis.type").equal(type);
        return getDAO().query(query).asList();
    }

    @Override
    public List<AttendanceSet> findWiFiAtttendByNetworkIdAndDept(String networkId, String deptId, int type) {
        CriteriaQuery<AttendanceSet> query = getQuery(networkId, deptId);
        query.field("wifis.type").equal(type);
        return getDAO().query(query).asList();
    }

    @Override
    public List<AttendanceSet> findByNetworkIdAndWifi(String networkId, String bssid, int type) {
        CriteriaQuery<AttendanceSet> query = getQuery();
        query.field("networkId").equal(networkId);
        // bssid and type are added as two separate conditions on the wifis path.
        query.field("wifis.bssid").equal(bssid);
        query.field("wifis.type").equal(type);
        return getDAO().query(query).asList();
    }

    @Override
    public void delByIds(List<String> ids) {
        CriteriaQuery<AttendanceSet> query = getQuery();
        // One delete call removes every set whose _id is in ids, and nothing reports how many
        // matched.
        query.field("_id").hasAnyOf(ids);
        getDAO().delete(query);
    }
}
