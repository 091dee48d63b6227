/*
 * Shows the user's saved collection in a pull-to-refresh list, filled first from the local
 * CollectManager copy and then from a network request whose reply arrives in bindData. Every list
 * change goes through refresh, which filters and sorts the items, hands them to the adapter,
 * switches the empty view, footer and right title button, and then returns the screen to normal
 * mode. The right title button toggles between normal and edit mode. In edit mode the adapter
 * tracks selected ids that delete removes in one batch, while a long press removes a single item
 * after a confirm dialog. NetTask3 requests are told apart by an integer tag: 20 carries one item,
 * 21 a batch, and 23 loads the list.
 */
package com.solrenia.views.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.solrenia.pulltorefresh.library.PullToRefreshBase;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.base.App;
import com.solrenia.entry.CollectionItem;
import com.solrenia.http.HttpRequestUtils;
import com.solrenia.http.IBindData3;
import com.solrenia.http.NetTask3;
import com.solrenia.manager.CollectManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.UserDataManager;
import com.solrenia.utils.AnimUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.CollectionAdapter;
import com.solrenia.views.listener.DetailsDispatcher;
import com.solrenia.views.widget.AttendLoginLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Serves as the result callback for its own NetTask3 requests and as the click and long-click
 * listener of the list, while the login-prompt callbacks come from the AttendLoginActivitiy base.
 */
public class CollectionActivity extends AttendLoginActivitiy implements
        IBindData3, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

    HttpRequestUtils httpRequest;
    private PullToRefreshListView mListView;

    private Dialog delDialog;
    private Button btnYes;
    private Button btnNo;

    public RelativeLayout getRl_delete() {
        return rl_delete;
    }

    public TextView getTv_delete_number() {
        return tv_delete_number;
    }

    public CheckBox getCb_selectall() {
        return cb_selectall;
    }

    enum Mode {
        MODE_EDIT, MODE_NORMAL;
    }

    /**
     * changeMode reads this to choose the direction of a toggle, and only changeModeToEdit and
     * changeModeToNormal write it.
     */
    private Mode mode = Mode.MODE_NORMAL;
    private RelativeLayout layout_edit;
    private RelativeLayout rl_delete;
    private TextView tv_delete_number;
    private CheckBox cb_selectall;
    private AttendLoginLayout layout_login;

    /**
     * Whichever of onFakeLogin or init runs first creates this, and the other reuses it. Its list
     * is the one that delete and the dialog change in place.
     */
    private CollectionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class runs its
        // own creation.
        attendFlag = "_collect";
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.collection));
        hideNextBtn_gone();
        showTvRight();
        tv_right.setText("编辑");
        // rl_delete and mListView are assigned in getCenterView, so that method must already have
        // run inside super.onCreate, or this line and init would fail on null fields.
        rl_delete.setEnabled(false);
        init();
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current mode is passed in and the toggle goes to the other mode.
                changeMode(mode);
            }
        });
    }

    @Override
    public boolean isManual() {
        return false;
    }

    @Override
    public void onFakeLogin(boolean isAttendLogin) {
        // While the inline login prompt is showing, the adapter's first divider is switched off;
        // onClose and onLoginSuccess switch it back on.
        if (isAttendLogin) {
            layout_login.setVisibility(ListView.VISIBLE);
            if (adapter == null) {
                adapter = new CollectionAdapter(this);
            }
            if (adapter != null) {
                adapter.setEnableFisrtDivider(false);
            }
        }
    }

    @Override
    public void onLoginSuccess() {
        layout_login.close();
        if (adapter != null) {
            adapter.setEnableFisrtDivider(true);
        }
        // After login, the server list is fetched again and collections are synced, so the list
        // reflects the logged-in account.
        getWebCollection();
        UserDataManager.SynCollectAndCommentAndSubscribe(false, false, true, false, false);
        StatisticUtils.setClickDb("LD_MYFAV_UNLGN_SUCCESS");
    }

    @Override
    public void onDialogClose() {
        if (adapter != null) {
            adapter.setEnableFisrtDivider(false);
        }
        layout_login.setVisibility(ListView.VISIBLE);
        // Reopens the login bar by expanding it to 40dp over 200 ms, with the first divider hidden
        // again to match.
        AnimUtils.expand(layout_login, 200, DeviceParameter.dip2px(this, 40), null, null);
    }

    @Override
    public String configDialogClickEventName() {
        return "LD_MYFAV_UNLGN_BTN";
    }

    private void changeMode(Mode srcMode) {
        if (srcMode == Mode.MODE_NORMAL) {
            changeModeToEdit();
            // The analytics event fires only when entering edit mode, not when leaving it.
            StatisticUtils.setClickDb("FAV_EDIT_BTN");
        } else if (srcMode == Mode.MODE_EDIT) {
            changeModeToNormal();
        }
    }


    private void changeModeToNormal() {
        mode = Mode.MODE_NORMAL;
        layout_edit.setVisibility(ListView.GONE);
        adapter.inNormalMode();
        tv_right.setText("编辑");
        back_layout.setVisibility(RelativeLayout.VISIBLE);
        back_layout.setEnabled(true);
        back_layout.setClickable(true);
        // Leaving edit mode clears select-all, disables the delete bar and resets the counter to
        // "(0)", so no selection carries over into the next edit session.
        cb_selectall.setChecked(false);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        rl_delete.setEnabled(false);
        getTv_delete_number().setText("(0)");
    }

    private void changeModeToEdit() {
        mode = Mode.MODE_EDIT;
        layout_edit.setVisibility(ListView.VISIBLE);
        adapter.inEditMode();
        tv_right.setText("取消");
        back_layout.setVisibility(RelativeLayout.INVISIBLE);
        back_layout.setEnabled(false);
        back_layout.setClickable(false);
        cb_selectall.setVisibility(RelativeLayout.VISIBLE);
        // Pulling is disabled during editing because a reload ends in refresh, which forces normal
        // mode and would drop the current selection.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void next() {

    }

    @Override
    protected View getCenterView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View centerView;
        // The footer and empty views are inflated on their own here, without a parent. They stay
        // detached until refresh adds or sets them.
        if (isNightMode) {
            centerView = inflater.inflate(R.layout.collection_layout_night, null);
            layout_footer = (RelativeLayout) inflater
                    .inflate(R.layout.layout_collection_footer_night, null);
            collection_empty = (LinearLayout) inflater.inflate(
                    R.layout.layout_mycollection_empty_night, null);
        } else {
            centerView = inflater.inflate(R.layout.collection_layout, null);
            layout_footer = (RelativeLayout) inflater.inflate(
                    R.layout.layout_collection_footer, null);
            collection_empty = (LinearLayout) inflater.inflate(
                    R.layout.layout_mycollection_empty, null);
        }

        layout_login = (AttendLoginLayout) centerView
                .findViewById(R.id.layout_login);
        layout_login.setEventName("LD_MYFAV_UNLGN_BTN");
        layout_login.setOnCloseListener(new AttendLoginLayout.OnCloseListener() {
            @Override
            public void onClose() {
                // Closing the login bar restores the first divider that onFakeLogin and
                // onDialogClose turn off.
                if (adapter != null) adapter.setEnableFisrtDivider(true);
            }
        });
        mListView = (PullToRefreshListView) centerView
                .findViewById(R.id.collection_layout_listview_coll);

        layout_edit = (RelativeLayout) centerView
                .findViewById(R.id.layout_edit_coll);
        rl_delete = (RelativeLayout) centerView
                .findViewById(R.id.rl_delete_coll);
        tv_delete_number = (TextView) centerView
                .findViewById(R.id.tv_delete_number_coll);
        cb_selectall = (CheckBox) centerView
                .findViewById(R.id.cb_selectall_coll);
        cb_selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete bar's enabled state follows the box. Checking it selects every item
                // and enables delete, and unchecking clears the selection and disables it.
                if (cb_selectall.isChecked()) {
                    adapter.selectAll();
                    rl_delete.setEnabled(true);
                    StatisticUtils.setClickDb("FAV_ALLSEL_BTN");
                } else {
                    adapter.unselectAll();
                    rl_delete.setEnabled(false);
                }
            }
        });
        rl_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                delete();
                StatisticUtils.setClickDb("FAV_DELALL_BTN");
            }
        });
        return centerView;
    }

    /**
     * Each selected id is matched against the whole adapter list, and every matching item is
     * removed, so duplicates of one id all go. For example, with items A, B and C and selected ids
     * {A, C}, the list becomes [B] and the batch sent is [A, C].
     */
    private void delete() {
        ArrayList<CollectionItem> deteleItems = new ArrayList<CollectionItem>();
        for (String id : adapter.getDeleteItems()) {
            Iterator <CollectionItem> it = adapter.getList().iterator();
            while (it.hasNext()) {
                CollectionItem item = (CollectionItem) it.next();
                if (item.getNews_id().equals(id)) {
                    it.remove();
                    // Each removed item gets collect state 1 before it goes into the batch
                    // request.
                    item.setCollectState(1);
                    deteleItems.add(item);
                }
            }
        }
        // The request runs asynchronously and the screen updates right away without waiting for
        // it; bindData does nothing for tag 21 beyond ending the refresh animation.
        new NetTask3(this, 21).execute(deteleItems);
        refresh(adapter.getList());
        getTv_delete_number().setText("(0)");
        rl_delete.setEnabled(false);
    }

    private String getDeleteItemsId() {
        return "";
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    public void bindData(int tag, Object object) {
        switch (tag) {
            case 21:
                break;
            // Tag 23 redraws from CollectManager's current list rather than from the object passed
            // in, so the reply is assumed to have already updated that manager.
            case 23:
                isLoadingData = false;
                ArrayList<CollectionItem> result = CollectManager.getInstance()
                        .getCollectList();
                refresh(result);
                break;
        }
        // This runs for every tag, including the delete tags, so the pull-to-refresh header never
        // stays spinning after any request returns.
        mListView.onRefreshComplete();
    }

    /**
     * Set by getWebCollection and cleared when the tag 23 reply arrives, so only one list fetch is
     * in flight at a time.
     */
    private boolean isLoadingData;
    private RelativeLayout layout_footer;
    private LinearLayout collection_empty;

    private void init() {
        httpRequest = new HttpRequestUtils();
        if (adapter == null) {
            adapter = new CollectionAdapter(this);
        }
        // Requires mListView, which getCenterView assigns during super.onCreate.
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        // The long-click listener goes on the inner ListView, because only that view takes one.
        mListView.getListView().setOnItemLongClickListener(this);
        mListView.setOnRefreshListener(refreshListener);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        StyleManager.getInstance().setMyCommentListViewHeaderBackground(mListView.getHeaderLayout());
        StyleManager.getInstance().setBackgound(mListView.getFooterLayout());
        if (isNightMode) {
            mListView.getListView().setBackgroundColor(
                    Color.parseColor("#3e4d60"));
        } else {
            mListView.getListView().setBackgroundColor(
                    Color.parseColor("#f6f6f6"));
        }

        // The local copy is shown at once, and the network fetch then replaces it through
        // bindData.
        getLocalCollection();
        getWebCollection();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads the local list. The null check skips this if init has
        // not created the adapter.
        if (adapter != null) {
            getLocalCollection();
        }
    }

    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(CollectionActivity.this,
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Only a pull from the top reloads. When offline, a toast is shown but the request is
            // still made, and its reply still ends the refresh.
            if (mListView.isHeaderShown()) {
                if (!CommonUtils.isNetworkConnected()) {
                    toast(R.string.error_web_notify_text);
                }
                getWebCollection();
            }
        }
    };

    private void getLocalCollection() {
        ArrayList<CollectionItem> localList = CollectManager.getInstance().getCollectList();
        MLog.i("localList.size=" + localList.size());
        MLog.list("localList=", localList);
        refresh(localList);
    }

    private void getWebCollection() {
        // only one request at a time; the flag is cleared in bindData
        if (!isLoadingData) {
            new NetTask3(this, 23).execute("");
            isLoadingData = true;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        MLog.i("onItemClick position=" + position);
        try {
            // List positions include header rows, so the header count is subtracted. With one
            // header, a tap at position 1 reads list index 0.
            CollectionItem item = (CollectionItem) adapter.getList().get(position - mListView.getListView().getHeaderViewsCount());
            if (item == null) {
                return;
            }
            if ("audio".equals(item.getNews_type())) {
                ArrayList<Music> musics = new ArrayList<Music>();
                // For audio items, an empty music list is handed to the audio manager before the
                // jump.
                DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(musics);
            }
            HashMap<String, String> extension = new HashMap<String, String>();
            extension.put("id", item.getNews_id());
            if ("government".equals(item.getNews_type())) {
                // Government items get an extra marker entry in the extension map passed to
                // DetailsDispatcher.
                extension.put("gov_detail", "gov_detail");
            }
            DetailsDispatcher.doJump(CollectionActivity.this,
                    item.getNews_taget_id(),
                    item.getNews_redirect_url(), item.getNews_type(),
                    item.getNews_title(), extension);
            overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
        } catch (Exception e) {
        }
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        try {
            CollectionItem item = (CollectionItem) adapter.getList().get(position - mListView.getListView().getHeaderViewsCount());
            // The dialog receives the already-adjusted list index, not the raw row position.
            showDelDialog(position - mListView.getListView().getHeaderViewsCount(), item);
        } catch (Exception e) {
        }
        // Returning true consumes the long press, so a normal click does not also fire.
        return true;
    }

    private void showDelDialog(final int position, final CollectionItem item) {
        // The dialog is built once and reused. Pressing No throws it away so the next long press
        // rebuilds it, while Yes only dismisses it.
        if (delDialog == null) {
            delDialog = new Dialog(this, R.style.dm_alert_dialog);
            if (isNightMode) {
                delDialog.getWindow().setContentView(
                        R.layout.collection_del_dialog_night);
            } else {
                delDialog.getWindow().setContentView(
                        R.layout.collection_del_dialog);
            }
            btnYes = (Button) delDialog.findViewById(R.id.collection_del_yes);
            btnNo = (Button) delDialog.findViewById(R.id.collection_del_no);
            btnNo.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    delDialog.dismiss();
                    delDialog = null;
                    return;
                }
            });
        }
        // The Yes listener is set again on every show so it captures the current position and
        // item, not the ones from an earlier long press.
        btnYes.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                new NetTask3(CollectionActivity.this, 20).execute(item);
                // The item is removed by index right after the request starts, so the index must
                // still match the list as it was when the dialog opened.
                adapter.getList().remove(position);
                refresh(adapter.getList());
                StatisticUtils.setClickDb("FAV_DEL_BTN");
                delDialog.dismiss();
            }
        });
        if (!delDialog.isShowing()) {
            delDialog.show();
        }
    }

    /**
     * Any list shown on screen goes through here. The list is filtered by CollectManager, sorted
     * newest first, and passed to the adapter.
     */
    private void refresh(ArrayList<CollectionItem> list) {
        ArrayList<CollectionItem> listWithoutOffineCancel = CollectManager
                .getInstance().getCollectListWithoutOfflineCancel(list);
        if (CheckUtils.isNoEmptyList(listWithoutOffineCancel)) {
            SortClass sort = new SortClass();
            Collections.sort(listWithoutOffineCancel, sort);
        }
        adapter.setRefreshData(listWithoutOffineCancel);
        if (CheckUtils.isEmptyList(listWithoutOffineCancel)) {
            mListView.getListView().setEmptyView(collection_empty);
            hideTvRihgt();
            mListView.getListView().removeFooterView(layout_footer);
        } else {
            // The footer is added only while the list reports exactly one footer view. Once added,
            // the count becomes two, so later non-empty refreshes do not add it again.
            if (mListView.getListView().getFooterViewsCount() == 1) {
                mListView.getListView().addFooterView(layout_footer);
            }
            showTvRight();
        }
        // Every refresh, whether from delete, a reply or onResume, ends in normal mode and clears
        // any edit selection.
        changeModeToNormal();
    }

    private void hideTvRihgt() {
        tv_right.setVisibility(TextView.INVISIBLE);
        tv_right.setEnabled(false);
        tv_right.setClickable(false);
    }

    private void showTvRight() {
        tv_right.setVisibility(TextView.VISIBLE);
        tv_right.setEnabled(true);
        tv_right.setClickable(true);
    }

    // Newest first; short timestamps are padded with zeros before the string comparison
    @SuppressWarnings("rawtypes")
    class SortClass implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            CollectionItem item1 = (CollectionItem) o1;
            CollectionItem item2 = (CollectionItem) o2;

            // The padding is written back into the items themselves, so the lengthened time stays
            // on them after sorting.
            if (item1.getTime().length() < 13) {
                item1.setTime(new StringBuffer(item1.getTime()).append("000").toString());
                item1.setTime(new StringBuffer(item1.getTime()).append("000").toString());
            }
            if (item2.getTime().length() < 13) {
                item2.setTime(new StringBuffer(item2.getTime()).append("000").toString());
                item2.setTime(new StringBuffer(item2.getTime()).append("000").toString());
            }

            // Comparing item2 to item1 gives descending order. For times 1000000000000 and
            // 2000000000000, the result is positive, so the later one sorts first. Lexicographic
            // order matches numeric order only for strings of equal length.
            int flag = item2.getTime().compareTo(item1.getTime());
            return flag;
        }
    }

    @Override
    public void onLogged() {

    }

}
