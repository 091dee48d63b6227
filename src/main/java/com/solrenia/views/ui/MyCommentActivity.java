/*
 * Shows the signed-in user's own comments in a pull-to-refresh list that can be switched into an
 * edit mode for bulk deletion. The cached list from MyCommentManager is shown first, and then page
 * 1 is requested over the network. Network replies come back through bindData: tag 26 replaces or
 * appends a page of comments, and tag 27 reports a delete, after which the cache is rewritten. The
 * page, isLoadingData and mode fields are shared by the refresh listener, the loaders and
 * bindData. An inline login banner is opened and closed through the login callbacks.
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenia.pulltorefresh.library.PullToRefreshBase;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.entry.MyComment;
import com.solrenia.entry.Result;
import com.solrenia.http.IBindData3;
import com.solrenia.http.NetTask3;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.UserDataManager;
import com.solrenia.manager.comment.MyCommentManager;
import com.solrenia.utils.AnimUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.MyCommentAdapter;
import com.solrenia.views.widget.AttendLoginLayout;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MyCommentActivity extends AttendLoginActivitiy implements IBindData3 {

    /**
     * Which of the two screens is active; changeMode takes the current value and switches to the
     * other one.
     */
    enum Mode{
        MODE_EDIT,MODE_NORMAL
    }

    private PullToRefreshListView listView;
    private AttendLoginLayout layout_login;
    private MyCommentAdapter adapter;
    /**
     * Inflated in getCenterView in the day or night variant, and shown by the list whenever the
     * adapter is empty.
     */
    private View emptyView;
// 当前的页码
    private int page = 1;

    /**
     * Guards against overlapping list requests; set when a tag-26 request starts and cleared on
     * every bindData call.
     */
    private boolean isLoadingData;

    private RelativeLayout rl_delete;
    private CheckBox cb_selectall;
    private RelativeLayout layout_edit;
    private TextView tv_delete_number;
    /**
     * Footer marking the end of the list; bindData adds it when a page comes back short or null
     * and removes it before each new page is handled.
     */
    private RelativeLayout layout_footer;

    private Mode mode = Mode.MODE_NORMAL;

    private boolean isNightMode;

    public MyCommentActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base login activity sees this screen's flag during its
        // own setup.
        attendFlag = "_comment";
        // Everything below relies on getCenterView having already assigned listView, rl_delete and
        // emptyView.
        super.onCreate(savedInstanceState);

        isNightMode = StyleManager.getInstance().isNightMode();

        setTitle("我的评论");
        hideNextBtn_gone();
        hideTvRihgt();
        tv_right.setText("编辑");
        // Delete stays disabled until something is selected, so an empty delete request cannot be
        // sent.
        rl_delete.setEnabled(false);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMode(mode);
            }
        });
        if (adapter == null) {
            adapter = new MyCommentAdapter(this);
        }
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(refreshListener);
        // BOTH lets pull-down reload page 1 and pull-up load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setEmptyView(emptyView);

        StyleManager.getInstance().setMyCommentListViewHeaderBackground(listView.getHeaderLayout());
        StyleManager.getInstance().setBackgound(listView.getFooterLayout());

        if (isNightMode) {
            listView.getListView().setBackgroundColor(Color.parseColor("#3e4d60"));
        } else {
            listView.getListView().setBackgroundColor(Color.parseColor("#f6f6f6"));
        }

        // The cached data is bound first so the list is not blank while the web request for page 1
        // is in flight.
        getMyCommentByFile();
        getMyCommentByWeb();
    }

    protected void changeMode(Mode srcMode) {

        // The argument is the mode being left: NORMAL goes to edit and EDIT goes back to normal.
        if (srcMode == Mode.MODE_NORMAL) {
            changeModeToEdit();
            StatisticUtils.setClickDb("MY_COMMENT_EDIT_BTN");
        } else if (srcMode == Mode.MODE_EDIT) {
            changeModeToNormal();
        }
    }

    /**
     * 变为正常模式
     */
    private void changeModeToNormal() {
        mode = Mode.MODE_NORMAL;
        layout_edit.setVisibility(View.GONE);
        tv_right.setText("编辑");
        back_layout.setVisibility(View.VISIBLE);
        back_layout.setEnabled(true);
        back_layout.setClickable(true);

        // Resets everything selection-related (select-all box, the "(0)" counter, the disabled
        // delete button) so the next edit session starts clean.
        cb_selectall.setChecked(false);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter.inNormalMode();
        getTv_delete_number().setText("(" + "0" + ")");
        rl_delete.setEnabled(false);
    }

    /**
     * 变为编辑模式
     */
    private void changeModeToEdit() {
        mode = Mode.MODE_EDIT;
        layout_edit.setVisibility(View.VISIBLE);
        tv_right.setText("取消");
        // The back control is hidden and disabled while editing, so the screen is left through the
        // cancel label instead.
        back_layout.setVisibility(View.INVISIBLE);
        back_layout.setEnabled(false);
        back_layout.setClickable(false);
        // Pulling is disabled so a refresh cannot replace the list under the current selection.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter.inEditMode();
    }

    public void showTvRight() {
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setEnabled(true);
        tv_right.setClickable(true);
    }


    // 将PullToRefreshListView监听给抽取出来
    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = "" + System.currentTimeMillis();
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Pull-down always reloads from page 1; when offline it shows a toast but still sends
            // the request.
            if (listView.isHeaderShown()) {
                if (!CommonUtils.isNetworkConnected()) {
                    toast(R.string.error_web_notify_text);
                }
                getMyCommentByWeb();
            } else if (listView.isFooterShown()) {
                MLog.i("isFooterShown");
                getMyCommentMoreByWeb();
            }

        }

    };

    @Override
    protected View getCenterView() {
        View view = null;

        // Layouts are chosen from the live night-mode setting, because the isNightMode field is
        // only assigned in onCreate after this runs.
        if (StyleManager.getInstance().isNightMode()) {
            view = inflater.inflate(R.layout.layout_mycomment_night, null);
            emptyView = inflater.inflate(R.layout.layout_mycomment_empty_night, null);
            layout_footer = (RelativeLayout) inflater.inflate(R.layout.layout_mycomment_footer_night, null);
        } else {
            view = inflater.inflate(R.layout.layout_mycomment, null);
            emptyView = inflater.inflate(R.layout.layout_mycomment_empty, null);
            layout_footer = (RelativeLayout) inflater.inflate(R.layout.layout_mycomment_footer, null);
        }

        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        layout_login = (AttendLoginLayout) view.findViewById(R.id.layout_login);
        rl_delete = (RelativeLayout) view.findViewById(R.id.rl_delete);
        layout_edit = (RelativeLayout) view.findViewById(R.id.layout_edit1);
        tv_delete_number = (TextView) view.findViewById(R.id.tv_delete_number);
        cb_selectall = (CheckBox) view.findViewById(R.id.cb_selectall1);
        cb_selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checking the box selects every row and enables delete; unchecking clears the
                // selection and disables it again.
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
                // Deletion is only attempted online, because rows are removed locally before the
                // server request is sent.
                if (CommonUtils.isNetworkConnected()) {
                    delete();
                } else {
                    Toast.makeText(MyCommentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        layout_login.setEventName("LD_MYCMT_UNLGN_BTN");
        layout_login.setOnCloseListener(new AttendLoginLayout.OnCloseListener() {
            @Override
            public void onClose() {
                if (adapter != null) {
                    adapter.setEnableFisrtDivider(true);
                }
            }
        });
        StyleManager.getInstance().setMyCommentListViewHeaderBackground(listView.getHeaderLayout());
        StyleManager.getInstance().setBackgound(listView.getFooterLayout());

        if (isNightMode) {
            listView.getListView().setBackgroundColor(Color.parseColor("#465568"));
        } else {
            listView.getListView().setBackgroundColor(Color.parseColor("#f6f6f6"));
        }
        return view;
    }

    /**
     * For example, with selected ids {a, b} and list [a, b, c], the list becomes [c] and {a, b} is
     * sent as request 27. The local cache is rewritten only later, in bindData, if the server
     * returns error code 0.
     */
    protected void delete() {


        HashSet<String> deleteIds = adapter.getDeleteItems();
        HashSet<String> ids = new HashSet<String>();

        for (String id:deleteIds){
            // Empty ids are skipped, so they are neither sent nor used to remove rows.
            if (!CheckUtils.isEmptyStr(id)) {
                ids.add(id);

                Iterator<MyComment> it = adapter.getList().iterator();
                while (it.hasNext()) {
                    MyComment item = it.next();
                    if (item.getComment_id().equals(id)) {
                        it.remove();
                    }
                }
            }
        }
        new NetTask3(this,27).execute(ids);
        // Rebinds the trimmed list and leaves edit mode right away, without waiting for the
        // server's answer.
        refresh(adapter.getList());

    }

    private void refresh(List<MyComment> list) {
        adapter.setData(list);
        changeModeToNormal();
    }

    public void hideTvRihgt() {
        tv_right.setVisibility(View.INVISIBLE);
        tv_right.setEnabled(false);
        tv_right.setClickable(false);
    }

    private String getDeleteItemsId() {
        StringBuffer sb = new StringBuffer();
        return sb.toString();
    }

    /**
     * 首页显示的是历史缓存数据
     */
    private void getMyCommentByFile() {
        // Shows previously saved comments.
        List<MyComment> myCommentData = MyCommentManager.getInstance().getMyCommentData();
        adapter.setData(myCommentData);
    }

    /**
     * 更新最新数据
     */
    private void getMyCommentByWeb() {
        // A refresh always restarts at page 1 so bindData replaces the list instead of appending
        // to it.
        if (!isLoadingData) {
            page = 1;
            new NetTask3(MyCommentActivity.this, 26).execute(page);
            isLoadingData = true;
        }
    }

    /**
     * 加载更多
     */
    private void getMyCommentMoreByWeb() {
        if (!isLoadingData) {
            // The page number advances before the request, so bindData sees page > 1 and appends.
            page++;
            new NetTask3(MyCommentActivity.this, 26).execute(page);
            isLoadingData = true;
        }
    }

    public CheckBox getCb_selectall() {
        return cb_selectall;
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected void next() {

    }

    @Override
    public void onLogged() {
    }

    @Override
    public boolean isManual() {
        // These requests are reported as not started by the user.
        return false;//网络请求是否由用户手动触发
    }

    @Override
    public void onFakeLogin(boolean isAttendLogin) {

        // Only an attend-style login shows the inline banner; the first list divider is turned off
        // while the banner sits above the list.
        if (isAttendLogin) {
            layout_login.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new MyCommentAdapter(MyCommentActivity.this);
            }

            if (adapter != null) {
                adapter.setEnableFisrtDivider(false);
            }
        }
    }

    @Override
    public void onLoginSuccess() {
        // After login, the banner closes, the list reloads from page 1, and the comment data is
        // synced through UserDataManager.
        layout_login.close();

        if (adapter != null) {
            adapter.setEnableFisrtDivider(true);
        }

        getMyCommentByWeb();
        UserDataManager.SynCollectAndCommentAndSubscribe(true,false,true,false,false);

        StatisticUtils.setClickDb("LD_MYCMT_UNLGN_SUCCESS");
    }

    @Override
    public void onDialogClose() {
        if (adapter != null) {
            adapter.setEnableFisrtDivider(false);
        }
        // Dismissing the dialog re-shows the login banner and animates it open.
        layout_login.setVisibility(View.VISIBLE);
        AnimUtils.expand(layout_login, 200, DeviceParameter.dip2px(this, 40), null, null);
    }

    @Override
    public String configDialogClickEventName() {
        return "LD_MYCMT_UNLGN_BTN";
    }

    /**
     * 从网络获取数据后的回调函数
     */
    @Override
    public void bindData(int tag, Object object) {
        // Any reply, including a delete result, ends the pull animation and releases the
        // isLoadingData guard.
        listView.onRefreshComplete();

        isLoadingData = false;
        switch (tag) {
            case 26:
                // Starts from full pulling with no footer; a short or missing page below switches
                // back to the end-of-list state.
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                listView.getListView().removeFooterView(layout_footer);

                // A null reply is treated as the end of the list. A non-null empty list changes
                // nothing and leaves both pulls enabled.
                if (object != null) {
                    List<MyComment> myCommentData = (List<MyComment>) object;
                    if (CheckUtils.isNoEmptyList(myCommentData)) {
                        // For example, on page 2 a reply of 7 comments is appended; since 7 < 20,
                        // pull-up is disabled and the footer is added.
                        if (page > 1) {
                            adapter.setMoreData(myCommentData);
                        } else {
                            adapter.setData(myCommentData);
                        }

                        if (myCommentData.size() < 20) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            listView.getListView().addFooterView(layout_footer);
                        }
                    }
                } else {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listView.getListView().addFooterView(layout_footer);
                }
                break;
            case 27:
                if (object != null) {
                    Result result = (Result) object;
                    // On success the cache is overwritten with the adapter's already trimmed list,
                    // so the deleted rows stay gone from the next file load.
                    if(result.getErrorCode() == 0){
                        MyCommentManager.getInstance().init(adapter.getList());
                        Toast.makeText(MyCommentActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(MyCommentActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Orders comments newest first by comparing their time strings with the second item before the
     * first.
     */
    class SortClass implements Comparator{
        public int compare(Object $object1, Object $object2) {
            MyComment item1 = (MyComment) $object1;
            MyComment item2 = (MyComment) $object2;
            int flag;

            // Short time strings are padded in place, which changes the MyComment objects
            // themselves, not just the comparison.
            if (item1.getTime().length() < 13) {
                item1.setTime(new StringBuffer(item1.getTime()).append("000").toString());
                item1.setTime(new StringBuffer(item1.getTime()).append("000").toString());
            }

            if (item2.getTime().length() < 13) {
                item2.setTime(new StringBuffer(item2.getTime()).append("000").toString());
                item2.setTime(new StringBuffer(item2.getTime()).append("000").toString());
            }

            // String comparison, not numeric comparison, so the order is only numeric when both
            // time strings have the same length.
            flag = item2.getTime().compareTo(item1.getTime());
            return flag;
        }
    }

    public TextView getTv_delete_number() {
        return tv_delete_number;
    }

    public RelativeLayout getRl_delete(){
        return rl_delete;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 equals Activity.RESULT_OK; only that result for request code 520 refreshes the reply
        // state in the adapter.
        if (520 == requestCode && -1 == resultCode) {
            adapter.changeReplyState();
        }
    }
}
