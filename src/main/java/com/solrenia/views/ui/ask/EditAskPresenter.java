/*
 * Moves the ask form through the flow. submitStep1 opens step two with the form. submitStep2 posts
 * the form's fields and an optional upload file, then hands the returned question code to the
 * EditAskImpl. toAskSuccess opens the success screen. Both screen-opening methods cast the Context
 * to Activity and start for a result with request code 0, so a non-Activity context fails with a
 * ClassCastException.
 */
package com.solrenia.views.ui.ask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solrenia.DDWebCache.DDRequestConfig;
import com.solrenia.DDWebCache.DDWebCache;
import com.solrenia.DDWebCache.DDWebCacheCallback;
import com.solrenia.base.App;
import com.solrenia.entry.AskEditForm;
import com.solrenia.entry.AskSubmit;
import com.solrenia.entry.result.AskSubmitResult;
import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;

import java.io.File;
import java.util.HashMap;

public class EditAskPresenter {
    private EditAskImpl editAskImpl;

    public EditAskPresenter() {

    }

    /**
     * submitStep2 needs this constructor because its response handler calls the stored
     * EditAskImpl, which the no-argument constructor leaves null.
     */
    public EditAskPresenter(EditAskImpl editAskImpl) {
        this.editAskImpl = editAskImpl;
    }

    /**
     * 提交第一步
     */
    public void submitStep1(Context context, AskEditForm form) {
        Intent intent = new Intent();
        intent.setClass(context, AskEditStep2Activity.class);
        intent.putExtra("form", form);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    /**
     * 提交第二步
     */
    public void submitStep2(Context context, AskEditForm form) {
        DDWebCache requestUtil = new DDWebCache();

        DDRequestConfig config = new DDRequestConfig();
        config.setUrl("https://ask-api.example/ask/submitask");
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", form.getGid());
        params.put("title", form.getTitle());
        params.put("content", form.getContent());
        params.put("domain", form.getDomain());
        params.put("type", form.getType());
        // User id and nickname come from UserCenterManager through the application instance, not
        // from the passed Context.
        params.put("rmw_uid", UserCenterManager.getRmwId(App.getInstance()));
        params.put("nickname", UserCenterManager.getUserName(App.getInstance()));
        MLog.i("submit nickname=" + UserCenterManager.getUserName(App.getInstance()));
        params.put("mobile", form.getMobile());
        params.put("userrealname", form.getUserrealname());
        // An empty anonymity flag, as when the checkbox was never toggled, is sent as "0".
        params.put("unknowuser", CheckUtils.isEmptyStr(form.getIs_unknown_user()) ? "0" : form.getIs_unknown_user());
        config.setParams(params);
        config.setHttpType("POST");
        // The file is attached only when the path is non-empty and the file exists; otherwise the
        // request goes out with parameters alone.
        if (!CheckUtils.isEmptyStr(form.getUploadfile())) {
            File file = new File(form.getUploadfile());
            if (file != null && file.exists()) {
                HashMap<String, File> files = new HashMap<>();
                files.put("uploadfile", file);
                config.setFiles(files);
            }
        }

        // Caching is off, so each submit reaches the server.
        config.setNeedCache(false);
        requestUtil.getData("", config, AskSubmitResult.class, new DDWebCacheCallback<AskSubmit>() {
            @Override
            public void onStart(AskSubmit data, Source fromCache) {

            }

            @Override
            public void onLoading(AskSubmit data, Source fromCache) {

            }

            @Override
            public void onFinish(String json, AskSubmit data, Source fromCache) {
                MLog.i("submitStep2 data=" + data);
                // A null parsed result produces no callback, so step two stays open with nothing
                // shown.
                if (data != null) {
                    editAskImpl.onSumitFinish(data.getQuestion_code());
                }
            }
        });
    }

    /**
     * 提交成功并跳转到提问成功界面
     */
    public void toAskSuccess(Context context, AskEditForm form) {
        // Started for a result so that step two's onActivityResult closes step two when this
        // screen returns.
        Intent intent = new Intent();
        intent.putExtra("form", form);
        intent.setClass(context, AskSuccessActivity.class);
        ((Activity) context).startActivityForResult(intent, 0);
    }
}
