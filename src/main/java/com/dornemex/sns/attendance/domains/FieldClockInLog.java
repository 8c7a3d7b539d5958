/*
 * Records one field clock-in log entry in the att persistence unit. Each entry holds the target
 * place's name and coordinates, the user's clock-in coordinates, a personnel count and a creation
 * time. An entry is built either with the full constructor or with the no-arg constructor and the
 * setters, and the class holds no logic.
 */
package com.dornemex.sns.attendance.domains;

import com.dornemex.cbos.core.framework.dal.annotation.PersistenceUnit;
import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;

import java.util.Date;

@PersistenceUnit("att")
public class FieldClockInLog extends AbstractDynaBObject {


    private static final long serialVersionUID = 681015398388793844L;

    private String networkId;

    /*打卡地点名称*/
    private String clockInAddress;

    /*目标地点经度*/
    private double clockInlng;

    /*目标地点纬度*/
    private double clockInlat;

    /*用户打卡地点经度 */
    private double clockInBasiclng;

    /* 用户打卡地点纬度*/
    private double clockInBasiclat;


    /*当天实际打卡人数*/
    private Integer fieldPersonnelNum;

    /*日志创建时间 */
    private Date createTime;

    /**
     * Leaves every coordinate at 0.0 and every reference field null. An unset coordinate therefore
     * cannot be told apart from a real 0.0.
     */
    public FieldClockInLog() {
    }

    /**
     * The four double arguments come in this order: target longitude, target latitude, user
     * longitude, user latitude. The compiler cannot catch a swapped pair, so keep this order at
     * every call.
     */
    public FieldClockInLog(String networkId, String clockInAddress, double clockInlng,
             double clockInlat, double clockInBasiclng, double clockInBasiclat,
             Integer fieldPersonnelNum, Date createTime) {
        this.networkId = networkId;
        this.clockInAddress = clockInAddress;
        this.clockInlng = clockInlng;
        this.clockInlat = clockInlat;
        this.clockInBasiclng = clockInBasiclng;
        this.clockInBasiclat = clockInBasiclat;
        // fieldPersonnelNum is an Integer, so a null argument stays null instead of becoming zero.
        this.fieldPersonnelNum = fieldPersonnelNum;
        this.createTime = createTime;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getClockInAddress() {
        return clockInAddress;
    }

    public void setClockInAddress(String clockInAddress) {
        this.clockInAddress = clockInAddress;
    }

    public double getClockInlng() {
        return clockInlng;
    }

    public void setClockInlng(double clockInlng) {
        this.clockInlng = clockInlng;
    }

    public double getClockInlat() {
        return clockInlat;
    }

    public void setClockInlat(double clockInlat) {
        this.clockInlat = clockInlat;
    }

    public double getClockInBasiclng() {
        return clockInBasiclng;
    }

    public void setClockInBasiclng(double clockInBasiclng) {
        this.clockInBasiclng = clockInBasiclng;
    }

    public double getClockInBasiclat() {
        return clockInBasiclat;
    }

    public void setClockInBasiclat(double clockInBasiclat) {
        this.clockInBasiclat = clockInBasiclat;
    }

    public Integer getFieldPersonnelNum() {
        return fieldPersonnelNum;
    }

    public void setFieldPersonnelNum(Integer fieldPersonnelNum) {
        this.fieldPersonnelNum = fieldPersonnelNum;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

}
