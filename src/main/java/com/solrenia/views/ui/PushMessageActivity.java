/*
 * Lists push messages from PushMessageManager and lets the user open one or delete several. The
 * right-hand title text switches between two modes. In normal mode a tap marks a message read and
 * opens its details; in edit mode a bottom bar offers select-all and delete. refresh reloads the
 * list from the manager and returns to normal mode, resetting the select-all box, the delete
 * button and the count label. It runs at creation and after each delete.
 */
package com.solrenia.views.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.entry.GroupData;
import com.solrenia.manager.PushMessageManager;
import com.solrenia.views.R;
import com.solrenia.views.adapter.PushMessageAdapter;
import com.solrenia.views.listener.DetailsDispatcher;

import java.util.ArrayList;

/**
 * 推送消息列表, 可编辑删除
 */
public class PushMessageActivity extends MActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private PushMessageAdapter adapter;
    private RelativeLayout layout_edit;
    private RelativeLayout rl_delete;
    private TextView tv_delete_number;
    private CheckBox cb_selectall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.push_message);
        hideNextBtn_gone();
        // The right title text is the mode toggle; its label is set by the two mode methods.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.push_message_list);
        layout_edit = (RelativeLayout) findViewById(R.id.push_message_edit);
        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
        tv_delete_number = (TextView) findViewById(R.id.tv_delete_number);
        cb_selectall = (CheckBox) findViewById(R.id.cb_selectall);
        rl_delete.setOnClickListener(this);
        cb_selectall.setOnClickListener(this);
        adapter = new PushMessageAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The empty view appears when the adapter has no items.
        listView.setEmptyView(findViewById(R.id.push_message_empty));
        refresh();
    }

    private void refresh() {
        // The adapter gets a new ArrayList holding the manager's messages, not the manager's own
        // collection.
        adapter.setRefreshData(new ArrayList<GroupData>(PushMessageManager.getInstance().getPushMessage()));
        changeModeToNormal();
    }

    private void changeModeToNormal() {
        adapter.inNormalMode();
        layout_edit.setVisibility(View.GONE);
        tv_right.setText(R.string.edit);
        cb_selectall.setChecked(false);
        // Delete starts disabled with a count of zero until a selection is made.
        rl_delete.setEnabled(false);
        tv_delete_number.setText("(0)");
    }

    private void changeModeToEdit() {
        adapter.inEditMode();
        layout_edit.setVisibility(View.VISIBLE);
        tv_right.setText(R.string.cancel);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_right) {
            if (adapter.isEditMode()) {
                changeModeToNormal();
            } else {
                changeModeToEdit();
            }
        } else if (v.getId() == R.id.cb_selectall) {
            if (cb_selectall.isChecked()) {
                adapter.selectAll();
            } else {
                adapter.unselectAll();
            }
            // Delete is enabled only while select-all is checked; unchecking clears the adapter's
            // selection and disables it again.
            rl_delete.setEnabled(cb_selectall.isChecked());
        } else if (v.getId() == R.id.rl_delete) {
            ArrayList<GroupData> deletes = new ArrayList<GroupData>();
            // Keeps each listed item whose id is in the adapter's delete set, so the manager
            // receives GroupData objects rather than ids.
            for (GroupData item : adapter.getList()) {
                if (adapter.getDeleteItems().contains(item.getId())) {
                    deletes.add(item);
                }
            }
            PushMessageManager.getInstance().delete(deletes);
            // Reloading also leaves edit mode.
            refresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps in edit mode do nothing here.
        if (!adapter.isEditMode()) {
            GroupData item = (GroupData) adapter.getItem(position);
            // The message is marked read before the jump to the details for its category, link,
            // type and short title.
            PushMessageManager.getInstance().readPushMessage(item.getId());
            DetailsDispatcher.doJump(this, item.getCategory_id(), item.getNews_link(), item.getType(),
                    item.getShort_title(), null);
        }
    }

    /**
     * Public accessors for the edit bar's count label, select-all box and delete button.
     */
    public TextView getTv_delete_number() {
        return tv_delete_number;
    }

    public CheckBox getCb_selectall() {
        return cb_selectall;
    }

    public RelativeLayout getRl_delete() {
        return rl_delete;
    }

    @Override
    protected void next() {
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.activity_push_message, null);
    }

    @Override
    protected View getBottomView() {
        return null;
    }
}
