/*
 * Stand-in for the company platform's membership service, answering from the platform data file
 * (networks[].members: userId and status). The platform's boolean flag is passed through unread.
 */
package com.dornemex.cbos.network;

import com.dornemex.cbos.user.User;
import com.dornemex.cbos.user.UserService;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import stubs.PlatformData;

import java.util.ArrayList;
import java.util.List;

@Service
public class UserNetworkService {

    @Autowired
    private UserService userService;

    public List<User> getNetworkMembers(String networkId, int start, int limit) {
        List<String> userIds = getUserIdNetworkByStatus(networkId, null, false);
        List<User> users = new ArrayList<User>();
        for (int i = start; i < userIds.size() && users.size() < limit; i++) {
            users.add(userService.findById(userIds.get(i)));
        }
        return users;
    }

    public long countByNetworkIdAndStatus(String networkId, MemberStatus status, boolean flag) {
        return getUserIdNetworkByStatus(networkId, status.name(), flag).size();
    }

    public List<String> getUserIdNetworkByStatus(String networkId, String status, boolean flag) {
        List<String> userIds = new ArrayList<String>();
        JSONObject network = PlatformData.find("networks", "id", networkId);
        JSONArray members = network == null ? null : network.optJSONArray("members");
        for (int i = 0; members != null && i < members.size(); i++) {
            JSONObject member = members.getJSONObject(i);
            if (status == null || status.equals(member.optString("status"))) {
                userIds.add(member.getString("userId"));
            }
        }
        return userIds;
    }
}
