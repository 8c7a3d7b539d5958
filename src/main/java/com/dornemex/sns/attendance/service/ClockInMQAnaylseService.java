package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.domains.ClockInMQAnalyse;

import java.util.Map;

public interface ClockInMQAnaylseService {
	/**
	 * @Description: 保存数据到数据库！
	 * @param message
	 */
	public void save(ClockInMQAnalyse message);

	/**
	 * @Description: 更新时操作
	 * @param id
	 * @param paramMap
	 */
	public void update(String id, Map<String, Object> paramMap);
}
