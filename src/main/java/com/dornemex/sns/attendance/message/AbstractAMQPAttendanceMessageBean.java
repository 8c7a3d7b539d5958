/*
 * Gives subclasses two JSON helpers built on json-lib's JSONObject.
 */
package com.dornemex.sns.attendance.message;

import net.sf.json.JSONObject;

/**
 * 签到消息的JSON转换
 */
public abstract class AbstractAMQPAttendanceMessageBean {

	protected String toJSONString(Object obj) {
		return JSONObject.fromObject(obj).toString();
	}

	/**
	 * The result is typed Object, so callers cast it to clazz.
	 */
	protected Object fromJSONString(String json, Class<?> clazz) {
		return JSONObject.toBean(JSONObject.fromObject(json), clazz);
	}
}
