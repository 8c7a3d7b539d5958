/*
 * Records employee clock-ins and keeps one attendance summary per user and report day. It also
 * serves paged queries, counts shared-device use and sends push notifications. A clock-in enters
 * through saveClockInAndSendMsg, which sets its day and its report day from the attendance set's
 * range, stores it with retries and publishes a message. saveClockInUser then builds or updates
 * the ClockInUser summary in processClockInUser, which decides start and end times, late and
 * early-leave flags, rank text and work length. Redis holds a daily per-network rank counter and a
 * work-length cache keyed by report date, network and user.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.cbos.base.service.BaseConfigureService;
import com.dornemex.cbos.common.utils.HttpUtil;
import com.dornemex.cbos.user.Account;
import com.dornemex.cbos.user.AccountService;
import com.dornemex.cbos.user.User;
import com.dornemex.cbos.user.UserService;
import com.dornemex.cbos.user.dao.UserRepository;
import com.dornemex.cloudhome.org.domain.UserExternalSysTem;
import com.dornemex.cloudhome.org.service.UserExternalSysTemService;
import com.dornemex.open.util.http.HttpHelper;
import com.dornemex.sns.attendance.constants.AttendanceConstant;
import com.dornemex.sns.attendance.configure.AttendanceConfigures;
import com.dornemex.sns.attendance.dao.AttendanceSetDAO;
import com.dornemex.sns.attendance.dao.ClockInDAO;
import com.dornemex.sns.attendance.dao.ClockInFailedDAO;
import com.dornemex.sns.attendance.dao.ClockInLogDAO;
import com.dornemex.sns.attendance.dao.ClockInUserDAO;
import com.dornemex.sns.attendance.dao.ClockInUserFristAndEndDAO;
import com.dornemex.sns.attendance.dao.ClockSummaryDAO;
import com.dornemex.sns.attendance.dao.EAdministratorDAO;
import com.dornemex.sns.attendance.dao.GuardClockInDAO;
import com.dornemex.sns.attendance.domains.Attendance;
import com.dornemex.sns.attendance.domains.AttendanceMBShare;
import com.dornemex.sns.attendance.domains.AttendanceSet;
import com.dornemex.sns.attendance.domains.ClockIn;
import com.dornemex.sns.attendance.domains.ClockInFailed;
import com.dornemex.sns.attendance.domains.ClockInLog;
import com.dornemex.sns.attendance.domains.ClockInMQAnalyse;
import com.dornemex.sns.attendance.domains.ClockInUser;
import com.dornemex.sns.attendance.domains.CustomAttendSet;
import com.dornemex.sns.attendance.domains.DeviceEntity;
import com.dornemex.sns.attendance.domains.EAdministrator;
import com.dornemex.sns.attendance.domains.ExceptionState;
import com.dornemex.sns.attendance.domains.GuardClockIn;
import com.dornemex.sns.attendance.domains.Property;
import com.dornemex.sns.attendance.domains.WifiEntity;
import com.dornemex.sns.attendance.message.AttendanceMessageSender;
import com.dornemex.sns.attendance.service.ClockInFailedService;
import com.dornemex.sns.attendance.service.ClockInMQAnaylseService;
import com.dornemex.sns.attendance.service.ClockInService;
import com.dornemex.sns.attendance.service.ClockInStatService;
import com.dornemex.sns.attendance.service.ClockInUserService;
import com.dornemex.sns.attendance.service.KingdeeBaseService;
import com.dornemex.sns.attendance.service.KingdeeClockInService;
import com.dornemex.sns.attendance.service.UserDeptInforRedisService;
import com.dornemex.sns.attendance.utils.DateUtils;
import com.dornemex.sns.attendance.utils.PushMsgUtils;
import com.dornemex.sns.attendance.utils.SerializableUtils;
import com.dornemex.sns.attendance.vo.AttendanceVO;
import com.dornemex.sns.attendance.vo.PushMsg;
import com.dornemex.sns.attendance.vo.UserDeptInfor;
import com.dornemex.sns.attendance.vo.queries.ClockInQry;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateMidnight;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * Spring-managed singleton whose only instance fields are injected collaborators plus a static
 * logger, so per-call state lives in locals and in the entities passed in; concurrent clock-ins
 * for one user share no lock here and meet only in the DAOs and Redis.
 */
@Service
public class ClockInServiceImpl implements ClockInService {
	
    private static final Logger LOGGER = LoggerFactory.getLogger(ClockInServiceImpl.class);

    @Autowired
    private AttendanceSetDAO attendDAO;
    @Autowired
    private ClockInUserDAO clockInUserDAO;
    @Autowired
    private ClockInDAO clockInDAO;
    @Autowired
    private ClockSummaryDAO clockSunmmaryDAO;
    /**
     * Pooled Redis connections; each method here that borrows one hands it back with
     * returnResource on success or returnBrokenResource from its catch block.
     */
    @Autowired
    private JedisPool jedisPool;
    @Autowired
    private ClockInUserFristAndEndDAO clockInUserFristAndEndDAO;
    @Autowired
    private GuardClockInDAO guardClockInDAO;
    @Autowired
    private ClockInLogDAO clockInLogDAO;
    @Autowired
    private BaseConfigureService baseConfigureService;
    @Autowired
    private ClockInUserService clockInUserService;
    @Autowired
    private UserService userService;
    @Autowired
    private UserExternalSysTemService userExternalSysTemService;
    @Autowired
    private UserRepository userRepository;
    @Autowired
    private AccountService accountService;
    @Autowired
    private ClockInFailedDAO clockInFailedDAO;
    @Autowired
    private AttendanceConfigures attendanceConfigures;
    @Autowired
    private KingdeeClockInService kingdeeClockInService;
    @Autowired
    private EAdministratorDAO eAdministratorDAO;
    @Autowired
    private ClockInStatService clockInStatService;

    @Autowired
    private AttendanceMessageSender attendanceMessageSender;

    @Autowired
    private ClockInFailedService clockInFailedService;

    @Autowired
    private ClockInMQAnaylseService clockInMQAnaylseService;
    
    @Autowired
    private UserDeptInforRedisService userDeptInforRedisService;
    
    /**
     * Entry point for a new clock-in: the entity is mutated in place (day, attendance set, report
     * day, effective flag) before it is stored, and the message goes out only after a store that
     * left an id on it.
     */
    @Override
    public void saveClockInAndSendMsg(ClockIn clockIn,AttendanceSet usedAttend) {
        // Today's midnight in the server's default time zone; it becomes the stored day and also
        // the fallback report day when the attendance set has no attendance rules.
        DateMidnight dateTime = new DateTime().toDateMidnight();
        clockIn.setDay(dateTime.toDate());
        clockIn.setAttendanceSet(usedAttend);
        setClockInInfo(clockIn, usedAttend, dateTime);
		// Up to three save attempts two seconds apart, blocking the calling thread for about four
		// seconds at worst; an InterruptedException from sleep is caught like a save failure and
		// moves on to the next attempt.
		try {
			clockInDAO.save(clockIn);
		} catch (Exception e) {
			try {
				Thread.sleep(2000);
				clockInDAO.save(clockIn);
			} catch (Exception e1) {
				try {
					Thread.sleep(2000);
					clockInDAO.save(clockIn);
				} catch (Exception e2) {
					// After the third failure the clock-in gets the literal status "excetpion" and
					// a retry-prompt error message, a ClockInFailed row is written with the last
					// exception's message, and the whole object is serialized to the configured
					// file so it exists outside the database.
					LOGGER.error("save clockIn  failed :" , e2);
					clockIn.setStatus("excetpion");
					clockIn.setErrorMsg("考勤异常，请重新打卡！");
        			saveFailedClockIn(clockIn,e2.getMessage());
        			SerializableUtils.writeObj(clockIn, attendanceConfigures.getFileName());
				}
			}
		}    
        
        // A blank id is taken to mean the entity was never stored, so no attendance message or
        // analysis record is produced for it.
        if(!StringUtils.isBlank(clockIn.getId())) {
        	sendAttendanceMessage(clockIn, usedAttend);
        }
    }

    /**
     * Fills myReportDate and effectiveTime. Without an attendance rule the report day is the
     * passed midnight and the time counts as effective; with one, both come from the rule's range
     * string. Any exception is only logged and leaves whatever the two fields held before, and
     * getRedisKey later needs myReportDate to be set.
     */
    private void setClockInInfo(ClockIn clockIn, AttendanceSet usedAttend, DateMidnight dateTime) {
        LOGGER.info("clockInTime : " + clockIn.getClockInTime());
        LOGGER.info("positionName : " + clockIn.getClockInPositionName());
        LOGGER.info("positionNameDetail : " + clockIn.getClockInPositionNameDetail());
        try{
	        Boolean isEffectiveTime = true;
	        Date reportDay = dateTime.toDate();
	        if(usedAttend != null && usedAttend.getAttendance() != null){
	       		String range =usedAttend.getAttendance().getRange(); 
	       		isEffectiveTime = DateUtils.isEffectiveTime(clockIn.getClockInTime(),range);
	       		reportDay = getMyReportDayByClockInTime(clockIn.getClockInTime(), range);
	        }
			clockIn.setMyReportDate(reportDay);
	        clockIn.setEffectiveTime(isEffectiveTime);
	        LOGGER.info("clockIn.setEffectiveTime："+ isEffectiveTime +", reportDay : " + reportDay);
        }catch (Exception e) {
        	LOGGER.error("setClockInInfo()："+e);
        }
    }
    
    /**
     * Maps a clock-in to the day it reports against, using the range as a daily cut-off.
     * getTimeline gives the next calendar day at the range time; the window runs from
     * getByDay(timeline, -1) to timeline. Inside the window the offset is 0, before it -1, after
     * it or exactly on either edge +1. If getByDay shifts by whole days, range "04:00" and a
     * clock-in at 02:00 on day D give a window from D 04:00 to D+1 04:00, so the clock-in reports
     * to D-1; one at 09:00 reports to D.
     */
    private Date getMyReportDayByClockInTime(Date clockInTime, String range) throws ParseException {
    	Date reportDay = null;
    	Date timeline = getTimeline(clockInTime, range);
		// Returns null when the clock-in time is missing or the cut-off could not be parsed;
		// setClockInInfo then stores null as the report day.
		if(clockInTime ==null || timeline ==null) {
			return reportDay;
		}
		Date beginTime = DateUtils.getByDay(timeline,-1);
		Date endTime = timeline;
		if(clockInTime.before(beginTime) ) {
			reportDay = DateUtils.getByDay(clockInTime,-1);
		}else if(clockInTime.after(endTime)) {
			reportDay = DateUtils.getByDay(clockInTime,1);
		}else if(clockInTime.equals(beginTime) || clockInTime.equals(endTime)) {
			reportDay = DateUtils.getByDay(clockInTime,1);
		}else {
			reportDay = DateUtils.getByDay(clockInTime,0);
		}
		if(reportDay != null) {
			// Strips the time of day by formatting to the date pattern and re-parsing with a
			// 00:00:00 suffix, so the report day carries no time-of-day part.
			reportDay = DateUtils.parse(DateUtils.format(reportDay, DateUtils.defaultDatePattern)+" 00:00:00", DateUtils.currentDateTimePattern);
		}
		return reportDay;
	}

	/**
	 * Builds an audit row from the clock-in's identity, device and contact fields, stamped with
	 * the current time; the clock-in time, position and status are not copied, so the row only
	 * records who failed and with which message.
	 */
	@Override
    public void saveFailedClockIn(ClockIn clockIn, String errorMsg) {
        ClockInFailed clockInFailed = new ClockInFailed();
        clockInFailed.setCreateTime(new Date());
        clockInFailed.setDeviceEntity(clockIn.getDeviceEntity());
        clockInFailed.setEmail(clockIn.getEmail());
        clockInFailed.setErrorMsg(errorMsg);
        clockInFailed.setMobilePhone(clockIn.getMobilePhone());
        clockInFailed.setNetworkId(clockIn.getNetworkId());
        clockInFailed.setUserId(clockIn.getUserId());
        clockInFailed.setUserName(clockIn.getUserName());
        clockInFailedDAO.save(clockInFailed);
    }

    /**
     * Publishes the clock-in to the attendance message channel and records a ClockInMQAnalyse
     * entry for it. The attendance set id is included only when the set exists and has a non-blank
     * id. Both steps are skipped when getSendMsg is false; the analysis row is saved after the
     * send, so a send that throws also leaves no analysis row.
     */
    @Override
    public void sendAttendanceMessage(ClockIn clockIn, AttendanceSet at) {
        AttendanceVO attendanceVO = new AttendanceVO();
        attendanceVO.setClockInId(clockIn.getId());
        attendanceVO.setNetworkId(clockIn.getNetworkId());
        attendanceVO.setUserId(clockIn.getUserId());
        if (at != null && !StringUtils.isBlank(at.getId())) {
            attendanceVO.setAttendanceSetId(at.getId());
        }
        if (clockIn.getSendMsg()) {
            attendanceMessageSender.send(attendanceVO);
            
            ClockInMQAnalyse cAnalyse = new ClockInMQAnalyse(clockIn);
            clockInMQAnaylseService.save(cAnalyse);
        }
    }

    /**
     * Builds the per-user, per-report-day Redis key prefix "yyyy-MM-dd-networkId-userId" from
     * myReportDate; network "n1" and user "u1" give "<report date>-n1-u1". setWorklongInJedis and
     * getWorklongFromJedis both append "-worklong", so they meet on the same entry only while the
     * clock-in keeps the same report date.
     */
    private StringBuffer getRedisKey(ClockIn clockIn) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        StringBuffer sb = new StringBuffer();
        sb.append(sdf.format(clockIn.getMyReportDate())).append("-");
        sb.append(clockIn.getNetworkId()).append("-");
        sb.append(clockIn.getUserId());
        return sb;
    }

    /**
     * Tracks, per device and network, which user clocks in on that device most often (the
     * GuardClockIn master) and counts every other user in its pros list. Nothing happens unless
     * device id, network id and user id are all non-blank. A device with no record gets a new one
     * with this user as master and count 1; otherwise every record found for the pair is updated
     * and saved.
     */
    @Override
    public void recordDaiClockIn(ClockIn clockIn) {
        String deviceId = "";
        if (clockIn.getDeviceEntity() != null) {
            deviceId = clockIn.getDeviceEntity().getDeviceid();
        }
        String networkId = clockIn.getNetworkId();
        String userId = clockIn.getUserId();
        String username = clockIn.getUserName();
        if (!StringUtils.isBlank(deviceId) && !StringUtils.isBlank(networkId) && !StringUtils.isBlank(userId)) {
            List<GuardClockIn> guardClockIns = guardClockInDAO.findGuardClockInByDeviceIdAndNetworkId(deviceId, networkId);
            // Increment applied per clock-in; it is also the starting count for a new master
            // record.
            int countDCNum = 1;
            int maxClockIn = 0;
            Property maxProperty = null;
            List<Property> ps = null;
            GuardClockIn guardClockIn = new GuardClockIn();
            if(guardClockIns != null && !guardClockIns.isEmpty()){
                for (GuardClockIn gClockIn : guardClockIns) {

                    // The master clocking in again only raises its own count; pros and the log are
                    // left alone for that record. A stored record's user id must be non-null for
                    // this comparison.
                    if(gClockIn.getUserId().equalsIgnoreCase(userId)){
                        gClockIn.setClockInNum(gClockIn.getClockInNum() + countDCNum);
                    }else{
                        // maxClockIn starts at the master's count, so a pros entry becomes the
                        // candidate only by beating the master, or by matching it with an earlier
                        // clock-in time; maxProperty is reset for each record.
                        ps = gClockIn.getPros();
                        maxClockIn = gClockIn.getClockInNum();
                        maxProperty = null;
                        if(ps!=null && !ps.isEmpty()){
                            List<String> userids = new ArrayList<>();
                            for (Property property : ps) {
                                // Raises this user's count; writing the entry back at its own
                                // index is a non-structural change, so the surrounding iteration
                                // continues normally.
                                if(property.getUserId().equalsIgnoreCase(userId)){
                                    int tempNum = ps.indexOf(property);
                                    property.setClockInNum(property.getClockInNum() + countDCNum);
                                    property.setUserId(userId);
                                    property.setUsername(username);
                                    ps.set(tempNum, property);
                                }
                                // Candidate selection sees the count after this user's increment.
                                // Example: master count 2 and this user's entry 2 becoming 3 makes
                                // this user the candidate; with master at 3 and another entry at 3
                                // whose clockInTime is earlier than the master's, that other user
                                // becomes the candidate even though someone else clocked in.
                                if (property.getClockInNum() > maxClockIn) {
                                    maxClockIn = property.getClockInNum();
                                    maxProperty = property;
                                } else if (property.getClockInNum() == maxClockIn) {
                                    boolean flag = (maxProperty != null && property.getClockInTime().before(maxProperty.getClockInTime()))
                                            || (maxProperty == null && property.getClockInTime().before(gClockIn.getClockInTime()));
                                    if (flag) {
                                        maxProperty = property;
                                    }
                                }
                                userids.add(property.getUserId());
                            }
                            // A user seen for the first time on this device is appended with count
                            // 1 after the scan, so the newcomer is never the candidate on the
                            // clock-in that adds it.
                            if (!userids.contains(userId)) {
                                Property pro = new Property();
                                pro.setClockInNum(1);
                                pro.setUserId(userId);
                                pro.setUsername(username);
                                pro.setClockInTime(clockIn.getClockInTime());
                                ps.add(pro);
                            }
                        }else{
                            // A record without pros starts a list holding only this user;
                            // maxProperty stays null, so recordClockInLog writes a log row instead
                            // of swapping.
                            ps = new ArrayList<Property>();
                            Property pro = new Property();
                            pro.setClockInNum(1);
                            pro.setUserId(userId);
                            pro.setUsername(username);
                            pro.setClockInTime(clockIn.getClockInTime());
                            ps.add(pro);
                        }
                        gClockIn.setPros(ps);
                        // Must run before the save below, because it may rewrite the master fields
                        // and the pros list of gClockIn.
                        recordClockInLog(gClockIn,clockIn,maxProperty);
                    }
                    guardClockInDAO.save(gClockIn);
                }
            }else{
                guardClockIn.setName(clockIn.getUserName());
                guardClockIn.setUserId(userId);
                guardClockIn.setNetworkId(networkId);
                guardClockIn.setDeviceId(deviceId);
                guardClockIn.setClockInNum(countDCNum);
                guardClockIn.setClockInTime(clockIn.getClockInTime());
                guardClockInDAO.save(guardClockIn);
            }
        }
    }

    /**
     * With a candidate, swaps it with the master: the old master becomes a pros entry carrying its
     * count and time, the candidate's fields move onto the record, and the candidate is removed
     * from pros by equals. Without a candidate it writes a ClockInLog naming the master, the user
     * who clocked in, the device and the position. A swap writes no log row.
     */
    private void recordClockInLog(GuardClockIn gClockIn, ClockIn clockIn, Property maxProperty) {

        ClockInLog clockInLog = new ClockInLog();
        if (maxProperty != null) {
            Property oldMaster = new Property();
            oldMaster.setClockInNum(gClockIn.getClockInNum());
            oldMaster.setClockInTime(gClockIn.getClockInTime());
            oldMaster.setUsername(gClockIn.getName());
            oldMaster.setUserId(gClockIn.getUserId());
            gClockIn.setClockInNum(maxProperty.getClockInNum());
            gClockIn.setClockInTime(maxProperty.getClockInTime());
            gClockIn.setUserId(maxProperty.getUserId());
            gClockIn.setName(maxProperty.getUsername());

            gClockIn.getPros().remove(maxProperty);
            gClockIn.getPros().add(oldMaster);
        } else {

            clockInLog.setClockInTime(clockIn.getClockInTime());
            clockInLog.setMasterUserId(gClockIn.getUserId());
            clockInLog.setMasterClockInNum(gClockIn.getClockInNum());
            clockInLog.setMasterUserName(gClockIn.getName());
            clockInLog.setUserName(clockIn.getUserName());
            clockInLog.setNetworkId(clockIn.getNetworkId());
            clockInLog.setUserId(clockIn.getUserId());
            clockInLog.setDeviceId(gClockIn.getDeviceId());
            clockInLog.setClockInAddress(clockIn.getClockInPositionName());
            clockInLogDAO.save(clockInLog);
        }
    }

    /**
     * Fills department fields on the clock-in before it is stored; blank user or network ids leave
     * it untouched. Networks matched by the static network check get their fields from a separate
     * clock-in service; others use the cached department lookup, where a blank long name or org id
     * leaves that field as it was while a blank department name is stored as "".
     */
    @Override
    public void setUserInfo(ClockIn clockIn){
        UserDeptInfor userDeptInfor = null;
        String userId = clockIn.getUserId();
        String networkId = clockIn.getNetworkId();
        if(StringUtils.isBlank(userId) || StringUtils.isBlank(networkId))
            return;
    	try{
	        // Exceptions from either branch are only logged, which can leave the clock-in's
	        // department fields partly filled.
	        boolean isKingdeeUser = KingdeeBaseService.isKingdeeUser(networkId);
	        if (isKingdeeUser) {
	            kingdeeClockInService.setKingdeeUserInfo(clockIn);
	        }else{
	        	userDeptInfor = getUserDeptInfor(networkId, userId);
	        	if(userDeptInfor != null) {
	        		if(StringUtils.isNotBlank(userDeptInfor.getLongDeptName()))
	        			clockIn.setDeptFullPath(userDeptInfor.getLongDeptName());
	        		if(StringUtils.isNotBlank(userDeptInfor.getOrgId()))
	        			clockIn.setDeptId(userDeptInfor.getOrgId());
	        		if(StringUtils.isNotBlank(userDeptInfor.getDeptName()))
	        			clockIn.setDepartment(userDeptInfor.getDeptName());
	        		else {
	        			clockIn.setDepartment("");
	        		}
	        	}
	        }
    	}catch(Exception e) {
    		LOGGER.error("setUserInfo():"+e.getMessage());
    	}
    }
    
    /**
     * POSTs networkId and userId as JSON to the configured host's getlongnameanddept endpoint and
     * returns the response's "data" value as a string. Returns "" for blank ids, an empty
     * response, success=false (also recorded as an ACCOUNT_ERROR failure with the response's error
     * text) or any exception. Calls the same endpoint as getUserDeptInforFromOpen but with no
     * caching.
     */
    @Override
    public String getXTFullPath(String networkId, String userId) {
        String data = "";
        if(StringUtils.isBlank(networkId) || StringUtils.isBlank(userId))
            return data;
        String result = null;
        try {
            JSONObject sendParam = new JSONObject();
            sendParam.put("networkId", networkId);
            sendParam.put("userId", userId);
            result = HttpUtil.sendPost(attendanceConfigures.getHost() + "/openaccess/org/getlongnameanddept", sendParam.toString());
            if(!StringUtils.isBlank(result)) {
                JSONObject result_json = JSONObject.fromObject(result);
                if (result_json.getBoolean("success")) {
                    data = result_json.getString("data");
                } else {
                    clockInFailedService.save(networkId,userId,"ACCOUNT_ERROR",result_json.getString("error"));
                }
            }
            LOGGER.info("attendance.service...getXTFullPath() 调用openaccess获取长部门名称:"+result);
        } catch (Exception e) {
            LOGGER.error("attendance.service...getXTFullPath():" + e.getMessage());
        }
        return data;
    }
    
    /**
     * Cache-aside lookup: the Redis-backed service is asked first and the HTTP endpoint only on a
     * miss. Since only complete answers are cached, a user whose department data is incomplete
     * triggers an HTTP call on every lookup.
     */
    @Override
    public UserDeptInfor getUserDeptInfor(String networkId,String userId) {
    	UserDeptInfor userDeptInfor = userDeptInforRedisService.get(networkId, userId);
    	if(userDeptInfor == null) {
    		userDeptInfor = getUserDeptInforFromOpen(networkId,userId);
    	}
		return userDeptInfor;
					
    }
    /**
     * Calls the same endpoint with an explicit JSON content type and turns the "data" object into
     * a UserDeptInfor. Each of longName, department and orgId is kept only when non-blank and not
     * the literal text "null"; if any is missing, the raw data is recorded as an ACCOUNT_ERROR
     * failure and nothing is cached, yet the partly filled object is still returned. Returns null
     * for an empty response, for success=false, or for an exception thrown before the object is
     * built.
     */
    private UserDeptInfor getUserDeptInforFromOpen(String networkId,String userId) {
    	UserDeptInfor userDeptInfor = null;
    	JSONObject params = new JSONObject();
        params.put("networkId",networkId);
        params.put("userId",userId);
        Map<String,String> headers = new HashMap<String, String>();
        headers.put("Content-Type","application/json");
        String result = null;
        try {
        	long startTime = System.currentTimeMillis();
			result = HttpHelper.post(headers,params.toString(),attendanceConfigures.getHost()+"/openaccess/org/getlongnameanddept");
			long endTime = System.currentTimeMillis();
			LOGGER.info("getUserDeptInforFromOpen()从open获取个人部门信息共耗时："+(endTime-startTime)+",result is  "+result);
			if(!StringUtils.isEmpty(result)) {
				Boolean isErrorInfor = false ;
				JSONObject resultJson = JSONObject.fromObject(result);
	            if (resultJson.getBoolean("success")) {
	            	JSONObject data =resultJson.getJSONObject("data");
	            	userDeptInfor = new UserDeptInfor();
	            	userDeptInfor.setNetworkId(networkId);
					userDeptInfor.setUserId(userId);
					String longName = data.getString("longName");
					String department = data.getString("department");
					String orgId = data.getString("orgId");
					if(StringUtils.isNotBlank(longName)&&!"null".equals(longName))
						userDeptInfor.setLongDeptName(longName);
					else {
						isErrorInfor = true;
					}
					if(StringUtils.isNotBlank(department)&&!"null".equals(department)) 
						userDeptInfor.setDeptName(department);
					else {
						isErrorInfor = true;
					}
					if(StringUtils.isNotBlank(orgId)&&!"null".equals(orgId))
						userDeptInfor.setOrgId(orgId);
					else {
						isErrorInfor = true;
					}
					// Only a result with all three fields reaches the cache, so later
					// getUserDeptInfor calls skip HTTP for this user.
					if(isErrorInfor) {
						clockInFailedService.save(networkId, userId, "ACCOUNT_ERROR", data.toString());
					}else {
						userDeptInforRedisService.save(networkId, userId, userDeptInfor);
					}
				}else {
					clockInFailedService.save(networkId,userId,"ACCOUNT_ERROR",resultJson.getString("error"));
				}
			}
		} catch (Exception e) {
			LOGGER.error("getUserDeptInforFromOpen()出错："+e.getMessage());
		}
		return userDeptInfor;
    }
    /**
     * New summaries (blank id) are inserted as built; existing ones first get enoughHours and
     * state recomputed and then go through updateClockInUser. Hours are enough when workLong is at
     * least efficientWorkLong; the state is the normal label only with enough hours and no
     * exception states. Example: workLong 8.5, efficientWorkLong 8 and states {LATE} give
     * enoughHours true but the abnormal label.
     */
    private void saveOrUpdateClockInUser(ClockInUser clockInUser) {
        if (StringUtils.isNotBlank(clockInUser.getId())) {
            if (clockInUser.getWorkLong() >= clockInUser.getEfficientWorkLong()) {
                clockInUser.setEnoughHours(true);
                Set<ExceptionState> types = clockInUser.getExceptionStates();
                if (types != null && types.size() > 0) {
                    clockInUser.setState("异常");
                } else {
                    clockInUser.setState("正常");
                }
            } else {
                clockInUser.setEnoughHours(false);
                clockInUser.setState("异常");
            }
            clockInUserDAO.updateClockInUser(clockInUser);
        } else {
            clockInUserDAO.save(clockInUser);
        }
    }

    /**
     * Copies identity and department fields onto a new summary. The address is taken only when the
     * summary has none, so the first known address is kept here; the log line marks summaries
     * created with incomplete user data.
     */
    private void setClockInUserBasicInfo(ClockInUser clockInUser, ClockIn clockIn) {

        String userName = clockIn.getUserName();
        String department = clockIn.getDepartment();
        String deptId = clockIn.getDeptId();
        String deptFullPath = clockIn.getDeptFullPath();
        
        clockInUser.setNetworkId(clockIn.getNetworkId());
        clockInUser.setUserId(clockIn.getUserId());
        clockInUser.setUserName(userName);
        clockInUser.setUserNamePin(clockIn.getUserNamePin());
        clockInUser.setEmail(clockIn.getEmail());
        clockInUser.setDeptId(deptId);
        clockInUser.setDepartment(department);
        clockInUser.setDeptFullPath(deptFullPath);
        if(StringUtils.isBlank(clockInUser.getAddress()))
        	clockInUser.setAddress(clockIn.getAddress());
        if(StringUtils.isBlank(userName) || StringUtils.isBlank(department) || StringUtils.isBlank(deptId) || StringUtils.isBlank(deptFullPath))
            LOGGER.info("*******首次写入报表时打卡用户的基本信息不全，其信息如下：userName=" + userName + ",department=" + department + ",deptId=" + deptId + ",deptFullPath=" + deptFullPath);
    }

    /**
     * Returns true and marks the clock-in invalid when the summary's stored end is later than this
     * clock-in, that is, a clock-in falling between the recorded start and end. The normal share
     * text gets {0} as the clock-in time in HH:mm and {1} as the position name. When it returns
     * true, processClockInUser returns null and no summary is saved.
     */
    private boolean isErrorClock(Date endWork, ClockIn clockIn, String normalMbShare, LocalTime clockTime) {
        if (endWork != null && endWork.compareTo(clockIn.getClockInTime()) > 0) {
            clockIn.setStatus("invalid_clock");
            clockIn.setErrorMsg("无效的考勤记录！");
            if (!StringUtils.isBlank(normalMbShare)) {
                clockIn.setMbShare(MessageFormat.format(normalMbShare, clockTime.toString("HH:mm"), clockIn.getClockInPositionName()));
            }
            return true;
        }
        return false;
    }

    /**
     * Processes the clock-in into its day summary, stores the summary and then hands it to
     * clockInUserService with the attendance rules and the clock-in's own effective flag. Any
     * exception reruns the whole sequence once, re-reading the summary through the DAO; a second
     * failure is logged with its stack trace. Returns the summary from the last attempt, which is
     * null when processing stopped early and may be unsaved when a later step failed.
     */
    @Override
    public ClockInUser saveClockInUser(ClockIn clockIn, AttendanceSet attend, int num, boolean isSetPosition) {
        LOGGER.info("********start statistic clockin report*********");
        boolean isEffectiveTime = clockIn.isEffectiveTime();
        ClockInUser clockInUser = null;
        try {
            clockInUser = processClockInUser(clockIn,attend,num,isSetPosition);
            // The summary is stored before clockInUserService receives it, so if that service
            // throws after a first insert, the retry finds the stored summary and updates it.
            if(clockInUser != null) {
            	saveOrUpdateClockInUser(clockInUser);
            	clockInUserService.save(clockInUser,attend.getAttendance(),isEffectiveTime,clockIn);
            }
        } catch (Exception e) {
        	try {
        		clockInUser = processClockInUser(clockIn,attend,num,isSetPosition);
            	if(clockInUser != null) {
            		saveOrUpdateClockInUser(clockInUser);
            		clockInUserService.save(clockInUser,attend.getAttendance(),isEffectiveTime,clockIn);
            	}
			} catch (Exception e2) {
				LOGGER.error("【networkId/userId/username: ("+clockIn.getNetworkId()+"/"+clockIn.getUserId()+"/"+clockIn.getUserName()+")】saveClockInUser():",e2);
			}
        }
        LOGGER.info("********end statistic clockin report*********");
        return clockInUser;
    }
    /**
     * Same two-attempt sequence as the overload above, except that the effective flag passed to
     * clockInUserService is this argument; processClockInUser still reads the clock-in's own flag
     * for its share text and work length. A second failure is logged without a stack trace.
     */
    @Override
    public ClockInUser saveClockInUser(ClockIn clockIn, AttendanceSet attend, int num, boolean isSetPosition,boolean isEffectiveTime) {
        ClockInUser clockInUser = null;
        try {
        	clockInUser = processClockInUser(clockIn,attend,num,isSetPosition);
        	if(clockInUser != null) {
            	saveOrUpdateClockInUser(clockInUser);
        		clockInUserService.save(clockInUser,attend.getAttendance(),isEffectiveTime,clockIn);
        	}
        } catch (Exception e) {
        	try {
        		clockInUser = processClockInUser(clockIn,attend,num,isSetPosition);
            	if(clockInUser != null) {
            		saveOrUpdateClockInUser(clockInUser);
            		clockInUserService.save(clockInUser,attend.getAttendance(),isEffectiveTime,clockIn);
            	}
			} catch (Exception e2) {
				LOGGER.error("【networkId/userId/username: ("+clockIn.getNetworkId()+"/"+clockIn.getUserId()+"/"+clockIn.getUserName()+")】saveClockInUser():"+e2);
			}
        }
        return clockInUser;
    }
    
    /**
     * Builds or updates the ClockInUser summary for the clock-in's report day and, as side
     * effects, sets the clock-in's share text, error message and rank; the caller persists the
     * result. Returns null, so nothing is saved, when the clock-in is null, no attendance set can
     * be found, the clock-in is judged invalid, or any step throws.
     */
    private ClockInUser processClockInUser(ClockIn clockIn, AttendanceSet attend, int num, boolean isSetPosition) {
    	if (null == clockIn) {
            LOGGER.info("********clockin statistic report stoped as clockin is null*******");
            return null;
        }
        String normalMBShare = "";
        String rankingMBShare = "";
        String rankingTip = "";
        String nightTip = "";
        String startWorkMBShare = "";
        String startWorkEnd = "";
        String endWorkBegin = "";
        String nightMBShare = "";
        String range = "";
        // Defaults from AttendanceConstant apply only when the set has no Attendance rules;
        // otherwise each is overwritten by the rule's value below.
        float efficientWorkLong = AttendanceConstant.EFFICIENT_WORK_LONG;
        int late = AttendanceConstant.LATE;
        int earlyLeave = AttendanceConstant.EARLY_LEAVE;
        String startWorkBegin = "";
        String endWorkEnd = "";
        ClockInUser clockInUser = null;
        Date myReportDate = clockIn.getMyReportDate();
        boolean isEffectiveTime=clockIn.isEffectiveTime();
        // Without an explicit set, falls back to the user's custom set or the network's first set;
        // a lookup failure is logged and leaves attend null, which ends processing below.
        if (null == attend) {
            try {
                attend = findCustomAttendSet(clockIn);
            } catch (Exception e) {
            	LOGGER.error("获取拍照签到签到点异常：" + e.getMessage());
            }
        }
        if (attend != null) {
            AttendanceMBShare attendanceMBShare = attend.getAttendanceMBShare();
            if (attendanceMBShare != null) {
                normalMBShare = attendanceMBShare.getNormalMBShare();
                rankingMBShare = attendanceMBShare.getRankingMBShare();
                rankingTip = attendanceMBShare.getRankingTip();
                nightTip = attendanceMBShare.getNightTip();
                startWorkMBShare = attendanceMBShare.getStartWorkMBShare();
                nightMBShare = attendanceMBShare.getNightMBShare();
            }
            Attendance attendance = attend.getAttendance();
            if (attendance != null) {
                range = attendance.getRange();
                startWorkEnd = attendance.getStartWorkEnd();
                endWorkBegin = attendance.getEndWorkBegin();
                efficientWorkLong = attendance.getWorkLong();
                late = attendance.getLateTime();
                earlyLeave = attendance.getEarlyLeaveTime();
                startWorkBegin = attendance.getStartWorkBegin();
                endWorkEnd = attendance.getEndWorkEnd();
            }
            try {
                // One summary per network, user and report day; its absence means this is the
                // first clock-in of that report day.
                clockInUser = clockInUserDAO.findByUserIdAndDay(clockIn.getNetworkId(), clockIn.getUserId(), myReportDate);
                
                if (null == clockInUser) {
                    // Only the first clock-in of a report day gets a rank and start-work share
                    // text; later ones get their share text from setMbShareInfo.
                    countRank(clockIn, rankingMBShare, rankingTip, startWorkMBShare, isSetPosition, num);
                    // The first clock-in sets the start only; end time, work length, the Redis
                    // work length and rewriteUserInfo are left for later clock-ins.
                    clockInUser = new ClockInUser();
                    setClockInUserBasicInfo(clockInUser,clockIn);
                    clockInUser.setStartOrEnd(true);
                    clockInUser.setDay(myReportDate);
                    clockInUser.setStartWork(clockIn.getClockInTime());
                    clockInUser.setStartPositionName(clockIn.getClockInPositionName());
                    clockInUser.setStartPositionNameDetail(clockIn.getClockInPositionNameDetail());
                    judgeLateClockIn(clockIn, late, startWorkBegin, clockInUser);
                } else {
                    clockInUser.setStartOrEnd(false);
                    Date clockInTime = clockIn.getClockInTime();
                    LocalTime clockEndTime = new LocalTime(clockInTime);
                    Date startWork = clockInUser.getStartWork();
                    Date endWork = clockInUser.getEndWork();
                    String startPositionName = clockInUser.getStartPositionName();
                    String startPositionNameDetail = clockInUser.getStartPositionNameDetail();
                    // A clock-in at or after the stored start becomes the new end, unless
                    // isErrorClock rejects it.
                    if (null != startWork && !clockInTime.before(startWork)) {
                        Date day = clockInUser.getDay();
                        Date timeline = getTimeline(day, range);
                        // The invalid check applies only when the stored end is on or before the
                        // summary day's cut-off, i.e. still inside the same report day. Example:
                        // start 09:00, end 18:00, cut-off 04:00 next day; a clock-in at 12:00 is
                        // before the end and is rejected, while one at 19:00 moves the end.
                        if (timeline != null && endWork != null && endWork.compareTo(timeline) <= 0) {
                            if(isErrorClock(endWork, clockIn, normalMBShare, clockEndTime)) {
                            	 LOGGER.info("********clockin statistic report stoped as clockintime is between reporttimes*******");
                                 return null;
                            }    
                        }
                        // Each accepted later clock-in overwrites the summary's address, unlike
                        // setClockInUserBasicInfo, which keeps the first one.
                        clockInUser.setAddress(clockIn.getAddress());
                        clockInUser.setEndWork(clockIn.getClockInTime());
                        clockInUser.setEndPositionName(clockIn.getClockInPositionName());
                        clockInUser.setEndPositionNameDetail(clockIn.getClockInPositionNameDetail());
                        judgeEarlyLeaveClockIn(clockIn, earlyLeave, endWorkEnd, clockInUser);
                    } else {
                        clockInUser.setStartOrEnd(true);
                        clockInUser.setDay(myReportDate);
                        clockInUser.setStartWork(clockInTime);
                        clockInUser.setStartPositionName(clockIn.getClockInPositionName());
                        clockInUser.setStartPositionNameDetail(clockIn.getClockInPositionNameDetail());
                        Date day = clockInUser.getDay();
                        Date timeline = getTimeline(day, range);
                        // The stored end is kept only when it exists, is not before the old start
                        // and is not after the cut-off; otherwise the old start becomes the end,
                        // so the day still spans from the new clock-in to the previous first one.
                        // Example: stored start 09:00 and no end; a clock-in at 08:30 makes start
                        // 08:30 and end 09:00.
                        if (null == endWork || !(startWork.compareTo(endWork) <= 0 && endWork.compareTo(timeline) <= 0)) {
                            //下班时间缺失或无效时，将原上班时间作为下班时间
                            clockInUser.setEndWork(startWork);
                            clockInUser.setEndPositionName(startPositionName);
                            clockInUser.setEndPositionNameDetail(startPositionNameDetail);
                            LOGGER.info("当前打卡时间早于数据库最早的打卡时间 : setStartWork" + clockInTime + " setEndWork : " + startWork);
                        }
                        judgeLateClockIn(clockIn, late, startWorkBegin, clockInUser);
                    }
                    // Recomputes work length from the updated start and end; the result is then
                    // written to the Redis cache and used for the enough-hours decision when the
                    // summary is saved.
                    clockInUser = countWorkLong(clockIn, attend, clockInUser, startWorkEnd, endWorkBegin, normalMBShare,isEffectiveTime);
                    setMbShareInfo(isEffectiveTime, nightTip, nightMBShare, normalMBShare, clockIn, clockEndTime);
                    // Stores the work length under the report-day key, keeping the larger of the
                    // cached and new values.
                    setWorklongInJedis(clockIn,clockInUser.getWorkLong());
                    rewriteUserInfo(clockIn, clockInUser);
                }
                // Each clock-in overwrites the status, so it reflects only the latest clock-in's
                // isSetPosition value.
                if(isSetPosition){
                    clockInUser.setStatus(1);
                }else{
                    clockInUser.setStatus(2);
                }
                //考勤拍照获取拍照ID信息
                StringBuilder sb =  new StringBuilder();
                // Photo ids accumulate by plain concatenation with no separator, so any delimiter
                // has to be part of each clock-in's photo id already.
                if(StringUtils.isNotEmpty(clockInUser.getPhotoIds())){
                	sb.append(clockInUser.getPhotoIds());
                }
                if(StringUtils.isNotEmpty(clockIn.getPhotoId())){
                	sb.append(clockIn.getPhotoId());
                }
                clockInUser.setPhotoIds(sb.toString());
                // Refreshed on every clock-in, so a change to the rule's required length takes
                // effect on the summary's next update; saveOrUpdateClockInUser compares workLong
                // against it.
                clockInUser.setEfficientWorkLong(efficientWorkLong);
                
            } catch (Exception e) {
                LOGGER.error("【networkId/userId/username: (" + clockIn.getNetworkId() + "/" + clockIn.getUserId() + "/" + clockIn.getUserName() + ")】processClockInUser():",e);
                return null;
            }
        } else {
            LOGGER.info("********clockin statistic report stoped as attendanceset is null*******");
            return null;
        }
		return clockInUser;
	}
    
    /**
     * Fills gaps in an existing summary from the clock-in: each department field is replaced when
     * blank or the literal "null", the user name only when blank; non-empty stored values are
     * never overwritten.
     */
    private void rewriteUserInfo(ClockIn clockIn,ClockInUser clockInUser) {
    	String userName = clockInUser.getUserName(); 
        String department = clockInUser.getDepartment();
        String deptId = clockInUser.getDeptId();
        String deptFullpath = clockInUser.getDeptFullPath();
        
        String userName_clockin = clockIn.getUserName();
        String department_clockin = clockIn.getDepartment();
        String deptId_clockin = clockIn.getDeptId();
        String deptFullpath_clockin = clockIn.getDeptFullPath();
        
        if(StringUtils.isBlank(userName) && StringUtils.isNotBlank(userName_clockin)){
        	LOGGER.info("*******补充用户姓名******");
            clockInUser.setUserName(userName_clockin);
        }
        if((StringUtils.isBlank(department) || "null".equals(department)) && StringUtils.isNotBlank(department_clockin)){
        	LOGGER.info("*******补充用户部门******");
            clockInUser.setDepartment(department_clockin);
        }
        if((StringUtils.isBlank(deptFullpath) || "null".equals(deptFullpath)) && StringUtils.isNotBlank(deptFullpath_clockin)){
        	LOGGER.info("*******补充用户部门长名称******");
            clockInUser.setDeptFullPath(deptFullpath_clockin);
        }
        if((StringUtils.isBlank(deptId) || "null".equals(deptId)) && StringUtils.isNotBlank(deptId_clockin)){
        	LOGGER.info("*******补充用户部门ID******");
            clockInUser.setDeptId(deptId_clockin);
        }
	}

	/**
	 * Keeps the largest work length seen for the report-day key and returns it. A missing key is
	 * created with a 24-hour (86400 s) expiry; an existing one is overwritten only by a larger
	 * value. Example: cached "7.5" and a new 6.0 leave 7.5 and return 7.5, while a new 8.0
	 * replaces it. On a Redis or parse failure the connection is returned as broken and the value
	 * held at that point is returned.
	 */
	private float setWorklongInJedis(ClockIn clockIn, float worklong) {
        LOGGER.info("********clockin statistic report start to write worklong into redis*******");
        StringBuffer sb = getRedisKey(clockIn);
        String workLongKey = sb.toString() + "-worklong";
        Jedis jedis = null;
        try {
            jedis = jedisPool.getResource();
            if (!jedis.exists(workLongKey)) {
                jedis.set(workLongKey, String.valueOf(worklong));
                jedis.expire(workLongKey, 86400);
            } else {
                String worklongStr = jedis.get(workLongKey);
                float preWorklong = Float.valueOf(worklongStr);
                if (worklong > preWorklong) {
                    jedis.set(workLongKey, String.valueOf(worklong));
                } else {
                    worklong = preWorklong;
                }
            }
            jedisPool.returnResource(jedis);
        } catch (Exception e) {
            LOGGER.info("setWorklongInJedis error : ", e);
            jedisPool.returnBrokenResource(jedis);
        }
        return worklong;
    }


    /**
     * Resolves the user's preferred AttendanceSet. Custom records pointing at a set that no longer
     * exists are deleted and the lookup is repeated until a live set is found or no custom record
     * with a set id remains. It then falls back to the first set listed for the network, and
     * returns null if the network has none.
     */
    private AttendanceSet findCustomAttendSet(ClockIn clockIn) throws Exception {

        AttendanceSet attend = null;
        CustomAttendSet custom = new CustomAttendSet();
        custom.setNetworkId(clockIn.getNetworkId());
        custom.setUserId(clockIn.getUserId());

        boolean flag = true;
        CustomAttendSet oftenUsed = null;

        // Each pass either returns a live set, ends the loop, or deletes one stale custom record
        // before asking again.
        while (flag) {
            oftenUsed = clockInStatService.findCustomAttendSet(custom);
            if (oftenUsed != null && StringUtils.isNotBlank(oftenUsed.getAttendSetId())) {
                attend = attendDAO.find(oftenUsed.getAttendSetId());
                if (null == attend) {
                    clockInStatService.deleteCustomAttendSet(oftenUsed.getAttendSetId());
                } else {
                    return attend;
                }
            } else {
                flag = false;
            }

        }
        if (null == attend) {
            List<AttendanceSet> attendanceSets = attendDAO.findByNetworkId(clockIn.getNetworkId());
            if (attendanceSets != null && !attendanceSets.isEmpty()) {
                attend = attendanceSets.get(0);
            }
        }

        return attend;

    }

    /**
     * Chooses share and error text by effective time. Outside it, nightTip gets {0} as the clock
     * time in HH:mm and nightMBShare gets {0} as the position and {1} as the time; inside it,
     * normalMBShare takes the time first and the position second. Example: at 23:10 at position
     * "P", a night template "{0} at {1}" yields "P at 23:10". Blank templates leave the fields
     * unchanged.
     */
    private ClockIn setMbShareInfo(boolean isEffectiveTime, String nightTip, String nightMBShare, String normalMBShare, ClockIn clockIn, LocalTime clockEndTime) {
        if (!isEffectiveTime) {
            if (!StringUtils.isBlank(nightTip)) {
                clockIn.setErrorMsg(MessageFormat.format(nightTip, clockEndTime.toString("HH:mm")));
            }
            if (!StringUtils.isBlank(nightMBShare)) {
                clockIn.setMbShare(MessageFormat.format(nightMBShare, clockIn.getClockInPositionName(), clockEndTime.toString("HH:mm")));
            }
        } else {
            if (!StringUtils.isBlank(normalMBShare)) {
                clockIn.setMbShare(MessageFormat.format(normalMBShare, clockEndTime.toString("HH:mm"), clockIn.getClockInPositionName()));
            }
        }
        return clockIn;
    }

    /**
     * Ranks the first clock-in of a report day when isSetPosition is true: an atomic Redis INCR on
     * "networkId:yyyy-MM-dd" (today's date in the default zone, not the report date) numbers
     * clock-ins across the network. Ranks 1 to num get the ranking tip and share text, later ones
     * the start-work text. Example: num 3 gives ranking text to the first three and start-work
     * text from the fourth on. Without isSetPosition no counter is touched.
     */
    private void countRank(ClockIn clockIn, String rankingMBShare, String rankingTip, String startWorkMBShare, boolean isSetPosition,int num) {
        LOGGER.info("**********clockin statistic report start to get rank*******");
        LocalTime clockBeginTime = new LocalTime(clockIn.getClockInTime());
        Jedis jedis = null;
        try {
            if (isSetPosition) {
                LocalDate localDay = new LocalDate();
                String key = clockIn.getNetworkId() + ":" + localDay.toString();
                jedis = jedisPool.getResource();
                long inc = jedis.incr(key);
                // 当天首次计数时设置过期时间
                if (inc == 1) {
                    jedis.expire(key, 86400);
                }
                clockIn.setNum(inc);
                // inc < num + 1 means inc <= num; with num 0 no clock-in is ranked.
                if (inc < num + 1) {
                    if (!StringUtils.isBlank(rankingTip)) {
                        clockIn.setErrorMsg(MessageFormat.format(rankingTip, inc));
                    }
                    if (!StringUtils.isBlank(rankingMBShare)) {
                        clockIn.setMbShare(MessageFormat.format(rankingMBShare, clockBeginTime.toString("HH:mm"), clockIn.getClockInPositionName(), inc));
                    }
                } else {
                    if (!StringUtils.isBlank(startWorkMBShare)) {
                        clockIn.setMbShare(MessageFormat.format(startWorkMBShare, clockBeginTime.toString("HH:mm"), clockIn.getClockInPositionName()));
                    }
                }
            } else {
                if (!StringUtils.isBlank(startWorkMBShare)) {
                    clockIn.setMbShare(MessageFormat.format(startWorkMBShare, clockBeginTime.toString("HH:mm"), clockIn.getClockInPositionName()));
                }
            }
            jedisPool.returnResource(jedis);
        } catch (Exception e) {
            LOGGER.error("*************countRank出错："+e);
            jedisPool.returnBrokenResource(jedis);
        }
    }

    /**
     * Flags early leave when the clock-out plus the allowed minutes is still earlier than
     * endWorkEnd, and clears the flag otherwise, so each later clock-out re-decides it. Example:
     * endWorkEnd 18:00, earlyLeave 10: 17:45 gives 17:55 and is flagged, 17:55 gives 18:05 and is
     * cleared. Only times of day are compared, and LocalTime.plusMinutes wraps past midnight.
     * Exceptions here reach processClockInUser's catch, which returns null.
     */
    private void judgeEarlyLeaveClockIn(ClockIn clockIn, int earlyLeave, String endWorkEnd, ClockInUser clockInUser) {
        LocalTime finalClockIn = new LocalTime(clockIn.getClockInTime());
        LocalTime endWorkEndTime = DateUtils.calculateTime(endWorkEnd);
        Set<ExceptionState> types = clockInUser.getExceptionStates();
        if (null == types) {
            types = new HashSet<>();
        }
        if (endWorkEndTime.compareTo(finalClockIn.plusMinutes(earlyLeave)) > 0) {
            types.add(ExceptionState.EARLYLEAVE);
            clockInUser.setExceptionStates(types);
        } else {
            types.remove(ExceptionState.EARLYLEAVE);
            clockInUser.setExceptionStates(types);
        }
    }

    /**
     * Flags lateness when the clock-in is strictly later than startWorkBegin plus the allowed
     * minutes, and clears the flag otherwise, so an earlier new start can remove it. Example:
     * startWorkBegin 09:00 and late 5: 09:05:00 is on time, 09:06 is late. Unlike the early-leave
     * check, exceptions here are only logged.
     */
    private void judgeLateClockIn(ClockIn clockIn, int late, String startWorkBegin, ClockInUser clockInUser) {
        try {
            LocalTime earlyClockIn = new LocalTime(clockIn.getClockInTime());
            LocalTime startWorkBeginTime = DateUtils.calculateTime(startWorkBegin);
            Set<ExceptionState> types = clockInUser.getExceptionStates();
            if (null == types) {
                types = new HashSet<>();
            }
            if (earlyClockIn.compareTo(startWorkBeginTime.plusMinutes(late)) > 0) {
                types.add(ExceptionState.LATE);
                clockInUser.setExceptionStates(types);
            } else {
                types.remove(ExceptionState.LATE);
                clockInUser.setExceptionStates(types);
            }
        } catch (Exception e) {
        	LOGGER.error("*************judgeLateClockIn判断是否早退："+ e);
        }
    }

    /**
     * Public static helper returning the calendar day after the given date at the "HH:mm" time
     * from the second argument, or at midnight when that is blank or shorter than five characters.
     * Example: a date on day D with "04:00" gives D+1 04:00:00. Returns null for a null date or
     * when the built string cannot be parsed even on the second attempt. Uses the default time
     * zone through Calendar.
     */
    public static Date getTimeline(Date clockInTime, String time) {
        Date date = null;
        String dataStr = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (clockInTime != null) {
            try {
                Calendar c = Calendar.getInstance();
                c.setTime(clockInTime);
                // Adding to DATE lets the lenient Calendar roll over month and year ends.
                c.set(Calendar.DATE, c.get(Calendar.DATE) + 1);
                dataStr = sdf.format(c.getTime());
                // A time of at least five characters is taken as HH:mm and given seconds; anything
                // shorter falls back to midnight.
                if (!StringUtils.isBlank(time) && time.length() >= 5) {
                    dataStr += " " + time + ":00";
                } else {
                    dataStr += " 00:00:00";
                }
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                date = sdf.parse(dataStr);
            } catch (Exception e) {
                // If parsing failed, the catch re-parses the same string with the current
                // formatter and, on a second failure, logs it and leaves the result null.
                try {
                    date = sdf.parse(dataStr);
                } catch (ParseException e1) {
                    LOGGER.error(" 获取当天的时间轴线:" + e1);
                }
            }
        }
        return date;
    }

    @Override
    public void deleteClockIn(String id) {
        clockInDAO.delById(id);
    }

    @Override
    public ClockIn getClockIn(String id) {
        return clockInDAO.find(id);
    }

    /**
     * A blank sort falls back to "-clockInTime"; start and limit pass through to the DAO for
     * paging.
     */
    @Override
    public List<ClockIn> getByUserId(String networkId, String userId, Date from, Date to, String sort, int start, int limit) {
        if (StringUtils.isEmpty(sort)) {
            sort = "-clockInTime";
        }
        return clockInDAO.findByUserId(networkId, userId, from, to, sort, start, limit);
    }

    @Override
    public long countByUserId(String networkId, String userId, Date from, Date to, String status) {
        return clockInDAO.countByUserId(networkId, userId, from, to, status);
    }

    @Override
    public long countByUserIdsAndStatus(String networkId, List<String> userIds, Date from, Date to, String status) {
        return clockInDAO.countByUserIds(networkId, userIds, from, to, status);
    }

    @Override
    public List<ClockIn> getByUserIdAndStatus(String networkId, String userId, Date from, Date to, String status, String sort, int start, int limit) {
        if (StringUtils.isEmpty(sort)) {
            sort = "-clockInTime";
        }
        return clockInDAO.getByUserIdAndStatus(networkId, userId, from, to, status, sort, start, limit);
    }

    @Override
    public List<ClockIn> getByUserIdsAndStatus(String networkId, List<String> userIds, Date from, Date to, String status, String sort, int start, int limit) {
        if (StringUtils.isEmpty(sort)) {
            sort = "-clockInTime";
        }
        return clockInDAO.getByUserIdsAndStatus(networkId, userIds, from, to, status, sort, start, limit);
    }

    /**
     * Page of display rows for several users. A null or empty user list returns an empty list
     * without querying. Row numbers continue from start, so with start 20 the first row gets
     * number 21; views that come back null take no number.
     */
    @Override
    public List<Map<String, Object>> getAttendanceClockInByUserIdsandStatus(String networkId, List<String> userIds, Date from, Date to, String status, String sort, int start, int limit) {
        List<Map<String, Object>> details = new ArrayList<>();
        if (StringUtils.isEmpty(sort)) {
            sort = "-clockInTime";
        }
        if (null != userIds && userIds.size() > 0) {
            List<ClockIn> clockIns = getByUserIdsAndStatus(networkId, userIds, from, to, status, sort, start, limit);
            if (null != clockIns && clockIns.size() > 0) {
                int number = start;
                for (ClockIn clockIn : clockIns) {
                    Map<String, Object> view = generateView(clockIn);
                    if (view != null) {
                        ++number;
                        view.put("number", number);
                        details.add(view);
                    }
                }
            }
        }
        return details;
    }

    /**
     * Single-user counterpart of the method above; a blank user id returns an empty list without
     * querying.
     */
    @Override
    public List<Map<String, Object>> getAttendanceClockInByUserIdandStatus(String networkId, String userId, Date from, Date to, String status, String sort, int start, int limit) {
        List<Map<String, Object>> details = new ArrayList<>();
        if (StringUtils.isEmpty(sort)) {
            sort = "-clockInTime";
        }
        if (!StringUtils.isEmpty(userId)) {
            List<ClockIn> clockIns = getByUserIdAndStatus(networkId, userId, from, to, status, sort, start, limit);
            if (null != clockIns && clockIns.size() > 0) {
                int number = start;
                for (ClockIn clockIn : clockIns) {
                    Map<String, Object> view = generateView(clockIn);
                    if (view != null) {
                        ++number;
                        view.put("number", number);
                        details.add(view);
                    }
                }
            }
        }
        return details;

    }

    /**
     * Flattens a clock-in into the map used by list views. When the clock-in has no user name, the
     * user record supplies the name (real name first), an account (email, else the first account's
     * name) and a department if the clock-in has none; with a stored user name those keys come
     * from the clock-in alone and "account" is absent.
     */
    private Map<String, Object> generateView(ClockIn clockIn) {
        User user = null;
        Map<String, Object> view = new HashMap<>();
        if (clockIn == null) {
            return null;
        }
        view.put("department", clockIn.getDepartment());
        view.put("workNum", clockIn.getWorkNum());
        if (!StringUtils.isEmpty(clockIn.getUserName())) {
            view.put("userName", clockIn.getUserName());
        } else {
            user = userService.findById(clockIn.getUserId());
            if (user != null) {
                if (!StringUtils.isEmpty(user.getRealName())) {
                    view.put("userName", user.getRealName());
                } else {
                    view.put("userName", user.getName());
                }
                if (!StringUtils.isEmpty(user.getEmail())) {
                    view.put("account", user.getEmail());
                } else {
                    List<Account> accounts = accountService.findAccount(user.getId());
                    if (accounts != null && !accounts.isEmpty()) {
                        view.put("account", accounts.get(0).getName());
                    }
                }
                if (StringUtils.isEmpty(clockIn.getDepartment()) && !StringUtils.isEmpty(user.getDepartment())) {
                    view.put("department", user.getDepartment());
                }
            }
        }
        view.put("clockInlat", clockIn.getClockInlat());
        view.put("clockInlng", clockIn.getClockInlng());
        String details = clockIn.getClockInPositionNameDetail();
        String address = "";
        if (StringUtils.isNotBlank(clockIn.getAddress())) {
            address = clockIn.getAddress();
        }
        String  clockInPositionName = clockIn.getClockInPositionName();
        // When a position detail exists it gets its own key and is appended in parentheses to the
        // address and to the position name, each only when non-blank. Example: address "A",
        // position "P" and detail "D" give "A(D)" and "P(D)".
        if(StringUtils.isNotBlank(details)){
        	 view.put("clockInPositionNameDetail", details);
             details =  "("+clockIn.getClockInPositionNameDetail()+")";
             if (StringUtils.isNotBlank(address)) {
                 address += details;
             }
             if(StringUtils.isNotBlank(clockInPositionName)){
            	 clockInPositionName +=details;
             }
        }
        view.put("address", address);
        view.put("clockInPositionName", clockInPositionName);
      
        view.put("status", clockIn.getStatus());
        // "day" holds the clock-in time, not the stored day or the report day.
        view.put("day", clockIn.getClockInTime());
        view.put("clockInTime", clockIn.getClockInTime());
        view.put("clockInRemark", clockIn.getClockInRemark());
        String photoIds = clockIn.getPhotoId();
        if (StringUtils.isEmpty(photoIds)) {
            view.put("photoId", "");
        } else {
            view.put("photoId", photoIds);
        }
        DeviceEntity device = clockIn.getDeviceEntity();
        // A clock-in without a device or a device type is shown as "manual".
        String  clockInMode = "manual";
        if(device !=null && StringUtils.isNotBlank(device.getType())){
        	clockInMode = device.getType();
        }
        view.put("clockInModel", clockInMode);
        // The field-work label applies when attendanceLabel is "1" or the status is
        // "error_position"; every other clock-in gets the in-office label.
        String attendanceLabel = "内勤";
        if("1".equals(clockIn.getAttendanceLabel())||"error_position".equals(clockIn.getStatus())){
        	attendanceLabel = "外勤";
        }
        view.put("attendanceLabel", attendanceLabel);
        return view;
    }

    /**
     * Resolves the department to user ids through the external-system mapping; a blank department
     * gives an empty list, which yields an empty page.
     */
    @Override
    public List<Map<String, Object>> getByDepartmentandStatus(String networkId, String departmentId, Date from, Date to, String status, String sort, int start, int limit) {
        List<String> userIds = new ArrayList<>();
        if (!StringUtils.isEmpty(departmentId)) {
            userIds = getUserIdsByDepartment(networkId, departmentId);
        }
        return getAttendanceClockInByUserIdsandStatus(networkId, userIds, from, to, status, sort, start, limit);
    }

    /**
     * Returns 0 without querying when the department is blank or has no mapped users.
     */
    @Override
    public long countByDepartmentandStatus(String networkId, String departmentId, Date from, Date to, String status) {
        List<String> userIds = new ArrayList<>();
        if (!StringUtils.isEmpty(departmentId)) {
            userIds = getUserIdsByDepartment(networkId, departmentId);
        }
        if (userIds.size() > 0) {
            return clockInDAO.countByUserIds(networkId, userIds, from, to, status);
        }
        return 0;
    }

    /**
     * Collects the "internalId" extension value of each user in the organization, skipping empty
     * ones.
     */
    private List<String> getUserIdsByDepartment(String networkId, String departmentId) {
        List<String> userIds = new ArrayList<>();
        String userid = "";
        List<UserExternalSysTem> users = userExternalSysTemService.getUsersByOrganization(networkId, departmentId);
        for (UserExternalSysTem user : users) {
            userid = (String) user.getExtension().get("internalId");
            if (!StringUtils.isEmpty(userid)) {
                userIds.add(userid);
            }
        }
        return userIds;
    }

    /**
     * Company-wide page filtered by department ids, numbered from start like the per-user pages.
     */
    @Override
    public List<Map<String, Object>> getByCompanyandStatus(String networkId, Date from, Date to, String status, String sort, int start, int limit, List<String> deptIds) {
        List<Map<String, Object>> details = new ArrayList<>();
        if (StringUtils.isEmpty(sort)) {
            sort = "-clockInTime";
        }
        List<ClockIn> clockIns = clockInDAO.getByCompanyandStatus(networkId, from, to, status, sort, start, limit, deptIds);
        if (null != clockIns && clockIns.size() > 0) {
            int number = start;
            for (ClockIn clockIn : clockIns) {
                Map<String, Object> view = generateView(clockIn);
                if (view != null) {
                    ++number;
                    view.put("number", number);
                    details.add(view);
                }
            }
        }
        return details;
    }

    @Override
    public long countByCompanyandStatus(String networkId, Date from, Date to, String status, List<String> deptIds) {
        return clockInDAO.countByCompany(networkId, from, to, status, deptIds);
    }

    @Override
    public List<ClockIn> getByUserId(String networkId, String userId, Date day, String sort, int start, int limit) {
        if (StringUtils.isEmpty(sort)) {
            sort = "-clockInTime";
        }
        return clockInDAO.findByUserId(networkId, userId, day, sort, start, limit);
    }


    /**
     * The DAO result is iterated directly, so it must be non-null; numbering follows start as in
     * the other page methods.
     */
    @Override
    public List<Map<String, Object>> getByDeptFullPath(String networkId, String deptFullPath, Date from, Date to, String status, String sort, int start, int limit, String queryUserId) {
        List<Map<String, Object>> details = new ArrayList<>();
        if (StringUtils.isEmpty(sort)) {
            sort = "-clockInTime";
        }
        List<ClockIn> clockIns = clockInDAO.findByFullDeptPath(networkId, deptFullPath, from, to, sort, start, limit, status, queryUserId);

        int number = start;
        for (ClockIn clockIn : clockIns) {
            Map<String, Object> view = generateView(clockIn);
            if (view != null) {
                ++number;
                view.put("number", number);
                details.add(view);
            }
        }
        return details;
    }

    @Override
    public long countByDeptFullPath(String networkId, String deptFullPath, Date from, Date to, String status, String queryUserId) {
        return clockInDAO.countByFullDeptPathAndDay(networkId, deptFullPath, from, to, status, queryUserId);
    }

    /**
     * Same shape as getByDeptFullPath, filtering by a list of department ids instead of a full
     * path.
     */
    @Override
    public List<Map<String, Object>> getByDeptId(String networkId, List<String> deptIds, Date from, Date to, String status, String sort, int start, int limit, String queryUserId) {
        List<Map<String, Object>> details = new ArrayList<>();
        if (StringUtils.isEmpty(sort)) {
            sort = "-clockInTime";
        }
        List<ClockIn> clockIns = clockInDAO.findByDeptAndDay(networkId, deptIds, from, to, status, queryUserId, sort, start, limit);

        int number = start;
        for (ClockIn clockIn : clockIns) {
            Map<String, Object> view = generateView(clockIn);
            if (view != null) {
                ++number;
                view.put("number", number);
                details.add(view);
            }
        }
        return details;
    }

    @Override
    public long countByDeptId(String networkId, List<String> deptIds, Date from, Date to, String status, String queryUserId) {
        return clockInDAO.countByDeptAndDay(networkId, deptIds, from, to, status, queryUserId);
    }

    /**
     * Unlike the other getters, no default sort is applied; sort reaches the DAO as given.
     */
    @Override
    public List<ClockIn> getClockIn(String networkId, String userId, Date qryStartDay, Date qryEndDay, String status, String sort, int start, int limit) {
        return clockInDAO.findByUserId(networkId, userId, qryStartDay, qryEndDay, status, sort, start, limit);
    }

    @Override
    public List<ClockIn> getByNetworkIdAndDay(String networkId, Date from, Date to, String sort, int start, int limit) {
        if (StringUtils.isEmpty(sort)) {
            sort = "-clockInTime";
        }
        return clockInDAO.findByNetworkIdAndDay(networkId, from, to, sort, start, limit);
    }

    /**
     * Records that a Wi-Fi network was used at an attendance set. An equal WifiEntity is removed
     * and a fresh one with the current lastUsedDate is appended, so the most recently used entry
     * is last. Result: type 2 with success true, ssid and set name for a new network; type 1 with
     * success false for a known one; type 0 when the set is missing or anything throws.
     */
    @Override
    public Map<String, Object> relationWifiWithAttendSet(String networkId, String userId, String ssid, String bssid, String attendSetId) {

        Map<String, Object> result = new HashMap<>();
        AttendanceSet as = null;
        result.put("success", false);
        result.put("type", 0);

        try {
            as = attendDAO.find(attendSetId);
            if (as != null) {
                List<WifiEntity> wifis = as.getWifis();
                if (wifis == null) {
                    wifis = new ArrayList<WifiEntity>(50);
                }
                WifiEntity wifi = new WifiEntity(ssid, bssid);
                wifi.setLastUsedDate(new Date());
                boolean flag = wifis.remove(wifi);
                wifis.add(wifi);
                as.setWifis(wifis);
                attendDAO.save(as);

                if (!flag) {
                    // Placeholder name reported when the set has no position.
                    String attendName = "该签到点未设置地名";
                    if (as.getPosition() != null) {
                        attendName = as.getPosition().getPositionName();
                    }
                    result.put("success", true);
                    result.put("type", 2);
                    result.put("ssid", ssid);
                    result.put("attendName", attendName);
                }else{
                    result.put("type", 1);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs asynchronously when called through the Spring proxy, so push failures do not reach the
     * caller. Builds a single-text push from the network to itself using the WAAID app id and the
     * WAP/WAPK account pair; recipients are set only for a non-empty list, and a blank title gets
     * the default.
     */
    @Override
    @Async
    public void notifyEmpsAfterSetWifi4AttendSet(String networkId, List<String> userIds, String text, String type, String url, String title) {
        if (StringUtils.isBlank(title)) {
            title = "签到点设置通知";
        }
        String pushUrl = attendanceConfigures.getWifiNotifyURL();
        PushMsg pushMsg = new PushMsg();
        pushMsg.setAppid(attendanceConfigures.getWAAID());
        pushMsg.setCode(type);
        pushMsg.setFromEid(networkId);
        pushMsg.setModel(AttendanceConstant.MessageModelEnu_SINGLETEXT);
        pushMsg.setMsgContent(text);
        pushMsg.setMsgTitle(title);
        pushMsg.setUrl(url);
        pushMsg.setPubacc(attendanceConfigures.getWAP());
        pushMsg.setPubaccKey(attendanceConfigures.getWAPK());
        pushMsg.setPushUrl(pushUrl);
        pushMsg.setToEid(networkId);
        if (userIds != null && !userIds.isEmpty()) {
            pushMsg.setToUsersid(userIds);
        }
        pushMsg.setType(AttendanceConstant.MessageTypeEnum_GRAPHIC);
        PushMsgUtils.pushMsg(pushMsg);
    }

    /**
     * Like notifyEmpsAfterSetWifi4AttendSet but sends through the WAAP/WAAPK pair and adds every
     * administrator's oIds to the recipients. A passed list is extended in place, so the caller's
     * list changes; ids present both in it and among the admins appear twice.
     */
    @Override
    @Async
    public void notifyAdmin4AttendSet(String networkId, List<String> userIds, String text, String type, String url, String title) {
        if (StringUtils.isBlank(title)) {
            title = "签到点设置通知";
        }
        List<EAdministrator> admins = eAdministratorDAO.findEAdministratorByNetworkId(networkId);
        if (userIds == null) {
            userIds = new ArrayList<String>();
        }
        for (EAdministrator eadmin : admins) {
            userIds.addAll(eadmin.getoIds());
        }
        String pushUrl = attendanceConfigures.getWifiNotifyURL();
        PushMsg pushMsg = new PushMsg();
        pushMsg.setAppid(attendanceConfigures.getWAAID());
        pushMsg.setCode(type);
        pushMsg.setFromEid(networkId);
        pushMsg.setModel(AttendanceConstant.MessageModelEnu_SINGLETEXT);
        pushMsg.setMsgContent(text);
        pushMsg.setMsgTitle(title);
        pushMsg.setUrl(url);
        pushMsg.setPubacc(attendanceConfigures.getWAAP());
        pushMsg.setPubaccKey(attendanceConfigures.getWAAPK());
        pushMsg.setPushUrl(pushUrl);
        pushMsg.setToEid(networkId);
        if (userIds != null && !userIds.isEmpty()) {
            pushMsg.setToUsersid(userIds);
        }
        pushMsg.setType(AttendanceConstant.MessageTypeEnum_GRAPHIC);
        PushMsgUtils.pushMsg(pushMsg);
    }


    /**
     * Copies only the error message onto the stored clock-in. Returns 1 after an update, 2 when no
     * stored clock-in has the id, and 0 for a null clock-in, a blank id or any exception.
     */
    @Override
    public Integer updateClockIn(ClockIn clockIn) {

        Integer flag = 0;
        if (clockIn != null && StringUtils.isNotBlank(clockIn.getId())) {
            try {
                ClockIn existsClockIn = clockInDAO.find(clockIn.getId());
                if (existsClockIn != null) {
                    existsClockIn.setErrorMsg(clockIn.getErrorMsg());
                    clockInDAO.save(existsClockIn);
                    flag = 1;
                } else {
                    flag = 2;
                }
            } catch (Exception e) {
                LOGGER.error("updateClockIn()" + e);
            }
        }
        return flag;
    }

    /**
     * Returns null for a null query and when the DAO throws, so callers have to handle null as
     * well as an empty list.
     */
    @Override
    public List<ClockIn> getClockInsByCriteria(ClockInQry clockInQry) {
        if (null == clockInQry) {
            return null;
        }
        List<ClockIn> clockIns = null;
        try {
            clockIns = clockInDAO.findByCriteria(clockInQry);
        } catch (Exception e) {
            LOGGER.error("getClockInsByCriteria():" + e);
        }
        return clockIns;
    }

    /**
     * Reads the work length cached for the stored clock-in's report day. A cache miss loads it
     * from the day summary and caches it for 24 hours; with no summary it returns 0 and caches
     * nothing. Throws Exception("E0001") when no clock-in has the id; Redis errors are logged and
     * the value read so far is returned.
     */
    @Override
    public float getWorklongFromJedis(String networkId, String userId, String clockInId) throws Exception {
        ClockIn clockIn =  clockInDAO.find(clockInId);
        float worklong = 0;
        if(clockIn != null){
            StringBuffer sb = getRedisKey(clockIn);
            String workLongKey = sb.toString() + "-worklong";
            Jedis jedis = null;
            try {
                jedis = jedisPool.getResource();
                if (!jedis.exists(workLongKey)) {
                        ClockInUser clockInUser =  clockInUserDAO.findByUserIdAndDay(clockIn.getNetworkId(), clockIn.getUserId(),clockIn.getMyReportDate());
                        if(clockInUser != null){
                            worklong = clockInUser.getWorkLong();
                            jedis.set(workLongKey, String.valueOf(worklong));
                            jedis.expire(workLongKey, 86400);
                        }
                } else {
                    worklong = Float.valueOf(jedis.get(workLongKey));
                }
                jedisPool.returnResource(jedis);
            } catch (Exception e) {
                LOGGER.info("getWorklongFromJedis error : ", e);
                jedisPool.returnBrokenResource(jedis);
            }
            return worklong;
        }else{
            throw new Exception("E0001");
        }
    }

    /**
     * Sets workLong on the summary: the raw span from DateUtils.workLong between start and end,
     * minus a deduction for the rest window running from startWorkEnd to endWorkBegin, clamped at
     * 0. Only times of day are compared, and the range cut-off separates late-night times before
     * it from the working day. Returns null if start is after end; an exception is logged and
     * leaves the summary without a new workLong.
     */
    private ClockInUser countWorkLong(ClockIn clockIn,AttendanceSet attend, ClockInUser clockInUser, String startWorkEnd, String endWorkBegin, String normalMBShare,boolean isEffectiveTime) {
        LOGGER.info("*******clockin statistic report start to caculate worklong********");
        float revisedWorklong=0;
        LocalTime startWorkEndTime = null;
        LocalTime endWorkBeginTime = null;
        try {
        	Date startWork = clockInUser.getStartWork();
        	Date endWork = clockInUser.getEndWork();
        	// A missing start or end leaves the previous workLong in place.
        	if(startWork==null||endWork==null) {
        		return clockInUser;
        	}
        	if(startWork.compareTo(endWork)<=0) {
        		float worklong = DateUtils.workLong(startWork.getTime(), endWork.getTime());
        		LOGGER.info("未减去休息时间的时长计算=>开始时间:"+startWork+"=>结束时间:"+endWork+"=>时长:"+worklong);
        		LocalTime clockBeginTime = new LocalTime(startWork);
                LocalTime clockEndTime = new LocalTime(endWork);
                LocalTime today24 = new LocalTime("23:59:59.999");
                LocalTime today00 = new LocalTime("00:00:00.000");
                // Without both rest bounds no deduction is made; every deduction branch below
                // needs them.
                if(StringUtils.isNotBlank(startWorkEnd) && StringUtils.isNotBlank(endWorkBegin)) {
                	 startWorkEndTime = DateUtils.calculateTime(startWorkEnd);
                     endWorkBeginTime = DateUtils.calculateTime(endWorkBegin);	
                }
                Attendance attendance = attend.getAttendance();
                String timeLineString = attendance.getRange();
               // 考勤时间轴线
                LocalTime timeLine = new LocalTime(timeLineString);
                if(startWorkEndTime == null || endWorkBeginTime == null) {
                	revisedWorklong = 0;
                } else if(clockBeginTime.compareTo(timeLine)>=0 && clockBeginTime.compareTo(startWorkEndTime)<=0) {
                	if(clockEndTime.compareTo(timeLine)>=0  && clockEndTime.compareTo(startWorkEndTime)<=0){
                		revisedWorklong=0;
                	} else if(clockEndTime.compareTo(startWorkEndTime)>0 && clockEndTime.compareTo(endWorkBeginTime)<=0){
                		revisedWorklong = DateUtils.workLong(startWorkEndTime.getMillisOfDay(),clockEndTime.getMillisOfDay());
                	} else if(clockEndTime.compareTo(endWorkBeginTime)>0 && clockEndTime.compareTo(today24)<=0){
                		revisedWorklong=attendance.getMiddayRest();
                	} else if(clockEndTime.compareTo(today00)>=0 && clockEndTime.compareTo(timeLine)<0){
                		revisedWorklong=attendance.getMiddayRest();
                	}
                } else if(clockBeginTime.compareTo(startWorkEndTime)>0 && clockBeginTime.compareTo(endWorkBeginTime)<=0) {
                	if(clockEndTime.compareTo(startWorkEndTime)>0 && clockEndTime.compareTo(endWorkBeginTime)<=0){
                		worklong=0;
                		clockIn.setStatus("invalid_clock");
                        clockIn.setErrorMsg("无效的考勤记录！");
                        if (!StringUtils.isBlank(normalMBShare)) {
                            clockIn.setMbShare(MessageFormat.format(normalMBShare, clockEndTime.toString("HH:mm"), clockIn.getClockInPositionName()));
                        }
                	}else if(clockEndTime.compareTo(endWorkBeginTime)>0 && clockEndTime.compareTo(today24)<=0){
                		revisedWorklong = DateUtils.workLong(clockBeginTime.getMillisOfDay(),endWorkBeginTime.getMillisOfDay());
                	} else if(clockEndTime.compareTo(today00)>=0 && clockEndTime.compareTo(timeLine)<0){
                		revisedWorklong = DateUtils.workLong(clockBeginTime.getMillisOfDay(),endWorkBeginTime.getMillisOfDay());
                	}
                } else if(clockBeginTime.compareTo(endWorkBeginTime)>0 && clockBeginTime.compareTo(today24)<=0) {
                	revisedWorklong = 0;
                } else if(clockBeginTime.compareTo(today00)>=0 && clockBeginTime.compareTo(timeLine)<0){
                	revisedWorklong = 0;
                	if(clockEndTime.compareTo(today00)>=0 && clockEndTime.compareTo(timeLine)<0){
                		revisedWorklong = 0;
                	} 
                }
                // The clamp keeps a deduction larger than the raw span from producing a negative
                // length.
                worklong -= revisedWorklong;
                if(worklong<0){
                	worklong=0;
                }
                LOGGER.info("worklong："+worklong);
                clockInUser.setWorkLong(worklong);
                return clockInUser;
        	}else {
        		return null;
        	}
		} catch (Exception e) {
			LOGGER.error("计算工作时长//networkId/userId/username: ["
					+ clockIn.getNetworkId() + "/" + clockIn.getUserId() + "/"
					+ clockIn.getUserName() + "]//:", e);
		}
		return clockInUser;
    }
}
