/*
 * Loads attendance clock-in records through the DAO, either as entities or as row maps keyed by
 * column property, and streams them out as a UTF-8 CSV export. bulidExcelHead defines the ordered
 * column descriptors (header, property, optional format). buildCSVHead writes the header row and
 * returns the writer. generateCSVFile then writes one line per row map built by findClockInLogMap,
 * walking the same column list. Neither method flushes or closes the writer, so the caller owns it
 * after export.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.cbos.common.utils.StringUtils;
import com.dornemex.cbos.user.User;
import com.dornemex.cbos.user.UserService;
import com.dornemex.sns.attendance.dao.ClockInLogDAO;
import com.dornemex.sns.attendance.domains.ClockInLog;
import com.dornemex.sns.attendance.service.ClockInLogService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Attendance 签到记录 实现
 */
@Service
public class ClockInLogServiceImpl implements ClockInLogService {
    private static final Logger LOGGER = LoggerFactory.getLogger(ClockInLogServiceImpl.class);
    @Autowired
    private ClockInLogDAO clockInLogDAO;
    @Autowired
    private UserService userService;
    @Override
    public List<ClockInLog> findClockInLogBy(String networkId, String userId, Date from, Date to, int start, int limit, String order) {
        return clockInLogDAO.findClockInLogBy(networkId,userId,from,to,start,limit,order);
    }

    @Override
    public Integer countClockInLogBy(String networkId, String userId, Date from, Date to) {
        // The DAO count may be null, which is reported as zero rather than passed on.
        Long total=clockInLogDAO.countClockInLogBy(networkId,userId,from,to);
        if(total!=null){
            return total.intValue();
        }
        return  0;
    }

    @Override
    public List<Map<String, Object>> bulidExcelHead() {
        // List order is the CSV column order, and each property must match a key that generateView
        // or findClockInLogMap puts into the row map. The format entry is only read by
        // joinValuetoSB for Date and Float values.
        List<Map<String, Object>> columns = new ArrayList<Map<String, Object>>();
        Map<String, Object> title = new HashMap<String, Object>();
        title.put("header", "序号");
        title.put("property", "number");
        columns.add(title);

        title = new HashMap<String, Object>();
        title.put("header", "日期");
        title.put("property", "day");
        title.put("format", "yyyy-MM-dd");
        columns.add(title);

        // Holds the same Date as the day column; the two differ only by their format pattern.
        title = new HashMap<String, Object>();
        title.put("header", "时间");
        title.put("property", "clockInTime");
        title.put("format", "HH:mm");
        columns.add(title);

        title = new HashMap<String, Object>();
        title.put("header", "异常用户");
        title.put("property", "userName");
        columns.add(title);

        title = new HashMap<String, Object>();
        title.put("header", "签到地点");
        title.put("property", "clockInAddress");
        columns.add(title);

        title = new HashMap<String, Object>();
        title.put("header", "设备号");
        title.put("property", "deviceId");
        columns.add(title);

        // generateCSVFile appends a sentence built from the userName cell to this column, so
        // userName must stay earlier in this list.
        title = new HashMap<String, Object>();
        title.put("header", "异常结果");
        title.put("property", "masterUserName");
        columns.add(title);
        return columns;
    }
    @Override
    public OutputStreamWriter buildCSVHead(List<Map<String, Object>> columns, OutputStream outputStream) {
        OutputStreamWriter csvwriter = null;
        try {
            // These are the UTF-8 byte order mark, written raw before the writer wraps the stream
            // so spreadsheet tools detect the encoding.
            byte bom[] = new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
            outputStream.write(bom);
            csvwriter = new OutputStreamWriter(outputStream, "UTF-8");
            StringBuffer csvheadsb = new StringBuffer();
            for (int i = 0; i < columns.size(); i++) {
                Map<String, Object> column = columns.get(i);
                Object value = column.get("header");
                // Every header, the last included, is followed by a comma, which matches the
                // trailing comma joinValuetoSB adds to each data cell.
                csvheadsb.append(value + ",");
            }
            csvheadsb.append("\r\n");
            csvwriter.write(csvheadsb.toString());
        } catch (Exception e) {
            // On failure the error is only logged; the returned writer is null if creation failed,
            // and generateCSVFile then writes nothing.
            LOGGER.error(e.getMessage(), e);
        }
        return csvwriter;
    }
    @Override
    public void generateCSVFile(List<Map<String, Object>> details, List<Map<String, Object>> columns, OutputStreamWriter csvwriter) {
        try {
            //内容
            if (details != null && !details.isEmpty()) {
                if (csvwriter != null) {
                    for (int i = 0; i < details.size(); i++) {
                        Map<String, Object> detail = details.get(i);
                        StringBuffer sb = new StringBuffer();
                        // Reset for each row and filled when the userName column is reached. With
                        // userName "Li" and masterUserName "Wang", the last cell becomes
                        // "Wang疑似为Li代签到了".
                        String userInfoBuff="";
                        for (int j = 0; j < columns.size(); j++) {
                            Map<String, Object> column = columns.get(j);
                            String pKey = (String) column.get("property");
                            Object value = detail.get(pKey);
                            if("userName".equals(pKey)){
                                userInfoBuff="疑似为"+value+"代签到了";
                            }
                            if("masterUserName".equals(pKey)){
                                // A null master name becomes empty before concatenation; the
                                // result is a String, so joinValuetoSB always writes it.
                                value= (value == null ? "" : value)+userInfoBuff;
                            }
                            sb = joinValuetoSB(value, sb, column);
                        }
                        sb.append("\r\n");
                        csvwriter.write(sb.toString());
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Failures are logged by message only and not rethrown, so an export stops silently at
            // the failing row.
            LOGGER.error(e.getMessage());
        } catch (FileNotFoundException e) {
            LOGGER.error(e.getMessage());
        } catch (IOException e) {
            LOGGER.error(e.getMessage());
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
        }
    }

    /**
     * Appends one cell and its comma based on the value's runtime type. A Date or Float whose
     * column has no non-blank format, or a value of any other type, such as Long, appends nothing,
     * so the row ends up with fewer cells.
     */
    private StringBuffer joinValuetoSB(Object value, StringBuffer sb, Map<String, Object> column) {
        if (value instanceof String) {
            sb.append(value + ",");
        } else {
            if (value instanceof Date) {
                if (column.containsKey("format")) {
                    String format = (String) column.get("format");
                    if (!StringUtils.isEmpty(format)) {
                        format = format.trim();
                        // A new formatter is built per cell. With the pattern "HH:mm", a clock-in
                        // at 8:05 in the morning renders as "08:05".
                        DateFormat sdf = new SimpleDateFormat(format);
                        String date = sdf.format((Date) value);
                        sb.append(date + ",");
                    }
                }
            } else {
                if (value instanceof Float) {
                    if (column.containsKey("format")) {
                        String format = (String) column.get("format");
                        if (!StringUtils.isEmpty(format)) {
                            format = format.trim();
                            DecimalFormat df = new DecimalFormat(format);
                            sb.append(df.format(value) + ",");
                        }
                    }
                } else {
                    if (value instanceof Boolean) {
                        // Booleans render as the Chinese yes/no words rather than true/false.
                        sb.append(((Boolean) value ? "是" : "否") + ",");
                    } else {
                        if (value instanceof Integer) {
                            sb.append(value + ",");
                        } else {
                            // Empty strings are already caught by the String branch, so this
                            // branch writes the empty cell for null.
                            if ((null == value) || (value.equals(""))) {
                                sb.append(",");
                            }
                        }
                    }
                }
            }
        }
        return sb;
    }

    @Override
    public List<Map<String, Object>> findClockInLogMap(String networkId, String userId, Date from, Date to, int start, int limit, String order) {
        List<Map<String, Object>> details=new ArrayList<>();
        List<ClockInLog> clockInLogs=clockInLogDAO.findClockInLogBy(networkId,userId,from,to,start,limit,order);
        if(null!=clockInLogs&&clockInLogs.size()>0){
            // Numbering continues from the page offset. With start 20, the rows get 21, 22, and so
            // on. Rows whose view is null are skipped without using a number.
            int number=start;
            for (ClockInLog clockInLog:clockInLogs){
                Map<String, Object> view=generateView(clockInLog);
                if(view!=null){
                    number=number+1;
                    view.put("number",number);
                    details.add(view);
                }

            }
        }
        return details;
    }
    private Map<String, Object> generateView(ClockInLog clockInLog) {
        // The map is created before the null check, but a null log returns null, and the caller
        // skips it.
        Map<String, Object> view =new HashMap<>();
        if(clockInLog==null){
            return null;
        }
        if(!StringUtils.isEmpty(clockInLog.getUserName())){
            view.put("userName",clockInLog.getUserName());
        }
        else{
            // Used only when the log carries no user name. The real name is preferred over the
            // account name. If no user is found, the row has no userName key, so that cell and the
            // suspected-proxy text see null.
            User user=userService.findById(clockInLog.getUserId());
            if(user!=null) {
                if (!StringUtils.isEmpty(user.getRealName())) {
                    view.put("userName", user.getRealName());
                }
                else{
                    view.put("userName",user.getName());
                }
            }
        }
        // day and clockInTime both hold the same Date so the two columns can render it with
        // different patterns.
        view.put("day", clockInLog.getClockInTime());
        view.put("clockInTime", clockInLog.getClockInTime());
        view.put("clockInAddress", clockInLog.getClockInAddress());
        view.put("deviceId",clockInLog.getDeviceId());
        view.put("masterUserName",clockInLog.getMasterUserName());
        return view;
    }

}
