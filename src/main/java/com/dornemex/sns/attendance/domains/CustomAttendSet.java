/*
 * Bean on the framework's dynamic business object base that links a user of a network, with the
 * user's name, to an attendance set id and a clock-in count; it has no logic beyond getters and
 * setters.
 */
package com.dornemex.sns.attendance.domains;

import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;

public class CustomAttendSet extends AbstractDynaBObject {
    private static final long serialVersionUID = 1L;
    private String networkId;
    private String userId;
    private String userName;
    private String attendSetId;
    /**
     * A primitive int, so a count that was never set reads as 0 rather than null.
     */
    private int clockInNum;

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

    public String getAttendSetId() {
        return attendSetId;
    }

    public void setAttendSetId(String attendSetId) {
        this.attendSetId = attendSetId;
    }

    public int getClockInNum() {
        return clockInNum;
    }

    public void setClockInNum(int clockInNum) {
        this.clockInNum = clockInNum;
    }
}
