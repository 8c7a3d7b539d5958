/*
 * An embedded set of seven weekday reminder flags, Monday through Sunday. All flags start false,
 * and callers read or set each day on its own, since no method maps a day number to a flag.
 */
package com.dornemex.sns.attendance.domains;

import com.google.code.morphia.annotations.Embedded;

import java.io.Serializable;

@Embedded
public class RemindWeek implements Serializable {

    private static final long serialVersionUID = 3614199028410599586L;
    /**
     * Morphia stores each flag under its Java field name, so renaming a field changes its stored
     * key and old documents no longer map to it. Bean tools instead see property names without the
     * is prefix, for example remindInMon.
     */
    private boolean isRemindInMon; //周一

    private boolean isRemindInTues; //周二

    private boolean isRemindInWednes; //周三

    private boolean isRemindInThrus; //周四

    private boolean isRemindInFri; //周五

    private boolean isRemindInSatur; //周六

    private boolean isRemindInSun; //周日

    public boolean isRemindInMon() {
        return isRemindInMon;
    }

    public void setRemindInMon(boolean isRemindInMon) {
        this.isRemindInMon = isRemindInMon;
    }

    public boolean isRemindInTues() {
        return isRemindInTues;
    }

    public void setRemindInTues(boolean isRemindInTues) {
        this.isRemindInTues = isRemindInTues;
    }

    public boolean isRemindInWednes() {
        return isRemindInWednes;
    }

    public void setRemindInWednes(boolean isRemindInWednes) {
        this.isRemindInWednes = isRemindInWednes;
    }

    public boolean isRemindInThrus() {
        return isRemindInThrus;
    }

    public void setRemindInThrus(boolean isRemindInThrus) {
        this.isRemindInThrus = isRemindInThrus;
    }

    public boolean isRemindInFri() {
        return isRemindInFri;
    }

    public void setRemindInFri(boolean isRemindInFri) {
        this.isRemindInFri = isRemindInFri;
    }

    public boolean isRemindInSatur() {
        return isRemindInSatur;
    }

    public void setRemindInSatur(boolean isRemindInSatur) {
        this.isRemindInSatur = isRemindInSatur;
    }

    public boolean isRemindInSun() {
        return isRemindInSun;
    }

    public void setRemindInSun(boolean isRemindInSun) {
        this.isRemindInSun = isRemindInSun;
    }

}
