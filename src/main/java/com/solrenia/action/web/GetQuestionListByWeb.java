/*
 * Fetches the current user's question list using their session and reports it through a listener.
 * onExecute calls onStart, keeps the listener and the AskManager singleton in fields, and passes
 * the caller's params map to GetNewsListAsyncTask. In the background the task picks an endpoint
 * from "my_question_fragmenttype", builds session parameters, stores the fetched list in that same
 * map under "news_list_by_web" and returns the map. onPostExecute then turns a "code" entry in the
 * map into either a failure or a finish.
 */
package com.solrenia.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.solrenia.base.App;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.Question;
import com.solrenia.manager.AskManager;
import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetQuestionListByWeb extends BaseWebAction {

    private AskManager manager;
    private IResultListener resultListener;
    private Question news;
    private List<Question> newsList;

    public GetQuestionListByWeb() {

    }

    @Override
    public void onExecute(Context context, Map<String, Object> params, IResultListener resultListener) {
        resultListener.onStart();
        this.resultListener = resultListener;
        try {
            manager = AskManager.getInstance();
            new GetNewsListAsyncTask().execute(params);
        } catch (Exception ex) {
            MLog.printStackTrace(ex);
            resultListener.onFail(3000);
        }
    }

    class GetNewsListAsyncTask extends AsyncTask<Map<String, Object>, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(Map<String, Object>... params) {
            Map<String, Object> last_datas = null;
            if (params != null) {
                try {

                    // params[0] is the caller's own map, so the task both reads from it and writes
                    // into it.
                    String myQuestionFragmentType = (String) params[0].get("my_question_fragmenttype");
                    String url = "";

                    if ("question_fragment".equals(myQuestionFragmentType)) {
                        url = "";
                    } else {
                        url = "https://user.example/userinfo/api/v3/ask/concern/list";
                    }

                    // sessionId is always sent; thirdpartyId together with loginType "0" is added
                    // only when a people id is present.
                    Map<String, String> map = new HashMap<>();
                    String userToken = UserCenterManager.getUserToken(App.getInstance());
                    map.put("sessionId", userToken);
                    if (CheckUtils.isNoEmptyStr(UserCenterManager.getPeopleId(App.getInstance()))) {
                        map.put("thirdpartyId", UserCenterManager.getPeopleId(App.getInstance()));
                        map.put("loginType", "0");
                    }
                    newsList = manager.getMyQuestion(url, map);
                    // When the list is null or empty and the news field is null, last_datas stays
                    // null, which onPostExecute reports as 3000.
                    if (!CheckUtils.isEmptyList(newsList) || news != null) {
                        params[0].put("news_list_by_web", newsList);
                        last_datas = params[0];
                    }

                } catch (Exception ex) {
                    MLog.printStackTrace(ex);
                }
            }
            return last_datas;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {

            if (result != null) {

                // This task never writes "code", so the value comes from the caller's map; any
                // other non-empty code, or none at all, finishes with the whole map, including the
                // caller's original entries.
                String code = (String) result.get("code");
                if (CheckUtils.isNoEmptyStr(code)) {
                    if ("1".equals(code)) {
                        resultListener.onFail(5000);
                    } else if ("-1".equals(code)) {
                        resultListener.onFail(6000);
                    } else if ("-2".equals(code)) {
                        resultListener.onFail(3000);
                    } else {
                        resultListener.onFinish(result);
                    }
                } else {
                    resultListener.onFinish(result);
                }
            } else {
                resultListener.onFail(3000);
            }
        }
    }
}
