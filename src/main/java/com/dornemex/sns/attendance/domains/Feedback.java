/*
 * Bean for a feedback entry holding its creation time and a nested From value with the sender's
 * user id and network id.
 */
package com.dornemex.sns.attendance.domains;

import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;
import java.io.Serializable;
import java.util.Date;

public class Feedback extends AbstractDynaBObject {
    private static final long serialVersionUID = 1L;
    private Date createTime;
    /**
     * Stays null until setFrom is called, so code reading getFrom().getUserId() needs a null check
     * first.
     */
    private From from;

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public From getFrom() {
        return from;
    }

    public void setFrom(From from) {
        this.from = from;
    }

    /**
     * Static and Serializable, so it is written out along with the outer object and holds no
     * reference to an outer instance.
     */
    public static class From implements Serializable {
        private static final long serialVersionUID = 1L;
        private String userId;
        private String networkId;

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
    }
}
