/*
 * Binds the city selection screen's alphabet list, location row, city name label and select-city
 * label from the activity, and creates the city adapter. Construction needs the activity's layout
 * to be set already, since every view comes from findViewById.
 */
package com.solrenia.views.act;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenia.views.R;
import com.solrenia.views.adapter.LocalCityAdapter;
import com.solrenia.views.ui.SelectLocalCityActivity;
import com.solrenia.views.widget.AlphabetListView;

public class LocalCityAct {

    private SelectLocalCityActivity context;
    private AlphabetListView listView;
    private LinearLayout location;
    private TextView tvCity;
    private TextView select_city;
    private LocalCityAdapter adapter;


    public LocalCityAct(SelectLocalCityActivity context) {
        this.context = context;
        listView = (AlphabetListView) context
                .findViewById(R.id.tsc_aListView);
        location = (LinearLayout) context
                .findViewById(R.id.linear_select_city);
        tvCity = (TextView) context.findViewById(R.id.tv_select_city_name);
        select_city = (TextView)context.findViewById(R.id.select_city);
        // The adapter is attached at once, so the list is backed by it from construction on, and
        // later updates go through getAdapter.
        adapter = new LocalCityAdapter(context);
        listView.setAdapter(adapter);
    }

    public TextView getSelect_city(){
        return select_city;
    }

    public SelectLocalCityActivity getContext() {
        return context;
    }

    public AlphabetListView getListView() {
        return listView;
    }

    public LinearLayout getLocation() {
        return location;
    }

    public TextView getTvCity() {
        return tvCity;
    }

    public LocalCityAdapter getAdapter() {
        return adapter;
    }

}
