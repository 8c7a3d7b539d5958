package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.RedisBaseDAO;

public interface EidRedisDAO extends RedisBaseDAO<String> {
	/**
	 * 根据企业Id保存对应的加密Id
	 * 
	 * @param networkId
	 *            企业id
	 * @param eid
	 *            加密Id
	 */
	void put(final String networkId, final String eid);

	/**
	 * 根据企业Id删除对应的加密Id
	 * 
	 * @param networkId
	 *            企业id
	 */
	void delete(final String networkId);

	/**
	 * 根据企业Id获取对应的加密Id
	 * 
	 * @param networkId
	 *            企业id
	 * @return 加密Id
	 */
	String get(final String networkId);

	/**
	 * 根据企业Id检查对应的加密Id是否存在
	 * 
	 * @param networkId
	 * @return
	 */
	boolean exist(final String networkId);
}
