/* Stand-in for the company platform's login account of a user. */
package com.dornemex.cbos.user;

public class Account {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
