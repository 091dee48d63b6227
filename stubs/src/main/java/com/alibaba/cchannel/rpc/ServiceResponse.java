// Stand-in for Alibaba cloud channel's ServiceResponse (not served by Maven Central): a service's answer, as JSON.
package com.alibaba.cchannel.rpc;

public class ServiceResponse {

    private final String json;

    public ServiceResponse(String json) {
        this.json = json;
    }

    public String asJSONString() {
        return json;
    }
}
