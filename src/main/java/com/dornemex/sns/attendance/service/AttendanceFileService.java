/*
 * Declares attendance export operations over query results held as lists of maps. The CSV head
 * builders return an OutputStreamWriter, and the matching generateCSVFile method then takes that
 * writer as its out parameter, so the head is built before any rows are written. The Excel head
 * lists and the XSSF workbook builder handle spreadsheet output.
 */
package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.interceptor.InvcationContext;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public interface AttendanceFileService {
	/**
	 * @param ctx
	 * @param resultList
	 * @return
	 */
	public OutputStreamWriter buildCSVHead(InvcationContext ctx, List<Map<String, Object>> resultList);
	
	/**
	 * Variant head builder whose writer is meant for generateCSVFileForKingdee.
	 */
	public OutputStreamWriter buildCSVHeadForKingdee(InvcationContext ctx, List<Map<String, Object>> resultList);

	/**
	 * 构建csv的head和body，注意csv是没有sheet的
	 * @param os
	 * @param dataList
	 */
	public OutputStreamWriter buildCSHead(OutputStream os,List<Map<String, Object>> dataList);

	/**
	 * 根据查询结果集合创建一个csv文件
	 * @param resultList
	 * @param idList
	 * @param out
	 */
	public void generateCSVFile(List<Map<String,Object>> resultList,List<Map<String,Object>> idList,
			OutputStreamWriter out);
	
	public void generateCSVFileForKingdee(List<Map<String,Object>> resultList,List<Map<String,Object>> idList,
			OutputStreamWriter out);

	/**
	 * The completeList flag chooses which head list is returned.
	 */
	public List<Map<String,Object>> bulidExcelHeadForKingdee(boolean completeList);
	
	public List<Map<String,Object>> bulidExcelHead(boolean completeList);
	
	public List<Map<String,Object>> bulidExcelHeadForKingdeeStatistics();
	
	public List<Map<String,Object>> bulidExcelHeadForKingdeeStatisticsAnalyze();

	//组装星空考勤记录表的内容，返回的是集合
	public XSSFWorkbook generateWorkbookForKingdee(List<Map<String, Object>> headList, XSSFWorkbook workbook,
			List<Map<String, Object>> dataList, int i);
}
