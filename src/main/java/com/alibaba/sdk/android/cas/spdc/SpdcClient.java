/*
 * Routes an app's plain-HTTP requests either straight to their host or through an accelerating
 * proxy, and keeps checking in the background whether that proxy can be used.
 * setApplicationContext must run first: it sets the proxy host, starts an async DNS lookup, a
 * backoff timer and a wait-for-address thread, and each of these calls proxyRequest while
 * OkHttpClient.Status is 1. A successful time sync with the proxy sets the status to 3. open then
 * chooses, per request, a direct connection or a proxied one tagged with the origin host and
 * token, and on the first open that has a token it fetches the accelerated host list into
 * SpdcConfig.AcceleratingDomainListMap.
 */
package com.alibaba.sdk.android.cas.spdc;

import android.content.Context;

import com.alibaba.cchannel.rpc.DefaultRPCServiceClient;
import com.alibaba.cchannel.rpc.RPCServiceClient;
import com.alibaba.cchannel.rpc.ServiceInvokeException;
import com.alibaba.cchannel.rpc.ServiceRequest;
import com.alibaba.cchannel.rpc.ServiceRequestCallback;
import com.alibaba.cchannel.rpc.ServiceResponse;
import com.alibaba.sdk.android.cas.client.OkHttpClient;
import com.alibaba.sdk.android.cas.internal.http.HttpURLConnectionImpl;
import com.alibaba.sdk.android.cas.spdu.SpduClient;
import com.alibaba.sdk.android.cas.spdu.SpduLog;
import com.alibaba.sdk.android.dpa.util.HttpdnsMini;
import com.alibaba.sdk.android.tds.FederationToken;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpHost;
import org.apache.http.client.utils.URIUtils;

public class SpdcClient extends SpduClient {
    private static final String TAG = "SPDU_SpdcClient";

    private String spdcProxyHost;
    private String initUrlString;
    public static HttpdnsMini httpDns;

    public enum Environment {
        TEST, PRE, ONLINE
    }

    /**
     * Shared by the backoff tasks, each of which schedules the next one on it; close cancels it,
     * which ends that chain.
     */
    private Timer timer = new Timer();
    /**
     * Static, so the domain-list fetch in open happens at most once per process, not once per
     * client.
     */
    private static volatile AtomicBoolean hasTryedFetchDomainList = new AtomicBoolean(false);
    /**
     * Taken from the token on the first open that has one; SpdcEffectLogReporter reads it when it
     * sends events.
     */
    private static String appId;
    private Context ctx;
    /**
     * Static and set only to true, by enableInWIFIMode; while it is false, a Wi-Fi network makes
     * degradeToOriginHttpOrNot return true.
     */
    private static boolean enableSpdcUnderWifi = false;
    private static Environment environment = Environment.ONLINE;

    /**
     * Starts in status 1, the state in which the proxy checks below call proxyRequest and open
     * sends every request direct.
     */
    public SpdcClient() {
        OkHttpClient.Property.setPropery(8);
        OkHttpClient.Status.setStatus(1);
    }

    public static void setEnviroment(Environment envir) {
        environment = envir;
    }

    public static Environment getEnvironment() {
        return environment;
    }

    /**
     * Only the first call with a non-null context takes effect; later calls are ignored, so the
     * timer and thread start once per client. A null context while none is set throws
     * IllegalArgumentException.
     */
    @Override
    public synchronized void setApplicationContext(Context ctx) {
        if (this.ctx == null) {
            if (ctx == null) {
                throw new IllegalArgumentException("The application context can't be null!");
            }
            this.ctx = ctx;
            super.setApplicationContext(this.ctx);
            SpdcTokenGenerator.getToken();
            // The proxy host is the suffix from SpdcConfig with an "all." prefix; open rewrites
            // proxied requests toward it and the init URL below is built from it.
            this.spdcProxyHost = "all." + SpdcConfig.spdcProxyHostSuffix;

            //set proxy
            OkHttpClient.Property.setProxyHost(spdcProxyHost);
            String spdcProxyUrl = "http://" + this.spdcProxyHost;
            // initProxyConnnection syncs time against this URL, which is the proxy URL plus the
            // timestamp suffix.
            this.initUrlString = spdcProxyUrl + SpdcConfig.timestampUrlSuffix;

            //trigger an async httpdns request
            httpDns = HttpdnsMini.getInstance();
            if (httpDns != null) {
                httpDns.getIpByHostAsync(spdcProxyHost);
            }

            //start spdy check timer
            timer.schedule(new proxyCheckByExpBackoff(), SpdcConfig.START_POINT_CHECK_INTERVAL);

            //start spdy check thread
            new Thread(new proxyCheckWaitedForHttpdns()).start();
        }
    }


    /**
     * Asks the RPC gateway for appId's accelerated host list, asynchronously. On success each
     * returned domain is mapped to its casDomain in the shared map, overwriting existing keys. A
     * non-200 code parses to null and leaves the map unchanged; parse errors, failures and network
     * errors are only logged.
     */
    public void fetchCASDomainList(String appId) {
        RPCServiceClient client = new DefaultRPCServiceClient();
        ServiceRequest request = new ServiceRequest();
        request.setDomain(SpdcConfig.GATEWAY_DOMAIN)
        .setVersion(SpdcConfig.GETEWAY_VERSION)
        .setResource(SpdcConfig.GETWAY_RESOURCE)
        .addParameters("appId", appId);
        client.call(request, new ServiceRequestCallback() {

            @Override
            public void onSuccess(ServiceResponse response) {
                SpduLog.Logd(TAG, "[fetchCasDomainList] - success" + response.asJSONString());

                try {
                    Map<String, SpdcHostObject> ret = SpdcJsonParser.parseReturnHostList(response.asJSONString());
                    if(ret != null) {
                        SpduLog.Logd(TAG, "[fetchCasDomainList] - domain count: " + ret.size());
                        for(String key : ret.keySet()) {
                            SpduLog.Logd(TAG, "[fetchCasDomainList] - travel: "+ ret.get(key).toString());
                            SpdcConfig.AcceleratingDomainListMap.put(key, ret.get(key).getCasDomain());
                        }
                    }
                } catch (Exception e) {

                    SpduLog.Loge(TAG, "[fetchCasDomainList] - parseJsonFailed" +e.toString());
                }


            }

            @Override
            public void onFailed(ServiceInvokeException exception) {
                SpduLog.Loge(TAG, "[fetchCasDomainList] - failed " + exception.toString());
                if(SpduLog.isPrintLog()) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void networkException() {
                SpduLog.Loge(TAG, "[getway] - networkException");
            }

        });
    }

    public HttpURLConnection open(URL url) throws IOException {
        if (url == null) {
            throw new IllegalArgumentException("url == null");
        }

        String originHost = url.getHost();
        int port = url.getPort();

        FederationToken token = SpdcTokenGenerator.getToken();

        // compareAndSet lets exactly one caller start the fetch; while the token is null the flag
        // stays false, so a later open can try again.
        if (token != null && hasTryedFetchDomainList.compareAndSet(false, true)) {

            appId = token.getAppId();

            SpduLog.Logd(TAG, "[open] - first time retrieve the appid: " + appId);

           fetchCASDomainList(appId);
        }



        HttpURLConnection connection = null;
        if ((getSysProxy() != null)
                || OkHttpClient.Status.getStatus() == 1
                || "https".equals(url.getProtocol())
                || 80 != port && -1 != port || degradeToOriginHttpOrNot()
                || !SpdcConfig.AcceleratingDomainListMap.containsKey(originHost) || token == null) {
            SpduLog.Logd(TAG,
                    "[open] - sysProxyNull?: " + getSysProxy()
                            + " statusWhat?:" + OkHttpClient.Status.getStatus() +
                            " degradeOrNot?: " + degradeToOriginHttpOrNot() +
                            " tokenNull?: " + (token != null ? false : true) +
                            " containKey?: " + SpdcConfig.AcceleratingDomainListMap
                            .containsKey(originHost));
            SpduLog.Logd(TAG, "[open] - via original http mode: " + url.toString());
            connection = (HttpURLConnection) url.openConnection();
        } else {
            if (OkHttpClient.Status.getStatus() == 1 && OkHttpClient.Property.needToUpdateProxy()) {
                SpduLog.Logd(TAG, "[open] - need to update proxy");
                new Thread(new proxyCheck()).start();
            }

            try {
                // The request is reopened through the two-argument open with mode 2, and the
                // connection is switched to CAS mode with the origin host and security token; the
                // token is non-null here because the condition above sends null tokens direct.
                URI requestURI = url.toURI();
                URIUtils.rewriteURI(requestURI, new HttpHost(spdcProxyHost));
                connection = this.open(requestURI.toURL(), 2);
                HttpURLConnectionImpl connectionImpl = (HttpURLConnectionImpl) connection;
                connectionImpl.turnOnCasMode(originHost, token.getSecurityToken());
            } catch (URISyntaxException e1) {
                if(SpduLog.isPrintLog()) {
                    e1.printStackTrace();
                }

                connection = (HttpURLConnection) url.openConnection();
            }
        }

        return connection;
    }

    /**
     * Returns false instead of throwing when the time sync fails, so callers only need to check
     * the result.
     */
    private boolean initProxyConnnection() {
        try {
            SpdcTokenGenerator.syncWithStandardTime(this, this.initUrlString);
            SpduLog.Logd(TAG, "[initProxyConnnection] - init connection success");
            return true;
        } catch (Exception e) {
            SpduLog.Logw(TAG, "[initProxyConnnection] - init connection failed: " + e.toString());
            return false;
        }
    }

    /**
     * Does nothing while a system proxy is set, Wi-Fi degrade applies or no proxy address is known
     * yet. Status becomes 3 only after the time sync succeeds; failures leave it unchanged.
     */
    public void proxyRequest() {
        if ((getSysProxy() == null) && !degradeToOriginHttpOrNot()) {
            try {
                if (OkHttpClient.Property.getSpdcProxyAddr() != null) {
                    if (initProxyConnnection()) {
                        SpduLog.Logd(TAG, "[proxyRequest] - spdy proxy enabled.");
                        OkHttpClient.Status.setStatus(3);
                    }
                }
            } catch (Exception e) {
                SpduLog.Logw(TAG, "[proxyRequest] - Can't upgrade to proxy mode. Catch Exception: "
                        + e.getMessage());
            }
        }
    }
    /**
     * Same as proxyRequest, except that it returns early when the current proxy address still
     * resolves to oldIp, so an unchanged proxy is not synced again.
     */
    public void proxyRequestIfIpChanged(String oldIp) {
        if ((getSysProxy() == null) && !degradeToOriginHttpOrNot()) {
            try {
                if (OkHttpClient.Property.getSpdcProxyAddr() != null) {
                    if (OkHttpClient.Property.getSpdcProxyAddr().getAddress().getHostAddress().equals(oldIp)) {
                        return;
                    }
                    if (initProxyConnnection()) {
                        SpduLog.Logd(TAG, "[proxyRequestIfIpChanged] - spdy proxy available.");
                        OkHttpClient.Status.setStatus(3);
                    }
                }
            } catch (Exception e) {
                SpduLog.Logw(TAG, "[proxyRequestIfIpChanged] - spdy proxy unavailable. Catch Exception: "
                                + e.getMessage());
            }
        }
    }

    /**
     * Runs the parent's handling first, then blocks the calling thread for 10 seconds before it
     * signals the change and retries the proxy; an interrupt ends the wait early and is ignored.
     */
    @Override
    protected void netWorkChangeAction() {
        super.netWorkChangeAction();
        OkHttpClient.Property.getSpdcProxyAddr();
        try {
            Thread.sleep(10000);
        } catch (InterruptedException e) {

        }
        OkHttpClient.Property.sendNetworkChangeSignal();
        this.proxyRequest();
    }

    public void enableInWIFIMode() {
        enableSpdcUnderWifi = true;
    }

    /**
     * Sets a static flag on HttpURLConnectionImpl, so it affects every connection in the process,
     * not just this client.
     */
    public void disableAutoDegrade() {
        HttpURLConnectionImpl.isCasAutoDegrade = false;
    }

    protected boolean degradeToOriginHttpOrNot() {
        if (!enableSpdcUnderWifi && super.isWifiNetwork()) {
            return true;
        }

        return false;
    }

    /**
     * A one-shot check that open runs on its own thread.
     */
    private class proxyCheck implements Runnable {

        @Override
        public void run() {
            SpduLog.Logf(TAG, "[spdyCheck] - ");
            if (OkHttpClient.Status.getStatus() == 1) {
                proxyRequest();
            }
        }
    }

    /**
     * a timer task that retries the proxy check with exponential backoff
     *
     */
    private class proxyCheckByExpBackoff extends TimerTask {

        private int checkInterval = SpdcConfig.START_POINT_CHECK_INTERVAL;
        private int maxInterval = SpdcConfig.MAX_CHECK_INTERVAL;

        proxyCheckByExpBackoff() {
        }

        proxyCheckByExpBackoff(int interval) {
            checkInterval = interval;
        }

        /**
         * While status is 1, each run calls proxyRequest and doubles the delay up to
         * MAX_CHECK_INTERVAL: 60000, 120000, 240000, 480000, then 600000 ms from then on. Once
         * status leaves 1, the delay resets to 60000 ms and checking continues at that rate until
         * close cancels the timer.
         */
        @Override
        public void run() {
            SpduLog.Logi(TAG, "[spdyCheckByExpBackoff] - ");
            if (OkHttpClient.Status.getStatus() == 1) {
                proxyRequest();
                checkInterval = checkInterval * 2 > maxInterval ? maxInterval : checkInterval * 2;
            } else {
                // back to 60s if checkstatus is successful
                checkInterval = SpdcConfig.START_POINT_CHECK_INTERVAL;
            }
            // A fresh task is needed because a TimerTask can be scheduled only once; after close
            // this call throws IllegalStateException, which ends the chain.
            timer.schedule(new proxyCheckByExpBackoff(checkInterval), checkInterval);
        }
    }

    private class proxyCheckWaitedForHttpdns implements Runnable {

        private int counter = 0;
        @Override
        public void run() {
            // Polls once a second and stops as soon as a proxy address appears or after 15 waits,
            // then checks once if status is still 1.
            while(OkHttpClient.Property.getSpdcProxyAddr() == null && counter++ < 15) {
                try {
                    SpduLog.Logi(TAG, "[spdyCheckWaitedForHttpdns] - " + counter);
                    Thread.sleep(1000);
                } catch (Exception e) {
                    if(SpduLog.isPrintLog()) {
                        e.printStackTrace();
                    }

                }

            }

            if (OkHttpClient.Status.getStatus() == 1) {
                proxyRequest();
            }
        }
    }

    /**
     * Getters
     */
    public String getSpdcProxyHost() {
        return spdcProxyHost;
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * Cancels the backoff timer before the parent's cleanup; setApplicationContext will not
     * restart it, because the context stays set.
     */
    public void close() {
        timer.cancel();
        super.close();
    }

}
