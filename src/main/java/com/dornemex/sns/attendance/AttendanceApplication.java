/*
 * Boots a Spring annotation context for the attendance service, then either leaves it running or
 * runs one job and exits. The configuration scans com.dornemex and loads attendance.properties. It
 * builds a JedisPool from redis.host and redis.port, attaches the listener bean to a RabbitMQ
 * listener container on the sendAttendanceClockInMessageRequestQueue queue, and registers the two
 * scheduling beans. main starts the full context in both modes, so every scanned bean exists
 * before runJob looks a job up by bean name.
 */
package com.dornemex.sns.attendance;

import com.dornemex.sns.attendance.listenner.AttendanceMessageListenner;
import com.dornemex.sns.attendance.scheduling.RepairAttendanceDataScheduling;
import com.dornemex.sns.attendance.scheduling.ResaveClockInUserScheduling;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.listener.SimpleMessageListenerContainer;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.scheduling.annotation.EnableAsync;

import redis.clients.jedis.JedisPool;

/**
 * 考勤服务的启动：无参数时启动并消费签到队列；参数为 &lt;定时任务bean名&gt; [key=value ...] 时执行该任务后退出
 */
@Configuration
@ComponentScan("com.dornemex")
@PropertySource("classpath:attendance.properties")
@EnableAsync
public class AttendanceApplication {

	private static final Logger LOGGER = LoggerFactory.getLogger(AttendanceApplication.class);

	@Bean
	public JedisPool jedisPool(@Value("${redis.host}") String host, @Value("${redis.port}") int port) {
		return new JedisPool(host, port);
	}

	@Bean
	public AttendanceMessageListenner attendanceMessageListenner() {
		return new AttendanceMessageListenner();
	}

	/**
	 * Both collaborators are resolved by bean name, so beans named rabbitConnectionFactory and
	 * sendAttendanceClockInMessageRequestQueue must exist in the context.
	 */
	@Bean
	public SimpleMessageListenerContainer attendanceMessageListennerContainer(
			@Qualifier("rabbitConnectionFactory") ConnectionFactory rabbitConnectionFactory,
			@Qualifier("sendAttendanceClockInMessageRequestQueue") Queue queue) {
		SimpleMessageListenerContainer container = new SimpleMessageListenerContainer(rabbitConnectionFactory);
		container.setQueues(queue);
		// Inside a @Configuration class Spring intercepts this call and returns the singleton
		// listener bean, not a second instance.
		container.setMessageListener(attendanceMessageListenner());
		return container;
	}

	/**
	 * The bean name is the method name, repairAttendanceDataScheduling, and runJob takes that name
	 * as its first argument.
	 */
	@Bean
	public RepairAttendanceDataScheduling repairAttendanceDataScheduling() {
		return new RepairAttendanceDataScheduling();
	}

	/**
	 * Selected in job mode by the argument resolveClockInUserScheduling's name as written here,
	 * resaveClockInUserScheduling.
	 */
	@Bean
	public ResaveClockInUserScheduling resaveClockInUserScheduling() {
		return new ResaveClockInUserScheduling();
	}

	public static void main(String[] args) throws Exception {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(AttendanceApplication.class);
		// Closes the context on JVM shutdown, which covers the no-argument mode, where main
		// returns with the context still open.
		context.registerShutdownHook();
		LOGGER.info("attendance context started");
		// In job mode, for example the arguments repairAttendanceDataScheduling k=v run that
		// bean's execute(Map) with {k=v}.
		if (args.length > 0) {
			try {
				runJob(context, args);
			} finally {
				context.close();
			}
			// Reached only when runJob returns normally; if it throws, the finally block still
			// closes the context and the exception leaves main.
			System.exit(0);
		}
	}

	/**
	 * 执行定时任务bean：有参数调用execute(Map)，否则调用execute()
	 */
	static void runJob(AnnotationConfigApplicationContext context, String[] args) throws Exception {
		// getBean throws if no bean has this name.
		Object job = context.getBean(args[0]);
		Map<Object, Object> params = new HashMap<Object, Object>();
		for (int i = 1; i < args.length; i++) {
			// Each argument is split at the first '=' only. So a=b=c gives key a and value b=c, a
			// bare flag maps to an empty string, and a repeated key keeps its last value.
			String[] pair = args[i].split("=", 2);
			params.put(pair[0], pair.length > 1 ? pair[1] : "");
		}
		LOGGER.info("run job " + args[0] + " " + params);
		// The choice depends only on whether any key arguments were given, so a job that has only
		// execute(Map) fails with NoSuchMethodException when run without them. getMethod finds
		// public methods only, and an exception thrown by execute arrives wrapped in
		// InvocationTargetException.
		if (params.isEmpty()) {
			job.getClass().getMethod("execute").invoke(job);
		} else {
			job.getClass().getMethod("execute", Map.class).invoke(job, params);
		}
		LOGGER.info("job " + args[0] + " done");
	}
}
