/*
 * Downloads a whole paper issue for offline reading on a background thread and reports progress to
 * a Handler. getData starts a DownLoadThread with a map holding position, date, key, pDir, type,
 * tagId and handler. The thread fetches the pages, saves them regrouped by row, and then for each
 * page fetches the page image, each item's first image, its detail JSON and the detail's media
 * images. It checks the network before each of these downloads. Each progress code passes through
 * sendMessage, which also writes it into the in-memory history entry at that position. The codes
 * are 1 at the start, step numbers during the download, 100 at the end, and -100 when the network
 * is lost or an exception occurs. Whenever 100 is sent, downloadFinish saves the history list and
 * marks the date as "100" in a serialized map.
 */
package com.solrenia.views.controller;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.solrenia.action.file.SavePaperByFile;
import com.solrenia.action.file.SavePaperHistoryByFile;
import com.solrenia.controller.ActionController;
import com.solrenia.entry.Media;
import com.solrenia.entry.NewsDetail;
import com.solrenia.entry.Paper;
import com.solrenia.entry.PaperData;
import com.solrenia.entry.PaperHistory;
import com.solrenia.entry.PaperItem;
import com.solrenia.entry.PaperPackageItem;
import com.solrenia.http.HttpRequestUtils;
import com.solrenia.manager.NewsDetailManager;
import com.solrenia.manager.SystemManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.views.act.PaperFragmentAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaperDownLoadController {

    private FragmentActivity context;
    /**
     * The first two entries are sent as "<first>x<second>" in the image size argument of the paper
     * request.
     */
    private int[] metrics;
    private NewsDetailManager detailManager;
    private HttpRequestUtils httpRequest;

    public PaperDownLoadController(PaperFragmentAct act) {
        context = act.getContext();
        metrics = act.getMetrics();
        detailManager = NewsDetailManager.getInstance();
        httpRequest = new HttpRequestUtils();
    }

    public void getData(Map<String, Object> m) {
        new DownLoadThread(m).start();
    }

    /**
     * Stores arg as a string in the history entry at position, so position must be a valid index
     * into SystemManager's history list. The message carries arg in both what and obj, and
     * position in arg1.
     */
    private void sendMessage(int arg, int position, Handler handler) {
        // 更新内存中的status
        ((PaperHistory) SystemManager.getInstance().getHistoryList().get(position)).setDownLoad(arg + "");
        Message msg = handler.obtainMessage();
        msg.obj = arg + "";
        msg.what = arg;
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    public class DownLoadThread extends Thread {
        private Map<String, Object> map;

        public DownLoadThread(Map<String, Object> m) {
            map = m;
        }

        @Override
        public void run() {
            // The map must hold position as an Integer. It is unboxed before the try block, so a
            // bad value is never reported through -100.
            int position = (Integer) map.get("position");
            String date = (String) map.get("date");
            String key = (String) map.get("key");
            String pDir = (String) map.get("pDir");
            String type = (String) map.get("type");
            String tagId = (String) map.get("tagId");
            Handler handler = (Handler) map.get("handler");
            try {
                sendMessage(1, position, handler);
                if (!CommonUtils.isNetworkConnected()) {
                    sendMessage(-100, position, handler);
                    return;
                }
                String widthPic = metrics[0] + "x" + metrics[1];
                PaperData data = httpRequest.getPaper(date, widthPic);
                // A response with no pages counts as finished: 100 is sent and the history is
                // saved.
                if (data == null || data.getData() == null || !CheckUtils.isNoEmptyList(data.getData())) {
                    sendMessage(100, position, handler);
                    downloadFinish(map);
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("type", type);
                params.put("tag_id", tagId);
                // Key and path dir get the date appended, so each issue is cached separately.
                params.put("key", key + date);
                params.put("date", date);
                params.put("path_dir", pDir + date);
                ArrayList<Paper> packageData = packageData(data.getData());
                params.put("paper_by_web", packageData);
                ActionController.postFile(context, SavePaperByFile.class, params, null);
                int total = data.getData().size();
                // Progress base equal to half the page count, rounded down. For example, with 8
                // pages halfOne is 4. On page 0, items 2 and 3 send 2 and 3. Pages 1 to 5 then
                // send 5 to 9, and 100 follows at the end.
                int halfOne = total / 2;
                ArrayList<PaperItem> item;
                SystemManager.getInstance().setItemNewsInterval(key + date, System.currentTimeMillis());
                // data=>page=>item=>detail
                for (int i = 0; i < total; i++) {
                    if (!CommonUtils.isNetworkConnected()) {
                        sendMessage(-100, position, handler);
                        return;
                    } else {
                        ImageUtils.downLoadImageUrl(data.getData().get(i).getPage_pic(), null);
                    }
                    item = data.getData().get(i).getItems();
                    int size = item.size();
                    for (int j = 0; j < size; j++) {
                        String id = item.get(j).getId();
                        if (!CommonUtils.isNetworkConnected()) {
                            sendMessage(-100, position, handler);
                            return;
                        }
                        if (CheckUtils.isNoEmptyList(item.get(j).getImage()) && CheckUtils.isNoEmptyStr(item.get(j).getImage().get(0))) {
                            ImageUtils.downLoadImageUrl(item.get(j).getImage().get(0), null);
                        }
                        // The detail JSON is requested with the fixed arguments "7" and "0" plus
                        // tagId, and saved under the item id before parsing, so it is stored even
                        // when parsing fails.
                        String newsDetailJson = detailManager.getNewsJson(id, "7", "0", tagId);
                        detailManager.saveNewsDetailJson(newsDetailJson, id);
                        NewsDetail detail;
                        try {
                            detail = detailManager.getNewsDetailObj(newsDetailJson);
                        } catch (Exception e) {
                            // A detail that throws or parses to null skips its media and the
                            // downloaded mark, and the loop moves on to the next item.
                            continue;
                        }
                        if (detail == null) {
                            continue;
                        }
                        List<Media> medias = detail.getMedias();
                        if (CheckUtils.isNoEmptyList(medias)) {
                            int mediaSize = medias.size();
                            for (int k = 0; k < mediaSize; k++) {
                                Media media = medias.get(k);
                                String img_url = media.getImg_url();
                                if (CheckUtils.isNoEmptyStr(img_url)) {
                                    if (!CommonUtils.isNetworkConnected()) {
                                        sendMessage(-100, position, handler);
                                        return;
                                    } else {
                                        ImageUtils.downLoadImageUrl(img_url, id);
                                    }
                                }
                            }
                        }
                        // The item is marked as downloaded only after all its media images have
                        // been requested.
                        NewsDetailManager.getInstance().savePaperDownlloadDetail(detail.getId());
                        if (i == 0 && j < halfOne && j > 1) {
                            sendMessage(j, position, handler);
                        }
                    }
                    if (i < 6 && i > 0) {
                        sendMessage(halfOne + i, position, handler);
                    }
                }
                sendMessage(100, position, handler);
                downloadFinish(map);
            } catch (Exception e) {
                // Any exception reports -100, and downloadFinish is skipped, so the history files
                // are not updated.
                sendMessage(-100, position, handler);
            }

        }

        /**
         * Groups each page's items into packages in place and returns the same list. An item is
         * paired with the next one when their row_num values are equal, and the index then skips
         * the partner. For example, rows 1,1,2,3,3 give [1,1],[2],[3,3]. A package never holds
         * more than two items. Pages that are null or have no items are left unchanged.
         */
        private ArrayList<Paper> packageData(ArrayList<Paper> resultList) {
            for (Paper paper : resultList) {
                if (paper != null && CheckUtils.isNoEmptyList(paper.getItems())) {
                    ArrayList<PaperPackageItem> pItemList = new ArrayList<PaperPackageItem>();
                    for (int i = 0; i < paper.getItems().size(); i++) {
                        PaperPackageItem pItem = new PaperPackageItem();
                        ArrayList<PaperItem> list = new ArrayList<PaperItem>();
                        list.add(paper.getItems().get(i));
                        if (i < paper.getItems().size() - 1) {
                            if (paper.getItems().get(i).getRow_num().equals(paper.getItems().get(i + 1).getRow_num())) {
                                list.add(paper.getItems().get(i + 1));
                                i = i + 1;
                            }
                        }
                        pItem.setList(list);
                        pItemList.add(pItem);
                    }
                    paper.setPackageItems(pItemList);
                }
            }
            return resultList;
        }

        /**
         * Writes the whole in-memory history list to the path dir plus "_history". It then reads
         * the map stored under the path dir plus "_history_down", or starts an empty one, adds
         * this date with the value "100" and writes the map back. Any exception is swallowed, so
         * the progress already sent stays as it is.
         */
        private void downloadFinish(Map<String, Object> map) {
            // 保存历史记录
            if (map == null) {
                return;
            }
            try {
                String key = (String) map.get("key");
                String path_dir = (String) map.get("pDir");
                String date = (String) map.get("date");
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("key", key);
                params.put("path_dir", path_dir + "_history");
                params.put("paper_history_web", SystemManager.getInstance().getHistoryList());
                ActionController.postFile(context, SavePaperHistoryByFile.class, params, null);

                String downloadHistoryUrl = FileUtils.getFileUrl(path_dir + "_history_down", key);
                @SuppressWarnings("unchecked")
                HashMap<String, String> hashMap = (HashMap<String, String>) FileUtils.unserializeObject(downloadHistoryUrl);
                if (hashMap == null) {
                    hashMap = new HashMap<String, String>();
                }
                // Keys are the date converted from yyyy-MM-dd to yyyyMMdd form.
                date = CommonUtils.getFormatDate(date, "yyyy-MM-dd", "yyyyMMdd");
                hashMap.put(date, "100");
                FileUtils.serializeObject(downloadHistoryUrl, hashMap);
            } catch (Exception e) {
            }
        }
    }

}
