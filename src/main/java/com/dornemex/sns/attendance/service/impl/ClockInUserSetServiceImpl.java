/*
 * Keeps each user's clock-in sharing settings per network: a public-sharing flag and a list of
 * group IDs. Every method looks up one record through ClockInUserSetDAO by network and user ID.
 * save creates or overwrites that record, and deleteByGroupId strips chosen groups from it.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.sns.attendance.dao.ClockInUserSetDAO;
import com.dornemex.sns.attendance.domains.ClockInUserSet;
import com.dornemex.sns.attendance.exceptions.AttendanceException;
import com.dornemex.sns.attendance.service.ClockInUserSetService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ClockInUserSetServiceImpl implements ClockInUserSetService {

    @Autowired
    private ClockInUserSetDAO clockInUserSetDAO;

    @Override
    public ClockInUserSet getByUserId(String networkId, String userId) {
        return this.clockInUserSetDAO.findByUserId(networkId, userId);
    }

    @Override
    public void save(String networkId, String userId, boolean isSharePublic, List<String> groupIds) {
        // Null or empty lists pass. Four IDs throw AttendanceException, so at most three groups
        // are stored.
        if (groupIds != null && !groupIds.isEmpty() && groupIds.size() > 3) {
            throw new AttendanceException("分享的小组个数不能超过3个");
        }
        // Works as an upsert: the existing record is reused, or a new one keyed by network and
        // user is built.
        ClockInUserSet clockInUserSet = this.clockInUserSetDAO.findByUserId(networkId, userId);
        if (clockInUserSet == null) {
            clockInUserSet = new ClockInUserSet();
            clockInUserSet.setNetworkId(networkId);
            clockInUserSet.setUserId(userId);
        }
        clockInUserSet.setSharePublic(isSharePublic);
        // Replaces the stored list as a whole rather than merging it.
        clockInUserSet.setGroupIds(groupIds);

        this.clockInUserSetDAO.save(clockInUserSet);
    }

    @Override
    public void deleteByGroupId(String networkId, String userId, List<String> groupIds) {
        ClockInUserSet clockInUserSet = this.clockInUserSetDAO.findByUserId(networkId, userId);
        // Does nothing when there is no record or no IDs to remove.
        if (clockInUserSet != null && groupIds != null && !groupIds.isEmpty()) {
            // A "-1" entry turns off public sharing and is taken out of the caller's list before
            // the group removal loop runs.
            if (groupIds.contains("-1")) {
                clockInUserSet.setSharePublic(false);
                groupIds.remove("-1");
            }
            if (clockInUserSet.getGroupIds() != null && !clockInUserSet.getGroupIds().isEmpty()) {
                for (String groupId : groupIds) {
                    clockInUserSet.getGroupIds().remove(groupId);
                }
            }
            // Saves even when only the sharing flag changed.
            this.clockInUserSetDAO.save(clockInUserSet);
        }
    }
}
