/*
 * Persists a single clock-in or clock-out event in MongoDB through Morphia, with the punch time
 * and coordinates, place text, person and department fields, a soft-delete flag, and device and
 * photo references. The index set serves listings scoped by delete flag and network, optionally
 * narrowed by department path, user and status, and sorted newest first by clockInTime. Fields
 * marked transient travel only on the in-memory object. setUserName also rebuilds the embedded
 * pinyin name, so the name and its pinyin stay paired unless setUserNamePin is called afterward.
 */
package com.dornemex.sns.attendance.domains;

import com.google.code.morphia.annotations.Embedded;
import com.google.code.morphia.annotations.Index;
import com.google.code.morphia.annotations.Indexes;
import com.google.code.morphia.annotations.Transient;
import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;

import java.util.Date;

/**
 * Every compound index begins with isDelete and networkId, and MongoDB only uses a compound index
 * when the query constrains its leading keys, so a query must filter on both to be served by any
 * of these. The minus sign makes clockInTime descending, so a newest-first sort can come straight
 * from the index. background = true asks MongoDB to build each index without blocking other work
 * on the collection.
 */
@Indexes({
    @Index(value = "isDelete,networkId,userId,-clockInTime,day", background = true),
    @Index(value = "isDelete,networkId,-clockInTime,day", background = true),
    @Index(value = "isDelete,networkId,userId,status,-clockInTime,day", background = true),
    @Index(value = "isDelete,networkId,status,-clockInTime,day", background = true),
    @Index(value = "isDelete,networkId,deptLongPath,-clockInTime,day", background = true),
    @Index(value = "isDelete,networkId,deptLongPath,userId,-clockInTime,day", background = true),
    @Index(value = "isDelete,networkId,deptLongPath,status,-clockInTime,day", background = true),
    @Index(value = "isDelete,networkId,deptLongPath,userId,status,-clockInTime,day", background = true),
    @Index(value = "isDelete,networkId,deptFullPath,-clockInTime,day", background = true),
    @Index(value = "isDelete,networkId,deptFullPath,userId,-clockInTime,day", background = true),
    @Index(value = "isDelete,networkId,deptFullPath,status,-clockInTime,day", background = true),
    @Index(value = "isDelete,networkId,deptFullPath,userId,status,-clockInTime,day", background = true),
    @Index(value = "isDelete,networkId,userId,day", background = true)
})
public class ClockIn extends AbstractDynaBObject {


    private static final long serialVersionUID = 1792278397322580766L;

    // this person clock in or clock out
    // there are some ClockIns in one Day
    private String networkId;
    private String userId;
    private String groupId;

    // day and clockInTime are independent fields; nothing in this class derives one from the
    // other, so callers set both.
    private Date day;

    private Date clockInTime;
    // Coordinates are doubles that read 0.0 until set, so an unset position looks like latitude 0,
    // longitude 0. The Basic pair is stored alongside them with no conversion done here.
    private double clockInlng;
    private double clockInlat;
    private double clockInBasiclng;
    private double clockInBasiclat;
    private String clockInPositionName;
    private String clockInPositionNameDetail;// 定位返回的description字段
    // status is a String here, unlike the int status in AbstractClockIn. It appears in several
    // indexes, so its stored form must match the values that queries compare against.
    private String status;
    private String errorMsg;
    // Morphia stores the field name isDelete, which is also the name the indexes use. The
    // accessors isDelete() and setDelete, however, give it the JavaBean property name delete, so
    // tools that map by property see that name instead.
    private boolean isDelete;
    private Date myReportDate;
    private long num;
    private String mbShare;
    private String userName; //姓名
    private String email;
    private String workNum;
    private String deptLongPath;
    private String deptFullPath;
    private String department;
    private String deptId;
    private String clockInRemark;
    private String address;
    private String attendanceLabel;
    // Same split as isDelete: the field is stored as isEffectiveTime, while the bean property is
    // effectiveTime.
    private boolean isEffectiveTime;
    private String questionName;//事项名称
    private String questionRealName;

    private String mobilePhone;
    private DeviceEntity deviceEntity;

    // Morphia's @Transient keeps a field out of both saves and loads, so attendanceSet,
    // managerOId, sendMsg and extraRemark exist only on the in-memory object. They are null or
    // false after a read from the database.
    @Transient
    private AttendanceSet attendanceSet;

    @Transient
    private String managerOId;

    @Transient
    private boolean sendMsg; // 打卡发送消息标识

    private String photoId;

    @Transient
    private String extraRemark;
    
    // @Embedded stores the pinyin name as a nested subdocument of this record.
    @Embedded
    private  PinYinProperty userNamePin;

    public String getQuestionRealName() {
        return questionRealName;
    }

    public void setQuestionRealName(String questionRealName) {
        this.questionRealName = questionRealName;
    }
    
    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public String getAttendanceLabel() {
        return attendanceLabel;
    }

    public void setAttendanceLabel(String attendanceLabel) {
        this.attendanceLabel = attendanceLabel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getClockInPositionNameDetail() {
        return clockInPositionNameDetail;
    }

    public void setClockInPositionNameDetail(String clockInPositionNameDetail) {
        this.clockInPositionNameDetail = clockInPositionNameDetail;
    }

    public DeviceEntity getDeviceEntity() {
        return deviceEntity;
    }

    public void setDeviceEntity(DeviceEntity deviceEntity) {
        this.deviceEntity = deviceEntity;
    }

    public String getClockInRemark() {
        return clockInRemark;
    }

    public void setClockInRemark(String clockInRemark) {
        this.clockInRemark = clockInRemark;
    }
    
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        // Each call builds a new PinYinProperty from the same value, even a null one, and replaces
        // userNamePin. The order of calls matters: after setUserName(x) then setUserNamePin(p),
        // the record keeps name x with pinyin p, while the reverse order discards p.
        PinYinProperty userNamePin = new PinYinProperty();
        userNamePin.setValue(userName);
        this.setUserNamePin(userNamePin);
    }

    public PinYinProperty getUserNamePin() {
        return userNamePin;
    }

    public void setUserNamePin(PinYinProperty userNamePin) {
        this.userNamePin = userNamePin;
    }
    
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWorkNum() {
        return workNum;
    }

    public void setWorkNum(String workNum) {
        this.workNum = workNum;
    }
    
    public String getDeptLongPath() {
        return deptLongPath;
    }

    public void setDeptLongPath(String deptLongPath) {
        this.deptLongPath = deptLongPath;
    }

    public String getDeptFullPath() {
        return deptFullPath;
    }

    public void setDeptFullPath(String deptFullPath) {
        this.deptFullPath = deptFullPath;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public Date getDay() {
        return day;
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public String getMbShare() {
        return mbShare;
    }

    public void setMbShare(String mbShare) {
        this.mbShare = mbShare;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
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

    public Date getClockInTime() {
        return clockInTime;
    }

    public void setClockInTime(Date clockInTime) {
        this.clockInTime = clockInTime;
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

    public String getClockInPositionName() {
        return clockInPositionName;
    }

    public void setClockInPositionName(String clockInPositionName) {
        this.clockInPositionName = clockInPositionName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    // Because attendanceSet is transient, this returns null after a load from the database unless
    // code sets it again.
    public AttendanceSet getAttendanceSet() {
        return attendanceSet;
    }

    public void setAttendanceSet(AttendanceSet attendanceSet) {
        this.attendanceSet = attendanceSet;
    }

    public void setSendMsg(boolean isSendMessage) {
        this.sendMsg = isSendMessage;
    }

    // A primitive boolean getter may use the get prefix as well as is, so the bean property is
    // still sendMsg.
    public boolean getSendMsg() {
        return this.sendMsg;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public Date getMyReportDate() {
        return myReportDate;
    }

    public void setMyReportDate(Date myReportDate) {
        this.myReportDate = myReportDate;
    }

    public String getManagerOId() {
        return this.managerOId;
    }

    public void setManagerOId(String managerOId) {
        this.managerOId = managerOId;
    }

    public String getExtraRemark() {
        return extraRemark;
    }

    public void setExtraRemark(String extraRemark) {
        this.extraRemark = extraRemark;
    }

    public boolean isEffectiveTime() {
        return isEffectiveTime;
    }

    public void setEffectiveTime(boolean isEffectiveTime) {
        this.isEffectiveTime = isEffectiveTime;
    }
}
