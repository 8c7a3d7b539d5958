/*
 * Turns lists of row maps into CSV text or an XLSX sheet for attendance exports. Column layouts
 * are lists of maps whose "header", "property" and optional "format" keys drive both the header
 * row and every cell. For CSV, a caller first gets a writer from a head builder, which writes the
 * byte-order mark and the header line, then passes that same writer to a generate method for each
 * batch of rows; the writer is left open and unflushed. For Excel, the first call with a null
 * workbook creates the sheet and header, and later calls append rows after a given offset. The
 * bulid* methods return the fixed column layouts that both paths consume.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.cbos.common.utils.StringUtils;
import com.dornemex.sns.attendance.interceptor.InvcationContext;
import com.dornemex.sns.attendance.service.AttendanceFileService;

import java.awt.Color;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 
 * 描述: 文件生成服务<br>
 *
 */
@Service
public class AttendanceFileServiceImpl implements AttendanceFileService {
	private static final Logger LOGGER = LoggerFactory.getLogger(ClockInSortServiceImpl.class);

	@Override
	public OutputStreamWriter buildCSVHead(InvcationContext context, List<Map<String, Object>> columns) {
		OutputStream out = context.getOutputStream();
		return buildCSHead(out, columns);
	}

	@Override
	public OutputStreamWriter buildCSVHeadForKingdee(InvcationContext context, List<Map<String, Object>> columns) {
		OutputStream out = context.getOutputStream();
		return buildCSHead(out, columns);
	}

	@Override
	public OutputStreamWriter buildCSHead(OutputStream out, List<Map<String, Object>> columns) {
		OutputStreamWriter csvwriter = null;
		try {
			// The UTF-8 byte-order mark is written raw to the stream before the writer exists, so
			// it precedes all text; spreadsheet programs use it to read the Chinese headers as
			// UTF-8 rather than a local code page.
			byte[] bom = { (byte) 0xef, (byte) 0xbb, (byte) 0xbf };
			out.write(bom);
			csvwriter = new OutputStreamWriter(out, "utf-8");
			StringBuffer csvheadsb = new StringBuffer("");
			// Every header is followed by a comma, including the last, so headers A, B, C give
			// "A,B,C," plus CRLF. Headers bypass toCsvField, and a null header prints as "null".
			for(int i = 0; i < columns.size(); i++) {
				Map<String, Object> column = columns.get(i);
				Object value = column.get("header");
				csvheadsb.append(value + ",");
			}
			csvheadsb.append("\r\n");
			csvwriter.write(csvheadsb.toString());
		} catch(Exception e) {
			LOGGER.error(e.getMessage(), e);
		}
		return csvwriter;
	}

	/**
	 * Writes one CRLF-terminated line per detail map, taking each value by the column's "property"
	 * key in list order, so the columns list must be the same one given to the header builder.
	 * Null or empty details, or a null writer, writes nothing. Only IO-related exceptions are
	 * caught, logged without a stack trace; any other exception propagates to the caller.
	 */
	@Override
	public void generateCSVFile(List<Map<String, Object>> details, List<Map<String, Object>> columns,
	        OutputStreamWriter csvwriter) {
		try {
			if(details != null && !details.isEmpty() && csvwriter != null) {
				for(int i = 0; i < details.size(); i++) {
					Map<String, Object> detail = details.get(i);
					StringBuffer sb = new StringBuffer("");
					for(int j = 0; j < columns.size(); j++) {
						Map<String, Object> column = columns.get(j);
						// The property is used directly as the map key; a missing key yields null
						// and therefore an empty field.
						Object value = detail.get(column.get("property"));
						sb = joinValuetoSB(value, sb, column);
					}
					sb.append("\r\n");
					csvwriter.write(sb.toString());
				}
			}
		} catch(UnsupportedEncodingException e) {
			LOGGER.error(e.getMessage());
		} catch(FileNotFoundException e) {
			LOGGER.error(e.getMessage());
		} catch(IOException e) {
			LOGGER.error(e.getMessage());
		}
	}

	/**
	 * Same row writing as generateCSVFile, but the last catch also logs and swallows any other
	 * exception, for example a ClassCastException from a non-String format value. Such an
	 * exception stops the batch at that row without reaching the caller.
	 */
	@Override
	public void generateCSVFileForKingdee(List<Map<String, Object>> details, List<Map<String, Object>> columns,
	        OutputStreamWriter csvwriter) {
		try {
			if(details != null && !details.isEmpty() && csvwriter != null) {
				for(int i = 0; i < details.size(); i++) {
					Map<String, Object> detail = details.get(i);
					StringBuffer sb = new StringBuffer("");
					for(int j = 0; j < columns.size(); j++) {
						Map<String, Object> column = columns.get(j);
						Object value = detail.get(column.get("property"));
						sb = joinValuetoSB(value, sb, column);
					}
					sb.append("\r\n");
					csvwriter.write(sb.toString());
				}
			}
		} catch(UnsupportedEncodingException e) {
			LOGGER.error(e.getMessage());
		} catch(FileNotFoundException e) {
			LOGGER.error(e.getMessage());
		} catch(IOException e) {
			LOGGER.error(e.getMessage());
		} catch(Exception e) {
			LOGGER.error(e.getMessage());
		}
	}

	/**
	 * Appends one field plus its trailing comma and returns the same buffer. Branch order matters:
	 * Strings are cleaned and escaped first. Dates and Floats are formatted only when the column's
	 * format passes the StringUtils.isEmpty check; otherwise they fall to the last branch and
	 * print via toString. Every other type, including Double and Long, also prints via toString
	 * without escaping.
	 */
	private StringBuffer joinValuetoSB(Object value, StringBuffer sb, Map<String, Object> column) {
		if(value instanceof String) {
			// Line feeds are removed before escaping, so "a\r\nb" becomes "a\rb" and is then
			// wrapped in quotes because of the remaining carriage return.
			sb.append(toCsvField(replaceSpecal((String) value)) + ",");
		} else if(value instanceof Date && !StringUtils.isEmpty((String) column.get("format"))) {
			if(column.containsKey("format")) {
				String format = (String) column.get("format");
				if(!StringUtils.isEmpty(format)) {
					format = format.trim();
					// A SimpleDateFormat is built per value and uses the JVM's default time zone;
					// with "HH:mm", a punch at 08:05 prints "08:05,".
					DateFormat sdf = new SimpleDateFormat(format);
					String date = sdf.format((Date) value);
					sb.append(date + ",");
				}
			}
		} else if(value instanceof Float && !StringUtils.isEmpty((String) column.get("format"))) {
			if(column.containsKey("format")) {
				String format = (String) column.get("format");
				if(!StringUtils.isEmpty(format)) {
					format = format.trim();
					// With "0.00", a Float of 8.5 prints "8.50"; with "##.00%", DecimalFormat
					// multiplies by 100, so 0.875 prints "87.50%".
					DecimalFormat df = new DecimalFormat(format);
					sb.append(df.format(value) + ",");
				}
			}
		} else if(value instanceof Boolean) {
			// Booleans print as 是 or 否, matching the Excel generator.
			sb.append(((Boolean) value ? "是" : "否") + ",");
		} else if(value instanceof Integer) {
			sb.append(value + ",");
		} else if(null == value || value.equals("")) {
			sb.append(",");
		} else {
			sb.append(value + ",");
		}
		return sb;
	}

	/**
	 * Builds the per-person Kingdee layout, whose list order is the output column order. With
	 * extra false it has 15 columns ending in the feedback note. With extra true it has 9: the
	 * status, confirmation, earliest and latest punch, hours and feedback columns are replaced by
	 * a single punch time, place, remark and attendance label.
	 */
	@Override
	public List<Map<String, Object>> bulidExcelHeadForKingdee(boolean extra) {
		List<Map<String, Object>> columns = new ArrayList<Map<String, Object>>();
		Map<String, Object> title = new HashMap<String, Object>();
		title.put("header", "序号");
		title.put("property", "number");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "姓名");
		title.put("property", "userName");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "工号");
		title.put("property", "workNum");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "部门");
		title.put("property", "department");
		columns.add(title);
		// The status and confirmation columns sit between department and work date only in the
		// non-extra layout.
		if(!extra) {
			title = new HashMap<String, Object>();
			title.put("header", "状态");
			title.put("property", "clock_status_export");
			title.put("width", 15);
			columns.add(title);

			title = new HashMap<String, Object>();
			title.put("header", "确认结果");
			title.put("property", "confirm_status_export");
			columns.add(title);

		}
		title = new HashMap<String, Object>();
		title.put("header", "工作日期");
		title.put("property", "day");
		title.put("format", "yyyy-MM-dd");
		columns.add(title);
		if(!extra) {

			title = new HashMap<String, Object>();
			title.put("header", "最早签到时间");
			title.put("property", "startWork");
			title.put("format", "HH:mm");
			columns.add(title);
			title = new HashMap<String, Object>();
			title.put("header", "签到地点");
			title.put("property", "startPosition");
			columns.add(title);

			title = new HashMap<String, Object>();
			title.put("header", "最晚签到时间");
			title.put("property", "endWork");
			title.put("format", "HH:mm");
			columns.add(title);
			title = new HashMap<String, Object>();
			title.put("header", "签到地点");
			title.put("property", "endPosition");
			columns.add(title);

			// These formats only take effect on Float values in CSV or numeric cells in Excel;
			// "0.00" shows 7.5 hours as 7.50.
			title = new HashMap<String, Object>();
			title.put("header", "工作时长");
			title.put("property", "workLong");
			title.put("format", "0.00");
			columns.add(title);
			title = new HashMap<String, Object>();
			title.put("header", "工时达标");
			title.put("property", "enoughHours");
			columns.add(title);

			title = new HashMap<String, Object>();
			title.put("header", "反馈类型");
			title.put("property", "error_reason_export");
			columns.add(title);

			title = new HashMap<String, Object>();
			title.put("header", "反馈备注");
			title.put("property", "error_desc");
			title.put("width", 35);
			columns.add(title);
		} else {
			title = new HashMap<String, Object>();
			title.put("header", "签到时间");
			title.put("property", "clockInTime");
			title.put("format", "HH:mm");
			columns.add(title);
			title = new HashMap<String, Object>();
			title.put("header", "签到地点");
			title.put("property", "clockInPositionName");
			columns.add(title);
			title = new HashMap<String, Object>();
			title.put("header", "签到备注");
			title.put("property", "clockInRemark");
			columns.add(title);
			title = new HashMap<String, Object>();
			title.put("header", "内外勤标示");
			title.put("property", "attendanceLabel");
			columns.add(title);
		}

		return columns;
	}

	/**
	 * Same shape as the Kingdee layout but without employee number, status, confirmation and
	 * feedback columns. It gives 12 columns, ending in email and mobile, when extra is false, and
	 * 7 when true, where the punch columns are a single time, place and remark.
	 */
	@Override
	public List<Map<String, Object>> bulidExcelHead(boolean extra) {
		List<Map<String, Object>> columns = new ArrayList<Map<String, Object>>();
		Map<String, Object> title = new HashMap<String, Object>();
		title.put("header", "序号");
		title.put("property", "number");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "姓名");
		title.put("property", "userName");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "部门");
		title.put("property", "department");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "工作日期");
		title.put("property", "day");
		title.put("format", "yyyy-MM-dd");
		columns.add(title);
		if(!extra) {

			title = new HashMap<String, Object>();
			title.put("header", "最早签到时间");
			title.put("property", "startWork");
			title.put("format", "HH:mm");
			columns.add(title);
			title = new HashMap<String, Object>();
			title.put("header", "签到地点");
			title.put("property", "startPosition");
			columns.add(title);

			title = new HashMap<String, Object>();
			title.put("header", "最晚签到时间");
			title.put("property", "endWork");
			title.put("format", "HH:mm");
			columns.add(title);
			title = new HashMap<String, Object>();
			title.put("header", "签到地点");
			title.put("property", "endPosition");
			columns.add(title);

			title = new HashMap<String, Object>();
			title.put("header", "工作时长");
			title.put("property", "workLong");
			title.put("format", "0.00");
			columns.add(title);
			title = new HashMap<String, Object>();
			title.put("header", "工时达标");
			title.put("property", "enoughHours");
			columns.add(title);

			title = new HashMap<String, Object>();
			title.put("header", "邮箱");
			title.put("property", "email");
			columns.add(title);

			title = new HashMap<String, Object>();
			title.put("header", "手机号码");
			title.put("property", "mobile");
			columns.add(title);
		} else {
			title = new HashMap<String, Object>();
			title.put("header", "签到时间");
			title.put("property", "clockInTime");
			title.put("format", "HH:mm");
			columns.add(title);
			title = new HashMap<String, Object>();
			title.put("header", "签到地点");
			title.put("property", "clockInPositionName");
			columns.add(title);
			title = new HashMap<String, Object>();
			title.put("header", "签到备注");
			title.put("property", "clockInRemark");
			columns.add(title);
		}

		return columns;
	}

	/**
	 * Summary layout of 17 columns per person. The "0.0" formats show fractional day counts such
	 * as 1.5. Columns without a format print their values unformatted.
	 */
	@Override
	public List<Map<String, Object>> bulidExcelHeadForKingdeeStatistics() {
		List<Map<String, Object>> columns = new ArrayList<Map<String, Object>>();
		Map<String, Object> title = new HashMap<String, Object>();
		title.put("header", "序号");
		title.put("property", "number");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "姓名");
		title.put("property", "userName");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "工号");
		title.put("property", "workNum");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "一级组织");
		title.put("property", "org");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "一级部门");
		title.put("property", "firstDept");
		columns.add(title);
		title = new HashMap<String, Object>();
		title.put("header", "二级部门");
		title.put("property", "secondDept");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "本月/周标准工作日天数");
		title.put("property", "standardWorkDay");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "30分钟以内迟到（次）");
		title.put("property", "lateLessThanThirty");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "30分钟以上迟到（次）");
		title.put("property", "lateMoreThanThirty");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "迟到合计（次）");
		title.put("property", "lateTotalTimes");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "早退（次）");
		title.put("property", "leaveEarlyTimes");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "缺勤（天）");
		title.put("property", "absenceTimes");
		title.put("format", "0.0");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "旷工（天）");
		title.put("property", "notWorkTimes");
		title.put("format", "0.0");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "请假（天）");
		title.put("property", "restTimes");
		title.put("format", "0.0");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "总工时（小时）");
		title.put("property", "totalWorkLong");
		title.put("format", "0.00");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "工作日日均工时");
		title.put("property", "avgWorkLongDay");
		title.put("format", "0.00");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "出勤率");
		title.put("property", "attendanceRate");
		// The value is expected as a fraction: 0.95 shows as 95.00%, and because the integer
		// digits are optional, 0.005 shows as ".50%".
		title.put("format", "##.00%");
		columns.add(title);

		return columns;
	}

	/**
	 * Department-level summary of 14 columns. Each headcount is followed by its share as a
	 * "##.00%" fraction; the buckets are under 8 hours, 8 up to 10 hours, 10 hours or more, and no
	 * punch record.
	 */
	@Override
	public List<Map<String, Object>> bulidExcelHeadForKingdeeStatisticsAnalyze() {
		List<Map<String, Object>> columns = new ArrayList<Map<String, Object>>();
		Map<String, Object> title = new HashMap<String, Object>();
		title.put("header", "序号");
		title.put("property", "number");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "一级组织");
		title.put("property", "org");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "一级部门");
		title.put("property", "firstDept");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "二级部门");
		title.put("property", "secondDept");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "迟到人数");
		title.put("property", "laterNumbers");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "迟到所占比率");
		title.put("property", "laterRate");
		title.put("format", "##.00%");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "日均工时<8h人数");
		title.put("property", "avgWLLessEight");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "日均工时<8h所占比率");
		title.put("property", "avgWLLessEightRate");
		title.put("format", "##.00%");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "8h<=日均工时<10h人数");
		title.put("property", "avgWLInEightToTen");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "8h<=日均工时<10h所占比率");
		title.put("property", "avgWLInEightToTenRate");
		title.put("format", "##.00%");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "日均工时>=10h人数");
		title.put("property", "avgWLBigTen");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "日均工时>=10h所占比率");
		title.put("property", "avgWLBigTenRate");
		title.put("format", "##.00%");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "无签到记录人数");
		title.put("property", "noClockInRecord");
		columns.add(title);

		title = new HashMap<String, Object>();
		title.put("header", "无签到记录所占比率");
		title.put("property", "noClockInRecordRate");
		title.put("format", "##.00%");
		columns.add(title);
		return columns;
	}

	/**
	 * Writes details into the sheet named 考勤记录 and returns the workbook, which the caller passes
	 * back in for the next batch. A null workBook starts a new workbook with a grey, centred
	 * header at row 0; a non-null one must already hold that sheet, such as one returned by an
	 * earlier call. start is the number of detail rows already written: a first batch of 100 with
	 * start 0 fills rows 1 to 100, and the next batch needs start 100 to continue at row 101.
	 */
	@Override
	public XSSFWorkbook generateWorkbookForKingdee(List<Map<String, Object>> details, XSSFWorkbook workBook,
	        List<Map<String, Object>> columns, int start) {
		Sheet sheet = null;
		// createSafeSheetName replaces characters Excel forbids in sheet names and truncates to 31
		// characters; the same name is used to find the sheet on later calls.
		String sheetName = WorkbookUtil.createSafeSheetName("考勤记录");
		if(workBook == null) {
			workBook = new XSSFWorkbook();
			sheet = workBook.createSheet(sheetName);
			// create the header
			Row headerRow = sheet.createRow(0);
			headerRow.setHeightInPoints(25f);
			// define color fill for cells
			for(int i = 0; i <= columns.size() - 1; ++i) {
				Map<String, Object> column = columns.get(i);

				Cell cell = headerRow.createCell(i);
				cell.setCellValue((String) column.get("header"));
				// A separate style is created per header cell; the RGB 191,191,191 fill is a light
				// grey, and the solid-foreground pattern is needed for the colour to show.
				XSSFCellStyle cellStyle = workBook.createCellStyle();
				cellStyle.setAlignment(CellStyle.ALIGN_CENTER);
				cellStyle.setFillForegroundColor(new XSSFColor(new Color(191, 191, 191)));
				cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
				cell.setCellStyle(cellStyle);
			}
		} else {
			sheet = workBook.getSheet(sheetName);
		}

		CreationHelper creationHelper = workBook.getCreationHelper();
		if(details != null) {
			// each detail map becomes one row below the header
			for(int i = 0; i <= details.size() - 1; ++i) {
				Map<String, Object> detail = details.get(i);
				// Row 0 holds the header, hence the +1 on top of the batch offset.
				Row row = sheet.createRow(i + 1 + start);
				row.setHeightInPoints(25f);

				// iterate over each column and add data
				for(int j = 0; j <= columns.size() - 1; ++j) {
					Map<String, Object> column = columns.get(j);
					Object value = null;
					String property = (String) column.get("property");

					Cell cell = row.createCell(j);
					value = detail.get(property);
					// Nulls and values of other types, such as Double or Long, leave the cell
					// created but blank.
					if(value instanceof String) {
						cell.setCellValue((String) value);
					} else if(value instanceof Date) {
						// A Date is stored as an Excel serial number, so without a format from the
						// column it displays as a plain number.
						cell.setCellValue((Date) value);
					} else if(value instanceof Float) {
						cell.setCellValue((Float) value);
					} else if(value instanceof Boolean) {
						cell.setCellValue((Boolean) value ? "是" : "否");
					} else if(value instanceof Integer) {
						cell.setCellValue((Integer) value);
					}
					// The format string becomes an Excel number format, so "yyyy-MM-dd" and
					// "HH:mm" render dates and "##.00%" shows 0.95 as 95.00%. A fresh CellStyle is
					// created for every formatted cell.
					if(column.containsKey("format")) {
						String format = (String) column.get("format");
						if(!StringUtils.isEmpty(format)) {
							format = format.trim();
							CellStyle cellStyle = workBook.createCellStyle();
							DataFormat dataFormat = creationHelper.createDataFormat();
							cellStyle.setDataFormat(dataFormat.getFormat(format));
							cell.setCellStyle(cellStyle);
						}
					}
				}
			}
		}
		return workBook;

	}

	/**
	 * 
	 * 描述:过滤特殊字符串<br>
	 */
	private String replaceSpecal(String content) {
		// Removes every line feed and returns "" for null, so the result is never null. Carriage
		// returns are kept, and they later force quoting in toCsvField.
		String dest = "";
		if(content != null) {
			Pattern pattern = Pattern.compile("\\n");
			Matcher matcher = pattern.matcher(content);
			dest = matcher.replaceAll("");
		}
		return dest;
	}

	/**
	 * 
	 * 描述:将文本转换为CSV字段，公式前缀字符以单引号开头，含分隔符或引号时加双引号<br>
	 */
	private String toCsvField(String content) {
		// Expects non-null input, which replaceSpecal guarantees on the only call path.
		String field = content;
		// A leading =, +, -, @, tab or carriage return gets an apostrophe, so spreadsheet programs
		// show the text instead of evaluating it as a formula: "-5" becomes "'-5" and "=A1"
		// becomes "'=A1". The prefix is added before quoting, so it ends up inside any surrounding
		// quotes.
		if(!field.isEmpty() && "=+-@\t\r".indexOf(field.charAt(0)) >= 0) {
			field = "'" + field;
		}
		// Fields containing a comma, double quote or carriage return are quoted with inner quotes
		// doubled, so say "hi", you becomes "say ""hi"", you". Line feeds are not checked because
		// replaceSpecal has already removed them.
		if(field.indexOf(',') >= 0 || field.indexOf('"') >= 0 || field.indexOf('\r') >= 0) {
			field = "\"" + field.replace("\"", "\"\"") + "\"";
		}
		return field;
	}
}
