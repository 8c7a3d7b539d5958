/*
 * Builds attendance statistics from daily clock-in records. It produces per-person totals (late
 * days, early leaves, absence, rest, work hours, attendance rate) and per-department roll-ups of
 * those totals, saves both through DAOs, and returns them as property maps for a web view or
 * writes them out as CSV. The per-person path walks each day of the query range and fetches that
 * day's records. processPublicLoopData folds each record into one ClockInStatistics per user id,
 * and processPublicNoWorkData then derives absence and rates. The department path reuses that
 * per-user map, groups it by department long path into ClockInStatisticsAnalyze entries and
 * computes ratios. Rebuilding happens only on the first page or when a filter is set; later pages
 * and exports read the stored rows by start and limit.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.cloudhome.org.service.CalendarExceptionService;
import com.dornemex.sns.attendance.constants.AttendanceConstant;
import com.dornemex.sns.attendance.dao.ClockInStatisticsAnalyzeDAO;
import com.dornemex.sns.attendance.dao.ClockInStatisticsDAO;
import com.dornemex.sns.attendance.dao.KingdeeClockInUserWithCardDAO;
import com.dornemex.sns.attendance.domains.Attendance;
import com.dornemex.sns.attendance.domains.AttendanceSet;
import com.dornemex.sns.attendance.domains.ClockInStatistics;
import com.dornemex.sns.attendance.domains.ClockInStatisticsAnalyze;
import com.dornemex.sns.attendance.domains.ClockInUserWithCard;
import com.dornemex.sns.attendance.service.AttendanceFileService;
import com.dornemex.sns.attendance.service.AttendanceSetService;
import com.dornemex.sns.attendance.service.ClockInSttsAndAnalyzeService;
import com.dornemex.sns.attendance.service.ClockInUserWithCardService;
import com.dornemex.sns.attendance.utils.DateUtils;
import com.dornemex.sns.attendance.vo.queries.AttendanceQry;

import java.beans.PropertyDescriptor;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.cxf.common.util.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ClockInSttsAndAnalyzeServiceImpl implements ClockInSttsAndAnalyzeService{

	private static final Logger LOGGER = LoggerFactory.getLogger(ClockInSttsAndAnalyzeServiceImpl.class);
	
	/**
	 * Per-person statistics rows are deleted and re-saved per network id and operating user id
	 * whenever a rebuild runs.
	 */
	@Autowired
	private ClockInStatisticsDAO clockInStatisticsDAO;
	
	@Autowired
	private ClockInStatisticsAnalyzeDAO clockInStatisticsAnalyzeDAO;
	
	/**
	 * Source of the raw clock-in records, queried one day at a time by
	 * getClockInUserWithCardRecords.
	 */
	@Autowired
	private KingdeeClockInUserWithCardDAO clockInUserWithCardDAO;
	
	@Autowired
	private ClockInUserWithCardService clockInUserWithCardService;
	
	/**
	 * Consulted once per day of a range to decide whether that day counts as a working day.
	 */
	@Autowired
	private CalendarExceptionService calendarExceptionService;
	
	/**
	 * The first attendance set of a network supplies the standard start and end times; without one
	 * the AttendanceConstant values are used.
	 */
	@Autowired
	private AttendanceSetService attendanceSetService;
	
	@Autowired
	private AttendanceFileService attendanceFileService;
	
	/**
	 * Computes one user's statistics straight from the records without reading or writing the
	 * statistics table. It returns null when no user id is given, an empty list when no records
	 * are found, and otherwise a single row numbered 1.
	 */
	@Override
	public List<Map<String, Object>> getStatisticsByUserIdAndDay(
			AttendanceQry attendanceQry) {
		if(StringUtils.isEmpty(attendanceQry.getUserId())){
			return null;
		}
		
		List<ClockInUserWithCard> clockinrecords = clockInUserWithCardService.getByUserIdAndDayOnNative(attendanceQry);
		List<Map<String, Object>> details = new ArrayList<Map<String,Object>>();
		
		ClockInStatistics clockinstatistics = processStatisticsRecords(clockinrecords, attendanceQry);
		
		Map<String, Object> view = generateWebViewMapData(clockinstatistics);
		if(view!=null){
			view.put("number", 1);
			details.add(view);
		}
		return details;
	}

	/**
	 * Folds one user's records into a single ClockInStatistics, or returns null for a null or
	 * empty list; the caller then adds no row. Order matters: the loop accumulates counters first,
	 * processPublicUserInfo sets identity and standard days, and processPublicNoWorkData uses both
	 * to derive absence and rates. Identity is taken from the first record, so the list should
	 * hold one user's records only.
	 */
	private ClockInStatistics processStatisticsRecords(List<ClockInUserWithCard> clockinrecords,AttendanceQry attendanceQry){
		if (null != clockinrecords && !clockinrecords.isEmpty() ){
			ClockInStatistics clockinstatistics = new ClockInStatistics();
			
			//获取考勤标准时间参数定义
			Attendance attendance = null;
			List<AttendanceSet> attendanceSets = this.attendanceSetService.getListByNetworkId(attendanceQry.getNetworkId());
			if (attendanceSets!=null && !attendanceSets.isEmpty()) {
				// Only the first set is used; if attendance stays null,
				// processLateAndEarlyLeaveTimes falls back to the constant times.
				attendance = attendanceSets.get(0).getAttendance();
			}
			//计算总的考勤日间应该包括的天数（排除节假日）
			int totaldays = getTotalDaysInTwoDate(attendanceQry.getNetworkId(),attendanceQry.getQryStartDay(),attendanceQry.getQryEndDay());
			
			//根据考勤记录统计考勤天数等
			for (ClockInUserWithCard clockin : clockinrecords) {
				clockinstatistics = processPublicLoopData(clockinstatistics,clockin,attendanceQry,attendance);
			}
			
			//包括最后统计着一行人员的信息
			ClockInUserWithCard clockinuser = clockinrecords.get(0);
			//计算着一行人的最后统计信息
			clockinstatistics = processPublicUserInfo(clockinstatistics,clockinuser,attendanceQry,totaldays);
			//计算事假天数
			clockinstatistics = processPublicNoWorkData(clockinstatistics);
			return clockinstatistics;
		}
		return null;
	}
	
	/**
	 * Rebuilds the stored per-person statistics on the first page (start 0) or whenever a queried
	 * user id is set, then reads one page of stored rows. qryparam picks the record scope used by
	 * getClockInUserWithCardRecords: 1 network, 2 department, 3 listed user ids.
	 */
	@Override
	public List<Map<String, Object>> getStatisticsRecords(
			AttendanceQry attendanceQry,int qryparam) {
		
		List<Map<String, Object>> details = new ArrayList<Map<String,Object>>();
		List<ClockInStatistics> clockInSttsList = null;
		
		if(attendanceQry.getStart() == 0 || !StringUtils.isEmpty(attendanceQry.getQueryUserId())){
			//获取某一段日间内的打卡记录(对数据部门、分部部及部门的打卡记录进行汇总)
			 Map<String, Object> clockinstatisticsmap = getClockInRecordsAndStatisticsByDay(attendanceQry,qryparam);
			 
			 //将汇总打卡记录统计后存入考勤统计表
			 clockInStatisticsDAO.deleteStatisticsRecordsByNetWorkIdAndOptUserId(attendanceQry.getNetworkId(),attendanceQry.getUserId());
			 // The old rows for this network and operator are already deleted, so the rebuild
			 // replaces them instead of appending. An entry without a department full path is not
			 // saved, so it never shows in later pages or counts.
			 for (Object value : clockinstatisticsmap.values()) {
				 ClockInStatistics clockinstts = (ClockInStatistics)value;
				 //清洗脏数据
				 if(!StringUtils.isEmpty(clockinstts.getDeptFullPath())){
					 clockInStatisticsDAO.save(clockinstts);					 
				 }
			}
		}
		//读取库中的考勤统计数据
		details = getStatisticsRecords(attendanceQry);
		
		return details;
	}
	
	/**
	 * Reads one stored page by sort, start and limit and converts each row to a property map. The
	 * number field is the position within this page, so with start 20 the rows are still numbered
	 * 1 to n.
	 */
	private List<Map<String, Object>> getStatisticsRecords(AttendanceQry attendanceQry){
		
		List<Map<String, Object>> details = new ArrayList<Map<String,Object>>();
		
		List<ClockInStatistics> clockInSttsList = this.clockInStatisticsDAO.findStatisticsRecordsByOptUserId(
						attendanceQry.getNetworkId(), attendanceQry.getQueryUserId(), attendanceQry.getUserId(),
						attendanceQry.getSort(), attendanceQry.getStart(),attendanceQry.getLimit());
		if (null != clockInSttsList && !clockInSttsList.isEmpty() ){
			for (int i = 0; i < clockInSttsList.size(); i++) {
				Map<String, Object> view = generateWebViewMapData(clockInSttsList.get(i));
				if(view!=null){
					view.put("number", i+1);
					details.add(view);
				}
			}
		}
		
		return details;
	}

	/**
	 * Uses the same network, queried-user and operator filters as the paged read, so the count
	 * matches the full result of paging.
	 */
	@Override
	public long countStatisticsRecordsByOptUserId(AttendanceQry attendanceQry) {
		return clockInStatisticsDAO.countStatisticsRecordsByOptUserId(
				attendanceQry.getNetworkId(), attendanceQry.getQueryUserId(), attendanceQry.getUserId());
	}
	
	/**
	 * Rebuilds the department analysis on the first page or when a department long path is set,
	 * then reads one page of stored analysis rows.
	 */
	@Override
	public List<Map<String, Object>> getSttsAnalyzeRecords(
			AttendanceQry attendanceQry,int qryparam) {
		
		List<Map<String, Object>> details = new ArrayList<Map<String,Object>>();
		
		if(attendanceQry.getStart() == 0  || !StringUtils.isEmpty(attendanceQry.getDeptLongPath())){
			getClockInStatisticsAnalyzeRecords(attendanceQry,qryparam);
		}
		
		details = getSttsAnalyzeRecords(attendanceQry);
		
		return details;
	}
	
	/**
	 * Unlike the per-person read, this filters only by network and operator, not by queried user
	 * id.
	 */
	private List<Map<String, Object>> getSttsAnalyzeRecords(AttendanceQry attendanceQry){
		
		List<Map<String, Object>> details = new ArrayList<Map<String,Object>>();
		//读取库中的考勤统计分析数据
		List<ClockInStatisticsAnalyze> clockInSttsAnalyzelist = clockInStatisticsAnalyzeDAO.findSttsAndAnalyzeRecordsByOptUserId(
						attendanceQry.getNetworkId(), attendanceQry.getUserId(),attendanceQry.getSort(), 
						attendanceQry.getStart(),attendanceQry.getLimit());
		if (clockInSttsAnalyzelist!= null && !clockInSttsAnalyzelist.isEmpty() ){
			for (int i = 0; i < clockInSttsAnalyzelist.size(); i++) {
				Map<String, Object> view = generateWebViewMapData(clockInSttsAnalyzelist.get(i));
				if(view!=null){
					view.put("number", i+1);
					details.add(view);
				}
			}
		}
		
		return details;
	}

	@Override
	public long countSttsAnalyzeRecordsByOptUserId(AttendanceQry attendanceQry) {
		return clockInStatisticsAnalyzeDAO.countSttsAndAnalyzeRecordsByOptUserId(
				attendanceQry.getNetworkId(), attendanceQry.getUserId());
	}
	
	/**
	 * Returns a map from user id to that user's ClockInStatistics over the whole range, with both
	 * ends included. Values are typed Object, so callers cast them. Example: Monday to Wednesday
	 * with no holidays, and a user with records on Monday and Wednesday, gives clockInNumbers 2
	 * and standardWorkDay 3.
	 */
	private  Map<String, Object> getClockInRecordsAndStatisticsByDay(AttendanceQry attendanceQry,int qry) {
		DateTime loopday = new DateTime(attendanceQry.getQryStartDay());
		DateTime endday  = new DateTime(attendanceQry.getQryEndDay());
		Map<String, Object> clockinstatisticsmap = new HashMap<String, Object>();
		List<ClockInUserWithCard> clockinrecords = null;
		
		//获取考勤标准时间参数定义
		Attendance attendance = null;
		List<AttendanceSet> attendanceSets = this.attendanceSetService.getListByNetworkId(attendanceQry.getNetworkId());
		if (attendanceSets!=null && !attendanceSets.isEmpty()) {
			attendance = attendanceSets.get(0).getAttendance();
		}
		//计算总的考勤日间应该包括的天数（排除节假日）
		int totaldays = getTotalDaysInTwoDate(attendanceQry.getNetworkId(),attendanceQry.getQryStartDay(),attendanceQry.getQryEndDay());
		
		// Compares full instants and steps one day at a time, so the end day is processed as well.
		while(loopday.compareTo(endday)<=0){
			//获取所有人员单天的原始考勤记录
			clockinrecords = getClockInUserWithCardRecords(attendanceQry,loopday,qry);
			
			//计算个人考勤统计数据
			ClockInStatistics clockinstatistics = null;
			for (ClockInUserWithCard clockin : clockinrecords) {
				//基础信息
				if(clockinstatisticsmap.get(clockin.getUserId())==null){
					clockinstatistics = new ClockInStatistics();
					clockinstatistics = processPublicUserInfo(clockinstatistics,clockin,attendanceQry,totaldays);
					clockinstatisticsmap.put(clockin.getUserId(), clockinstatistics);
				}
				clockinstatistics = (ClockInStatistics)clockinstatisticsmap.get(clockin.getUserId());
				// If the first record had no department path, a later record of the same user
				// fills it in.
				if(StringUtils.isEmpty(clockinstatistics.getDeptFullPath())){
					clockinstatistics = processUserDeptInfo(clockinstatistics,clockin);
				}
				//考勤状态信息
				clockinstatistics = processPublicLoopData(clockinstatistics,clockin,attendanceQry,attendance);
				
				clockinstatisticsmap.put(clockin.getUserId(), clockinstatistics);
			}
			
			loopday = loopday.plusDays(1);
		}
		
		//统计
		for (Object value : clockinstatisticsmap.values()) {
			ClockInStatistics clockinss = (ClockInStatistics)value;
			clockinss = processPublicNoWorkData(clockinss);
			clockinstatisticsmap.put(clockinss.getUserId(), clockinss);
		}
		
		return clockinstatisticsmap;
	}
	
	/**
	 * Chooses the DAO query by qryparam. 1 queries the whole network for the day. 2 queries a
	 * department: the full-path query when includeChild is set, otherwise the exact long-path
	 * query. 3 queries an explicit user-id list.
	 */
	private List<ClockInUserWithCard> getClockInUserWithCardRecords(AttendanceQry attendanceQry,DateTime loopday,int qryparam){
		List<ClockInUserWithCard> clockinrecords = null;
		switch (qryparam) {
			case 1:
				clockinrecords = clockInUserWithCardDAO.findByNetWorkIdAndOneDay(
						attendanceQry.getNetworkId(), loopday.toDate(),attendanceQry.getSort(), -1 , 0,attendanceQry.getQueryUserId());
				break;
			case 2:
				if(attendanceQry.isIncludeChild()){
					clockinrecords = clockInUserWithCardDAO.findByStartWithFullDeptPathAndOneDay(
							attendanceQry.getNetworkId(), attendanceQry.getDeptFullPath(),
							loopday.toDate(), attendanceQry.getSort(), -1 , 0,attendanceQry.getQueryUserId());
				}
				else{
					clockinrecords = clockInUserWithCardDAO.findByDeptAndOneDay(
							attendanceQry.getNetworkId(), attendanceQry.getDeptLongPath(),
							loopday.toDate(), attendanceQry.getSort(), -1 , 0,attendanceQry.getQueryUserId());
				}
				break;
			case 3:
				clockinrecords = clockInUserWithCardDAO.findByUserIdsAndOneDay(
						attendanceQry.getNetworkId(), attendanceQry.getUserIds(),
						loopday.toDate(), attendanceQry.getSort(), -1 , 0);
				break;
		}
		return clockinrecords;
	}
	
	/**
	 * Adds one day's record to a user's running totals, and every record counts as one clock-in.
	 * When a punch is missing and confirm_status is 1 to 5, that status alone decides which
	 * counter moves, and the method returns before the late or early checks and before adding work
	 * hours. Otherwise the time rules, work length and leave codes all apply.
	 */
	private ClockInStatistics processPublicLoopData(ClockInStatistics clockinstatistics,ClockInUserWithCard clockinuser,AttendanceQry attendanceQry,Attendance attendance){
		clockinstatistics.setClockInNumbers(clockinstatistics.getClockInNumbers()+1);
		
		// True whenever at least one punch is missing; the clause requiring both to be missing is
		// already covered by the second clause.
		if(((null == clockinuser.getStartWork() && null == clockinuser.getEndWork()))||(null == clockinuser.getStartWork() || null == clockinuser.getEndWork()))
		{
			int confirm_status = clockinuser.getConfirm_status();
			switch (confirm_status) {
				case 1:
					//迟到未打卡
					clockinstatistics.setLateTotalTimes(clockinstatistics.getLateTotalTimes()+1);
					return clockinstatistics;
				case 2:
					//早退未打卡
					clockinstatistics.setLeaveEarlyTimes(clockinstatistics.getLeaveEarlyTimes()+1);
					return clockinstatistics;
				case 3:
					//半天缺勤
					clockinstatistics.setNotWorkTimes((float)(clockinstatistics.getNotWorkTimes() + 0.5));
					return clockinstatistics;
				case 4:
					//缺勤
					clockinstatistics.setNotWorkTimes(clockinstatistics.getNotWorkTimes() + 1.0f);
					return clockinstatistics;
				case 5:
					//出差或休假
					int value = clockinuser.getError_reason();
					if(value == 3){
						//半天休假
						clockinstatistics.setRestTimes((float)(clockinstatistics.getRestTimes() + 0.5));			
					}
					else if (value == 13) {
						//全天休假
						clockinstatistics.setRestTimes(clockinstatistics.getRestTimes() + 1.0f);	
					}
					return clockinstatistics;
				default:
					break;
			}
		}
		   
		//循环考勤信息处理(统计迟到、早退天数)
		clockinstatistics = processLateAndEarlyLeaveTimes(clockinstatistics,clockinuser,attendance);
		
		//总工作时长
		clockinstatistics.setTotalWorkLong(clockinstatistics.getTotalWorkLong() + clockinuser.getWorkLong());
		
		//出差和休假
		int value = clockinuser.getError_reason();
		if(value == 3){
			//半天休假
			clockinstatistics.setRestTimes((float)(clockinstatistics.getRestTimes() + 0.5));			
		}
		else if (value == 13) {
			//全天休假
			clockinstatistics.setRestTimes(clockinstatistics.getRestTimes() + 1.0f);	
		}
		
		return clockinstatistics;
	}

	/**
	 * Classifies one day's punches by time of day only, since LocalTime drops the date. Both
	 * punches missing counts only as a no-record day. A start punch more than 10 minutes after the
	 * standard start counts in the late-under-30 bucket, and 30 minutes or more counts in the
	 * late-30-plus bucket. With a 09:00 standard, 09:10 is not late, 09:15 is under 30 and 09:30
	 * is 30 or more.
	 */
	private ClockInStatistics processLateAndEarlyLeaveTimes(ClockInStatistics clockinstatistics,ClockInUserWithCard clockinuser,Attendance attendance){
		//专用于循环内部的函数式（同时包含无打卡记录、无上班卡记录、无下班卡记录三种情况）
		if ((null == clockinuser.getStartWork()) && ( null == clockinuser.getEndWork())){
			//无打卡记录
			clockinstatistics.setNoClockInRecord(clockinstatistics.getNoClockInRecord()+1);
		}
		else{
			//计算考勤标准时间
			if (null != clockinuser.getStartWork()){
				//迟到10分钟以内免罚
				LocalTime startwork = new LocalTime(clockinuser.getStartWork());
				LocalTime startWorkBeginTime = null;
				LocalTime lateTime = null;
				
				LocalTime stdstartworktime = null;
				//获取集团标准打卡时间参数值
				if (attendance!=null) {
					// calculateTime turns the configured value into a time of day used as the base
					// for both limits.
					stdstartworktime = DateUtils.calculateTime(attendance.getStartWorkBegin());
				}
				else {
					stdstartworktime = DateUtils.calculateTime(AttendanceConstant.stdStartWork);
				}
				//上班卡时间点加入免罚限
				startWorkBeginTime = stdstartworktime.plusMinutes(10);
				//上班卡时间点加入计罚限
				lateTime = stdstartworktime.plusMinutes(30);
				
				// The 10-minute limit is exclusive, so a punch exactly at standard plus 10 is not
				// late.
				if (startwork.compareTo(startWorkBeginTime)>0 && startwork.compareTo(lateTime)<0 ){
					//迟到 小于 30分钟累加天数
					clockinstatistics.setLateLessThanThirty(clockinstatistics.getLateLessThanThirty()+1);
				}
				else if(startwork.compareTo(lateTime)>=0){
					//迟到大于等于30分钟累加天数
					clockinstatistics.setLateMoreThanThirty(clockinstatistics.getLateMoreThanThirty()+1);
				}
				else{
					//不迟到
				}
			}
			else{
				//无上班卡记录（视为迟到）
				clockinstatistics.setLateTotalTimes(clockinstatistics.getLateTotalTimes()+1);
			}
			
			if (null != clockinuser.getEndWork()){
				// 下班卡提前30分钟以内也视为已经正常打卡
				LocalTime endwork = new LocalTime(clockinuser.getEndWork());
				LocalTime stdendWorkTime = null;
				LocalTime endWorkEarlyTime = null;
				LocalTime rangeTime = null;
				if (attendance!=null) {
					stdendWorkTime = DateUtils.calculateTime(attendance.getEndWorkEnd());
					rangeTime = DateUtils.calculateTime(attendance.getRange());
				}
				else {
					stdendWorkTime = DateUtils.calculateTime(AttendanceConstant.stdEndWork);
					rangeTime = DateUtils.calculateTime(AttendanceConstant.range);
				}
				
				//下班卡时间点加入计罚限
				endWorkEarlyTime = stdendWorkTime.minusMinutes(30);
				// Early leave needs the end punch at or before 30 minutes ahead of the standard
				// end, and later than the range time. With an 18:00 standard, 17:30 counts and
				// 17:31 does not; a punch at or before the range time is not counted.
				if( endwork.compareTo(endWorkEarlyTime)<=0&&endwork.compareTo(rangeTime)>0){
					//早退累加天数
					clockinstatistics.setLeaveEarlyTimes(clockinstatistics.getLeaveEarlyTimes()+1);
				}
			}
			else{
				//无下班卡记录（视为早退）
				clockinstatistics.setLeaveEarlyTimes(clockinstatistics.getLeaveEarlyTimes()+1);
			}
		}
		
		return clockinstatistics;
	}
	
	/**
	 * Runs once per user after all records. Until now lateTotalTimes held only days with a missing
	 * start punch or confirm_status 1, and here both late buckets are added to it. Absence is
	 * derived from total hours only when they fall short of standard days × 8; otherwise
	 * absenceTimes is left unchanged. With 5 standard days: 30 hours gives 3.75, so absence is
	 * 5−4=1; 28 hours gives 3.5, so absence is 1.5; 24 hours gives 3, so absence is 2.
	 */
	private ClockInStatistics processPublicNoWorkData(ClockInStatistics clockinstatistics){
		
		//总迟到次数
		clockinstatistics.setLateTotalTimes(clockinstatistics.getLateTotalTimes() +
				clockinstatistics.getLateLessThanThirty() + clockinstatistics.getLateMoreThanThirty());
		//缺勤天数计算：按每天8小时折算出工作天数，取整数部分和小数部分
		//若小数＞0.5,缺勤天数=标准天数-（整数+1）；若0＜小数≤0.5,缺勤天数=标准天数-（整数+0.5）；若小数=0,缺勤天数=标准天数-整数
		if(clockinstatistics.getTotalWorkLong() < clockinstatistics.getStandardWorkDay()*8){
			float workday = clockinstatistics.getTotalWorkLong()/8.0f;
			int integer = (int)Math.floor(workday);		
			float decimal = workday - integer;
			
			if(decimal>0.5){
				clockinstatistics.setAbsenceTimes( clockinstatistics.getStandardWorkDay() - (integer+1) );
			}
			else if(decimal<=0.5 && decimal>0){
				clockinstatistics.setAbsenceTimes((float)(clockinstatistics.getStandardWorkDay() - (integer+0.5)) );
			}
			else{
				clockinstatistics.setAbsenceTimes( clockinstatistics.getStandardWorkDay() - integer);
			}
		}		
		//事假天数
		//事假天数=缺勤天数-休假天数
		if (clockinstatistics.getAbsenceTimes()>=clockinstatistics.getRestTimes()){
			clockinstatistics.setNotWorkTimes(clockinstatistics.getAbsenceTimes() - clockinstatistics.getRestTimes());
		}
		
		//平均每天工作时长
		clockinstatistics.setAvgWorkLongDay(clockinstatistics.getTotalWorkLong() / clockinstatistics.getStandardWorkDay());
		
		//出勤率
		clockinstatistics.setAttendanceRate( (float)(clockinstatistics.getTotalWorkLong() / clockinstatistics.getTotalStdWorkLong()));
		
		return clockinstatistics;
	}
	
	/**
	 * Copies identity and department from the record, and operator and queried user from the
	 * query. Standard hours are days × 8, e.g. 22 days gives 176.
	 */
	private ClockInStatistics processPublicUserInfo(ClockInStatistics clockinstatistics,ClockInUserWithCard clockinuser,AttendanceQry attendanceQry,int totaldays){
		clockinstatistics.setNetworkId(clockinuser.getNetworkId());
		clockinstatistics.setUserId(clockinuser.getUserId());
		clockinstatistics.setUserName(clockinuser.getUserName());
		clockinstatistics.setWorkNum(clockinuser.getWorkNum());
		
		// 组织，一级部门，二级部门
		clockinstatistics = processUserDeptInfo(clockinstatistics,clockinuser);
		
		clockinstatistics.setQueryUserId(attendanceQry.getQueryUserId());
		clockinstatistics.setOptUserId(attendanceQry.getUserId());
		clockinstatistics.setStandardWorkDay(totaldays);
		clockinstatistics.setTotalStdWorkLong(totaldays*8);
		
		return clockinstatistics;
	}
	
	/**
	 * Splits the department full path on single backslashes and maps the last segments. A\B\C\D
	 * gives org B, first C, second D; A\B gives org A, first B; a single segment sets org only.
	 */
	private ClockInStatistics processUserDeptInfo(ClockInStatistics clockinstatistics,ClockInUserWithCard clockinuser){
		// 组织，一级部门，二级部门
		clockinstatistics.setDeptFullPath(clockinuser.getDeptFullPath());
		clockinstatistics.setDeptLongPath(clockinuser.getDeptLongPath());
		
		if (!StringUtils.isEmpty(clockinuser.getDeptFullPath())){
			String[] deptorg = clockinuser.getDeptFullPath().split("\\\\");
			if(deptorg.length >= 3){
				clockinstatistics.setOrg(deptorg[deptorg.length - 3]);
				//有部门要么就是一级部门，要么就是一级部门和二级部门(根据业务逻辑和实际情况)
				clockinstatistics.setFirstDept(deptorg[deptorg.length - 2]);
				clockinstatistics.setSecondDept(deptorg[deptorg.length - 1]);
			}
			else if (deptorg.length == 2) {
				clockinstatistics.setOrg(deptorg[deptorg.length - 2]);
				//有部门要么就是一级部门，要么就是一级部门和二级部门(根据业务逻辑和实际情况)
				clockinstatistics.setFirstDept(deptorg[deptorg.length - 1]);
			}
			else {
				//其他情况，可以以人员信息为准，填充部门信息
				clockinstatistics.setOrg(deptorg[deptorg.length - 1]);
			}
		}
		
		return clockinstatistics;
	}
	
	/**
	 * Builds the same per-user map as the statistics path, but writes only the department
	 * analysis, not the per-person table.
	 */
	private void getClockInStatisticsAnalyzeRecords(AttendanceQry attendanceQry,int qry) {
		Map<String, Object> clockinstatisticsmap = getClockInRecordsAndStatisticsByDay(attendanceQry,qry);
		clockInSttsToClockInStatisticsAnalyze(clockinstatisticsmap,attendanceQry);
	}
	
	/**
	 * Groups user statistics by department long path, computes ratios, then replaces the stored
	 * analysis rows for this network and operator. Entries without a department full path are not
	 * saved.
	 */
	private void clockInSttsToClockInStatisticsAnalyze(Map<String, Object> clockinstatisticsmap,AttendanceQry attendanceQry){
		Map<String, Object> clockinsttsanalyzemap = new HashMap<String, Object>(); // 考勤统计最终数据分析用汇总集合
		
		for (Object value : clockinstatisticsmap.values()) {
			ClockInStatistics clockinstts = (ClockInStatistics)value;
			
			clockinsttsanalyzemap = processClockInSttsAndAnalyzeData(clockinsttsanalyzemap,clockinstts,attendanceQry);
		}
		//计算各个比率和打卡及未打卡次数
		clockinsttsanalyzemap = processClockInSttsAndAnalyzeRate(clockinsttsanalyzemap);
		
		//最终生成考勤统计分析数据
		clockInStatisticsAnalyzeDAO.deleteSttsAndAnalyzeRecordsByNetWorkIdAndOptId(attendanceQry.getNetworkId(), attendanceQry.getUserId());
		for (Object value : clockinsttsanalyzemap.values()) {
			ClockInStatisticsAnalyze clockinsttsanlz = (ClockInStatisticsAnalyze)value;
			if(!StringUtils.isEmpty(clockinsttsanlz.getDeptFullPath())){
				clockInStatisticsAnalyzeDAO.save(clockinsttsanlz);
			}
		}
	}
	
	/**
	 * Each user adds 1 to deptNumbers and their late total to laterNumbers. A user whose daily
	 * average is 0 or less falls into no hours bucket. Missing clock-ins add the user's no-punch
	 * days plus the standard days without any record, while total clock-ins grow by the standard
	 * days. Example: 20 standard days and 18 records, one without punches, adds 1+2=3 missing and
	 * 20 total.
	 */
	private  Map<String, Object> processClockInSttsAndAnalyzeData(Map<String, Object> clockinsttsanalyzemap,
			ClockInStatistics clockinstts,AttendanceQry attendanceQry) {
		ClockInStatisticsAnalyze clockinsttsanalyze = null;
		
		// Users with the same long path share one entry, whose org and full path come from the
		// first such user.
		if(clockinsttsanalyzemap.get(clockinstts.getDeptLongPath())==null){
			clockinsttsanalyze = new ClockInStatisticsAnalyze();
			clockinsttsanalyze = processClockInSttsAndAnalyzeInfo(clockinsttsanalyze,clockinstts,attendanceQry);
			clockinsttsanalyzemap.put(clockinstts.getDeptLongPath(), clockinsttsanalyze);
		}
		clockinsttsanalyze = (ClockInStatisticsAnalyze)clockinsttsanalyzemap.get(clockinstts.getDeptLongPath());
		
		clockinsttsanalyze.setDeptNumbers(clockinsttsanalyze.getDeptNumbers() + 1);//用户计数
		//迟到人次
		clockinsttsanalyze.setLaterNumbers(clockinsttsanalyze.getLaterNumbers() + clockinstts.getLateTotalTimes());
		//平均每天工作时长（按照8小时为界限统计，小于8小时，8小时至10小时，10小时以上）
		if( clockinstts.getAvgWorkLongDay() > 0 && clockinstts.getAvgWorkLongDay() < 8 ){
			clockinsttsanalyze.setAvgWLLessEight(clockinsttsanalyze.getAvgWLLessEight()+1);
		}
		else if(clockinstts.getAvgWorkLongDay()>=8 && clockinstts.getAvgWorkLongDay()<10){
			clockinsttsanalyze.setAvgWLInEightToTen( clockinsttsanalyze.getAvgWLInEightToTen()+1);	
		}
		else if(clockinstts.getAvgWorkLongDay()>=10){
			clockinsttsanalyze.setAvgWLBigTen( clockinsttsanalyze.getAvgWLBigTen()+1);	
		}
		//未打卡次数
		clockinsttsanalyze.setNoClockInRecord(clockinsttsanalyze.getNoClockInRecord() + clockinstts.getNoClockInRecord() + (clockinstts.getStandardWorkDay()-clockinstts.getClockInNumbers()));
		//总打卡次数
		clockinsttsanalyze.setClockInTotalNumbers(clockinsttsanalyze.getClockInTotalNumbers() + clockinstts.getStandardWorkDay());
		// The analyze entry's long path was copied from the user's at init, so this re-put uses
		// the same key.
		clockinsttsanalyzemap.put(clockinsttsanalyze.getDeptLongPath(), clockinsttsanalyze);
		
		return clockinsttsanalyzemap;
	}
	
	//初始化
	private ClockInStatisticsAnalyze processClockInSttsAndAnalyzeInfo(ClockInStatisticsAnalyze clockinsttsanalyze,
			ClockInStatistics clockinstts,AttendanceQry attendanceQry) {
		//公共信息
		clockinsttsanalyze.setNetworkId(clockinstts.getNetworkId());
		clockinsttsanalyze.setDeptLongPath(clockinstts.getDeptLongPath());
		clockinsttsanalyze.setDeptFullPath(clockinstts.getDeptFullPath());
		clockinsttsanalyze.setQueryUserId(attendanceQry.getQueryUserId());
		clockinsttsanalyze.setOptUserId(attendanceQry.getUserId());
		clockinsttsanalyze.setOrg(clockinstts.getOrg());
		clockinsttsanalyze.setFirstDept(clockinstts.getFirstDept());
		clockinsttsanalyze.setSecondDept(clockinstts.getSecondDept());
		return clockinsttsanalyze;
	}
	
	/**
	 * Late and missing-clock-in rates divide by total standard days of the department, while the
	 * hours-bucket rates divide by its user count. Multiplying by 1.0 forces floating division,
	 * e.g. 3 late over 60 gives 0.05.
	 */
	private Map<String, Object> processClockInSttsAndAnalyzeRate(Map<String, Object> clockinsttsanalyzemap){
		for (Object value : clockinsttsanalyzemap.values()) {
			ClockInStatisticsAnalyze clockinsttsanlz  = (ClockInStatisticsAnalyze)value;
			//迟到率 迟到天数进行强制转换，否则结果永远为0
			clockinsttsanlz.setLaterRate((float)(clockinsttsanlz.getLaterNumbers()*1.0/clockinsttsanlz.getClockInTotalNumbers()));
			//平均每天工作时长（小于8小时）
			clockinsttsanlz.setAvgWLLessEightRate((float)(clockinsttsanlz.getAvgWLLessEight()*1.0/clockinsttsanlz.getDeptNumbers()));
			//平均每天工作时长（8小时至10小时）
			clockinsttsanlz.setAvgWLInEightToTenRate((float)(clockinsttsanlz.getAvgWLInEightToTen()*1.0/clockinsttsanlz.getDeptNumbers()));
			//平均每天工作时长（10小时以上）
			clockinsttsanlz.setAvgWLBigTenRate((float)(clockinsttsanlz.getAvgWLBigTen()*1.0/clockinsttsanlz.getDeptNumbers()));
			//未打卡率
			clockinsttsanlz.setNoClockInRecordRate((float)(clockinsttsanlz.getNoClockInRecord()*1.0/clockinsttsanlz.getClockInTotalNumbers()));
			
			clockinsttsanalyzemap.put(clockinsttsanlz.getDeptLongPath(), clockinsttsanlz);
		}
		
		return clockinsttsanalyzemap;
	}
	
	
	/**
	 * Turns any bean into a map from readable property names to values by bean introspection,
	 * skipping the class property, and returns null for a null bean. A property whose getter fails
	 * is logged and left out, so the map can miss keys.
	 */
	private <T> Map<String, Object> generateWebViewMapData(T bean) {
		Map<String, Object> view = new HashMap<String, Object>();
		if (null == bean) {
			return null;
		}
		
		PropertyDescriptor[] propertyDescriptors = PropertyUtils.getPropertyDescriptors(bean);

		if (propertyDescriptors != null && propertyDescriptors.length > 0) {
			for (int i = 0; i < propertyDescriptors.length; i++) {
				PropertyDescriptor descriptor = propertyDescriptors[i];
				if (descriptor != null) {
					String name = descriptor.getName();
					if (!"class".equals(name)) {
						try {
							Object value = PropertyUtils.getSimpleProperty(bean, name);								
							view.put(name, value);
						} catch (IllegalAccessException e) {
							LOGGER.error(e.getMessage());
						} catch (InvocationTargetException e) {
							LOGGER.error(e.getMessage());
						} catch (NoSuchMethodException e) {
							LOGGER.error(e.getMessage());
						}
					}
				}
			}
		}
		return view;
	}
	
	/**
	 * Counts the days from qryStartDay to qryEndDay (both inclusive) that are not holidays.
	 */
	private int getTotalDaysInTwoDate(String networkId,Date qryStartDay,Date qryEndDay){
		int totaldays = 0;
		DateTime start = new DateTime(qryStartDay);
		DateTime end = new DateTime(qryEndDay);
		
		// Calls isHoliday once per day, so a 31-day range costs 31 calls; an end before the start
		// gives 0.
		while(start.compareTo(end)<=0){
			boolean isHoliday = calendarExceptionService.isHoliday(networkId, start.toDate());	
			if(!isHoliday){
				totaldays ++;
			}
			start = start.plusDays(1);
		}
		
		return totaldays;
	}

	/**
	 * Writes every stored statistics row as CSV by paging. Each pass reads from the current start,
	 * writes those rows and advances start by their count until a page comes back empty. It
	 * mutates the query's start and hands the writer back through setCsvwriter without closing it.
	 * Only stored rows are read, so they must be built beforehand.
	 */
	@Override
	public void exportAttendanceStatistics(AttendanceQry attendanceQry) {
		//导出
		List<Map<String, Object>> columns = attendanceFileService.bulidExcelHeadForKingdeeStatistics();
		
		OutputStreamWriter csvwriter = attendanceFileService.buildCSHead(attendanceQry.getOut(), columns);
		
		List<Map<String, Object>> details = getStatisticsRecords(attendanceQry);
		while(details!=null && !details.isEmpty()){
			//将数据转换成CSV数据，然后写入流
			this.attendanceFileService.generateCSVFileForKingdee(details,columns,csvwriter);
			// With limit 100 and 250 rows, start goes 0, 100, 200, 250, and the read at 250 is
			// empty and ends the loop.
			attendanceQry.setStart(attendanceQry.getStart()+details.size());
			
			//继续查询剩余的数据条目
			details = getStatisticsRecords(attendanceQry);
		}

		attendanceQry.setCsvwriter(csvwriter);
	}

	/**
	 * Same paging export as exportAttendanceStatistics, over the stored department analysis rows
	 * filtered by network and operator only.
	 */
	@Override
	public void exportAttendanceStatisticsAnalyze(AttendanceQry attendanceQry) {
		List<Map<String, Object>> columns = attendanceFileService.bulidExcelHeadForKingdeeStatisticsAnalyze();
		
		OutputStreamWriter csvwriter = attendanceFileService.buildCSHead(attendanceQry.getOut(), columns);
		
		List<Map<String, Object>> details = getSttsAnalyzeRecords(attendanceQry);
		while(details!=null && !details.isEmpty()){
			//将数据转换成CSV数据，然后写入流
			this.attendanceFileService.generateCSVFileForKingdee(details,columns,csvwriter);
			attendanceQry.setStart(attendanceQry.getStart()+details.size());
			
			//继续查询剩余的数据条目
			details = getSttsAnalyzeRecords(attendanceQry);
		}

		attendanceQry.setCsvwriter(csvwriter);
	}

}
