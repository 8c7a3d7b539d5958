package com.dornemex.sns.attendance;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import stubs.PlatformHttpServer;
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

    /** Waits up to ten seconds for the platform's push endpoint to receive a request containing the text. */
    public static boolean awaitPush(String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        do {
            synchronized (PlatformHttpServer.received()) {
                if (PlatformHttpServer.received().stream().anyMatch(r -> r.startsWith("/pubacc/push") && r.contains(text))) {
                    return true;
                }
            }
            Thread.sleep(100);
        } while (System.currentTimeMillis() < deadline);
        return false;
    }

    public static <T> T bean(Class<T> type) throws Exception {
        return context().getBean(type);
    }
}
