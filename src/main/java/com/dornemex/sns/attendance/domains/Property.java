/*
 * Serializable entry pairing a user id and username with a clock-in number and time; GuardClockIn
 * keeps a list of these.
 */
package com.dornemex.sns.attendance.domains;

import java.io.Serializable;
import java.util.Date;

public class Property implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userId;
    private String username;
    /**
     * Primitive int, so it reads 0 when not set, while clockInTime reads null.
     */
    private int clockInNum;
    /**
     * The Date is stored and returned by reference.
     */
    private Date clockInTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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
}
