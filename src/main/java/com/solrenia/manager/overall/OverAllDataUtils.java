/*
 * Caches the AllParam settings that startFromWeb fetches from the server on a background thread.
 * Until a fetch succeeds, the getters fall back to 10 live times, 3 help times and a service
 * offset of 150. A failed or empty response keeps the previous value.
 */
package com.solrenia.manager.overall;

import android.content.Context;

import com.solrenia.entry.AllParam;
import com.solrenia.entry.BaseResult;
import com.solrenia.http.HttpRequestUtils;

public class OverAllDataUtils {

    private static OverAllDataUtils utils;
    private AllParam all;
    private HttpRequestUtils httpRequestUtils;

    public static OverAllDataUtils getInstance(Context mContext){
        if(utils == null){
            utils = new OverAllDataUtils();
        }
        return utils;
    }

    public AllParam getAllParam(){
        return all;
    }

    /**
     * With no fetched AllParam the defaults are 10 here, 3 for help times and 150 for the service
     * offset.
     */
    public int getLiveTimes(){
        return all!= null ? all.getLives_times() : 10;
    }

    public int getHelpTimes(){
        return all!= null ? all.getHelp_times() : 3;
    }
    public int getServiceOffSet(){
        return all!= null ? all.getLive_service_offset() : 150;
    }

    public void startFromWeb(){
        new Thread() {
            @Override
            public void run() {
                if(httpRequestUtils == null){
                    httpRequestUtils = new HttpRequestUtils();
                }
                // The HTTP call runs on this worker thread.
                BaseResult result = httpRequestUtils.getOverAll();
                if (result != null) {
                    Object obj = result.getData();
                    if (obj != null) {
                        // Assumes the response data is an AllParam.
                        all = (AllParam) obj;
                    }
                }
            }
        }.start();
    }
}
