/*
 * Stores per-article counters as LitePal DataCount rows, each keyed by article id and type and
 * holding a numeric num. Bulk saves replace existing rows. updateCount only raises a stored value,
 * and appendCount adds a delta; both insert a row when none exists. After a bulk save, each
 * article's rows are reread and passed to DataCountsUtils.updateCache, so an in-memory copy
 * already held there matches the database.
 */
package com.solrenia.manager.datacounts;

import android.content.ContentValues;

import com.solrenia.entry.DataCount;
import com.solrenia.entry.NewsDetail;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class DataCountsDBManager {
    /**
     * Created lazily by the first getInstance call.
     */
    private static DataCountsDBManager manager;

    public static DataCountsDBManager getInstance() {
        if (manager == null) {
            manager = new DataCountsDBManager();
        }
        return manager;
    }

    /**
     * 先删除同文章同类型的旧记录，再保存并刷新缓存
     *
     * @param dataCount
     * @return 是否保存成功
     */
    public boolean saveDataCountsToDB(List<DataCount> dataCount) {
        boolean isSaved = false;
        try {
            // Any exception in the try block also returns false, because isSaved becomes true only
            // as its last step.
            if (CheckUtils.isEmptyList(dataCount)) {
                isSaved = false;
            } else {
                int size = dataCount.size();
                // Deleting the old rows for each incoming article id and type first keeps one row
                // per pair. Without this, the new rows would sit beside stale ones that get(0)
                // readers could pick up.
                for (int i = 0; i < size; i++) {
                    String id = dataCount.get(i).getArticleid();
                    MLog.i("saveDataCountsToDB id=" + id + ",type=" + dataCount.get(i).getType() + "count=" + dataCount.get(i).getNum());
                    DataSupport.deleteAll(DataCount.class, "articleid = ? and type = ?", id, dataCount.get(i).getType());
                }
                DataSupport.saveAll(dataCount);
                // An article listed several times is reread and pushed once per occurrence.
                // DataCountsUtils replaces only entries it already caches.
                for (int i = 0; i < size; i++) {
                    String id = dataCount.get(i).getArticleid();
                    List<DataCount> temp = getInstance().getDataCountById(id);
                    DataCountsUtils.getInstance().updateCache(id, temp);
                }
                isSaved = true;
            }

        } catch (Exception e) {

        }
        return isSaved;

    }

    public void saveDataCountsToDB(NewsDetail detail) {
        if (detail != null) {
            String articleId = detail.getId();
            String detail_comment_count = detail.getComment_count();
            String detail_likes_count = detail.getLikes_count();
            String detail_subscribe_count = detail.getSubscribe_count();

            int int_detail_comment_count = 0;
            int int_detail_likes_count = 0;
            int int_detail_subscribe_count = 0;

            // An empty string counts as zero. A value that Integer.valueOf cannot parse throws
            // NumberFormatException out of this method.
            int_detail_comment_count = CheckUtils.isEmptyStr(detail_comment_count) ? 0 : Integer.valueOf(detail_comment_count);
            int_detail_likes_count = CheckUtils.isEmptyStr(detail_likes_count) ? 0 : Integer.valueOf(detail_likes_count);
            int_detail_subscribe_count = CheckUtils.isEmptyStr(detail_subscribe_count) ? 0 : Integer.valueOf(detail_subscribe_count);

            // Each call only raises a stored count, so a smaller figure in the detail leaves the
            // stored one in place. The subscribe count is stored under TYPE_GOV.
            updateCount(articleId, DataCount.TYPE_COMMENT, int_detail_comment_count);
            updateCount(articleId, DataCount.TYPE_LIKE, int_detail_likes_count);
            updateCount(articleId, DataCount.TYPE_GOV, int_detail_subscribe_count);
        }
    }

    public boolean saveDataCountToDB(DataCount dataCount) {
        boolean isSaved = false;
        try {
            if (dataCount != null) {
                MLog.i("saveDataCountToDB data=" + dataCount);
                // Inserts without checking for an existing row of the same article and type; the
                // callers here check first.
                dataCount.save();
                isSaved = true;
            }
        } catch (Exception e) {
        }

        return isSaved;
    }

    /**
     * @param srcCount 本地无记录时作为计数的基数
     */
    public boolean appendCount(String articleid, String srcCount, String type, int add) {
        // With a stored row, add is added to it. Otherwise srcCount plus add is inserted; for
        // example, "10" and 1 give 11.
        List<DataCount> counts = getDataCountByType(articleid, type);
        MLog.list("GGG appendCount before=", counts);
        boolean isUpdate = false;
        if (CheckUtils.isNoEmptyList(counts)) {
            int num = counts.get(0).getNum();
            num += add;
            ContentValues values = new ContentValues();
            values.put("num", num);
            // Only the first row's num was read, but updateAll writes the sum to every row
            // matching the article id and type.
            int row = DataSupport.updateAll(DataCount.class, values, "articleid = ? and type = ?", articleid, type);
            List<DataCount> after = getDataCountByType(articleid, type);
            MLog.list("GGG appendCount after=", after);
            isUpdate = row == 0 ? false : true;
        } else {
            DataCount count = new DataCount();
            count.setArticleid(articleid);
            count.setType(type);
            try {
                // A null or non-numeric srcCount makes Integer.valueOf throw, so the count falls
                // back to add alone.
                count.setNum(Integer.valueOf(srcCount) + add);
            } catch (Exception e) {
                 count.setNum(add);
            }
            isUpdate = saveDataCountToDB(count);
        }
        return isUpdate;

    }

    public boolean updateCount(String articleid, String type, int desCount) {
        List<DataCount> listSrcCount = getDataCountByType(articleid, type);
        boolean isUpdate = false;
        if (!CheckUtils.isEmptyList(listSrcCount)) {
            int srcCount = listSrcCount.get(0).getNum();
            // Example: with 5 stored, desCount 3 returns false and changes nothing, while desCount
            // 8 writes 8. With no row, desCount is inserted as is.
            if (desCount > srcCount) {
                ContentValues values = new ContentValues();
                values.put("num", desCount);
                int row = DataSupport.updateAll(DataCount.class, values, "articleid = ? and type = ?", articleid, type);
                isUpdate = row != 0;
            } else {
                isUpdate = false;
            }
        } else {
            MLog.i("GGG updateCount66666");
            DataCount count = new DataCount();
            count.setArticleid(articleid);
            count.setType(type);
            count.setNum(desCount);
            isUpdate = saveDataCountToDB(count);
        }
        return isUpdate;
    }

    public Map<String, List<DataCount>> getDataCounts(List<String> articleIds) {

        if (CheckUtils.isEmptyList(articleIds)) {
            // Returns null rather than an empty map. Articles without rows are left out, and a
            // repeated id maps only once.
            return null;
        }
        Map<String, List<DataCount>> counts = new HashMap<String, List<DataCount>>();
        int size = articleIds.size();
        for (int i = 0; i < size; i++) {
            String id = articleIds.get(i);
            List<DataCount> cos = getDataCountById(id);
            if (CheckUtils.isNoEmptyList(cos)) {
                counts.put(id, cos);
            }
        }
        return counts;
    }

    public List<DataCount> getDataCountById(String articleId) {
        List<DataCount> cos = DataSupport.where("articleid = ?", articleId).find(DataCount.class);
        return cos;
    }

    public List<DataCount> getDataCountByType(String articleId, String type) {
        List<DataCount> cos = DataSupport.where("articleid = ? and type = ?", articleId, type).find(DataCount.class);
        return cos;
    }
}
