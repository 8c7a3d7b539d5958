package com.dornemex.sns.attendance.service;

import java.util.List;
import java.util.Map;

public interface ClockInSortService {
	/**
	 * @Description: 添加打卡记录排序的最新排序
	 * @param networkId
	 * @param userId
	 * @param optUserId
	 * @param userIds 
	 */
	void addByNetworkIdAndOptUserId(final String networkId,
			final String userId, String optUserId, List<?> userIds);
	

	/**
	 * @Description: 获取指定用户的排序信息
	 * @param networkId
	 * @param userId
	 * @param billType
	 * @param start
	 * @param maxRow
	 * @return
	 */
	List<Map<String,Object>> getByNetworkIdAndOptUserId(final String networkId,
			final String userId,String billType,int start,int maxRow);
	
	long countByNetworkIdAndOptUserId(final String networkId,
			final String userId, String billType);

	void delByNetworkIdAndOptUserId(String networkId, String userId,
			String billType);
}
