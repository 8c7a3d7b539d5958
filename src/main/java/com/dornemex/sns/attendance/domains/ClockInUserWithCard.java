/*
 * Holds one person's attendance record for one day within a network and maps it to a MongoDB
 * collection through Morphia annotations. Apart from the index declarations it is a plain bean of
 * fields with getters and setters. The only setter that does extra work is setWorkLong, which also
 * recomputes enoughHours. The unique index on networkId, userId and day allows at most one record
 * per user per day in a network, so the database rejects a second insert for the same triple. The
 * other indexes all begin with networkId and serve lookups narrowed by user, status or department
 * path.
 */
package com.dornemex.sns.attendance.domains;

import com.google.code.morphia.annotations.Embedded;
import com.google.code.morphia.annotations.Index;
import com.google.code.morphia.annotations.Indexes;
import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;
import com.dornemex.sns.attendance.constants.AttendanceConstant;

import java.util.Date;

/**
 * Every compound index starts with networkId, so only queries that filter on networkId can use
 * them. The minus sign makes createTime descending, which matches newest-first listings, and the
 * trailing day key lets those queries also filter or sort by day. background = true asks MongoDB
 * to build the indexes without blocking other operations on the collection.
 */
@Indexes(value = {
        @Index(value = "networkId,-createTime,day", background = true),
        @Index(value = "networkId,userId,-createTime,day", background = true),
        @Index(value = "networkId,clock_status,-createTime,day", background = true),
        @Index(value = "networkId,userId,clock_status,-createTime,day", background = true),
        @Index(value = "networkId,deptLongPath,-createTime,day", background = true),
        @Index(value = "networkId,deptLongPath,userId,-createTime,day", background = true),
        @Index(value = "networkId,deptLongPath,clock_status,-createTime,day", background = true),
        @Index(value = "networkId,deptLongPath,userId,clock_status,-createTime,day", background = true),
        @Index(value = "networkId,workLong,day", background = true),
        @Index(value = "networkId,startWork", background = true),
        @Index(value = "networkId,deptFullPath,-createTime,day", background = true),
        @Index(value = "networkId,deptFullPath,userId,-createTime,day", background = true),
        @Index(value = "networkId,deptFullPath,clock_status,-createTime,day", background = true),
        @Index(value = "networkId,deptFullPath,userId,clock_status,-createTime,day", background = true),

        @Index(value = "networkId,userId,day", unique = true, background = true)
})
public class ClockInUserWithCard extends AbstractDynaBObject {

    private static final long serialVersionUID = 1792478397322580866L;

    private String networkId;

    private String userId;

    // Together with networkId and userId this forms the unique key, so two Date values that differ
    // by even a millisecond count as different days to the index.
    private Date day;

    private String userName;

    private String email;

    private String workNum;

    // 部门
    private String deptLongPath;

    // Indexed in the same four combinations as deptLongPath, so either path can drive
    // department-scoped queries.
    private String deptFullPath;

    private String department;

    private Date startWork;

    private String startPositionName;

    private Date endWork;

    private String endPositionName;

    // Work duration as a float; assign it through setWorkLong so that enoughHours stays in step
    // with it.
    private float workLong;

    private String startPositionNameDetail;

    private String endPositionNameDetail;

    private int startWokrSource;

    private int endWorkSrouce;

    // Integer status code indexed with networkId, both alone and with userId and the department
    // paths, so queries can filter records by status.
    private int clock_status;

    private int error_reason;

    //自定义的confirm 状态
    private int confirm_status;

    //状态的原因
    private int clock_status_reason;

    private String error_desc;

    //确认描述
    private String confirm_desc;

    private Date createTime;

    // Derived by setWorkLong but also stored and settable on its own, so whichever of the two
    // setters runs last decides its value.
    private boolean enoughHours;

    private String address;

    private String photoIds;

    // Morphia stores this as a nested subdocument inside the same record, not in a separate
    // collection.
    @Embedded
    private PinYinProperty userNamePin;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public PinYinProperty getUserNamePin() {
        return userNamePin;
    }

    public void setUserNamePin(PinYinProperty userNamePin) {
        this.userNamePin = userNamePin;
    }

    public String getStartPositionNameDetail() {
        return startPositionNameDetail;
    }

    public void setStartPositionNameDetail(String startPositionNameDetail) {
        this.startPositionNameDetail = startPositionNameDetail;
    }

    public String getEndPositionNameDetail() {
        return endPositionNameDetail;
    }

    public void setEndPositionNameDetail(String endPositionNameDetail) {
        this.endPositionNameDetail = endPositionNameDetail;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getDeptFullPath() {
        return deptFullPath;
    }

    public void setDeptFullPath(String deptFullPath) {
        this.deptFullPath = deptFullPath;
    }

    public int getClock_status_reason() {
        return clock_status_reason;
    }

    public void setClock_status_reason(int clock_status_reason) {
        this.clock_status_reason = clock_status_reason;
    }

    public String getError_desc() {
        return error_desc;
    }

    public void setError_desc(String error_desc) {
        this.error_desc = error_desc;
    }

    public String getConfirm_desc() {
        return confirm_desc;
    }

    public void setConfirm_desc(String confirm_desc) {
        this.confirm_desc = confirm_desc;
    }

    public int getConfirm_status() {
        return confirm_status;
    }

    public void setConfirm_status(int confirm_status) {
        this.confirm_status = confirm_status;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeptLongPath() {
        return deptLongPath;
    }

    public void setDeptLongPath(String deptLongPath) {
        this.deptLongPath = deptLongPath;
    }

    public boolean isEnoughHours() {
        return enoughHours;
    }

    // Overwrites the value that setWorkLong computed; a later call to setWorkLong replaces it
    // again.
    public void setEnoughHours(boolean enoughHours) {
        this.enoughHours = enoughHours;
    }

    public String getWorkNum() {
        return workNum;
    }

    public void setWorkNum(String workNum) {
        this.workNum = workNum;
    }

    public int getError_reason() {
        return error_reason;
    }

    public void setError_reason(int error_reason) {
        this.error_reason = error_reason;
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

    public Date getDay() {
        return day;
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public Date getStartWork() {
        return startWork;
    }

    public void setStartWork(Date startWork) {
        this.startWork = startWork;
    }

    public String getStartPositionName() {
        return startPositionName;
    }

    public void setStartPositionName(String startPositionName) {
        this.startPositionName = startPositionName;
    }

    public Date getEndWork() {
        return endWork;
    }

    public void setEndWork(Date endWork) {
        this.endWork = endWork;
    }

    public String getEndPositionName() {
        return endPositionName;
    }

    public void setEndPositionName(String endPositionName) {
        this.endPositionName = endPositionName;
    }

    public float getWorkLong() {
        return workLong;
    }

    public void setWorkLong(float workLong) {
        this.workLong = workLong;
        // True when workLong is at least AttendanceConstant.EFFICIENT_WORK_LONG and false below
        // it, so a value exactly equal to the threshold counts as enough. A NaN argument gives
        // false, because any comparison with NaN is false.
        this.enoughHours = workLong >= AttendanceConstant.EFFICIENT_WORK_LONG;
    }

    public int getStartWokrSource() {
        return startWokrSource;
    }

    public void setStartWokrSource(int startWokrSource) {
        this.startWokrSource = startWokrSource;
    }

    public int getEndWorkSrouce() {
        return endWorkSrouce;
    }

    public void setEndWorkSrouce(int endWorkSrouce) {
        this.endWorkSrouce = endWorkSrouce;
    }

    public int getClock_status() {
        return clock_status;
    }

    public void setClock_status(int clock_status) {
        this.clock_status = clock_status;
    }

    public String getPhotoIds() {
        return photoIds;
    }

    public void setPhotoIds(String photoIds) {
        this.photoIds = photoIds;
    }
}
