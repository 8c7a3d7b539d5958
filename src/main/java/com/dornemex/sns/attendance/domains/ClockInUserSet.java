/*
 * Serializable bean on the framework's dynamic business object base that ties a user in a network
 * to a public-sharing flag and a list of group ids; it holds state only.
 */
package com.dornemex.sns.attendance.domains;

import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;
import java.util.List;

public class ClockInUserSet extends AbstractDynaBObject {
    private static final long serialVersionUID = 1L;
    private String networkId;
    private String userId;
    private boolean sharePublic;
    /**
     * The list reference is stored and returned as passed, so changes a caller makes to it show
     * through the bean.
     */
    private List<String> groupIds;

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

    public boolean isSharePublic() {
        return sharePublic;
    }

    public void setSharePublic(boolean sharePublic) {
        this.sharePublic = sharePublic;
    }

    public List<String> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(List<String> groupIds) {
        this.groupIds = groupIds;
    }
}
