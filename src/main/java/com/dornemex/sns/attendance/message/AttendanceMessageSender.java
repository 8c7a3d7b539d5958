/*
 * Publishes objects as UTF-8 JSON messages to the single exchange fixed at construction, through
 * the shared RabbitTemplate.
 */
package com.dornemex.sns.attendance.message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.amqp.rabbit.core.RabbitTemplate;

public class AttendanceMessageSender extends AbstractAMQPAttendanceMessageBean {
	private static final Logger logger = LoggerFactory.getLogger(AttendanceMessageSender.class);

	private RabbitTemplate rabbitTemplate;

	private String exchangeName;

	public AttendanceMessageSender(String exchangeName, RabbitTemplate rabbitTemplate) {
		this.rabbitTemplate = rabbitTemplate;
		this.exchangeName = exchangeName;
	}

	/**
	 * 将对象转为JSON后发送到签到消息交换机
	 */
	public void send(Object obj) {
		// Marks the body as UTF-8 JSON, matching the UTF-8 decoding done by the listener.
		MessageProperties mp = new MessageProperties();
		mp.setContentType("application/json");
		mp.setContentEncoding("UTF-8");

		// Starts empty so the error log has a value even when JSON conversion itself fails.
		String data = "";
		try {
			// A null object sends nothing and logs nothing.
			if (obj != null) {
				data = toJSONString(obj);
				logger.info("********签到发送mq消息*****内容为 ："+data);
				// The routing key is empty; the fanout exchange declared in the configuration
				// delivers regardless of key.
				rabbitTemplate.send(exchangeName, "", new Message(data.getBytes("UTF-8"), mp));
			}
		} catch (Exception e) {
			// Send and conversion errors are logged and swallowed, so callers cannot tell a failed
			// send from a successful one.
			logger.error("[OplogStatMessageSender] send message failed. data=[" + data + "]", e);
		}
	}
}
