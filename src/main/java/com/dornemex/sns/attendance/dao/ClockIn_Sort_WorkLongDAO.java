package com.dornemex.sns.attendance.dao;

import com.dornemex.sns.attendance.domains.ClockIn_Sort_WorkLong;
import com.dornemex.cbos.core.framework.dal.BaseDAO;

import java.util.List;

public interface ClockIn_Sort_WorkLongDAO extends BaseDAO<ClockIn_Sort_WorkLong>{

	/**
	 * 分页查询
	 * @param networkId 圈子ID
	 * @param optUserId 操作用户
	 * @param sort 排序 
	 * @param start 
	 * @param limit
	 * @return
	 */
	public List<ClockIn_Sort_WorkLong>  findByNetworkIdAndOptUserId(String networkId,String optUserId,
			String sort,Integer start,Integer limit);
	
	/**
	 * 查询总记录数
	 * @param networkId 圈子ID
	 * @param optUserId 操作用户
	 * @return
	 */
	public long countByNetworkIdAndOptUserId(String networkId,String optUserId);

	/**
	 * 根据networkId和用户id删除该条记录
	 * @param networkId 圈子ID
	 * @param optUserId 操作用户
	 */
	public void delByNetworkIdAndOptUserId(String networkId, String optUserId);

	/**
	 * 保存
	 * @param clockIn_Sort_WorkLong  bean
	 */
	public void saveByNetworkIdAndOptUserId(ClockIn_Sort_WorkLong clockIn_Sort_WorkLong);
}
