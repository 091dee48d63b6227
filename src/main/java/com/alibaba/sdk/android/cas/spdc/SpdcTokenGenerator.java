/*
 * Fetches a CAS federation token from the TDS service registered with AlibabaSDK and produces
 * Unix-second timestamps corrected by an offset to a server clock. The offset is one static value
 * shared by all callers; until syncWithStandardTime succeeds it stays 0, so getStandardTime
 * returns plain local time.
 */
package com.alibaba.sdk.android.cas.spdc;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.cas.spdu.SpduClient;
import com.alibaba.sdk.android.cas.spdu.SpduLog;
import com.alibaba.sdk.android.tds.FederationToken;
import com.alibaba.sdk.android.tds.TDSService;
import com.alibaba.sdk.android.tds.config.TDSServiceType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class SpdcTokenGenerator {
	private static final String TAG = "SPDU_SpdcTokenGenerate";

    /**
     * Seconds to add to local time to match the server; a failed or non-200 sync leaves the
     * previous value in place.
     */
    private static long offsetToStdTime = 0;

    public static FederationToken getToken(){
		TDSService tdsService = AlibabaSDK.getService(TDSService.class);
		
		SpduLog.Logv(TAG, "[getToken] - tdsService == null? : " + (tdsService == null));

		FederationToken token = null;
		// With no TDSService registered the method returns null, so callers must handle a missing
		// token.
		if(tdsService != null){
			token = tdsService.distributeToken(TDSServiceType.CAS_TOKEN);
			SpduLog.Logv(TAG, "[getToken] - federation token: " + token);
		}
		return token;
	}

    /**
     * @return local time in seconds, corrected by the offset to standard time
     */
    public static String getStandardTime(){
        // For example, a local clock of 1000 s with an offset of 5 yields "1005".
        return String.valueOf((System.currentTimeMillis() / 1000) + offsetToStdTime);
    }

    /**
     * 获取标准时间和本机时间的偏差值
     * @param client
     * @param initUrlString
     * @throws java.io.IOException
     */
    protected static void syncWithStandardTime(SpduClient client, String initUrlString) throws IOException {
        URL initURL = new URL(initUrlString);
        HttpURLConnection conn = client.open(initURL, 0x00000010);

        int responseCode = conn.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
            InputStream in = conn.getInputStream();
            BufferedReader bf = new BufferedReader(new InputStreamReader(in));

            String s = bf.readLine();//读入标准时间
            SpduLog.Logd("SPDU_TokenGenerate", "[syncWithStandardTime] - standardTime = " + s);

            // If the server returns "1005" while local time is 1000 s, the offset becomes 5; a
            // missing or non-numeric line throws NumberFormatException instead.
            offsetToStdTime = Integer.parseInt(s) - (System.currentTimeMillis() / 1000);
        } else{
            SpduLog.Loge(TAG, "[syncWithStandardTime] - response = "+responseCode);
        }
    }
}
