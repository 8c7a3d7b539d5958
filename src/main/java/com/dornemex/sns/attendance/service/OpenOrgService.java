/*
 * Declares organisation lookups for a network: whether an organisation exists, a user's department
 * detail and structure, direct and all members of a department with a count, sub-departments,
 * department ids, and administrator and org details. Member and department lookups return plain id
 * strings, while the detail and admin lookups return raw Map lists whose keys the interface does
 * not fix.
 */
package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.vo.OpenDeptDetail;

import java.util.List;
import java.util.Map;

public interface OpenOrgService {

    public boolean isExistOrg(String networkId);

    public OpenDeptDetail getDeptDetail(String networkId, String userId);

    public OpenDeptDetail getOrgStructure(String networkId, String userId);

    public List<String> getDeptMembers(String networkId, String deptId);

    List<String> getDeptAllMembers(String networkId, String deptId);

    int countDeptAllMembers(String networkId, String deptId);

    public List<String> getAllDepts(String networkId, String deptId);

    public String getDeptIdByNetworkIdAndUserId(String networkId, String userId);

    public String getDeptLongIdByNetworkIdAndUserId(String networkId, String userId);

    public List<Map> getOrgdetailsByOrgid(String networkId, String deptId);

    public List<Map> getadminbynetworkidandopenid(String networkId, String userId);

    public String getAdminDeptId(String networkId, String userId);
    List<Map> getOrgAlldetailsByOrgid(String networkId, String orgId);
}
