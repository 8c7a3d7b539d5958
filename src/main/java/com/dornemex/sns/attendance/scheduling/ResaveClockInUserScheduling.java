/*
 * Scheduled job in two phases run in fixed order. First it replays ClockIn objects serialized to a
 * file, saving each one, sending a report message for saved ones flagged to send, recording
 * unsaved ones older than a day as failures and writing the rest back. Then it retries failed
 * clock-in-user records from yesterday's window, deleting those that succeed and updating the rest
 * with an error message.
 */
package com.dornemex.sns.attendance.scheduling;

import com.ibm.icu.util.Calendar;
import com.dornemex.sns.attendance.configure.AttendanceConfigures;
import com.dornemex.sns.attendance.dao.ClockInDAO;
import com.dornemex.sns.attendance.dao.ClockInFailedDAO;
import com.dornemex.sns.attendance.domains.AttendanceSet;
import com.dornemex.sns.attendance.domains.ClockIn;
import com.dornemex.sns.attendance.domains.ClockInFailed;
import com.dornemex.sns.attendance.domains.ClockInMQAnalyse;
import com.dornemex.sns.attendance.domains.ClockInUserFailed;
import com.dornemex.sns.attendance.message.AttendanceMessageSender;
import com.dornemex.sns.attendance.service.ClockInMQAnaylseService;
import com.dornemex.sns.attendance.service.ClockInService;
import com.dornemex.sns.attendance.service.ClockInUserFailedService;
import com.dornemex.sns.attendance.utils.SerializableUtils;
import com.dornemex.sns.attendance.vo.AttendanceVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ResaveClockInUserScheduling {

	private static final Logger LOGGER = LoggerFactory.getLogger(ResaveClockInUserScheduling.class);

	@Autowired
	private ClockInUserFailedService clockInUserFailedService;
	@Autowired
	private ClockInService clockInService;
	@Autowired
	private ClockInDAO clockInDAO;
	@Autowired
	private AttendanceConfigures attendanceConfigures;
	@Autowired
	private ClockInFailedDAO clockInFailedDAO;
	@Autowired
	private AttendanceMessageSender attendanceMessageSender;
	@Autowired
	private ClockInMQAnaylseService clockInMQAnaylseService;

	public void execute() {
		// The file phase runs first, so clock-ins restored from disk are saved before failed user
		// records are retried.
		readObj(attendanceConfigures.getFileName());

		ClockInUserFailed clockInUserFailed = new ClockInUserFailed();
		getTimeInterval(clockInUserFailed);
		resaveFailedClockInUser(clockInUserFailed);
	}

	/**
	 * Changes are gathered in two lists and applied after the loop, so an exception escaping the
	 * loop body, such as from clockInDAO.save, skips both the deletes and the updates.
	 */
	private void resaveFailedClockInUser(ClockInUserFailed clockInUserFailed) {
		try {
			List<ClockInUserFailed> updateRecords = new ArrayList<ClockInUserFailed>();
			List<ClockInUserFailed> deleteRecords = new ArrayList<ClockInUserFailed>();
			List<ClockInUserFailed> failedRecords = clockInUserFailedService.findFailedRecords(clockInUserFailed);
			ClockIn clockIn = null;
			AttendanceSet attend = null;
			Boolean hasPosition = false;

			for (ClockInUserFailed record : failedRecords) {
				try {
					clockIn = clockInService.getClockIn(record.getClockInId());
				} catch (Exception e) {
					clockIn = null;
					LOGGER.error("attendance ******** ResaveClockInUserScheduling *** execute", e);
				}
				// A lookup exception is treated the same as a missing clock-in: the record is kept
				// with an error message.
				if (clockIn == null) {
					record.setErrorMessage("未找到对应的打卡流水");
					updateRecords.add(record);
					continue;
				}
				attend = record.getAttendanceSet();
				hasPosition = record.getHasPosition();
				// Records without an attendance set or attendance are neither deleted nor updated,
				// so they remain for the next run.
				if (attend != null && attend.getAttendance() != null) {
					try {
						clockInService.saveClockInUser(clockIn, attend, attend.getNum(), hasPosition.booleanValue());
						deleteRecords.add(record);
					} catch (NullPointerException e) {
						// A NullPointerException counts as done and the record is deleted, unlike
						// other exceptions, which keep it with their message.
						deleteRecords.add(record);
					} catch (Exception e) {
						record.setErrorMessage(e.getMessage());
						updateRecords.add(record);
					}
				}
				
				// The clock-in is saved again for every record that got this far, whether or not
				// the user save worked.
				clockInDAO.save(clockIn);
			}
			if (!deleteRecords.isEmpty()) {
				clockInUserFailedService.deleteFailedRecords(deleteRecords);
			}
			if (!updateRecords.isEmpty()) {
				clockInUserFailedService.updateFailedRecords(updateRecords);
			}
		} catch (Exception e) {
			LOGGER.error("attendance ******** ResaveClockInUserScheduling *** execute", e);
		}
	}

	/**
	 * Sets the window to one full day: end is today's 00:00:00, re-parsed from the formatted date,
	 * and begin is one day earlier; a run at 09:30 gives yesterday 00:00 to today 00:00.
	 */
	private void getTimeInterval(ClockInUserFailed clockInUserFailed) {
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		String dateStr = df.format(date); // new Date()为获取当前系统时间

		df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");// 设置日期格式

		Date endDate = null;
		try {
			endDate = df.parse(dateStr + " 00:00:00");
		} catch (ParseException e) {
			LOGGER.error("attendance ******** ResaveClockInUserScheduling *** getTimeInterval", e.getMessage());
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(endDate);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		Date beginDate = cal.getTime();
		clockInUserFailed.setBeginDate(beginDate);
		clockInUserFailed.setEndDate(endDate);

	}

	/**
	 * Reads every ClockIn serialized in the file, then deletes the file and writes back only the
	 * recent ones that have no id.
	 */
	private void readObj(String fileName) {
		List<ClockIn> fails = new ArrayList<ClockIn>();
		List<ClockIn> resaves = new ArrayList<ClockIn>();
		FileInputStream fin = null;
		ObjectInputStream in = null;
		try {
			fin = new FileInputStream(fileName);
			in = new ObjectInputStream(fin);

			ClockIn clockIn;

			AttendanceVO attendanceVO = null;
			AttendanceSet as = null;
			// The loop ends when the underlying file stream reports no bytes left.
			while (fin.available() > 0) {
				clockIn = (ClockIn) in.readObject();
				clockInDAO.save(clockIn);
				// The id is read after the save call, and its presence chooses between sending a
				// message and the age check.
				if(!StringUtils.isBlank(clockIn.getId())){
					attendanceVO = new AttendanceVO();
					attendanceVO.setClockInId(clockIn.getId());
					attendanceVO.setNetworkId(clockIn.getNetworkId());
					attendanceVO.setUserId(clockIn.getUserId());
					 as = clockIn.getAttendanceSet();
					 if(as!=null){
						 attendanceVO.setAttendanceSetId(as.getId());
					 }
					 // Only flagged clock-ins produce a report message and an analyse record
					 // marked as coming from disk.
					 if(clockIn.getSendMsg()){
						 try {
							 attendanceMessageSender.send(attendanceVO);							
								ClockInMQAnalyse cAnalyse = new ClockInMQAnalyse(clockIn);
								cAnalyse.setFromDisk(true);
								clockInMQAnaylseService.save(cAnalyse);
						} catch (Exception e) {
							// send swallows its own errors, so this catch mainly covers creating
							// or saving the analyse record; the loop continues either way.
							LOGGER.error("发送报表消息失败********", e);
						}
						 
					 }
					
				}else{
					
					// 超过一天仍未保存成功的记为失败，其余重新写回文件
					Calendar cal = Calendar.getInstance();
					cal.setTime(new Date());
					cal.add(Calendar.DATE, -1);
					// The cutoff is 24 hours before now, not midnight: a clock-in 25 hours old
					// becomes a failure, one 23 hours old is written back.
					if(clockIn.getClockInTime().before(cal.getTime())){
						fails.add(clockIn);
					}else{
						resaves.add(clockIn);
					}
						
				}
			}
			// Streams are closed before deletion; the outer finally closes them again.
			fin.close();
			in.close();
			if (!fails.isEmpty()) {
				for (ClockIn c : fails) {
					saveFailedClockIn(c);
				}
			}

			boolean flag = false;
			try {
				// If deletion throws or returns false it is tried once more; entries are written
				// back only when the file was deleted, otherwise the old file stays with all its
				// entries.
				flag = new File(fileName).delete();
			} catch (Exception e) {
				LOGGER.error("attendance ******** ResaveClockInUserScheduling *** readObj", e.getMessage());
			} finally {
				if (!flag) {
					flag = new File(fileName).delete();
				}
				if (!resaves.isEmpty() && flag) {
					for (ClockIn c : resaves) {
						SerializableUtils.writeObj(c, fileName);
					}
				}
			}
		} catch (FileNotFoundException e) {
			// A missing file is only logged, and execute goes on to the failed-record phase.
			LOGGER.error("attendance ******** ResaveClockInUserScheduling *** readObj", e.getMessage());
		} catch (IOException e) {
			LOGGER.error("attendance ******** ResaveClockInUserScheduling *** readObj", e.getMessage());
		} catch (ClassNotFoundException e) {
			LOGGER.error("attendance ******** ResaveClockInUserScheduling *** readObj", e.getMessage());
		} finally {
			try {
				if (fin != null) {
					fin.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				LOGGER.error("attendance ******** ResaveClockInUserScheduling *** readObj", e.getMessage());
			}
		}
	}

	/**
	 * Copies the identity and contact fields into a new failure row stamped with the current time
	 * and a fixed message saying saving after deserialization failed.
	 */
	private void saveFailedClockIn(ClockIn clockIn) {
		ClockInFailed clockInFailed = new ClockInFailed();
		clockInFailed.setCreateTime(new Date());
		clockInFailed.setDeviceEntity(clockIn.getDeviceEntity());
		clockInFailed.setEmail(clockIn.getEmail());
		clockInFailed.setErrorMsg("反序列化保存失败");
		clockInFailed.setMobilePhone(clockIn.getMobilePhone());
		clockInFailed.setNetworkId(clockIn.getNetworkId());
		clockInFailed.setUserId(clockIn.getUserId());
		clockInFailed.setUserName(clockIn.getUserName());
		clockInFailedDAO.save(clockInFailed);
	}

}
