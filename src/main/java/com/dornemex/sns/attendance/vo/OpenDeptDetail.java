/*
 * Value object describing a department: its id and name, a havaSub flag, a list of member ids and
 * a subDept list of DeptInfor entries.
 */
package com.dornemex.sns.attendance.vo;

import java.util.List;

public class OpenDeptDetail {
    private String id;
    private String name;
    /**
     * Set on its own; nothing here ties it to whether subDept is empty.
     */
    private boolean havaSub;
    private List<String> members;
    private List<DeptInfor> subDept;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHavaSub() {
        return havaSub;
    }

    public void setHavaSub(boolean havaSub) {
        this.havaSub = havaSub;
    }

    public List<String> getMembers() {
        return members;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }

    public List<DeptInfor> getSubDept() {
        return subDept;
    }

    public void setSubDept(List<DeptInfor> subDept) {
        this.subDept = subDept;
    }

    /**
     * Drops the member list by setting it to null, as setMembers(null) would, so later getMembers
     * calls return null.
     */
    public void setmembersNull() {
        this.members = null;
    }
}
