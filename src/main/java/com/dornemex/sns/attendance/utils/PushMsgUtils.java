/*
 * Sends a message through a public-account push endpoint. pushMsg builds a JSON body with sender,
 * recipient, type and a one-item message list, and posts it to the URL held by the PushMsg. The
 * sender block carries a token from sha, computed over sender id, account, account key, nonce and
 * timestamp. The receiver can recompute that token only if the same nonce and time are sent
 * alongside it. The endpoint's response text is returned, and any failure is logged and yields the
 * empty string.
 */
package com.dornemex.sns.attendance.utils;

import com.dornemex.cbos.common.utils.HttpUtil;
import com.dornemex.sns.attendance.vo.PushMsg;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 信息推送服务
 * 
 *
 */
public class PushMsgUtils {

	private static final Logger LOGGER = LoggerFactory.getLogger(PushMsgUtils.class);

	/**
	 * 推送消息
	 * 
	 * @param pm
	 * @return
	 */
	public static String pushMsg(PushMsg pm) {
		String resultStr = "";
		// The random double, written as text, serves as the nonce. It is sent in the "nonce" field
		// and also signed.
		String random = String.valueOf(Math.random());
		try {
			String nowDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());

			// This one timestamp is both sent as "time" and fed into the signature, so the two
			// always match.
			long time_1 = System.currentTimeMillis();

			JSONObject from = new JSONObject();
			from.put("no", pm.getFromEid());
			from.put("pub", pm.getPubacc());
			from.put("time", time_1);
			from.put("nonce", random);
			from.put("pubtoken", sha(pm.getFromEid(), pm.getPubacc(), pm.getPubaccKey(), random, String.valueOf(time_1)));

			JSONArray tos = new JSONArray();
			JSONObject to = new JSONObject();
			to.put("no", pm.getToEid());
			to.put("user", pm.getToUsersid());
			to.put("code", pm.getCode());
			tos.add(to);

			JSONArray details = new JSONArray();
			JSONObject detail = new JSONObject();
			// 设置消息日期
			detail.put("date", nowDate);
			// 设置消息主题
			detail.put("title", pm.getMsgTitle());
			// 设置消息主体
			detail.put("text", pm.getMsgContent());
			// 设置消息链接url
			detail.put("url", pm.getUrl());
			// 应用ID
			detail.put("appid", pm.getAppid());
			details.add(detail);

			JSONObject msg = new JSONObject();
			msg.put("model", pm.getModel());
			msg.put("list", details);

			JSONObject content = new JSONObject();
			content.put("from", from);
			content.put("to", tos);
			content.put("type", pm.getType());
			content.put("msg", msg);

			LOGGER.info("发送公共号消息：" + content.toString());

			// The raw response is returned without inspection. Callers cannot tell a failed send
			// from an empty reply, because both return "".
			resultStr = HttpUtil.sendPost(pm.getPushUrl(), content.toString());

			LOGGER.info("调用公共号返回：" + resultStr);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
		}
		return resultStr;
	}

	// 排序后拼接，再取SHA1摘要
	public static String sha(String... data) {
		// Sorting the arguments makes the digest independent of argument order. The sort reorders
		// the caller's varargs array in place.
		Arrays.sort(data);
		// The sorted values are joined with no separator and hashed to a lowercase hexadecimal
		// SHA-1 digest.
		return DigestUtils.shaHex(org.apache.commons.lang.StringUtils.join(data));
	}

}
