package com.dornemex.sns.attendance;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import stubs.StandInServers;

/**
 * The program as its start builds it, once for all tests: the stand-in servers in-process on free
 * ports, the real Redis and RabbitMQ that .ci/run starts.
 */
public final class RunningProgram {
    private static AnnotationConfigApplicationContext context;

    private RunningProgram() {
    }

    public static synchronized AnnotationConfigApplicationContext context() throws Exception {
        if (context == null) {
            StandInServers servers = new StandInServers();
            servers.start(0, 0);
            System.setProperty("mongo.port", String.valueOf(servers.getMongoPort()));
            System.setProperty("platform.http.port", String.valueOf(servers.getHttpPort()));
            context = new AnnotationConfigApplicationContext(AttendanceApplication.class);
        }
        return context;
    }

    public static <T> T bean(Class<T> type) throws Exception {
        return context().getBean(type);
    }
}
