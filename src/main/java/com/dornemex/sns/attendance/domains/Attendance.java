/*
 * Serializable value object that describes a working-time rule as plain fields. It holds four
 * start and end window strings, a range string, late and early-leave thresholds, two float
 * amounts, and four numbered keyTime and keyLong string slots. Nothing here is parsed or
 * validated, and every setter stores its argument unchanged. Format and ordering rules therefore
 * belong to whoever reads the fields; AttendanceSet holds one of these as its attendance field.
 */
package com.dornemex.sns.attendance.domains;

import java.io.Serializable;

public class Attendance implements Serializable {
    private static final long serialVersionUID = 1L;
    private String range;
    /**
     * The window bounds are kept as strings, and nothing checks that a begin value comes before
     * its end.
     */
    private String startWorkBegin;
    private String startWorkEnd;
    private String endWorkBegin;
    private String endWorkEnd;
    private int lateTime = -1; // -1: not set
    /**
     * Uses the same -1 default as lateTime, so 0 can be stored as a real threshold distinct from
     * an unset one.
     */
    private int earlyLeaveTime = -1;
    /**
     * Unlike the two thresholds, these floats default to 0, so an unset value cannot be told apart
     * from an explicit 0.
     */
    private float workLong;
    private float middayRest;
    /**
     * The four keyTime slots are independent strings, with no link enforced to the keyLong slot of
     * the same number.
     */
    private String keyTime_1;
    private String keyTime_2;
    private String keyTime_3;
    private String keyTime_4;
    /**
     * Typed as String despite the name, so any numeric use must parse it first.
     */
    private String keyLong_1;
    private String keyLong_2;
    private String keyLong_3;
    private String keyLong_4;

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getStartWorkBegin() {
        return startWorkBegin;
    }

    public void setStartWorkBegin(String startWorkBegin) {
        this.startWorkBegin = startWorkBegin;
    }

    public String getStartWorkEnd() {
        return startWorkEnd;
    }

    public void setStartWorkEnd(String startWorkEnd) {
        this.startWorkEnd = startWorkEnd;
    }

    public String getEndWorkBegin() {
        return endWorkBegin;
    }

    public void setEndWorkBegin(String endWorkBegin) {
        this.endWorkBegin = endWorkBegin;
    }

    public String getEndWorkEnd() {
        return endWorkEnd;
    }

    public void setEndWorkEnd(String endWorkEnd) {
        this.endWorkEnd = endWorkEnd;
    }

    public int getLateTime() {
        return lateTime;
    }

    /**
     * Accepts any int, including negatives other than -1, with no range check.
     */
    public void setLateTime(int lateTime) {
        this.lateTime = lateTime;
    }

    public int getEarlyLeaveTime() {
        return earlyLeaveTime;
    }

    public void setEarlyLeaveTime(int earlyLeaveTime) {
        this.earlyLeaveTime = earlyLeaveTime;
    }

    public float getWorkLong() {
        return workLong;
    }

    public void setWorkLong(float workLong) {
        this.workLong = workLong;
    }

    public float getMiddayRest() {
        return middayRest;
    }

    public void setMiddayRest(float middayRest) {
        this.middayRest = middayRest;
    }

    public String getKeyTime_1() {
        return keyTime_1;
    }

    public void setKeyTime_1(String keyTime_1) {
        this.keyTime_1 = keyTime_1;
    }

    public String getKeyTime_2() {
        return keyTime_2;
    }

    public void setKeyTime_2(String keyTime_2) {
        this.keyTime_2 = keyTime_2;
    }

    public String getKeyTime_3() {
        return keyTime_3;
    }

    public void setKeyTime_3(String keyTime_3) {
        this.keyTime_3 = keyTime_3;
    }

    public String getKeyTime_4() {
        return keyTime_4;
    }

    public void setKeyTime_4(String keyTime_4) {
        this.keyTime_4 = keyTime_4;
    }

    public String getKeyLong_1() {
        return keyLong_1;
    }

    public void setKeyLong_1(String keyLong_1) {
        this.keyLong_1 = keyLong_1;
    }

    public String getKeyLong_2() {
        return keyLong_2;
    }

    public void setKeyLong_2(String keyLong_2) {
        this.keyLong_2 = keyLong_2;
    }

    public String getKeyLong_3() {
        return keyLong_3;
    }

    public void setKeyLong_3(String keyLong_3) {
        this.keyLong_3 = keyLong_3;
    }

    public String getKeyLong_4() {
        return keyLong_4;
    }

    public void setKeyLong_4(String keyLong_4) {
        this.keyLong_4 = keyLong_4;
    }
}
