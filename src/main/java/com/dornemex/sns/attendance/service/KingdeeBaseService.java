/*
 * Holds one static check that reports whether a network id equals
 * AttendanceConstant.KINGDEE_NETWORK_ID.
 */
package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.constants.AttendanceConstant;
public class KingdeeBaseService {
    public static boolean isKingdeeUser(String NetworkId){
        if(AttendanceConstant.KINGDEE_NETWORK_ID.equals(NetworkId)){
            return true ;
        }
        return false ;
    }
}
