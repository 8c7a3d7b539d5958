/*
 * Mutable record tying a user in a network to a Type, a dept string with its deptMd5, and a list
 * of Permission entries. It also holds the operator id, update time, name and photo id. Permission
 * is a serializable nested value whose equality and hash depend only on deptMd5. Lists and sets of
 * permissions therefore search and deduplicate by that one field.
 */
package com.dornemex.sns.attendance.domains;

import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;
import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class AuthTable extends AbstractDynaBObject {
    private static final long serialVersionUID = 1L;
    private String networkId;
    private String userId;
    private Type type;
    private String dept;
    private String deptMd5;
    /**
     * Holds Permission values, so List.contains, remove and indexOf on this list compare by
     * deptMd5 only.
     */
    private List<Permission> authDepts;
    private String optUserId;
    private Date updateTime;
    private String name;
    private String photoId;

    /**
     * Has two constants; the type field stays null until setType is called, so readers must handle
     * a record with no type.
     */
    public enum Type {
        ASSUSTABT, SYSTEM_ADMIN
    }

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

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getDeptMd5() {
        return deptMd5;
    }

    public void setDeptMd5(String deptMd5) {
        this.deptMd5 = deptMd5;
    }

    public List<Permission> getAuthDepts() {
        return authDepts;
    }

    public void setAuthDepts(List<Permission> authDepts) {
        this.authDepts = authDepts;
    }

    public String getOptUserId() {
        return optUserId;
    }

    public void setOptUserId(String optUserId) {
        this.optUserId = optUserId;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public static class Permission implements Serializable {
        private static final long serialVersionUID = 1L;
        private String dept_long_name;
        private String dept_short_name;
        private String deptMd5;

        public String getDept_long_name() {
            return dept_long_name;
        }

        public void setDept_long_name(String dept_long_name) {
            this.dept_long_name = dept_long_name;
        }

        public String getDept_short_name() {
            return dept_short_name;
        }

        public void setDept_short_name(String dept_short_name) {
            this.dept_short_name = dept_short_name;
        }

        public String getDeptMd5() {
            return deptMd5;
        }

        public void setDeptMd5(String deptMd5) {
            this.deptMd5 = deptMd5;
        }

        @Override
        public boolean equals(Object obj) {
            // Two permissions with the same deptMd5 are equal even when their long and short names
            // differ. Two with a null deptMd5 are equal as well.
            return obj instanceof Permission && Objects.equals(deptMd5, ((Permission) obj).deptMd5);
        }

        @Override
        public int hashCode() {
            // Consistent with equals. Objects.hashCode gives 0 for a null deptMd5, so all such
            // permissions share one hash.
            return Objects.hashCode(deptMd5);
        }
    }
}
