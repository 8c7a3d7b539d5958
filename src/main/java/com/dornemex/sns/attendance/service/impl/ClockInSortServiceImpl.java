/*
 * Routes clock-in record operations to one of nine DAOs chosen by a sort key, and calls each DAO
 * method by reflection. daoMap is filled in two steps: the constructor maps DAO implementation
 * simple class names to their domain classes, and afterPropertiesSet maps sort field names to the
 * injected DAO beans, so the public methods work only after Spring has run that callback. Each
 * public method turns the sort into a filter with getFilter, looks up the DAO and invokes a method
 * found by name. Any failure there is logged and rethrown as AttendanceException. Rows that are
 * read back become display maps in generateKeyworkMonitorView.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.sns.attendance.dao.ClockIn_Sort_ClockStatusDAO;
import com.dornemex.sns.attendance.dao.ClockIn_Sort_CreatTimeDAO;
import com.dornemex.sns.attendance.dao.ClockIn_Sort_DayDAO;
import com.dornemex.sns.attendance.dao.ClockIn_Sort_EndWorkDAO;
import com.dornemex.sns.attendance.dao.ClockIn_Sort_EnoughHoursDAO;
import com.dornemex.sns.attendance.dao.ClockIn_Sort_StartWorkDAO;
import com.dornemex.sns.attendance.dao.ClockIn_Sort_UserNameDAO;
import com.dornemex.sns.attendance.dao.ClockIn_Sort_WorkLongDAO;
import com.dornemex.sns.attendance.dao.impl.ClockIn_Sort_ConfirmStatusDAOImpl;
import com.dornemex.sns.attendance.domains.ClockIn_Sort_ClockStatus;
import com.dornemex.sns.attendance.domains.ClockIn_Sort_ConfirmStatus;
import com.dornemex.sns.attendance.domains.ClockIn_Sort_CreatTime;
import com.dornemex.sns.attendance.domains.ClockIn_Sort_Day;
import com.dornemex.sns.attendance.domains.ClockIn_Sort_EndWork;
import com.dornemex.sns.attendance.domains.ClockIn_Sort_EnoughHours;
import com.dornemex.sns.attendance.domains.ClockIn_Sort_StartWork;
import com.dornemex.sns.attendance.domains.ClockIn_Sort_UserName;
import com.dornemex.sns.attendance.domains.ClockIn_Sort_WorkLong;
import com.dornemex.sns.attendance.exceptions.AttendanceException;
import com.dornemex.sns.attendance.service.ClockInSortService;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.cxf.common.util.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ClockInSortServiceImpl implements ClockInSortService,InitializingBean {
	private final static Logger LOGGER = LoggerFactory.getLogger(ClockInSortServiceImpl.class);
	@Autowired
	private ClockIn_Sort_ClockStatusDAO clockIn_Sort_ClockStatusDAO;
	@Autowired
	private ClockIn_Sort_ConfirmStatusDAOImpl clockIn_Sort_ConfirmStatusDAO;
	@Autowired
	private ClockIn_Sort_CreatTimeDAO clockIn_Sort_CreatTimeDAO;
	@Autowired
	private ClockIn_Sort_DayDAO clockIn_Sort_DayDAO;
	@Autowired
	private ClockIn_Sort_EndWorkDAO clockIn_Sort_EndWorkDAO;
	@Autowired
	private ClockIn_Sort_EnoughHoursDAO clockIn_Sort_EnoughHoursDAO;
	@Autowired
	private ClockIn_Sort_StartWorkDAO clockIn_Sort_StartWorkDAO;
	@Autowired
	private ClockIn_Sort_UserNameDAO clockIn_Sort_UserNameDAO;
	@Autowired
	private ClockIn_Sort_WorkLongDAO clockIn_Sort_WorkLongDAO;
	
	/**
	 * Holds two kinds of entries in one map: DAO simple class name to domain Class, and sort field
	 * name to DAO bean. Lookups depend on the DAO's runtime simple class name matching a key
	 * exactly.
	 */
	private Map<String,Object> daoMap = new HashMap<String, Object>();
	            
	/**
	 * Only the class-name entries can go in here, because the autowired DAO fields are still null
	 * while the constructor runs.
	 */
	public ClockInSortServiceImpl() {
		
		daoMap.put("ClockIn_Sort_UserNameDAOImpl", ClockIn_Sort_UserName.class);
		daoMap.put("ClockIn_Sort_DayDAOImpl", ClockIn_Sort_Day.class);
		daoMap.put("ClockIn_Sort_StartWorkDAOImpl", ClockIn_Sort_StartWork.class);
		daoMap.put("ClockIn_Sort_EndWorkDAOImpl", ClockIn_Sort_EndWork.class);
		daoMap.put("ClockIn_Sort_ClockStatusDAOImpl", ClockIn_Sort_ClockStatus.class);
		daoMap.put("ClockIn_Sort_ConfirmStatusDAOImpl", ClockIn_Sort_ConfirmStatus.class);
		daoMap.put("ClockIn_Sort_WorkLongDAOImpl", ClockIn_Sort_WorkLong.class);
		daoMap.put("ClockIn_Sort_EnoughHoursDAOImpl", ClockIn_Sort_EnoughHours.class);
		daoMap.put("ClockIn_Sort_CreatTimeDAOImpl", ClockIn_Sort_CreatTime.class);
	  }

	/**
	 * Runs after injection, so the DAO fields are set by now. Because of this two-step setup, the
	 * map holds 18 entries once both steps are done.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		daoMap.put("userName", clockIn_Sort_UserNameDAO);
		daoMap.put("day", clockIn_Sort_DayDAO);
		daoMap.put("startWork", clockIn_Sort_StartWorkDAO);
		daoMap.put("endWork", clockIn_Sort_EndWorkDAO);
		daoMap.put("clock_status", clockIn_Sort_ClockStatusDAO);
		daoMap.put("confirm_status", clockIn_Sort_ConfirmStatusDAO);
		daoMap.put("workLong", clockIn_Sort_WorkLongDAO);
		daoMap.put("enoughHours", clockIn_Sort_EnoughHoursDAO);
		daoMap.put("createTime", clockIn_Sort_CreatTimeDAO);		
	}

	@Override
	public void addByNetworkIdAndOptUserId(String networkId, String optUserId,
			String sort, List<?> objects) {
		// An unknown sort gives a null dao. The NullPointerException this causes inside the try is
		// caught and comes out as AttendanceException.
		String filter = getFilter(sort);
		Object dao = daoMap.get(filter);
		try {
			// Looks up the save method by its exact parameter type, which is the domain class
			// registered under the DAO's simple class name.
			Method method = dao.getClass().getDeclaredMethod("saveByNetworkIdAndOptUserId", (Class) daoMap.get(dao.getClass().getSimpleName()));
			if(objects != null && !objects.isEmpty()){
				Method method_newObject = null;
				for (Object o : objects) {
					// Each element is copied into a fresh domain object instead of being passed on
					// as it is, so elements of other classes can be saved as long as their field
					// names match.
					Class cls = (Class)daoMap.get(dao.getClass().getSimpleName());//获取Bean节点的Class对象
					Object newObject = cls.newInstance(); //复制并生成新对象
					// getDeclaredFields returns only the fields declared on the element's own
					// class, so inherited fields are not copied. findField below, however,
					// searches the target's superclasses too.
					Field [] fields = o.getClass().getDeclaredFields(); //获取需要创建对象的属性集合
					for (Field field : fields) {
					// The field named isStartOrEnd is never copied to the saved entity.
					if("serialVersionUID".equals(field.getName()) || "isStartOrEnd".equals(field.getName())){ //serialVersionUID不用处理
						continue;
					}                                              
						field.setAccessible(true); //设计反射可行性处理
						Object value = field.get(o); //获取orginalBean属性值   
						Field desField = org.springframework.util.ReflectionUtils.findField(cls, field.getName()); //在目标BEAN中从得到相同名称的属性    
						// Source fields that have no field of the same name on the target are
						// skipped silently.
						if (desField == null) continue;
						desField.setAccessible(true); //设计反射可行性处理  
						desField.set(newObject, value);  //给目标Bean中赋值
					}                                           
					// ttlTime is set to the current time for each object, and optUserId is always
					// set from the argument, overwriting any copied value. Each object is saved
					// with its own invoke, one by one.
					method_newObject = cls.getMethod("setTtlTime", Date.class);
					method_newObject.invoke(newObject, new Date());      
					method_newObject = cls.getMethod("setOptUserId", String.class);
					method_newObject.invoke(newObject, optUserId);               
					method.invoke(dao, newObject);									
				}
			}
		} catch (Exception e) {
			LOGGER.warn(e.getMessage(), e);
			throw new AttendanceException(e.getMessage());
		}		
	}

	@Override
	public List<Map<String, Object>> getByNetworkIdAndOptUserId(
			String networkId, String optUserId, String sort, int start, int limit) {
		List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
		String filter = getFilter(sort);
		Object dao = daoMap.get(filter);
		try {
			// The start and limit ints are autoboxed to match the DAO's Integer parameters. The
			// full sort, including any dash, is passed on so the DAO gets the unmodified value.
			Method method = dao.getClass().getDeclaredMethod("findByNetworkIdAndOptUserId", String.class,String.class,String.class, Integer.class, Integer.class);
			List<Object> clockIns = (List<Object>) method.invoke(dao,networkId,optUserId,sort, start, limit);
			if (clockIns!=null && !clockIns.isEmpty()) {
				// Row numbers continue across pages and start at one: with start 20, the first row
				// gets number 21.
				int i = start;
				for (Object clockIn : clockIns) {
					Map<String, Object> view = generateKeyworkMonitorView(clockIn);
					// A row adds to the count only when its view is not null, which here happens
					// only for null elements of the DAO result.
					if(view != null){
						view.put("number", i+1);
						details.add(view);
						i++;
					}
				}
			}
		} catch (Exception e) {
			LOGGER.warn(e.getMessage(), e);
			throw new AttendanceException(e.getMessage());
		}
		return details;
	}

	@Override
	public long countByNetworkIdAndOptUserId(String networkId, String optUserId,
			String sort) {
		long count = 0l;
		String filter = getFilter(sort);
		Object dao = daoMap.get(filter);
		try {
			Method method = dao.getClass().getDeclaredMethod("countByNetworkIdAndOptUserId", String.class,String.class);
			// The result is cast to Long and unboxed, so a null count from the DAO ends as
			// AttendanceException.
			count = (Long) method.invoke(dao,networkId,optUserId);
		} catch (Exception e) {
			LOGGER.warn(e.getMessage(), e);
			throw new AttendanceException(e.getMessage());
		}
		return count;
	}

	@Override
	public void delByNetworkIdAndOptUserId(String networkId, String optUserId,
			String sort) {
		String filter = getFilter(sort);
		Object dao = daoMap.get(filter);
		
		try {
			Method method = dao.getClass().getDeclaredMethod("delByNetworkIdAndOptUserId", String.class,String.class);
			method.invoke(dao,networkId,optUserId);	
		} catch (Exception e) {
			LOGGER.warn(e.getMessage(), e);
			throw new AttendanceException(e.getMessage());
		}
	}
	
	/**
	 * Copies every readable bean property of the record into a map under its own name, skipping
	 * class. It adds an _export label for each coded field and builds combined startPosition and
	 * endPosition strings.
	 */
	private Map<String, Object>  generateKeyworkMonitorView(Object clockIn) {
		
		Map<String, Object> view = new HashMap<String, Object>();
		
		if (clockIn == null)
			return null;
		String startPositionName = "";
		String endPositionName = "";
		String startPositionNameDetail = "";
		String endPositionNameDetail = "";
		Class ownerClass = clockIn.getClass();
		PropertyDescriptor[] propertyDescriptors = PropertyUtils.getPropertyDescriptors(ownerClass);
		if (propertyDescriptors != null && propertyDescriptors.length > 0) {
			for (int i = 0; i < propertyDescriptors.length; i++) {
				PropertyDescriptor descriptor = propertyDescriptors[i];
				if (descriptor != null) {
					String name = descriptor.getName();
					if ("class".equals(name))
						continue;
					// A failed read of one property is logged and only that property is skipped.
					// Other runtime exceptions, such as a failed Integer cast, leave this method
					// and become AttendanceException in the caller.
					try {
						// 当前 值
						Object value = PropertyUtils.getSimpleProperty(clockIn, name);						
						
						view.put(name, value);
						
						// Codes 1 to 4 get a label. Any other code leaves clock_status_export out
						// of the view.
						if(name.equals("clock_status")){
							// A null clock_status value makes this unboxing throw
							// NullPointerException. The same applies to every coded field below.
							int value_int = (Integer) value;
							switch (value_int) {
							case 1:
								view.put("clock_status_export", "正常");
								break;
							case 2:
								view.put("clock_status_export", "异常未反馈");
								break;
							case 3:
								view.put("clock_status_export", "异常反馈中");
								break;			

							case 4:
								view.put("clock_status_export", "已确认");
								break;
							default:
								break;
							}
						}else if(name.equals("error_reason")){
							int value_int = (Integer) value;
							switch (value_int) {
							case 1:
								view.put("error_reason_export", "出差");
								break;
							case 2:
								view.put("error_reason_export", "外勤");
								break;
							case 3:
								view.put("error_reason_export", "休假0.5天");
								break;			

							case 4:
								view.put("error_reason_export", "经批准的在家办公");
								break;
							case 5:
								view.put("error_reason_export", "经批准的晚来");
								break;			

							case 6:
								view.put("error_reason_export", "经批准的早走");
								break;
							case 7:
								view.put("error_reason_export", "忘记打卡");
								break;
							case 8:
								view.put("error_reason_export", "班车原因");
								break;
							case 9:
								view.put("error_reason_export", "迟到");
								break;							case 10:
									view.put("error_reason_export", "早退");
									break;
								case 11:
									view.put("error_reason_export", "旷工");
									break;
								case 12:
									view.put("error_reason_export", "其他");
									break;
								case 13:
									view.put("error_reason_export", "休假1天");
									break;
							default:
								break;
							}
						}else if(name.equals("confirm_status")){
							int value_int = (Integer) value;
							switch (value_int) {
							case 1:
								view.put("confirm_status_export", "迟到");
								break;
							case 2:
								view.put("confirm_status_export", "早退");
								break;
							case 3:
								view.put("confirm_status_export", "旷工半天");
								break;			

							case 4:
								view.put("confirm_status_export", "旷工一天");
								break;
							case 5:
								view.put("confirm_status_export", "正常");
								break;			

							case 6:
								view.put("confirm_status_export", "未确认");
								break;
							default:
								break;
							}
						}else if(name.equals("startWokrSource")){
							int value_int = (Integer) value;
							switch (value_int) {
							case 2:
								view.put("startWokrSource_export", "第三方系统");
								break;
							default:
								view.put("startWokrSource_export", "移动端");
								break;
							}
						}else if(name.equals("endWorkSrouce")){
							int value_int = (Integer) value;
							switch (value_int) {
							case 2:
								view.put("endWorkSrouce_export", "第三方系统");
								break;
							default:
								view.put("endWorkSrouce_export", "移动端");
								break;
							}
						}else if(name.equals("startPositionName")){							
							startPositionName = (String) value;
						}else if(name.equals("endPositionName")){
							endPositionName = (String) value;
						}else if(name.equals("startPositionNameDetail")){
							startPositionNameDetail = (String) value;
						}else if(name.equals("endPositionNameDetail")){
							endPositionNameDetail = (String) value;
						}
					} catch (NoSuchMethodException e) {
						LOGGER.error(e.getMessage(), e);
					} catch (InvocationTargetException e) {
						LOGGER.error(e.getMessage(), e);
					} catch (IllegalAccessException e) {
						LOGGER.error(e.getMessage(), e);
					}
				}
			}
		}	
		// When the detail is not empty it comes first: detail "Block A" and name "Gate 3" give
		// "Block A Gate 3". Otherwise startPosition is just the name.
		if (!StringUtils.isEmpty(startPositionNameDetail)){
			view.put("startPosition", startPositionNameDetail +" "+startPositionName);
		}else{
			view.put("startPosition", startPositionName);
		}
		
		// endPosition is built by the same rule from the end detail and the end name.
		if (!StringUtils.isEmpty(endPositionNameDetail)){
			view.put("endPosition",endPositionNameDetail +" "+endPositionName);
		}else{
			view.put("endPosition", endPositionName);
		}
		return view;
	}
	
	/**
	 * When the sort contains a dash anywhere, the first character is dropped, so "-day" gives
	 * "day". Otherwise the sort is used as it is. A null sort throws NullPointerException before
	 * any try block is entered.
	 */
	private String getFilter(String sort){
		String filter = "";
		if(sort.indexOf("-") != -1){
			filter = sort.substring(1);
		}else{
			filter = sort;
		}		
		return filter;
	}

}
