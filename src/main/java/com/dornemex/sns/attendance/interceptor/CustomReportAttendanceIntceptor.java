/*
 * Builds the "customReport" CSV export for an attendance query as one step of an interceptor
 * chain. When the context's view matches, it counts the matching records and stores the total on
 * the context. It then pages through records from the requested page onward, writing each page to
 * a CSV writer that it hands back on the context. Counting and paging each choose between two
 * service queries using the same user-type check on the network id, so the count and the rows come
 * from the same query family.
 */
package com.dornemex.sns.attendance.interceptor;

import com.dornemex.sns.attendance.service.AttendanceFileService;
import com.dornemex.sns.attendance.service.ClockInService;
import com.dornemex.sns.attendance.service.KingdeeBaseService;

import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 自定义的导出表格
 * 
 */
@Service
public class CustomReportAttendanceIntceptor implements Intceptor {
	@Autowired
	private ClockInService clockInService;
	@Autowired
	private AttendanceFileService attendanceFileService;

	@Override
	public void next(InvcationContext context) {
		// Other views skip the export but still reach the call to the next interceptor below.
		if("customReport".equals(context.getView_str())) {
			long total = countRecord(context);
			context.setTotal(total);
			// Turns the one-based page index into a row offset: page 3 with limit 20 gives start
			// (3-1)*20 = 40.
			int start = (context.getPage_index()-1)*context.getLimit(); 
			exportData(context,start);
		}
		context.next(context);
	}
	private long countRecord(InvcationContext context) {
		long total = 0;
		//首先获取用户类型，如果是金蝶用户，调用新的统计方法
		String networkId = context.getNetworkId();
		boolean isKingdeeUser = KingdeeBaseService.isKingdeeUser(networkId);
		if(!isKingdeeUser){//普通用户
			List<String> deptIds = context.getDeptIds();
			total = clockInService.countByCompanyandStatus(context.getNetworkId(), context.getFrom(), context.getTo(),null,deptIds);
		}else{//金蝶用户
			// This branch counts by department list and also filters by the query user id, which
			// the other branch does not pass.
			total = countDepy(context);
		}
		return total;
	}
	private long countDepy(InvcationContext context) {
	    long total = 0;
	    //按部门统计
	     total = clockInService.countByDeptId(context.getNetworkId(),  context.getDeptIds(), context.getFrom(), context.getTo(), null,context.getQueryUserId());
	    return total;
    }
	
	/**
	 * 获取一页数据
	 * @param context
	 * @param start
	 * @return
	 */
	private List<Map<String, Object>> getRecords(InvcationContext context,int start) {
		List<Map<String, Object>> details = null;
		//首先获取用户类型，如果是金蝶用户，调用新的查询方法
		String networkId = context.getNetworkId();
		boolean isKingdeeUser = KingdeeBaseService.isKingdeeUser(networkId);
		if(!isKingdeeUser){//普通用户
			List<String> deptIds = context.getDeptIds();
			details = clockInService.getByCompanyandStatus(context.getNetworkId(), context.getFrom(), context.getTo(), null, context.getSort(),start, context.getLimit(),deptIds);
		}else{//金蝶用户
			details = getDept(context, start);
		}
		return details;
	}
	
	
	
	
	private List<Map<String, Object>> getDept(InvcationContext context,int start) {
		List<Map<String, Object>> details = null;
		details = clockInService.getByDeptId(context.getNetworkId(), context.getDeptIds(), context.getFrom(), context.getTo(), null, context.getSort(),start, context.getLimit(),context.getQueryUserId());
		return details;
	}
	private void exportData(InvcationContext context,int start) {
		//写CSV文件
	    //新的生成excel数据的方法，bulidExcelHeadForKingdee
		List<Map<String,Object>> columns = attendanceFileService.bulidExcelHeadForKingdee(context.isExtra());
		OutputStreamWriter csvwriter = attendanceFileService.buildCSVHeadForKingdee(context, columns);
		
		//获取分页数据
		                                                                     
		List<Map<String, Object>> details = null;
		// A zero total skips the first fetch, so details stays null, the loop never runs, and only
		// the header is written.
		if(context.getTotal()>0) {
			details = getRecords(context,start);
		}
		while (details!=null&&!details.isEmpty()) {
		    //生成CSV的内容
			attendanceFileService.generateCSVFileForKingdee(details, columns, csvwriter);
			// Advancing by the size actually returned keeps the offset right when the last page is
			// short. The loop stops only when a fetch returns null or empty, so every row from
			// start to the end is written, not just one page.
			start += details.size();
			details = getRecords(context, start);
		}
		// The writer is stored on the context so code that runs after this interceptor can reach
		// the same writer.
		context.setCsvwriter(csvwriter);
	}
}
