package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.domains.AddedStat;
import com.dornemex.sns.attendance.domains.AttendanceSet;
import com.dornemex.sns.attendance.domains.CustomAttendSet;
import com.dornemex.sns.attendance.domains.DayActiveStat;
import com.dornemex.sns.attendance.domains.EAdministrator;
import com.dornemex.sns.attendance.domains.MonthActiveStat;
import com.dornemex.sns.attendance.domains.NetworkStat;
import com.dornemex.sns.attendance.domains.RetentionStat;
import com.dornemex.sns.attendance.domains.ScaleStat;
import com.dornemex.sns.attendance.domains.WeekActiveStat;
import com.dornemex.sns.attendance.domains.WiFiStat;

import java.util.Date;
import java.util.List;

public interface ClockInStatService {

	/**
	 * @param filter
	 * @return
	 */
	public AddedStat isNewUser(AddedStat filter);


	/**
	 * @param filter
	 * @return
	 */
	public DayActiveStat queryDASByFilter(DayActiveStat filter);


	/**
	 * @param stat
	 */
	public void saveDayActiveStat(DayActiveStat stat);


	/**
	 * @param filter
	 * @return
	 */
	public WeekActiveStat queryWASByFilter(WeekActiveStat filter);


	/**
	 * @param weekStat
	 */
	public void saveWeekActiveStat(WeekActiveStat weekStat);


	/**
	 * @param filter
	 * @return
	 */
	public MonthActiveStat queryMASByFilter(MonthActiveStat filter);


	/**
	 * @param monthStat
	 */
	public void saveMonthActiveStat(MonthActiveStat monthStat);


	/**
	 * @Description: 新星记录log表
	 * @param addedStat
	 */
	public void saveAddedStat(AddedStat addedStat);


	/**
	 * @param filter
	 * @return
	 */
	public int getDayClockInType(DayActiveStat filter);


	/**
	 * @param filter
	 * @return
	 */
	public int getWeekClockInType(WeekActiveStat filter);


	/**
	 * @param filter
	 * @return
	 */
	public int getMonthClockInType(MonthActiveStat filter);

	/**
	 * @Description: 更新数据的方法
	 * @param scaleStat
	 */
	public void updateScaleStat(ScaleStat scaleStat);


	/**
	 * @param filter
	 * @return
	 */
	public List<ScaleStat> getScaleStat4Statistic(ScaleStat filter);


	/**
	 * @Description: 获取日活的信息
	 * @param temp
	 * @return
	 */
	public List<DayActiveStat> getDayActiveStat4Statistic(DayActiveStat temp);


	/**
	 * @param temp
	 * @return
	 */
	public List<WeekActiveStat> getWeekActiveStat4Statistic(WeekActiveStat temp);


	/**
	 * @param filter
	 * @return
	 */
	public List<MonthActiveStat> getMonthActiveStat4Statistic(
			MonthActiveStat filter);


	/**
	 * @param networkId
	 * @param begin
	 * @param end
	 * @return
	 */
	public int countAddedStatByDay(String networkId, Date begin, Date end);


	/**
	 * @param networkId
	 * @param begin
	 * @param end
	 * @param optUserId
	 * @param sign
	 * @return
	 */
	public boolean isAddedWithinDay(String networkId,
			Date begin, Date end,String optUserId, String sign);


	/**
	 * @param filter
	 * @return
	 */
	public RetentionStat getRetentionByFilter(RetentionStat filter);


	/**
	 * @param retentionStat
	 */
	public void saveRetentionStat(RetentionStat retentionStat);


	/**
	 * @param filter
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public int queryDAS4RetentionStat(DayActiveStat filter,
			Date startDate, Date endDate);


	/**
	 * @param filter
	 * @return
	 */
	public List<RetentionStat> getRetentionStat4Statistic(
			RetentionStat filter);


	/**
	 * @param filter
	 * @return
	 */
	public NetworkStat queryNetworkStatByFilter(NetworkStat filter);


	/**
	 * @param netWorkStat
	 */
	public void saveWithNameAndAttend(NetworkStat netWorkStat);


	/**
	 * @param wifiStat
	 * @return
	 */
	public WiFiStat queryWiFiStatByFilter(WiFiStat wifiStat);


	/**
	 * @param wifiStat
	 */
	public void saveWiFiStat(WiFiStat wifiStat);


	/**
	 * @Description: 根据wifi和考勤组查询其绑定的数目
	 * @param wifiTemp
	 * @return
	 */
	public int countWiFiStatByAttendAndWiFi(WiFiStat wifiTemp);


	/**
	 * @Description:更新考勤组的信息
	 * @param attendanceSet
	 */
	public void updateAttendSet(AttendanceSet attendanceSet);


	/**
	 * @Description: 根据准入筛选数据规则查询网络
	 * @param wifiStatInc
	 * @return
	 */
	public List<WiFiStat> queryWiFiStatsByFilter(WiFiStat wifiStatInc);


	/**
	 * @Description:根据组织id查询对应的信息
	 * @param networkId
	 * @return
	 */
	public List<EAdministrator> findEAdministratorByNetworkId(String networkId);


	/**
	 * @param cs
	 */
	public void saveCustomAttendSet(CustomAttendSet cs);


	/**
	 * @param cs
	 * @return
	 */
	public CustomAttendSet findCustomAttendSet(CustomAttendSet cs);


	/**
	 * @param id
	 */
	public void deleteCustomAttendSet(String id);
}
