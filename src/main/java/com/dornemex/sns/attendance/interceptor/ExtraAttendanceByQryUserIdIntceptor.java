/*
 * Fills the context with overtime clock-in results for one queried user and always passes the
 * context on through context.next. Work is done only when the request is extra, a queryUserId is
 * given and the view name is not "customReport". In that case it counts rows and stores the total,
 * then either writes every page from the current offset to a CSV writer or loads one page of rows,
 * and finally names the view. Company and group scopes query by the user alone, while department
 * scope also filters by context.getDeptIds().
 */
package com.dornemex.sns.attendance.interceptor;

import com.dornemex.cbos.common.utils.StringUtils;
import com.dornemex.sns.attendance.constants.AttendanceConstant;
import com.dornemex.sns.attendance.service.AttendanceFileService;
import com.dornemex.sns.attendance.service.ClockInService;

import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 提供给加班的拦截器
 */
@Service
public class ExtraAttendanceByQryUserIdIntceptor implements Intceptor {
	
	@Autowired
	private ClockInService clockInService;

	@Autowired
	private AttendanceFileService attendanceFileService;
	
	@Override
	public void next(InvcationContext context) {
		boolean flag = true;
		// A null or empty view name leaves flag true; only the exact name "customReport" turns it
		// off.
		if((!StringUtils.isEmpty(context.getView_str())) ) {
			flag = !"customReport".equals(context.getView_str());
		}
		if(context.isExtra() && !StringUtils.isEmpty(context.getQueryUserId()) && flag){//加班
			
			long total = countRecord(context);
			context.setTotal(total);
			List<Map<String, Object>> details = null;
			// Page 1 starts at 0; page 2 with limit 50 starts at 50.
			int start = (context.getPage_index()-1)*context.getLimit();
			if(context.isExport()) {
				exportData(context,start);
			}else {
				details = getRecords(context,start);
			}
			
			context.setDetails(details);
			
			setView(context);
		}
		context.next(context);
	}
	
	/**
	 * QRY_USER has no case here, so a personal-scope request counts 0 and then fetches nothing.
	 */
	private long countRecord(InvcationContext context) {
		long total = 0;
		switch (context.getQry()) {
			case AttendanceConstant.QRY_NETWORK://公司、子公司
				total = clockInService.countByUserId(context.getNetworkId(), context.getQueryUserId(), context.getFrom(), context.getTo(),"1");
				break;
			case AttendanceConstant.QRY_GROUP:
				total = clockInService.countByUserId(context.getNetworkId(), context.getQueryUserId(), context.getFrom(), context.getTo(),"1");
				break;
			case AttendanceConstant.QRY_DEPT:
				total = countDepy(context);
				break;
			default:
				break;
		}
		return total;
	}
	private long countDepy(InvcationContext context) {
		long total = 0;
		total = clockInService.countByDeptId(context.getNetworkId(), context.getDeptIds(), context.getFrom(), context.getTo(), "1", context.getQueryUserId());
		return total;
	}
	
	/**
	 * Returns null without querying when the total is zero or less, which also ends the export
	 * loop at once.
	 */
	private List<Map<String, Object>> getRecords(InvcationContext context,int start) {
		List<Map<String, Object>> details = null;
		if(context.getTotal()<=0) {
			return details;
		}
		switch (context.getQry()) {
			case AttendanceConstant.QRY_NETWORK://公司、子公司
				details = clockInService.getAttendanceClockInByUserIdandStatus(context.getNetworkId(),context.getQueryUserId(), context.getFrom(), context.getTo(), "1", context.getSort(),start, context.getLimit());
				break;
			case AttendanceConstant.QRY_GROUP:
				details = clockInService.getAttendanceClockInByUserIdandStatus(context.getNetworkId(),context.getQueryUserId(), context.getFrom(), context.getTo(), "1", context.getSort(),start, context.getLimit());
				break;
			case AttendanceConstant.QRY_DEPT:
				//根据QryUserId和dept获取user
				details = getDept(context,start);
				break;
			default:
				break;
		}
		return details;
	}
	
	private List<Map<String, Object>> getDept(InvcationContext context,int start) {
		List<Map<String, Object>> details = null;
		details = clockInService.getByDeptId(context.getNetworkId(), context.getDeptIds(), context.getFrom(), context.getTo(), "1",context.getSort(), start, context.getLimit(),context.getQueryUserId());
		return details;
	}
	
	private void setView(InvcationContext context) {
		switch (context.getQry()) {
			case AttendanceConstant.QRY_NETWORK://公司、子公司
				//公司和子公司在查看加班的时候，操作按钮有变化
				context.setView_str("attendance.company.details.extra");
				break;
			case AttendanceConstant.QRY_GROUP://组织
				context.setView_str("attendance.group.details.extra");
				break;
			case AttendanceConstant.QRY_DEPT:
				context.setView_str("attendance.department.details.extra");
				break;
			default:
				break;
		}
	}
	
	/**
	 * The export begins at the current page's offset, not at row 0. For page 2 and limit 50 it
	 * writes rows from 50 on, fetching pages of context.getLimit() rows and advancing start by
	 * each page's size until a page comes back null or empty.
	 */
	private void exportData(InvcationContext context,int start) {
		//写CSV文件
		List<Map<String,Object>> columns = attendanceFileService.bulidExcelHeadForKingdee(context.isExtra());
		OutputStreamWriter csvwriter = attendanceFileService.buildCSVHeadForKingdee(context, columns);
		List<Map<String, Object>> details = null;
		if(context.getTotal()>0) {
			details = getRecords(context,start);
		}
		while (details!=null&&!details.isEmpty()) {
			//生成CSV的内容
			attendanceFileService.generateCSVFileForKingdee(details, columns, csvwriter);
			start += details.size();
			details = getRecords(context, start);
		}
		context.setCsvwriter(csvwriter);
	}
	
}
