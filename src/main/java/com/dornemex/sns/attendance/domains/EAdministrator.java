/*
 * Bean on the framework's dynamic business object base holding an eid, a network id and a list of
 * oIds; it carries data only.
 */
package com.dornemex.sns.attendance.domains;

import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;
import java.util.List;

public class EAdministrator extends AbstractDynaBObject {
    private static final long serialVersionUID = 1L;
    private String eid;
    private String networkId;
    private List<String> oIds;

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    /**
     * The accessors keep the field's lower-case o (getoIds, setoIds), and bean introspection reads
     * them as property oIds.
     */
    public List<String> getoIds() {
        return oIds;
    }

    public void setoIds(List<String> oIds) {
        this.oIds = oIds;
    }
}
