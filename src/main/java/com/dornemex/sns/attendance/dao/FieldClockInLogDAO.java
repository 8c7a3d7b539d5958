package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.FieldClockInLog;

import java.util.Date;
import java.util.List;

/**
 * 外勤打卡记录
 * 
 *
 */
public interface FieldClockInLogDAO extends
	BaseDAO<FieldClockInLog> {
	
	/**
	 * 保存
	 * @param fieldClockInLog
	 */
	public void saveFieldClockInLog(
			FieldClockInLog fieldClockInLog);
	/**
	 * 根据networkId和时间段查询对应的记录
	 * @param networkId
	 * @param beginTime
	 * @param endTime
	 * @return FieldClockInLog 外勤打卡记录bean
	 */
	public List<FieldClockInLog> findFieldClockInLogByNetworkIdAndCreateTime(
				String networkId,Date beginTime,Date endTime);
	/**
	 * 根据查询查询记录
	 * @param networkId 圈子id
	 * @param userId 用户id
	 * @param beginTime 
	 * @param endTime
	 * @return FieldClockInLog 外勤打卡记录bean
	 */
	public List<FieldClockInLog> findFieldClockInLogByCriteria(
			String networkId,String userId,Date beginTime,Date endTime);
}
