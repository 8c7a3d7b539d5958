/*
 * Fills an InvcationContext with non-overtime attendance results for one request and then always
 * passes the context on through context.next. For requests not marked extra and users not flagged
 * by KingdeeBaseService.isKingdeeUser, next builds an AttendanceQry from the context, stores a
 * count as the context total, and then either writes rows to a CSV writer or loads detail rows,
 * before choosing a view name. countRecord, getRecords, setView and insertTemporaryTable all
 * switch on context.getQry(). getRecords and exportData read the total that next stores first, so
 * the count must run before them.
 */
package com.dornemex.sns.attendance.interceptor;

import com.dornemex.sns.attendance.constants.AttendanceConstant;
import com.dornemex.sns.attendance.domains.ClockInUser;
import com.dornemex.sns.attendance.service.AttendanceFileService;
import com.dornemex.sns.attendance.service.ClockInSortService;
import com.dornemex.sns.attendance.service.ClockInUserService;
import com.dornemex.sns.attendance.service.KingdeeBaseService;
import com.dornemex.sns.attendance.vo.queries.AttendanceQry;

import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;

import org.apache.cxf.common.util.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 考勤拦截器（非加班）
 */
@Service
public class AttendanceIntceptor implements Intceptor {
	
	@Autowired
	private ClockInUserService clockInUserService;
	
	@Autowired
	private ClockInSortService clockInSortService;
	
	@Autowired
	private AttendanceFileService attendanceFileService;
	
	@Override
	public void next(InvcationContext context) {
		//判断是否为金蝶人员，如果是金蝶人员,由提供给金蝶部门查询的拦截器处理
		String networkId = context.getNetworkId();
		// Overtime requests and flagged users skip all work here but still reach context.next at
		// the end.
		boolean isKingdeeUser = KingdeeBaseService.isKingdeeUser(networkId);
		//判断是否为普通人员或者金蝶用户
		if(!context.isExtra()&&!isKingdeeUser){
			//非加班才做考勤
			AttendanceQry attendanceQry = new AttendanceQry(context.getNetworkId(),context.getUserId(),context.getFrom(),context.getTo(),context.getStatus());
			attendanceQry.setQueryUserId(context.getQueryUserId());
			attendanceQry.setUserIds(context.getMembers());
			attendanceQry.setExport(context.isExport());
			
			attendanceQry.setDeptIds(context.getDeptIds());
			
			List<Map<String, Object>> details = null;
			// Status -1 and -2 become the state text "正常" and "异常". Any other status leaves the
			// state unset and relies only on the status given to the constructor.
			if(context.getStatus()==-1) {//正常
				attendanceQry.setState("正常");
			}else if(context.getStatus()==-2) {
				attendanceQry.setState("异常");// 异常
			}
			
			// The total is stored first because getRecords and exportData read context.getTotal()
			// and skip fetching when it is zero or less.
			long total = countRecord(context,attendanceQry);
			context.setTotal(total);
			// For page_index 3 and limit 20, start is (3-1)*20 = 40.
			int start = (context.getPage_index()-1)*context.getLimit(); 
			attendanceQry.setStart(start);
			attendanceQry.setSort(context.getSort());
			attendanceQry.setLimit(context.getLimit());
			
			attendanceQry.setSort(null);
			attendanceQry.setLimit(0);
			attendanceQry.setStart(0);
			if(context.isExport()) {
				exportData(context,attendanceQry);
			}else {
				details = getRecords(context,attendanceQry);
			}
			// On export, details is still null here, so the context carries the CSV writer instead
			// of rows.
			context.setDetails(details);
			
			setView(context);
		}
		context.next(context);
	}
	
	/**
	 * QRY_NETWORK counts by department when deptIds is non-empty and by whole network when it is
	 * null or empty. Unmatched scopes return 0.
	 */
	private long countRecord(InvcationContext context,AttendanceQry attendanceQry) {
		long total = 0;
		switch (context.getQry()) {
			case AttendanceConstant.QRY_NETWORK://公司、子公司
				if(null != attendanceQry.getDeptIds() && attendanceQry.getDeptIds().size()>0){
					total = clockInUserService.countByDeptIds(attendanceQry);
				}else{
					total = clockInUserService.countByNetworkIdAndDay(attendanceQry);
				}
				
				break;
			case AttendanceConstant.QRY_USER://个人
				total = clockInUserService.countByUserIdAndDay(attendanceQry);
				break;
			case AttendanceConstant.QRY_GROUP://组织
				total = clockInUserService.countByUserIdsAndDay(attendanceQry);
				break;
			case AttendanceConstant.QRY_DEPT://部门
				total = clockInUserService.countByDeptIds(attendanceQry);
				break;
			default:
				break;
		}
		return total;
	}
	
	/**
	 * Returns null without querying when the stored total is zero or less. Otherwise it repeats
	 * countRecord's scope choice, including the deptIds test for QRY_NETWORK, so the rows match
	 * what was counted.
	 */
	private List<Map<String, Object>> getRecords(InvcationContext context,AttendanceQry attendanceQry) {
		List<Map<String, Object>> details = null;
		if(context.getTotal()<=0) {
			return details;
		}
		switch (context.getQry()) {
			case AttendanceConstant.QRY_NETWORK://公司、子公司
				if(null != attendanceQry.getDeptIds() && attendanceQry.getDeptIds().size()>0){
					details = clockInUserService.getByDeptIdsAndDay(attendanceQry);
				}else{
					details = clockInUserService.getByNetworkIdAndDay(attendanceQry);
				}
				
				break;
			case AttendanceConstant.QRY_USER://个人
				details = clockInUserService.getByUserIdAndDay(attendanceQry);
				break;
			case AttendanceConstant.QRY_GROUP://组织
				details = clockInUserService.getByUserIdsAndDay(attendanceQry);
				break;
			case AttendanceConstant.QRY_DEPT://部门
				details = clockInUserService.getByDeptIdsAndDay(attendanceQry);
				break;
			default:
				break;
		}
		return details;
	}
	
	/**
	 * Unmatched scopes leave any existing view_str unchanged.
	 */
	private void setView(InvcationContext context) {
		switch (context.getQry()) {
			case AttendanceConstant.QRY_NETWORK://公司、子公司
				context.setView_str("attendance.company.details");
				break;
			case AttendanceConstant.QRY_USER://个人
				context.setView_str("attendance.personal.details");
				break;
			case AttendanceConstant.QRY_GROUP://组织
				context.setView_str("attendance.group.details");
				break;
			case AttendanceConstant.QRY_DEPT://部门
				context.setView_str("attendance.commondept.details");
				break;
			default:
				break;
		}
	}
	
	/**
	 * The sort defaults to "createTime" when it is empty. Only page 1 clears and rebuilds the
	 * sorted rows kept for this network, operating user and sort; later pages read what page 1
	 * stored, so page 1 must come first.
	 */
	private List<Map<String, Object>> getLargeRecords(InvcationContext context,AttendanceQry attendanceQry) {
		if(StringUtils.isEmpty(attendanceQry.getSort())) {
			attendanceQry.setSort("createTime");
		}
		if(context.getPage_index()==1) {
			clockInSortService.delByNetworkIdAndOptUserId(context.getNetworkId(), context.getUserId(), attendanceQry.getSort());
			insertTemporaryTable(context, attendanceQry);
		}
		return clockInSortService.getByNetworkIdAndOptUserId(context.getNetworkId(), context.getUserId(), attendanceQry.getSort(), attendanceQry.getStart(), context.getLimit());
	}
	
	/**
	 * Copies matching rows batch by batch: addData advances start by each batch's size, and the
	 * loop ends on a null or empty batch. QRY_DEPT inserts nothing. start is reset to 0 so the
	 * next read begins at the first stored row.
	 */
	private void insertTemporaryTable(InvcationContext context,AttendanceQry attendanceQry) {
		List<ClockInUser> clockIns = null;
		switch (context.getQry()) {
			case AttendanceConstant.QRY_NETWORK://公司、子公司
				clockIns = clockInUserService.getByNetworkIdAndDayOnNative(attendanceQry);
				while (clockIns!=null&&!clockIns.isEmpty()) {
					addData(context, attendanceQry, clockIns);
					clockIns = clockInUserService.getByNetworkIdAndDayOnNative(attendanceQry);
				}
				break;
			case AttendanceConstant.QRY_USER://个人
				clockIns = clockInUserService.getByUserIdAndDayOnNative(attendanceQry);
				while (clockIns!=null&&!clockIns.isEmpty()) {
					addData(context, attendanceQry, clockIns);
					clockIns = clockInUserService.getByUserIdAndDayOnNative(attendanceQry);
				}
				break;
			case AttendanceConstant.QRY_GROUP://组织
				clockIns = clockInUserService.getByUserIdsAndDayOnNative(attendanceQry);
				while (clockIns!=null&&!clockIns.isEmpty()) {
					addData(context, attendanceQry, clockIns);
					clockIns = clockInUserService.getByUserIdsAndDayOnNative(attendanceQry);
				}
				break;
			default:
				break;
		}
		
		attendanceQry.setStart(0);
	}
	/**
	 * With start 0 and a batch of 500 rows, start becomes 500 for the next fetch.
	 */
	private void addData(InvcationContext context,AttendanceQry attendanceQry,List<ClockInUser> clockIns) {
		clockInSortService.addByNetworkIdAndOptUserId(context.getNetworkId(),context.getUserId(), attendanceQry.getSort(), clockIns);
		attendanceQry.setStart(attendanceQry.getStart()+clockIns.size());
	}
	
	/**
	 * Writes the header, then appends page after page, advancing start by each page's row count
	 * until a page is null or empty.
	 */
	private void exportDataByLargeRecords(InvcationContext context,AttendanceQry attendanceQry) {
		List<Map<String,Object>> columns = attendanceFileService.bulidExcelHead(context.isExtra());
		OutputStreamWriter csvwriter = attendanceFileService.buildCSVHead(context, columns);
		List<Map<String, Object>> details = getLargeRecords(context, attendanceQry);
		while (details!=null&&!details.isEmpty()) {
			attendanceFileService.generateCSVFile(details,columns,csvwriter);
			attendanceQry.setStart(attendanceQry.getStart()+details.size());
			details = getLargeRecords(context, attendanceQry);
		}
		context.setCsvwriter(csvwriter);
	}
	
	/**
	 * generateCSVFile is still called when the total is zero or less and details stays null. The
	 * writer is stored in the context for later use.
	 */
	private void exportData(InvcationContext context,AttendanceQry attendanceQry) {
		//写CSV文件
		List<Map<String,Object>> columns = attendanceFileService.bulidExcelHead(context.isExtra());
		OutputStreamWriter csvwriter = attendanceFileService.buildCSVHead(context, columns);
		
		//获取数据
		List<Map<String, Object>> details = null;
		if(context.getTotal()>0) {
			details = getRecords(context,attendanceQry);
		}
		
		//生成CSV的内容
		attendanceFileService.generateCSVFile(details,columns,csvwriter);
		context.setCsvwriter(csvwriter);
	}
	
}
