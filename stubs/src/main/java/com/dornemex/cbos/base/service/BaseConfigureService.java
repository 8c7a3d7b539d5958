/* Stand-in for the company platform's configuration service: the platform API base (property xt.uri). */
package com.dornemex.cbos.base.service;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class BaseConfigureService {

    @Value("${xt.uri}")
    private String xtURI;

    public String getXtURI() {
        return xtURI;
    }
}
