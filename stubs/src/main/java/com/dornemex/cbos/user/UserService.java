/* Stand-in for the company platform's user service, answering from the platform data file. */
package com.dornemex.cbos.user;

import net.sf.json.JSONObject;
import org.springframework.stereotype.Service;
import stubs.PlatformData;

@Service
public class UserService {

    public User findById(String id) {
        return toUser(PlatformData.find("users", "id", id));
    }

    public User get(String id) {
        return findById(id);
    }

    public User findByEmail(String email) {
        return toUser(PlatformData.find("users", "email", email));
    }

    static User toUser(JSONObject json) {
        if (json == null) {
            return null;
        }
        User user = new User();
        user.setId(json.getString("id"));
        user.setName(json.optString("name", null));
        user.setRealName(json.optString("realName", null));
        user.setEmail(json.optString("email", null));
        user.setMobile(json.optString("mobile", null));
        user.setPhotoId(json.optString("photoId", null));
        user.setDepartment(json.optString("department", null));
        return user;
    }
}
