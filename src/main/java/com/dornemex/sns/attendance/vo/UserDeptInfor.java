/*
 * Serializable holder of five string fields, each set and read through a plain getter and setter
 * with no checks, so unset fields stay null.
 */
package com.dornemex.sns.attendance.vo;

import java.io.Serializable;

public class UserDeptInfor implements Serializable {
    /**
     * The explicit serialVersionUID stops Java serialization from computing one from the class
     * shape, so compatible field changes keep previously serialized instances readable, while
     * changing this value breaks them.
     */
    private static final long serialVersionUID = 1L;
    private String networkId;
    private String userId;
    private String longDeptName;
    private String deptName;
    private String orgId;

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLongDeptName() {
        return longDeptName;
    }

    public void setLongDeptName(String longDeptName) {
        this.longDeptName = longDeptName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
