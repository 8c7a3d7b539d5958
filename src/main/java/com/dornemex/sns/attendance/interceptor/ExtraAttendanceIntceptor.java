/*
 * Handles attendance detail queries for special enterprises, both on-screen and as CSV export. It
 * runs only when the context is marked extra, no query user is set, and the view is not the custom
 * report. It first counts matching records with status "1" for the company, user, group or
 * department scope and stores the total on the context. It then either loads one page of details
 * or streams every batch to CSV. Finally it picks an ".extra" view name and always hands the
 * context to the next handler in the chain.
 */
package com.dornemex.sns.attendance.interceptor;

import com.dornemex.cbos.common.utils.StringUtils;
import com.dornemex.sns.attendance.constants.AttendanceConstant;
import com.dornemex.sns.attendance.service.AttendanceFileService;
import com.dornemex.sns.attendance.service.ClockInService;
import com.dornemex.sns.attendance.service.KingdeeBaseService;

import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description：特殊企业考勤数据处理器
 */

@Service
public class ExtraAttendanceIntceptor implements Intceptor {

    @Autowired
    private ClockInService clockInService;
    @Autowired
    private AttendanceFileService attendanceFileService;

    @Override
    public void next(InvcationContext context) {
        // An empty view name leaves the flag true; only "customReport" turns it off and so skips
        // this handler's work.
        boolean flag = true;
        if (!StringUtils.isEmpty(context.getView_str())) {
            flag = !"customReport".equals(context.getView_str());
        }
        if (context.isExtra() && StringUtils.isEmpty(context.getQueryUserId()) && flag) {
            long total = countRecord(context);
            context.setTotal(total);
            List<Map<String, Object>> details = null;
            // Converts the 1-based page number to a row offset, e.g. page 3 with limit 20 gives
            // start 40; page 1 gives 0.
            int start = (context.getPage_index() - 1) * context.getLimit();
            if (context.isExport()) {
                // In export mode the details stay null, so the context carries the CSV writer
                // instead of a page of rows.
                exportData(context, start);
            } else {
                details = getRecords(context, start);
            }
            context.setDetails(details);
            setView(context);
        }
        // Runs whether or not this handler did any work, so later handlers always see the context,
        // including the total and view set here.
        context.next(context);
    }

    private long countRecord(InvcationContext context) {
        long total = 0;
        String networkId = context.getNetworkId();
        boolean isKingdeeUser = KingdeeBaseService.isKingdeeUser(networkId);
        // A query type matching no case leaves the total at 0, which later makes getRecords return
        // null.
        switch (context.getQry()) {
            case AttendanceConstant.QRY_NETWORK: // 公司
                List<String> deptIds = null;
                // For a Kingdee network the department filter is dropped (null) and the whole
                // company is counted; otherwise only the context's departments are counted.
                if (!isKingdeeUser) {
                    deptIds = context.getDeptIds();
                }
                // The same status "1" and department rule are used in getRecords, so the count and
                // the fetched rows cover the same set.
                total = clockInService.countByCompanyandStatus(context.getNetworkId(), context.getFrom(), context.getTo(),
                        "1", deptIds);
                break;
            case AttendanceConstant.QRY_USER: // 个人
                total = clockInService.countByUserId(context.getNetworkId(), context.getUserId(), context.getFrom(),
                        context.getTo(), "1");
                break;
            case AttendanceConstant.QRY_GROUP: // 群组中的用户Id
                total = clockInService.countByUserIdsAndStatus(context.getNetworkId(), context.getMembers(),
                        context.getFrom(), context.getTo(), "1");
                break;
            case AttendanceConstant.QRY_DEPT: // 部门
                total = countDepy(context);
                break;
        }
        return total;
    }

    private List<Map<String, Object>> getRecords(InvcationContext context, int start) {
        List<Map<String, Object>> details = null;
        // Relies on the total already stored on the context, so countRecord must run first; a zero
        // or negative total returns null without querying.
        if (context.getTotal() <= 0) {
            return details;
        }
        String networkId = context.getNetworkId();
        boolean isKingdeeUser = KingdeeBaseService.isKingdeeUser(networkId);
        switch (context.getQry()) {
            case AttendanceConstant.QRY_NETWORK: // 公司
                List<String> deptIds = null;
                if (!isKingdeeUser) {
                    deptIds = context.getDeptIds();
                }
                details = clockInService.getByCompanyandStatus(context.getNetworkId(), context.getFrom(), context.getTo(),
                        "1", context.getSort(), start, context.getLimit(), deptIds);
                break;
            case AttendanceConstant.QRY_USER: // 个人
                details = clockInService.getAttendanceClockInByUserIdandStatus(context.getNetworkId(), context.getUserId(),
                        context.getFrom(), context.getTo(), "1", context.getSort(),
                        start, context.getLimit());
                break;
            case AttendanceConstant.QRY_GROUP: // 群组
                details = clockInService.getAttendanceClockInByUserIdsandStatus(context.getNetworkId(), context.getMembers(),
                        context.getFrom(), context.getTo(), "1", context.getSort(),
                        start, context.getLimit());
                break;
            case AttendanceConstant.QRY_DEPT: // 部门
                details = getDept(context, start);
                break;
        }
        return details;
    }

    private void setView(InvcationContext context) {
        // An unmatched query type leaves the existing view name unchanged.
        switch (context.getQry()) {
            // 公司考勤明细
            case AttendanceConstant.QRY_NETWORK:
                context.setView_str("attendance.company.details.extra");
                break;
            // 个人考勤明细
            case AttendanceConstant.QRY_USER:
                context.setView_str("attendance.personal.details.extra");
                break;
            // 群组考勤明细
            case AttendanceConstant.QRY_GROUP:
                context.setView_str("attendance.group.details.extra");
                break;
            // 部门考勤明细
            case AttendanceConstant.QRY_DEPT:
                context.setView_str("attendance.department.details.extra");
                break;
        }
    }

    private long countDepy(InvcationContext context) {
        long total = 0;
        // Passes the query user through, which is empty whenever this handler reaches here.
        total = clockInService.countByDeptId(context.getNetworkId(), context.getDeptIds(), context.getFrom(), context.getTo(),
                "1", context.getQueryUserId());
        return total;
    }

    private List<Map<String, Object>> getDept(InvcationContext context, int start) {
        List<Map<String, Object>> details = null;
        details = clockInService.getByDeptId(context.getNetworkId(), context.getDeptIds(), context.getFrom(), context.getTo(),
                "1", context.getSort(), start, context.getLimit(),
                context.getQueryUserId());
        return details;
    }

    /**
     * 导出数据
     * 
     * @param context
     * @param start
     */
    private void exportData(InvcationContext context, int start) {
        // The header columns are written before any rows, so an export with no data still produces
        // a header-only file.
        List<Map<String, Object>> columns = attendanceFileService.bulidExcelHeadForKingdee(context.isExtra());
        OutputStreamWriter csvwriter = attendanceFileService.buildCSVHeadForKingdee(context, columns);
        List<Map<String, Object>> details = null;
        if (context.getTotal() > 0) {
            details = getRecords(context, start);
        }
        // 分批取数据，按批次写入文件
        while (details != null && !details.isEmpty()) {
            attendanceFileService.generateCSVFileForKingdee(details, columns, csvwriter);
            start += details.size();
            details = getRecords(context, start);
        }
        // The writer is not closed here; it is stored on the context for the code that finishes
        // the response.
        context.setCsvwriter(csvwriter);
    }
}
