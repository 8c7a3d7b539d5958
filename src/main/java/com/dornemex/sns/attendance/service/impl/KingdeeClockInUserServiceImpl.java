/*
 * Records a clock-in or clock-out into one card record per user and day, but only for networks
 * that KingdeeBaseService accepts. saveWithKingdee has processCLockInUserWithCard look up or
 * create that day's record, fill in profile fields, copy the punch times and places, and then call
 * analysisAttendance to set the clock, confirm and reason codes before the DAO saves it. Holidays
 * come from calendarExceptionService, and the late and early limits come from the Attendance
 * settings. If the save fails, the record is rebuilt once and saved again; a second failure
 * reaches the caller.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.cloudhome.org.service.CalendarExceptionService;
import com.dornemex.sns.attendance.constants.AttendanceConstant;
import com.dornemex.sns.attendance.dao.KingdeeClockInUserWithCardDAO;
import com.dornemex.sns.attendance.domains.Attendance;
import com.dornemex.sns.attendance.domains.ClockIn;
import com.dornemex.sns.attendance.domains.ClockInUser;
import com.dornemex.sns.attendance.domains.ClockInUserWithCard;
import com.dornemex.sns.attendance.service.KingdeeBaseService;
import com.dornemex.sns.attendance.service.KingdeeClockInUserService;
import com.dornemex.sns.attendance.utils.DateUtils;

import org.apache.commons.lang.StringUtils;
import org.joda.time.LocalTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class KingdeeClockInUserServiceImpl implements KingdeeClockInUserService {

	private static final Logger LOGGER = LoggerFactory.getLogger(KingdeeClockInUserServiceImpl.class);
	
	@Autowired
	private KingdeeClockInUserWithCardDAO clockInUserWithCardDAO;
	
	@Autowired
	private CalendarExceptionService calendarExceptionService;
	
	@Override
	public void saveWithKingdee(ClockInUser clockInUser, Attendance attendance,boolean isEffectiveTime, ClockIn clockIn) {

		String networkId = clockIn.getNetworkId();
		// Networks that fail this check are skipped and nothing is written.
		boolean isKingdeeUser = KingdeeBaseService.isKingdeeUser(networkId);
		if(isKingdeeUser){
			ClockInUserWithCard clockInUserWithCard = processCLockInUserWithCard(clockInUser, attendance, isEffectiveTime, clockIn);
			try {
				clockInUserWithCardDAO.save(clockInUserWithCard);
			} catch (Exception e) {
				LOGGER.error("***********Kingdee_ClockInUserServiceImpl**saveWithKingdee**",e);
				// Rebuilding repeats the lookup by user and day, so the retry starts from whatever
				// record the DAO now returns rather than from the object whose save failed.
				clockInUserWithCard = processCLockInUserWithCard(clockInUser, attendance, isEffectiveTime, clockIn);
				clockInUserWithCardDAO.save(clockInUserWithCard);
			}
			
		}
		
	}

	/**
	 * 根据用户签到信息,获取签到状态等信息
	 * @param clockInUser   用户签到信息
	 * @param attendance	考勤设置信息
	 * @param isEffectiveTime   是否有效签到
	 * @param clockIn
	 * @return
	 */
	private ClockInUserWithCard processCLockInUserWithCard(ClockInUser clockInUser, Attendance attendance,
			boolean isEffectiveTime, ClockIn clockIn) {
		
		// The key is network, user and day taken from clockInUser; a null result means no record
		// exists yet for that day.
		ClockInUserWithCard clockInUserWithCard = clockInUserWithCardDAO.findByUserIdAndDay(clockInUser.getNetworkId(),clockInUser.getUserId(),clockInUser.getDay());
		if(null == clockInUserWithCard){
			clockInUserWithCard = new ClockInUserWithCard();
			
			String userName = clockIn.getUserName();
			String workNum = clockIn.getWorkNum();
			String department = clockIn.getDepartment();
			String deptLongPath = clockIn.getDeptLongPath();
			String deptFullPath = clockIn.getDeptFullPath();
			clockInUserWithCard.setDeptLongPath(deptLongPath);
			clockInUserWithCard.setDepartment(department);
			clockInUserWithCard.setDeptFullPath(deptFullPath);
			clockInUserWithCard.setWorkNum(workNum);
			clockInUserWithCard.setUserName(userName);
			clockInUserWithCard.setUserNamePin(clockIn.getUserNamePin());
			clockInUserWithCard.setAddress(clockIn.getAddress());
			clockInUserWithCard.setEmail(clockIn.getEmail());
			// createTime is set only when the record is first built, so later punches on the same
			// day leave it unchanged.
			clockInUserWithCard.setCreateTime(clockInUser.getStartWork());//用作查询,打卡当天
			
			// Missing profile fields are only logged and the record is still saved; resetUserInfo
			// can fill them on a later punch.
			if(StringUtils.isBlank(userName) || StringUtils.isBlank(department) || StringUtils.isBlank(deptLongPath)|| StringUtils.isBlank(workNum) || StringUtils.isBlank(deptFullPath)){
				LOGGER.info("*******首次写入金蝶报表时打卡用户的基本信息不全，其信息如下：userName="+ userName +",department="
						+ department +",workNum="+workNum+",deptFullPath="+deptFullPath+", deptLongPath="+ deptLongPath);
			}
			
		}else{
			//数据库中已有数据取该数据,但是要补全信息
			resetUserInfo(clockIn, clockInUserWithCard);

		}
		// These fields are overwritten from clockInUser on every call, for new and existing
		// records alike, so a null in clockInUser replaces a stored value.
		clockInUserWithCard.setNetworkId(clockInUser.getNetworkId());
		clockInUserWithCard.setUserId(clockInUser.getUserId());
		clockInUserWithCard.setDay(clockInUser.getDay());
		clockInUserWithCard.setStartWork(clockInUser.getStartWork());
		clockInUserWithCard.setStartPositionName(clockInUser.getStartPositionName());
		clockInUserWithCard.setStartPositionNameDetail(clockInUser.getStartPositionNameDetail());
		clockInUserWithCard.setEndWork(clockInUser.getEndWork());
		clockInUserWithCard.setEndPositionName(clockInUser.getEndPositionName());
		clockInUserWithCard.setEndPositionNameDetail(clockInUser.getEndPositionNameDetail());
		// This replaces the address copied from clockIn when the record was created.
		clockInUserWithCard.setAddress(clockInUser.getAddress());
		clockInUserWithCard.setWorkLong(clockInUser.getWorkLong());
		// Only the source flag for the current punch is set to 1; the other flag keeps its stored
		// value.
		if(clockInUser.isStartOrEnd()) 
			clockInUserWithCard.setStartWokrSource(1);
		else
			clockInUserWithCard.setEndWorkSrouce(1);
		// Analysis runs after the times are copied because it reads the end time from the record
		// itself.
		clockInUserWithCard = analysisAttendance(clockInUser, attendance,
				clockInUserWithCard, isEffectiveTime);

		clockInUserWithCard.setPhotoIds(clockInUser.getPhotoIds());

		return clockInUserWithCard;
	}
	
	/**
	 * 补全用户的信息
	 * @param clockIn
	 * @param clockInUserWithCard
	 */
	private void resetUserInfo(ClockIn clockIn,
			ClockInUserWithCard clockInUserWithCard) {
		// Each of the five profile fields is filled only when the stored value is blank and the
		// clock-in value is not, so a non-blank stored value is never replaced.
		String workNum = clockInUserWithCard.getWorkNum();
		String userName = clockInUserWithCard.getUserName();
		String department = clockInUserWithCard.getDepartment();
		String deptLongPath = clockInUserWithCard.getDeptLongPath();
		String deptFullpath = clockInUserWithCard.getDeptFullPath();
		
		String workNum_clockin = clockIn.getWorkNum();
		String userName_clockin = clockIn.getUserName();
		String department_clockin = clockIn.getDepartment();
		String deptLongPath_clockin = clockIn.getDeptLongPath();
		String deptFullpath_clockin = clockIn.getDeptFullPath();
		
		if(StringUtils.isBlank(workNum) && StringUtils.isNotBlank(workNum_clockin)){
			LOGGER.info("*******补充用户工号******");
			clockInUserWithCard.setWorkNum(workNum_clockin);
		}
		
		if(StringUtils.isBlank(userName) && StringUtils.isNotBlank(userName_clockin)){
			LOGGER.info("*******补充用户姓名******");
			clockInUserWithCard.setUserName(userName_clockin);
		}
		
		if(StringUtils.isBlank(department) && StringUtils.isNotBlank(department_clockin)){
			LOGGER.info("*******补充用户部门******");
			clockInUserWithCard.setDepartment(department_clockin);
		}
		
		if(StringUtils.isBlank(deptLongPath) && StringUtils.isNotBlank(deptLongPath_clockin)){
			LOGGER.info("*******补充员工所在组织Id******");
			clockInUserWithCard.setDeptLongPath(deptLongPath_clockin);
		}
		
		if(StringUtils.isBlank(deptFullpath) && StringUtils.isNotBlank(deptFullpath_clockin)){
			LOGGER.info("*******补充用户部门长名称******");
			clockInUserWithCard.setDeptFullPath(deptFullpath_clockin);
		}
	}

	/**
	 * 分析签到状态
	 * @param clockInUser
	 * @param attendance
	 * @param clockInUserWithCard
	 * @param isEffectiveTime
	 * @return
	 */
	private ClockInUserWithCard analysisAttendance(ClockInUser clockInUser,
			Attendance attendance, ClockInUserWithCard clockInUserWithCard,
			boolean isEffectiveTime) {
		
		// On a holiday every check is skipped and the day is marked normal: clock 1, confirm 5,
		// reason 0.
		boolean isHoliday = calendarExceptionService.isHoliday(clockInUser.getNetworkId(), clockInUser.getDay());
		if(!isHoliday){

				// With no attendance settings the late and early checks are skipped, and only the
				// working-hours rule below runs, using the reason code the record already holds.
				if(null != attendance){
					if(clockInUser.isStartOrEnd()){
						//签到情况
						LocalTime startWorkBeginTime = DateUtils.calculateTime(attendance.getStartWorkBegin());
						// The extra minute lets a punch inside the last allowed minute pass: with
						// a 09:00 start and 5 allowed minutes the limit is 09:06, so 09:05 passes
						// and 09:06 is late.
						LocalTime lateTime = startWorkBeginTime.plusMinutes(attendance.getLateTime()).plusMinutes(1);
						LocalTime clockBeginTime = new LocalTime(clockInUser.getStartWork());
						// For a late punch, clock status becomes 2 only when no error reason is
						// stored, confirm becomes 6 unless the status is 4, and reason 1 is set. A
						// punch that is not late sets no reason code.
						if(!clockBeginTime.isBefore(lateTime)){
							
							int error_reason = clockInUserWithCard.getError_reason();
							if(error_reason == 0){
								clockInUserWithCard.setClock_status(2);
							}
							int clock_status = clockInUserWithCard.getClock_status();
							if (clock_status != 4) {
								//补签卡不考虑
								clockInUserWithCard.setConfirm_status(6);
							}
							
							LOGGER.info("异常反馈的原因 = " + error_reason +" ; 异常反馈状态 = " + clock_status );
							clockInUserWithCard.setClock_status_reason(1);
						}
					}else{
						//签退
						LocalTime endWorkEndTime = DateUtils.calculateTime(attendance.getEndWorkEnd());
						// Early leave means strictly before the end time minus the allowed
						// minutes: an 18:00 end with 10 minutes gives 17:50, so 17:49 is early and
						// 17:50 is not.
						LocalTime earlyLeaveTime = endWorkEndTime.minusMinutes(attendance.getEarlyLeaveTime());
						LocalTime clockEndTime = new LocalTime(clockInUser.getEndWork());
						// The check applies only when isEffectiveTime is true; otherwise the
						// reason is reset to 0.
						if(clockEndTime.isBefore(earlyLeaveTime) && isEffectiveTime){
							
							int error_reason = clockInUserWithCard.getError_reason();
							if(error_reason == 0){
								clockInUserWithCard.setClock_status(2);
							}
							int clock_status = clockInUserWithCard.getClock_status();
							if (clock_status != 4) {
								//补签卡不考虑
								clockInUserWithCard.setConfirm_status(6);
							}
							LOGGER.info("异常反馈的原因 = " + error_reason +" ; 异常反馈状态 = " + clock_status );
							clockInUserWithCard.setClock_status_reason(2);
						}else{
							clockInUserWithCard.setClock_status_reason(0);
						}
					}
					
				}
			
				//用户signout 前面反馈了异常，就不用标记了
				if(1 != clockInUserWithCard.getClock_status_reason() && 2 != clockInUserWithCard.getClock_status_reason()){
					// Reasons 1 and 2 bypass this block, so a late or early mark is not
					// overwritten. If the hours worked reach
					// AttendanceConstant.EFFICIENT_WORK_LONG, the day is marked normal with enough
					// hours.
					if(clockInUser.getWorkLong() >= AttendanceConstant.EFFICIENT_WORK_LONG){
						clockInUserWithCard.setEnoughHours(true);
						clockInUserWithCard.setClock_status(1);
						clockInUserWithCard.setConfirm_status(5);
						clockInUserWithCard.setClock_status_reason(0);
					}else{
						clockInUserWithCard.setEnoughHours(false);
						
						// Short hours count as reason 3 only once an end time exists; a record
						// with only a start punch stays normal for now.
						if(clockInUserWithCard.getEndWork() !=null){
							int error_reason = clockInUserWithCard.getError_reason();
							if(error_reason == 0){
								clockInUserWithCard.setClock_status(2);
							}
							int clock_status = clockInUserWithCard.getClock_status();
							if (clock_status != 4) {
								//补签卡不考虑
								clockInUserWithCard.setConfirm_status(6);
							}
							LOGGER.info("异常反馈的原因 = " + error_reason +" ; 异常反馈状态 = " + clock_status );
							clockInUserWithCard.setClock_status_reason(3);
						}else{
							clockInUserWithCard.setClock_status(1);
							clockInUserWithCard.setConfirm_status(5);
							clockInUserWithCard.setClock_status_reason(0);
						}
						
					}
				}
			
		}else{
			clockInUserWithCard.setClock_status(1);
			clockInUserWithCard.setConfirm_status(5);
			clockInUserWithCard.setClock_status_reason(0);
		}
		
		return clockInUserWithCard;
	}

}
