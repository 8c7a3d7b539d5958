/*
 * Mutable record of one attendance configuration scoped to a network id and a department id. It
 * holds position data, an embedded Attendance rule, an AttendanceMBShare, a wifi list and creation
 * and update audit fields. AttendanceSetDAOImpl selects these records by networkId, deptId, the
 * position's name and address, whether position exists, and the bssid and type of the wifis
 * entries. Renaming those fields means updating the string paths in those queries.
 */
package com.dornemex.sns.attendance.domains;

import com.dornemex.cbos.core.framework.impl.AbstractDynaBObject;
import java.util.Date;
import java.util.List;

public class AttendanceSet extends AbstractDynaBObject {
    private static final long serialVersionUID = 1L;
    private String networkId;
    private String deptId;
    /**
     * The DAO's geo and no-position queries read only this single position and never the positions
     * list.
     */
    private Position position;
    private List<Position> positions;
    private Attendance attendance;
    /**
     * A plain int that defaults to 0; nothing here increments it.
     */
    private int num;
    private AttendanceMBShare attendanceMBShare;
    private List<WifiEntity> wifis;
    /**
     * The timestamps are not filled in automatically; callers set them through the setters.
     */
    private Date createTime;
    private Date updateTime;
    private String createUserId;
    private String operateUserId;
    /**
     * Stored as a String rather than a boolean, so its accepted values are whatever writers put
     * there.
     */
    private String recomSwitch;

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public List<Position> getPositions() {
        return positions;
    }

    public void setPositions(List<Position> positions) {
        this.positions = positions;
    }

    public Attendance getAttendance() {
        return attendance;
    }

    public void setAttendance(Attendance attendance) {
        this.attendance = attendance;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public AttendanceMBShare getAttendanceMBShare() {
        return attendanceMBShare;
    }

    public void setAttendanceMBShare(AttendanceMBShare attendanceMBShare) {
        this.attendanceMBShare = attendanceMBShare;
    }

    public List<WifiEntity> getWifis() {
        return wifis;
    }

    public void setWifis(List<WifiEntity> wifis) {
        this.wifis = wifis;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getOperateUserId() {
        return operateUserId;
    }

    public void setOperateUserId(String operateUserId) {
        this.operateUserId = operateUserId;
    }

    public String getRecomSwitch() {
        return recomSwitch;
    }

    public void setRecomSwitch(String recomSwitch) {
        this.recomSwitch = recomSwitch;
    }
}
