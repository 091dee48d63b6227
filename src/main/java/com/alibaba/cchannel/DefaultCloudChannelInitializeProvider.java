/*
 * Gets a session id (sid) for the channel and caches it. The first call loads the config through
 * ConfigManager, installs its public key on the shared SecurityBox and keeps the device id. Later
 * calls return the cached sid unless a forced refresh comes more than MAX_WAITING_TIME after the
 * last successful fetch. Otherwise an encrypted, signed POST is sent and the decrypted sid from
 * the reply is stored both here and in the SecurityBox. init is synchronized, so config setup, the
 * cache check and the fetch never interleave between threads on one instance.
 */
package com.alibaba.cchannel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.cchannel.core.config.ConfigManager;
import com.alibaba.cchannel.core.support.HttpConnectionManager;
import com.alibaba.cchannel.security.encryption.Base64Utils;
import com.alibaba.cchannel.security.encryption.MD5;
import com.alibaba.cchannel.security.encryption.SecurityBox;
import com.alibaba.cchannel.security.encryption.SecurityBoxHolder;
import com.alibaba.cchannel.utils.SystemUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DefaultCloudChannelInitializeProvider implements CloudChannelInitializeProvider {

    private static final String TAG = "CCP:InitializeProvider";
    private final Context context;
    private ConfigManager configManager;
    /**
     * Time in milliseconds of the last successful network fetch. It stays zero until the first
     * success, so the first forced call always goes to the network, because the elapsed time is
     * huge.
     */
    private volatile long lastUpdateTime;
    /**
     * In-memory copy of the sid. It is checked before the copy stored in the SecurityBox.
     */
    private String sid;
    private String deviceId;
    /**
     * Minimum gap in milliseconds between forced network fetches. A forced call inside this window
     * is handled like a normal call.
     */
    public static final int MAX_WAITING_TIME = 60000;

    public DefaultCloudChannelInitializeProvider(final Context context) {
        this.context = context;
    }

    @Override
    public synchronized String init(boolean force, final Map<String, String> sessionSDKOpParams) {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "get new sid by DefaultCloudChannelInitializeProvider init");
        }
        SecurityBox securityBox = SecurityBoxHolder.getSecurityBox();
        // Config is loaded once per instance. If loadConfig returns null, configManager stays null
        // and the next call tries again.
        if (this.configManager == null) {
            ConfigManager manager = new ConfigManager(context, CloudChannelConstants.get_CONFIG_FETCH_URL(), (byte) 18, Platform.ALIYUN.code(), securityBox.getAppKey(), securityBox);
            ConfigManager.Config config = manager.loadConfig(null);
            if (config == null) {
                return null;
            }
            // The public key goes onto the shared SecurityBox before any request below is built.
            securityBox.setPublicKey(config.publicKey);
            configManager = manager;
            deviceId = config.deviceId;
        }
        //如果是强制刷新，但是因为跟上一次的时间间隔小于MAX_WAITING_TIME，所以走原始逻辑
        if (!force || force && System.currentTimeMillis() - this.lastUpdateTime < MAX_WAITING_TIME) {
            if (!TextUtils.isEmpty(sid)) {
                return sid;
            }
            // Falls back to the sid that storeSID saved earlier and copies it into the field.
            String sid = securityBox.getSID();
            if (!TextUtils.isEmpty(sid)) {
                this.sid = sid;
                return this.sid;
            }
        }
        HttpURLConnection connection = null;
        try {
            Map<String, String> data = new HashMap<String, String>();
            data.put("type", "sid");
            data.put("appKey", securityBox.getAppKey() + "");
            data.put("deviceId", deviceId);
            data.put("platformId", Platform.ALIYUN.code() + "");
            // md5 holds only the JSON text of the request fields. It is encrypted below, not
            // hashed.
            String md5 = new JSONObject(data).toString();

            // encrypt and encode url query string
            Map<String, String> parameters = new HashMap<String, String>();
            // The seed key and the payload are each encrypted and then Base64-encoded for the
            // request parameters.
            parameters.put("seedKey", Base64Utils.encode(securityBox.getEncryptedSeedKey(false)));
            parameters.put("data", Base64Utils.encode(securityBox.encryptPayload(md5.getBytes("UTF-8"))));
            parameters.put("dpa", "1");

            // The sign is the MD5 of the app key, the app secret read from manifest meta-data and
            // the seed key, joined in that order.
            String signKey = securityBox.getAppKey() + SystemUtils.getMetaValue(context, "com.alibaba.app.appsecret") + securityBox.getSeedKey();
            parameters.put("sign", MD5.getInstance().md5_32(signKey));
            String method = "POST";
            if (Log.isLoggable(TAG, Log.INFO)) {
                Log.i(TAG, "fetch sid by parameters:" + parameters + ", data:" + data + ", url:" + CloudChannelConstants.get_SID_FETCH_URL());
            }
            connection = HttpConnectionManager.openConnection(CloudChannelConstants.get_SID_FETCH_URL(), parameters, method, context);
            String result = HttpConnectionManager.readContent(connection);
            if (result != null) {
                JSONObject resultObject = new JSONObject(result);
                // The reply's "sid" field is Base64. It is decoded, decrypted, and turned into
                // text as ISO-8859-1, so each byte becomes one char.
                String sid = new String(securityBox.decryptPayload(Base64Utils.decode(resultObject.getString("sid"))), "ISO-8859-1");
                if (Log.isLoggable(TAG, Log.INFO)) {
                    Log.i(TAG, "fetch sid result received");
                }
                // The new String is never null, so this check only rejects a blank sid. A blank
                // sid is logged and the method returns null at the end.
                if (sid != null && !sid.trim().equals("")) {
                    // lastUpdateTime moves only on success, so a failed forced refresh doesn't
                    // open the 60 s window.
                    lastUpdateTime = System.currentTimeMillis();
                    securityBox.storeSID(sid);
                    this.sid = sid;
                    return this.sid;
                }
                Log.e(TAG, "fail to fetch sid:" + sid);
            } else {
                Log.e(TAG, "fetch sid, but http response is null ,response's code:" + connection.getResponseCode());
            }
        } catch (Exception e) {
            Log.e("CCP", "fail to get sid by deviceId" + deviceId + ",appKey:" + securityBox.getAppKey(), e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }
}
