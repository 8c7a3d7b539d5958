/*
 * Manages attendance settings for a network, and optionally for one department within it. Reads go
 * through AttendanceSetDAO, and the single-record lookups fold several stored rows into one record
 * that carries a list of positions. Saves stamp the current time and the operator id.
 * saveOrUpdateAttendanceset takes the update path when an id is given: it loads the stored set and
 * merges wifi entries, position and late/early limits into it. Without an id it inserts, unless a
 * matching set already exists. Each department-scoped method mirrors its network-wide twin, adding
 * deptId to the lookups and writes.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.sns.attendance.constants.AttendanceConstant;
import com.dornemex.sns.attendance.dao.AttendanceSetDAO;
import com.dornemex.sns.attendance.dao.CustomAttendSetDAO;
import com.dornemex.sns.attendance.domains.Attendance;
import com.dornemex.sns.attendance.domains.AttendanceSet;
import com.dornemex.sns.attendance.domains.Position;
import com.dornemex.sns.attendance.domains.WifiEntity;
import com.dornemex.sns.attendance.service.AttendanceSetService;
import com.dornemex.sns.attendance.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.joda.time.LocalTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttendanceSetServiceImpl implements AttendanceSetService{

	@Autowired
	private AttendanceSetDAO attendDAO;
	
	/**
	 * customAttendSetDAO is touched only by delAttendance, so that entries keyed by attendance-set
	 * ids are removed together with the sets.
	 */
	@Autowired
	private CustomAttendSetDAO customAttendSetDAO;
	
	/**
	 * Returns null when nothing matches. Otherwise the first row becomes the result and every
	 * row's non-null position is collected onto it; for rows A, B (no position) and C, the result
	 * is A with positions [A's, C's].
	 */
	@Override
	public AttendanceSet getByNetworkId(String networkId) {
		AttendanceSet attend = null;
		List<AttendanceSet> attends = this.attendDAO.findByNetworkId(networkId);
		
		if(attends == null || attends.isEmpty()) {
			return attend;
		}
		
		List<Position> positions = new ArrayList<Position>();
		attend = attends.get(0);
		for(AttendanceSet attendSet : attends) {
			Position position = attendSet.getPosition();
			if(position == null) {
				continue;
			}
			// The position's id is overwritten with its owning row's id, so each position in the
			// merged list can be traced back to its own stored set.
			position.setId(attendSet.getId());
			positions.add(position);
		}
		attend.setPositions(positions);
		
		return attend;
	}

	/**
	 * Same merge as the network-wide version, limited to rows of the given department.
	 */
	@Override
	public AttendanceSet getByNetworkId(String networkId, String deptId) {
		AttendanceSet attend = null;
		List<AttendanceSet> attends = this.attendDAO.findByNetworkIdAndDept(networkId, deptId);
		
		if(attends == null || attends.isEmpty()) {
			return attend;
		}
		
		List<Position> positions = new ArrayList<Position>();
		attend = attends.get(0);
		for(AttendanceSet attendSet : attends) {
			Position position = attendSet.getPosition();
			if(position == null) {
				continue;
			}
			position.setId(attendSet.getId());
			positions.add(position);
		}
		attend.setPositions(positions);
		
		return attend;
	}
	

	@Override
	public List<AttendanceSet> getListByNetworkId(String networkId) {
		return this.attendDAO.findByNetworkId(networkId);
	}
	
	@Override
	public List<AttendanceSet> getListByNetworkId(String networkId,String deptId) {
		return this.attendDAO.findByNetworkIdAndDept(networkId, deptId);
	}
	

	/**
	 * Each element is stamped with the current time as createTime and the caller as operator, then
	 * saved one at a time; a null or empty list does nothing.
	 */
	@Override
	public void updateAttendance(String networkId, String userId, List<AttendanceSet> newAttends) {
		if(newAttends == null || newAttends.isEmpty()) {
			return;
		}
		for(AttendanceSet newAttend : newAttends) {
			newAttend.setCreateTime(new Date());
			newAttend.setOperateUserId(userId);
			this.attendDAO.save(newAttend);
		}
	}

	

	/**
	 * Stored sets are removed first, then the custom entries tied to the same ids.
	 */
	@Override
	public void delAttendance(List<String> ids) {
		this.attendDAO.delByIds(ids);
		this.customAttendSetDAO.deleteByAttendSets(ids);
	}

	@Override
	public void delByNetworkId(String networkId) {
		List<String> ids = new ArrayList<String>();
		// The ids of every set returned for the network are gathered, then deleted through
		// delAttendance so the custom entries go too.
		List<AttendanceSet> result = this.getListByNetworkId(networkId);
		for(AttendanceSet attend : result) {
			ids.add(attend.getId());
		}
		this.delAttendance(ids);
	}

	/**
	 * Fills derived fields of the given Attendance in place and returns the same object.
	 */
	@Override
	public Attendance extraAttendance(Attendance attendance) {
		LocalTime startWorkEndTime = DateUtils.calculateTime(attendance.getStartWorkEnd());
		LocalTime endWorkBeginTime = DateUtils.calculateTime(attendance.getEndWorkBegin());
		
		float middayRest = DateUtils.workLong(startWorkEndTime.getMillisOfDay(), endWorkBeginTime.getMillisOfDay());
		attendance.setMiddayRest(middayRest);
		
		LocalTime startWorkBeginTime = DateUtils.calculateTime(attendance.getStartWorkBegin());
		LocalTime endWorkEndTime = DateUtils.calculateTime(attendance.getEndWorkEnd());
		float workLong = DateUtils.workLong(startWorkBeginTime.getMillisOfDay(), endWorkEndTime.getMillisOfDay());
		// The gap between the morning end and the afternoon begin is subtracted from the full
		// span, so workLong is the total span minus the midday rest.
		workLong -= middayRest;// 减去午休时间
		attendance.setWorkLong(workLong);
		
		// Joda LocalTime arithmetic wraps at midnight, so a start of 00:10 gives 23:40 here.
		LocalTime BefTime = startWorkBeginTime.minusMinutes(30);
		LocalTime afterTime = startWorkBeginTime.plusMinutes(30);
		
		// For a start of 09:00: "08:30 前", "09:30 后", "08:30 - 09:00" and "09:00 - 09:30".
		String keyTime_1 = BefTime.toString("HH:mm") + " 前";
		String keyTime_2 = afterTime.toString("HH:mm") + " 后";
		String keyTime_3 = BefTime.toString("HH:mm") + " - " + startWorkBeginTime.toString("HH:mm");
		String keyTime_4 = startWorkBeginTime.toString("HH:mm") + " - " + afterTime.toString("HH:mm");
		
		attendance.setKeyTime_1(keyTime_1);
		attendance.setKeyTime_2(keyTime_2);
		attendance.setKeyTime_3(keyTime_3);
		attendance.setKeyTime_4(keyTime_4);
		
		// The length bands sit 2 units either side of workLong; for workLong 8.0 they read "<
		// 6.0", "> 10.0", "6.0 - 8.0" and "8.0 - 10.0".
		float befWorkLong = workLong - 2;
		float afterWorkLong = workLong + 2;
		String keyLong_1 = "< " + (String.valueOf(befWorkLong));
		String keyLong_2 = "> " + String.valueOf(afterWorkLong);
		String keyLong_3 = String.valueOf(befWorkLong) + " - " + String.valueOf(workLong);
		String keyLong_4 = String.valueOf(workLong) + " - " + String.valueOf(afterWorkLong);
		
		attendance.setKeyLong_1(keyLong_1);
		attendance.setKeyLong_2(keyLong_2);
		attendance.setKeyLong_3(keyLong_3);
		attendance.setKeyLong_4(keyLong_4);
		
		// Range is the start time minus two hours, so 09:00 gives "07:00".
		attendance.setRange(startWorkBeginTime.minusHours(2).toString("HH:mm"));
		
		return attendance;
	}

	/**
	 * The paging and count methods below pass their arguments straight to the DAO.
	 */
	@Override
	public List<AttendanceSet> listAttendanceByNetworkId(String networkId, int start, int limit) {
		return this.attendDAO.findByNetworkIdWithPage(networkId, start, limit);
	}
	
	@Override
	public List<AttendanceSet> listAttendanceByNetworkIdAndDeptId(String networkId,String deptId, int start, int limit) {
		return this.attendDAO.findByNetworkIdWithPageAndDept(networkId, deptId, start, limit);
	}

	@Override
	public Integer countAttendanceSetsByNetworkId(String networkId) {
		return this.attendDAO.countAttendanceSetsByNetworkId(networkId);
	}
	
	@Override
	public Integer countAttendanceSetsByNetworkIdAndDept(String networkId,String deptId) {
		return this.attendDAO.countAttendanceSetsByNetworkIdAndDept(networkId,deptId);
	}

	/**
	 * Returns false for a null set or a blank userId, and when the save throws; the exception is
	 * printed, not rethrown.
	 */
	@Override
	public boolean updateAttendanceset(String userId, AttendanceSet newAttend) {
		Boolean flag = false;
		if(newAttend == null || StringUtils.isBlank(userId)) {
			return flag;
		}
		
		newAttend.setUpdateTime(new Date());
		newAttend.setOperateUserId(userId);
		try {
			this.attendDAO.save(newAttend);
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return flag;
	}

	/**
	 * Result codes: 0 for invalid input or a failed save, 1 when saved, 2 when a matching set
	 * already exists (nothing saved), and 3 when the stored set cannot be loaded.
	 */
	@Override
	public Integer saveOrUpdateAttendanceset(String attendSetId, String userId, AttendanceSet newAttend) {
		Integer flag = 0;
		if(newAttend == null || StringUtils.isBlank(userId)) {
			return flag;
		}
		AttendanceSet oldSet = null;
		
		if(StringUtils.isNotBlank(attendSetId)) {
			// 更新操作
			try {
				// If find throws, the lookup is retried once after a two-second pause; a second
				// failure returns 3.
				oldSet = this.attendDAO.find(attendSetId);
			} catch (Exception e) {
				try {
					Thread.sleep(2000);
					oldSet = this.attendDAO.find(attendSetId);
				} catch (Exception e1) {
					return 3;// 数据不存在
				}
			}
			// Only networkId, num and attendanceMBShare are copied directly. Wifi, position and
			// attendance are merged by the helpers, and all other stored fields keep their values.
			oldSet.setUpdateTime(new Date());
			oldSet.setOperateUserId(userId);
			oldSet.setNetworkId(newAttend.getNetworkId());
			oldSet.setNum(newAttend.getNum());
			oldSet.setAttendanceMBShare(newAttend.getAttendanceMBShare());
			
			// 进行wifi信息的设置
			this.setWifiInfo(oldSet, newAttend);
			
			this.setPositionAndAttendance(oldSet, newAttend);
		} else {
			// 添加操作
			Position pos = newAttend.getPosition();
			List<AttendanceSet> existsAttendSet = null;
			// With an address, a match means the same network, position name and address; without
			// one, it means a set of that network with no position.
			if(pos != null && StringUtils.isNotBlank(pos.getAddress())) {
				existsAttendSet = this.attendDAO.findByNetworkIdAndGeo(newAttend.getNetworkId(), pos.getPositionName(), pos.getAddress());
			} else {
				existsAttendSet = this.attendDAO.findByNetworkIdWithNoPostion(newAttend.getNetworkId());
			}
			if(existsAttendSet != null && !existsAttendSet.isEmpty()) {
				// With three matches, indexes 1 and 2 are deleted and index 0 is kept; newAttend
				// itself is not saved.
				List<AttendanceSet> delList = existsAttendSet.subList(1, existsAttendSet.size());
				for(AttendanceSet attend : delList) {
					this.attendDAO.delete(attend.getId());
				}
				return 2;
			}
			newAttend.setCreateTime(new Date());
			newAttend.setCreateUserId(userId);
			// Fills default late and early-leave limits before the new set is saved.
			judgeLateAndEarlyTime(newAttend);
			oldSet = newAttend;
		}
		
		try {
			this.attendDAO.save(oldSet);
			flag = 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return flag;
	}
	
	
	/**
	 * Same flow and result codes as the version above, except that deptId is written on both
	 * update and insert, and the duplicate lookups are limited to that department.
	 */
	@Override
	public Integer saveOrUpdateAttendanceset(String attendSetId, String userId,String deptId, AttendanceSet newAttend) {
		Integer flag = 0;
		if(newAttend == null || StringUtils.isBlank(userId)) {
			return flag;
		}
		AttendanceSet oldSet = null;
		
		if(StringUtils.isNotBlank(attendSetId)) {
			// 更新操作
			try {
				oldSet = this.attendDAO.find(attendSetId);
			} catch (Exception e) {
				try {
					Thread.sleep(2000);
					oldSet = this.attendDAO.find(attendSetId);
				} catch (Exception e1) {
					return 3;// 数据不存在
				}
			}
			oldSet.setUpdateTime(new Date());
			oldSet.setOperateUserId(userId);
			oldSet.setDeptId(deptId);
			oldSet.setNetworkId(newAttend.getNetworkId());
			oldSet.setNum(newAttend.getNum());
			oldSet.setAttendanceMBShare(newAttend.getAttendanceMBShare());
			// 进行wifi信息的设置
			this.setWifiInfo(oldSet, newAttend);
			this.setPositionAndAttendance(oldSet, newAttend);
		} else {
			// 添加操作
			Position pos = newAttend.getPosition();
			List<AttendanceSet> existsAttendSet = null;
			if(pos != null && StringUtils.isNotBlank(pos.getAddress())) {
				existsAttendSet = this.attendDAO.findByNetworkIdAndGeoAndDept(newAttend.getNetworkId(), deptId, pos.getPositionName(), pos.getAddress());
			} else {
				existsAttendSet = this.attendDAO.findByNetworkIdWithNoPostionAndDept(newAttend.getNetworkId(),deptId);
			}
			if(existsAttendSet != null && !existsAttendSet.isEmpty()) {
				List<AttendanceSet> delList = existsAttendSet.subList(1, existsAttendSet.size());
				for(AttendanceSet attend : delList) {
					this.attendDAO.delete(attend.getId());
				}
				return 2;
			}
			newAttend.setCreateTime(new Date());
			newAttend.setCreateUserId(userId);
			newAttend.setDeptId(deptId);
			judgeLateAndEarlyTime(newAttend);
			oldSet = newAttend;
		}
		
		try {
			this.attendDAO.save(oldSet);
			flag = 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return flag;
	}
	
	/**
	 *  迟到和早退时间都未设置(-1)时，默认设为15
	 * @param newAttend
	 */
	private void judgeLateAndEarlyTime(AttendanceSet newAttend) {
		Attendance attend = newAttend.getAttendance();
		// -1 marks an unset limit. Defaults apply only when both limits are -1; if just one is -1,
		// both stay as given.
		if(attend.getLateTime() == -1 && attend.getEarlyLeaveTime() == -1){
			attend.setLateTime(AttendanceConstant.LATE);
			attend.setEarlyLeaveTime(AttendanceConstant.EARLY_LEAVE);
		}
	}

	/**
	 * The position is replaced unless the old one has a non-blank alias and the new one has the
	 * same name and address with a null alias. Then the old position, and its alias, is kept.
	 */
	private void setPositionAndAttendance(AttendanceSet oldSet, AttendanceSet newAttend) {
		boolean updatePos = true;
		Position newPos = newAttend.getPosition();
		Position oldPos = oldSet.getPosition();
		
		if(oldPos != null && newPos != null && StringUtils.isNotBlank(oldPos.getAlias())) {
			String positionName = newPos.getPositionName();
			String address = newPos.getAddress();
			if(positionName.equals(oldPos.getPositionName()) && address.equals(oldPos.getAddress()) && newPos.getAlias() == null) {
				updatePos = false;
			} 
		} 
		if(updatePos) {
			oldSet.setPosition(newPos);
		}
		
		Attendance newAttendance = newAttend.getAttendance();
		
		Attendance oldAttendance = oldSet.getAttendance();
		int lateTime = oldAttendance.getLateTime();
		int earlyLeaveTime = oldAttendance.getEarlyLeaveTime();
		
		// When both incoming limits are -1, the stored late and early-leave values are carried
		// over before the new Attendance replaces the old one.
		if(newAttendance.getLateTime() == -1 && newAttendance.getEarlyLeaveTime() == -1){
			newAttendance.setEarlyLeaveTime(earlyLeaveTime);
			newAttendance.setLateTime(lateTime);
		}
		
		oldSet.setAttendance(newAttendance);
	}
	
	/**
	 * If the stored list is null, the incoming list is adopted. If the incoming list is null, the
	 * stored list is left as it is.
	 */
	private void setWifiInfo(AttendanceSet oldSet, AttendanceSet newAttend) {
		List<WifiEntity> wifis = oldSet.getWifis();
		List<WifiEntity> changedWifis = newAttend.getWifis();
		if(wifis == null) {
			oldSet.setWifis(changedWifis);
		}
		if(wifis == null || changedWifis == null) {
			return;
		}
		// Entries equal to incoming ones (by WifiEntity.equals) are removed and the incoming
		// versions appended, so updated entries move to the end of the list and the rest keep
		// their order.
		wifis.removeAll(changedWifis);
		wifis.addAll(changedWifis);
	}

	@Override
	public Integer isWiFiClockInAvaliable(String networkId) {
		Integer flag = 0;
		List<AttendanceSet> wifiAttends = this.attendDAO.findWiFiAtttendByNetworkId(networkId,0);
		if(wifiAttends != null && !wifiAttends.isEmpty()) {
			flag = 2;
		} else {
			List<AttendanceSet> result = this.attendDAO.findByNetworkId(networkId);
			if(result != null && !result.isEmpty()) {
				flag = 1;
			}
		}
		return flag;
	}
	
	@Override
	public Integer isWiFiClockInAvaliable(String networkId,String deptId) {
		Integer flag = 0;
		List<AttendanceSet> wifiAttends = this.attendDAO.findWiFiAtttendByNetworkIdAndDept(networkId,deptId,0);
		if(wifiAttends != null && !wifiAttends.isEmpty()) {
			flag = 2;
		} else {
			List<AttendanceSet> result = this.attendDAO.findByNetworkIdAndDept(networkId,deptId);
			if(result != null && !result.isEmpty()) {
				flag = 1;
			}
		}
		return flag;
	}

	@Override
	public AttendanceSet findAttendanceSetById(String id) {
		return this.attendDAO.find(id);
	}

	@Override
	public List<AttendanceSet> findAttendanceSetByDeptId(String deptId) {
		return this.attendDAO.findByDeptId(deptId);
	}

}
