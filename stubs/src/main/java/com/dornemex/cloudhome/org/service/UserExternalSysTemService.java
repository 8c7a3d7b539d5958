/* Stand-in for the company platform's external-system users, answering from the platform data file (externalUsers). */
package com.dornemex.cloudhome.org.service;

import com.dornemex.cloudhome.org.domain.UserExternalSysTem;
import net.sf.json.JSONObject;
import org.springframework.stereotype.Service;
import stubs.PlatformData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Service
public class UserExternalSysTemService {

    public UserExternalSysTem getUserByInternalId(String networkId, String internalId) {
        for (JSONObject user : PlatformData.findAll("externalUsers", "networkId", networkId)) {
            if (user.getString("internalId").equals(internalId)) {
                return toUser(user);
            }
        }
        return null;
    }

    public List<UserExternalSysTem> getUsersByOrganization(String networkId, String fullOrganizationMD5) {
        List<UserExternalSysTem> users = new ArrayList<UserExternalSysTem>();
        for (JSONObject user : PlatformData.findAll("externalUsers", "networkId", networkId)) {
            if (PlatformData.md5(user.getString("organization")).equals(fullOrganizationMD5)) {
                users.add(toUser(user));
            }
        }
        return users;
    }

    private UserExternalSysTem toUser(JSONObject json) {
        String organization = json.getString("organization");
        UserExternalSysTem user = new UserExternalSysTem();
        user.setEmployeeNumber(json.optString("employeeNumber", null));
        user.setName(json.optString("name", null));
        user.setFullOrganization(organization);
        user.setFullOrganizationMD5(PlatformData.md5(organization));
        user.setShortOrganization(PlatformData.shortName(organization));
        Map<String, Object> extension = new HashMap<String, Object>();
        extension.put("internalId", json.getString("internalId"));
        extension.put("enterpriseEmail", json.optString("enterpriseEmail", null));
        user.setExtension(extension);
        return user;
    }
}
