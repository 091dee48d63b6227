package com.alibaba.sdk.android.cas;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * CAS服务接口
 *
 */
public interface CASService {

    /**
     * 传入application context
     *
     * @param applicationContext applicationContext
     */
    void setApplicationContext(Context applicationContext);

    /**
     * 发起网络请求
     * 打开到URL的HttpURLConnection连接。
     *
     * @param url HTTP URL地址
     * @return HTTP URL connection
     * @throws IOException IOException
     */
    HttpURLConnection open(URL url) throws IOException;

    /**
     * 当有wifi网络的时候才使用CAS
     */
    void enableInWIFIMode();

    /**
     * 禁用自动降级
     */
    void disableAutoDegrade();

    /**
     * 设置连接超时时间
     *
     * @param timeout timeout
     * @param unit    时间单位
     */
    void setConnectTimeout(long timeout, TimeUnit unit);

    /**
     * 设置读超时超时时间
     *
     * @param timeout timeout
     * @param unit    时间单位
     */
    void setReadTimeout(long timeout, TimeUnit unit);

    /**
     * 设置spdy节点重试时间间隔
     *
     * @param second second
     */
    void setSpdyRetryConnectionTime(int second);

    /**
     * 关闭cas，并释放资源
     */
    void close();
}
