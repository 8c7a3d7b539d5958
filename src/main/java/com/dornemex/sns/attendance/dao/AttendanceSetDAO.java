/*
 * Declares the lookups, counts and bulk delete over AttendanceSet records that
 * AttendanceSetDAOImpl implements. Each filters by network id, and the ...AndDept variants also
 * filter by department id. Records can be picked by embedded position name and address, by having
 * no position, or by wifi type and bssid.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.AttendanceSet;

import java.util.List;

public interface AttendanceSetDAO extends BaseDAO<AttendanceSet> {

    public List<AttendanceSet> findByNetworkId(String networkId);

    public List<AttendanceSet> findByNetworkIdAndDept(String networkId, String deptId);

    public List<AttendanceSet> findByDeptId(String deptId);

    /**
     * start is how many matches are skipped and limit the most returned, e.g. start 20 and limit
     * 10 yields matches 21 to 30.
     */
    public List<AttendanceSet> findByNetworkIdWithPage(String networkId, int start, int limit);

    public List<AttendanceSet> findByNetworkIdWithPageAndDept(String networkId, String deptId, int start, int limit);

    public Integer countAttendanceSetsByNetworkId(String networkId);

    public Integer countAttendanceSetsByNetworkIdAndDept(String networkId, String deptId);

    // 同一地点（地名和地址）的考勤设置
    public List<AttendanceSet> findByNetworkIdAndGeo(String networkId, String positionName, String address);

    /**
     * Parameter order is networkId, deptId, positionName, address, with deptId inserted second, so
     * callers switching from findByNetworkIdAndGeo must not shift the other arguments.
     */
    public List<AttendanceSet> findByNetworkIdAndGeoAndDept(String networkId, String deptId, String positionName,
            String address);

    // 没有设置地点的考勤设置
    public List<AttendanceSet> findByNetworkIdWithNoPostion(String networkId);

    public List<AttendanceSet> findByNetworkIdWithNoPostionAndDept(String networkId, String deptId);

    // 绑定了某类wifi的考勤设置
    public List<AttendanceSet> findWiFiAtttendByNetworkId(String networkId, int type);

    public List<AttendanceSet> findWiFiAtttendByNetworkIdAndDept(String networkId, String deptId, int type);

    public List<AttendanceSet> findByNetworkIdAndWifi(String networkId, String bssid, int type);

    public void delByIds(List<String> ids);
}
