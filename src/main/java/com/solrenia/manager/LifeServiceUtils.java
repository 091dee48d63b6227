/*
 * Delivers the life service list in two stages. The first comes from a serialized cache file, or
 * from the bundled lifeService.json asset when no cache can be read. The second comes from a
 * network task whose result replaces the cache. The caller's onSuccess can therefore run twice,
 * first with a null Result and then with the network reply.
 */
package com.solrenia.manager;

import android.content.Context;

import com.solrenia.base.App;
import com.solrenia.entry.LifeService;
import com.solrenia.entry.LifeServiceData;
import com.solrenia.entry.Result;
import com.solrenia.http.HttpParseUtils;
import com.solrenia.http.NetCallBack;
import com.solrenia.http.NetTask;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.StringUtils;

import java.util.ArrayList;

public class LifeServiceUtils {
    public static void getData(final Context mContext, final int tag, final NetCallBack callBack) {
        final String path = FileUtils.getLifeServiceFilePath();
        ArrayList<LifeService> temp = (ArrayList<LifeService>) FileUtils.unserializeObject(path);
        // When no cache exists, the asset list is both returned and written to the cache, so the
        // next call reads the file.
        if (temp == null) {
            String defaultJson = StringUtils.readFromAssets(App.getInstance(), "lifeService.json");
            LifeServiceData data = HttpParseUtils.getGsonInstance().fromJson(
                    defaultJson, LifeServiceData.class);
            callBack.onSuccess(tag, data.getData(), null);
            FileUtils.serializeObject(path, data.getData());
        } else {
            callBack.onSuccess(tag, temp, null);
        }
        // The network task starts on every call. Its network-unavailable and failure callbacks are
        // forwarded unchanged and leave the cache as it was.
        new NetTask(14, mContext, new NetCallBack() {

            @Override
            public void onSuccess(int tag1, Object object, Result r) {
                callBack.onSuccess(tag1, object, r);
                ArrayList<LifeService> lifeService = (ArrayList<LifeService>) object;

                FileUtils.serializeObject(
                        path, lifeService);
            }

            @Override
            public void onNetworkUnavailable(int tag) {
                callBack.onNetworkUnavailable(tag);
            }

            @Override
            public void onFailure(int tag, Throwable t, Result r) {
                callBack.onFailure(tag, t, r);
            }
        }).execute("");
    }
}
