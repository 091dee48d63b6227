/*
 * Looks up questions related to a draft question and passes them to a FetchRelativeQuestionImpl.
 * fetchRelativeQuestion posts the form's title to the related endpoint without caching and reports
 * only from onFinish.
 */
package com.solrenia.views.ui.ask;

import com.solrenia.DDWebCache.DDRequestConfig;
import com.solrenia.DDWebCache.DDWebCache;
import com.solrenia.DDWebCache.DDWebCacheCallback;
import com.solrenia.entry.AskEditForm;
import com.solrenia.entry.AskListQuestion;
import com.solrenia.entry.result.AskRelativeQuestionResult;
import com.solrenia.utils.MLog;

import java.util.ArrayList;
import java.util.HashMap;

public class FetchRelativeQuestionPresenter {

    private FetchRelativeQuestionImpl fetchRelativeQuestionImpl;

    public FetchRelativeQuestionPresenter(FetchRelativeQuestionImpl fetchRelativeQuestionImpl) {
        this.fetchRelativeQuestionImpl = fetchRelativeQuestionImpl;
    }

    public void fetchRelativeQuestion(AskEditForm askEditForm) {
        DDWebCache webCache = new DDWebCache();
        DDRequestConfig config = new DDRequestConfig();
        config.setUrl("http://api.askservice.example/ask/related");
        config.setNeedCache(false);
        HashMap<String, String> params = new HashMap<>();
        // Only the title is sent, so askEditForm must be non-null and its other fields play no
        // part.
        params.put("title", askEditForm.getTitle());
        config.setParams(params);
        // This request is a POST, unlike the area, leader and field requests, which never set the
        // HTTP type.
        config.setHttpType("POST");
        MLog.i("AAA fetchAllProvinces() url=" + config.getUrl());
        webCache.getData("", config, AskRelativeQuestionResult.class, new DDWebCacheCallback<ArrayList<AskListQuestion>>() {
            @Override
            public void onStart(ArrayList<AskListQuestion> data, Source source) {

            }

            @Override
            public void onLoading(ArrayList<AskListQuestion> data, Source source) {

            }

            @Override
            public void onFinish(String json, ArrayList<AskListQuestion> data, Source source) {
                MLog.i("AAA source=" + source + ",, data= " + data);
                // A missing callback or a null result is skipped silently, so the caller gets no
                // call at all rather than a null list.
                if (fetchRelativeQuestionImpl != null && data != null) {
                    fetchRelativeQuestionImpl.onFetchRelativeQuestion(data);
                }
            }
        });
    }
}
