/*
 * Lists ask categories of one kind, chosen by the "intent_name" extra, and returns the tapped
 * entry to its caller. onCreate derives a preference key and a directory name from that kind, then
 * loads the list through DomainsFileController. When the time stored under the key is judged past
 * the "five_day" limit, it also starts DomainsWebController. Both controllers are built with this
 * activity, and public getters expose its type, adapter, key and directory name. Selecting a row
 * sets RESULT_OK with the entry under "sort" and finishes.
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solrenia.entry.AskDomains;
import com.solrenia.manager.StyleManager;
import com.solrenia.pulltorefresh.library.PullToRefreshBase;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.PreferenceUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.SortListAdapter;
import com.solrenia.views.controller.DomainsFileController;
import com.solrenia.views.controller.DomainsWebController;

public class SortActivity extends MActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshListView mListView;
    private SortListAdapter adapter;
    private String type;
    private DomainsFileController fileController;
    private DomainsWebController webController;
    private View empty_view;
    private String key, pDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("intent_name");
        // The key and directory differ only in the case of their prefix and both end with the
        // type; for type "domains" they are "ask_domains" and "Ask_domains".
        key = "ask_" + type;
        pDir = "Ask_" + type;
        initViews();
        // The file load always runs first; the web load is added only when the stored time is out
        // of date.
        getData();
        if (isOverTimeOut()) {
            getRefreshData();
        }
    }

    private void initViews() {
        hideNextBtn();
        // Only "domains" and "types" set a title; any other type keeps the default.
        if ("domains".equals(type)) {
            setTitle(R.string.ask_domians);
        } else if ("types".equals(type)) {
            setTitle(R.string.ask_type);
        }
        adapter = new SortListAdapter(this);
        mListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
        // Pull-to-refresh is turned off, so new data arrives only through the controllers started
        // in onCreate.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        StyleManager.getInstance().setBackgound(mListView);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }

    private void getData() {
        if (fileController == null) {
            fileController = new DomainsFileController(this);
        }
        fileController.getData();
    }

    private void getRefreshData() {
        if (webController == null) {
            webController = new DomainsWebController(this);
        }
        webController.getData();
    }

    @Override
    protected View getCenterView() {

        View view = inflater.inflate(R.layout.sort_layout, null);
        if ( isNightMode ){
            view.setBackgroundColor(getResources().getColor(R.color.night_bg_color));
        }
        return view;
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected void next() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        AskDomains mAskSort = (AskDomains) parent.getItemAtPosition(position);
        Intent intent = new Intent();
        // AskDomains must be Serializable or Parcelable for putExtra to accept it; the caller
        // reads it back under "sort".
        intent.putExtra("sort", mAskSort);
        setResult(RESULT_OK, intent);
        finish();
    }

    public String getType() {
        return type;
    }

    public SortListAdapter getAdapter() {
        return adapter;
    }

    public String getKey() {
        return key;
    }

    public String getpDir() {
        return pDir;
    }

    private boolean isOverTimeOut() {
        // With nothing stored under the key, 0 is passed to isTimeOut as the last time.
        long time = PreferenceUtils.getLongPreference(key, 0, this);
        return CommonUtils.isTimeOut(time, "five_day");
    }
}
