/*
 * Plain serializable holder of a device's type, Wi-Fi ssid and bssid, and device id, all kept as
 * strings.
 */
package com.dornemex.sns.attendance.domains;

import java.io.Serializable;

public class DeviceEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Unlike WifiEntity, type here is a string and no equals or hashCode is defined, so two
     * instances compare by identity.
     */
    private String type;
    private String bssid;
    private String ssid;
    private String deviceid;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
}
