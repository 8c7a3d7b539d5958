/*
 * Picks a random canned late-night remark for a clock-in by choosing one of seven static remark
 * lists from the hour of day of the clock-in time. The lists are filled once when the class loads
 * and are only read afterwards. A clock-in later than HOUR_06 gets an empty string.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.sns.attendance.constants.AttendanceConstant;
import com.dornemex.sns.attendance.domains.ClockIn;
import com.dornemex.sns.attendance.service.WorkStatusService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.springframework.stereotype.Service;

@Service("deepEvening")
public class DeepEveningWorkStatusServiceImpl implements WorkStatusService {
	
	/**
	 * There is one list per hour band, and the suffix matches the HOUR_ constant that ends the
	 * band; the static block gives each list two entries, so nextInt on its size always has a
	 * positive bound.
	 */
	private static List<String> remarks_00 =  new ArrayList<String>();
	private static List<String> remarks_01 =  new ArrayList<String>();
	private static List<String> remarks_02 =  new ArrayList<String>();
	private static List<String> remarks_03 =  new ArrayList<String>();
	private static List<String> remarks_04 =  new ArrayList<String>();
	private static List<String> remarks_05 =  new ArrayList<String>();
	private static List<String> remarks_06 =  new ArrayList<String>();
	
	static {
		remarks_00.add("我们只有一个地球，所以大家要爱护地球；地球上有一个我在熬夜加班，所以大家也要爱护我~有人请宵夜吗？");
		remarks_00.add("只有加班到凌晨的人，才会明白什么叫人比烟花寂寞。明天一定早点下班，哦，不，是今天……");
		remarks_01.add("如果加班是一种错，我已经一错再错…凌晨1点，谁给我一个爱的抱抱~");
		remarks_01.add("很负责任的告诉你，凌晨的出租车超超超难打！有人来接我吗~");
		remarks_02.add("晚上八点加班靠节操，凌晨两点加班靠梦想。梦想总是要有的，万一实现了呢~");
		remarks_02.add("今天居然加班到凌晨两点，根本停不下来！想想都有点小激动呢~ ");
		remarks_03.add("每个人都有一段时光，是付出了很多努力，忍受孤独和寂寞，不抱怨不诉苦，日后说起时，连自己都能被感动的日子。");
		remarks_03.add("人生途中，有些是无法逃避的，比如加班；有些是无法更改的，比如加班；有些是值得纪念的，比如天天加班。");
		remarks_04.add("我知道每天凌晨四点洛杉矶的样子。——科比•布莱恩特");
		remarks_04.add("凌晨四点，看海棠未眠。——川端康成");
		remarks_05.add("不知不觉，又是一个通宵。谁敢在十分钟内点赞我就让他请我吃早餐！");
		remarks_05.add("我相信付出总会有回报，哪怕天资再平庸的人，只要每天锲而不舍地通宵加班，研究、思考、探索，那么他最终一定也能像很多伟大的科学家那样，患上神经病。");
		remarks_06.add("人家都上班了，可我才刚下班。有人需要叫床（叫你起床）服务吗？");
		remarks_06.add("据说第一个看到清晨朝霞的人会有好运：）这个时间点，你猜我是下班呢还是上班呢？");
	}

	@Override
	public String getWorkingStatus(ClockIn clockIn) {
		String remark = "";
		// Calendar.getInstance uses the JVM's default time zone, so the hour read below is the
		// server's local hour.
		Calendar cal = Calendar.getInstance();
		cal.setTime(clockIn.getClockInTime());
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		// Hours above HOUR_06 skip every branch, and the method returns the initial empty string.
		if (hour <= AttendanceConstant.HOUR_06) {
			Random random = new Random();
			// The chain tests ascending upper bounds, so an hour lands in the first band it is
			// below; for example, an hour not below HOUR_04 but below HOUR_05 picks from
			// remarks_04.
			if (hour < AttendanceConstant.HOUR_01) {
				int index = random.nextInt(remarks_00.size());
				remark = remarks_00.get(index);
			} else if (hour < AttendanceConstant.HOUR_02) {
				int index = random.nextInt(remarks_01.size());
				remark = remarks_01.get(index);
			} else if (hour < AttendanceConstant.HOUR_03) {
				int index = random.nextInt(remarks_02.size());
				remark = remarks_02.get(index);
			} else if (hour < AttendanceConstant.HOUR_04) {
				int index = random.nextInt(remarks_03.size());
				remark = remarks_03.get(index);
			}  else if (hour < AttendanceConstant.HOUR_05) {
				int index = random.nextInt(remarks_04.size());
				remark = remarks_04.get(index);
			}  else if (hour < AttendanceConstant.HOUR_06) {
				int index = random.nextInt(remarks_05.size());
				remark = remarks_05.get(index);
			}  else {
				int index = random.nextInt(remarks_06.size());
				remark = remarks_06.get(index);
			}
		}
		return remark;
	}

}
