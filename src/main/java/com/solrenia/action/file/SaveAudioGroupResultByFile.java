/*
 * Caches a TopicObject under "path_dir"/"key". On a refresh the file is replaced with the new
 * object. For "isMore", the cached object is read back, the new object's items from one group are
 * appended to it, and the cached object is saved. In each object, the group used is the last one,
 * in iteration order, whose group_style equals "3".
 */
package com.solrenia.action.file;

import android.content.Context;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.entry.TopicObject;
import com.solrenia.utils.FileUtils;

import java.util.List;
import java.util.Map;

public class SaveAudioGroupResultByFile extends BaseFileAction {

    private String key;        //序列化的key
    private String pDir;
    private boolean isMore;
    private TopicObject topicObject;

    @Override
    public void onExecute(Context context, Map<String, Object> params,
                          final IResultListener resultListener) {
        try {
            //1、解析外部传入数据
            if (params != null) {
                this.pDir = (String) params.get("path_dir");
                this.key = (String) params.get("key");
                // Unboxing throws if "isMore" is absent; the swallowed exception means nothing is
                // written.
                this.isMore = (Boolean) params.get("isMore");
                this.topicObject = (TopicObject) params.get("data");
            }
            //2、获取文件url，调用序列化
            if (topicObject != null) {
                String newsPath = FileUtils.getFileUrl(pDir, key);
                if (isMore) {
                    // The merge needs an existing cache. If the file is missing, or either object
                    // has no group with style "3", a null dereference throws, and the swallowed
                    // exception leaves the file unchanged.
                    TopicObject srcTopicObject = (TopicObject) FileUtils.unserializeObject(newsPath);
                    //取最后一个音频分组
                    NewsGroup srcAudioGroupList = null;
                    for (NewsGroup temp : srcTopicObject.getNewsGroups()){
                        if ("3".equals(temp.getGroup_style())){
                            srcAudioGroupList = temp;
                        }
                    }
                    NewsGroup audioGroupList = null;
                    // Same scan on the incoming object; only its last matching group's items are
                    // appended.
                    for (NewsGroup temp : topicObject.getNewsGroups()){
                        if ("3".equals(temp.getGroup_style())){
                            audioGroupList = temp;
                        }
                    }
                    // addAll extends the list returned by getGroup_data, and setGroup_data stores
                    // that list on the cached group before the whole cached object is serialized.
                    // Example: [a, b] plus [c] gives [a, b, c].
                    List<GroupData> groupDatas = srcAudioGroupList.getGroup_data();
                    groupDatas.addAll(audioGroupList.getGroup_data());
                    srcAudioGroupList.setGroup_data(groupDatas);
                    FileUtils.serializeObject(newsPath, srcTopicObject);
                } else {
                    // A refresh discards the old cache before writing, so only the new object
                    // remains at this path.
                    FileUtils.delAllFiles(newsPath);
                    FileUtils.serializeObject(newsPath, topicObject);
                }
            }
        } catch (Exception e) {
        }
    }

}
