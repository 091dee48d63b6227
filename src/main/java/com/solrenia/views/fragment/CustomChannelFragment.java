/*
 * Shows the not-yet-chosen channels in a grid and moves a tapped channel into the top DragAdapter.
 * The listener it exposes does the reverse, inserting a channel clicked in the top grid at
 * position 0 here. setView and setTabGridView must be called before onCreateView. The data list is
 * handed to OtherAdapter at creation, and the second-group title is wired up only if the tab grid
 * is already known.
 */
package com.solrenia.views.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solrenia.entry.TopChannel;
import com.solrenia.views.R;
import com.solrenia.views.adapter.DragAdapter;
import com.solrenia.views.adapter.OtherAdapter;
import com.solrenia.views.widget.OtherGridView;
import com.solrenia.views.widget.TabGridView;

import java.util.ArrayList;
import java.util.List;

public class CustomChannelFragment extends Fragment implements AdapterView.OnItemClickListener {
	private OtherGridView gridView;
	/**
	 * Replaced by setView; whichever list is held when onCreateView runs is the one OtherAdapter
	 * receives.
	 */
	private List<TopChannel> datas=new ArrayList<TopChannel>();
	private OtherAdapter adapter;
	private DragAdapter topAdapter;
	private TabGridView tabGradeView;
	private TextView groupTitle2;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.channel_select_child_layout, null);
		gridView = (OtherGridView) view.findViewById(R.id.other_gridview);
		adapter=new OtherAdapter(getActivity(), datas);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		setTitleTip2();
		return view;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The channel is read from datas before adapter.remove(position), marked visible, then
		// handed to the top adapter.
		TopChannel channel=datas.get(position);
		channel.setVisible(true);
		topAdapter.addItem(channel);
		adapter.remove(position);
		adapter.changeTitleTip();
	}
	public void setView(DragAdapter adapter,List<TopChannel> datas){
		this.topAdapter=adapter;
		this.datas=datas;
	}

    /**
     * Returns what the adapter reports, not the datas field.
     */
    public List<TopChannel> getDatas() {
        return adapter.getChannnelList();
    }

    public TabGridView.TopClickListener getListener() {
		return listener;
	}
	/**
	 * Handed to TabGridView through getListener; a channel clicked there is inserted at the front
	 * of this grid.
	 */
	private TabGridView.TopClickListener listener=new TabGridView.TopClickListener() {
		@Override
		public void onClick(TopChannel channel) {
			adapter.addPositionItem(0,channel);
		}
	};

	public void setTabGridView(TabGridView tabGridView){
		this.tabGradeView = tabGridView;
	}

	private void setTitleTip2() {
		if (tabGradeView != null) {
			groupTitle2 = tabGradeView.getTitle2();
			if (adapter != null && groupTitle2 != null) {
				adapter.setTitleTip2(groupTitle2);
				adapter.changeTitleTip();
			}
		}
	}

	/**
	 * Picks the title from the adapter count: zero or fewer items shows the no-channel text,
	 * otherwise the normal title. It does nothing while the tab grid, its title or the adapter is
	 * missing.
	 */
	public void changeTitleTip() {
		if (tabGradeView != null) {
			groupTitle2 = tabGradeView.getTitle2();
			if (groupTitle2 != null && adapter != null) {
				int count = adapter.getCount();
				if (count <= 0) {
					groupTitle2.setText(R.string.select_channel_title2_no);
				} else {
					groupTitle2.setText(getString(R.string.select_channel_title2));
				}
			}
		}
	}
}
