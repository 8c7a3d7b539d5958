/*
 * Saves field clock-in log entries and reads them back by network id, either over a creation-time
 * range or by clock-in address.
 */
package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.domains.FieldClockInLog;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public interface FieldClockInLogService {

    void saveFieldClockInLog(FieldClockInLog fieldClockInLog);

    List<FieldClockInLog> getFieldClockInLogByNetworkIdAndCreateTime(String networkId, Date fromCreateTime, Date createTime);

    /**
     * Declares a checked ParseException, so callers must catch or rethrow it.
     */
    FieldClockInLog getFieldClockInLogByCriteria(String networkId, String clockInAddress) throws ParseException;

}
