/*
 * Mutable record keyed by a clock-in id, carrying a fromDisk flag, three long measurements, an
 * error string and a used flag. The ClockIn constructor copies only the id, leaving the rest at
 * false, 0 or null for later setters.
 */
package com.dornemex.sns.attendance.domains;

import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;

public class ClockInMQAnalyse extends AbstractDynaBObject {
    private static final long serialVersionUID = 1L;
    private String clockInId;
    private boolean fromDisk;
    private long leaveTime;
    private long clockInUserCost;
    private long clockInStatisticsCost;
    private String error;
    /**
     * Defaults to false; only setUsed changes it.
     */
    private boolean used;

    public ClockInMQAnalyse() {
    }

    /**
     * Calls clockIn.getId() at once, so a null clockIn throws NullPointerException.
     */
    public ClockInMQAnalyse(ClockIn clockIn) {
        this.clockInId = clockIn.getId();
    }

    public String getClockInId() {
        return clockInId;
    }

    public void setClockInId(String clockInId) {
        this.clockInId = clockInId;
    }

    public boolean isFromDisk() {
        return fromDisk;
    }

    public void setFromDisk(boolean fromDisk) {
        this.fromDisk = fromDisk;
    }

    public long getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(long leaveTime) {
        this.leaveTime = leaveTime;
    }

    public long getClockInUserCost() {
        return clockInUserCost;
    }

    public void setClockInUserCost(long clockInUserCost) {
        this.clockInUserCost = clockInUserCost;
    }

    public long getClockInStatisticsCost() {
        return clockInStatisticsCost;
    }

    public void setClockInStatisticsCost(long clockInStatisticsCost) {
        this.clockInStatisticsCost = clockInStatisticsCost;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
