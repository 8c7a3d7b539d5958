/*
 * Statistics row for one network over a date range, stored in the persistence unit named stat. An
 * app name, network id and type identify the row, a begin and end date bound it, and three int
 * counters (contents, users, attends) plus the network name hold the figures.
 */
package com.dornemex.sns.attendance.domains;

import com.dornemex.cbos.core.framework.dal.annotation.PersistenceUnit;
import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;
import java.util.Date;

@PersistenceUnit("stat")
public class NetworkStat extends AbstractDynaBObject {
    private static final long serialVersionUID = 1L;
    private String appName;
    private String networkId;
    private String type;
    private Date beginDate;
    private Date endDate;
    /**
     * The counters are int, so an unset value is 0 and cannot be told apart from a real zero.
     */
    private int contents;
    private int users;
    private int attends;
    private String networkName;

    /**
     * Leaves every reference field null and every counter 0.
     */
    public NetworkStat() {
    }

    /**
     * Sets only the identifying fields and the date range; the counters stay 0 and networkName
     * null until their setters run, so a new row reads as zero activity.
     */
    public NetworkStat(String appName, String networkId, String type, Date beginDate, Date endDate) {
        this.appName = appName;
        this.networkId = networkId;
        this.type = type;
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public int getContents() {
        return contents;
    }

    public void setContents(int contents) {
        this.contents = contents;
    }

    public int getUsers() {
        return users;
    }

    public void setUsers(int users) {
        this.users = users;
    }

    public int getAttends() {
        return attends;
    }

    public void setAttends(int attends) {
        this.attends = attends;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }
}
