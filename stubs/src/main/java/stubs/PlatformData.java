/*
 * Stand-in: the company platform's directory (networks, users, memberships, accounts, organisation tree,
 * external-system users, holidays), read from one JSON file. The classpath file platform.json is used
 * unless the property platform.data names another file. The in-process platform services and the HTTP
 * stand-in compute their answers from it.
 */
package stubs;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import org.apache.commons.codec.digest.DigestUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class PlatformData {
    /** Separates the levels of an organisation's full name, as on the platform (a backslash). */
    public static final char SEPARATOR = '\\';

    private static JSONObject data;

    private PlatformData() {
    }

    public static synchronized JSONObject get() {
        if (data == null) {
            String path = System.getProperty("platform.data");
            try (InputStream in = path == null
                    ? PlatformData.class.getResourceAsStream("/platform.json") : Files.newInputStream(Paths.get(path))) {
                data = JSONObject.fromObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read the platform data " + path, e);
            }
        }
        return data;
    }

    public static List<JSONObject> list(String name) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray array = get().optJSONArray(name);
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    public static JSONObject find(String name, String key, String value) {
        for (JSONObject item : list(name)) {
            if (value != null && value.equals(item.optString(key, null))) {
                return item;
            }
        }
        return null;
    }

    public static List<JSONObject> findAll(String name, String key, String value) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject item : list(name)) {
            if (value != null && value.equals(item.optString(key, null))) {
                found.add(item);
            }
        }
        return found;
    }

    public static List<String> strings(JSONObject item, String key) {
        List<String> values = new ArrayList<String>();
        JSONArray array = item == null ? null : item.optJSONArray(key);
        for (int i = 0; array != null && i < array.size(); i++) {
            values.add(array.getString(i));
        }
        return values;
    }

    /** The organisation's id on the platform is the MD5 of its full name. */
    public static String md5(String fullName) {
        return DigestUtils.md5Hex(fullName);
    }

    public static String shortName(String fullName) {
        return fullName.substring(fullName.lastIndexOf(SEPARATOR) + 1);
    }

    /** The organisation a user belongs to: the one listing the user among its members. */
    public static JSONObject organizationOf(String networkId, String userId) {
        for (JSONObject org : findAll("organizations", "networkId", networkId)) {
            if (strings(org, "members").contains(userId)) {
                return org;
            }
        }
        return null;
    }

    /** The direct sub-organisations of an organisation (by full name). */
    public static List<JSONObject> children(String networkId, String fullName) {
        List<JSONObject> children = new ArrayList<JSONObject>();
        for (JSONObject org : findAll("organizations", "networkId", networkId)) {
            String name = org.getString("fullName");
            if (name.startsWith(fullName + SEPARATOR) && name.indexOf(SEPARATOR, fullName.length() + 1) < 0) {
                children.add(org);
            }
        }
        return children;
    }
}
