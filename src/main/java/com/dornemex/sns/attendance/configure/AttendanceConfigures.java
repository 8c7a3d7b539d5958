package com.dornemex.sns.attendance.configure;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class AttendanceConfigures {
    @Value("${attendance.notify.url}")
    private String notifyHost;

    @Value("${xuntong.mcloud.host}")
    private String host;

    @Value("${attendance.clockin.filename}")
    private String fileName;

    @Value("${attendance.notify.change.host}")
    private String notifyChangeHost;

    @Value("${wifi.attendanceset.app.id}")
    private String wifi_attendanceset_app_id;

    @Value("${wifi.attendanceset.pubacc.key}")
    private String wifi_attendanceset_pubacc_key;

    @Value("${wifi.attendanceset.pubacc}")
    private String wifi_attendanceset_pubacc;    //公众号id

    @Value("${wifi.admin_assistant.pubacc.key}")
    private String wifi_admin_assistant_pubacc_key;

    @Value("${wifi.admin_assistant.pubacc}")
    private String wifi_admin_assistant_pubacc;
    
    @Value("${wifi.attendanceset.host}")
    private String wifi_attendanceset_host;
    
    @Value("${wifi.attendanceset.param}")
    private String wifi_attendanceset_param;
    
    @Value("${kd.kdweibo.clout.host}")
    private String kd_kdweibo_http;

    public String getNotifyHost() {
        StringBuilder sb = new StringBuilder("http://").append(notifyHost);
        return sb.toString();
    }

    public void setNotifyHost(String notifyHost) {
        this.notifyHost = notifyHost;
    }

    public String getHost() {
        StringBuilder sb = new StringBuilder("http://").append(host);
        return sb.toString();
    }

    public void setHost(String host) {
        this.host = host;
    }
    
    public String getFileName(){
    	// Null, empty and whitespace-only values all come back as "", so callers never get null.
    	// Any other value is returned as stored, without trimming, so "  a.txt " keeps its spaces.
    	if(!StringUtils.isBlank(fileName)){
    		return fileName;
    	}else{
    		return "";
    	}
    }

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getNotifyChangeHost() {
	    // Same prefixing as getNotifyHost; the stored value stays scheme-free.
	    StringBuilder sb = new StringBuilder("http://").append(notifyChangeHost);
        return sb.toString();
	}

	public void setNotifyChangeHost(String notifyChangeHost) {
		this.notifyChangeHost = notifyChangeHost;
	}

    public String getWAAID() {
        return wifi_attendanceset_app_id;
    }

    public void setWAAID(String wifi_attendanceset_app_id) {
        this.wifi_attendanceset_app_id = wifi_attendanceset_app_id;
    }

    public String getWAPK() {
        return wifi_attendanceset_pubacc_key;
    }

    public void setWAPK(String wifi_attendanceset_pubacc_key) {
        this.wifi_attendanceset_pubacc_key = wifi_attendanceset_pubacc_key;
    }

    public String getWAP() {
        return wifi_attendanceset_pubacc;
    }

    public void setWAP(String wifi_attendanceset_pubacc) {
        this.wifi_attendanceset_pubacc = wifi_attendanceset_pubacc;
    }

    public String getWifi_attendanceset_host() {
        return "http://" + wifi_attendanceset_host;
    }

    public void setWifi_attendanceset_host(String wifi_attendanceset_host) {
        this.wifi_attendanceset_host = wifi_attendanceset_host;
    }

    public String getWifi_attendanceset_param() {
        return wifi_attendanceset_param;
    }

    public void setWifi_attendanceset_param(String wifi_attendanceset_param) {
        this.wifi_attendanceset_param = wifi_attendanceset_param;
    }
    
    public String getWifiNotifyURL() {
    	return getWifi_attendanceset_host() + getWifi_attendanceset_param();
    }

    public String getWAAPK() {
        return wifi_admin_assistant_pubacc_key;
    }

    public void setWAAPK(String wifi_admin_assistant_pubacc_key) {
        this.wifi_admin_assistant_pubacc_key = wifi_admin_assistant_pubacc_key;
    }

    public String getWAAP() {
        return wifi_admin_assistant_pubacc;
    }

    public void setWAAP(String wifi_admin_assistant_pubacc) {
        this.wifi_admin_assistant_pubacc = wifi_admin_assistant_pubacc;
    }

    public String getKd_kdweibo_http() {
        return "http://" + kd_kdweibo_http;
    }

    public void setKd_kdweibo_http(String kd_kdweibo_http) {
        this.kd_kdweibo_http = kd_kdweibo_http;
    }
}
