/*
 * Returns a random remark about working late when the clock-in hour reaches
 * AttendanceConstant.HOUR_20. The remark comes from a list chosen by hour range, with the ranges
 * bounded by HOUR_21, HOUR_22 and HOUR_23. Earlier hours are handed to the "deepEvening"
 * WorkStatusService bean. The lists are static, filled once when the class loads, and shared by
 * every instance.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.sns.attendance.constants.AttendanceConstant;
import com.dornemex.sns.attendance.domains.ClockIn;
import com.dornemex.sns.attendance.service.WorkStatusService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 中夜班的状态
 */
@Service("middleEvening")
public class MiddleEveningWorkStatusServiceImpl implements WorkStatusService {
	
	private static List<String> remarks_20 = new ArrayList<String>();
	private static List<String> remarks_21 = new ArrayList<String>();
	private static List<String> remarks_22 = new ArrayList<String>();
	private static List<String> remarks_23 = new ArrayList<String>();
	
	static{
		remarks_20.add("我爱加班，加班爱我，和它相比晚饭算什么~~有人要一起吃饭吗？");
		remarks_20.add("上班就会放肆，加班就是克制。我只想静静的下班，不要问我静静是谁（捂脸）~~");
		remarks_21.add("晚上九点，加的不是班，是寂寞。约吗？");
		remarks_21.add("晚上九点在办公室里看夜景。想想就是一个浪漫而又令人忧伤的故事。约吗？");
		remarks_22.add("公司关灯的任务让我承包了。求点赞~");
		remarks_22.add("上班就会放肆，加班就是克制。我只想静静的下班，不要问我静静是谁（捂脸）~~");
		remarks_23.add("不熬夜加班，臣妾根本做不到啊！跪求安慰啊");
		remarks_23.add("眼袋渐黑终不悔，深夜加班人憔悴；一入职场深似海，从此早睡是路人。");
	}
	
	@Resource(name = "deepEvening")
	private WorkStatusService workStatusService;
	
	@Override
	public String getWorkingStatus(ClockIn clockIn) {
		String remark = "";
		// Calendar.getInstance uses the JVM's default time zone, so the hour, and with it the
		// range chosen, depends on that setting.
		Calendar cal = Calendar.getInstance();
		cal.setTime(clockIn.getClockInTime());
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		if(hour>=AttendanceConstant.HOUR_20){
			Random r = new Random();
			if(hour<AttendanceConstant.HOUR_21){
				// nextInt(size) picks a uniformly random index; each list gets two entries in the
				// static block.
				int index = r.nextInt(remarks_20.size());
				return remarks_20.get(index);
			}else if(hour<AttendanceConstant.HOUR_22){
				int index = r.nextInt(remarks_21.size());
				remark = remarks_21.get(index);
			}else if(hour<AttendanceConstant.HOUR_23){
				int index = r.nextInt(remarks_22.size());
				remark = remarks_22.get(index);
			}else{
				int index = r.nextInt(remarks_23.size());
				remark = remarks_23.get(index);
			}
		}else {
			// Before HOUR_20 this service adds no remark of its own, and the result is whatever
			// the delegate returns.
			remark = workStatusService.getWorkingStatus(clockIn);
		}
		
		return remark;
	}

}
