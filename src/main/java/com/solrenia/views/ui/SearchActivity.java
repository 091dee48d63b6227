/*
 * Android search screen that takes a keyword from the text box, the search icon, the keyboard
 * search key, a tapped history row, a voice callback or the retry dialog, and routes every one of
 * them through doSearch. doSearch records the keyword in the persisted input history, swaps the
 * history panel for the result panel and starts a first-page request on SearchWebController.
 * Pulling the result list up calls getMoreData, which repeats the current KeyEntry with the maxId
 * paging cursor. The controller is given this activity and the list, and the public getters and
 * setters (list, adapter, maxId, count text, dialog) let it drive the screen. Clearing the text
 * box brings the history panel back.
 */
package com.solrenia.views.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.solrenia.base.App;
import com.solrenia.entry.KeyEntry;
import com.solrenia.http.IBindData3;
import com.solrenia.manager.InputHistoryManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.pulltorefresh.library.PullToRefreshBase;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.IntentUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.utils.VoiceUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.SearchNewsListAdapter;
import com.solrenia.views.controller.SearchWebController;
import com.solrenia.views.widget.LocalDialog;
import com.solrenia.views.widget.SearchAudio;

import java.util.ArrayList;

/**
 * Implements IBindData3 so that bindData can end the list's refresh animation, and
 * VoiceUtils.VoiceCallBack so that a confirmed voice keyword starts a search with listen "1".
 */
public class SearchActivity extends MActivity implements IBindData3,
        VoiceUtils.VoiceCallBack {

    private EditText searchEt;
    private ImageView searchIcon;
    private RelativeLayout search_result_Layout;
    public RelativeLayout getSearchResultLayout() {
		return search_result_Layout;
	}

	public void setSearchResultLayout(RelativeLayout search_result_Layout) {
		this.search_result_Layout = search_result_Layout;
	}
	private SearchNewsListAdapter newsAdapter;
    /**
     * Read from the "flag" extra in initView; when it is non-empty, getMoreData may page even if
     * key is empty.
     */
    private String flag = "";

    /**
     * Last keyword submitted; getdata and getMoreData test it before sending any request.
     */
    private String key;
    /**
     * Mode string sent with a search; every assignment in this class uses "0" or "1", except in
     * onCreate, where it takes the "listen" extra and becomes null if that extra is missing.
     */
    private String listen="0";
    /**
     * Query of the current search; getMoreData reuses it for each later page, so it must be
     * replaced only by a new search.
     */
    private KeyEntry entry;
    PullToRefreshListView lsitView;
    /**
     * Paging cursor passed to controller.search; getdata resets it to "" and outside code sets it
     * through setMaxId.
     */
    String maxId;
    private SearchWebController controller;
    private boolean isShowHistory;
    private ImageView search_del;
    private LocalDialog dialog;


    private RelativeLayout dele_input_history_layout;
    private RelativeLayout input_history_Layout;
    private ListView input_history_listview;
    /**
     * Shared by reference with InputHistoryAdapter through setData, so clearing or removing
     * entries here changes the rows the adapter shows.
     */
    private ArrayList<KeyEntry> InputHistoryList;
    InputHistoryAdapter mInputHistoryAdapter;
    boolean isInputHistoryViewShow=false;

    /**
     * A pull from the top reloads from an empty cursor through getdata, and a pull from the bottom
     * appends the next page through getMoreData.
     */
    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            if (lsitView.isHeaderShown()) {
                getdata();
            } else if (lsitView.isFooterShown()) {
                getMoreData();
            }
        }
    };
    private View header;
    private TextView searchInfoTv;
    /**
     * The two listen values this class passes to doSearch.
     */
    public static final String SEARCH_TEXT = "0";
    public static final String SEARCH_LISTEN = "1";

    @Override
    protected void onCreate(Bundle arg0) {
        // initView must run before the extras are read, because the branches below use searchEt.
        super.onCreate(arg0);
        entry = new KeyEntry();
        setTitle("搜索");
        hideNextBtn();
        initView();
        isShowHistory=getIntent().getBooleanExtra(TYPE, false);
        MLog.s("isShowHistory:::"+isShowHistory);
        key = getIntent().getStringExtra("key_word");
        listen=getIntent().getStringExtra("listen");
        // The TYPE extra chooses between showing history and searching at once. For example,
        // key_word "jazz" with type false shows "jazz" as the hint and calls doSearch("jazz",
        // listen) immediately; with type true, "jazz" stays a hint for the icon button while the
        // history panel and keyboard open.
        if(isShowHistory){
            if(!CheckUtils.isEmptyStr(key)){
                searchEt.setHint(key);
                searchEt.setSelection(0);
            }
            showInputHistoryView();
            CommonUtils.showKeyBoard(searchEt);

        }else{
            if(!CheckUtils.isEmptyStr(key)){
                searchEt.setHint(key);
                searchEt.setSelection(0);
                doSearch(key,listen);
            }
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the history rows on return, because the shared list may have changed while the
        // screen was away.
        if(mInputHistoryAdapter!=null){
            mInputHistoryAdapter.notifyDataSetChanged();
        }
    }

    public void initView() {
        searchEt = (EditText) findViewById(R.id.searchEt);
        search_result_Layout = (RelativeLayout) findViewById(R.id.search_result_Layout);
        searchIcon = (ImageView) findViewById(R.id.iv1);
        search_del = (ImageView) findViewById(R.id.search_del);
        lsitView = (PullToRefreshListView) findViewById(R.id.list_view);
        dele_input_history_layout=(RelativeLayout)findViewById(R.id.dele_input_history_layout);
        input_history_Layout=(RelativeLayout)findViewById(R.id.input_history_Layout);
        input_history_listview=(ListView)findViewById(R.id.input_history_listview);
        setEditText();
        // Only pulling from the end is enabled, so the normal gesture loads more results rather
        // than reloading.
        lsitView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lsitView.setVisibility(View.VISIBLE);
        lsitView.setHideAddMoreView(true);
        initListViewHeader();
        controller = new SearchWebController(this, lsitView);
        flag = getIntent().getStringExtra("flag");
        newsAdapter = new SearchNewsListAdapter(mContext);
        lsitView.setAdapter(newsAdapter);

        //输入历史
        mInputHistoryAdapter=new InputHistoryAdapter(mContext);
        input_history_listview.setAdapter(mInputHistoryAdapter);
        // The list is only loaded here; the adapter receives it in showInputHistoryView.
        InputHistoryList=	InputHistoryManager.getInstance().getInputHistory();

        ListView templistView = lsitView.getListView();
        // Detaches the list's custom empty view from its parent so it is never displayed.
        if (lsitView.getCustomEmptyView() != null) {
			((ViewGroup) templistView.getParent()).removeView(lsitView
					.getCustomEmptyView());
		}
		
		StyleManager.getInstance().setItemBackground(lsitView);

        initDialog();

        dele_input_history_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clears the shared list in place, saves the empty list, and lets
                // showInputHistoryView hide the now-empty panel.
                if(InputHistoryList!=null){
                    InputHistoryList.clear();
                    InputHistoryManager.getInstance().initAndSyn(InputHistoryList);
                    showInputHistoryView();
                }
            }
        });
        input_history_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes InputHistoryList, which is the same list the adapter draws, so
                // the tapped row and the searched entry match.
                if(CheckUtils.isEmptyList(InputHistoryList)==false){
                    KeyEntry key=InputHistoryList.get(position);
                    doSearch(key.getKeyword(),key.getListen());
                }
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                key = searchEt.getText().toString();
                listen="0";
                // An empty box falls back to the hint. A hint set from the key_word extra can
                // therefore be searched with one tap, while doSearch clears the hint so that an
                // old keyword is not searched twice this way.
                if (CheckUtils.isEmptyStr(key)) {
                    if(CheckUtils.isNoEmptyStr(searchEt.getHint().toString())){
                        key=searchEt.getHint().toString();
                        listen="0";
                        doSearch(key,listen);
                    }


                } else {
                    doSearch(key,listen);

                }
            }
        });
        search_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEt.setText("");
            }
        });
        lsitView.setOnRefreshListener(mRefreshListener);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // An empty box brings back the history panel and hides the clear button; any text
                // shows the clear button.
                String content=searchEt.getText().toString();
                if(CheckUtils.isEmptyStr(content)){
                    showInputHistoryView();
                    search_del.setVisibility(View.INVISIBLE);
                }else{
                    search_del.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * An empty or null keyword does nothing. The box is filled with the keyword and the cursor
     * moved to its end, and the history entry is always saved with listen "0" whatever listen was
     * passed, so tapping that history row later searches in mode "0". isShowNoDataTip is set for
     * this first page, and the empty cursor asks the controller for the first page.
     */
    public void doSearch(String key,String listen){
        if (CheckUtils.isNoEmptyStr(key)) {
            entry=new KeyEntry();
            entry.setKeyword(key);
            entry.setListen(listen);
            CommonUtils.hideKeyBoard2(searchEt);
            showProgress();
            searchEt.setHint("");
            searchEt.setText(key);
            searchEt.setSelection(key.length());

            KeyEntry saveEntry=new KeyEntry();
            saveEntry.setKeyword(key);
            saveEntry.setListen("0");
            InputHistoryList=InputHistoryManager.getInstance().getInputHistoryWithAddSyn(saveEntry);

            HideInputHistoryView();
            CommonUtils.hideKeyBoard(SearchActivity.this);
            search_result_Layout.setVisibility(View.GONE);
            isShowNoDataTip=true;
            controller.search(entry, "");
        }
    }
    /**
     * Shows the panel only when there is at least one entry, and hides the result panel only in
     * that case; an empty history leaves the result panel as it was. Returns whether the panel is
     * now visible.
     */
    public boolean showInputHistoryView(){
        if(InputHistoryList!=null&&InputHistoryList.size()>0){
            input_history_Layout.setVisibility(View.VISIBLE);
            isInputHistoryViewShow=true;
            mInputHistoryAdapter.setData(InputHistoryList);
            mInputHistoryAdapter.notifyDataSetChanged();
        }else{
            isInputHistoryViewShow=false;
            input_history_Layout.setVisibility(View.GONE);
        }
        if(isInputHistoryViewShow){
            search_result_Layout.setVisibility(View.GONE);
        }
        return isInputHistoryViewShow;
    }
    /**
     * Always hides the history panel, shows the result panel and returns false.
     */
    public boolean HideInputHistoryView(){
        input_history_Layout.setVisibility(View.GONE);
        isInputHistoryViewShow=false;
        if(!isInputHistoryViewShow){
            search_result_Layout.setVisibility(View.VISIBLE);
        }
        return isInputHistoryViewShow;
    }
    private boolean isShowNoDataTip;
    /**
     * Sends the current entry with the current maxId. isShowNoDataTip stays true from doSearch
     * until the first call here, so getIsShowNoDataTip reports true only for the first page.
     */
    public void getMoreData() {
        if (CheckUtils.isNoEmptyStr(flag)
                || CheckUtils.isNoEmptyStr(key)) {
            controller.search(entry, maxId);
            isShowNoDataTip=false;
        }
    }

    /**
     * Resets the cursor and shows the refresh header before reusing getMoreData; unlike
     * getMoreData it needs a non-empty key, and a non-empty flag is not enough.
     */
    public void getdata() {
        if (!CheckUtils.isEmptyStr(key)) {
            maxId = "";
            lsitView.setRefreshing();
            getMoreData();
        }

    }

    @Override
    protected void back() {
        SearchAudio.stopAll();
        DDAudioManager.getInstance(App.getInstance()).pause();
        CommonUtils.hideKeyBoard2(searchEt);
        finish();
        IntentUtils.finsishAnim(this);
    }

    @Override
    protected void next() {

    }

    @Override
    protected View getCenterView() {
        if (isNightMode) {
            return inflater.inflate(R.layout.search_layout_night, null);
        } else {
            return inflater.inflate(R.layout.search_layout, null);
        }
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    public void bindData(int tag, Object object) {
        lsitView.onRefreshComplete();
    }

    /**
     * The bounds check ignores stale positions. The list is edited in place, handed back to the
     * adapter, redrawn and then saved through initAndSyn.
     */
    public void deleInputHistory(int position){
        if(InputHistoryList!=null&& InputHistoryList.size()>position){
            InputHistoryList.remove(position);
            mInputHistoryAdapter.setData(InputHistoryList);
            mInputHistoryAdapter.notifyDataSetChanged();
            InputHistoryManager.getInstance().initAndSyn(InputHistoryList);
        }
    }
    private void getIntentData() {
    }

    public static final String FLAG = "flag";
    public static final String TYPE = "type";

    @Override
    public void onBackPressed() {
        back();
    }

    public EditText getSearchEt() {
        return searchEt;
    }

    public SearchNewsListAdapter getNewsAdapter() {
        return newsAdapter;
    }

    public PullToRefreshListView getListView() {
        return lsitView;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    public String getMaxId() {
        return this.maxId;
    }

    @Override
    public void onClickConfirm(String key) {
        doSearch(key,"1");

    }

    public void setEditText() {
        // The editor action below is triggered either by this search action or by a hardware Enter
        // key.
        searchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handleReturn = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    key = searchEt.getText().toString();
                    listen="0";
                    // An empty box sends no search, but the statistic is still recorded and the
                    // action is consumed.
                    if (CheckUtils.isEmptyStr(key)) {
                    } else {
                        doSearch(key,listen);
                    }
                    StatisticUtils.setClickDb("SEARCH_KEYBOARDSEARCH_BTN");
                    handleReturn = true;
                }
                return handleReturn;
            }
        });

    }

    /**
     * Retry dialog: "重搜" searches the current box text again with listen "1", and either button
     * dismisses the dialog.
     */
    private void initDialog() {
        dialog= new LocalDialog(SearchActivity.this, R.style.dm_alert_dialog);
        Button left = dialog.getLeft_btn();
        Button right = dialog.getRight_btn();
        dialog.getTitle().setText("没有找到您要的结果\n是否重试");
        left.setText("重搜");
        right.setText("取消");
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                key = searchEt.getText().toString();
                listen = "1";
                if (CheckUtils.isEmptyStr(key)) {
                } else {
                    doSearch(key,listen);
                }
                dialog.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public LocalDialog getDialog(){
        return dialog ;
    }

    public void showResultDialog(){
        // Shows the dialog only while isActAlive is set, so a result that arrives after the screen
        // has gone opens no dialog.
        if(dialog!=null&&isActAlive){
            dialog.show();
        }
    }

    /**
     * Runs in initView before setAdapter, because older ListView versions require addHeaderView to
     * come first; the header's text view is later filled by setSearchCount.
     */
    private void initListViewHeader() {
        if (StyleManager.getInstance().isNightMode()) {
            header = LayoutInflater.from(this).inflate(R.layout.show_searchcount_night, null);
        } else {
            header = LayoutInflater.from(this).inflate(R.layout.show_search_count, null);
        }
        searchInfoTv = (TextView) header.findViewById(R.id.tv_searchcount);
        lsitView.getListView().addHeaderView(header);
    }

    public void setSearchCount(String info) {
        // Does nothing if the header has not been built.
        if (searchInfoTv != null) searchInfoTv.setText(info);
    }

    public boolean getIsShowNoDataTip(){
        return isShowNoDataTip;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Draws history rows from the list given to setData, holding that same list rather than a
     * copy. Each row's delete button calls deleInputHistory on the activity.
     */
    public class InputHistoryAdapter extends BaseAdapter {
        private Context context;

        public void setData(ArrayList<KeyEntry> modes) {
            this.modes = modes;
        }

        private ArrayList<KeyEntry> modes;

        public InputHistoryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero rows.
            return modes != null && modes.size() > 0 ? modes.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return modes != null && modes.size() > 0 ? modes.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;

        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                if (StyleManager.getInstance().isNightMode()) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.input_history_item_night, null);
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.input_history_item, null);
                }

                holder.key_word = (TextView) convertView.findViewById(R.id.key_word);
                // The button is stored in the TextView field, which works because Button extends
                // TextView.
                holder.btn_del = (Button) convertView.findViewById(R.id.btn_del);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (modes != null && modes.size() > 0) {
                KeyEntry entry = modes.get(position);

                holder.key_word.setText(entry.getKeyword());
                holder.btn_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        deleInputHistory(position);
                    }
                });
            }
            return convertView;
        }

        /**
         * Caches a row's keyword text and delete button so a recycled row skips findViewById.
         */
        class ViewHolder {
            TextView key_word;
            TextView btn_del;
        }

    }
}
