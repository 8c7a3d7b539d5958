/*
 * Declares external attendance operations scoped by network id: importing one record with its
 * clock-in date, creation-time window, remark and type, and deleting, counting or fetching records
 * for a given day.
 */
package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.domains.ExternalAttendance;

import java.util.Date;

public interface ExternalAttendanceService {

    public void importExternalAttendance(String networkId, String operator, String userName, String deptAdaptNo, Date clockInDate, Date fromCreateTime, Date toCreateTime, String remark,String attendanceType);

    public void delByNetworkIdAndDay(String networkId, Date day);

    public long countByNetworkIdAndDay(String networkId, Date day);

    public ExternalAttendance getByWorkNum(String networkId, String operator, Date day);

}
