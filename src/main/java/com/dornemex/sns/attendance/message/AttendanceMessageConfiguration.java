/*
 * Declares the AMQP beans for attendance messages: a template, an admin, a sender, a durable
 * fanout exchange and a durable queue bound to it. A static block makes the names host-specific,
 * so each host gets its own queue, and its own exchange unless a system property gives a shared
 * suffix.
 */
package com.dornemex.sns.attendance.message;

import com.dornemex.sns.microblog.utils.InetUtils;
import com.dornemex.ssp.base.event.common.AbstractRabbitConfiguration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.FanoutExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AttendanceMessageConfiguration extends AbstractRabbitConfiguration {

	private static final Logger logger = LoggerFactory.getLogger(AttendanceMessageConfiguration.class);

	private static String MESSAGE_SEND_QUEUE_NAME_ATTENDANCE_CLOCKIN = "NewAttendanceClockInMessageMQ";

	private static String MESSAGE_SEND_EXCHANGE_NAME = "NewAttendanceMessageExchange";

	@Autowired
	@Qualifier("rabbitConnectionFactory")
	private ConnectionFactory rabbitConnectionFactory;

	static {
		try {
			MESSAGE_SEND_QUEUE_NAME_ATTENDANCE_CLOCKIN = MESSAGE_SEND_QUEUE_NAME_ATTENDANCE_CLOCKIN + "_"
					+ InetUtils.getLocalIP();

			// The exchange suffix comes from the NewAttendanceMessageExchange system property when
			// set, otherwise from the local IP, so hosts given the same property value share one
			// exchange.
			MESSAGE_SEND_EXCHANGE_NAME = MESSAGE_SEND_EXCHANGE_NAME + "_"
					+ System.getProperty("NewAttendanceMessageExchange", InetUtils.getLocalIP());
		} catch (Exception e) {
			// If the IP lookup throws, any name not yet reassigned keeps its base value.
			logger.error("", e);
		}
	}

	@Bean
	public RabbitTemplate rabbitTemplate() {
		return new RabbitTemplate(rabbitConnectionFactory);
	}

	@Bean
	public AttendanceMessageSender AttendanceMessageClient() {
		// Calling rabbitTemplate() inside a @Configuration class returns the container's single
		// template bean rather than a new instance.
		return new AttendanceMessageSender(MESSAGE_SEND_EXCHANGE_NAME, rabbitTemplate());
	}

	@Bean
	public AmqpAdmin amqpAdmin() {
		return new RabbitAdmin(rabbitConnectionFactory);
	}

	@Bean
	public FanoutExchange sendAttendanceMessageExchange() {
		// Durable and not auto-deleted, so it survives broker restarts and remains without
		// consumers.
		return new FanoutExchange(MESSAGE_SEND_EXCHANGE_NAME, true, false);
	}

	@Bean
	public Queue sendAttendanceClockInMessageRequestQueue() {
		// Durable, non-exclusive and not auto-deleted.
		return new Queue(MESSAGE_SEND_QUEUE_NAME_ATTENDANCE_CLOCKIN, true, false, false);
	}

	@Bean
	public Binding clockInAttendanceMessageBind() {
		// A fanout exchange ignores routing keys, so every message sent to the exchange lands in
		// this queue.
		return BindingBuilder.bind(sendAttendanceClockInMessageRequestQueue()).to(sendAttendanceMessageExchange());
	}

}
