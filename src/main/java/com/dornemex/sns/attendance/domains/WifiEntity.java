/*
 * Serializable record of a Wi-Fi network by SSID and BSSID, with an int type, a last-used date and
 * a notify flag. Equality and hashing use only the SSID and BSSID, so it works as a set or map key
 * for one access point whatever its other fields hold.
 */
package com.dornemex.sns.attendance.domains;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class WifiEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String ssid;
    private String bssid;
    private int type;
    private Date lastUsedDate;
    private boolean hasNotify;

    public WifiEntity() {
    }

    /**
     * Sets only the two fields that equals and hashCode read; type stays 0, the date null and the
     * flag false.
     */
    public WifiEntity(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Date getLastUsedDate() {
        return lastUsedDate;
    }

    public void setLastUsedDate(Date lastUsedDate) {
        this.lastUsedDate = lastUsedDate;
    }

    public boolean isHasNotify() {
        return hasNotify;
    }

    public void setHasNotify(boolean hasNotify) {
        this.hasNotify = hasNotify;
    }

    @Override
    public boolean equals(Object obj) {
        // Also returns false for null, since instanceof is false for null.
        if (!(obj instanceof WifiEntity)) {
            return false;
        }
        WifiEntity other = (WifiEntity) obj;
        // Objects.equals treats two nulls as equal, so entries whose ssid and bssid are both null
        // match each other.
        return Objects.equals(ssid, other.ssid) && Objects.equals(bssid, other.bssid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ssid, bssid);
    }
}
