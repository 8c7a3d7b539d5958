/* Stand-in for the company platform's status of a network member. */
package com.dornemex.cbos.network;

public enum MemberStatus {
    ACTIVE
}
