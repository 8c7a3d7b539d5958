/*
 * Counts inside and outside activity for one user of one app in one network on a given day,
 * persisted to the stat unit. The identity fields are inherited from ActiveStat.
 */
package com.dornemex.sns.attendance.domains;

import com.dornemex.cbos.core.framework.dal.annotation.PersistenceUnit;

import java.util.Date;

@PersistenceUnit("stat")
public class DayActiveStat extends ActiveStat {

    private static final long serialVersionUID = 3827895028609935207L;
    private int insideCount;
    private int outsideCount;
    private Date day;
    private Double extendTime;

    /**
     * Sets only the identity fields and the day. Both counts start at zero, and extendTime stays
     * null.
     */
    public DayActiveStat(String appName, String networkId, String userId, Date day) {
        this.appName = appName;
        this.networkId = networkId;
        this.userId = userId;
        this.day = day;
    }

    public int getInsideCount() {
        return insideCount;
    }

    public void setInsideCount(int insideCount) {
        this.insideCount = insideCount;
    }

    public int getOutsideCount() {
        return outsideCount;
    }

    public void setOutsideCount(int outsideCount) {
        this.outsideCount = outsideCount;
    }

    public Date getDay() {
        return day;
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public DayActiveStat() {
    }

    public Double getExtendTime() {
        return extendTime;
    }

    /**
     * Because extendTime is a Double, a null here stays null, so an unknown value is distinct from
     * zero.
     */
    public void setExtendTime(Double extendTime) {
        this.extendTime = extendTime;
    }
}
