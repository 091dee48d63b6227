/*
 * Lets the user search institutions by keyword and subscribe to them from the result list. A
 * search can start from an intent extra, the search button or a pull on the list; each sends the
 * keyword through NetTask3 with tag 5. bindData receives the result list and hands it to the inner
 * adapter. A row's subscribe button stores the row position and the new state in activity fields,
 * then sends a tag 9 request. When that reply arrives, bindData uses those fields to adjust the
 * row's count. Tapping a row opens its detail page.
 */
package com.solrenia.views.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.Institution;
import com.solrenia.entry.Subscription;
import com.solrenia.http.IBindData3;
import com.solrenia.http.NetTask3;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.SubscribeManager;
import com.solrenia.pulltorefresh.library.PullToRefreshBase;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;
import com.solrenia.views.adapter.HotKeyAdapter;
import com.solrenia.views.widget.AutomaticWrapViewGroup;

import java.util.ArrayList;

/**
 * Acts as the IBindData3 callback for every NetTask3 it starts, telling replies apart by the
 * integer tag.
 */
public class GovSearchActivity extends MActivity implements IBindData3 {
    public static final String KEYWORD = "keyword";
    String key;
    PullToRefreshListView lsitView;
    SearchResultAdapter mAdapter;
    /**
     * Cleared to null at the start of each new search in getdata.
     */
    String maxId;
    /**
     * Written by a row's subscribe click and read by refreshSubscribeCount when the tag 9 reply
     * arrives; a second click before that reply overwrites it.
     */
    private boolean mIsSubscribed;
    private View empty_view;
    /**
     * Adapter position of the row whose subscribe button was last tapped; used together with
     * mIsSubscribed.
     */
    private int mPosition;
    private AutomaticWrapViewGroup lv;
    private HotKeyAdapter adapter;
    /**
     * The adapter keeps this same reference, so replacing it also requires calling setData again,
     * as bindData does.
     */
    private ArrayList<Institution> subscribeList = new ArrayList<Institution>();
    private EditText searchEt;
    private ImageView iv1;
    private View search_bg;
    private TextView bt;
    private ScrollView hotKeyLayout;
    String keyWord = "";
    private String flag = "";
    public static final String FLAG = "flag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNextBtn();
        setTitle(R.string.search_text);
        initView();
        // A non-empty "key_word" extra fills the search box and starts a search at once.
        key = getIntent().getStringExtra("key_word");
        if (!CheckUtils.isEmptyStr(key)) {
            searchEt.setText(key);
            getdata();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing re-runs getView, which queries SubscribeManager again, so buttons show
        // subscription changes made while another screen was in front.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void initView() {
        searchEt = (EditText) findViewById(R.id.searchEt);
        search_bg = findViewById(R.id.searchBg);
        iv1 = (ImageView) findViewById(R.id.iv1);

        bt = (TextView) findViewById(R.id.searchBtn);
        // 无搜索结果时显示的视图
        empty_view = LayoutInflater.from(this).inflate(R.layout.search_empty,
                null);
        StyleManager.getInstance().setBackgound(empty_view);

        lsitView = (PullToRefreshListView) findViewById(R.id.list_view);
        ListView listView = lsitView.getListView();

        // Removes the list's own empty view so that only the inflated search_empty view sits
        // beside the list.
        if (lsitView.getCustomEmptyView() != null) {
            ((ViewGroup) listView.getParent()).removeView(lsitView
                    .getCustomEmptyView());
        }
        // Starts hidden; once registered with setEmptyView, the ListView decides its visibility
        // from whether the adapter has rows.
        empty_view.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(empty_view);

        listView.setEmptyView(empty_view);
        StyleManager.getInstance().setBackgound(lsitView);
        StyleManager.getInstance().setItemTitleTextColor(searchEt);
        // Only pulling from the end is enabled, so the refresh listener normally takes its footer
        // branch.
        lsitView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lsitView.setVisibility(View.VISIBLE);
        mAdapter = new SearchResultAdapter(mContext);
        lsitView.setAdapter(mAdapter);
        mAdapter.setData(subscribeList);

        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The key is read when the button is clicked; getdata ignores an empty key, so
                // nothing is sent in that case.
                key = searchEt.getText().toString();

                getdata();
            }

        });
        lsitView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the adapter, whose getItem returns null when
                // there are no rows, hence the null check.
                Institution mInstitution = (Institution) parent.getItemAtPosition(position);
                MLog.s("---" + mInstitution);
                if (mInstitution != null) {
                    Intent intent = new Intent(GovSearchActivity.this,
                            LocalDetailActivity.class);
                    intent.putExtra("institution_id", mInstitution.getId());
                    intent.putExtra("institution_name", mInstitution.getName());
                    intent.putExtra("institution_url", mInstitution.getWap_url());
                    startActivity(intent);
                    overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
                }
            }
        });
        lsitView.setOnRefreshListener(mRefreshListener);
    }

    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {

            // A header pull starts a fresh search with a progress dialog, while a footer pull
            // calls getMoreData directly; both send the same keyword request.
            if (lsitView.isHeaderShown()) {

                getdata();
            } else if (lsitView.isFooterShown()) {
                getMoreData();
            }

        }

    };

    public void getMoreData() {
        // Tag 5 routes the reply to the result-list branch of bindData.
        new NetTask3(this, 5).execute(key);
    }

    public void getdata() {
        if (!CheckUtils.isEmptyStr(key)) {
            // The progress shown here is hidden in bindData whatever the reply contains.
            maxId = null;
            showProgress();
            getMoreData();

        }
    }

    @Override
    protected void next() {

    }

    @Override
    protected View getCenterView() {
        // Selects the night or day layout when the content view is built.
        return (isNightMode) ? inflater.inflate(R.layout.gov_search_layout_night, null) : inflater
                .inflate(R.layout.gov_search_layout, null);
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    public void bindData(int tag, Object object) {
        // Ends the pull indicator and progress before the null check, so a null reply still clears
        // them.
        lsitView.onRefreshComplete();
        hideProgress();
        if (object != null) {
            if (tag == 5) {
                // Each tag 5 reply replaces the whole list rather than appending to it.
                subscribeList = (ArrayList<Institution>) object;
                mAdapter.setData(subscribeList);
                mAdapter.notifyDataSetChanged();

            } else if (object != null && tag == 9) {
                // Tag 9 is the subscribe reply; the count is adjusted locally instead of fetching
                // the list again.
                refreshSubscribeCount();

                mAdapter.notifyDataSetChanged();
            }
        }

    }



    public void refreshSubscribeCount() {
        // Skips the update if the list has since been replaced by one too short for the stored
        // position.
        if (subscribeList != null && subscribeList.size() > mPosition) {

            Institution cityInfo = subscribeList.get(mPosition);
            if (cityInfo != null) {
                int subnum = 0;
                try {
                    // A null or non-numeric count leaves subnum at 0. For example, "12" becomes 13
                    // after a subscribe, and "0" stays 0 after an unsubscribe because of the floor
                    // below.
                    subnum = Integer.parseInt(cityInfo.getSubnum());
                } catch (Exception e) {

                }
                if (mIsSubscribed) {
                    subnum++;
                } else {
                    if (subnum > 0) {
                        subnum--;
                    }
                }
                cityInfo.setSubnum("" + subnum);
            }
        }
    }

    public class SearchResultAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<Institution> modes;

        public SearchResultAdapter(Context context) {
            this.context = context;
        }

        public void setData(ArrayList<Institution> modes) {
            this.modes = modes;
        }

        public int getCount() {
            // A null or empty list gives a count of 0.
            return (modes != null && modes.size() > 0) ? modes.size() : 0;
        }

        public Object getItem(int position) {
            // Returns null when there are no rows; otherwise the position must be within the list.
            return (modes != null && modes.size() > 0) ? modes.get(position) : null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View v, ViewGroup parent) {
            ViewHolder holder;
            if (v == null) {
                holder = new ViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.search_result_item, null);
                holder.title = (TextView) v.findViewById(R.id.title);
                holder.sum = (TextView) v.findViewById(R.id.sum);
                holder.add = (Button) v.findViewById(R.id.add);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // Colours are set on every bind, because a recycled row may still carry the other
            // mode's colours.
            StyleManager.getInstance().setItemTitleTextColor(holder.title);

            if (StyleManager.getInstance().isNightMode()) {
                holder.sum.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.night_gov_sub));
            } else {
                holder.sum.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.ask_text_gray));
            }

            if (modes != null && modes.size() > 0) {
                final Institution cityInfo = modes.get(position);
                if (cityInfo != null) {

                    final String id = cityInfo.getId();
                    holder.title.setText(cityInfo.getName());

                    // The follower count comes from strlikes; an empty value hides the label with
                    // INVISIBLE, which keeps its space in the layout.
                    String num = cityInfo.getStrlikes();
                    if (CheckUtils.isNoEmptyStr(num)) {
                        holder.sum.setVisibility(View.VISIBLE);
                        holder.sum.setText("关注数:" + num);
                    } else {
                        holder.sum.setVisibility(View.INVISIBLE);
                    }

                    // Subscription state is read from SubscribeManager on each bind, not from the
                    // Institution object.
                    final boolean isSubscribed = SubscribeManager.getInstance().query(id);

                    if (StyleManager.getInstance().isNightMode()) {
                        if (isSubscribed) {
                            holder.add.setBackgroundResource(R.drawable.hadsubscribe_night);
                        } else {
                            holder.add.setBackgroundResource(R.drawable.subscribe_night);
                        }
                    } else {
                        if (isSubscribed) {
                            holder.add.setBackgroundResource(R.drawable.hadsubscribe);
                        } else {
                            holder.add.setBackgroundResource(R.drawable.subscribe);
                        }
                    }

                    // 关注函数
                    holder.add.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Records the row and its flipped state for refreshSubscribeCount.
                            // Only the subscribe direction sends a tag 9 request; when the row is
                            // already subscribed, the click only sets these fields.
                            mPosition = position;
                            mIsSubscribed = !isSubscribed;
                            if (mIsSubscribed) {
                                Subscription temp = new Subscription(id, cityInfo.getName(), "",
                                        cityInfo.getWap_url(), cityInfo.getStrlikes());
                                new NetTask3(GovSearchActivity.this, 9).execute(temp);
                            }

                        }
                    });
                }

            }

            return v;
        }

        class ViewHolder {
            TextView title;
            TextView sum;
            Button add;
        }
    }

    public EditText getSearchEt() {
        return searchEt;
    }



}
