/*
 * Post-processes a stored clock-in: it reloads the ClockIn and its AttendanceSet by the ids in an
 * AttendanceVO, screens automatic WiFi clock-ins against the set's position, then saves the user's
 * attendance status and passes the record to recordDaiClockIn. The distance screen is a haversine
 * calculation in getDistance. A failure anywhere on the public path is stored through
 * saveFailedClockIn instead of propagating. Private helpers keep a per-address field clock-in
 * counter with the network's admin ids, fetched over HTTP from the notify host, and post a notice
 * for users found in xscMessageCache.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.cbos.common.utils.HttpUtil;
import com.dornemex.sns.attendance.configure.AttendanceConfigures;
import com.dornemex.sns.attendance.dao.ClockInDAO;
import com.dornemex.sns.attendance.dao.ClockInUserFailedDAO;
import com.dornemex.sns.attendance.domains.AttendanceSet;
import com.dornemex.sns.attendance.domains.ClockIn;
import com.dornemex.sns.attendance.domains.DeviceEntity;
import com.dornemex.sns.attendance.domains.EAdministrator;
import com.dornemex.sns.attendance.domains.FieldClockInLog;
import com.dornemex.sns.attendance.service.AfterClockInService;
import com.dornemex.sns.attendance.service.AttendanceSetService;
import com.dornemex.sns.attendance.service.ClockInService;
import com.dornemex.sns.attendance.service.EAdministratorService;
import com.dornemex.sns.attendance.service.FieldClockInLogService;
import com.dornemex.sns.attendance.utils.HttpClientUtils;
import com.dornemex.sns.attendance.vo.AttendanceVO;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("afterClockInService")
public class AfterClockInServiceImpl implements AfterClockInService {

    private static final Logger LOGGER = LoggerFactory.getLogger(AfterClockInServiceImpl.class);

    @Autowired
    private ClockInService clockInService;

    @Autowired
    private ClockInDAO clockInDAO;

    @Autowired
    private EAdministratorService eAdministratorService;

    @Autowired
    private ClockInUserFailedDAO clockInUserFailedDAO;

    @Autowired
    private FieldClockInLogService fieldClockInLogService;

    @Autowired
    private AttendanceConfigures attendanceConfigures;

    @Autowired
    private AttendanceSetService attendanceSetService;

    @Autowired
    private XSCMessageCache xscMessageCache;

    /**
     * Blank ids leave clockIn or attend null, and a null clockIn makes the call a no-op. The steps
     * run in a fixed order: WiFi screening, then the status save, then recordDaiClockIn. A
     * rejected WiFi clock-in is saved with its label and never reaches the other two steps.
     */
    @Override
    public void saveClockInUser(AttendanceVO attendanceVO) {
        String clockInId = attendanceVO.getClockInId();

        String attendSetId = attendanceVO.getAttendanceSetId();
        ClockIn clockIn = null;
        AttendanceSet attend = null;
        try {
            if (!StringUtils.isBlank(clockInId)) {
                // 获取数据库中已打卡记录
                clockIn = clockInService.getClockIn(clockInId);
            }
            if (!StringUtils.isBlank(attendSetId)) {
                // 获取该打卡所属考勤组的考勤设置
                attend = attendanceSetService.findAttendanceSetById(attendSetId);
            }
            if (clockIn != null) {
                DeviceEntity dev = clockIn.getDeviceEntity();
                // Screening runs only for devices of type "auto" whose attendance set has a
                // position; any other clock-in goes straight to the status save with its reported
                // coordinates.
                boolean isWifiAuto = dev != null && "auto".equals(dev.getType()) && attend != null && attend.getPosition() != null;
                if (isWifiAuto) {
                    // Compares the set's allowed offset in metres with the distance from the set
                    // position to the reported point; see getDistance for a worked example.
                    Boolean isWithinOffset = getDistance(attend.getPosition().getOffset(), attend.getPosition().getLat(),
                            attend.getPosition().getLng(), clockIn.getClockInlat(), clockIn.getClockInlng());
                    if (!isWithinOffset) {//距离比较远,认为作弊
                        // Label "1" marks the record as suspect, and returning here skips both the
                        // status save and recordDaiClockIn.
                        clockIn.setAttendanceLabel("1");
                        clockIn.setErrorMsg("WiFi打卡地址偏移过大,疑为作弊打卡!");
                        clockInDAO.save(clockIn);
                        return;
                    } else {
                        //将考勤设置中的打卡点的经纬度赋值给打卡记录
                        clockIn.setAttendanceLabel("0");
                        // Accepted auto clock-ins take the set's configured point in place of the
                        // reported coordinates.
                        clockIn.setClockInlat(attend.getPosition().getLat());
                        clockIn.setClockInlng(attend.getPosition().getLng());
                    }
                }
                saveClockInUser(clockIn, attend);
                // This still runs when the helper saved nothing because attend or its attendance
                // was null.
                clockInService.recordDaiClockIn(clockIn);
            }
        } catch (Exception e) {
            // 如果存储产生异常,则存入打卡失败的表中
            clockInService.saveFailedClockIn(clockIn, e.getMessage());
            LOGGER.error("saveClockInUser", e);
        }
    }

    /**
     * Acts only when the set and its attendance both exist. It passes attend.getNum() and whether
     * the set has a position, and writes the ClockIn only after clockInService.saveClockInUser has
     * returned.
     */
    private void saveClockInUser(ClockIn clockIn, AttendanceSet attend) {
        if (null != clockIn && attend != null && attend.getAttendance() != null) {
            Boolean flag = (attend.getPosition() != null);
            //增加考勤状态
            try {
                clockInService.saveClockInUser(clockIn, attend, attend.getNum(), flag);
                //更新打卡信息
                clockInDAO.save(clockIn);
            } catch (Exception e) {
                LOGGER.error("update clockIn Info or save  clockInUser  failed: ", e);
                // Rethrowing lets the public saveClockInUser catch the exception and record the
                // clock-in as failed.
                throw e;
            }
        }
    }

    /**
     * Counts clock-ins per address within a network, then refreshes the network's administrator
     * ids. Nothing happens when networkId or the position name is blank, or when the
     * recommendation switch is anything but "on"; a missing set or a blank switch counts as "on".
     */
    private void saveFieldClockInLog(ClockIn clockIn, AttendanceSet attend) {
        String networkId = clockIn.getNetworkId();
        String clockInAddress = clockIn.getClockInPositionName();
        double clockInBasiclat = clockIn.getClockInBasiclat();
        double clockInBasiclng = clockIn.getClockInBasiclng();
        double clockInlat = clockIn.getClockInlat();
        double clockInlng = clockIn.getClockInlng();
        String recomSwitch = "";
        int fieldPersonnelNum = 1;
        Date createTime = new Date();

        if (attend != null) {
            recomSwitch = attend.getRecomSwitch();
        }
        if (StringUtils.isBlank(recomSwitch)) {
            recomSwitch = "on";
        }

        if (!StringUtils.isBlank(networkId) && !StringUtils.isBlank(clockInAddress)) {
            if (recomSwitch.equals("on")) {
                FieldClockInLog fieldClockInLog = new FieldClockInLog();
                try {
                    fieldClockInLog = fieldClockInLogService.getFieldClockInLogByCriteria(networkId, clockInAddress);
                    if (fieldClockInLog != null) {
                        // An existing entry for the same network and address is incremented, so a
                        // stored count of 3 becomes 4; a new entry starts at 1 with the current
                        // time and both coordinate pairs.
                        fieldPersonnelNum = fieldClockInLog.getFieldPersonnelNum() + 1;
                        fieldClockInLog.setFieldPersonnelNum(fieldPersonnelNum);
                    } else {
                        fieldClockInLog = new FieldClockInLog(networkId, clockInAddress, clockInlng, clockInlat, clockInBasiclng,
                                clockInBasiclat, fieldPersonnelNum, createTime);
                    }
                    fieldClockInLogService.saveFieldClockInLog(fieldClockInLog);

                    // 保存组织的管理员信息
                    EAdministrator eAdministrator = eAdministratorService.getEAdministratorByNetworkId(networkId);
                    // The eid and oids come from two chained HTTP calls; a blank eid yields an
                    // empty oids list, which skips the administrator save.
                    String eid = getEidsByNetworkId(networkId);
                    List<String> oids = getAdminOidsByEid(eid);
                    if (oids != null && !oids.isEmpty()) {
                        if (null == eAdministrator) {
                            eAdministrator = new EAdministrator();
                            eAdministrator.setEid(eid);
                            eAdministrator.setNetworkId(networkId);
                        }
                        // The fetched list replaces the stored oids as a whole, and a new
                        // EAdministrator is created only when the network had none.
                        eAdministrator.setoIds(oids);
                        eAdministratorService.saveEAdministrator(eAdministrator);
                    }
                } catch (ParseException e) {
                    // Only ParseException is caught here; other exceptions from the log or
                    // administrator services propagate to the caller.
                    LOGGER.error("Attendance...AttendanceMessageListenner  saveFieldClockInLog():" + e);
                }
            }
        }
    }

    /**
     * Posts only when xscMessageCache returns the same user id. The body is empty, and the id
     * travels in the wbUserId query parameter. Failures are logged and swallowed.
     */
    private void pushMessage2XSC(ClockIn result) {
        String userId = result.getUserId();
        String cachedUserId = xscMessageCache.find(userId);
        LOGGER.info("Start to push message to XSC..." + userId + "#####" + cachedUserId);
        if (!StringUtils.isBlank(cachedUserId) && cachedUserId.equals(userId)) {
            try {
                String url_xsc = attendanceConfigures.getNotifyHost() + "pubacc/newbie/clockin?wbUserId=" + userId;
                HttpUtil.sendPost(url_xsc, "");
                LOGGER.info("End to push message to XSC...");
            } catch (Exception e) {
                LOGGER.error("Attendance...AttendanceMessageListenner  pushMessage2XSC():" + e);
            }
        }
    }

    /**
     * Posts {"networkIds": networkId} as JSON and returns the "eids" string from the response's
     * data object. The result is "" for a blank networkId, an empty response, absent data or any
     * exception.
     */
    private String getEidsByNetworkId(String networkId) {
        String eid = "";
        if (!StringUtils.isBlank(networkId)) {
            String url = attendanceConfigures.getNotifyHost() + "openaccess/contacts/getEidsByNetworkIds";
            try {
                JSONObject joNID = new JSONObject();
                joNID.put("networkIds", networkId);
                String jsonStr = HttpClientUtils.sendPost(url, joNID.toString());
                if (!StringUtils.isBlank(jsonStr)) {
                    JSONObject result_json = JSONObject.fromObject(jsonStr);
                    JSONObject data = result_json.getJSONObject("data");
                    if (data != null) {
                        eid = data.getString("eids");
                    }
                }
            } catch (Exception e) {
                LOGGER.error("Attendance...AttendanceMessageListenner  getEidsByNetworkId():" + e);
            }
        }
        return eid;
    }

    /**
     * Splits the response's comma-separated data string, so "a,b" becomes [a, b]. On blank input,
     * empty data or error the result is an empty ArrayList; otherwise it is a fixed-size
     * Arrays.asList view that cannot grow or shrink.
     */
    private List<String> getAdminOidsByEid(String eid) {
        List<String> oids = new ArrayList<>();
        if (!StringUtils.isBlank(eid)) {
            String url = attendanceConfigures.getNotifyHost() + "openaccess/contacts/getAdminOidsByEid";
            try {
                JSONObject joNID = new JSONObject();
                joNID.put("eid", eid);
                String jsonStr = HttpClientUtils.sendPost(url, joNID.toString());
                if (!StringUtils.isBlank(jsonStr)) {
                    JSONObject result_json = JSONObject.fromObject(jsonStr);
                    String data = result_json.getString("data");
                    LOGGER.info("Attendance...AttendanceMessageListenner  getEidsByNetworkId()...... eid:" + eid + "oids [" + data + "]");
                    if (!StringUtils.isBlank(data)) {
                        String[] arrs = data.split(",");
                        oids = Arrays.asList(arrs);
                    }
                }
            } catch (Exception e) {
                LOGGER.error("Attendance...AttendanceMessageListenner  getEidsByNetworkId():" + e);
            }
        }
        return oids;
    }

    /**
     * Equatorial radius in kilometres, so getDistance first yields kilometres and then converts
     * them to metres.
     */
    private static final double EARTH_RADIUS = 6378.137;

    /**
     * Haversine distance from the set point (lat1, lng1) to the clock-in point (lat2, lng2),
     * rounded to four decimals of a kilometre before conversion to metres. It returns true when
     * the distance is at most offset. For example, a 0.001 degree latitude gap is 1.745e-5 rad;
     * times 6378.137 that is 0.11132 km, rounded to 0.1113 km, or 111.3 m. An offset of 100
     * returns false, while 120 returns true.
     */
    private Boolean getDistance(double offset, double lat1, double lng1, double lat2, double lng2) {//offset单位为:米
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000) / 10000.0;
        s = s * 1000;
        if (offset >= s)//如果小于偏移量,则不作弊
            return true;
        else
            return false;
    }

    /**
     * Converts degrees to radians.
     */
    private double rad(double d) {
        return d * Math.PI / 180.0;
    }
}
