/*
 * Exposes put, get, delete and existence checks of a string value keyed by network id, passing
 * each call straight to the injected EidRedisDAO with no checks or changes of its own, so empty or
 * null ids and values reach the DAO as given.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.sns.attendance.dao.EidRedisDAO;
import com.dornemex.sns.attendance.service.EidRedisService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EidRedisServiceImpl implements EidRedisService{
	
	Logger LOGGER = LoggerFactory.getLogger(EidRedisServiceImpl.class);
	
	@Autowired
	private EidRedisDAO eidRedisDAO;
	
	/**
	 * Stores the value under the network id in the DAO.
	 */
	@Override
	public void put(String networkId, String value) {
		eidRedisDAO.put(networkId, value);
	}

	@Override
	public void delete(String networkId) {
		eidRedisDAO.delete(networkId);
		
	}

	@Override
	public String get(String networkId) {
		return eidRedisDAO.get(networkId);
	}

	/**
	 * The answer comes from the DAO only; this class adds no state.
	 */
	@Override
	public boolean exist(String networkId) {
		return eidRedisDAO.exist(networkId);
	}

}
