/*
 * Plain value object, not Serializable and with no base class, carrying the ids of a clock-in,
 * network, user and attendance set; it holds state only.
 */
package com.dornemex.sns.attendance.vo;

public class AttendanceVO {
    private String clockInId;
    private String networkId;
    private String userId;
    /**
     * Held as a plain string; nothing here checks it against a stored set.
     */
    private String attendanceSetId;

    public String getClockInId() {
        return clockInId;
    }

    public void setClockInId(String clockInId) {
        this.clockInId = clockInId;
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

    public String getAttendanceSetId() {
        return attendanceSetId;
    }

    public void setAttendanceSetId(String attendanceSetId) {
        this.attendanceSetId = attendanceSetId;
    }
}
