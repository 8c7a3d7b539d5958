package com.dornemex.sns.attendance.service;

public interface ClockInFailedService {
	/**
	 * @Description: 保存失败信息到数据库中，不会抛出异常
	 * @param networkId
	 * @param attendanceSetId
	 * @param optUserId
	 * @param reason
	 */
	void save(final String networkId, String attendanceSetId,
			final String optUserId, final String reason) ;
}
