/*
 * Mutable record of a network and user id, user name, email, mobile phone, a type string, an error
 * message, a creation date and an embedded DeviceEntity. Each field has a plain getter and setter.
 */
package com.dornemex.sns.attendance.domains;

import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;
import java.util.Date;

public class ClockInFailed extends AbstractDynaBObject {
    private static final long serialVersionUID = 1L;
    private String networkId;
    private String userId;
    private String userName;
    private String email;
    private String mobilePhone;
    /**
     * type is a free-form String, so no fixed set of values is enforced here.
     */
    private String type;
    private String errorMsg;
    /**
     * Not set automatically; it stays null until setCreateTime is called.
     */
    private Date createTime;
    /**
     * Holds the DeviceEntity reference passed to the setter, not a copy of it.
     */
    private DeviceEntity deviceEntity;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public DeviceEntity getDeviceEntity() {
        return deviceEntity;
    }

    public void setDeviceEntity(DeviceEntity deviceEntity) {
        this.deviceEntity = deviceEntity;
    }
}
