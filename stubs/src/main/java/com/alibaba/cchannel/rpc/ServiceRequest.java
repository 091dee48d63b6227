// Stand-in for Alibaba cloud channel's ServiceRequest (not served by Maven Central): the service (domain,
// version, resource) to call and its parameters.
package com.alibaba.cchannel.rpc;

import java.util.LinkedHashMap;
import java.util.Map;

public class ServiceRequest {

    private String domain;
    private String version;
    private String resource;
    private final Map<String, Object> parameters = new LinkedHashMap<String, Object>();

    public ServiceRequest setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public ServiceRequest setVersion(String version) {
        this.version = version;
        return this;
    }

    public ServiceRequest setResource(String resource) {
        this.resource = resource;
        return this;
    }

    public ServiceRequest addParameters(String name, Object value) {
        parameters.put(name, value);
        return this;
    }
}
