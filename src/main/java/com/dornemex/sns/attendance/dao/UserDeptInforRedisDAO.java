package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.RedisBaseDAO;
import com.dornemex.sns.attendance.vo.UserDeptInfor;

/**
 * 员工部门信息 redis缓存
 *
 */
public interface UserDeptInforRedisDAO extends RedisBaseDAO<UserDeptInfor>{
	 /**
     * 保存 用户所在部门信息到redis
     *
     * @param key
     * @param value
     */
	 void put(final String key,final UserDeptInfor value);

	 /**
	     * 删除
	     *
	     * @param key
	     */
	 void delete(final String key);

	 /**
	     * 获取
	     *
	     * @param key
	     */
	 UserDeptInfor get(final String key);

	 /**
	     * 判断是否存在
	     *
	     * @param key
	     */
	 boolean exist(final String key);
}
