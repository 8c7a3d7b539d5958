/*
 * Stand-in launcher: starts the in-memory MongoDB (mongo-java-server) and the platform HTTP stand-in.
 * Ports come from the arguments "<mongo port> <http port>" or the properties mongo.port and
 * platform.http.port (defaults 27017 and 8090); both listen on 127.0.0.1. Port 0 picks a free one.
 */
package stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.IOException;

public class StandInServers {
    private MongoServer mongo;
    private PlatformHttpServer http;

    public void start(int mongoPort, int httpPort) throws IOException {
        mongo = new MongoServer(new MemoryBackend());
        mongo.bind("127.0.0.1", mongoPort);
        http = new PlatformHttpServer();
        http.start("127.0.0.1", httpPort);
    }

    public int getMongoPort() {
        return mongo.getLocalAddress().getPort();
    }

    public int getHttpPort() {
        return http.getPort();
    }

    public static void main(String[] args) throws IOException {
        int mongoPort = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("mongo.port", "27017"));
        int httpPort = Integer.parseInt(args.length > 1 ? args[1] : System.getProperty("platform.http.port", "8090"));
        new StandInServers().start(mongoPort, httpPort);
        System.out.println("stand-in servers up: mongo 127.0.0.1:" + mongoPort + ", platform HTTP 127.0.0.1:" + httpPort);
    }
}
