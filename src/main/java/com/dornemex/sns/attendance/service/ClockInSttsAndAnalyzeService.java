package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.vo.queries.AttendanceQry;

import java.util.List;
import java.util.Map;

/**
 * @Class Name: ClockInSttsAndAnalyzeService
 * @Description: the interface of design the attendance module statistics and analysis service
 */
public interface ClockInSttsAndAnalyzeService {
	/**
	 * @Description: 获取用户在某一天的数据统计，如果是自己
	 * @param qry
	 * @return
	 */
	public List<Map<String, Object>> getStatisticsByUserIdAndDay(AttendanceQry qry);
	
	/**
	 * 获取  个人统计、组织的统计
	 * @Description:指定员工在某段时间内的
	 * @param qry
	 * @param sign
	 * @return
	 */
	public List<Map<String, Object>> getStatisticsRecords(AttendanceQry qry, int sign);
	
	/**
	 * 
	 * @Description：计算某些状态下该用户的记录数
	 *
	 * @param qry
	 * @return
	 */
	public long countStatisticsRecordsByOptUserId(AttendanceQry qry);
	
	
	/**
	 * 
	 * @Description: 获取个人统计、【组织的统计】的汇总分析
	 *
	 * @param qry
	 * @param sign
	 * @return
	 */
	 public List<Map<String, Object>> getSttsAnalyzeRecords(AttendanceQry qry,int sign);
	
	/**
	 * 
	 * @Description：计算某些状态下该用户的记录数
	 * 工作时长,出勤天数,迟到次数,旷勤天数等	
	 * @param qry
	 * @return
	 */
	public long countSttsAnalyzeRecordsByOptUserId(AttendanceQry qry);

	/**
	 * 
	 * @Description:导出个人统计、【组织统计】并发送邮件
	 * 1.如果是个人统计的list，就需要把上级显示出来，而且文件名称就是考勤设置名称+员工姓名，然后简化打卡人数，
	 * 2.如果是【组织综合统计】头部就要多两个部门，然后文件名称是考勤设置名称+部门名称,
	 *
	 * @param qry
	 */

	public void exportAttendanceStatistics(AttendanceQry qry);
	
	/**
	 * 
	 * @Description: 导出个人统计、【组织统计】的汇总分析并且发送邮件
	 *
	 * @param qry
	 */
	public void exportAttendanceStatisticsAnalyze(AttendanceQry qry);
	
}
