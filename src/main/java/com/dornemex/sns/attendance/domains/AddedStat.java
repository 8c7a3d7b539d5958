/*
 * Mutable record of an app name, network id, user id, day and int type. Unlike the other domain
 * classes here, it is marked with persistence unit "stat".
 */
package com.dornemex.sns.attendance.domains;

import com.dornemex.cbos.core.framework.dal.annotation.PersistenceUnit;
import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;
import java.util.Date;

@PersistenceUnit("stat")
public class AddedStat extends AbstractDynaBObject {
    private static final long serialVersionUID = 1L;
    private String appName;
    private String networkId;
    private String userId;
    private Date day;
    /**
     * The four-argument constructor does not set this, so it stays 0 until setType is called.
     */
    private int type;

    public AddedStat() {
    }

    /**
     * Fills every field except type, and stores the passed Date reference as it is.
     */
    public AddedStat(String appName, String networkId, String userId, Date day) {
        this.appName = appName;
        this.networkId = networkId;
        this.userId = userId;
        this.day = day;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Date getDay() {
        return day;
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
