/*
 * Stores and looks up a user's department information through UserDeptInforRedisDAO, keyed by
 * network id and user id. save and get build the same key, so an entry written by save is found by
 * get with the same two ids.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.cbos.common.utils.StringUtils;
import com.dornemex.sns.attendance.dao.UserDeptInforRedisDAO;
import com.dornemex.sns.attendance.service.UserDeptInforRedisService;
import com.dornemex.sns.attendance.vo.UserDeptInfor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserDeptInforRedisServiceImpl implements UserDeptInforRedisService{
    @Autowired
    private UserDeptInforRedisDAO userDeptInforRedisDAO;

    @Override
    public void save(String networkId, String userId, UserDeptInfor userDeptInfor) {
        // Empty ids or a null value make save do nothing, with no error. For example, networkId
        // "n1" and userId "u9" give the key "userDeptInforn1_u9".
        if(!StringUtils.isEmpty(networkId) && !StringUtils.isEmpty(userId) && userDeptInfor != null) {
            String key = "userDeptInfor" + networkId + "_" + userId;
            userDeptInforRedisDAO.put(key, userDeptInfor);
        }
    }

    @Override
    public UserDeptInfor get(String networkId, String userId) {
        UserDeptInfor userDeptInfor = null;
        if(!StringUtils.isEmpty(networkId) && !StringUtils.isEmpty(userId) ) {
            String key = "userDeptInfor" + networkId + "_" + userId;
            // get checks for the key before reading it, and returns null when the key is absent or
            // either id is empty.
            if(userDeptInforRedisDAO.exist(key)) {
                userDeptInfor = userDeptInforRedisDAO.get(key);
            }
        }
        return userDeptInfor;
    }
}
