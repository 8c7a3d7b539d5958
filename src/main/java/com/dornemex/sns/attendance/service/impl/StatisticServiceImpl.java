/*
 * Turns each clock-in into running attendance statistics. executeStatistic loads the clock-in and
 * passes it, in order, to the day, week and month activity counters, the added-user counter, Wi-Fi
 * usage tracking and per-user attendance-set counts. Each save method reads, changes and writes
 * through ClockInStatService: it queries the stored record matching the new one, saves the new
 * record if none exists, and otherwise adds the new counts to the stored one. A user's first
 * clock-in in a day, week or month also classifies the user for the scale statistics and counts
 * the user once in the network statistics; a first clock-in in a day or month also triggers
 * retention updates. The other public methods pass queries straight through, and updateExtendTime
 * keeps a day's extended time and its month total in step.
 */
package com.dornemex.sns.attendance.service.impl;

import com.ibm.icu.util.Calendar;
import com.dornemex.sns.attendance.domains.AddedStat;
import com.dornemex.sns.attendance.domains.AttendanceSet;
import com.dornemex.sns.attendance.domains.ClockIn;
import com.dornemex.sns.attendance.domains.CustomAttendSet;
import com.dornemex.sns.attendance.domains.DayActiveStat;
import com.dornemex.sns.attendance.domains.DeviceEntity;
import com.dornemex.sns.attendance.domains.MonthActiveStat;
import com.dornemex.sns.attendance.domains.NetworkStat;
import com.dornemex.sns.attendance.domains.RetentionStat;
import com.dornemex.sns.attendance.domains.ScaleStat;
import com.dornemex.sns.attendance.domains.WeekActiveStat;
import com.dornemex.sns.attendance.domains.WiFiStat;
import com.dornemex.sns.attendance.domains.WifiEntity;
import com.dornemex.sns.attendance.service.ClockInService;
import com.dornemex.sns.attendance.service.ClockInStatService;
import com.dornemex.sns.attendance.service.StatisticService;
import com.dornemex.sns.attendance.utils.DateUtils;
import com.dornemex.sns.attendance.vo.AttendanceVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * 数据统计服务
 */
@Service("statisticService")
public class StatisticServiceImpl implements StatisticService {

    private static final Logger LOGGER = LoggerFactory
            .getLogger(StatisticServiceImpl.class);

    /**
     * Performs every statistics lookup and write; this class only builds the records and decides
     * the counts.
     */
    @Autowired
    private ClockInStatService clockInStatService;

    /**
     * Used to load clock-ins and to send the administrator notice about Wi-Fi.
     */
    @Autowired
    private ClockInService clockInService;
    
    @Override
    public void executeStatistic(AttendanceVO attendanceVO) {
        String clockInId = attendanceVO.getClockInId();
        // A blank id makes the whole call do nothing; otherwise the fetched clock-in is passed to
        // each step below.
        if (!StringUtils.isBlank(clockInId)) {
            ClockIn clockIn = clockInService.getClockIn(clockInId);

            // 1.日活跃统计
            statisticDayActive(clockIn);

            // 2.周活跃统计
            statisticWeekActive(clockIn);

            // 3.月活跃统计
            statisticMonthActive(clockIn);

            // 3.新增用户统计
            statisticAddedActive(clockIn);
            
            // 4.WIFI打卡统计
            statisticWifiClockIn(clockIn);
            
            //5.常用考勤组统计
            statisticPersonalAttendSet(clockIn);
        }

    }
    
    private void statisticDayActive(ClockIn clockIn) {
        DayActiveStat das = new DayActiveStat(
                "attendance", clockIn.getNetworkId(),
                clockIn.getUserId(), clockIn.getDay());
        // A label of "0" counts the clock-in as inside, and any other value, null included, as
        // outside; the week and month counters use the same split.
        if ("0".equals(clockIn.getAttendanceLabel())) {
            das.setInsideCount(1);
            das.setOutsideCount(0);
        } else {
            das.setInsideCount(0);
            das.setOutsideCount(1);
        }
        
        saveDayActiveStat(das);
    }

    private void statisticWeekActive(ClockIn clockIn) {
        // The week record is identified by app, network, user and the begin and end dates
        // DateUtils returns for the clock-in day.
        Date weekBeginDate = DateUtils.getWeekBeginDate(clockIn.getDay());
        Date weekEndDate = DateUtils.getWeekEndDate(clockIn.getDay());
        WeekActiveStat was = new WeekActiveStat(
                "attendance", clockIn.getNetworkId(),
                clockIn.getUserId(), weekBeginDate, weekEndDate);
        if ("0".equals(clockIn.getAttendanceLabel())) {
            was.setInsideCount(1);
            was.setOutsideCount(0);
        } else {
            was.setInsideCount(0);
            was.setOutsideCount(1);
        }
        
        saveWeekActiveStat(was);
    }

    private void statisticMonthActive(ClockIn clockIn) {
        // The month record is identified the same way, by the month bounds DateUtils returns for
        // the clock-in day.
        Date monthBeginDate = DateUtils.getMonthBeginDate(clockIn.getDay());
        Date monthEndDate = DateUtils.getMonthEndDate(clockIn.getDay());
        MonthActiveStat mas = new MonthActiveStat(
                "attendance", clockIn.getNetworkId(),
                clockIn.getUserId(), monthBeginDate,
                monthEndDate);
        if ("0".equals(clockIn.getAttendanceLabel())) {
            mas.setInsideCount(1);
            mas.setOutsideCount(0);
        } else {
            mas.setInsideCount(0);
            mas.setOutsideCount(1);
        }
        
        saveMonthActiveStat(mas);
    }
    
    private void statisticAddedActive(ClockIn clockIn) {
        AddedStat as = new AddedStat("attendance",
                clockIn.getNetworkId(), clockIn.getUserId(), clockIn.getDay());
        // Type 0 goes in; saveAddedUser keeps the record only when isNewUser returns a nonzero
        // type.
        as.setType(0);
        
        saveAddedUser(as);
    }
    
    private void statisticWifiClockIn(ClockIn clockIn) {
        AttendanceSet attend = clockIn.getAttendanceSet();
        // Only inside clock-ins (label "0") tied to an attendance set are tracked, and only from a
        // device of type "manual" with a non-blank BSSID.
        if ((attend != null) && "0".equals(clockIn.getAttendanceLabel())) {
            DeviceEntity dev = clockIn.getDeviceEntity();
            boolean isWifiManual = (dev != null) && "manual".equals(dev.getType());
            
            if (isWifiManual && StringUtils.isNotBlank(dev.getBssid())) {
                WifiEntity wifi = new WifiEntity(dev.getSsid(), dev.getBssid());
                wifi.setLastUsedDate(clockIn.getDay());
                
                // 保存wifi使用数据
                WiFiStat wifiStat = new WiFiStat();
                wifiStat.setNetworkId(clockIn.getNetworkId());
                wifiStat.setUserId(clockIn.getUserId());
                // Form "2" matches the form in updateWiFiWithAttendSet's count query, which only
                // sees records with this form.
                wifiStat.setWifiForm("2");
                wifiStat.setWifiInfo(wifi);
                wifiStat.setAttendSetId(attend.getId());
                wifiStat.setCount(1);
                
                // The usage record is saved before the attendance set is updated, so the count
                // read there already includes this clock-in.
                this.saveWiFiStat(wifiStat);
                
                // 更新次数(通知)
                this.updateWiFiWithAttendSet(wifi, attend);
            }
        }
    }
    
    /**
     * 常用考勤组数据统计
     * 
     * @param clockIn 打卡
     */
    private void statisticPersonalAttendSet(ClockIn clockIn) {
        // Only inside clock-ins with an attendance set are counted; each one sends a clockInNum of
        // 1, and any summing is left to ClockInStatService.
        if ("0".equals(clockIn.getAttendanceLabel())) {
            AttendanceSet attend = clockIn.getAttendanceSet();
            if (attend != null) {
                // 设置考勤组个人打卡次数
                CustomAttendSet custom = new CustomAttendSet();
                custom.setNetworkId(clockIn.getNetworkId());
                custom.setUserId(clockIn.getUserId());
                custom.setUserName(clockIn.getUserName());
                custom.setAttendSetId(attend.getId());
                custom.setClockInNum(1);

                saveCustomAttendSet(custom);
            }
        }
    }
    
    /**
     * 保存天考勤统计
     * 
     * @param das
     * @see com.dornemex.sns.attendance.service.StatisticService#saveDayActiveStat(com.dornemex.sns.attendance.domains.DayActiveStat)
     */
    @Override
    public void saveDayActiveStat(DayActiveStat das) {
        // Looks up the stored record for the same app, network, user and day; null means this is
        // the user's first clock-in that day.
        DayActiveStat result = clockInStatService.queryDASByFilter(das);
        // The scale and network records each count this clock-in once through contents of 1; users
        // and emps are set only on a first clock-in.
        ScaleStat ss = new ScaleStat(das.getAppName(), "day", das.getDay(),
                das.getDay());
        ss.setContents(1);
        
        NetworkStat ns = new NetworkStat(das.getAppName(), das.getNetworkId(), 
                "day", das.getDay(), das.getDay());
        ns.setContents(1);
        // 用户一天内的第一次打卡
        if (result == null) {
            result = das;
            // Only the first clock-in of the day classifies the user, so users and emps are
            // counted at most once per user per day; a type other than 1 or 2 leaves them unset.
            int type = clockInStatService.getDayClockInType(das);
            setCount4ScaleStat(ss, type);
            
            // 计算天留存率
            this.calculateDayRetention(das);
            
            ns.setUsers(1);
        } else {
            // Later clock-ins add their single inside or outside count to the stored record, e.g.
            // 2 stored inside plus a new inside clock-in gives 3.
            result.setInsideCount(result.getInsideCount() + das.getInsideCount());
            result.setOutsideCount(result.getOutsideCount() + das.getOutsideCount());
        }
        
        clockInStatService.saveDayActiveStat(result);
        clockInStatService.updateScaleStat(ss);
        
        updateNWStat(ns);
    }
    
    private void updateNWStat(NetworkStat ns) {
        // A new network record is saved as built; an existing one gains one content and the 0 or 1
        // user the caller set.
        NetworkStat networkStat = clockInStatService.queryNetworkStatByFilter(ns);
        if (networkStat == null) {
            networkStat = ns;
        } else {
            networkStat.setContents(networkStat.getContents() + 1);
            networkStat.setUsers(networkStat.getUsers() + ns.getUsers());
        }
        clockInStatService.saveWithNameAndAttend(networkStat);
    }

    @Async
    public void calculateDayRetention(DayActiveStat das) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(das.getDay());
        // Steps back one day from the clock-in day, e.g. the 10th gives the 9th; users added on
        // that day who clock in now count toward type-0 retention.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        Date morrowDate = cal.getTime();
        // 1.计算是否是新用户，是否是次日保留用户
        this.calculateMorrowRetention(das, morrowDate);
        
        cal.setTime(das.getDay());
        // Seven days back, e.g. the 15th gives the 8th, the added day for type-1 retention.
        cal.add(Calendar.DAY_OF_MONTH, -7);
        Date sevenDate = cal.getTime();
        // 2.计算是否是新用户，是否是7日保留用户
        this.calculateSevenRetention(das, sevenDate);
    }

    @Async
    public void calculateMonthRetention(MonthActiveStat mas) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(mas.getBeginDate());

        // Moves to the previous month and then to its last day, keeping the time of day: a begin
        // date of 1 March gives monthBegin 1 February and monthEnd 28 February in a non-leap year.
        cal.add(Calendar.MONTH, -1);
        Date monthBegin = cal.getTime();
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date monthEnd = cal.getTime();
        // 1.计算是否是新用户，是否是30日保留用户
        this.calculateMonthRetention(mas, monthBegin, monthEnd);
    }

    /*
     *  留存类型：次日 0; 七日 1; 月 2
     */
    private void calculateMonthRetention(MonthActiveStat mas, Date monthBegin, Date monthEnd) {
        // Keyed by app, type 2, this month's end date and the previous month's end.
        RetentionStat rs = new RetentionStat(mas.getAppName(), 2, mas.getEndDate(), monthEnd);
        RetentionStat retentionStat = clockInStatService.getRetentionByFilter(rs);
        
        // Only users added within the previous month count; the first such user creates the record
        // with that month's added total and 1 retained, and each later one adds 1.
        boolean isnew = clockInStatService.isAddedWithinDay(mas.getAppName(), monthBegin,
                monthEnd, mas.getNetworkId(), mas.getUserId());
        if (isnew) {
            if (retentionStat == null) {
                int addedTotal = clockInStatService.countAddedStatByDay(mas.getAppName(), monthBegin, monthEnd);
                rs.setAddedUsers(addedTotal);
                rs.setRetentionUsers(1);
                retentionStat = rs;
            } else {
                retentionStat.setRetentionUsers(retentionStat.getRetentionUsers() + 1);
            }
            clockInStatService.saveRetentionStat(retentionStat);
        }
    }

    /**
     * 六天留存，日活跃，那么取留存日前六日日活统计，如果这六日日活跃都是，那么留存加1
     * 
     * 
     * @param das
     * @param sevenDate
     */
    private void calculateSevenRetention(DayActiveStat das, Date sevenDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(sevenDate);
        
        // 留存率
        RetentionStat rs = new RetentionStat(das.getAppName(), 1, das.getDay(), sevenDate);
        // Keyed by app, type 1, the active day and the added day.
        RetentionStat retentionStat = clockInStatService.getRetentionByFilter(rs);
        
        // Only users added exactly on sevenDate qualify.
        boolean isnew = clockInStatService.isAddedWithinDay(das.getAppName(), sevenDate, sevenDate,
                das.getNetworkId(), das.getUserId());
        if (isnew) {
            // sixDate is one day after sevenDate and oneDate six days after it, covering the six
            // days between the added day and today: for day 15, sevenDate is 8, sixDate 9 and
            // oneDate 14.
            cal.add(Calendar.DAY_OF_MONTH, 1);
            Date sixDate = cal.getTime();
            
            cal.add(Calendar.DAY_OF_MONTH, 5);
            Date oneDate = cal.getTime();
            int activeCount = clockInStatService.queryDAS4RetentionStat(das, sixDate, oneDate);
            // The user is retained only when the query over those days returns exactly 6; the
            // first retained user creates the record with the added day's total, and later ones
            // add 1.
            if (activeCount == 6) {
                if (retentionStat == null) {
                    int addedTotal = clockInStatService.countAddedStatByDay(das.getAppName(), sevenDate, sevenDate);
                    rs.setAddedUsers(addedTotal);
                    rs.setRetentionUsers(1);
                    retentionStat = rs;
                } else {
                    retentionStat.setRetentionUsers(retentionStat.getRetentionUsers() + 1);
                }
                clockInStatService.saveRetentionStat(retentionStat);
            } 
        }
    }

    private void calculateMorrowRetention(DayActiveStat das, Date morrowDate) {
        // 留存率
        RetentionStat rs = new RetentionStat(das.getAppName(), 0, das.getDay(), morrowDate);
        // Looks up the stored type-0 record for today and the previous day; a user added on that
        // previous day creates it with that day's added total and 1 retained if it is missing, and
        // otherwise adds 1.
        RetentionStat retentionStat = clockInStatService.getRetentionByFilter(rs);
        
        boolean isnew = clockInStatService.isAddedWithinDay(das.getAppName(), morrowDate, morrowDate,
                das.getNetworkId(), das.getUserId());
        if (isnew) {
            if (retentionStat == null) {
                int addedTotal = clockInStatService.countAddedStatByDay(das.getAppName(), morrowDate, morrowDate);
                rs.setAddedUsers(addedTotal);
                rs.setRetentionUsers(1);
                retentionStat = rs;
            } else {
                retentionStat.setRetentionUsers(retentionStat.getRetentionUsers() + 1);
            }
            clockInStatService.saveRetentionStat(retentionStat);
        }
        
    }
    
    /**
     * 保存周考勤统计
     * 
     * @param was
     * @see com.dornemex.sns.attendance.service.StatisticService#saveWeekActiveStat(com.dornemex.sns.attendance.domains.WeekActiveStat)
     */
    @Override
    public void saveWeekActiveStat(WeekActiveStat was) {
        // Same read, change and write as the day version but without retention, so users are
        // counted once per week.
        WeekActiveStat result = clockInStatService.queryWASByFilter(was);
        ScaleStat ss = new ScaleStat(was.getAppName(), "week", was.getBeginDate(),
                was.getEndDate());
        ss.setContents(1);
        
        NetworkStat ns = new NetworkStat(was.getAppName(), was.getNetworkId(), 
                "week", was.getBeginDate(), was.getEndDate());
        ns.setContents(1);
        // 用户一周内的第一次打卡
        if (result == null) {
            
            result = was;
            int type = clockInStatService.getWeekClockInType(was);
            setCount4ScaleStat(ss, type);
            
            ns.setUsers(1);
        } else {
            result.setInsideCount(result.getInsideCount() + was.getInsideCount());
            result.setOutsideCount(result.getOutsideCount() + was.getOutsideCount());
        }
        
        clockInStatService.saveWeekActiveStat(result);
        clockInStatService.updateScaleStat(ss);
        
        this.updateNWStat(ns);
    }

    /**
     * 保存月考勤统计
     * 
     * @param mas
     * @see com.dornemex.sns.attendance.service.StatisticService#saveMonthActiveStat(com.dornemex.sns.attendance.domains.MonthActiveStat)
     */
    @Override
    public void saveMonthActiveStat(MonthActiveStat mas) {
        MonthActiveStat result = clockInStatService.queryMASByFilter(mas);
        ScaleStat ss = new ScaleStat(mas.getAppName(), "month", mas.getBeginDate(),
                mas.getEndDate());
        ss.setContents(1);
        
        NetworkStat ns = new NetworkStat(mas.getAppName(), mas.getNetworkId(), 
                "month", mas.getBeginDate(), mas.getEndDate());
        ns.setContents(1);
        // 用户一月内的第一次打卡
        if (result == null) {
            
            result = mas;
            int type = clockInStatService.getMonthClockInType(mas);
            setCount4ScaleStat(ss, type);
            
            // 计算30日留存率
            this.calculateMonthRetention(mas);
            
            ns.setUsers(1);
        } else {
            result.setInsideCount(result.getInsideCount() + mas.getInsideCount());
            result.setOutsideCount(result.getOutsideCount() + mas.getOutsideCount());
        }
        
        clockInStatService.saveMonthActiveStat(result);
        clockInStatService.updateScaleStat(ss);
        
        this.updateNWStat(ns);
    }

    /**
     * 保存新用户
     * @param as
     * @see com.dornemex.sns.attendance.service.StatisticService#saveAddedUser(com.dornemex.sns.attendance.domains.AddedStat)
     */
    @Override
    public void saveAddedUser(AddedStat as) {
        // isNewUser decides: a returned type of 0 means nothing is saved, and any other type
        // stores the record and sets users and emps from that type.
        AddedStat astat = clockInStatService.isNewUser(as);
        // The all-time scale record gains one content on every call, whether the user is new or
        // not.
        ScaleStat ss = new ScaleStat("attendance", 
                "all");
        ss.setContents(1);
        if (astat.getType() != 0) {
            clockInStatService.saveAddedStat(astat);
            setCount4ScaleStat(ss, astat.getType());
        }
        clockInStatService.updateScaleStat(ss);
    }

    /**
     * 修改范围统计
     * 
     * @param ss
     * @see com.dornemex.sns.attendance.service.StatisticService#updateScaleStat(com.dornemex.sns.attendance.domains.ScaleStat)
     */
    @Override
    public void updateScaleStat(ScaleStat ss) {
        clockInStatService.updateScaleStat(ss);
    }
    
    /**
     * Type 1 sets users 1 and emps 0, type 2 sets both to 1, and any other type leaves the
     * record's values untouched, so only contents are counted.
     */
    private void setCount4ScaleStat(ScaleStat ss, int type) {
        if (type == 1) {
            ss.setUsers(1);
            ss.setEmps(0);
        } else if (type == 2) {
            ss.setUsers(1);
            ss.setEmps(1);
        }
    }

    /**
     * 获取范围统计
     * 
     * @param ss
     * @return
     * @see com.dornemex.sns.attendance.service.StatisticService#getScaleStat4Statistic(com.dornemex.sns.attendance.domains.ScaleStat)
     */
    @Override
    public List<ScaleStat> getScaleStat4Statistic(ScaleStat ss) {
        // Pure delegation, like the other getters below.
        return clockInStatService.getScaleStat4Statistic(ss);
    }

    /**
     * 获取天考勤统计
     * 
     * @param das
     * @return
     * @see com.dornemex.sns.attendance.service.StatisticService#getDayActiveStat4Statistic(com.dornemex.sns.attendance.domains.DayActiveStat)
     */
    @Override
    public List<DayActiveStat> getDayActiveStat4Statistic(DayActiveStat das) {
        return clockInStatService.getDayActiveStat4Statistic(das);
    }
    
    /**
     * 获取周考勤统计
     * 
     * @param was
     * @return
     * @see com.dornemex.sns.attendance.service.StatisticService#getWeekActiveStat4Statistic(com.dornemex.sns.attendance.domains.WeekActiveStat)
     */
    @Override
    public List<WeekActiveStat> getWeekActiveStat4Statistic(WeekActiveStat was) {
        return clockInStatService.getWeekActiveStat4Statistic(was);
    }

    /**
     * 获取月考勤统计
     * 
     * @param mas
     * @return
     * @see com.dornemex.sns.attendance.service.StatisticService#getMonthActiveStat4Statistic(com.dornemex.sns.attendance.domains.MonthActiveStat)
     */
    @Override
    public List<MonthActiveStat> getMonthActiveStat4Statistic(MonthActiveStat mas) {
        return clockInStatService.getMonthActiveStat4Statistic(mas);
    }
    
    /**
     * 留存率统计
     * 
     * @param rs
     * @return
     * @see com.dornemex.sns.attendance.service.StatisticService#getRetentionStat4Statistic(com.dornemex.sns.attendance.domains.RetentionStat)
     */
    @Override
    public List<RetentionStat> getRetentionStat4Statistic(RetentionStat rs) {
        return clockInStatService.getRetentionStat4Statistic(rs);
    }

    @Override
    public void saveWiFiStat(WiFiStat wifiStat) {
        // A match has its count raised by 1 whatever the incoming count is; otherwise the incoming
        // record is saved, with a count of 1 when it comes from statisticWifiClockIn.
        WiFiStat result = clockInStatService.queryWiFiStatByFilter(wifiStat);
        if (result == null) {
            result = wifiStat;
        } else {
            result.setCount(result.getCount() + 1);
        }
        
        clockInStatService.saveWiFiStat(result);
    }

    @Override
    public void updateWiFiWithAttendSet(WifiEntity wifi, AttendanceSet attend) {
        if (attend != null) {
            boolean flag = false;
            
            WiFiStat query = new WiFiStat();
            query.setAttendSetId(attend.getId());
            query.setWifiInfo(wifi);
            query.setWifiForm("2");
            // Counts form-"2" usage records for this set and Wi-Fi; statisticWifiClockIn saves the
            // current one first, so the count includes it.
            int count = clockInStatService.countWiFiStatByAttendAndWiFi(query);
            
            // 判断该wifi是否已经存在于考勤组的关联列表中，若不存在，则加入该wifi
            List<WifiEntity> wifis = attend.getWifis();
            if (wifis == null) {
                // A set with no list gets a new one, which is stored on the set below.
                wifis = new ArrayList<WifiEntity>(50);
            }
            // Matching uses WifiEntity's equals; a matched entry is reused and only its last-used
            // date is refreshed.
            int index = wifis.indexOf(wifi);
            if (index != -1) {
                LOGGER.info("该wifi已经存在签到点的关联列表中");
                WifiEntity wf = wifis.get(index);
                // flag blocks the notice when this Wi-Fi has already triggered one or has type 0.
                flag = wf.isHasNotify() || wf.getType() == 0;
                wf.setLastUsedDate(wifi.getLastUsedDate());
            } else {
                LOGGER.info("新增该wifi到签到点的关联列表中");
                wifi.setType(1);  // 设置为自动关联
                wifis.add(wifi);
            }
            
            try {
                // 对外签到点wifi关联的提示
                LOGGER.info("判断是否需要发送通知*****count:" + count + ",flag:" + flag);
                // The notice goes out only when the count is exactly 5, so it fires on that call
                // and not for other counts; hasNotify also blocks a second notice if the count is
                // 5 again.
                if (count == 5 && (!flag)) {
                    StringBuilder text = new StringBuilder();
                    //【签到点名称为XXX】 
                    //系统已收集到签到点###的可关联WIFI列表，关联后通过WIFI区域就可以自动签到了，赶紧去关联吧！
                    String s = "系统已收集到签到点###的可关联WIFI列表，关联后通过WIFI区域就可以自动签到了，赶紧去关联吧！\n";
                    text.append(s);
                    
                    // Without a position no notice is sent, and hasNotify is still set below.
                    if (attend.getPosition() != null) { // 保证安全
                        String attendName = "【" + attend.getPosition().getPositionName() + "】";
                        // Replaces the ### placeholder with the position name in brackets.
                        text = new StringBuilder(text.toString().replace("###", attendName));
                        String url = "cloudhub://relativedSignInPoint?attendSetId=" + attend.getId();
                        // 通知办公
                        LOGGER.info("************发送通知****************");
                        clockInService.notifyAdmin4AttendSet(attend.getNetworkId(), null, 
                                text.toString(), "0", url, null);
                        
                    }
                    // 设置通知已发送的标志
                    if (index != -1) {
                        wifis.get(index).setHasNotify(true);
                    } else {
                        wifi.setHasNotify(true);
                    }
                }
                
                // 更新wifi关联信息
                attend.setWifis(wifis);
                // Saving the set stores the refreshed date, any added Wi-Fi and the notice flag;
                // any exception in this block is logged and not rethrown.
                clockInStatService.updateAttendSet(attend);
                } catch (Exception e) {
                    LOGGER.error(e.getMessage(), e);
                }
        }
    }
    
    /**
     * VPN延长打卡时间与安全模块对接【不发通知】
     * @param networkId
     * @param userId
     * @param day
     * @param workTime
     */
    @Override
    public double updateExtendTime(String networkId, String userId, Date day, Double workTime) {
        // Returns 0 when no day record exists.
        double time = 0;
        
        // 查询天统计
        DayActiveStat das = new DayActiveStat("attendance", networkId, userId, day);
        DayActiveStat result = clockInStatService.queryDASByFilter(das);
        if (result != null) {
            Double extendTime = result.getExtendTime();
            // The month total moves by the change in the day's extended time: a stored 1.5 and a
            // new workTime of 2.0 give a change of 0.5, and with no stored value the whole
            // workTime is the change.
            Double monthExtendTime = workTime;
            if (extendTime != null) {
                monthExtendTime -= extendTime;
            }
            // The day record takes workTime as its new value, replacing the old value rather than
            // adding to it.
            result.setExtendTime(workTime);
            clockInStatService.saveDayActiveStat(result);
            
            // 更新月延迟打卡总时间
            time = this.updateMonthExtendTime(networkId, userId, day, monthExtendTime);
        }
        
        
        return time;
    }
    
    private double updateMonthExtendTime(String networkId, String userId,
            Date day, Double monthExtendTime) {
        double time = 0;
        Calendar cal = Calendar.getInstance();
        cal.setTime(day);
        
        // month extime
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        Date begin = cal.getTime();
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date end = cal.getTime();
        MonthActiveStat mas = new MonthActiveStat("attendance", networkId, userId,
                begin, end);
        MonthActiveStat monthStat = clockInStatService.queryMASByFilter(mas);
        if (monthStat != null) {
            Double extendTime = monthStat.getExtendTime();
            if (extendTime != null) {
                // Adds the change to the stored total, e.g. 10.0 plus 0.5 gives 10.5, which is
                // saved and returned; without a month record nothing is saved and 0 is returned.
                monthExtendTime += extendTime;
            }
            monthStat.setExtendTime(monthExtendTime);
            clockInStatService.saveMonthActiveStat(monthStat);
            
            time = monthExtendTime;
        }
        
        return time;
    }

    /**
     * 常用考勤组统计
     * 
     * @param custom
     */
    @Override
    public void saveCustomAttendSet(CustomAttendSet custom) {
        clockInStatService.saveCustomAttendSet(custom);
    }
}
