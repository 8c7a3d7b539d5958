/*
 * Bean on the framework's dynamic business object base recording a clock-in made at a device: the
 * person's name, user and network ids, the device id, a clock-in number and time, plus a list of
 * Property entries.
 */
package com.dornemex.sns.attendance.domains;

import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;
import java.util.Date;
import java.util.List;

public class GuardClockIn extends AbstractDynaBObject {
    private static final long serialVersionUID = 1L;
    private String name;
    private String userId;
    private String networkId;
    private String deviceId;
    /**
     * Primitive int, so it reads 0 when never set, while clockInTime reads null.
     */
    private int clockInNum;
    private Date clockInTime;
    /**
     * Each Property repeats the user id, name, number and time fields, so one record can carry
     * several clock-in entries; the list is kept by reference.
     */
    private List<Property> pros;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getClockInNum() {
        return clockInNum;
    }

    public void setClockInNum(int clockInNum) {
        this.clockInNum = clockInNum;
    }

    public Date getClockInTime() {
        return clockInTime;
    }

    public void setClockInTime(Date clockInTime) {
        this.clockInTime = clockInTime;
    }

    public List<Property> getPros() {
        return pros;
    }

    public void setPros(List<Property> pros) {
        this.pros = pros;
    }
}
