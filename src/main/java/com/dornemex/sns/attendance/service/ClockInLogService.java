package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.domains.ClockInLog;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ClockInLogService {
	
	/**
	 * @param networkId
	 * @param userName
	 * @param startTime
	 * @param endTime
	 * @param startRow
	 * @param maxRows
	 * @param timeType
	 * @return
	 */
	List<ClockInLog> findClockInLogBy(final String networkId,final String userName,final Date startTime,
			final Date endTime,  int startRow, int maxRows, String timeType);
	
	/**
	 * @param networkId
	 * @param userName
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public Integer countClockInLogBy(final String networkId, final String userName,final Date startTime, final Date endTime);
	
	/**
	 * 
	 * @Description:构建打卡记录表的head部分
	 *
	 * @return
	 */
	public List<Map<String,Object>> bulidExcelHead();
	
	/**
	 * @param dataList
	 * @param os
	 * @return
	 */
	public OutputStreamWriter buildCSVHead(final List<Map<String,Object>> dataList, OutputStream os);
	
	/**
	 * 
	 * @Description:创建一个csv文件
	 *
	 * @param resultList (excel的head)
	 * @param bodyList
	 * @param out
	 */
	public void generateCSVFile(List<Map<String,Object>> resultList,List<Map<String,Object>> bodyList,OutputStreamWriter out);
	
	/**
	 * 
	 * @Description:查询一个时间段的员工打卡记录
	 *
	 * @param networkId
	 * @param userId
	 * @param startDate
	 * @param endDate
	 * @param startRow
	 * @param maxRows
	 * @param ip
	 * @return
	 */
	List<Map<String,Object>> findClockInLogMap(final String networkId,final String userId,final Date startDate,
			final Date endDate,  int startRow, int maxRows, String ip);
}
