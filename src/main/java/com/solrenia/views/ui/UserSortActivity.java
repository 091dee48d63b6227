/*
 * Lets the user pick a home region from a list the server returns, with hot regions first, and
 * saves the pick to the profile. onCreate requests the region list, and onRequestFinish fills the
 * adapter when that reply arrives. A tap stores the region in selected and posts the profile
 * change. When the change succeeds, onRequestFinish copies selected into local storage, returns
 * RESULT_OK and closes. Both requests report through the same listener and are told apart by the
 * request code.
 */
package com.solrenia.views.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.manager.usercenter.controller.UserCenterActionController;
import com.solrenia.manager.usercenter.controller.UserCenterResultListener;
import com.solrenia.manager.usercenter.entry.Regions;
import com.solrenia.manager.usercenter.entry.UserCenterResult;
import com.solrenia.manager.usercenter.web.GetLocalListByWeb;
import com.solrenia.manager.usercenter.web.SetUserExpendInfoByWeb;
import com.solrenia.views.R;
import com.solrenia.views.adapter.UserSortAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户中心: 选择地区(热门地区在前), 选中后保存到个人扩展资料
 */
public class UserSortActivity extends MActivity implements AdapterView.OnItemClickListener, UserCenterResultListener {
    private ListView listView;
    private UserSortAdapter adapter;
    /**
     * Set on each tap and read when the change-region reply arrives, so it names the region the
     * last submitted request sent.
     */
    private Regions selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNextBtn();
        setTitle(R.string.select_region);
        listView = (ListView) findViewById(R.id.user_sort_list);
        adapter = new UserSortAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The null params and this as listener mean the result comes back through onRequestFinish
        // with REQUEST_GET_LOCAL_LIST.
        UserCenterActionController.postWeb(this, GetLocalListByWeb.class, null, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selected = (Regions) adapter.getItem(position);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", UserCenterManager.getUserId(this));
        params.put("key", "homeRegionChildId");
        params.put("value", selected.getRegionId());
        // The tag becomes the request code that onRequestFinish checks, which routes the reply to
        // the save-and-close branch.
        params.put("tag", UserCenterManager.REQUEST_CHANGE_REGION);
        UserCenterActionController.postWeb(this, SetUserExpendInfoByWeb.class, params, this);
    }

    /** 热门地区排在前面 */
    private void showRegions(List<Regions> regions) {
        // Keeps server order within each group. For example, [A hot, B, C hot] becomes [A, C, B]
        // and the hot count is 2.
        List<Regions> datas = new ArrayList<Regions>();
        for (Regions region : regions) {
            if (region.isHot()) {
                datas.add(region);
            }
        }
        // Taken before the second loop, so the adapter gets only the number of leading hot entries
        // to mark where they end.
        adapter.setHotCitySize(datas.size());
        for (Regions region : regions) {
            if (!region.isHot()) {
                datas.add(region);
            }
        }
        adapter.setDatas(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void back() {
        // Blocks leaving while a request shows its progress layout, so a reply cannot arrive for a
        // closed screen.
        if (progress_layout.getVisibility() != View.VISIBLE) {
            super.back();
        }
    }

    @Override
    protected void next() {
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.activity_user_sort, null);
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    public void onRequestStart(String message) {
        showProgress();
    }

    @Override
    public void onRequestFinish(int what, UserCenterResult result) {
        hideProgress();
        if (!"success".equals(result.getResult())) {
            // Any result other than "success" goes through the failure path. Because 4000 is not
            // 2000, this shows submit_fail.
            onRequestFail(what, 4000);
            return;
        }
        if (what == UserCenterManager.REQUEST_GET_LOCAL_LIST) {
            if (result.getResponseObj() != null && result.getResponseObj().getRegions() != null) {
                showRegions(result.getResponseObj().getRegions());
            }
        } else if (what == UserCenterManager.REQUEST_CHANGE_REGION) {
            UserCenterManager.saveHomeRegionUpId(this, selected.getRegionUpId());
            UserCenterManager.saveHomeRegionChildId(this, selected.getRegionId());
            UserCenterManager.saveRegionName(this, selected.getRegionName());
            setResult(RESULT_OK);
            // super.back() skips this class's progress check. hideProgress has already run, so the
            // guard would pass anyway.
            super.back();
        }
    }

    @Override
    public void onRequestFail(int what, int statusCode) {
        hideProgress();
        // A status of exactly 2000 shows error_web_notify_text. Every other code, including the
        // 4000 passed above, shows submit_fail.
        toast(statusCode == 2000 ? R.string.error_web_notify_text : R.string.submit_fail);
    }
}
