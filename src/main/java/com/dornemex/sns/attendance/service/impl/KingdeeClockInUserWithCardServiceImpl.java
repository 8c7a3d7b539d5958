/*
 * Serves and maintains per-user, per-day attendance records that combine app clock-ins with
 * imported card data. The query methods pass an AttendanceQry to the DAO. The map-returning
 * variants then send the result through processRecords, which sorts it with MyComparator and
 * toCompare, pages it and turns each record into a view map by reflection. The merge path loads
 * the network's attendance rules and walks every active member; for each one,
 * mergeAttendanceWithCard builds or updates a record, reconciles it with ExternalAttendance,
 * derives hours and status in CalculationAttendance and saves it, and mergeSummary runs
 * afterwards. Other methods update confirmation or error status, or pick display keys from the
 * previous day's hours or start time.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.cbos.network.MemberStatus;
import com.dornemex.cbos.network.UserNetworkService;
import com.dornemex.cbos.user.User;
import com.dornemex.cbos.user.UserService;
import com.dornemex.cloudhome.org.domain.UserExternalSysTem;
import com.dornemex.cloudhome.org.service.CalendarExceptionService;
import com.dornemex.cloudhome.org.service.UserExternalSysTemService;
import com.dornemex.sns.attendance.constants.AttendanceConstant;
import com.dornemex.sns.attendance.dao.ClockInStatisticsDAO;
import com.dornemex.sns.attendance.dao.ClockInUserDAO;
import com.dornemex.sns.attendance.dao.ExternalAttendanceDAO;
import com.dornemex.sns.attendance.dao.KingdeeClockInUserWithCardDAO;
import com.dornemex.sns.attendance.domains.Attendance;
import com.dornemex.sns.attendance.domains.AttendanceSet;
import com.dornemex.sns.attendance.domains.ClockInUser;
import com.dornemex.sns.attendance.domains.ClockInUserWithCard;
import com.dornemex.sns.attendance.domains.ExternalAttendance;
import com.dornemex.sns.attendance.service.AttendanceSetService;
import com.dornemex.sns.attendance.service.ClockInUserWithCardService;
import com.dornemex.sns.attendance.service.ClockSummaryService;
import com.dornemex.sns.attendance.service.KingdeeBaseService;
import com.dornemex.sns.attendance.utils.DateUtils;
import com.dornemex.sns.attendance.vo.queries.AttendanceQry;
import com.dornemex.sns.attendance.vo.queries.ClockInQry;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.cxf.common.util.StringUtils;
import org.joda.time.DateMidnight;
import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;

/**
 * 
 * 
 * <pre>
 * Clock-in User CRUD service.
 * </pre>
 */
@Service
public class KingdeeClockInUserWithCardServiceImpl implements ClockInUserWithCardService {

	private static final Logger LOGGER = LoggerFactory.getLogger(ClockInUserServiceImpl.class);

	/**
	 * Owns the merged records: every status update and save in this class, and most reads, go
	 * through this DAO.
	 */
	@Autowired
	private KingdeeClockInUserWithCardDAO clockInUserWithCardDAO;

	/**
	 * Supplies the imported card record for one employee number and day, read only inside
	 * mergeAttendanceWithCard.
	 */
	@Autowired
	private ExternalAttendanceDAO externalAttendanceDAO;

	/**
	 * Source of plain app clock-ins, read only when a merge is not automatic.
	 */
	@Autowired
	private ClockInUserDAO clockInUserDAO;

	@Autowired
	private UserService userService;

	/**
	 * Used through getListByNetworkId to load the rules for merges; the field below has the same
	 * type and is used through getByNetworkId by the display-key lookups.
	 */
	@Autowired
	private AttendanceSetService attendanceSetService;

	@Autowired
	private ClockSummaryService clockSummaryService;

	/**
	 * Holiday check that decides whether a day without any data gets a record, and whether a
	 * record is forced to normal status.
	 */
	@Autowired
	private CalendarExceptionService calendarExceptionService;

	/**
	 * Maps an internal user id to an external record that supplies the employee number,
	 * organisation, name and email used by the merge.
	 */
	@Autowired
	private UserExternalSysTemService userExternalSysTemService;
	
	@Autowired
	private AttendanceSetService attendanceService;

	@Autowired
	private UserNetworkService userNetworkService;
   
	@Autowired
	private ClockInStatisticsDAO clockInStatisticsDAO;	

	@Override
	public List<Map<String, Object>> getByNetworkIdAndDay(AttendanceQry attendanceQry) {

		// The DAO pages with processStart/processLimit, and processRecords then pages the result a
		// second time with start/limit.
		List<ClockInUserWithCard> clockIns = getByNetworkIdAndDayOnNative(attendanceQry);
		return processRecords(clockIns, attendanceQry);
	}

	@Override
	public List<ClockInUserWithCard> getByNetworkIdAndDayOnNative(AttendanceQry attendanceQry) {

		return clockInUserWithCardDAO.findByNetworkIdAndDay(
				attendanceQry.getNetworkId(), attendanceQry.getQryStartDay(), attendanceQry.getQryEndDay(),
				attendanceQry.getStatus(), attendanceQry.getProcessSort(), attendanceQry.getProcessStart(),
				attendanceQry.getProcessLimit(), attendanceQry.getQueryUserId());
	}

	@Override
	public long countByNetworkIdAndDay(AttendanceQry attendanceQry) {
		// Counts take the same filters as the finder but no sort or paging arguments.
		return clockInUserWithCardDAO.countByNetworkIdAndDay(attendanceQry.getNetworkId(), attendanceQry.getQryStartDay(),
				attendanceQry.getQryEndDay(), attendanceQry.getStatus(), attendanceQry.getQueryUserId());
	}

	@Override
	public List<Map<String, Object>> getByUserIdAndDay(AttendanceQry attendanceQry) {

		List<ClockInUserWithCard> clockIns = getByUserIdAndDayOnNative(attendanceQry);

		// Only this user query runs checkClockIns, so stale open records are corrected and
		// persisted as a side effect of reading them.
		clockIns = checkClockIns(clockIns);

		return processRecords(clockIns, attendanceQry);
	}

	/**
	 * Flags records that have a start but no end, started before today's midnight and still have
	 * clock_status 1: it sets status 2, confirm_status 6 and clock_status_reason 4, writes them
	 * back, and returns the same list modified in place. Example: a start yesterday at 09:00 with
	 * no end and status 1 is flagged, while a start today at 09:00 is left alone.
	 */
	private List<ClockInUserWithCard> checkClockIns(List<ClockInUserWithCard> clockIns){

		for(ClockInUserWithCard clockIn : clockIns){

			if(clockIn.getEndWork() != null) continue;
			if(null == clockIn.getStartWork()) continue;

			// Midnight is recomputed from the current clock in the JVM default time zone for each
			// record.
			Date midNight = new DateTime().toDateMidnight().toDate();

			boolean statusIsNomal = clockIn.getClock_status() == 1;

			if(clockIn.getStartWork().before(midNight) && statusIsNomal){

				LOGGER.info("checkClockIns() ===" + "Error_reason:" + clockIn.getError_reason());

				clockIn.setClock_status(2);
				clockIn.setConfirm_status(6);
				clockIn.setClock_status_reason(4);

				// updateStatus receives the status, confirm status and error reason;
				// clock_status_reason is changed only on the object handed back to the caller.
				clockInUserWithCardDAO.updateStatus(clockIn.getId(), clockIn.getClock_status(),
						clockIn.getConfirm_status(), clockIn.getError_reason(), "", "");
			}
		}
		return clockIns;
	}

	@Override
	public List<ClockInUserWithCard> getByUserIdAndDayOnNative(AttendanceQry attendanceQry) {

		return clockInUserWithCardDAO.findByUserIdAndDay(attendanceQry.getNetworkId(),
				attendanceQry.getUserId(), attendanceQry.getQryStartDay(), attendanceQry.getQryEndDay(),
				attendanceQry.getStatus(), attendanceQry.getProcessSort(), attendanceQry.getProcessStart(),
				attendanceQry.getProcessLimit());
	}

	@Override
	public long countByUserIdAndDay(AttendanceQry attendanceQry) {
		return clockInUserWithCardDAO.countByUserIdAndDay(attendanceQry.getNetworkId(), attendanceQry.getUserId(),
				attendanceQry.getQryStartDay(), attendanceQry.getQryEndDay(), attendanceQry.getStatus());
	}

	@Override
	public List<Map<String, Object>> getByUserIdsAndDay(AttendanceQry attendanceQry) {
		List<ClockInUserWithCard> clockIns = getByUserIdsAndDayOnNative(attendanceQry);

		return processRecords(clockIns, attendanceQry);
	}

	@Override
	public List<ClockInUserWithCard> getByUserIdsAndDayOnNative(AttendanceQry attendanceQry) {
		// With null or empty userIds no query runs and null is returned, not an empty list;
		// getByUserIdsAndDay then gets null back from processRecords.
		if (attendanceQry.getUserIds() != null && !attendanceQry.getUserIds().isEmpty()) {
			return clockInUserWithCardDAO.findByUserIdsAndDay(
					attendanceQry.getNetworkId(), attendanceQry.getUserIds(), attendanceQry.getQryStartDay(),
					attendanceQry.getQryEndDay(), attendanceQry.getStatus(), attendanceQry.getProcessSort(),
					attendanceQry.getProcessStart(), attendanceQry.getProcessLimit());
		}
		return null;

	}

	@Override
	public long countByUserIdsAndDay(AttendanceQry attendanceQry) {
		if (attendanceQry.getUserIds() != null && !attendanceQry.getUserIds().isEmpty()) {
			return clockInUserWithCardDAO.countByUserIdsAndDay(attendanceQry.getNetworkId(), attendanceQry.getUserIds(),
					attendanceQry.getQryStartDay(), attendanceQry.getQryEndDay(), attendanceQry.getStatus());
		}
		// The matching count for null or empty userIds is 0, without touching the DAO.
		return 0;
	}

	@Override
	public List<Map<String, Object>> getDeptAndDay(AttendanceQry attendanceQry) {

		List<ClockInUserWithCard> clockIns = getDeptAndDayOnNative(attendanceQry);
		return processRecords(clockIns, attendanceQry);
	}

	@Override
	public List<ClockInUserWithCard> getDeptAndDayOnNative(AttendanceQry attendanceQry) {

		return clockInUserWithCardDAO.findByDeptAndDay(attendanceQry.getNetworkId(),
				attendanceQry.getDeptLongPath(), attendanceQry.getQryStartDay(), attendanceQry.getQryEndDay(),
				attendanceQry.getStatus(), attendanceQry.getProcessSort(), attendanceQry.getProcessStart(),
				attendanceQry.getProcessLimit(), attendanceQry.getQueryUserId());
	}

	@Override
	public long countByDeptAndDay(AttendanceQry attendanceQry) {
		return clockInUserWithCardDAO.countByDeptAndDay(attendanceQry.getNetworkId(), attendanceQry.getDeptLongPath(),
				attendanceQry.getQryStartDay(), attendanceQry.getQryEndDay(), attendanceQry.getStatus(),
				attendanceQry.getQueryUserId());
	}

	@Override
	public List<Map<String, Object>> getByDeptFullPath(AttendanceQry attendanceQry) {

		List<ClockInUserWithCard> clockIns = getByDeptFullPathOnNative(attendanceQry);
		return processRecords(clockIns, attendanceQry);
	}

	@Override
	public List<ClockInUserWithCard> getByDeptFullPathOnNative(AttendanceQry attendanceQry) {

		// Unlike the other finders, this one passes getSort() instead of getProcessSort(), and the
		// DAO's argument order puts sort before paging and status after it.
		return clockInUserWithCardDAO.findByStartWithFullDeptPath(
				attendanceQry.getNetworkId(), attendanceQry.getDeptFullPath(), attendanceQry.getQryStartDay(),
				attendanceQry.getQryEndDay(), attendanceQry.getSort(), attendanceQry.getProcessStart(),
				attendanceQry.getProcessLimit(), attendanceQry.getStatus(), attendanceQry.getQueryUserId());
	}

	@Override
	public long countByDeptFullPath(AttendanceQry attendanceQry) {
		return clockInUserWithCardDAO.countByFullDeptPathAndDay(attendanceQry.getNetworkId(),
				attendanceQry.getDeptFullPath(), attendanceQry.getQryStartDay(), attendanceQry.getQryEndDay(),
				attendanceQry.getStatus(), attendanceQry.getQueryUserId());
	}

	/**
	 * Returns null for a null or empty input. Otherwise it sorts the list in place, then emits
	 * view maps from index getStart() onward until getLimit() rows are produced or the list ends.
	 */
	private List<Map<String, Object>> processRecords(List<ClockInUserWithCard> clockIns, AttendanceQry attendanceQry) {

		if (clockIns != null && !clockIns.isEmpty()) {

			String sort = attendanceQry.getSort();
			// A missing sort key falls back to "-day", newest day first.
			if (org.apache.cxf.common.util.StringUtils.isEmpty(sort)) {
				sort = "-day";
			}

			// MyComparator delegates each comparison to toCompare with this key, so the list
			// passed in is reordered for the caller as well.
			Collections.sort(clockIns, new MyComparator(sort));

			List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();

			// i is the absolute index into the sorted list, and j counts emitted rows against the
			// limit.
			int j = 0;
			if (attendanceQry.isExport()) {
				// For export, j starts at minus the list size, so the limit test cannot end the
				// loop before the list does. Example: with 25 records, start 0 and limit 10, all
				// 25 rows are emitted.
				j = -clockIns.size();
			}

			// Example: 25 records, start 20, limit 10 gives i from 20 to 24, which is five rows. A
			// start at or beyond the size yields an empty list, not null.
			for (int i = attendanceQry.getStart(); i < clockIns.size() && j < attendanceQry.getLimit(); i++, j++) {

				ClockInUserWithCard clockInUserWithCard = clockIns.get(i);
				Map<String, Object> view = generateKeyworkMonitorView(clockInUserWithCard);

				if (view != null) {
					// number is the 1-based position in the whole sorted list, so the rows above
					// are numbered 21 to 25, not 1 to 5.
					view.put("number", i + 1);
					details.add(view);
				}
			}

			return details;
		}

		return null;
	}

	/**
	 * Copies every readable bean property except "class" into a map. For clock_status,
	 * error_reason, confirm_status and the two source fields it adds a readable *_export label,
	 * and it builds combined startPosition and endPosition entries. A reflection failure on one
	 * property is logged and the rest are still copied; null is returned only for a null record.
	 */
	private Map<String, Object> generateKeyworkMonitorView(ClockInUserWithCard clockInUserWithCard) {

		Map<String, Object> view = new HashMap<String, Object>();

		if (clockInUserWithCard == null) {
			return null;
		}

		String startPositionName = "";
		String endPositionName = "";
		String startPositionNameDetail = "";
		String endPositionNameDetail = "";
		String photoIds = "";
		// Descriptors come from the class rather than the instance, so every record yields the
		// same set of keys.
		PropertyDescriptor[] propertyDescriptors = PropertyUtils.getPropertyDescriptors(ClockInUserWithCard.class);
		if (propertyDescriptors != null && propertyDescriptors.length > 0) {
			// 组装view属性
			for (int i = 0; i < propertyDescriptors.length; i++) {
				PropertyDescriptor descriptor = propertyDescriptors[i];
				if (descriptor != null) {
					String name = descriptor.getName();
					if (!"class".equals(name)) {
						try {
							Object value = PropertyUtils.getSimpleProperty(clockInUserWithCard, name);
							view.put(name, value);
							if (name.equals("clock_status")) {

								// The cast unboxes the property value as an Integer; a code with
								// no case simply gets no export key.
								int value_int = (int) value;

								switch (value_int) {

								case 1:
									view.put("clock_status_export", "正常");
									break;

								case 2:
									view.put("clock_status_export", "异常未反馈");
									break;

								case 3:
									view.put("clock_status_export", "异常反馈中");
									break;

								case 4:
									view.put("clock_status_export", "已确认");
									break;

								default:

									break;
								};

							}

							else if (name.equals("error_reason")) {
								int value_int = (int) value;
								switch (value_int) {
								case 1:
									view.put("error_reason_export", "出差");
									break;
								case 2:
									view.put("error_reason_export", "外勤");
									break;

								case 3:
									view.put("error_reason_export", "休假0.5天");
									break;
								case 4:
									view.put("error_reason_export", "经批准的在家办公");
									break;

								case 5:
									view.put("error_reason_export", "经批准的晚来");
									break;

								case 6:
									view.put("error_reason_export", "经批准的早走");
									break;
								case 7:
									view.put("error_reason_export", "忘记打卡");
									break;
								case 8:
									view.put("error_reason_export", "班车原因");
									break;

								case 9:
									view.put("error_reason_export", "迟到");
									break;
								case 10:
									view.put("error_reason_export", "早退");
									break;
								case 11:
									view.put("error_reason_export", "旷工");
									break;
								case 12:
									view.put("error_reason_export", "其他");
									break;
								case 13:
									view.put("error_reason_export", "休假1天");
									break;
								default:
									break;
								};
							} else if (name.equals("confirm_status")) {

								int value_int = (int) value;
								switch (value_int) {
								case 1:
									view.put("confirm_status_export", "迟到");
									break;
								case 2:
									view.put("confirm_status_export", "早退");
									break;

								case 3:
									view.put("confirm_status_export", "旷工半天");
									break;
								case 4:
									view.put("confirm_status_export", "旷工一天");
									break;

								case 5:
									view.put("confirm_status_export", "正常");
									break;

								case 6:
									view.put("confirm_status_export", "未确认");
									break;

								default:

									break;
								};
							} else if (name.equals("startWokrSource")) {

								// Source 2 is what the merge sets for times taken from
								// ExternalAttendance and gets the third-party label; every other
								// value, including the 1 set for app clock-ins, gets the mobile
								// label.
								int value_int = (int) value;
								switch (value_int) {
								case 2:
									view.put("startWokrSource_export", "第三方系统");
									break;

								default:
									view.put("startWokrSource_export", "移动端");
									break;
								};
							} else if (name.equals("endWorkSrouce")) {
								int value_int = (int) value;
								switch (value_int) {
								case 2:
									view.put("endWorkSrouce_export", "第三方系统");
									break;

								default:
									view.put("endWorkSrouce_export", "移动端");
									break;
								};
							}else if(name.equals("startPositionName")){
								// Position and photo values are captured during the loop so the
								// combined entries below can be built after all properties are
								// read.
								startPositionName = (String)value;
							}else if(name.equals("endPositionName")){
								endPositionName = (String)value;
							}else if(name.equals("startPositionNameDetail")){
								startPositionNameDetail = (String)value;
							}else if(name.equals("endPositionNameDetail")){
								endPositionNameDetail = (String)value;
							}else if(name.equals("photoIds")){
								photoIds = (String)value;
							}
						} catch (NoSuchMethodException e) {
							LOGGER.error(e.getMessage(), e);
						} catch (InvocationTargetException e) {
							LOGGER.error(e.getMessage(), e);
						} catch (IllegalAccessException e) {
							LOGGER.error(e.getMessage(), e);
						}
					}
				}
			}

		}
		// When a detail exists, the entry is the detail, a space, then the name. For example,
		// detail "Building 3" and name "East" give "Building 3 East"; otherwise it is the name
		// alone.
		if(!StringUtils.isEmpty(startPositionNameDetail)){
			view.put("startPosition", startPositionNameDetail + " " + startPositionName);
		}else{
			view.put("startPosition", startPositionName);
		}
		if(!StringUtils.isEmpty(endPositionNameDetail)){
			view.put("endPosition", endPositionNameDetail + " " + endPositionName);
		}else{
			view.put("endPosition", endPositionName);
		}
		// photoIds is written again after the loop with the value captured for it above.
		view.put("photoIds", photoIds);

		return view;
	}

	/**
	 *
	 * <pre>
	 *            update deptId by userId
	 * </pre>
	 *
	 * @param networkId
	 * @param userId
	 * @param deptId
	 * @return
	 */
	@Override
	public boolean updateDeptIdByUserId(String networkId, String userId, String deptId) {
		// Any exception from the DAO is logged and turned into a false result instead of being
		// rethrown.
		boolean opt = true;

		try {
			clockInUserWithCardDAO.updateDeptIdByUserId(networkId, userId, deptId);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			opt = false;
		}

		return opt;
	}

	/**
	 *
	 * <pre>
	 *            artificial merge attendance for internal userid
	 * </pre>
	 *
	 * @param networkId
	 * @param userId
	 * @param email
	 * @param day
	 * @param isAutomatic
	 * @return
	 */
	@Override
	public String artificialmMrgeAttendanceWithCard(String networkId, String email, String userId, Date day,
			boolean isAutomatic) {

		// A non-empty email is required even though the lookup tries userId first. The outcome is
		// reported through the returned strings, not through exceptions.
		if (StringUtils.isEmpty(email)) {
			return "param is not empty!";
		}

		// A missing network id falls back to the default network id constant in
		// AttendanceConstant.
		if (StringUtils.isEmpty(networkId)) {
			networkId = AttendanceConstant.KINGDEE_NETWORK_ID;
		}
		Attendance attendance = null;
		// Rules come from the first AttendanceSet listed for the network. With none, attendance
		// stays null, and the merge skips the break correction and the late and early checks.
		List<AttendanceSet> attendanceSets = attendanceSetService.getListByNetworkId(networkId);
		if (attendanceSets != null && !attendanceSets.isEmpty()) {
			attendance = attendanceSets.get(0).getAttendance();
		}

		User user = userService.findById(userId);
		// Email is used only when no user is found by id.
		if (user == null && !StringUtils.isEmpty(email)) {
			user = userService.findByEmail(email);
		}

		if (user != null) {
			// The merge runs under the found user's own id, so a user matched by email is merged
			// under that user's id.
			mergeAttendanceWithCard(networkId, user.getId(), day, attendance, isAutomatic);
			return "success";
		} else {
			return "user not find!";
		}
	}

	/**
	 *
	 * <pre>
	 *            artificial merge attendance
	 * </pre>
	 *
	 * @param networkId
	 * @param userId
	 * @param day
	 * @param attendance
	 * @param isAutomatic
	 */
	@Override
	public void mergeAttendanceWithCard(String networkId, String userId, Date day, Attendance attendance,
			boolean isAutomatic) {

		// The day is normalised by DateUtils.checkDay before any lookup, and that value is stored
		// on any new record.
		day = DateUtils.checkDay(day);

		// Connect external system
		UserExternalSysTem userExternalSysTem = this.userExternalSysTemService.getUserByInternalId(networkId, userId);
		ExternalAttendance externalAttendance = null;
		// Card data is looked up only when the user has an external record with an employee
		// number; otherwise the merge works from app data alone.
		if (null != userExternalSysTem && !StringUtils.isEmpty(userExternalSysTem.getEmployeeNumber())) {
			externalAttendance = externalAttendanceDAO.findByWorkNumberAndDay(networkId,
					userExternalSysTem.getEmployeeNumber(), day);
			LOGGER.info("mergeAttendanceWithCard user infor: userName=" + userExternalSysTem.getName()
					+ ", employeeNumber=" + userExternalSysTem.getEmployeeNumber());

		}

		ClockInUserWithCard clockInUserWithCard = null;

		// Automatic runs start from the previously merged record, which keeps its statuses and
		// sources. Manual runs build a new object from the plain app clock-in that copies only
		// times, positions and work length.
		if (isAutomatic) {
			// Find clock-in
			clockInUserWithCard = clockInUserWithCardDAO.findByUserIdAndDay(networkId, userId, day);
		} else {
			// Find clock-in
			ClockInUser clockInUser = clockInUserDAO.findByUserIdAndDay(networkId, userId, day);
			if (clockInUser != null) {
				clockInUserWithCard = new ClockInUserWithCard();
				clockInUserWithCard.setNetworkId(clockInUser.getNetworkId());
				clockInUserWithCard.setUserId(clockInUser.getUserId());
				clockInUserWithCard.setDay(clockInUser.getDay());
				clockInUserWithCard.setStartWork(clockInUser.getStartWork());
				clockInUserWithCard.setStartPositionName(clockInUser.getStartPositionName());
				clockInUserWithCard.setEndWork(clockInUser.getEndWork());
				clockInUserWithCard.setEndPositionName(clockInUser.getEndPositionName());
				clockInUserWithCard.setWorkLong(clockInUser.getWorkLong());

				// Source 1 marks app data and is set only for the ends that exist.
				if (clockInUserWithCard.getStartWork() != null) {
					clockInUserWithCard.setStartWokrSource(1);
				}
				if (clockInUserWithCard.getEndWork() != null) {
					clockInUserWithCard.setEndWorkSrouce(1);
				}

				// createTime is the app start time, which can be null when only an end was
				// clocked.
				clockInUserWithCard.setCreateTime(clockInUser.getStartWork());
			}

		}
		// 外部系统的打卡数据储存在ExternalAttendance中
		if (externalAttendance != null && clockInUserWithCard != null) {

			// Find end work time
			if (externalAttendance.getEndWork() != null) {

				// When both sides have an end, the later one wins. Example: app end 18:00 with
				// card end 18:30 gives 18:30 with source 2, while a card end of 17:30 leaves the
				// app end unchanged.
				if (clockInUserWithCard.getEndWork() != null) {
					if (externalAttendance.getEndWork().after(clockInUserWithCard.getEndWork())) {
						clockInUserWithCard.setEndWork(externalAttendance.getEndWork());
						clockInUserWithCard.setEndWorkSrouce(2);
						clockInUserWithCard.setError_reason(0);
						clockInUserWithCard.setError_desc("");
						setExternalAttendancePosition(networkId, externalAttendance, clockInUserWithCard, false);

					}
				} else if (clockInUserWithCard.getStartWork() != null
						&& externalAttendance.getEndWork().before(clockInUserWithCard.getStartWork())) {
					// endwork为空、startwork不为空，且导入的结束工作时间早于开始打卡时间时，把startwork赋值给endwork
					clockInUserWithCard.setEndWork(clockInUserWithCard.getStartWork());
					// With no app end and a card end earlier than the app start, the app start is
					// reused as the end, with its source and position, so no end is stored before
					// the start.
					clockInUserWithCard.setEndWorkSrouce(clockInUserWithCard.getStartWokrSource());
					clockInUserWithCard.setEndPositionName(clockInUserWithCard.getStartPositionName());
					clockInUserWithCard.setError_reason(0);
					clockInUserWithCard.setError_desc("");
				} else {
					// Reached with no app end when there is either no app start or a card end that
					// is not before it; the card end is taken.
					clockInUserWithCard.setEndWork(externalAttendance.getEndWork());
					clockInUserWithCard.setEndWorkSrouce(2);
					clockInUserWithCard.setError_reason(0);
					clockInUserWithCard.setError_desc("");
					setExternalAttendancePosition(networkId, externalAttendance, clockInUserWithCard, false);
				}

			} else {// 只有开始时间，没有结束时间，如果用户已经打卡过了，就与先前的时间做对比
				// When the card has only a start, that start can still become the end if it falls
				// after the existing app end. Example: app end 18:00 and card start 19:00 give end
				// 19:00.
				if (clockInUserWithCard.getEndWork() != null && externalAttendance.getStartWork().after(clockInUserWithCard.getEndWork())){
					clockInUserWithCard.setEndWork(externalAttendance.getStartWork());
					clockInUserWithCard.setEndWorkSrouce(2);
					clockInUserWithCard.setError_reason(0);
					clockInUserWithCard.setError_desc("");
					setExternalAttendancePosition(networkId, externalAttendance, clockInUserWithCard, false);
				}
			}
			// After the end logic, the earlier start wins. Example: app start 09:10 and card start
			// 08:55 give 08:55 with source 2. Every change taken from card data resets
			// error_reason to 0 and clears error_desc.
			if (externalAttendance.getStartWork() != null) {
				if (clockInUserWithCard.getStartWork() == null
						|| externalAttendance.getStartWork().before(clockInUserWithCard.getStartWork())) {
					clockInUserWithCard.setStartWork(externalAttendance.getStartWork());
					clockInUserWithCard.setStartWokrSource(2);

					clockInUserWithCard.setError_reason(0);
					clockInUserWithCard.setError_desc("");

					setExternalAttendancePosition(networkId, externalAttendance, clockInUserWithCard, true);
				}
			}

		} else if (externalAttendance != null && clockInUserWithCard == null) {

			// With card data only, a new record is built. Its createTime is the card start, or the
			// day itself when the card has no start.
			clockInUserWithCard = new ClockInUserWithCard();

			clockInUserWithCard.setDay(day);
			clockInUserWithCard.setNetworkId(networkId);
			clockInUserWithCard.setUserId(userId);

			if (externalAttendance.getStartWork() != null) {
				clockInUserWithCard.setStartWork(externalAttendance.getStartWork());
				clockInUserWithCard.setStartWokrSource(2);
				setExternalAttendancePosition(networkId, externalAttendance, clockInUserWithCard, true);
				clockInUserWithCard.setCreateTime(externalAttendance.getStartWork());
			} else {
				clockInUserWithCard.setCreateTime(day);
			}
			if (externalAttendance.getEndWork() != null) {
				clockInUserWithCard.setEndWork(externalAttendance.getEndWork());
				clockInUserWithCard.setEndWorkSrouce(2);
				setExternalAttendancePosition(networkId, externalAttendance, clockInUserWithCard, false);
			}

		} else if (externalAttendance == null && clockInUserWithCard == null) {

			// With no data at all, nothing is saved on a holiday. Otherwise an absence record is
			// prepared with status 2, confirm status 6 and reason 3.
			boolean isHoliday = calendarExceptionService.isHoliday(networkId, day);
			if (isHoliday) {
				return;
			}

			clockInUserWithCard = new ClockInUserWithCard();
			clockInUserWithCard.setDay(day);
			clockInUserWithCard.setNetworkId(networkId);
			clockInUserWithCard.setUserId(userId);
			clockInUserWithCard.setEnoughHours(false);

			int error_reason = clockInUserWithCard.getError_reason();
			if (error_reason == 0) {
				clockInUserWithCard.setClock_status(2);
			}
			int clock_status = clockInUserWithCard.getClock_status();
			if (clock_status != 4) {
				clockInUserWithCard.setConfirm_status(6);
			}
			LOGGER.info("异常反馈的原因 = " + error_reason + " ; " + "异常反馈状态 = " + clock_status);

			// Reason 3 is the same reason CalculationAttendance assigns when the hours are below
			// the threshold.
			clockInUserWithCard.setClock_status_reason(3);
			clockInUserWithCard.setCreateTime(day);
		}
		// The holiday check applies on every path. On a holiday the record is forced to status 1
		// and confirm status 5, and CalculationAttendance still computes hours but skips every
		// status check.
		boolean isHoliday = calendarExceptionService.isHoliday(networkId, day);
		if (isHoliday) {
			clockInUserWithCard.setClock_status(1);
			clockInUserWithCard.setConfirm_status(5);
		}
		// This must run after the times are merged, because it derives work length and status from
		// the final start and end.
		CalculationAttendance(clockInUserWithCard, attendance, isHoliday);

		// set department infor
		if (userExternalSysTem != null) {
			// Department, work number and name come only from the external record; without one,
			// the record keeps whatever values it already had.
			clockInUserWithCard.setDeptLongPath(userExternalSysTem.getFullOrganizationMD5());
			clockInUserWithCard.setDepartment(userExternalSysTem.getShortOrganization());
			clockInUserWithCard.setDeptFullPath(userExternalSysTem.getFullOrganization());

			clockInUserWithCard.setWorkNum(userExternalSysTem.getEmployeeNumber());

			clockInUserWithCard.setUserName(userExternalSysTem.getName());

			// The enterprise email from the external record's extension map is preferred, with the
			// user account's email as the fallback.
			String email = (String) userExternalSysTem.getExtension().get("enterpriseEmail");
			if (StringUtils.isEmpty(email)) {
				User user = userService.findById(userId);
				if (user != null) {
					email = user.getEmail();
				}
			}
			clockInUserWithCard.setEmail(email);
			

		}
		// A duplicate key is logged and swallowed. Any other exception reaches mergeAttendance,
		// which logs it for that user and leaves the user unmarked so a retry can pick it up.
		try {
			clockInUserWithCardDAO.save(clockInUserWithCard);
		} catch (DuplicateKeyException e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	/**
	 * Runs ClockSummaryService.summary with a fixed limit of 300. A failure is logged so that it
	 * does not fail the merge that called it.
	 */
	private void mergeSummary(String networkId, Attendance attendance, Date day) {

		int limitClock = 300;
		try {
			clockSummaryService.summary(networkId, limitClock, attendance, day);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	/**
	 *
	 * <pre>
	 *            artificial merge attendance
	 * </pre>
	 *
	 * @param networkId
	 * @param day
	 * @param isAutomatic
	 */
	@Override
	public void mergeAttendanceWithCard(String networkId, Date day, boolean isAutomatic) {

		// day must be non-null, because it is dereferenced here before anything else runs.
		LOGGER.info(
				"mergeAttendanceWithCard begin, networkId=" + networkId + ";day=" + day.toString() + ";isAutomatic="
						+ isAutomatic);

		if (StringUtils.isEmpty(networkId)) {
			networkId = AttendanceConstant.KINGDEE_NETWORK_ID;
		}
		Attendance attendance = null;
		List<AttendanceSet> attendanceSets = attendanceSetService.getListByNetworkId(networkId);
		if (attendanceSets != null && !attendanceSets.isEmpty()) {
			attendance = attendanceSets.get(0).getAttendance();
		}

		// The set is shared across attempts, so a retry processes only the users that were not
		// merged the first time.
		Set<String> userIdSet = new HashSet<>();

		int trytimes = 0;
		// At most two attempts are made, and both a false result and a thrown error use one up.
		// mergeSummary runs afterwards whatever the outcome.
		while (trytimes < 2) {
			try {
				boolean isSuccess = mergeAttendance(networkId, day, attendance, isAutomatic, userIdSet);
				if (!isSuccess) {
					++trytimes;
					continue;
				}
				break;
			} catch (Throwable e) {
				++trytimes;
				LOGGER.error("Process LOGGE failed, cause by " + e.getMessage(), e);
			}
		}

		mergeSummary(networkId, attendance, day);
		LOGGER.info("mergeAttendanceWithCard end");
	}

	/**
	 * Merges each active member of the network that is not yet in userIdSet and adds each success
	 * to the set. It returns true only when the active count is positive and equals the set's
	 * size. Example: with 100 active members and 98 successes it returns false, and the retry
	 * handles the remaining 2. With no active members it returns false, so both attempts run.
	 */
	private boolean mergeAttendance(String networkId, Date day, Attendance attendance, boolean isAutomatic,
			Set<String> userIdSet) {

		LOGGER.info("mergeAttendance begin");
		// The count and the id list come from separate calls; if membership changes between them,
		// the sizes can disagree and the result is false.
		long count = userNetworkService.countByNetworkIdAndStatus(networkId, MemberStatus.ACTIVE, false);
		if (count != 0) {

			List<String> userIds = userNetworkService.getUserIdNetworkByStatus(networkId, MemberStatus.ACTIVE.name(),
					false);
			if (userIds != null && !userIds.isEmpty()) {

				for (String userId : userIds) {
					if (userIdSet.contains(userId)) {
						continue;
					}

					try {
						mergeAttendanceWithCard(networkId, userId, day, attendance, isAutomatic);

						// A user is recorded only after its merge returns without an exception.
						userIdSet.add(userId);

					} catch (Exception e) {

						LOGGER.error("mergeAttendance:" + e.getMessage(), e);
					}
				}
			}
		}

		LOGGER.info("mergeAttendance end , count = " + count + " , userIds = " + userIdSet.size());
		if (count == userIdSet.size() && count > 0) {
			return true;
		}
		return false;

	}

	@Override
	public UserExternalSysTem fingByExternalUser(String networkId, String userId) {
		return this.userExternalSysTemService.getUserByInternalId(networkId, userId);
	}

	@Override
	public void confirmAttendanceResult(String id, int confirm_result, String confirm_desc) {
		// Confirmation sets status 4, stores confirm_result as the confirm status, resets the
		// error reason to 0, clears the error description and stores confirm_desc. An empty id
		// does nothing.
		if (!StringUtils.isEmpty(id)) {
			clockInUserWithCardDAO.updateStatus(id, 4, confirm_result, 0, "", confirm_desc);
		}
	}

	@Override
	public void updateError_Reason(String id, int error_reason, String error_desc) {
		// Feedback sets status 3 and confirm status 0, stores the error reason and description,
		// and clears the confirm description.
		if (!StringUtils.isEmpty(id)) {
			clockInUserWithCardDAO.updateStatus(id, 3, 0, error_reason, error_desc, "");
		}
	}

	/**
	 *
	 * <pre>
	 *            按照工作时长给出表情key
	 * </pre>
	 *
	 * @param networkId
	 * @param userId
	 * @return
	 */
	@Override
	public String getUserWorkLongKey(String networkId, String userId) {


		String workLongKey =  "";

		// Joda's minus(1) subtracts one millisecond from today's midnight, giving the last instant
		// of the previous day; that is the day looked up.
		DateMidnight dateTime = new DateTime().toDateMidnight().minus(1);
		ClockInUserWithCard clockInUserWithCard = clockInUserWithCardDAO.findByUserIdAndDay(networkId, userId, dateTime.toDate());

        if(clockInUserWithCard != null) {

            // A record with zero work length yields the empty key.
            if(clockInUserWithCard.getWorkLong() == 0f) {
                return workLongKey;
            }

			AttendanceSet attendanceSet = attendanceService.getByNetworkId(networkId);

			if(attendanceSet != null) {

				float worklongSet = attendanceSet.getAttendance().getWorkLong();

				// Bands lie 2 either side of the configured length S. With S 8: 6 or less gives
				// key 1, above 10 gives key 2, above 6 up to 8 gives key 3, above 8 up to 10 gives
				// key 4. A value of exactly 10 therefore falls in key 4.
				float befWorkLong = worklongSet  - 2;
				float afterWorkLong = worklongSet + 2;

				if(clockInUserWithCard.getWorkLong() <= befWorkLong){

					workLongKey = attendanceSet.getAttendance().getKeyLong_1();

				}else if(clockInUserWithCard.getWorkLong() > afterWorkLong){

					workLongKey = attendanceSet.getAttendance().getKeyLong_2();

				} else if(clockInUserWithCard.getWorkLong() <= worklongSet ){

					workLongKey = attendanceSet.getAttendance().getKeyLong_3();
				} else{

					workLongKey = attendanceSet.getAttendance().getKeyLong_4();
				}
			}
		}

		return workLongKey;
	}

	/**
	 *
	 * <pre>
	 *            按照上班时间给出表情key
	 * </pre>
	 *
	 * @param networkId
	 * @param userId
	 * @return
	 */
	@Override
	public String getUserWorkTimeKey(String networkId, String userId) {

		String workTimeKey =  "";

		// Uses the same previous-day lookup as the work-length key.
		DateMidnight dateTime = new DateTime().toDateMidnight().minus(1);
		ClockInUserWithCard clockInUserWithCard = clockInUserWithCardDAO.findByUserIdAndDay(networkId, userId, dateTime.toDate());

		if(clockInUserWithCard != null){

            if(clockInUserWithCard.getStartWork() == null){
                return workTimeKey;
            }

			AttendanceSet attendanceSet = attendanceService.getByNetworkId(networkId);

			if(attendanceSet != null) {
				
				// Bands lie 30 minutes either side of the configured start. With 09:00: up to
				// 08:30 gives key 1, after 09:30 gives key 2, after 08:30 up to 09:00 gives key 3,
				// after 09:00 up to 09:30 gives key 4.
				LocalTime beginTimeSet = DateUtils.calculateTime(attendanceSet.getAttendance().getStartWorkBegin());
				LocalTime BefTime = beginTimeSet.minusMinutes(30);
				LocalTime afterTime = beginTimeSet.plusMinutes(30);
				// The clock-in Date is read as a local time of day in the JVM default zone.
				LocalTime clockInTime = new LocalTime(clockInUserWithCard.getStartWork());

				if(clockInTime.compareTo(BefTime) <= 0){
					
					workTimeKey = attendanceSet.getAttendance().getKeyTime_1();

				}else if(clockInTime.compareTo(afterTime) > 0 ){
					
					workTimeKey = attendanceSet.getAttendance().getKeyTime_2();

				}else if(clockInTime.compareTo(beginTimeSet) <= 0)
				{
					workTimeKey = attendanceSet.getAttendance().getKeyTime_3();
				}else{
					
					workTimeKey = attendanceSet.getAttendance().getKeyTime_4();
				}
			}
		}

		return workTimeKey;
	}

	/**
	 * Copies the start or end position name from the card record, depending on the flag. An empty
	 * name is replaced by a fixed placeholder name when the base service's network check returns
	 * true, and by an empty string otherwise.
	 */
	private void setExternalAttendancePosition(String networkId, ExternalAttendance externalAttendance,
			ClockInUserWithCard clockInUserWithCard, boolean isStartPosition) {
		if (isStartPosition) {
			if (StringUtils.isEmpty(externalAttendance.getStartPositionName())) {
				boolean isKingdeeUser = KingdeeBaseService.isKingdeeUser(networkId);
				if (isKingdeeUser) {
					clockInUserWithCard.setStartPositionName("示例园区");
				} else {
					clockInUserWithCard.setStartPositionName("");
				}
			} else {
				clockInUserWithCard.setStartPositionName(externalAttendance.getStartPositionName());
			}
		} else {
			if (StringUtils.isEmpty(externalAttendance.getEndPositionName())) {
				boolean isKingdeeUser = KingdeeBaseService.isKingdeeUser(networkId);
				if (isKingdeeUser) {
					clockInUserWithCard.setEndPositionName("示例园区");
				} else {
					clockInUserWithCard.setEndPositionName("");
				}
			} else {
				clockInUserWithCard.setEndPositionName(externalAttendance.getEndPositionName());
			}

		}
	}

	/**
	 * When both start and end exist, it computes work length and subtracts the part that falls in
	 * the break window between startWorkEnd and endWorkBegin. Then, unless it is a holiday, it
	 * sets status from the hours threshold, the late check and the early-leave check, in that
	 * order. Each later check overwrites clock_status_reason.
	 */
	private void CalculationAttendance(ClockInUserWithCard clockInUserWithCard, Attendance attendance,
			boolean isHoliday) {

		// 计算工作时长
		if (clockInUserWithCard.getStartWork() != null && clockInUserWithCard.getEndWork() != null) {
			// DateUtils.workLong gives the raw length from start to end; the break correction
			// below is subtracted from it.
			float worklong = DateUtils.workLong(clockInUserWithCard.getStartWork().getTime(),
					clockInUserWithCard.getEndWork().getTime());

			float revisedWorklong = 0f;

			if (attendance != null) {

				boolean isEffectiveTime = DateUtils.isEffectiveTime(clockInUserWithCard.getEndWork(),
						attendance.getRange());

				LocalTime clockBeginTime = new LocalTime(clockInUserWithCard.getStartWork());
				LocalTime clockEndTime = new LocalTime(clockInUserWithCard.getEndWork());

				LocalTime startWorkEndTime = DateUtils.calculateTime(attendance.getStartWorkEnd());
				LocalTime endWorkBeginTime = DateUtils.calculateTime(attendance.getEndWorkBegin());

				// Example window 12:00 to 13:00. A clock from 09:00 to 12:30 with an effective end
				// loses 12:00 to 12:30. A clock from 09:00 to 18:00 loses the whole configured
				// midday rest. A clock from 09:00 to 11:30 loses nothing.
				if (clockBeginTime.compareTo(startWorkEndTime) < 0) {

					if (!(clockEndTime.compareTo(endWorkBeginTime) > 0 || !isEffectiveTime)) {

						if (clockEndTime.compareTo(startWorkEndTime) > 0) {
							revisedWorklong = DateUtils.workLong(startWorkEndTime.getMillisOfDay(),
									clockEndTime.getMillisOfDay());
						}

					} else {
						// This branch covers a start before the window with an end after
						// endWorkBegin, or an end that DateUtils.isEffectiveTime rejects for the
						// configured range; the full midday rest is subtracted.
						revisedWorklong = attendance.getMiddayRest();
					}

				} else if (clockBeginTime.compareTo(endWorkBeginTime) < 0) {

					if (clockEndTime.compareTo(endWorkBeginTime) > 0 || !isEffectiveTime) {
						// A start inside the window loses the span from the start to endWorkBegin
						// when the end is after endWorkBegin or not effective. Example: 12:30 to
						// 18:00 loses 30 minutes.
						revisedWorklong = DateUtils.workLong(clockBeginTime.getMillisOfDay(),
								endWorkBeginTime.getMillisOfDay());
					}
				}

			}

			// Without rules, nothing is subtracted. Work length is only rewritten when both times
			// exist; otherwise the record keeps its previous value.
			worklong -= revisedWorklong;

			clockInUserWithCard.setWorkLong(worklong);
		}

		// Holidays skip every status check below.
		if (!isHoliday) {

			// Enough hours set status 1, confirm status 5 and reason 0, but the late and early
			// checks below can still override them.
			if (clockInUserWithCard.getWorkLong() >= AttendanceConstant.EFFICIENT_WORK_LONG) {
				clockInUserWithCard.setEnoughHours(true);
				clockInUserWithCard.setClock_status(1);
				clockInUserWithCard.setConfirm_status(5);

				clockInUserWithCard.setClock_status_reason(0);

			} else {
				clockInUserWithCard.setEnoughHours(false);
				// Status moves to 2 only when no error reason is recorded, and confirm status
				// becomes 6 unless the record is already confirmed with status 4.
				int error_reason = clockInUserWithCard.getError_reason();
				if (error_reason == 0) {
					clockInUserWithCard.setClock_status(2);
				}
				int clock_status = clockInUserWithCard.getClock_status();
				if (clock_status != 4) {
					clockInUserWithCard.setConfirm_status(6);
				}
				LOGGER.info("异常反馈的原因 = " + error_reason + " ; " + "异常反馈状态 = " + clock_status);

				clockInUserWithCard.setClock_status_reason(3);
			}

			if (attendance != null) {

				// 迟到
				if (clockInUserWithCard.getStartWork() != null) {

					// 规定开始时间
					LocalTime startWorkBeginTime = DateUtils.calculateTime(attendance.getStartWorkBegin());

					// 规定开始时间 （允许迟到时间）
					LocalTime lateTime = startWorkBeginTime.plusMinutes(attendance.getLateTime()).plusMinutes(1);

					// 实际开始时间
					LocalTime clockBeginTime = new LocalTime(clockInUserWithCard.getStartWork());

					// Lateness starts one minute after the allowance. Example: start 09:00 with
					// lateTime 10 puts the limit at 09:11, so 09:10:59 is on time and 09:11:00 is
					// late.
					if (!clockBeginTime.isBefore(lateTime)) {
						// 迟到
						int error_reason = clockInUserWithCard.getError_reason();
						if (error_reason == 0) {
							clockInUserWithCard.setClock_status(2);
						}
						int clock_status = clockInUserWithCard.getClock_status();
						if (clock_status != 4) {
							clockInUserWithCard.setConfirm_status(6);
						}
						LOGGER.info("异常反馈的原因 = " + error_reason + " ; " + "异常反馈状态 = " + clock_status);

						// Reason 1 overwrites reason 0 or 3 set above.
						clockInUserWithCard.setClock_status_reason(1);
					}
				}

				// 早退
				if (clockInUserWithCard.getEndWork() != null) {

					boolean isEffectiveTime = DateUtils.isEffectiveTime(clockInUserWithCard.getEndWork(),
							attendance.getRange());

					// 规定结束时间
					LocalTime endWorkEndTime = DateUtils.calculateTime(attendance.getEndWorkEnd());

					// 规定提前结束时间（早退时间）
					LocalTime earlyLeaveTime = endWorkEndTime.minusMinutes(attendance.getEarlyLeaveTime());

					// 实际结束时间
					LocalTime clockEndTime = new LocalTime(clockInUserWithCard.getEndWork());

					// Early leave means ending before endWorkEnd minus earlyLeaveTime with an
					// effective end. Example: 18:00 minus 0 means 17:59 is early. Because this
					// runs last, a record that is both late and early ends with reason 2.
					if (clockEndTime.isBefore(earlyLeaveTime) && isEffectiveTime) {
						// 早退
						int error_reason = clockInUserWithCard.getError_reason();
						if (error_reason == 0) {
							clockInUserWithCard.setClock_status(2);
						}
						int clock_status = clockInUserWithCard.getClock_status();
						if (clock_status != 4) {
							clockInUserWithCard.setConfirm_status(6);
						}
						LOGGER.info("异常反馈的原因 = " + error_reason + " ; " + "异常反馈状态 = " + clock_status);

						clockInUserWithCard.setClock_status_reason(2);
					}
				}

			}
		}

	}

	@Override
	public List<ClockInUserWithCard> getByStartWithFullDeptName(String networkId, String deptFullPath,
			Date qryStartDay, Date qryEndDay , String sort ,int start ,int limit) {

		// The default sort is newest createTime first; status 0 and an empty query user id are
		// passed as fixed filters.
		if(StringUtils.isEmpty(sort)){
			sort = "-createTime";
		}

		return clockInUserWithCardDAO.findByStartWithFullDeptPath(networkId, deptFullPath, qryStartDay, qryEndDay ,sort ,start,
				limit ,0,"");
	}

	/**
	 * Compares two records by the named field, returning 0 for an unknown key. Nulls order before
	 * non-nulls when ascending, and after them when the sign is flipped for descending.
	 */
	private int toCompare(ClockInUserWithCard objectA, ClockInUserWithCard objectB ,String sort){

		boolean desc = false;
		// A key that contains "-" has its first character dropped and the order reversed, so
		// "-day" becomes "day" descending.
		if(sort.indexOf("-") != -1){
			sort = sort.substring(1);
			desc = true;
		}

		int resultCompare = 0;

		if("userName".equals(sort)){

			if(objectA.getUserNamePin() == null && objectB.getUserNamePin() == null){
				resultCompare = 0;
			}else if(objectA.getUserNamePin() == null && objectB.getUserNamePin() != null)
			{
				resultCompare = -1;
			}else if(objectA.getUserNamePin() != null && objectB.getUserNamePin() == null)
			{
				resultCompare = 1;
			}else{
				// Only the first element of each getHead() list is compared; records sharing that
				// element compare as equal.
				resultCompare = objectA.getUserNamePin().getHead().get(0).compareTo(objectB.getUserNamePin().getHead().get(0));
			}

		}else if("day".equals(sort)){

			if(objectA.getDay() == null && objectB.getDay() == null){
				resultCompare = 0;
			}else if(objectA.getDay() == null && objectB.getDay() != null)
			{
				resultCompare = -1;
			}else if(objectA.getDay() != null && objectB.getDay() == null)
			{
				resultCompare = 1;
			}else{
				resultCompare = objectA.getDay().compareTo(objectB.getDay());
			}

		}else if("startWork".equals(sort)){

			if(objectA.getStartWork() == null && objectB.getStartWork() == null){
				resultCompare = 0;
			}else if(objectA.getStartWork() == null && objectB.getStartWork() != null)
			{
				resultCompare = -1;
			}else if(objectA.getStartWork() != null && objectB.getStartWork() == null)
			{
				resultCompare = 1;
			}else{
				resultCompare = objectA.getStartWork().compareTo(objectB.getStartWork());
			}

		}else if("endWork".equals(sort)){

			if(objectA.getEndWork() == null && objectB.getEndWork() == null){
				resultCompare = 0;
			}else if(objectA.getEndWork() == null && objectB.getEndWork() != null)
			{
				resultCompare = -1;
			}else if(objectA.getEndWork() != null && objectB.getEndWork() == null)
			{
				resultCompare = 1;
			}else{
				resultCompare = objectA.getEndWork().compareTo(objectB.getEndWork());
			}

		}else if("clock_status".equals(sort)){

			resultCompare = Integer.valueOf(objectA.getClock_status()).compareTo(Integer.valueOf(objectB.getClock_status()));

		}else if("confirm_status".equals(sort)){

			resultCompare = Integer.valueOf(objectA.getConfirm_status()).compareTo(Integer.valueOf(objectB.getConfirm_status()));

		}else if("workLong".equals(sort)){

			resultCompare = Float.valueOf(objectA.getWorkLong()).compareTo(Float.valueOf(objectB.getWorkLong()));

		}else if("enoughHours".equals(sort)){

			resultCompare = Boolean.valueOf(objectA.isEnoughHours()).compareTo(Boolean.valueOf(objectB.isEnoughHours()));

		}else if("createTime".equals(sort)){

			if(objectA.getCreateTime() == null && objectB.getCreateTime() == null){
				resultCompare = 0;
			}else if(objectA.getCreateTime() == null && objectB.getCreateTime() != null)
			{
				resultCompare = -1;
			}else if(objectA.getCreateTime() != null && objectB.getCreateTime() == null)
			{
				resultCompare = 1;
			}else{
				resultCompare = objectA.getCreateTime().compareTo(objectB.getCreateTime());
			}

		}
		// An unknown key yields 0 for every pair, and because Collections.sort is stable, the
		// DAO's order is kept.
		if(desc) resultCompare = -resultCompare;

		return resultCompare;

	}

	/**
	 * A raw, non-static inner Comparator: it needs the enclosing service to reach toCompare, and
	 * it casts both arguments to ClockInUserWithCard.
	 */
	public class MyComparator implements Comparator{

		private String sort;

		public MyComparator(String sort) {
			this.sort = sort;
		}

		@Override
		public int compare(Object o1, Object o2) {

			return toCompare((ClockInUserWithCard)o1 , (ClockInUserWithCard)o2 , sort);
		}
	}

	@Override
	public List<ClockInUserWithCard> getByDeptFullPathOnNativeWithClock(AttendanceQry attendanceQry) {
		// This variant passes getSort() and the processing page but no status filter.
		return clockInUserWithCardDAO.findByStartWithFullDeptPathAndOneDayWithClock(
				attendanceQry.getNetworkId(), attendanceQry.getDeptFullPath(), attendanceQry.getQryStartDay(),
				attendanceQry.getQryEndDay(), attendanceQry.getSort(), attendanceQry.getProcessStart(),
				attendanceQry.getProcessLimit(), attendanceQry.getQueryUserId());
	}

	@Override
	public List<ClockInUserWithCard> getClockInUserWithCardList(ClockInQry clockInQry) {
		// Filtering is left entirely to the DAO's criteria query.
		return clockInUserWithCardDAO.findByCriteria(clockInQry);
	}

	@Override
	public void updateReportStatus(ClockInQry clockInQry) {
		// Updates report status for every record matching the criteria in a single DAO call.
		clockInUserWithCardDAO.updateReportStatusByCriteria(clockInQry);
		
	}
}
