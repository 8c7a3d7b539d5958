/*
 * Spring service that connects callers to the statistics DAOs. It reads and writes daily, weekly
 * and monthly active-user records, added-user, scale, retention, network and WiFi records,
 * attendance sets and custom attendance sets. The single-record queries for day, week, month,
 * network and WiFi return the first match and delete every other match, so reading also removes
 * duplicate rows. The clock-in type methods run a check on the added-stat DAO first and, only when
 * it is positive, combine it with a second code by keeping the smaller one. updateScaleStat merges
 * the incoming counts into one stored row, and most remaining methods pass straight through to a
 * single DAO.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.cbos.network.Network;
import com.dornemex.cbos.network.NetworkService;
import com.dornemex.sns.attendance.configure.AttendanceConfigures;
import com.dornemex.sns.attendance.dao.AttendanceSetDAO;
import com.dornemex.sns.attendance.dao.ClockInAStatDAO;
import com.dornemex.sns.attendance.dao.ClockInDAO;
import com.dornemex.sns.attendance.dao.ClockInDAStatDAO;
import com.dornemex.sns.attendance.dao.ClockInMAStatDAO;
import com.dornemex.sns.attendance.dao.ClockInNWStatDAO;
import com.dornemex.sns.attendance.dao.ClockInRStatDAO;
import com.dornemex.sns.attendance.dao.ClockInSStatDAO;
import com.dornemex.sns.attendance.dao.ClockInWAStatDAO;
import com.dornemex.sns.attendance.dao.CustomAttendSetDAO;
import com.dornemex.sns.attendance.dao.EAdministratorDAO;
import com.dornemex.sns.attendance.dao.WiFiStatDAO;
import com.dornemex.sns.attendance.domains.AddedStat;
import com.dornemex.sns.attendance.domains.AttendanceSet;
import com.dornemex.sns.attendance.domains.CustomAttendSet;
import com.dornemex.sns.attendance.domains.DayActiveStat;
import com.dornemex.sns.attendance.domains.EAdministrator;
import com.dornemex.sns.attendance.domains.MonthActiveStat;
import com.dornemex.sns.attendance.domains.NetworkStat;
import com.dornemex.sns.attendance.domains.RetentionStat;
import com.dornemex.sns.attendance.domains.ScaleStat;
import com.dornemex.sns.attendance.domains.WeekActiveStat;
import com.dornemex.sns.attendance.domains.WiFiStat;
import com.dornemex.sns.attendance.service.ClockInStatService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 统计数据后台实现类<br/>
 */
@Service
public class ClockInStatServiceImpl implements ClockInStatService {
    
    /**
     * Used only by saveWithNameAndAttend to look up the network's display name.
     */
    @Autowired
    private NetworkService networkService;
    
    /**
     * Counts attendance sets per network for network stats and saves attendance sets in
     * updateAttendSet.
     */
    @Autowired
    private AttendanceSetDAO attendDAO;
    
    /**
     * Stores added-user records and supplies the first-stage check for isNewUser and the three
     * clock-in type methods.
     */
    @Autowired
    private ClockInAStatDAO clockInAStatDAO;
    
    @Autowired
    private ClockInDAStatDAO clockInDAStatDAO;
    
    @Autowired
    private ClockInMAStatDAO clockInMAStatDAO;
    
    @Autowired
    private ClockInWAStatDAO clockInWAStatDAO;
    
    @Autowired
    private ClockInSStatDAO clockInSStatDAO;
    
    @Autowired
    private ClockInRStatDAO clockInRStatDAO;
    
    @Autowired
    private ClockInNWStatDAO clockInNWStatDAO;
    
    /**
     * Queried by isNewUser for whether the network and the user already have earlier clock-in
     * data.
     */
    @Autowired
    private ClockInDAO clockInDAO;
    
    @Autowired
    private WiFiStatDAO wifiStatDAO;
    
    @Autowired
    private EAdministratorDAO eAdministratorDAO;
    
    @Autowired
    private AttendanceConfigures attendanceConfigures;
    
    @Autowired
    private CustomAttendSetDAO customAttendSetDAO;
    
    // Days dau
    @Override
    public DayActiveStat queryDASByFilter(DayActiveStat das) {
        // Stays null when the DAO returns null or an empty list, so callers must handle a null
        // result.
        DayActiveStat dac = null;
        List<DayActiveStat> result = clockInDAStatDAO.queryDASByFilter(das);
        if (result != null && result.size() > 0) {
            int size = result.size();
            dac = result.get(0);
            if (size > 1) {
                // Each match after the first is deleted by id. With three matching rows, two
                // deletes run and the next call finds one row.
                for (DayActiveStat ds : result.subList(1, size)) {
                    clockInDAStatDAO.delete(ds.getId());
                }
            }
        }
        
        return dac;
    }
    
    @Override
    public void saveDayActiveStat(DayActiveStat das) {
        clockInDAStatDAO.save(das);
    }
    
    // week wau
    @Override
    public WeekActiveStat queryWASByFilter(WeekActiveStat was) {
        // Same keep-first, delete-the-rest rule as queryDASByFilter, applied to weekly rows.
        WeekActiveStat wac = null;
        List<WeekActiveStat> result = clockInWAStatDAO.queryWASByFilter(was);
        if (result != null && result.size() > 0) {
            int size = result.size();
            wac = result.get(0);
            if (size > 1) {
                for (WeekActiveStat ws : result.subList(1, size)) {
                    clockInWAStatDAO.delete(ws.getId());
                }
            }
        }
        
        return wac;
    }
    
    @Override
    public void saveWeekActiveStat(WeekActiveStat was) {
        clockInWAStatDAO.save(was);
    }
    
    // Month mau
    @Override
    public MonthActiveStat queryMASByFilter(MonthActiveStat mas) {
        // Same keep-first, delete-the-rest rule as queryDASByFilter, applied to monthly rows.
        MonthActiveStat mac = null;
        List<MonthActiveStat> result = clockInMAStatDAO.queryMASByFilter(mas);
        if (result != null && result.size() > 0) {
            int size = result.size();
            mac = result.get(0);
            if (size > 1) {
                for (MonthActiveStat ms : result.subList(1, size)) {
                    clockInMAStatDAO.delete(ms.getId());
                }
            }
        }
        
        return mac;
    }
    
    @Override
    public void saveMonthActiveStat(MonthActiveStat mas) {
        clockInMAStatDAO.save(mas);
    }
    
    // New user in day
    
    /**
     * 是否是新用户<br/>
     *
     * @param as
     * @return
     */
    @Override
    public AddedStat isNewUser(AddedStat as) {
        String networkId = as.getNetworkId();
        String userId = as.getUserId();
        // The stat's day is used as the end date for both clock-in DAO checks below.
        Date endDate = as.getDay();
        // AddinStat status first
        
        int type = clockInAStatDAO.isNewUser(as);
        
        // company status second
        as.setType(0);
        // If the added-stat check gives zero or less, the type of 0 set just above is kept and the
        // clock-in DAO is never queried.
        if (type > 0) {
            int type2 = 0;
            // isNewNetwork returning false gives 2. Otherwise isNewUser returning false gives 1,
            // and both true leaves type2 at 0.
            boolean flag = clockInDAO.isNewNetwork(networkId, endDate);
            if (!flag) {
                type2 = 2; // new company
            } else {
                flag = clockInDAO.isNewUser(networkId, userId, endDate);
                if (!flag) {
                    type2 = 1; // new user in company
                }
            }
            
            // Stores the smaller of the two codes. For example, type 1 with type2 2 gives 1, and
            // type 3 with type2 0 gives 0.
            as.setType(type > type2 ? type2 : type);
            
        }
        
        return as;
    }
    
    @Override
    public void saveAddedStat(AddedStat as) {
        clockInAStatDAO.save(as);
    }
    
    // day active user type
    /**
     *根据传入的日活对象{@link DayActiveStat}获取其类型 ,
     * 0: inactive, 1: new user, 2: new company, 3: lossed, 4: back
     *
     * @param das
     * @return
     */
    @Override
    public int getDayClockInType(DayActiveStat das) {
        // The single day is passed as both the begin and the end date of the added-stat check.
        int type = clockInAStatDAO.isNewUser4Other(das.getNetworkId(), das.getUserId(), das.getDay(), das.getDay(), das.getAppName());
        if (type > 0) {
            // type2 is only fetched when the first check is positive. The smaller value wins, so
            // type 4 with type2 1 returns 1.
            int type2 = clockInDAStatDAO.getDayClockInType(das);
            return type > type2 ? type2 : type;
        } else {
            return 0;
        }
    }
    
    /**
     *根据周活对象{@link WeekActiveStat} 获取用户周活类型
     * 0: inactive, 1: new user, 2: new company, 3: lossed, 4: back
     *
     * @param was
     * @return
     */
    @Override
    public int getWeekClockInType(WeekActiveStat was) {
        // The week's begin date is passed as both dates, so the added-stat check covers that one
        // day, not the whole week.
        int type = clockInAStatDAO.isNewUser4Other(was.getNetworkId(), was.getUserId(), was.getBeginDate(), was.getBeginDate(), was.getAppName());
        if (type > 0) {
            // Returns the smaller of the two codes, as in getDayClockInType.
            int type2 = clockInWAStatDAO.getWeekClockInType(was);
            return type > type2 ? type2 : type;
        } else {
            return 0;
        }
    }
    
    /**
     *根据月活对象{@link MonthActiveStat}获取用户月活类型
     * 0: inactive, 1: new user, 2: new company, 3: lossed, 4: back
     *
     * @param mas
     * @return
     */
    @Override
    public int getMonthClockInType(MonthActiveStat mas) {
        // The month's begin date is passed as both dates, the same as in the weekly version.
        int type = clockInAStatDAO.isNewUser4Other(mas.getNetworkId(), mas.getUserId(), mas.getBeginDate(), mas.getBeginDate(), mas.getAppName());
        if (type > 0) {
            // Returns the smaller of the two codes, as in getDayClockInType.
            int type2 = clockInMAStatDAO.getMonthClockInType(mas);
            return type > type2 ? type2 : type;
        } else {
            return 0;
        }
    }
    
    /// Scale update
    /**
     *更新规模统计
     *
     * @param ss
     */
    @Override
    public void updateScaleStat(ScaleStat ss) {
        // Counts are accumulated, so calling this twice with the same increment adds it twice.
        List<ScaleStat> result = clockInSStatDAO.getScaleStatByFilter(ss);
        ScaleStat saved = null;
        if (result != null && result.size() > 0) {
            // The first match absorbs the increment. Stored contents of 10 plus incoming 3 gives
            // 13, and users and emps are summed the same way.
            saved = result.get(0);
            saved.setContents(saved.getContents() + ss.getContents());
            saved.setUsers(saved.getUsers() + ss.getUsers());
            saved.setEmps(saved.getEmps() + ss.getEmps());
            
            int size = result.size();
            if (size > 1) {
                // The other matches are deleted, and their counts are not added in, so the total
                // lives only in the first row.
                for (ScaleStat s : result.subList(1, size)) {
                    clockInSStatDAO.delete(s.getId());
                }
            }
        } else {
            // With no existing row, the incoming object is saved as it is and becomes the first
            // total.
            saved = ss;
        }
        
        // Runs in both branches. It either writes the merged first row or inserts the new one.
        clockInSStatDAO.save(saved);
    }
    
    /**
     * 获取规模用于模块统计
     *
     * @param ss
     * @return
     */
    @Override
    public List<ScaleStat> getScaleStat4Statistic(ScaleStat ss) {
        return clockInSStatDAO.getScaleStat4Statistic(ss);
    }
    
    /**
     * 获取日活用于统计模块
     *
     * @param das
     * @return
     */
    @Override
    public List<DayActiveStat> getDayActiveStat4Statistic(DayActiveStat das) {
        return clockInDAStatDAO.getDayActiveStat4Statistic(das);
    }
    
    /**
     * 获取周活用于统计模块
     *
     * @param was
     * @return
     */
    @Override
    public List<WeekActiveStat> getWeekActiveStat4Statistic(WeekActiveStat was) {
        return clockInWAStatDAO.getWeekActiveStat4Statistic(was);
    }
    
    /**
     * 获取月活用于统计模块
     *
     * @param mas
     * @return
     */
    @Override
    public List<MonthActiveStat> getMonthActiveStat4Statistic(MonthActiveStat mas) {
        return clockInMAStatDAO.getMonthActiveStat4Statistic(mas);
    }
    
    /**
     *增加用户数
     *
     * @param appName
     * @param beginDate
     * @param endDate
     * @return
     */
    @Override
    public int countAddedStatByDay(String appName, Date beginDate, Date endDate) {
        return clockInAStatDAO.countAddedStatByDay(appName, beginDate, endDate);
    }
    
    /**
     * 为留存统计提供新增用户
     *
     * @param appName
     * @param beginDate
     * @param endDate
     * @param networkId
     * @param userId
     * @return
     */
    @Override
    public boolean isAddedWithinDay(String appName, Date beginDate, Date endDate, String networkId, String userId) {
        return clockInAStatDAO.isAddedWithinDay(appName, beginDate, endDate, networkId, userId);
    }
    
    //-------------------- retention ----------------------//
    
    /**
     * 获取留存统计结果
     *
     * @param {RetentionStat} rs
     * @return {RetentionStat}
     */
    @Override
    public RetentionStat getRetentionByFilter(RetentionStat rs) {
        // Returns the first match or null. Unlike the other single-record queries, extra matches
        // are left in place.
        RetentionStat retention = null;
        List<RetentionStat> result = clockInRStatDAO.getRetentionByFilter(rs);
        if (result != null && result.size() > 0) {
            retention = result.get(0);
        }
        return retention;
    }
    
    /**
     * save retention statictics status to db.
     * 保存留存统计结果
     *
     * @param retentionStat
     */
    @Override
    public void saveRetentionStat(RetentionStat retentionStat) {
        clockInRStatDAO.save(retentionStat);
    }
    
    /**
     * 根据条件查找 日活对象
     *
     * @param das
     * @param beginDate
     * @param endDate
     * @return
     */
    @Override
    public int queryDAS4RetentionStat(DayActiveStat das, Date beginDate, Date endDate) {
        // Returns the DAO's int as is. The begin and end dates bound the active-day lookup used
        // for retention.
        return clockInDAStatDAO.queryDAS4RetentionStat(das, beginDate, endDate);
    }
    
    /**
     *获取留存统计对象列表
     *
     * @param rs
     * @return
     */
    @Override
    public List<RetentionStat> getRetentionStat4Statistic(RetentionStat rs) {
        return clockInRStatDAO.getRetentionStat4Statistic(rs);
    }
    
    /**
     * 获取网络统计对象
     *
     * @param ns
     * @return
     */
    @Override
    public NetworkStat queryNetworkStatByFilter(NetworkStat ns) {
        // Same keep-first, delete-the-rest rule as queryDASByFilter, applied to network rows.
        NetworkStat networkStat = null;
        List<NetworkStat> result = clockInNWStatDAO.queryNWSByFilter(ns);
        if (result != null && result.size() > 0) {
            int size = result.size();
            networkStat = result.get(0);
            if (size > 1) {
                for (NetworkStat nws : result.subList(1, size)) {
                    clockInNWStatDAO.delete(nws.getId());
                }
            }
        }
        
        return networkStat;
    }
    
    /**
     * 保存网络名称和考勤设置信息
     *
     * @param ns
     */
    @Override
    public void saveWithNameAndAttend(NetworkStat ns) {
        // The name is copied only when the network is found. Otherwise the name already on ns is
        // saved unchanged.
        Network network = networkService.get(ns.getNetworkId());
        if (network != null) {
            ns.setNetworkName(network.getName());
        }
        
        // Any attends value already set on ns is overwritten with the current count of attendance
        // sets for that network before saving.
        int attends = attendDAO.countAttendanceSetsByNetworkId(ns.getNetworkId());
        
        ns.setAttends(attends);
        clockInNWStatDAO.save(ns);
    }
    
    /**
     * 获取WiFi 统计对象
     *
     * @param wifiStat
     * @return
     */
    @Override
    public WiFiStat queryWiFiStatByFilter(WiFiStat wifiStat) {
        // Same keep-first, delete-the-rest rule as queryDASByFilter, applied to WiFi rows.
        WiFiStat ws = null;
        List<WiFiStat> result = wifiStatDAO.queryWiFiStatByFilter(wifiStat);
        if (result != null && result.size() > 0) {
            int size = result.size();
            ws = result.get(0);
            if (size > 1) {
                for (WiFiStat wf : result.subList(1, size)) {
                    wifiStatDAO.delete(wf.getId());
                }
            }
        }
        return ws;
    }
    
    /**
     * 保存WiFi 统计对象
     *
     * @param wifiStat
     */
    @Override
    public void saveWiFiStat(WiFiStat wifiStat) {
        wifiStatDAO.save(wifiStat);
    }
    
    /**
     *根据attend Id和wifiId统计wifi个数 信用记录
     * @param query
     * @return
     */
    @Override
    public int countWiFiStatByAttendAndWiFi(WiFiStat query) {
        return wifiStatDAO.countWiFiStatByAttendAndWiFi(query);
    }
    
    //attend set status
    /**
     * 更新考勤记录
     *
     * @param attend
     */
    @Override
    public void updateAttendSet(AttendanceSet attend) {
        attendDAO.save(attend);
    }
    
    /**
     *获取WiFi 的List
     * @param wifiStat
     * @return
     */
    @Override
    public List<WiFiStat> queryWiFiStatsByFilter(WiFiStat wifiStat) {
        // Uses the same DAO query as queryWiFiStatByFilter but returns every match and deletes
        // nothing.
        return wifiStatDAO.queryWiFiStatByFilter(wifiStat);
    }
    
    /**
     * 获取企业对应管理员
     *
     * @param networkId
     * @return
     */
    @Override
    public List<EAdministrator> findEAdministratorByNetworkId(String networkId) {
        return eAdministratorDAO.findEAdministratorByNetworkId(networkId);
    }
    
    //----------------- custom attendance set maintain ----------------
    /**
     * 创建更新 自定义考勤设置
     *
     * @param {CustomAttendSet} custom
     */
    @Override
    public void saveCustomAttendSet(CustomAttendSet custom) {
        // The DAO decides between inserting and updating, and this method adds no checks.
        customAttendSetDAO.saveOrUpdateCustomAttendSet(custom);
    }
    
    /**
     * 获取自定义考勤设置
     *
     * @param {CustomAttendSet} custom
     * @return {CustomAttendSet}
     */
    @Override
    public CustomAttendSet findCustomAttendSet(CustomAttendSet custom) {
        return customAttendSetDAO.findCustomAttendSet(custom);
    }
    
    /**
     * 删除自定义考勤设置
     *
     * @param attendSetId
     */
    @Override
    public void deleteCustomAttendSet(String attendSetId) {
        // Removes custom settings by the attendance-set id alone.
        customAttendSetDAO.deleteByAttendSet(attendSetId);
    }
}
