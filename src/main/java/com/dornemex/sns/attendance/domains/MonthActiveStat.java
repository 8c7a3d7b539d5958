/*
 * Counts inside and outside activity for one user of one app in one network over a range from
 * beginDate to endDate, persisted to the stat unit. It carries the same counters as the daily
 * statistic, but with a date range in place of a single day.
 */
package com.dornemex.sns.attendance.domains;

import com.dornemex.cbos.core.framework.dal.annotation.PersistenceUnit;

import java.util.Date;

@PersistenceUnit("stat")
public class MonthActiveStat extends ActiveStat {

    private static final long serialVersionUID = -4567152318974081391L;
    private int insideCount;
    private int outsideCount;
    private Date beginDate;
    private Date endDate;
    private Double extendTime;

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

    public Date getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Double getExtendTime() {
        return extendTime;
    }

    public void setExtendTime(Double extendTime) {
        this.extendTime = extendTime;
    }

    /**
     * Sets only the identity fields and the range. Both counts stay zero, and extendTime stays
     * null.
     */
    public MonthActiveStat(String appName, String networkId, String userId, Date beginDate, Date endDate) {
        this.appName = appName;
        this.networkId = networkId;
        this.userId = userId;
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    /**
     * This form leaves the identity fields, both dates and extendTime null.
     */
    public MonthActiveStat() {
    }

}
