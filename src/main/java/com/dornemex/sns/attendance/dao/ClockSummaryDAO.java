package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.ClockSummary;

import java.util.Date;
import java.util.List;

/**
 * 考勤统计表
 *
 */
public interface ClockSummaryDAO extends BaseDAO<ClockSummary> {
	// 检查是否存在
	boolean exist(final String networkId, final String userId, final Date day);

	// 获取指定用户
	ClockSummary get(final String networkId, final String userId, final Date day);

	// 根据时间段获取记录
	List<ClockSummary> get(final String networkId, final String userId,
			final Date beginDay, final Date endDay);

	// 修改考勤记录
	void updateSummary(final String networkId, final Date day,
			final String userId, final String userName, final String deptId,
			final float workHours, final float overTimeHours,
			final boolean isEvection);

	// 根据圈子Id和时间删除对应的统计表记录
	void delByNetworkIdAndDay(String networkId, Date day);
}
