/*
 * Holds the attendance module's shared constants: query and statistics scope codes, result keys
 * with their user-facing Chinese messages, clock-in status, reason and confirmation codes with
 * display labels, sort keys paired with sort class names, standard work times, message templates,
 * and schema and app names. Every field is implicitly public, static and final. Each
 * literal-valued field is a compile-time constant that the compiler copies into the classes that
 * use it, so changing a value means recompiling those classes. The two fields read from system
 * properties are the exception: they are set once, when the interface is initialized.
 */
package com.dornemex.sns.attendance.constants;

public interface AttendanceConstant {

	// 一次查询多少个参加考勤的人员
	public static final int QRY_COUNT = 10000;

	public static final int QRY_NETWORK = 0; // 查询网络下所有人员
	public static final int QRY_USER = 1; // 按照人员查询
	public static final int QRY_GROUP = 2; // 按照群组查询
	public static final int QRY_DEPT = 3; // 按照部门查询
	
	/**
	 * These statistics scope codes run 1 to 3 and reuse numbers from the query scope codes above,
	 * which run 0 to 3. So 2 means a group query there but a department statistics query here;
	 * read an int only against the set it came from.
	 */
	public static final int QRY_NETWORK_STATISTICS = 1; // 查询网络下所有人员考勤统计信息
	public static final int QRY_DEPT_STATISTICS = 2; // 按照部门查询考勤统计信息
	public static final int QRY_GROUP_STATISTICS = 3; // 按照群组查询考勤统计信息

	/**
	 * Result keys pair with a _DESC message: the key is the machine value and the _DESC string is
	 * the text for the user. DATA_EXCEPTION_DESC has no matching key in this list.
	 */
	public static final String ERROR_POSITION = "error_position";
	public static final String ERROR_POSITION_DESC = "打卡位置与管理员设置不符！";
	public static final String NO_ERROR_POSITION = "no_error_position";
	public static final String DATA_EXCEPTION_DESC = "参数格式不符！";
	public static final String NO_SET = "no_set";
	public static final String NO_SET_DESC = "管理员暂未设置考勤信息！";
	public static final String INVALID_CLOCK = "invalid_clock"; // 无效的考勤记录
	public static final String INVALID_CLOCK_DESC = "无效的考勤记录！"; // 无效的考勤记录
	public static final String EXCEPTION = "excetpion"; // 考勤异常
	public static final String EXCEPTION_DESC = "考勤异常，请重新打卡！";
	
	public static final String SUCCESS = "success"; // 成功
	public static final String NO_UPLOAD_POSITIONNAME = "no_upload_positionname"; // 没有地址
	public static final String NO_ATTENDANCESET = "no_attendanceset"; //没有设置考勤信息
	public static final String NOT_ATTENDANCESET_WIFI = "not_attendanceset_wifi"; //WIFI未在考勤规则中设置
	

	/**
	 * Earth radius in kilometres, the WGS-84 equatorial value, so a distance formula built on it
	 * yields kilometres.
	 */
	public static final double EARTH_RADIUS = 6378.137;
	/**
	 * These share and tip texts use {0} and {1} placeholders in java.text.MessageFormat syntax.
	 * Formatting NORMAL_MBSHARE with two arguments puts the first before the comma and the second
	 * after 我在.
	 */
	public static final String NORMAL_MBSHARE = "#移动考勤#{0}，我在{1}签到。";
	public static final String NIGHT_MBSHARE = "#移动考勤#我在{0}下班签到；{1}下班啦，终于可以回家休息了。";
	public static final String NIGHT_TIP = "{0}才下班，一分耕耘，一分收获，点击分享哈。";
	/**
	 * Times are zero-padded 24-hour HH:mm strings, so comparing two as strings gives the same
	 * order as the times: 08:30 sorts before 09:00, and 17:15 before 17:45. From stdStartWork to
	 * stdEndWork is 9 hours 15 minutes, which is more than the 8.0 hours of workLong.
	 */
	public static final String stdStartWork = "08:30";
	public static final String stdlastStartWork = "09:00";
	public static final String stdEndWork = "17:45";
	public static final String stdFirstEndWork = "17:15";
	public static final String range = "06:00";
	public static final String startWorkBegin = "08:00";
	public static final String startWorkEndTime = "12:00";
	public static final float workLong = 8.0f;
	/**
	 * The four start-time buckets are numbered out of time order: 1 is before 07:30 and 2 is after
	 * 08:30, while 3 and 4 cover the half-hours between. Sorting by key number therefore does not
	 * sort by time.
	 */
	public static final String keyTime_1 = "07:30 前";
	public static final String keyTime_2 = "08:30 后";
	public static final String keyTime_3 = "07:30 - 08:00";
	public static final String keyTime_4 = "08:00 - 08:30";
	/**
	 * Work-length buckets, in hours, follow the same pattern: 1 and 2 are the open ends below 6.0
	 * and above 10.0, and 3 and 4 are the two-hour spans between.
	 */
	public static final String keyLong_1 = "< 6.0";
	public static final String keyLong_2 = "> 10.0";
	public static final String keyLong_3 = "6.0 - 8.0";
	public static final String keyLong_4 = "8.0 - 10.0";
	public static final String KINGDEE_NETWORK_ID = "383cee68-cea3-4818-87ae-24fb46e081b1";

	/**
	 * Each source code, 1 and 2, has its display label on the line after it.
	 */
	public static final int SOURCE_MOBILE_TYPE = 1; // 数据来源 移动端
	public static final String SOURCE_MOBILE_TYPE_STR = "移动端";
	public static final int SOURCE_SYSTEM = 2; // 第三方系统
	public static final String SOURCE_SYSTEM_STR = "第三方系统";

	/**
	 * Being 0, this status is distinct from every clock status 1 to 4 below.
	 */
	public static final int CLEAR = 0;// 清空所有状态,无打卡记录

	public static final int CLOCK_STATUS_NORMAL = 1; // 正常打卡 状态
	public static final String CLOCK_STATUS_NORMAL_STR = "正常";
	public static final int CLOCK_STATUS_ERROR = 2; // 异常打卡状态
	public static final String CLOCK_STATUS_ERROR_STR = "异常未反馈";
	public static final int CLOCK_STATUS_FEEDBACK_ING = 3; // 异常打卡反馈中
	public static final String CLOCK_STATUS_FEEDBACK_ING_STR = "异常反馈中";
	public static final int CLOCK_STATUS_FEEDBACK_RESULT = 4; // 异常打卡反馈已确认
	public static final String CLOCK_STATUS_FEEDBACK_RESULT_STR = "已确认";

	/**
	 * These four reason codes have no label strings. The error reasons below pair each code from 1
	 * to 13 with a _STR label.
	 */
	public static final int CLOCK_STATUS_REASON_1 = 1;
	public static final int CLOCK_STATUS_REASON_2 = 2;
	public static final int CLOCK_STATUS_REASON_3 = 3;
	public static final int CLOCK_STATUS_REASON_4 = 4;


	public static final int CLOCK_ERROR_REASON_1 = 1;
	public static final String CLOCK_ERROR_REASON_1_STR = "出差";

	public static final int CLOCK_ERROR_REASON_2 = 2;
	public static final String CLOCK_ERROR_REASON_2_STR = "外勤";
	public static final int CLOCK_ERROR_REASON_3 = 3;
	public static final String CLOCK_ERROR_REASON_3_STR = "休假0.5天";
	public static final int CLOCK_ERROR_REASON_4 = 4;
	public static final String CLOCK_ERROR_REASON_4_STR = "经批准的在家办公";
	public static final int CLOCK_ERROR_REASON_5 = 5;
	public static final String CLOCK_ERROR_REASON_5_STR = "经批准的晚来";
	public static final int CLOCK_ERROR_REASON_6 = 6;
	public static final String CLOCK_ERROR_REASON_6_STR = "经批准的早走";
	public static final int CLOCK_ERROR_REASON_7 = 7;
	public static final String CLOCK_ERROR_REASON_7_STR = "忘记打卡";
	public static final int CLOCK_ERROR_REASON_8 = 8;
	public static final String CLOCK_ERROR_REASON_8_STR = "班车原因";
	public static final int CLOCK_ERROR_REASON_9 = 9;
	public static final String CLOCK_ERROR_REASON_9_STR = "迟到";
	public static final int CLOCK_ERROR_REASON_10 = 10;
	public static final String CLOCK_ERROR_REASON_10_STR = "早退";
	public static final int CLOCK_ERROR_REASON_11 = 11;
	public static final String CLOCK_ERROR_REASON_11_STR = "旷工";

	public static final int CLOCK_ERROR_REASON_12 = 12;
	public static final String CLOCK_ERROR_REASON_12_STR = "其他";
	public static final int CLOCK_ERROR_REASON_13 = 13;
	public static final String CLOCK_ERROR_REASON_13_STR = "休假1天";

	/**
	 * Confirmation outcomes run from 1 to 6, each followed by its label. The label for 6 is the
	 * constant right after it, CONFIRM_ACCPET_CONFRIM_STR.
	 */
	public static final int CONFIRM_LATE = 1; // —确认 确认迟到
	public static final String CONFIRM_LATE_STR = "迟到";
	public static final int CONFIRM_LEAVE_EARLY = 2; // —确认 确认早退
	public static final String CONFIRM_LEAVE_EARLY_STR = "早退";
	public static final int CONFIRM_ABSENTEEISM_HARF = 3; // —确认 确认旷工半天
	public static final String CONFIRM_ABSENTEEISM_HARF_STR = "旷工半天";
	public static final int CONFIRM_ABSENTEEISM = 4; // —确认 确认旷工一天
	public static final String CONFIRM_ABSENTEEISM_STR = "旷工一天";
	public static final int CONFIRM_ACCPET = 5; // —确认 确认接受
	public static final String CONFIRM_ACCPET_STR = "正常";
	public static final int CONFIRM_NO_CONFRIM = 6;
	public static final String CONFIRM_ACCPET_CONFRIM_STR = "未确认";

	/**
	 * Sort-column keys; each has a matching *_CLASS name below in the same order, so DAY pairs
	 * with DAY_CLASS and CREATETIME with CREATETIME_CLASS.
	 */
	public static final String USERNAME = "userName";
	public static final String DAY = "day";
	public static final String STARTWOKR = "startWork";
	public static final String ENDWORK = "endWork";
	public static final String CLOCK_STATUS = "clock_status";
	public static final String CONFIRM_STATUS = "confirm_status";
	public static final String WORKLONG = "workLong";
	public static final String ENOUGHHOURS = "enoughHours"; // 八小时工时完成率
	public static final String CREATETIME = "createTime";

	/**
	 * These are plain strings, so nothing here ties them to an actual type; each must be kept
	 * equal to whatever name it is looked up by.
	 */
	public static final String USERNAME_CLASS = "ClockIn_Sort_UserNameDAOImpl";
	public static final String DAY_CLASS = "ClockIn_Sort_DayDAOImpl";
	public static final String STARTWOKR_CLASS = "ClockIn_Sort_StartWorkDAOImpl";
	public static final String ENDWORK_CLASS = "ClockIn_Sort_EndWorkDAOImpl";
	public static final String CLOCK_STATUS_CLASS = "ClockIn_Sort_ClockStatusDAOImpl";
	public static final String CONFIRM_STATUS_CLASS = "ClockIn_Sort_ConfirmStatusDAOImpl";
	public static final String WORKLONG_CLASS = "ClockIn_Sort_WorkLongDAOImpl";
	public static final String ENOUGHHOURS_CLASS = "ClockIn_Sort_EnoughHoursDAOImpl";
	public static final String CREATETIME_CLASS = "ClockIn_Sort_CreatTimeDAOImpl";
	public static final String CLASS = "class";

	/**
	 * Unlike the literals, these two are read from the open.appkey and open.signature system
	 * properties when the interface is initialized. Each is null if its property is unset at that
	 * moment, and setting the property later does not change it.
	 */
	public static final String GETAPPKEYBYNETWORKIDANDUSERIDS = System.getProperty("open.appkey");
	public static final String GETSIGNATUREBYNETWORKIDANDUSERIDS = System.getProperty("open.signature");

	public static final String CLOCKIN_TYPE_MANUAL = "manual";
	public static final String CLOCKIN_TYPE_AUTO = "auto";
	public static final String CLOCKIN_TYPE_SESSION = "session";
	public static final String CLOCKIN_TYPE_PHOTO = "photo";

	/**
	 * CODE_0 has the same value as CLOCKIN_LABEL_INNER, and CODE_ALL the same as STAT_TYPE_ALL. A
	 * string equality test therefore cannot tell which set a value came from.
	 */
	public static final String CODE_ALL = "all";
	public static final String CODE_0 = "0";
	
	public static final int MessageModelEnu_SINGLETEXT = 1;
	public static final int MessageTypeEnum_GRAPHIC = 6;
	/**
	 * ### marks where a name goes. These are not MessageFormat patterns, so {0}-style formatting
	 * leaves ### untouched. NOTIFY_PHOTO_TEXT ends in two newlines and the others in one.
	 */
	public static final String ADMIN_TEXT = "管理员已设置了签到点与WIFI的关联，员工上、下班通过WIFI区域就可以自动签到了，赶紧去开通吧！\n";
	public static final String SYSTEM_TEXT = "系统已收集到签到点###的可关联WIFI列表，关联后通过WIFI区域就可以自动签到了，赶紧去关联吧！\n";
	public static final String NOTIFY_TEXT = "您的同事###提醒您设置签到点，有签到点后，进入公司即可一步签到，且系统自动确认为内勤，赶紧去设置吧！\n";
	public static final String NOTIFY_PHOTO_TEXT = "由于暂时无法定位，您的同事###刚刚通过拍照进行了签到，请知悉！\n\n";
	public static final String NOTIFY_PHOTO_TIME = "签到时间：";
	public static final String NOTIFY_PHOTO_ADDR = "签到地点：";
	/**
	 * The spaces before > are part of the value, so trimming it changes the text.
	 */
	public static final String NOTIFY_PHOTO_INFO = "点击查看图片                                >";
	public static final String NOTIFY_PHOTO_URL = "/lightapp/rest/att/showPhoto";
	public static final String ATTENDSET_TEXT = "管理员已设置###为固定签到点了，以后就不用选择位置，进入公司即可一步签到，且系统自动记录为内勤哦！\n";
	public static final String NOTIFY_URL = "http://notify.example";
	public static final String NOTIFI_ATTEND_TITLE = "wifi自动签到通知";
	public static final String NOTIFI_ADMIN_TITLE = "签到点设置通知";
	public static final String PHOTO_CLOCKIN_TITLE = "拍照签到通知";
	public static final String NOTIFI_ATTEND_NAME = "签到点：";
	public static final String NOTIFI_ATTEND_NAME_DEFAULT = "该签到点未设置地名";
	public static final String NOTIFI_ATTEND_WIFI = "关联WIFI：";
	public static final String NOTIFI_ATTEND_CLIENT = "客户端版本：V5.0以上";
	public static final String NOTIFI_ATTEND_MOREINFO = "了解更多                                                      >";
	public static final String ONLINE_CLOCKIN_STAT = "online_clockin_stat";

	//微协作schema
	public static final String CLOCKIN_SCHEMA = "signIn";
	public static final String WIFI_SCHEMA = "wifiSignInSetting";
	public static final String WIFI_RELATIVE_SCHEMA = "relativedSignInPoint";

	public static final String BASE_SCHEMA = "cloudhub";

	public static final int FILTER_USER_COUNT = 5;
	public static final String AUTH_TYPY_LOCAL = "local";
	public static final String AUTH_TYPY_GLOBAL = "global";
	public static final String NO_IMPORT = "no_import";
	public static final String CLOCKIN_BY_PHOTO = "拍照签到";
	public static final String INNER_CLOCKIN = "内勤";
	public static final String OUTER_CLOCKIN = "外勤";
	public static final float EFFICIENT_WORK_LONG = 8.0f;
	public static final String CLOCKIN_NORMAL = "正常";
	public static final String CLOCKIN_ABNORMAL = "异常";
	public static final int LATE = 15;
	public static final int EARLY_LEAVE = 15;
	/**
	 * Clock-in label codes are the strings 0 and 1, not ints. INNER_CLOCKIN and OUTER_CLOCKIN
	 * above hold the matching display words.
	 */
	public static final String CLOCKIN_LABEL_INNER = "0";
	public static final String CLOCKIN_LABEL_OUTER = "1";
	public static final String DEFAULT_EXTRA_REMARK = "每个人都有一段时光，是付出了很多努力，忍受孤独和寂寞，不抱怨不诉苦，日后说起时，连自己都能被感动的日子。";
	/**
	 * Hour constants cover 20 to 23 and 1 to 7 on a 24-hour scale; 0 and 8 to 19 have no constant.
	 */
	public static final int HOUR_20 = 20;
	public static final int HOUR_21 = 21;
	public static final int HOUR_22 = 22;
	public static final int HOUR_23 = 23;
	public static final int HOUR_01 = 1;
	public static final int HOUR_02 = 2;
	public static final int HOUR_03 = 3;
	public static final int HOUR_04 = 4;
	public static final int HOUR_05 = 5;
	public static final int HOUR_06 = 6;
	public static final int HOUR_07 = 7;
	public static final String CUSTOM_REPORT = "customReport";

	/**
	 * STAT_TYPE_DAY has the same value as the DAY sort key above, so the two cannot be told apart
	 * by value.
	 */
	public static final String STAT_TYPE_ALL = "all";
	public static final String STAT_TYPE_DAY = "day";
	public static final String STAT_TYPE_WEEK = "week";
	public static final String STAT_TYPE_MONTH = "month";

	/**
	 * Because added type 0 means none, an int field left at Java's default of 0 already reads as
	 * ADDED_TYPE_NONE.
	 */
	public static final int ADDED_TYPE_NONE = 0;
	public static final int ADDED_TYPE_USER = 1;
	public static final int ADDED_TYPE_EMP = 2;

	public static final String APP_NAME_ATTEND = "attendance";
	public static final String APP_NAME_DOC = "document";
	public static final String APP_NAME_TASK = "task";

	//wifi表单类型
	public static final String WIFI_FORM_LOGIN = "0"; // 登录表单
	/**
	 * Form-type codes are the strings 0 to 2 and must be compared as strings with equals, not
	 * parsed as numbers.
	 */
	public static final String WIFI_FORM_CHANGE = "1"; // WIFI发生变化通知
	public static final String WIFI_FORM_CLOCKIN = "2"; // 签到记录
}
