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

    /**
     * Synchronized so that concurrent callers cannot start the servers or the context twice.
     */
    public static synchronized AnnotationConfigApplicationContext context() throws Exception {
        if (context == null) {
            StandInServers servers = new StandInServers();
            // Port 0 makes each server pick a free port.
            servers.start(0, 0);
            // The properties are set before the context is built, so its configuration sees the
            // ports actually chosen.
            System.setProperty("mongo.port", String.valueOf(servers.getMongoPort()));
            System.setProperty("platform.http.port", String.valueOf(servers.getHttpPort()));
            context = new AnnotationConfigApplicationContext(AttendanceApplication.class);
        }
        return context;
    }

    /** Waits for the platform's push endpoint to receive a request containing the text. */
    public static boolean awaitPush(String text) throws Exception {
        return await(() -> {
            // The server thread adds to this list, so it is read under the list's own lock.
            synchronized (PlatformHttpServer.received()) {
                return PlatformHttpServer.received().stream().anyMatch(r -> r.startsWith("/pubacc/push") && r.contains(text));
            }
        });
    }

    /** Waits up to twenty seconds for the condition, which the queue's listener makes true. */
    public static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // The condition is tried every 100 ms. On timeout this returns false rather than throwing,
        // so the caller's assert reports it.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            Thread.sleep(100);
        }
        return true;
    }

    public static <T> T bean(Class<T> type) throws Exception {
        return context().getBean(type);
    }
}
