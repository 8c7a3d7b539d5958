/*
 * Keyed store of one eid string per network id: put, delete, get, exist.
 */
package com.dornemex.sns.attendance.service;

public interface EidRedisService {
    void put(String networkId, String eid);
    void delete(String networkId);

    String get(String networkId);
    boolean exist(String networkId);
}
