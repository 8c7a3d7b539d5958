/*
 * Mutable record of one user's clock-in time and address with a device id. It also holds a second
 * user id, a name and an int counter in the master fields. Every field has a plain getter and
 * setter.
 */
package com.dornemex.sns.attendance.domains;

import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;
import java.util.Date;

public class ClockInLog extends AbstractDynaBObject {
    private static final long serialVersionUID = 1L;
    private String networkId;
    private String userId;
    private String userName;
    /**
     * A Date reference stored as given; nothing here orders or compares log entries by it.
     */
    private Date clockInTime;
    private String clockInAddress;
    private String deviceId;
    /**
     * The master fields are independent of userId, and nothing here checks that they refer to a
     * different user.
     */
    private String masterUserId;
    private String masterUserName;
    /**
     * Defaults to 0 and changes only through setMasterClockInNum.
     */
    private int masterClockInNum;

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

    public Date getClockInTime() {
        return clockInTime;
    }

    public void setClockInTime(Date clockInTime) {
        this.clockInTime = clockInTime;
    }

    public String getClockInAddress() {
        return clockInAddress;
    }

    public void setClockInAddress(String clockInAddress) {
        this.clockInAddress = clockInAddress;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMasterUserId() {
        return masterUserId;
    }

    public void setMasterUserId(String masterUserId) {
        this.masterUserId = masterUserId;
    }

    public String getMasterUserName() {
        return masterUserName;
    }

    public void setMasterUserName(String masterUserName) {
        this.masterUserName = masterUserName;
    }

    public int getMasterClockInNum() {
        return masterClockInNum;
    }

    public void setMasterClockInNum(int masterClockInNum) {
        this.masterClockInNum = masterClockInNum;
    }
}
