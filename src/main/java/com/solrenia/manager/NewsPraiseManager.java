/*
 * Keeps the ids of praised news as an ArrayList of strings persisted to
 * FileUtils.getPraiseFilePath. The shared instance loads the list on creation, add moves an id to
 * the end and rewrites the file, and query scans the list for an id.
 */
package com.solrenia.manager;

import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.MLog;

import java.util.ArrayList;
import java.util.Iterator;

public class NewsPraiseManager {
    public static NewsPraiseManager newsPraiseManager = null;
    //列表，用于保存用户点赞数据的集合
    private ArrayList<String> praiseList;

    /**
     * praiseList is null here, so a missing file gives a new empty list.
     */
    public NewsPraiseManager() {
        setSubscibeList(getSyn());
    }

    // 清空操作
    public void clear() {
        praiseList.clear();
    }

    public static NewsPraiseManager getInstance() {
        if (newsPraiseManager == null) {
            newsPraiseManager = new NewsPraiseManager();
        }

        return newsPraiseManager;
    }

    private void setSubscibeList(ArrayList<String> subscibes) {
        if (subscibes == null) {
            if (praiseList == null) {
                //判断集合为空就创建一个新的
                praiseList = new ArrayList<String>();
            } else {
                // 清空操作
                clear();
            }
        } else {
            //否则就用已存在的集合
            praiseList = subscibes;
        }
    }

    /**
     * A null argument empties the current list in place; otherwise the argument becomes the list.
     * Either way the file is rewritten.
     */
    public void init(ArrayList<String> bakerys) {
        setSubscibeList(bakerys);
        Syn();
    }

    public void add(String praiseId) {
        if (!CheckUtils.isEmptyStr(praiseId)) {

            //重复的删除
            int i = 0;
            // Removes every existing copy by index; i-- keeps the next element from being skipped
            // after the shift. Example: [a, b, a] plus a removes both a's, then the append gives
            // [b, a].
            for (Iterator<String> iterator = praiseList.iterator(); iterator.hasNext() && i < praiseList.size(); ) {
                String id = praiseList.get(i);
                if (id != null && !CheckUtils.isEmptyStr(id)) {
                    if (id.equals(praiseId)) {
                        praiseList.remove(i);
                        i--;
                    }
                }
                i++;
            }
            praiseList.add(praiseId);
            MLog.s("我被点赞了——————————————————————————————");
            Syn();
        }
    }

    /**
     * An empty id or null list gives false; otherwise a linear scan for an exact match.
     */
    public boolean query(String newsId) {
        if (!(CheckUtils.isNoEmptyStr(newsId) && praiseList != null)) {
            return false;
        }

        for (String id : praiseList) {
            if (CheckUtils.isNoEmptyStr(id)) {
                if (CheckUtils.isNoEmptyStr(newsId)) {
                    if (id.equals(newsId)) {
                        MLog.s("id我被点赞了——————————————————————————————" + newsId);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 序列化
     */
    public boolean Syn() {
        String path = FileUtils.getPraiseFilePath();
        FileUtils.serializeObject(path, praiseList);
        return false;
    }

    /**
     * 反序列化
     */
    public ArrayList<String> getSyn() {
        String path = FileUtils.getPraiseFilePath();
        return (ArrayList<String>) FileUtils.unserializeObject(path);
    }

    /**
     * Deletes the file first, then empties the in-memory list; the file is not recreated until the
     * next Syn.
     */
    public void deleteFile() {
        FileUtils.delFile(FileUtils.getPraiseFilePath());
        clear();
    }

}
