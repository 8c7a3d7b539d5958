/*
 * Abstract base with protected app name, network id and user id fields; it offers only public
 * getters, so subclasses assign the values directly.
 */
package com.dornemex.sns.attendance.domains;

import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;

public abstract class ActiveStat extends AbstractDynaBObject {
    private static final long serialVersionUID = 1L;
    protected String appName;
    protected String networkId;
    protected String userId;

    public String getAppName() {
        return appName;
    }

    public String getNetworkId() {
        return networkId;
    }

    public String getUserId() {
        return userId;
    }
}
