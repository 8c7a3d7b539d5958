/*
 * Reads and writes working-day settings through WorkingDaySettingDAO. The query returns the first
 * matching setting, or a new WorkingDaySetting(true) when nothing matches. saveOrUpdate runs that
 * query first and decides from its result whether to update a stored setting or save the incoming
 * one.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.sns.attendance.dao.WorkingDaySettingDAO;
import com.dornemex.sns.attendance.domains.WorkingDaySetting;
import com.dornemex.sns.attendance.service.WorkingDaySettingService;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 工作日设置
 */
@Service
public class WorkingDaySettingServiceImpl implements WorkingDaySettingService {
    private static final Logger LOGGER = LoggerFactory
            .getLogger(WorkingDaySettingServiceImpl.class);

    @Autowired
    private WorkingDaySettingDAO workingDaySettingDAO;
    
    /**
     * @param workingDaySetting
     * @return
     * @see com.dornemex.sns.attendance.service.WorkingDaySettingService#queryWorkingDaySettingByFilter(com.dornemex.sns.attendance.domains.WorkingDaySetting)
     */
    @Override
    public WorkingDaySetting queryWorkingDaySettingByFilter(
            WorkingDaySetting workingDaySetting) {
        List<WorkingDaySetting> result = workingDaySettingDAO
                .queryWorkingDaySettingByFilter(workingDaySetting);
        // A null or empty DAO result falls through to the fallback object, and any matches after
        // the first are ignored.
        if (result != null && !result.isEmpty()) {
            return result.get(0);
        }
        return new WorkingDaySetting(true);
    }

    /**
     * @param workingDaySetting
     * @see com.dornemex.sns.attendance.service.WorkingDaySettingService#saveOrUpdate(com.dornemex.sns.attendance.domains.WorkingDaySetting)
     */
    @Override
    public void saveOrUpdate(WorkingDaySetting workingDaySetting) {
        WorkingDaySetting wds = queryWorkingDaySettingByFilter(workingDaySetting);
        // Only a found setting with a non-blank id counts as stored. Any other result sends the
        // incoming object to save unchanged.
        if (wds != null && StringUtils.isNotBlank(wds.getId())) {
            wds.setOtherDays(workingDaySetting.getOtherDays());
            wds.setExcludeDays(workingDaySetting.getExcludeDays());
            wds.setWeekends(workingDaySetting.getWeekends());
            // The incoming create date and creator become the stored row's update date and
            // updator, so the row keeps its own creation fields.
            wds.setUpdateDate(workingDaySetting.getCreateDate());
            wds.setUpdator(workingDaySetting.getCreator());
            workingDaySettingDAO.save(wds);
        } else {
            workingDaySettingDAO.save(workingDaySetting);
        }
    }
}
