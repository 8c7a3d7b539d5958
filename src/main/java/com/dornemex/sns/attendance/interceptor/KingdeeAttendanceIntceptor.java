/*
 * Handles attendance detail queries for Kingdee networks that are not special enterprises, both
 * on-screen and as CSV export. It copies the context's scope, dates, status, paging and filters
 * into an AttendanceQry. It counts matching records with paging still set, stores the total on the
 * context, then turns the paging flags off and loads the details in one call or writes them to
 * CSV. It then sets the non-extra view name. A second path keeps results in a sort table per
 * network, operator and sort key: it fills that table batch by batch and reads pages from it,
 * either for display or for a batched export.
 */
package com.dornemex.sns.attendance.interceptor;

import com.dornemex.sns.attendance.constants.AttendanceConstant;
import com.dornemex.sns.attendance.domains.ClockInUserWithCard;
import com.dornemex.sns.attendance.service.AttendanceFileService;
import com.dornemex.sns.attendance.service.ClockInSortService;
import com.dornemex.sns.attendance.service.ClockInUserWithCardService;
import com.dornemex.sns.attendance.service.KingdeeBaseService;
import com.dornemex.sns.attendance.service.impl.ClockInUserServiceImpl;
import com.dornemex.sns.attendance.vo.queries.AttendanceQry;

import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;

import org.apache.cxf.common.util.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description：非特殊企业的内部用户考勤数据处理器
 */

@Service
public class KingdeeAttendanceIntceptor implements Intceptor {
    private static final Logger LOGGER = LoggerFactory.getLogger(ClockInUserServiceImpl.class);

    @Autowired
    private ClockInUserWithCardService clockInUserWithCardService;

    @Autowired
    private ClockInSortService clockInSortService;

    @Autowired
    private AttendanceFileService attendanceFileService;

    @Override
    public void next(InvcationContext context) {
        String networkId = context.getNetworkId();
        boolean isKingdeeUser = KingdeeBaseService.isKingdeeUser(networkId);
        // Both conditions must hold, not extra and a Kingdee network; otherwise nothing is queried
        // and the context goes straight to the next handler.
        if (!context.isExtra()) {
            if (isKingdeeUser) {
                // 1、初始化查询参数
                AttendanceQry attendanceQry = new AttendanceQry(context.getNetworkId(), context.getUserId(), context.getFrom(),
                        context.getTo(), context.getStatus());
                attendanceQry.setDeptFullPath(context.getDeptFullPath());
                attendanceQry.setDeptLongPath(context.getDeptLongPath());
                attendanceQry.setQueryUserId(context.getQueryUserId());
                attendanceQry.setUserIds(context.getMembers());
                attendanceQry.setExport(context.isExport());
                // Converts the 1-based page to a row offset, e.g. page 2 with limit 50 gives start
                // 50.
                int start = (context.getPage_index() - 1) * context.getLimit();
                attendanceQry.setStart(start);
                attendanceQry.setSort(context.getSort());
                attendanceQry.setLimit(context.getLimit());

                List<Map<String, Object>> details = null;

                // 2、查询记录条数
                long total = countRecord(context, attendanceQry);
                // The total must be stored before the detail step, because getRecords and
                // exportData read it from the context and skip querying when it is 0 or less.
                context.setTotal(total);

                // 3、查询具体明细数据
                // 为避免查询有误，查询明细将分页信息去除
                attendanceQry.setSort(false);
                attendanceQry.setLimit(false);
                attendanceQry.setStart(false);
                // In export mode the details stay null and the context carries the CSV writer
                // instead.
                if (context.isExport()) {
                    exportData(context, attendanceQry);
                } else {
                    details = getRecords(context, attendanceQry);
                }

                context.setDetails(details);
                setView(context);
            }
        }
        // Always continues the chain, whether or not this handler did any work.
        context.next(context);
    }

    /**
     * 根据查询条件统计总条数
     * 
     * @param context
     * @return
     */
    private long countRecord(InvcationContext context, AttendanceQry attendanceQry) {
        long total = 0;
        // Count and detail queries branch on the same query type; an unmatched type leaves the
        // total at 0.
        switch (context.getQry()) {
            case AttendanceConstant.QRY_NETWORK: // 公司
                total = clockInUserWithCardService.countByNetworkIdAndDay(attendanceQry);
                break;
            case AttendanceConstant.QRY_USER: // 个人
                total = clockInUserWithCardService.countByUserIdAndDay(attendanceQry);
                break;
            case AttendanceConstant.QRY_GROUP: // 群组中的用户Id
                total = clockInUserWithCardService.countByUserIdsAndDay(attendanceQry);
                break;
            case AttendanceConstant.QRY_DEPT: // 部门
                total = countDepy(context, attendanceQry);
                break;
        }
        return total;
    }

    /**
     * 查询部门或下级部门
     * 
     * @param context
     * @param attendanceQry
     * @return
     */
    private long countDepy(InvcationContext context, AttendanceQry attendanceQry) {
        long total = 0;
        // With child departments included the count matches by full department path; otherwise it
        // uses the single-department query.
        if (context.isIncludeChild()) {
            total = clockInUserWithCardService.countByDeptFullPath(attendanceQry);
        } else {
            total = clockInUserWithCardService.countByDeptAndDay(attendanceQry);
        }
        return total;
    }

    /**
     * 查询具体明细记录列表
     * 
     * @param context
     * @param attendanceQry
     * @return
     */
    private List<Map<String, Object>> getRecords(InvcationContext context, AttendanceQry attendanceQry) {
        List<Map<String, Object>> details = null;
        // Returns null before any service call when the stored total is 0 or negative.
        if (context.getTotal() <= 0) {
            return details;
        }
        switch (context.getQry()) {
            case AttendanceConstant.QRY_NETWORK: // 公司
                details = clockInUserWithCardService.getByNetworkIdAndDay(attendanceQry);
                break;
            case AttendanceConstant.QRY_USER: // 个人
                details = clockInUserWithCardService.getByUserIdAndDay(attendanceQry);
                break;
            case AttendanceConstant.QRY_GROUP: // 群组中的用户Id
                details = clockInUserWithCardService.getByUserIdsAndDay(attendanceQry);
                break;
            case AttendanceConstant.QRY_DEPT: // 部门
                details = getDept(context, attendanceQry);
                break;
        }
        return details;
    }

    /**
     * 查询部门列表
     * 
     * @param context
     * @param attendanceQry
     * @return
     */
    private List<Map<String, Object>> getDept(InvcationContext context, AttendanceQry attendanceQry) {
        List<Map<String, Object>> details = null;
        // Uses the same child-department rule as countDepy, so the count and the rows cover the
        // same departments.
        if (context.isIncludeChild()) {
            details = clockInUserWithCardService.getByDeptFullPath(attendanceQry);
        } else {
            details = clockInUserWithCardService.getDeptAndDay(attendanceQry);
        }
        return details;
    }

    /**
     * 设置视图名称
     * 
     * @param context
     */
    private void setView(InvcationContext context) {
        // The names here lack the ".extra" suffix used by the special-enterprise handler, so the
        // two paths render different views.
        switch (context.getQry()) {
            // 公司考勤明细
            case AttendanceConstant.QRY_NETWORK:
                context.setView_str("attendance.company.details");
                break;
            // 个人考勤明细
            case AttendanceConstant.QRY_USER:
                context.setView_str("attendance.personal.details");
                break;
            // 群组考勤明细
            case AttendanceConstant.QRY_GROUP:
                context.setView_str("attendance.group.details");
                break;
            // 部门考勤明细
            case AttendanceConstant.QRY_DEPT:
                context.setView_str("attendance.department.details");
                break;
        }
    }

    private List<Map<String, Object>> getLargeRecords(InvcationContext context, AttendanceQry attendanceQry) {
        // Defaults the sort key to "createTime" so the delete, fill and read on the sort table all
        // use the same non-empty key.
        if (StringUtils.isEmpty(attendanceQry.getSort())) {
            attendanceQry.setSort("createTime");
        }
        // Only the first non-export page rebuilds the sort table: it deletes this operator's rows
        // for the sort key, then refills them. Later pages and exports read the rows already
        // stored.
        if (context.getPage_index() == 1) {
            if (!context.isExport()) {
                clockInSortService.delByNetworkIdAndOptUserId(context.getNetworkId(), context.getUserId(),
                        attendanceQry.getSort());
                insertTemporaryTable(context, attendanceQry);
            }
        }
        // Reads one page from the sort table at the query's current start with the context's
        // limit.
        return clockInSortService.getByNetworkIdAndOptUserId(context.getNetworkId(),
                context.getUserId(), attendanceQry.getSort(), attendanceQry.getStart(), context.getLimit());
    }

    /**
     * 插入临时排序表中
     * 
     * @param context
     * @param attendanceQry
     */
    private void insertTemporaryTable(InvcationContext context, AttendanceQry attendanceQry) {
        List<ClockInUserWithCard> clockIns = null;
        // Each scope fetches batches until an empty or null batch, and addData advances start
        // after each one. So each call returns the next slice, e.g. batches of 200, 200 and 100
        // leave start at 500.
        switch (context.getQry()) {
            case AttendanceConstant.QRY_NETWORK: // 公司
                clockIns = clockInUserWithCardService.getByNetworkIdAndDayOnNative(attendanceQry);
                while (clockIns != null && !clockIns.isEmpty()) {
                    addData(context, attendanceQry, clockIns);
                    clockIns = clockInUserWithCardService.getByNetworkIdAndDayOnNative(attendanceQry);
                }
                break;
            case AttendanceConstant.QRY_USER: // 个人
                clockIns = clockInUserWithCardService.getByUserIdAndDayOnNative(attendanceQry);
                while (clockIns != null && !clockIns.isEmpty()) {
                    addData(context, attendanceQry, clockIns);
                    clockIns = clockInUserWithCardService.getByUserIdAndDayOnNative(attendanceQry);
                }
                break;
            case AttendanceConstant.QRY_GROUP: // 群组中的用户Id
                clockIns = clockInUserWithCardService.getByUserIdsAndDayOnNative(attendanceQry);
                while (clockIns != null && !clockIns.isEmpty()) {
                    addData(context, attendanceQry, clockIns);
                    clockIns = clockInUserWithCardService.getByUserIdsAndDayOnNative(attendanceQry);
                }
                break;
            case AttendanceConstant.QRY_DEPT: // 部门
                clockIns = getDeptOnNative(context, attendanceQry);
                break;
        }
        // Resets the offset so the following read from the sort table begins at its first row
        // rather than after the rows just copied.
        attendanceQry.setStart(0);
    }

    /**
     * 分页查询部门或下级部门
     * 
     * @param context
     * @param attendanceQry
     * @return
     */
    private List<ClockInUserWithCard> getDeptOnNative(InvcationContext context, AttendanceQry attendanceQry) {
        List<ClockInUserWithCard> clockIns = null;
        // Same batch-and-advance loop as insertTemporaryTable, choosing the full-path or
        // single-department native query by the child-department flag.
        if (context.isIncludeChild()) {
            clockIns = clockInUserWithCardService.getByDeptFullPathOnNative(attendanceQry);
            while (clockIns != null && !clockIns.isEmpty()) {
                addData(context, attendanceQry, clockIns);
                clockIns = clockInUserWithCardService.getByDeptFullPathOnNative(attendanceQry);
            }
        } else {
            clockIns = clockInUserWithCardService.getDeptAndDayOnNative(attendanceQry);
            while (clockIns != null && !clockIns.isEmpty()) {
                addData(context, attendanceQry, clockIns);
                clockIns = clockInUserWithCardService.getDeptAndDayOnNative(attendanceQry);
            }
        }
        return clockIns;
    }

    /**
     * 插入批量数据
     * 
     * @param context
     * @param attendanceQry
     * @param clockIns
     */
    private void addData(InvcationContext context, AttendanceQry attendanceQry, List<ClockInUserWithCard> clockIns) {
        // Stores the batch under the network, operator user and sort key, the same key that
        // getLargeRecords deletes and reads by.
        clockInSortService.addByNetworkIdAndOptUserId(context.getNetworkId(), context.getUserId(), attendanceQry.getSort(),
                clockIns);
        // Moving start by the batch size is what stops the calling loops from fetching the same
        // batch again.
        attendanceQry.setStart(attendanceQry.getStart() + clockIns.size());
    }

    /**
     * 导出数据
     * 
     * @param context
     * @param attendanceQry
     */
    private void exportDataByLargeRecords(InvcationContext context, AttendanceQry attendanceQry) {
        // Writes the header first, then appends sort-table pages until an empty or null page.
        List<Map<String, Object>> columns = attendanceFileService.bulidExcelHeadForKingdee(context.isExtra());
        OutputStreamWriter csvwriter = attendanceFileService.buildCSVHeadForKingdee(context, columns);
        List<Map<String, Object>> details = getLargeRecords(context, attendanceQry);
        while (details != null && !details.isEmpty()) {
            attendanceFileService.generateCSVFileForKingdee(details, columns, csvwriter);
            // Advances by the rows just written, e.g. pages of 100 read offsets 0, 100 and 200
            // until one comes back empty.
            attendanceQry.setStart(attendanceQry.getStart() + details.size());
            details = getLargeRecords(context, attendanceQry);
        }
        context.setCsvwriter(csvwriter);
    }

    /**
     * 导出数据
     * 
     * @param context
     * @param attendanceQry
     */
    private void exportData(InvcationContext context, AttendanceQry attendanceQry) {
        List<Map<String, Object>> columns = attendanceFileService.bulidExcelHeadForKingdee(context.isExtra());
        OutputStreamWriter csvwriter = attendanceFileService.buildCSVHeadForKingdee(context, columns);
        List<Map<String, Object>> details = null;
        // With no records, details stay null and only the header is written by this method itself.
        if (context.getTotal() > 0) {
            details = getRecords(context, attendanceQry);
        }
        // Writes all detail rows in a single call, because the paging flags were turned off before
        // this step.
        attendanceFileService.generateCSVFileForKingdee(details, columns, csvwriter);
        // The writer is not closed here; it is stored on the context for the code that completes
        // the output.
        context.setCsvwriter(csvwriter);
    }
}
