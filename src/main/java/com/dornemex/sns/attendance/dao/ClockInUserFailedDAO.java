/*
 * Handles ClockInUserFailed records: finding them by example object, then deleting or updating
 * them one at a time or as lists.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.ClockInUserFailed;

import java.util.List;

public interface ClockInUserFailedDAO extends BaseDAO<ClockInUserFailed> {

    List<ClockInUserFailed> findFailedRecords(ClockInUserFailed failedClockIn);

    /**
     * Batch variants take lists and single variants take one record. All of them take
     * ClockInUserFailed objects rather than ids.
     */
    void deleteFailedRecords(List<ClockInUserFailed> isDeletedClockInCopyList);

    void deleteFailedRecord(ClockInUserFailed clockInUser);

    void updateFailedRecords(List<ClockInUserFailed> isNotDeletedClockInUser);

    void updateFailedRecord(ClockInUserFailed cloneClockInUserFailed);

}
