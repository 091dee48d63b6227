/*
 * Caches the top channel list on disk. When the list from the params map has entries, it is
 * serialized to a channel-specific path derived from the key. No directory is cleared and no
 * listener is called.
 */
package com.solrenia.action.file;

import android.content.Context;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.TopChannel;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 保存顶部频道列表
 *
 * @param key 用于保存二次缓存的key
 */
public class SaveTopChannelByFile extends BaseFileAction {

    private ArrayList<TopChannel> newsList;
    private String pDir;
    private String key;

    @Override
    public void onExecute(Context context,
                          Map<String, Object> params, final IResultListener resultListener) {

        try {
            if (params != null) {
                pDir = (String) params.get("path_dir");
                key = (String) params.get("key");
                newsList = (ArrayList<TopChannel>) params.get("news_list_by_web");
            }
            // A null or empty list leaves the existing channel file as it is.
            if (!CheckUtils.isEmptyList(newsList)) {
                // getChannelFileUrl takes only the key, so the path does not depend on the
                // directory from params.
                String newsPath = FileUtils.getChannelFileUrl(key);
                FileUtils.serializeObject(newsPath, newsList);
            }
        } catch (Exception ex) {
        }

    }

}
