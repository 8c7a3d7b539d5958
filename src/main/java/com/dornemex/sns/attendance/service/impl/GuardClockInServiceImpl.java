/*
 * Finds, saves and deletes guard clock-in records through the injected GuardClockInDAO, passing
 * each call straight through. The lookup by device and network id also changes how an empty result
 * is reported.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.sns.attendance.dao.GuardClockInDAO;
import com.dornemex.sns.attendance.domains.GuardClockIn;
import com.dornemex.sns.attendance.service.GuardClockInService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GuardClockInServiceImpl implements GuardClockInService {

	@Autowired
	private GuardClockInDAO guardClockInDAO;

	@Override
	public List<GuardClockIn> findGuardClockInByDeviceIdAndNetworkId(String deviceId, String networkId) {
		List<GuardClockIn> guardClockInList = guardClockInDAO.findGuardClockInByDeviceIdAndNetworkId(deviceId,
				networkId);
		// An empty list is turned into null, so callers see null and not an empty list when
		// nothing matches.
		if (guardClockInList != null && guardClockInList.size() > 0) {
			return guardClockInList;
		}
		return null;
	}

	@Override
	public void deleteById(String id) {
		// Deletes the record by its id in the DAO.
		guardClockInDAO.delete(id);
	}

	@Override
	public void saveGuardClockIn(GuardClockIn guardClockIn) {
		guardClockInDAO.save(guardClockIn);

	}

}
