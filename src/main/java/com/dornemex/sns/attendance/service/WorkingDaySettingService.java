/*
 * Declares a filter-based lookup of a WorkingDaySetting and a save-or-update of one.
 */
package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.domains.WorkingDaySetting;

public interface WorkingDaySettingService {

    WorkingDaySetting queryWorkingDaySettingByFilter(WorkingDaySetting filter);

    void saveOrUpdate(WorkingDaySetting workingDaySetting);
}
