package com.dornemex.sns.attendance.service.impl;

import com.dornemex.cbos.network.UserNetworkService;
import com.dornemex.cbos.user.User;
import com.dornemex.sns.attendance.constants.AttendanceConstant;
import com.dornemex.sns.attendance.domains.Attendance;
import com.dornemex.sns.attendance.domains.AttendanceSet;
import com.dornemex.sns.attendance.domains.ClockIn;
import com.dornemex.sns.attendance.domains.Feedback;
import com.dornemex.sns.attendance.service.AttendanceSetService;
import com.dornemex.sns.attendance.service.ClockInDataProcessService;
import com.dornemex.sns.attendance.service.ClockInService;
import com.dornemex.sns.attendance.service.ClockInUserService;
import com.dornemex.sns.attendance.service.ClockInUserWithCardService;
import com.dornemex.sns.attendance.service.FeedbackService;
import com.dornemex.sns.attendance.utils.DateUtils;
import com.dornemex.sns.attendance.vo.queries.ClockInQry;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ClockInDataProcessServiceImpl implements ClockInDataProcessService {

	private static final Logger LOGGER = LoggerFactory.getLogger(ClockInDataProcessServiceImpl.class);
	
	@Autowired
	private AttendanceSetService attendanceSetService;
	
	@Autowired
	private ClockInService clockInService;
	
	@Autowired
	private ClockInUserService clockInUserService;
	
	@Autowired
	private UserNetworkService userNetworkService;
	
	@Autowired
	private ClockInUserWithCardService clockInUserWithCardService;
	
	@Autowired
	private FeedbackService feedbackService;

	@Override
	public void processData(String method, String param) {
		LOGGER.info("DataProcessServiceImpl processData start, method: " + method + (param == null ? "" : (", param: " + param)));
		try {
			if (!StringUtils.isBlank(method)) {
				if ("createIndex".equals(method)) {
					// createIndex gets the raw param unsplit, so a value containing commas reaches
					// it whole.
					Method m = this.getClass().getDeclaredMethod(method, String.class);
					m.invoke(this, param);
					return;
				}
				if (StringUtils.isBlank(param)) {
					// getDeclaredMethod only sees methods declared on this class, so inherited
					// methods cannot be dispatched.
					Method m = this.getClass().getDeclaredMethod(method);
					m.invoke(this);
				} else {
					// Only the comma-split parameter is passed; the named method must declare a
					// single String[] parameter. Any failure, including an unknown name, is only
					// logged.
					String[] ps = param.split(",");
					String[] t = new String[0];
					Method m = this.getClass().getDeclaredMethod(method, t.getClass());
					// Wrapping the array in Object[] makes invoke pass it as one String[]
					// argument. Passed bare, it would be spread as varargs, one String per
					// parameter.
					Object[] pms = new Object[1];
					pms[0] = ps;
					m.invoke(this, pms);
				}
			}
		} catch (Throwable t) {
			LOGGER.error(t.getMessage(), t);
		}
		LOGGER.info("DataProcessServiceImpl processData end. method: " + method + (param == null ? "" : (", param: " + param)));
	}

	@Override
	public List<?> processWithResult(String method, String param) {
		LOGGER.info("DataProcessServiceImpl processWithResult start, method: " + method + (param == null ? "" : (", param: " + param)));
		// Stays an empty list when method is blank or the call throws, so callers never get null.
		List<?> result = new ArrayList<>();
		try {
			if (!StringUtils.isBlank(method)) {
				if (StringUtils.isBlank(param)) {
					Method m = this.getClass().getDeclaredMethod(method);
					result = (List<?>) m.invoke(this);
				} else {
					String[] ps = param.split(",");
					String[] t = new String[0];
					Method m = this.getClass().getDeclaredMethod(method, t.getClass());
					Object[] pms = new Object[1];
					pms[0] = ps;
					result = (List<?>) m.invoke(this, pms);
				}
			}
		} catch (Throwable t) {
			LOGGER.error(t.getMessage(), t);
		}
		LOGGER.info("DataProcessServiceImpl processWithResult end. method: " + method + (param == null ? "" : (", param: " + param)));
		return result;
	}

	@Override
	public JSONObject repairDataByFeedback(ClockInQry clockInQry) {
		LOGGER.info("========= repairDataByFeedback()... Begin=======");
		JSONObject djson = new JSONObject();
		boolean flag = true;
		String errorMsg = "";
		int start = 0;
		
		AttendanceSet attendanceSet = null;
		ClockIn newClockIn = null;
		List<ClockIn> clockIns = null;
		try {
			// The same query object drives both the feedback paging and the clock-in lookup, so
			// sort and start are reset each time it switches between them.
			clockInQry.setSort("-createTime");
			List<Feedback> feedbacks = feedbackService.getFeedbacksByCriteria(clockInQry);
			while(feedbacks != null && feedbacks.size() > 0) {
			
				for (Feedback feedback : feedbacks) {
					Feedback.From from = feedback.getFrom();
					if (from == null) {
						continue;
					}
					//根据反馈信息获取最近的一次打卡记录
					clockInQry.setUserId(from.getUserId());
					clockInQry.setNetworkId(from.getNetworkId());
					clockInQry.setAttendanceLabel("0");
					// Only the newest clock-in with attendance label "0" for the feedback's sender
					// is rewritten, taking the feedback's creation time.
					clockInQry.setSort("-clockInTime");
					clockInQry.setStart(0);
					clockIns = clockInService.getClockInsByCriteria(clockInQry);
					if (clockIns != null && clockIns.size() > 0) {
						newClockIn = clockIns.get(0);
						//更新打卡时间
						newClockIn.setClockInTime(feedback.getCreateTime());
						
						//获取当前网络的考勤设置
						attendanceSet = null;
						List<AttendanceSet> attends = attendanceSetService.getListByNetworkId(newClockIn.getNetworkId());
						if (attends != null && attends.size() > 0) {
							// Only the network's first attendance set is used; it stays null when
							// the network has none.
							attendanceSet = attends.get(0);
						}
						//保存打卡数据
						clockInService.saveClockInAndSendMsg(newClockIn, attendanceSet);
					}
				}
				
				start += feedbacks.size();
				clockInQry.setStart(start);
				clockInQry.setSort("-createTime");
				feedbacks = feedbackService.getFeedbacksByCriteria(clockInQry);
			}
			
			LOGGER.info("========= repairDataByFeedback()... End=======");
		} catch (Exception e) {
			flag = false;
			errorMsg = e.getMessage();
			LOGGER.error("调度======修复报表数据:" + e);
		}
		
		
		djson.put("success", flag);
		djson.put("errorMsg", errorMsg);
		djson.put("data","");
		return djson;
	}
	
	/**
	 *	根据打卡记录 修复 考勤报表修改后的数据 
	 */
	@Override
	public JSONObject repairAttendanceData(ClockInQry clockInQry) {
		JSONObject djson = new JSONObject();
		boolean flag = true;
		String errorMsg = "";
		List<ClockIn> tempList1 = null;
		Map<Date,List<ClockIn>> dayMap = null;
		if (clockInQry != null) {
			clockInQry.setSort("-clockInTime");
		}
		
		try {
			List<ClockIn> clockIns = clockInService.getClockInsByCriteria(clockInQry);
			int start = 0;
			while(clockIns != null && clockIns.size() > 0) {
				//用于保存同一天的考勤记录
				dayMap = new HashMap<Date,List<ClockIn>>();
				//将相同日期的记录存放程一个map
				for (ClockIn clockIn : clockIns) {
					if (!dayMap.containsKey(clockIn.getDay())) {
						tempList1 = new ArrayList<ClockIn>();
						for (ClockIn clockIn1 : clockIns) {
							if (clockIn.getDay().equals(clockIn1.getDay())) {
								tempList1.add(clockIn1);
							}
						}
						dayMap.put(clockIn.getDay(), tempList1);
					}
				}

				Iterator<Map.Entry<Date, List<ClockIn>>> iterator = dayMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<Date, List<ClockIn>> entry = iterator.next();
					List<ClockIn> values = entry.getValue();
					for (ClockIn clockIn : values) {
						if (clockIn == null) {
							continue;
						}
						Date clockIntime = clockIn.getClockInTime();
						
						AttendanceSet attend = null;
						String range = "";
						boolean hasPosition = true;
						Boolean isEffectiveTime = true;
						int num = 0;
						List<AttendanceSet> attends = attendanceSetService.getListByNetworkId(clockIn.getNetworkId());
						if (attends != null && attends.size() > 0) {
							// num and hasPosition come from the first set, but range comes from
							// the first set that has an Attendance. With no set, range stays ""
							// and the timeline falls at midnight.
							attend = attends.get(0);
							if (attend != null) {
								hasPosition = attend.getPosition() == null ? false : true;
								num = attend.getNum();
							}
							
							for (AttendanceSet attendanceSet : attends) {
								Attendance attendance = attendanceSet.getAttendance();
								
								if (attendance != null) {
									range = attendance.getRange();
									isEffectiveTime = DateUtils.isEffectiveTime(clockIn.getClockInTime(), attendance.getRange());
									
									break;
								}
							}
						}					
						
						Date timeline = getTimeline(clockIntime, range);
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						
						if (clockIntime != null && timeline != null) {
							Calendar c = Calendar.getInstance();
							c.setTime(timeline);
							// The window runs from the range time on the clock-in's day to the
							// same time on the next day. Example: a clock-in on day D at 03:00
							// with range "05:00" gives a window from D 05:00 to D+1 05:00. It
							// falls before the window, so the report date is D-1.
							c.set(Calendar.DATE, c.get(Calendar.DATE) - 1);
							Date beginTime = c.getTime();
							Date endTime = timeline;
							
							if (clockIntime.before(beginTime)) {
								//往前推一天
								Calendar beforeC = Calendar.getInstance();
								beforeC.setTime(clockIntime);
								beforeC.set(Calendar.DATE, beforeC.get(Calendar.DATE) - 1);
								Date myReportDate = beforeC.getTime();
								
								if (myReportDate != null) {
									// The date-only pattern stops parsing after the day, so the
									// appended time is ignored and the result is local midnight.
									clockIn.setMyReportDate(sdf.parse(sdf.format(myReportDate) + " 00:00:00"));
								}
							} else if (clockIntime.after(endTime)) {
								//将日期往后推一天
								Calendar afterC = Calendar.getInstance();
								afterC.setTime(clockIntime);
								afterC.set(Calendar.DATE, afterC.get(Calendar.DATE) + 1);
								Date myReportDate = afterC.getTime();
								clockIn.setMyReportDate(sdf.parse(sdf.format(myReportDate) + " 00:00:00"));
							} else {
								// A clock-in exactly on either boundary is booked to the following
								// day.
								if (clockIntime.equals(beginTime) || clockIntime.equals(endTime)) {
									Calendar equalsC = Calendar.getInstance();
									equalsC.setTime(clockIntime);
									equalsC.set(Calendar.DATE, equalsC.get(Calendar.DATE) + 1);
									Date myReportDate = equalsC.getTime();
									clockIn.setMyReportDate(sdf.parse(sdf.format(myReportDate) + " 00:00:00"));
								} else {
									clockIn.setMyReportDate(sdf.parse(sdf.format(clockIntime) + " 00:00:00"));
								}
								
							}
						}
						clockInService.saveClockInUser(clockIn, attend, num, hasPosition, isEffectiveTime);
					}
				}
				
				start += clockIns.size();
				clockInQry.setStart(start);
				
				clockIns = clockInService.getClockInsByCriteria(clockInQry);
			}
			
		} catch (Exception e) {
			flag = false;
			LOGGER.error("修复移动签到报表数据："+e);
			errorMsg = e.getMessage();
		}
		
		djson.put("success", flag);
		djson.put("errorMsg", errorMsg);
		return djson;
		
	}
	
	/**
	 * Builds the next calendar day of clockInTime at the "HH:mm" time given. Returns null when
	 * clockInTime is null or the string cannot be parsed. Example: D 22:10 with "05:00" gives D+1
	 * 05:00:00.
	 */
	public static Date getTimeline(Date clockInTime, String time) {
		Date date = null;
		String dataStr = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if (clockInTime != null) {
			//clockInTime的日期，给这个日期加一天
			try {
				Calendar c = Calendar.getInstance();
				c.setTime(clockInTime);
				c.set(Calendar.DATE, c.get(Calendar.DATE) + 1);
				
				if (c.getTime() != null) {
					dataStr = sdf.format(c.getTime());
				}
				
				// Blank values or values shorter than five characters fall back to midnight of the
				// next day.
				if (!StringUtils.isBlank(time) && time.length() >= 5) {
					dataStr = dataStr + " " + time + ":00";
				} else {
					dataStr = dataStr + " 00:00:00";
				}
				
				sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				if (!StringUtils.isBlank(dataStr)) {
					date = sdf.parse(dataStr);
				}
			} catch (Exception e) {
				try {
					date = sdf.parse(dataStr);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			}
		}
		
		return date;
	}
	
	/**
	 * 根据打卡记录合并金蝶门禁和移动签到报表两张报表的数据
	 */
	@Override
	public JSONObject mrgeAllAttendanceWithCardByTime(ClockInQry clockInQry) {
		String networkId = AttendanceConstant.KINGDEE_NETWORK_ID;
		JSONObject rJson = new JSONObject();
		JSONObject dJson = null;
		List<User> users = null;
		boolean flag = true;
		String errorMsg = "";
		User newUser = null;
		int start = 0;
		// With a userId only that single user is merged. Otherwise all members of the fixed
		// network are paged through with the query's limit.
		if (!StringUtils.isBlank(clockInQry.getUserId())) {
			users = new ArrayList<User>();
			newUser = new User();
			newUser.setId(clockInQry.getUserId());
			newUser.setEmail(clockInQry.getEmail());
			users.add(newUser);
		}
		try {
			if (null == users) {
				users = userNetworkService.getNetworkMembers(networkId, start, clockInQry.getLimit());
				while(users != null && users.size() > 0) {
					// dJson is passed as null; putResult creates its own object per failed user.
					mrgeData(networkId, users, dJson, rJson, clockInQry);
					
					start += users.size();
					clockInQry.setStart(start);
					users = userNetworkService.getNetworkMembers(networkId, clockInQry.getStart(), clockInQry.getLimit());
				}
			} else {
				mrgeData(networkId, users, dJson, rJson, clockInQry);
			}
		} catch (Exception e) {
			LOGGER.error("修复金蝶门禁与移动签到报表数据："+e);
			flag = false;
			errorMsg = e.getMessage();
		}
		
		rJson.put("success", flag);
		rJson.put("errorMsg", errorMsg);
		return rJson;
		
	}
	
	private void mrgeData(String networkId, List<User> users, JSONObject dJson, JSONObject rJson, ClockInQry clockInQry) {
		// A zero interval merges only the To date as given. A positive one walks i = 0..num,
		// truncating each date to the day pattern. A negative one merges nothing.
		int num = DateUtils.getIntervalDays(clockInQry.getFrom(), clockInQry.getTo());
		Date workDate = clockInQry.getTo();
		
		String result = "";
		if (num == 0) {
			for (User user : users) {
				//合并重掏卡时间打卡
				result = clockInUserWithCardService.artificialmMrgeAttendanceWithCard(networkId, user.getEmail(), user.getId(), workDate, true);
				putResult(user, dJson, rJson, result);
			}
		} else if (num > 0) {
			for (int i = 0; i <= num; i++) {
				for (User user : users) {
					try {
						workDate = DateUtils.parse(DateUtils.format(DateUtils.getPastdayDate(i, clockInQry.getTo()), DateUtils.defaultDatePattern), DateUtils.defaultDatePattern);
						
						result = clockInUserWithCardService.artificialmMrgeAttendanceWithCard(networkId, user.getEmail(), user.getId(), workDate, true);
						putResult(user, dJson, rJson, result);

					} catch (ParseException e) {
						LOGGER.error("mrgeData...时间转换异常："+e);
					}
					
				}
			}
		}
	}
	
	private void putResult(User user,JSONObject dJson,JSONObject rJson,String result) {
		if (!result.equalsIgnoreCase("success")) {
			
			dJson = new JSONObject();
			dJson.put("userId", user.getId());
			dJson.put("email", user.getEmail());
			dJson.put("msg", result);
			// accumulate turns "data" into an array once a second failure is added, so readers
			// must accept both a string and an array.
			rJson.accumulate("data", dJson.toString());
		}
	}

	@Override
	public void repairReportState(ClockInQry clockInQry) {
		clockInUserWithCardService.updateReportStatus(clockInQry);
	}
}
