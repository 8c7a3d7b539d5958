/*
 * Holds one static HTTP helper.
 */
package com.dornemex.sns.attendance.utils;

import com.dornemex.open.util.http.HttpHelper;

import java.io.IOException;
import java.util.Collections;

public class HttpClientUtils {

	/**
	 * 以JSON方式POST请求，返回响应内容
	 */
	public static String sendPost(String url, String json) throws IOException {
		// The header declares UTF-8 JSON, and an IOException from the helper passes through to the
		// caller.
		return HttpHelper.post(Collections.singletonMap("Content-Type", "application/json;charset=UTF-8"), json, url);
	}
}
