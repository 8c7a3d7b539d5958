/*
 * Holds one clock-in summary per network, group, clock time and attendance name, with time-band
 * counts, scheduled-duration counts, averages and totals. It is a Morphia-mapped bean with no
 * logic of its own, so callers compute every value and fill it in through the setters.
 */
package com.dornemex.sns.attendance.domains;

import com.google.code.morphia.annotations.Index;
import com.google.code.morphia.annotations.Indexes;
import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;

import java.util.Date;
import java.util.HashMap;

/**
 * The unique index rejects a second summary with the same networkId, groupId, clockTime and
 * attendanceName, and dropDups lets the index build discard duplicates that already exist. The
 * second index serves lookups on a network by clockTime alone.
 */
@Indexes(value = {
        @Index(value = "networkId,groupId,clockTime,attendanceName", unique = true, dropDups = true, background = true),
        @Index(value = "networkId,clockTime", background = true),
})
public class ClockSummary extends AbstractDynaBObject {

    public static final String GROUP_NETWORK = "network";

    private static final long serialVersionUID = 1792478397322580766L;

    private String networkId;
    //用于需要汇总的生成用户自定义的组
    private String groupId;

    private Date clockTime;
    private String attendanceName;
    //上班班次时间段分布 统计
    private HashMap<String, Integer> timeZoneMap;

    //打卡排班时长统计
    private HashMap<String, Integer> workTimeMap;

    //打卡平均时间统计
    private float averageWorklong;

    private long averageStartWokr;

    private int totalworkLong;

    private int totalworkTime;

    public int getTotalworkLong() {
        return totalworkLong;
    }

    public void setTotalworkLong(int totalworkLong) {
        this.totalworkLong = totalworkLong;
    }

    public int getTotalworkTime() {
        return totalworkTime;
    }

    public void setTotalworkTime(int totalworkTime) {
        this.totalworkTime = totalworkTime;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Date getClockTime() {
        return clockTime;
    }

    public void setClockTime(Date clockTime) {
        this.clockTime = clockTime;
    }

    public String getAttendanceName() {
        return attendanceName;
    }

    public void setAttendanceName(String attendanceName) {
        this.attendanceName = attendanceName;
    }

    public HashMap<String, Integer> getTimeZoneMap() {
        return timeZoneMap;
    }

    // The map is kept by reference, not copied. Later changes the caller makes to it show up in
    // this summary, and both getters hand out the same live map.
    public void setTimeZoneMap(HashMap<String, Integer> timeZoneMap) {
        this.timeZoneMap = timeZoneMap;
    }

    public HashMap<String, Integer> getWorkTimeMap() {
        return workTimeMap;
    }

    public void setWorkTimeMap(HashMap<String, Integer> workTimeMap) {
        this.workTimeMap = workTimeMap;
    }

    public float getAverageWorklong() {
        return averageWorklong;
    }

    // The average is held as a float, while the two totals below are ints, so averages keep
    // fractions and totals do not.
    public void setAverageWorklong(float averageWorklong) {
        this.averageWorklong = averageWorklong;
    }

    public long getAverageStartWokr() {
        return averageStartWokr;
    }

    public void setAverageStartWokr(long averageStartWokr) {
        this.averageStartWokr = averageStartWokr;
    }
}
