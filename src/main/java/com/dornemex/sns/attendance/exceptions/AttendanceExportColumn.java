/*
 * Collects the Chinese header labels used for attendance exports as string constants: per-record
 * columns, contact and organisation columns, per-person summary counts, and group-level counts
 * with their ratios. The class holds no state or logic.
 */
package com.dornemex.sns.attendance.exceptions;

public class AttendanceExportColumn {

    public static final String NO = "序号";
    public static final String NAME = "姓名";

    public static final String WORK_NO = "工号";
    public static final String DEPARTMENT = "部门";

    public static final String STATUS = "状态";
    public static final String CONFIRM_STATUS = "确认结果";

    /**
     * Daily detail columns; START_WORK labels the earliest and END_WORK the latest check-in of the
     * day.
     */
    public static final String DAY = "工作日期";
    public static final String START_WORK = "最早签到时间";
    public static final String START_POSITION = "签到地点";
    public static final String END_WORK = "最晚签到时间";
    public static final String WORK_LONG = "工作时长";
    public static final String ENOUGH_HOURS = "工时达标";
    public static final String ERROR_REASON = "反馈类型";
    public static final String ERROR_DESC = "反馈备注";

    public static final String CLOCKIN_TIME = "签到时间";
    public static final String CLOCKIN_REMARK = "签到备注";

    public static final String EMAIL = "邮箱";
    public static final String MOBILE = "手机号码";

    public static final String FIRST_ORG = "一级组织";
    public static final String FIRST_DEPT = "一级部门";
    public static final String SECOND_DEPT = "二级部门";

    /**
     * Per-person summary columns for a month or week; lateness splits into within and over thirty
     * minutes, and LATE_TOTAL_TOMES labels their total.
     */
    public static final String STANDARD_WORD_DAY = "本月/周标准工作日天数";
    public static final String LATE_LESSTHAN_THIRTY = "30分钟以内迟到（次）";
    public static final String LATE_MORETHAN_THIRTY = "30分钟以上迟到（次）";
    public static final String LATE_TOTAL_TOMES = "迟到合计（次）";
    public static final String LEAVE_EARLY_TIMES = "早退（次）";
    public static final String ABSENCE_TIMES = "缺勤（天）";
    public static final String NOT_WORK_TIMES = "旷工（天）";
    public static final String REST_TIMES = "请假（天）";
    public static final String TOTAL_WORK_LONG = "总工时（小时）";
    public static final String AVG_WORK_LONG_DAY = "工作日日均工时";
    public static final String ATTENDANCE_RATE = "出勤率";

    public static final String LATER_NUMBERS = "迟到人数";
    public static final String LATER_RATE = "迟到所占比率";
    /**
     * The three average-hours bands are under 8h, 8h up to but not including 10h, and 10h or more,
     * so they cover every value without overlap; 9.5h falls in the middle band and exactly 10h in
     * the last.
     */
    public static final String AVGWL_LESSEIGHT = "日均工时<8h人数";
    public static final String AVGWL_LESSEIGHT_RATE = "日均工时<8h所占比率";
    public static final String AVGWLIN_EIGHTTOTEN = "8h<=日均工时<10h人数";
    public static final String AVGWLIN_EIGHTTOTEN_RATE = "8h<=日均工时<10h所占比率";
    public static final String AVGWL_BIGTEN = "日均工时>=10h人数";
    public static final String AVGWL_BIGTEN_RATE = "日均工时>=10h所占比率";
    public static final String NO_CLOCKIN_RECORD = "无签到记录人数";
    public static final String NO_CLOCKIN_RECORD_RATE = "无签到记录所占比率";
    public static final String ATTENDANCE_LABEL = "内外勤标示";

}
