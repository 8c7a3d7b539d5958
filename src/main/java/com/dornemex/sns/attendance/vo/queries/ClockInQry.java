/*
 * Criteria for clock-in queries that turn inherited begin/end date strings into full date-time
 * text and Date values. getEndDate defaults a blank end to midnight of the current day, and
 * getBeginDate defaults a blank begin by passing that end value to a DateUtils helper. getFrom and
 * getTo parse those strings with DateUtils.currentDateTimePattern and cache the result in from and
 * to. getLimit replaces an unset limit of 0 with 1000.
 */
package com.dornemex.sns.attendance.vo.queries;

import com.dornemex.sns.attendance.utils.DateUtils;

import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * @description 补打卡查询条件
 *
 */
public class ClockInQry extends BaseCriteria {

	private static final Logger LOGGER = LoggerFactory.getLogger(ClockInQry.class);

	/**
	 * 网络id
	 */
	private String networkId;

	/**
	 * 分组id
	 */
	private String groupId;

	/**
	 * 用户id
	 */
	private String userId;

	/**
	 * 用户姓名
	 */
	private String userName;

	/**
	 * 手机号码
	 */
	private String mobilePhone;

	/**
	 * 邮箱
	 */
	private String email;

	/**
	 * 员工工号
	 */
	private String workNum;

	private String clockStatus;

	private String errorReason;

	private String update_clockStatus;

	private String update_errorReason;

	private String attendanceLabel;

	/**
	 * Last parsed boundary: getFrom and getTo overwrite these, so a value given to setFrom or
	 * setTo survives only while the matching date string is blank or fails to parse.
	 */
	private Date from;

	private Date to;


	public String getUpdate_clockStatus() {
		return update_clockStatus;
	}

	public void setUpdate_clockStatus(String update_clockStatus) {
		this.update_clockStatus = update_clockStatus;
	}

	public String getUpdate_errorReason() {
		return update_errorReason;
	}

	public void setUpdate_errorReason(String update_errorReason) {
		this.update_errorReason = update_errorReason;
	}

	public String getClockStatus() {
		return clockStatus;
	}

	public void setClockStatus(String clockStatus) {
		this.clockStatus = clockStatus;
	}

	public String getErrorReason() {
		return errorReason;
	}

	public void setErrorReason(String errorReason) {
		this.errorReason = errorReason;
	}

	public String getNetworkId() {
		return networkId;
	}

	public void setNetworkId(String networkId) {
		this.networkId = networkId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}


	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}


	public String getAttendanceLabel() {
		return attendanceLabel;
	}

	public void setAttendanceLabel(String attendanceLabel) {
		this.attendanceLabel = attendanceLabel;
	}

	public String getWorkNum() {
		return workNum;
	}

	public void setWorkNum(String workNum) {
		this.workNum = workNum;
	}

	/**
	 * A parse failure is only logged, and the previously cached from is returned, which may be
	 * null.
	 */
	public Date getFrom() {
		try {
			String bDate = getBeginDate();
			if (!StringUtils.isBlank(bDate)) {
				from = DateUtils.parse(bDate, DateUtils.currentDateTimePattern);
			}
		} catch (Exception e) {
			LOGGER.error("ClockInQry获取开始时间" + e);
		}

		return from;
	}

	public void setFrom(Date from) {
		this.from = from;
	}

	/**
	 * Only ParseException is caught because getEndDate, unlike getBeginDate, declares no checked
	 * exception; on failure the old to is returned.
	 */
	public Date getTo() {
		String eDate = getEndDate();
		if (!StringUtils.isBlank(eDate)) {
			try {
				to = DateUtils.parse(eDate, DateUtils.currentDateTimePattern);
			} catch (ParseException e) {
				LOGGER.error("ClockInQry获取结束时间" + e);
			}
		}
		return to;
	}

	public void setTo(Date to) {
		this.to = to;
	}

	/**
	 * Calls getEndDate even when beginDate is present, but uses its result only to derive a
	 * default for a blank beginDate.
	 */
	@Override
	public String getBeginDate() throws Exception {
		String beginDate = this.beginDate;
		String endDate = this.getEndDate();

		if (StringUtils.isBlank(beginDate)) {
			beginDate = DateUtils.getMonthFirstDayByCurrentDate(endDate);
		} else {
			// A 10-character value (after StringUtils.replaceBlank) is taken as a bare day and
			// gets " 00:00:00" appended, so it matches currentDateTimePattern in getFrom.
			if (com.dornemex.sns.attendance.utils.StringUtils.replaceBlank(beginDate).length() == 10) {
				beginDate = beginDate + " 00:00:00";
			}
		}

		return beginDate;
	}

	/**
	 * 获取查询签到结束时间
	 * 
	 * @return
	 */
	@Override
	public String getEndDate() {
		// The inherited endDate field is never changed; defaults and suffixes apply only to the
		// returned copy.
		String endDate = this.endDate;
		if (StringUtils.isBlank(endDate)) {
			// A blank end becomes today formatted with defaultDatePattern plus " 00:00:00", the
			// start of the current day.
			endDate = DateUtils.format(new Date(), DateUtils.defaultDatePattern);
			StringBuffer str = new StringBuffer().append(endDate).append(" 00:00:00");
			endDate = str.toString();
		} else {
			if (com.dornemex.sns.attendance.utils.StringUtils.replaceBlank(endDate).length() == 10) {
				endDate = endDate + " 00:00:00";
			}
		}

		return endDate;
	}

	/**
	 * 0 counts as unset and is replaced by 1000; the write-back means later reads see 1000, while
	 * any other value, including a negative one, is returned unchanged.
	 */
	@Override
	public int getLimit() {
		if (limit == 0)
			limit = 1000;
		return limit;
	}

}
