/*
 * Answers clock-in summary queries for a network only when KingdeeBaseService.isKingdeeUser
 * accepts its networkId, and hands the actual counting and paged lookups to
 * clockInUserWithCardDAO. Each method returns a map that holds at most one entry, always under the
 * key true. A count method leaves the map empty only when the network check fails. A find method
 * also leaves it empty when the DAO returns no rows. Callers therefore test for the true key
 * before reading a value, and the service keeps no state beyond the injected DAO.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.sns.attendance.dao.KingdeeClockInUserWithCardDAO;
import com.dornemex.sns.attendance.domains.ClockInUser;
import com.dornemex.sns.attendance.domains.ClockInUserWithCard;
import com.dornemex.sns.attendance.service.KingdeeBaseService;
import com.dornemex.sns.attendance.service.KingdeeClockSummaryService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class KingdeeClockSummaryServiceImpl implements KingdeeClockSummaryService {

	private static final Logger LOGGER = LoggerFactory.getLogger(KingdeeClockSummaryServiceImpl.class);
	
	@Autowired
	private KingdeeClockInUserWithCardDAO clockInUserWithCardDAO;
	
	@Override
	public Map<Boolean, Long> countByNetworkIdAndStartDay(String networkId, Date beginTime, Date endTime) {
		
		boolean isKingdeeUser = KingdeeBaseService.isKingdeeUser(networkId);
		Map<Boolean, Long> resultMap = new HashMap<Boolean, Long>();
		if(isKingdeeUser){
			// A count of zero is still stored under true, so a caller can tell an accepted network
			// with no records from a rejected one.
			long count = clockInUserWithCardDAO.countByNetworkIdAndStartDay(networkId, beginTime, endTime);
			resultMap.put(true, count);
			LOGGER.info("Kingdee_ClockSummaryServiceImpl ... countByNetworkIdAndStartDay count: "+count);
		}
		
		return resultMap;
	}

	@Override
	public Map<Boolean, Long> countByNetworkIdAndDayWithWorkLong(String networkId, Date dateBeginTime) {
		
		boolean isKingdeeUser = KingdeeBaseService.isKingdeeUser(networkId);
		Map<Boolean, Long> resultMap = new HashMap<Boolean, Long>();
		if(isKingdeeUser){
			// The caller gives only one date, so this reuses it for both range arguments and
			// passes a fixed 1 as the fourth argument to the DAO.
			long count = clockInUserWithCardDAO.countByNetworkIdAndDayWithWorkLong(networkId, dateBeginTime,dateBeginTime, 1);
			resultMap.put(true, count);
			LOGGER.info("Kingdee_ClockSummaryServiceImpl ... countByNetworkIdAndDayWithWorkLong count: "+count);
		}
		
		return resultMap;
	}

	@Override
	public Map<Boolean, List<ClockInUser>> findByNetworkIdAndStartDay(String networkId, Date beginTime, Date endTime,
			String type, int startClock, int limitClock) {

		boolean isKingdeeUser = KingdeeBaseService.isKingdeeUser(networkId);
		Map<Boolean, List<ClockInUser>> resultMap = new HashMap<Boolean, List<ClockInUser>>();
		// This stays null on every path that does not fill it, but it is put into the map only
		// after it has been filled.
		List<ClockInUser> clockInUsers = null;
		if(isKingdeeUser){
			List<ClockInUserWithCard> clockInUserWithCards = clockInUserWithCardDAO.findByNetworkIdAndStartDay(networkId, beginTime, endTime, type, startClock, limitClock);
			// A null or empty DAO result adds no entry, so the caller sees the same empty map as
			// for a rejected network.
			if(null != clockInUserWithCards && !clockInUserWithCards.isEmpty()){
				clockInUsers = new ArrayList<ClockInUser>();
				// Each card record becomes a new ClockInUser that carries only startWork and
				// workLong, and the DAO's row order is kept.
				for (ClockInUserWithCard clockInUserWithCard : clockInUserWithCards) {
					ClockInUser clockInUser = new ClockInUser();
					clockInUser.setStartWork(clockInUserWithCard.getStartWork());
					clockInUser.setWorkLong(clockInUserWithCard.getWorkLong());
					clockInUsers.add(clockInUser);
				}
				
				resultMap.put(true, clockInUsers);
			}
			LOGGER.info("Kingdee_ClockSummaryServiceImpl ... findByNetworkIdAndStartDay is kingdeeUser");
		}
		
		return resultMap;
	}

	@Override
	public Map<Boolean, List<ClockInUser>> findByNetworkIdAndDayWithWorkLong(String networkId, Date from, Date to, int day,
			String type, int startClock, int limitClock) {
		
		boolean isKingdeeUser = KingdeeBaseService.isKingdeeUser(networkId);
		Map<Boolean, List<ClockInUser>> resultMap = new HashMap<Boolean, List<ClockInUser>>();
		List<ClockInUser> clockInUsers = null;
		if(isKingdeeUser){
			// Every filter and paging argument goes to the DAO unchanged, so startClock and
			// limitClock are applied there and not in this class.
			List<ClockInUserWithCard> clockInUserWithCards = clockInUserWithCardDAO.findByNetworkIdAndDayWithWorkLong(networkId, from, to, day, type, startClock, limitClock);
			if(null != clockInUserWithCards && !clockInUserWithCards.isEmpty()){
				clockInUsers = new ArrayList<ClockInUser>();
				for (ClockInUserWithCard clockInUserWithCard : clockInUserWithCards) {
					ClockInUser clockInUser = new ClockInUser();
					clockInUser.setStartWork(clockInUserWithCard.getStartWork());
					clockInUser.setWorkLong(clockInUserWithCard.getWorkLong());
					clockInUsers.add(clockInUser);
				}
				
				resultMap.put(true, clockInUsers);
			}
			LOGGER.info("Kingdee_ClockSummaryServiceImpl ... findByNetworkIdAndDayWithWorkLong is kingdeeUser");
		}
		
		return resultMap;
	}

}
