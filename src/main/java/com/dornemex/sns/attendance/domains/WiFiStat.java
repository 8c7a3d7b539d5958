/*
 * Holds a record keyed by networkId and userId with the wifiForm and wifiInfo values, an
 * attendSetId and a count, all set and read only through plain accessors under the "stat"
 * persistence unit.
 */
package com.dornemex.sns.attendance.domains;

import com.dornemex.cbos.core.framework.dal.annotation.PersistenceUnit;
import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;

@PersistenceUnit("stat")
public class WiFiStat extends AbstractDynaBObject{
	private static final long serialVersionUID = 1683622194215296245L;
	private String networkId;
	private String userId;
	private String wifiForm;
	/**
	 * The setter stores the WifiEntity reference it is given, so later changes to that object show
	 * here.
	 */
	private WifiEntity wifiInfo;
	private String attendSetId;
	/**
	 * Boxed, so null until set; callers adding to it must handle null rather than assume 0.
	 */
	private Integer count;
	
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
	public String getWifiForm() {
		return wifiForm;
	}
	public void setWifiForm(String wifiForm) {
		this.wifiForm = wifiForm;
	}
	public WifiEntity getWifiInfo() {
		return wifiInfo;
	}
	public void setWifiInfo(WifiEntity wifiInfo) {
		this.wifiInfo = wifiInfo;
	}
	public String getAttendSetId() {
		return attendSetId;
	}
	public void setAttendSetId(String attendSetId) {
		this.attendSetId = attendSetId;
	}
	public Integer getCount() {
		return count;
	}
	public void setCount(Integer count) {
		this.count = count;
	}
	
	
	

}
