/*
 * Holds the user's liked-group collection, a LoveQuantity whose getData list holds GroupData, and
 * a recommended group list, each persisted as a serialized file whose path comes from FileUtils.
 * The shared instance restores both from disk on creation. init and initRecom replace the
 * in-memory value and rewrite its file, and addAll merges new groups into the existing collection.
 */
package com.solrenia.manager;

import com.solrenia.entry.GroupData;
import com.solrenia.entry.LoveQuantity;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class MyLoveManager {
    public static MyLoveManager loveManager;

    public static MyLoveManager getInstance() {
        if (loveManager == null) {
            loveManager = new MyLoveManager();
        }
        return loveManager;
    }

    private LoveQuantity myLove;
    private List<GroupData> recomLoveList;

    public LoveQuantity getMyLove() {
        return myLove;
    }

    public List<GroupData> getMyLoveList() {
        return myLove != null ? myLove.getData() : null;
    }

    public List<GroupData> getRecomLoveList() {
        return recomLoveList;
    }

    /**
     * With fields still null, a missing liked file yields a new empty LoveQuantity and a missing
     * or empty recommendation file a new empty list.
     */
    public MyLoveManager() {
        setMyLove(getSynLove());
        setLoveRecom(getSynRecom());
    }

    public void clearMyLove() {
        myLove = null;
    }

    private void setMyLove(LoveQuantity loveQuantity) {
        if (loveQuantity == null) {
            if (myLove == null) {
                myLove = new LoveQuantity();
            } else {
                clearMyLove();
            }
        } else {
            myLove = loveQuantity;
        }
    }

    /**
     * An empty input keeps an existing non-empty recommendation list untouched.
     */
    private void setLoveRecom(List<GroupData> temp) {
        if (CheckUtils.isEmptyList(temp)) {
            if (CheckUtils.isEmptyList(recomLoveList)) {
                recomLoveList = new ArrayList<>();
            }
        } else {
            recomLoveList = temp;
        }
    }

    public void init(LoveQuantity loveQuantity) {
        setMyLove(loveQuantity);
        syn();
    }

    public void initRecom(List<GroupData> temp) {
        setLoveRecom(temp);
        synRecom();
    }

    /**
     * With no collection the input is adopted whole; with empty data its list is taken over;
     * otherwise groups are appended, e.g. 3 held plus 2 gives 5. The file is rewritten only when
     * something was merged.
     */
    public void addAll(LoveQuantity temps) {
        if (temps == null || CheckUtils.isEmptyList(temps.getData())) {
            return;
        }
        if (myLove == null) {
            myLove = temps;
        } else if (CheckUtils.isEmptyList(myLove.getData())) {
            myLove.setData(temps.getData());
        } else {
            myLove.getData().addAll(temps.getData());
        }
        syn();
    }

    public boolean syn() {
        String path = FileUtils.getMyLoveFilePath();
        FileUtils.serializeObject(path, myLove);
        return false;
    }

    public boolean synRecom() {
        String path = FileUtils.getLoveRecomFilePath();
        FileUtils.serializeObject(path, recomLoveList);
        return false;
    }

    /**
     * 反序列化
     */
    public LoveQuantity getSynLove() {
        String path = FileUtils.getMyLoveFilePath();
        LoveQuantity temp = (LoveQuantity) FileUtils.unserializeObject(path);
        return temp;
    }

    /**
     * 反序列化
     */
    public List<GroupData> getSynRecom() {
        String path = FileUtils.getLoveRecomFilePath();
        List<GroupData> temp = (List<GroupData>) FileUtils.unserializeObject(path);
        return temp;
    }

    /**
     * Only the liked file is removed; the recommendation list and its file are kept.
     */
    public void deleteFile() {
        clearMyLove();
        FileUtils.delFile(FileUtils.getMyLoveFilePath());
    }
}
