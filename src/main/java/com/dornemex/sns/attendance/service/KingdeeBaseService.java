package com.dornemex.sns.attendance.service;

public class KingdeeBaseService {
    public static boolean isKingdeeUser(String NetworkId){
        if("383cee68-cea3-4818-87ae-24fb46e081b1".equals(NetworkId)){
            return true ;
        }
        return false ;
    }
}
