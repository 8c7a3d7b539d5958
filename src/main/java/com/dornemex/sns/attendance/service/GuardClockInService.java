/*
 * Declares listing GuardClockIn records by device and network id, saving one, and deleting one by
 * id.
 */
package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.domains.GuardClockIn;

import java.util.List;

public interface GuardClockInService {

    List<GuardClockIn> findGuardClockInByDeviceIdAndNetworkId(String deviceId, String networkId);

    void deleteById(String clockInId);

    void saveGuardClockIn(GuardClockIn guardClockIn);

}
