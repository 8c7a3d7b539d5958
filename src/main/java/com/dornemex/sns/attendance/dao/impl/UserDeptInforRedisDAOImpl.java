/*
 * Caches UserDeptInfor objects in Redis as Java-serialized bytes under the caller's key, encoded
 * to UTF-8 with no prefix added. Each call borrows a pooled Jedis connection and returns it in
 * finally. The connection therefore goes back to the pool even when the command or the
 * deserialization throws.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.sns.attendance.dao.UserDeptInforRedisDAO;
import com.dornemex.sns.attendance.vo.UserDeptInfor;

import java.nio.charset.StandardCharsets;

import org.apache.commons.lang.SerializationUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * 用户部门信息的Redis缓存，值为序列化的UserDeptInfor
 */
@Repository
public class UserDeptInforRedisDAOImpl implements UserDeptInforRedisDAO {

	@Autowired
	private JedisPool jedisPool;

	/**
	 * Binary keys are needed because the value is a byte array. UTF-8 turns the same string into
	 * the same key bytes on every call.
	 */
	private static byte[] bytes(String key) {
		return key.getBytes(StandardCharsets.UTF_8);
	}

	@Override
	public void put(final String key, final UserDeptInfor value) {
		Jedis jedis = jedisPool.getResource();
		try {
			jedis.set(bytes(key), SerializationUtils.serialize(value));
		} finally {
			jedisPool.returnResource(jedis);
		}
	}

	@Override
	public void delete(final String key) {
		Jedis jedis = jedisPool.getResource();
		try {
			jedis.del(bytes(key));
		} finally {
			jedisPool.returnResource(jedis);
		}
	}

	@Override
	public UserDeptInfor get(final String key) {
		Jedis jedis = jedisPool.getResource();
		try {
			byte[] value = jedis.get(bytes(key));
			// A missing key yields null instead of deserializing. Stored bytes that do not
			// deserialize to a UserDeptInfor fail the cast with ClassCastException.
			return value == null ? null : (UserDeptInfor) SerializationUtils.deserialize(value);
		} finally {
			jedisPool.returnResource(jedis);
		}
	}

	@Override
	public boolean exist(final String key) {
		Jedis jedis = jedisPool.getResource();
		try {
			return jedis.exists(bytes(key));
		} finally {
			jedisPool.returnResource(jedis);
		}
	}
}
