package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.domains.ClockInUserSet;

import java.util.List;

public interface ClockInUserSetService {
	
	/**
	 * @Description: 根据networkId以及optUserId获取用户所在的群组
	 * @param networkId
	 * @param optUserId
	 * @return
	 */
	ClockInUserSet getByUserId(String networkId,String optUserId);
	
	/**
	 * @Description: 批量增加、保存、删除
	 * @param networkId
	 * @param groupId
	 * @param group
	 * @param newCheckups
	 */
	void save(String networkId,String groupId,final boolean group,List<String> newCheckups);
	
	/**
	 * @Description: 删除指定的考勤组的绑定关系
	 * @param networkId
	 * @param userId
	 * @param deleteds
	 */
	void deleteByGroupId(String networkId, String userId, List<String> deleteds);
}
