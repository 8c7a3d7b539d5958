/*
 * Bean on the framework's dynamic business object base for one user's attendance on a day: the
 * user's network id, user id, email and work number, the day, start and end work times, and the
 * position name recorded for each. It only stores values; nothing here checks that the end follows
 * the start or that the times fall on the given day.
 */
package com.dornemex.sns.attendance.domains;

import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;
import java.util.Date;

public class ExternalAttendance extends AbstractDynaBObject {
    private static final long serialVersionUID = 1L;
    private String networkId;
    private String userId;
    private String email;
    private String workNumber;
    /**
     * The Date fields are stored and returned by reference, so a caller that mutates a Date it
     * passed in or got back changes the bean too.
     */
    private Date day;
    private Date startWork;
    private Date endWork;
    private String startPositionName;
    private String endPositionName;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWorkNumber() {
        return workNumber;
    }

    public void setWorkNumber(String workNumber) {
        this.workNumber = workNumber;
    }

    public Date getDay() {
        return day;
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public Date getStartWork() {
        return startWork;
    }

    public void setStartWork(Date startWork) {
        this.startWork = startWork;
    }

    public Date getEndWork() {
        return endWork;
    }

    public void setEndWork(Date endWork) {
        this.endWork = endWork;
    }

    public String getStartPositionName() {
        return startPositionName;
    }

    public void setStartPositionName(String startPositionName) {
        this.startPositionName = startPositionName;
    }

    public String getEndPositionName() {
        return endPositionName;
    }

    public void setEndPositionName(String endPositionName) {
        this.endPositionName = endPositionName;
    }
}
