/* Stand-in for the company platform's organisation unit (department). */
package com.dornemex.cloudhome.org.domain;

public class Organization {
    private String fullName;
    private String fullNameMD5;
    private String shortName;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFullNameMD5() {
        return fullNameMD5;
    }

    public void setFullNameMD5(String fullNameMD5) {
        this.fullNameMD5 = fullNameMD5;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
