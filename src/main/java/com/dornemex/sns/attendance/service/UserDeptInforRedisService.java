/*
 * Saves and reads one UserDeptInfor per pair of network id and user id.
 */
package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.vo.UserDeptInfor;

public interface UserDeptInforRedisService  {
    void save(String networkId, String userId, UserDeptInfor userDeptInfor);
    UserDeptInfor get(String networkId, String userId);
}
