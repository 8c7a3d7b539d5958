/* Stand-in for the company platform's HTTP helper: a real POST of a JSON body, answering the response body. */
package com.dornemex.cbos.common.utils;

import com.dornemex.open.util.http.HttpHelper;

import java.io.IOException;
import java.util.Collections;

public class HttpUtil {

    public static String sendPost(String url, String body) throws IOException {
        return HttpHelper.post(Collections.singletonMap("Content-Type", "application/json"), body, url);
    }
}
