/*
 * Shows the user's saved gov subscriptions by organisation name. The list is rebuilt from
 * SubscribeManager on every onResume, so changes made on a subscription's page appear on return. A
 * tap opens LocalDetailActivity with that organisation's id, name and wap url.
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solrenia.entry.Subscription;
import com.solrenia.manager.SubscribeManager;
import com.solrenia.views.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅: 列出SubscribeManager保存的政务订阅号, 点击进入订阅号页面
 */
public class GovSubscriptionActivity extends MActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private List<Subscription> subscriptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNextBtn();
        setTitle(R.string.subscription);
        listView = (ListView) findViewById(R.id.gov_subscription_list);
        listView.setEmptyView(findViewById(R.id.gov_subscription_empty));
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 订阅号页面里可能取消订阅, 回来时刷新
        subscriptions = SubscribeManager.getInstance().getShowSubscibeList();
        List<String> names = new ArrayList<String>();
        for (Subscription subscription : subscriptions) {
            names.add(subscription.getOrg_name());
        }
        // A new adapter is set on each resume rather than updating the old one.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Subscription subscription = subscriptions.get(position);
        Intent intent = new Intent(this, LocalDetailActivity.class);
        intent.putExtra("institution_id", subscription.getOrg_id());
        intent.putExtra("institution_name", subscription.getOrg_name());
        intent.putExtra("institution_url", subscription.getOrg_wap_url());
        startActivity(intent);
        overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
    }

    @Override
    protected void next() {
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.activity_gov_subscription, null);
    }

    @Override
    protected View getBottomView() {
        return null;
    }
}
