// Stand-in for Alibaba cloud channel's HttpResource (not served by Maven Central): a resource served over HTTP.
package com.alibaba.cchannel.registry.metainfo;

public class HttpResource extends Resource {

    private HttpMethod httpMethod;
    private HttpTarget httpTarget;
    private boolean isByte;
    private String url;

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public HttpTarget getHttpTarget() {
        return httpTarget;
    }

    public void setHttpTarget(HttpTarget httpTarget) {
        this.httpTarget = httpTarget;
    }

    public boolean isByte() {
        return isByte;
    }

    public void setByte(boolean isByte) {
        this.isByte = isByte;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
