/* Stand-in for the company platform's organisation service, answering from the platform data file. */
package com.dornemex.cloudhome.org.service;

import com.dornemex.cloudhome.org.domain.Organization;
import net.sf.json.JSONObject;
import org.springframework.stereotype.Service;
import stubs.PlatformData;

import java.util.ArrayList;
import java.util.List;

@Service
public class OrganizationService {

    public Organization getOrganizationByFullNameMD5(String networkId, String fullNameMD5) {
        for (JSONObject org : PlatformData.findAll("organizations", "networkId", networkId)) {
            if (PlatformData.md5(org.getString("fullName")).equals(fullNameMD5)) {
                return toOrganization(org.getString("fullName"));
            }
        }
        return null;
    }

    /** The sub-organisations: all levels below when allLevels, else the direct ones. */
    public List<Organization> getDescendantOrganizations(String networkId, String fullNameMD5, boolean allLevels) {
        List<Organization> descendants = new ArrayList<Organization>();
        Organization parent = getOrganizationByFullNameMD5(networkId, fullNameMD5);
        if (parent != null) {
            for (JSONObject child : PlatformData.children(networkId, parent.getFullName())) {
                Organization organization = toOrganization(child.getString("fullName"));
                descendants.add(organization);
                if (allLevels) {
                    descendants.addAll(getDescendantOrganizations(networkId, organization.getFullNameMD5(), true));
                }
            }
        }
        return descendants;
    }

    private Organization toOrganization(String fullName) {
        Organization organization = new Organization();
        organization.setFullName(fullName);
        organization.setFullNameMD5(PlatformData.md5(fullName));
        organization.setShortName(PlatformData.shortName(fullName));
        return organization;
    }
}
