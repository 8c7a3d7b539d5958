/* Stand-in for the company platform's user of an external system (door-card / HR), linked to a platform user by extension.internalId. */
package com.dornemex.cloudhome.org.domain;

import java.util.Map;

public class UserExternalSysTem {
    private String employeeNumber;
    private String name;
    private String fullOrganization;
    private String fullOrganizationMD5;
    private String shortOrganization;
    private Map<String, Object> extension;

    public String getEmployeeNumber() {
        return employeeNumber;
    }

    public void setEmployeeNumber(String employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullOrganization() {
        return fullOrganization;
    }

    public void setFullOrganization(String fullOrganization) {
        this.fullOrganization = fullOrganization;
    }

    public String getFullOrganizationMD5() {
        return fullOrganizationMD5;
    }

    public void setFullOrganizationMD5(String fullOrganizationMD5) {
        this.fullOrganizationMD5 = fullOrganizationMD5;
    }

    public String getShortOrganization() {
        return shortOrganization;
    }

    public void setShortOrganization(String shortOrganization) {
        this.shortOrganization = shortOrganization;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
