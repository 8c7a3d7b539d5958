package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.vo.queries.ClockInQry;

import java.util.List;

import net.sf.json.JSONObject;

public interface ClockInDataProcessService {
	/**
	 * 全量更新数据
	 * @param networkId
	 * @param optUserId
	 */
	public List<?> processWithResult(String networkId, String optUserId);
	
	 /**
	  * 全量更新数据
	  * @param networkId
	  * @param optUserId
	  */
	 public void processData(final String networkId, final String optUserId) ;
	 
	 /**
	  * 修复指定员工指定某天的当日数据（考勤设置只适用打卡）
	  * @param clockInVo
	  * @return
	  */
	 public JSONObject repairAttendanceData(ClockInQry clockInVo);
	 
	 /**
	 * @Description: 更新指定的统一时间的所有的打卡记录
	 * @param clockInVo
	 * @return
	 */
	JSONObject mrgeAllAttendanceWithCardByTime(ClockInQry clockInVo);
	
	/**
	 * 
	 * @Description：开除员工的补报记录失效
	 *
	 * @param clockInVo
	 */
	public void repairReportState(ClockInQry clockInVo);
	
	/**
	 * 
	 * @Description：修改记录在反馈处理
	 *
	 * @param clockInVo
	 */
    public JSONObject repairDataByFeedback(ClockInQry clockInVo);
}
