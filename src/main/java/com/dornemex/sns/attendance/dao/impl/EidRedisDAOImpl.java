/*
 * Caches one string per network id in Redis under the key "eid:" plus the network id. Each call
 * borrows a Jedis connection from the shared JedisPool and hands it back in a finally block, even
 * when the command throws.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.sns.attendance.dao.EidRedisDAO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * 企业id与加密id(eid)的Redis缓存
 */
@Repository
public class EidRedisDAOImpl implements EidRedisDAO {

	/**
	 * For example, network id n42 is stored under the key eid:n42.
	 */
	private static final String KEY_PREFIX = "eid:";

	@Autowired
	private JedisPool jedisPool;

	@Override
	public void put(final String networkId, final String eid) {
		Jedis jedis = jedisPool.getResource();
		try {
			// SET replaces any earlier value and sets no expiry.
			jedis.set(KEY_PREFIX + networkId, eid);
		} finally {
			jedisPool.returnResource(jedis);
		}
	}

	@Override
	public void delete(final String networkId) {
		Jedis jedis = jedisPool.getResource();
		try {
			jedis.del(KEY_PREFIX + networkId);
		} finally {
			jedisPool.returnResource(jedis);
		}
	}

	@Override
	public String get(final String networkId) {
		Jedis jedis = jedisPool.getResource();
		try {
			// Jedis returns null when the key is absent, and that null is passed straight to the
			// caller.
			return jedis.get(KEY_PREFIX + networkId);
		} finally {
			jedisPool.returnResource(jedis);
		}
	}

	@Override
	public boolean exist(final String networkId) {
		Jedis jedis = jedisPool.getResource();
		try {
			return jedis.exists(KEY_PREFIX + networkId);
		} finally {
			jedisPool.returnResource(jedis);
		}
	}
}
