/*
 * Records a failed clock-in by looking up the user through UserService, copying that user's name,
 * email and mobile onto a new ClockInFailed together with the network id, error type and message,
 * stamping the current time, and passing the record to ClockInFailedDAO to persist.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.cbos.user.User;
import com.dornemex.cbos.user.UserService;
import com.dornemex.sns.attendance.dao.ClockInFailedDAO;
import com.dornemex.sns.attendance.domains.ClockInFailed;
import com.dornemex.sns.attendance.service.ClockInFailedService;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ClockInFailedServiceImpl implements ClockInFailedService {

	@Autowired
	private ClockInFailedDAO clockInFailedDAO;
	
	@Autowired
	private UserService userService;
	
	@Override
	public void save(String networkId, String userId, String errorType, String errorInfor) {
		ClockInFailed clockInFailed = new ClockInFailed();
		// The lookup result is dereferenced below without a check, so userId is expected to
		// resolve to a user.
		User user = userService.get(userId);
		
		clockInFailed.setNetworkId(networkId);
		clockInFailed.setUserId(userId);
		clockInFailed.setUserName(user.getName());
		clockInFailed.setEmail(user.getEmail());
		clockInFailed.setMobilePhone(user.getMobile());
		clockInFailed.setType(errorType);
		clockInFailed.setErrorMsg(errorInfor);
		// The creation time is taken from the server clock when save runs, not from the moment the
		// clock-in failed.
		clockInFailed.setCreateTime(new Date());
		
		clockInFailedDAO.save(clockInFailed);
	}

}
