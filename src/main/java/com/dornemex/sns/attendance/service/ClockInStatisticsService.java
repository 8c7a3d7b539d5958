package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.vo.queries.AttendanceQry;

import java.util.List;
import java.util.Map;

public interface ClockInStatisticsService {
	
	/**
	 * @param qry
	 * @return
	 */
	public List<Map<String,Object>> getByUserIdAndDayStatistics(AttendanceQry qry);
	/**
	 * @param qry
	 * @return
	 */
	public long countByUserIdAndDayStatistics(AttendanceQry qry);
	/**
	 * @param qry
	 * @return
	 */
	public List<Map<String,Object>> getByNetworkIdAndDayStatistics(AttendanceQry qry);
	
	/**
	 * 部门某天的统计
	 * @param qry
	 * @return
	 */
	public List<Map<String, Object>> getByDeptAndDayStatistics(final AttendanceQry qry);
	
}
