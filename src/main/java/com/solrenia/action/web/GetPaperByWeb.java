/*
 * Fetches one day's newspaper pages from the server on a background task and hands them to the
 * caller's listener. onExecute stores the listener, the date and a width-by-height size string in
 * fields, then starts GetPaperAsyncTask only when the network is connected, otherwise it reports
 * 2000 at once. The task reads those fields off the main thread and maps the server's error code
 * to a listener callback. On success it regroups each page's items into PaperPackageItem groups
 * before returning the pages under "paper_by_web".
 */
package com.solrenia.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.Paper;
import com.solrenia.entry.PaperData;
import com.solrenia.entry.PaperItem;
import com.solrenia.entry.PaperPackageItem;
import com.solrenia.http.HttpRequestUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 报纸响应层类
 */
public class GetPaperByWeb extends BaseWebAction {

    /**
     * One request helper per action instance, shared by every task this instance starts.
     */
    private HttpRequestUtils httpRequest = new HttpRequestUtils();

    private IResultListener resultListener;
    //日期
    private String date;
    //尺寸
    private String pages_size;

    @Override
    public void onExecute(Context context, Map<String, Object> params, IResultListener listener) {
        resultListener = listener;
        if (params != null) {
            date = (String) params.get("date");
            int[] metrics = (int[]) params.get("metrics");
            // metrics needs at least two ints; e.g. {1080, 1920} gives "1080x1920", which is sent
            // with the date to choose the page size.
            pages_size = metrics[0] + "x" + metrics[1];
            if (CommonUtils.isNetworkConnected()) {
                //开始请求网络，在服务器获取报纸信息
                new GetPaperAsyncTask().execute();
            } else {
                listener.onFail(2000);
            }
        }
    }

    class GetPaperAsyncTask extends AsyncTask<Void, Void, PaperData> {
        @Override
        protected PaperData doInBackground(Void... params) {
            PaperData paper = null;
            try {
                // Any exception leaves paper null, which onPostExecute reports as failure 3000.
                paper = httpRequest.getPaper(date,pages_size);
            } catch (Exception ex) {
                MLog.printStackTrace(ex);
            }
            return paper;
        }

        @Override
        protected void onPostExecute(PaperData news) {
            if (news != null) {
                if (
                        news.getResult() != null) {
                    // Error code 0 with a non-empty data list is the only success path; code 2
                    // maps to 5000, while code 1, any other code and an empty list all map to
                    // 3000.
                    if (news.getResult().getErrorCode() == 0) {
                        if (CheckUtils.isNoEmptyList(news.getData())) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("paper_by_web", packageData(news.getData()));
                            resultListener.onFinish(map);
                        } else {
                            resultListener.onFail(3000);
                        }
                    } else if (news.getResult().getErrorCode() == 1) {
                        resultListener.onFail(3000);
                    } else if (news.getResult().getErrorCode() == 2) {
                        resultListener.onFail(5000);
                    } else {
                        resultListener.onFail(3000);
                    }
                }
            } else {
                resultListener.onFail(3000);
            }
        }

        /**
         * 包装刊登同一篇稿件的PaperItem
         */
        private ArrayList<Paper> packageData(ArrayList<Paper> paper) {
            // Pages are changed in place and the same list is returned; null pages and pages
            // without items are left untouched.
            for (Paper p : paper) {
                if (p != null && CheckUtils.isNoEmptyList(p.getItems())) {
                    ArrayList<PaperPackageItem> pItems = new ArrayList<PaperPackageItem>();
                    /**
                     * 此循环把每版的item分组，每组最多两个item，
                     * 相邻且row_num相等的item分为一组，分组后添加到pItems里，
                     * 再将pItems设置到版面p。
                     * */
                    for (int i = 0; i < p.getItems().size(); i++) {
                        PaperPackageItem pp = new PaperPackageItem();
                        ArrayList<PaperItem> newList = new ArrayList<PaperItem>();
                        newList.add(p.getItems().get(i));
                        if (i < p.getItems().size() - 1) {
                            // Only the next item is compared, so no group exceeds two; e.g.
                            // row_num values A, A, A, B give groups [A,A], [A], [B]. Every row_num
                            // except the last is dereferenced here, so it must be non-null.
                            if (p.getItems().get(i).getRow_num().equals
                                    (p.getItems().
                                            get(i + 1).getRow_num())) {
                                newList.add(p.getItems().get(i + 1));
                                // Skips the paired item so the loop's own increment moves past
                                // both.
                                i++;
                            }
                        }
                        pp.setList(newList);
                        pItems.add(pp);
                    }
                    p.setPackageItems(pItems);
                }
            }
            return paper;
        }
    }
}
