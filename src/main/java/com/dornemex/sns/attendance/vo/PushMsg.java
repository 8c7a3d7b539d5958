/*
 * Mutable data holder for a push message, whose private fields are each read and written only
 * through a plain getter and setter pair. There is no validation, no default value and no derived
 * value, so a field that is never set stays null, or 0 for the int fields model and type.
 */
package com.dornemex.sns.attendance.vo;

import java.util.List;

public class PushMsg {
    private String appid;
    private String code;
    private String fromEid;
    /**
     * Defaults to 0 when setModel is never called, and no range is enforced here.
     */
    private int model;
    private String msgContent;
    private String msgTitle;
    private String url;
    private String pubacc;
    private String pubaccKey;
    private String pushUrl;
    private String toEid;
    /**
     * Held by reference: setToUsersid stores the caller's list object itself and getToUsersid
     * returns that same object, so changes made through either side show up in this message; it is
     * null until set.
     */
    private List<String> toUsersid;
    /**
     * Like model, this is 0 unless setType is called, and any int is accepted.
     */
    private int type;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFromEid() {
        return fromEid;
    }

    public void setFromEid(String fromEid) {
        this.fromEid = fromEid;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPubacc() {
        return pubacc;
    }

    public void setPubacc(String pubacc) {
        this.pubacc = pubacc;
    }

    public String getPubaccKey() {
        return pubaccKey;
    }

    public void setPubaccKey(String pubaccKey) {
        this.pubaccKey = pubaccKey;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getToEid() {
        return toEid;
    }

    public void setToEid(String toEid) {
        this.toEid = toEid;
    }

    public List<String> getToUsersid() {
        return toUsersid;
    }

    public void setToUsersid(List<String> toUsersid) {
        this.toUsersid = toUsersid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
