package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.GuardClockIn;

import java.util.List;

/**
 * 门禁与考勤机绑定记录表
 *
 */
public interface GuardClockInDAO extends BaseDAO<GuardClockIn>{

    /**根据考勤机id和networkId查询记录
     *
     * @param clockInMachineId 考勤机
     * @param networkId 圈子id
     * @return List<GuardClockIn> 门禁与考勤机绑定记录
     */
    List<GuardClockIn> findGuardClockInByDeviceIdAndNetworkId(String clockInMachineId,String networkId);
}
