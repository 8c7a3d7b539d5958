/*
 * Stand-in for the company platform's HTTP APIs (the "openaccess" organisation/contacts endpoints, the
 * public-account push and the notify endpoint), on the JDK's HTTP server. Every answer is computed from
 * the platform data file (PlatformData); push and notify requests are logged, kept in received(), and
 * answered with success.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlatformHttpServer {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlatformHttpServer.class);
    private static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<String>());

    private HttpServer server;

    /** What the push and notify endpoints received: "path body" a request. */
    public static List<String> received() {
        return RECEIVED;
    }

    public void start(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", this::handle);
        server.start();
        LOGGER.info("platform HTTP stand-in on {}:{}", host, server.getAddress().getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject answer;
        try {
            answer = answer(path, params(body));
        } catch (RuntimeException e) {
            LOGGER.error("platform HTTP stand-in failed on " + path, e);
            answer = failure(String.valueOf(e.getMessage()));
        }
        if (answer == null) {
            String request = exchange.getRequestURI() + " " + body;
            LOGGER.info("platform HTTP stand-in received {}", request);
            RECEIVED.add(request);
            answer = success(null);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject params(String body) throws IOException {
        if (body.trim().startsWith("{")) {
            return JSONObject.fromObject(body);
        }
        JSONObject params = new JSONObject();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty()) {
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return params;
    }

    private static JSONObject success(Object data) {
        JSONObject result = new JSONObject();
        result.put("success", true);
        result.put("data", data == null ? "" : data);
        return result;
    }

    private static JSONObject failure(String error) {
        JSONObject result = new JSONObject();
        result.put("success", false);
        result.put("error", error);
        return result;
    }

    /** The answer of an openaccess path, or null for a request that is only recorded (push, notify). */
    private static JSONObject answer(String path, JSONObject p) {
        switch (path) {
            case "/openaccess/org/getlongnameanddept": {
                JSONObject org = PlatformData.organizationOf(p.optString("networkId"), p.optString("userId"));
                if (org == null) {
                    return failure("user " + p.optString("userId") + " has no department");
                }
                JSONObject data = new JSONObject();
                data.put("longName", org.getString("fullName"));
                data.put("department", PlatformData.shortName(org.getString("fullName")));
                data.put("orgId", PlatformData.md5(org.getString("fullName")));
                return success(data);
            }
            case "/openaccess/user/getNetworkIdandUserIdByOids": {
                JSONArray data = new JSONArray();
                for (Object oId : p.optJSONArray("oIds") == null ? new JSONArray() : p.getJSONArray("oIds")) {
                    JSONObject user = PlatformData.find("users", "oId", String.valueOf(oId));
                    if (user != null) {
                        JSONObject item = new JSONObject();
                        item.put("userId", user.getString("id"));
                        item.put("networkId", networkOfUser(user.getString("id")));
                        data.add(item);
                    }
                }
                return success(data);
            }
            case "/openaccess/contacts/getEidsByNetworkIds": {
                JSONObject network = PlatformData.find("networks", "id", p.optString("networkIds"));
                JSONObject data = new JSONObject();
                data.put("eids", network == null ? "" : network.optString("eid"));
                return success(data);
            }
            case "/openaccess/contacts/getAdminOidsByEid": {
                List<String> oIds = new ArrayList<String>();
                for (String userId : PlatformData.strings(PlatformData.find("networks", "eid", p.optString("eid")), "admins")) {
                    oIds.add(PlatformData.find("users", "id", userId).optString("oId"));
                }
                return success(String.join(",", oIds));
            }
            case "/openaccess/contacts/getorgpersons":
            case "/openaccess/contacts/getorgallpersons": {
                String networkId = networkOfEid(p.optString("eid"));
                JSONObject org = p.optString("orgId").isEmpty() ? root(networkId) : org(networkId, p.optString("orgId"));
                if (org == null) {
                    return failure("no organisation " + p.optString("orgId"));
                }
                boolean all = path.endsWith("allpersons");
                JSONObject data = new JSONObject();
                data.put("id", PlatformData.md5(org.getString("fullName")));
                data.put("name", PlatformData.shortName(org.getString("fullName")));
                JSONArray persons = new JSONArray();
                for (JSONObject member : all ? subtree(networkId, org) : Collections.singletonList(org)) {
                    for (String userId : PlatformData.strings(member, "members")) {
                        persons.add(Collections.singletonMap("wbUserId", userId));
                    }
                }
                data.put("person", persons);
                JSONArray children = new JSONArray();
                for (JSONObject child : PlatformData.children(networkId, org.getString("fullName"))) {
                    JSONObject item = new JSONObject();
                    item.put("id", PlatformData.md5(child.getString("fullName")));
                    item.put("name", PlatformData.shortName(child.getString("fullName")));
                    children.add(item);
                }
                data.put("children", children);
                return success(data);
            }
            case "/openaccess/user/getPersonByEidAndOpenId": {
                JSONObject org = PlatformData.organizationOf(networkOfEid(p.optString("eid")), p.optString("openId"));
                return org == null ? failure("no person " + p.optString("openId"))
                        : success(Collections.singletonMap("orgId", PlatformData.md5(org.getString("fullName"))));
            }
            case "/openaccess/org/getAllDepartmentByOrgId": {
                JSONArray ids = new JSONArray();
                JSONObject org = orgById(p.optString("orgId"));
                for (JSONObject item : org == null ? new ArrayList<JSONObject>() : subtree(org.getString("networkId"), org)) {
                    ids.add(PlatformData.md5(item.getString("fullName")));
                }
                return success(Collections.singletonMap("id", ids));
            }
            case "/openaccess/org/getorgdetailsbyorgid":
            case "/openaccess/org/getorgalldetailsbyorgid": {
                String networkId = p.optString("networkId");
                JSONObject org = org(networkId, p.optString("orgId"));
                JSONArray data = new JSONArray();
                if (org != null) {
                    for (JSONObject item : path.contains("all") ? subtree(networkId, org)
                            : PlatformData.children(networkId, org.getString("fullName"))) {
                        JSONObject detail = new JSONObject();
                        detail.put("id", PlatformData.md5(item.getString("fullName")));
                        detail.put("name", PlatformData.shortName(item.getString("fullName")));
                        detail.put("longName", item.getString("fullName"));
                        data.add(detail);
                    }
                }
                return success(data);
            }
            case "/openaccess/org/getDeptLongIdByNetworkIdAndUserId": {
                String networkId = p.optString("networkId");
                JSONArray data = new JSONArray();
                JSONObject ids = new JSONObject();
                for (String userId : p.optString("userIds").split(",")) {
                    JSONObject org = PlatformData.organizationOf(networkId, userId);
                    if (org != null) {
                        // the user's department first, then each department above it
                        List<String> chain = new ArrayList<String>();
                        for (String name = org.getString("fullName"); ; name = name.substring(0, name.lastIndexOf(PlatformData.SEPARATOR))) {
                            chain.add(PlatformData.md5(name));
                            if (name.indexOf(PlatformData.SEPARATOR) < 0) {
                                break;
                            }
                        }
                        ids.put(userId, String.join("!", chain));
                    }
                }
                data.add(ids);
                return success(data);
            }
            case "/openaccess/person/getadminbynetworkidandopenid": {
                String networkId = p.optString("networkid");
                String openId = p.optString("openid");
                JSONObject admin = new JSONObject();
                if (PlatformData.strings(PlatformData.find("networks", "id", networkId), "admins").contains(openId)) {
                    admin.put("sysAdmin", Collections.singletonList(Collections.singletonMap("id", networkId)));
                } else {
                    JSONArray orgAdmin = new JSONArray();
                    for (JSONObject org : PlatformData.findAll("organizations", "networkId", networkId)) {
                        if (PlatformData.strings(org, "admins").contains(openId)) {
                            orgAdmin.add(Collections.singletonMap("id", PlatformData.md5(org.getString("fullName"))));
                        }
                    }
                    admin.put("orgAdmin", orgAdmin);
                }
                JSONArray data = new JSONArray();
                data.add(admin);
                return success(data);
            }
            default:
                return null;
        }
    }

    private static String networkOfEid(String eid) {
        JSONObject network = PlatformData.find("networks", "eid", eid);
        return network == null ? null : network.getString("id");
    }

    private static String networkOfUser(String userId) {
        for (JSONObject network : PlatformData.list("networks")) {
            JSONArray members = network.optJSONArray("members");
            for (int i = 0; members != null && i < members.size(); i++) {
                if (userId.equals(members.getJSONObject(i).optString("userId"))) {
                    return network.getString("id");
                }
            }
        }
        return null;
    }

    private static JSONObject root(String networkId) {
        for (JSONObject org : PlatformData.findAll("organizations", "networkId", networkId)) {
            if (org.getString("fullName").indexOf(PlatformData.SEPARATOR) < 0) {
                return org;
            }
        }
        return null;
    }

    private static JSONObject org(String networkId, String orgId) {
        JSONObject org = orgById(orgId);
        return org != null && org.getString("networkId").equals(networkId) ? org : null;
    }

    private static JSONObject orgById(String orgId) {
        for (JSONObject org : PlatformData.list("organizations")) {
            if (PlatformData.md5(org.getString("fullName")).equals(orgId)) {
                return org;
            }
        }
        return null;
    }

    /** The organisation and every organisation below it. */
    private static List<JSONObject> subtree(String networkId, JSONObject org) {
        List<JSONObject> subtree = new ArrayList<JSONObject>();
        subtree.add(org);
        for (JSONObject child : PlatformData.children(networkId, org.getString("fullName"))) {
            subtree.addAll(subtree(networkId, child));
        }
        return subtree;
    }
}
