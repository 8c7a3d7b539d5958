/*
 * Declares WiFi statistics persistence for WiFiStat records: a filtered list query and a count,
 * each taking a WiFiStat as its filter.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.WiFiStat;

import java.util.List;

/**
 * wifi统计数据操作接口
 *
 */
public interface WiFiStatDAO extends BaseDAO<WiFiStat> {
	
	List<WiFiStat> queryWiFiStatByFilter(WiFiStat wiFiStat);
	
	/**
	 * @param filter，统计某个用户的打卡总次数和设备信息
	 * @return
	 * @Description
	 */
	public int countWiFiStatByAttendAndWiFi(WiFiStat filter);
}
