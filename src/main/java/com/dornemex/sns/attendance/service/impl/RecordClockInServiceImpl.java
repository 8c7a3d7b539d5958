/*
 * Records an employee's clock-in, choosing a path by the type of the attached device. Photo
 * clock-ins are accepted outright and reported to managers, WiFi clock-ins are matched to an
 * attendance set by network and BSSID, and session clock-ins are returned untouched. All others
 * are matched by distance against the positions of the sets found through the user's departments.
 * Each path that saves first calls setUserInfo on the record, then passes it with the chosen set
 * or null to saveClockInAndSendMsg. Except on the session path, the outcome is reported through
 * the status on the same ClockIn that is returned.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.sns.attendance.configure.AttendanceConfigures;
import com.dornemex.sns.attendance.dao.AttendanceSetDAO;
import com.dornemex.sns.attendance.domains.AttendanceSet;
import com.dornemex.sns.attendance.domains.ClockIn;
import com.dornemex.sns.attendance.domains.DeviceEntity;
import com.dornemex.sns.attendance.domains.Position;
import com.dornemex.sns.attendance.service.ClockInService;
import com.dornemex.sns.attendance.service.OpenOrgService;
import com.dornemex.sns.attendance.service.RecordClockInService;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.joda.time.LocalTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * Spring service whose four collaborators are field-injected and shared by all calls, so it keeps
 * no per-request state of its own.
 */
@Service
public class RecordClockInServiceImpl implements RecordClockInService {
	private static final Logger LOGGER = LoggerFactory.getLogger(RecordClockInServiceImpl.class);
	@Autowired
	private ClockInService clockInService;
	@Autowired
	private AttendanceSetDAO attendDAO;
	@Autowired
	private AttendanceConfigures attendanceConfigures;
	@Autowired
	private OpenOrgService openOrgService;
	/**
	 * A null device falls through to the distance-based path, as does any type other than photo,
	 * auto or session, including manual.
	 */
	@Override
	public ClockIn recordClockIn(ClockIn clockIn) {
		DeviceEntity dev = clockIn.getDeviceEntity();
		if (dev != null && "photo".equals(dev.getType())) {
			return recordClockInByPhoto(clockIn);
		} else if (dev != null && "auto".equals(dev.getType())) {
			return recordClockInByWiFi(clockIn, dev);
		} else if (dev != null && "session".equals(dev.getType())) {
			// Session clock-ins are neither enriched nor saved; the caller gets back its own
			// object.
			return clockIn;
		}
		return recordClockInByConvention(clockIn);
	}
	
	// 针对拍照签到处理
	private ClockIn recordClockInByPhoto(ClockIn clockIn) {
		// The record is saved with no attendance set and marked success whatever position it
		// carries, before managers are notified.
		clockInService.setUserInfo(clockIn);
		// 是否有效签到
		clockIn.setStatus("success");
		clockInService.saveClockInAndSendMsg(clockIn, null);
		// 拍照之后给上级领导以通知
		notifyManager(clockIn);
		return clockIn;
	}
	
	// 针对wifi自动签到处理
	private ClockIn recordClockInByWiFi(ClockIn clockIn, DeviceEntity dev) {
		// Only the first set returned for the network and BSSID is used; when none match, the
		// record gets status not_attendanceset_wifi and is not saved.
		String bssid = dev.getBssid();
		String networkId = clockIn.getNetworkId();
		AttendanceSet attend = null;
		clockInService.setUserInfo(clockIn); // 设置当前签到工作组信息
		List<AttendanceSet> attends = attendDAO.findByNetworkIdAndWifi(networkId, bssid, 0);
		LOGGER.info("***********networkId:" + networkId + ", bssid:" + bssid);
		
		if (!attends.isEmpty()) {
			attend = attends.get(0);
			Position pos = attend.getPosition();
			// The position's alias wins over its plain name when the alias is not blank.
			String positionName = pos.getAlias();
			if(StringUtils.isBlank(positionName)) {
				positionName = pos.getPositionName();
			}
			clockIn.setClockInPositionName(positionName);
			LOGGER.info("before change position detail : "
					+ clockIn.getClockInPositionNameDetail());
			// A detail already supplied by the client is kept; the position's address only fills a
			// blank one.
			if (StringUtils.isBlank(clockIn.getClockInPositionNameDetail()) 
					&& StringUtils.isNotBlank(pos.getAddress())) {
				clockIn.setClockInPositionNameDetail(pos.getAddress());
				LOGGER.info("after change position detail : "
						+ clockIn.getClockInPositionNameDetail() + ", address : " + pos.getAddress());
			}
			// Label 0 marks that a configured set with a matched location was applied, as on the
			// distance path.
			clockIn.setAttendanceLabel("0");
			clockIn.setSendMsg(true);
			
			clockIn.setStatus("success");
			clockInService.saveClockInAndSendMsg(clockIn, attend); // 保存实时签到信息,追加对应工作组的UserId
			
			
		} else {
			clockIn.setStatus("not_attendanceset_wifi");
		}
		return clockIn;
	}
	
	/**
	 * Resolves the user's department ids, split on "!", and returns the sets of the first
	 * department in that order that has any; returns null when no id string comes back or no
	 * department has a set.
	 */
	private List<AttendanceSet> getDeptAttSet(ClockIn clockIn) {
		String deptIdStr = openOrgService.getDeptLongIdByNetworkIdAndUserId(clockIn.getNetworkId(), clockIn.getUserId()); 
		List<AttendanceSet> attends = null;
		if (StringUtils.isEmpty(deptIdStr)) {
			return null;
		} else {
			String[] deptIds = deptIdStr.split("!");
			for (String deptId : deptIds) {
				attends = attendDAO.findByNetworkIdAndDept(clockIn.getNetworkId(), deptId); // 根据组织机构信息获取对应工作组
				// 获取员工对应的工作组信息
				if (attends != null && !attends.isEmpty()) {
					return attends;
				}
			}
			return null;
		}
	}
	
	/*
	 * 针对应用签到，移动端签到，新版本签到，手动签到，默认处理 
	 * 1：针对所有的签到的记录都是实时的 
	 * 2：定位信息可能为空的也可能为有效
	 * 3：内容可能为空也可能不为的
	 */
	private ClockIn recordClockInByConvention(ClockIn clockIn) {
		// Starts with label 1 and sending enabled; both change only through the matching below.
		boolean isSendMessage = true;
		AttendanceSet usedAttend = null; // 针对当前签到所采用的工作组
		boolean isEffectivePosition = false;
		boolean isSetPosition = false;
		DeviceEntity dev = clockIn.getDeviceEntity();
		boolean isManualDevice = dev != null && "manual".equals(dev.getType());
		clockInService.setUserInfo(clockIn); // 设置当前签到工作组信息
		List<AttendanceSet> attends = getDeptAttSet(clockIn);
		
		clockIn.setAttendanceLabel("1");
		if (attends != null && !attends.isEmpty()) {
			for (AttendanceSet attend : attends) {
				// Sets without a position take no part in matching; isSetPosition records whether
				// any set had one.
				if (attend.getPosition() == null) {
					continue;
				} else {
					isSetPosition = true;
				}
				Boolean isInRange = getDistance(attend.getPosition().getOffset(), 
						attend.getPosition().getLat(), attend.getPosition().getLng(),
						clockIn.getClockInlat(), clockIn.getClockInlng());
				// The first set in range wins, so the order from getDeptAttSet decides between
				// overlapping positions.
				if (isInRange) {
					isEffectivePosition = true;
					Position pos = attend.getPosition();
					String positionName = pos.getAlias();
					if(StringUtils.isBlank(positionName)) {
						positionName = pos.getPositionName();
					}
					clockIn.setClockInPositionName(positionName);
					LOGGER.info("before change position detail : "
							+ clockIn.getClockInPositionNameDetail());
					if (StringUtils.isBlank(clockIn.getClockInPositionNameDetail()) 
							&& StringUtils.isNotBlank(pos.getAddress())) {
						clockIn.setClockInPositionNameDetail(pos.getAddress());
						LOGGER.info("after change position detail : "
								+ clockIn.getClockInPositionNameDetail() + ", address : " + pos.getAddress());
					}
					// The client's coordinates are replaced by the configured point of the matched
					// position.
					clockIn.setClockInlat(attend.getPosition().getLat());
					clockIn.setClockInlng(attend.getPosition().getLng());
					// 此标记用于是否采用的是默认工作组信息
					clockIn.setAttendanceLabel("0");
					usedAttend = attend;
					break;// 找到则立即退出循环
				}
			}
			// When no set has a position, the first set is used and the clock-in can still
			// succeed: two sets without positions plus an uploaded position name give usedAttend =
			// first set, status success and a sent message.
			if (!isSetPosition) { // 说明用户所在的工作组都没有进行位置设置，则选择第一个工作组进行默认展示
				usedAttend = attends.get(0); // 采用一个默认的工作组
			} else if (isSetPosition && usedAttend == null) {
				clockIn.setStatus("error_position"); // 说明用户所在工作组都设置了位置信息，但是依然没找到对应位置，因此有错误签到
				isSendMessage = false;
				
			}
		} else {
			// With no set at all, messages are off; the record is still saved below with this
			// status if the client sent a position name.
			clockIn.setStatus("no_error_position");
			isSendMessage = false;
		}
		
		// Without a position name, from a match or from the client, the call ends unsaved; only a
		// manual device with no set gets no_attendanceset.
		if (StringUtils.isEmpty(clockIn.getClockInPositionName())) {
			if (isManualDevice && (attends == null || attends.isEmpty())) {
				clockIn.setStatus("no_attendanceset"); // 即无权限签到
			} else {
				clockIn.setStatus("no_upload_positionname");
			}
			return clockIn;
		}
		
		if (usedAttend != null || isSetPosition) {
			// 工作组设置了位置信息，但是当前签到没有对上位置信息
			if (isSetPosition && !isEffectivePosition) { 
				clockIn.setStatus("error_position");
				clockIn.setErrorMsg(clockIn.getAddress());
				// 待发到移动端分享的内容
				LocalTime clockTime = new LocalTime(clockIn.getClockInTime());
				clockIn.setMbShare(MessageFormat.format("#移动考勤#{0}，我在{1}签到。", clockTime.toString("HH:mm"), clockIn.getAddress()));
			} else {
				clockIn.setStatus("success");
			}
		}
		
		clockIn.setSendMsg(isSendMessage);
		// 保存实时签到信息,追加对应工作组的UserId
		clockInService.saveClockInAndSendMsg(clockIn, usedAttend);
		return clockIn;
	}
	
	/**
	 * 角度转换成弧度
	 */
	private double rad(double degree) {
		return degree * Math.PI / 180.0;
	}

	/**
	 * 比较的两个点自己的坐标之间的关系
	 * 
	 * @param offset
	 *            允许的范围（米）
	 * @param clockInLat
	 *            原点纬度
	 * @param clockInLng
	 *            原点经度
	 * @param lon
	 *            目标点纬度
	 * @param lan
	 *            目标点经度
	 * @return 是否在位置点符合范围内
	 */
	private Boolean getDistance(double offset, double clockInLat,
			double clockInLng, double lon, double lan) {
		// Haversine distance between the configured point (second and third arguments) and the
		// clock-in point (fourth and fifth), on a 6378.137 km sphere, rounded to four decimals of
		// a kilometre, then converted to metres and compared inclusively with offset. Points 0.001
		// degrees of latitude apart give 0.1113 km, so 111.3 m: an offset of 100 fails and 150
		// passes.
		double radLat1 = rad(clockInLat);
		double radLat2 = rad(lon);
		double a = radLat1 - radLat2;
		double b = rad(clockInLng) - rad(lan);
		double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		distance = distance * 6378.137; // 地球半径
		distance = Math.round(distance * 10000) / 10000.0;
		distance = distance * 1000;
		return offset >= distance;
	}
	
	/**
	 * Returns quietly with no user name. The text names the user, the HH:mm time and the position
	 * name, and links to the photo view under the configured base URL, adding photoId only when
	 * present.
	 */
	@Async
	private void notifyManager(ClockIn clockIn) {
		String userName = clockIn.getUserName();
		if(StringUtils.isEmpty(userName)) {
			return;
		}
		String networkId = clockIn.getNetworkId();
		
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		// Fallback shown when formatting the clock-in time throws.
		String time = "9:00";
		try {
			time = sdf.format(clockIn.getClockInTime());
		} catch (Exception e1) {
			LOGGER.error("**********RecordClockInByPhotoServiceImpl****notifyManager****", e1);
		}
		String addr = clockIn.getClockInPositionName();
		
		String text = "由于暂时无法定位，您的同事###刚刚通过拍照进行了签到，请知悉！\n\n";
		text = text.replace("###", userName);
		text += "签到时间：" + time + "\n";
		text += "签到地点：" + addr + "\n\n";
		text += "点击查看图片                                >";
		String url = attendanceConfigures.getKd_kdweibo_http();
		url += "/lightapp/rest/att/showPhoto";
		if(StringUtils.isNotEmpty(clockIn.getPhotoId())) {
			url += "?photoId=" + clockIn.getPhotoId();
		}
		
		String oIds = clockIn.getManagerOId();
		// Manager ids are comma-separated; blank entries are dropped, and no notification goes out
		// when the id string is empty.
		if (StringUtils.isNotEmpty(oIds)) {
			List<String> userIds = new ArrayList<>();
			String[] oids = oIds.split(",");
			for (String oid : oids) {
				if(StringUtils.isNotBlank(oid))
					userIds.add(oid);
			}
			clockInService.notifyEmpsAfterSetWifi4AttendSet(networkId, userIds, text, "0", url,"拍照签到通知");
		}
		
	}
}
