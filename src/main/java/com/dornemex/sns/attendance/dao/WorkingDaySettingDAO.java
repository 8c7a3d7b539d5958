package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.WorkingDaySetting;

import java.util.List;

/**
 * 非工作日设置DAO层
 *
 */
public interface WorkingDaySettingDAO extends BaseDAO<WorkingDaySetting> {

	/**
	 * 根据条件查询节假日设置
	 *
	 * @param filter
	 * @return List<WorkingDaySetting>
	 */
	public List<WorkingDaySetting> queryWorkingDaySettingByFilter(WorkingDaySetting filter);

}
