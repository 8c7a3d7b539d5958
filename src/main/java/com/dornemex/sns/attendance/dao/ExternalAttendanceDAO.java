package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.ExternalAttendance;

import java.util.Date;

/**
 * 标准版-员工考勤数据 接口
 *
 */
public interface ExternalAttendanceDAO extends BaseDAO<ExternalAttendance> {

	// 根据networkId和工号和日期查询
	ExternalAttendance findByWorkNumberAndDay(String networkId,
			String workNumber, Date day);

	// 根据圈子Id和时间删除记录
	void delByNetworkIdAndDay(String networkId, Date day);

	// 根据圈子Id和时间查询记录数
	/**
	 * @param networkId
	 * @param day
	 * @return
	 * @Description
	 */
	long countByNetworkIdAndDay(String networkId, Date day);

}
