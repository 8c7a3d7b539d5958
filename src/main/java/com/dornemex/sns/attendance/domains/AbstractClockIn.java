/*
 * Holds one person's attendance result for a day as a plain bean: identity and department fields,
 * start and end clock-in times and places, status and error codes, and timing flags. There is no
 * logic beyond getters and setters, and each setter stores its argument as given. The pinyin form
 * of the name is a separate embedded field that is set independently of userName.
 */
package com.dornemex.sns.attendance.domains;

import com.google.code.morphia.annotations.Embedded;
import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;

import java.util.Date;

public abstract class AbstractClockIn extends AbstractDynaBObject {
	
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible class changes.
	 * Changing the value makes previously serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 8390298574713715394L;
	
	private String networkId; //圈子id 
    private String userId; //用户id  
    /**
     * Nothing here truncates day to midnight, so whatever time part the caller supplies is stored
     * with it.
     */
    private Date day;//考勤日期 
    private String userName; //姓名
    private String email;
    private String workNum;
    private String deptLongPath; //最明显部门
    private String deptFullPath; //最模糊部门 
    private String department;
    
    private Date startWork; //上班打卡时间   
    private String startPositionName; //上班打卡地点  
    private Date endWork;  //下班打卡时间  
    private String endPositionName; //下班打卡地点  
    /**
     * Starts at 0.0 on a new object and stays there until setWorkLong runs.
     */
    private float workLong; //工作长度，饱和度字段
    private String startPositionNameDetail;
    private String endPositionNameDetail;  
    /**
     * The source markers for the start and end clock-ins are plain ints with no codes defined in
     * this class. Both read 0 until they are set.
     */
    private int startWokrSource;  //上班打卡标识
    private int endWorkSrouce; //下班打卡标识   
    
    /**
     * Primitive int fields start at 0, so a new object reports code 0 for clock_status and
     * confirm_status until a setter runs.
     */
    private int clock_status; //上班打卡状态 1正常，2异常，-1未打卡，3 未打卡记录，0外勤打卡
    private int error_reason; //上班打卡异常原因 
    private int confirm_status; //-1 未打卡，0 正常， 5待确认
    private int clock_status_reason; //下班打卡状态 1正常，2异常，-1未打卡，3已打卡未记录
    private String error_desc; //异常描述 
    private String confirm_desc;
    
    private Date createTime; //  创建时间
    /**
     * A new object starts with false here, which the field's own note reads as short of hours,
     * until setEnoughHours(true) is called.
     */
    private boolean enoughHours; //是否满时 false 不足
    private Date ttlTime; //存储时间
     
    private String optUserId;
    private int status;
    
    @Embedded
    private  PinYinProperty userNamePin;
    
    public PinYinProperty getUserNamePin() {
        return userNamePin;
    }

    /**
     * Unlike ClockIn.setUserName, setUserName here does not rebuild this field, so userName and
     * userNamePin change only when their own setters are called.
     */
    public void setUserNamePin(PinYinProperty userNamePin) {
        this.userNamePin = userNamePin;
    }  
    
    /**
     * Dates are mutable java.util.Date objects, and getters hand back the stored instance, so
     * changing a returned Date changes this record too.
     */
    public Date getTtlTime() { 
        return ttlTime;
    }

    public void setTtlTime(Date ttlTime) {
        this.ttlTime = ttlTime;
    }

    public String getOptUserId() {
        return optUserId;
    }

    public void setOptUserId(String optUserId) {
        this.optUserId = optUserId;
    }  
    
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    /**
     * The accessor names follow the field spellings, so bean-based mapping sees properties named
     * startWokrSource and endWorkSrouce. Renaming a field or accessor changes that property name.
     */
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

    /**
     * The underscore names carry into the bean properties, for example getClock_status exposes a
     * property named clock_status.
     */
    public int getClock_status() {
        return clock_status;
    }

    public void setClock_status(int clock_status) {
        this.clock_status = clock_status;
    }

    public int getError_reason() {
        return error_reason;
    }

    public void setError_reason(int error_reason) {
        this.error_reason = error_reason;
    }

    public int getConfirm_status() {
        return confirm_status;
    }

    public void setConfirm_status(int confirm_status) {
        this.confirm_status = confirm_status;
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

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public boolean isEnoughHours() {
        return enoughHours;
    }

    public void setEnoughHours(boolean enoughHours) {
        this.enoughHours = enoughHours;
    }
    
  
}
