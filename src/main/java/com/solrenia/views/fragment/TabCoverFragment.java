/*
 * Shows a vertical pager of cover items fetched over the network, with a title bar giving the
 * current item's title and its place in the list. bindViews builds a TabCoverAct around the
 * inflated layout, copies its widgets into fields, registers this fragment as the pager's page
 * listener and requests data. onFragmentResume requests the data again. Each successful response
 * installs a new adapter, shows either the pager or a placeholder, and resets the title bar to the
 * first item; later page selections refresh it from the adapter's list.
 */
package com.solrenia.views.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.Result;
import com.solrenia.entry.TabCoverItem;
import com.solrenia.http.NetCallBack;
import com.solrenia.manager.TabCoverManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;
import com.solrenia.views.act.TabCoverAct;
import com.solrenia.views.adapter.TabCoverVerticalAdapter;
import com.solrenia.views.widget.VerticalViewPager;

import java.util.ArrayList;

/**
 * 带首页封面的封面fragment
 *
 */
public class TabCoverFragment extends MFragment implements
		VerticalViewPager.OnPageChangeListener {

	private View centerView;
	private TabCoverAct act;
	private VerticalViewPager coverViewPager;
	private TextView titleTV;
	private TextView coverCountTV;
	private RelativeLayout titleBackground;
	private RelativeLayout imagePlaceholder;

	/**
	 * Needs act to be set first, since every widget comes from it.
	 */
	private void initView() {
		coverViewPager = act.getCoverViewPager();
		titleTV = act.getTitleTV();
		coverCountTV = act.getCoverCountTV();
		titleBackground = act.getTabCoverTitleBackground();
		imagePlaceholder = act.getImagePlaceholder();
	}

	private void initData() {
		coverViewPager.setOnPageChangeListener(this);
		getCoverData();
	}

	/**
	 * An empty or null list hides the title bar; one item shows its title with a blank count and
	 * ignores the position; otherwise the count is one-based, so position 2 of 5 items reads
	 * "3/5".
	 */
	private void setText(ArrayList<TabCoverItem> list, int positioin) {
		if(CheckUtils.isEmptyList(list)){
			titleBackground.setVisibility(View.INVISIBLE);
		}else if(list.size() == 1){
			titleBackground.setVisibility(View.VISIBLE);
			coverCountTV.setText("");
			coverCountTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabcover_single_count));
			TabCoverItem tci = list.get(0);
			titleTV.setText(tci.getTitle());
		}else{
			titleBackground.setVisibility(View.VISIBLE);
			coverCountTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.cover_num_background));
			TabCoverItem tci = list.get(positioin);
			titleTV.setText(tci.getTitle());
			String sizeText = "" + list.size();
			String positionText = "" + (positioin + 1);
			coverCountTV.setText(positionText + "/" + sizeText);
		}
	}

	@Override
	protected View getCenterView() {
		centerView = inflater.inflate(R.layout.cover_layout, null);
		return centerView;
	}

	@Override
	protected void bindViews(View v) {
		// The order matters: initView reads from act, and initData uses the pager that initView
		// stores.
		act = new TabCoverAct(this, v);
		initView();
		initData();
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void next() {

	}

	@Override
	protected void back() {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// A non-zero offset means the pager is partway between pages, so the App-wide flag is set
		// only once a drag actually moves.
		if (positionOffset > 0) {
			App.getInstance().setIsClickCover(true);
		}

	}

	@Override
	public void onPageSelected(int position) {
		// Reads the list back from the adapter that onSuccess installed, so the title follows
		// whatever data was loaded last.
		TabCoverVerticalAdapter adapter = (TabCoverVerticalAdapter) coverViewPager
				.getAdapter();
		setText(adapter.getDatas(), position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	public void getCoverData() {
		TabCoverManager.getInstance(getActivity()).getTabCoverByWeb(
				37, new NetCallBack() {

					@Override
					public void onSuccess(int tag, Object object, Result result) {
						// The response can arrive after the fragment is detached; returning here
						// avoids touching views and creating an adapter without an activity.
						if (getActivity() == null) {
							return;
						}
						ArrayList<TabCoverItem> data = (ArrayList<TabCoverItem>) object;
						if (CheckUtils.isNoEmptyList(data)) {
							coverViewPager.setVisibility(View.VISIBLE);
							imagePlaceholder.setVisibility(View.INVISIBLE);
							MLog.i("tabcover data NOT empty");
						}else{
							coverViewPager.setVisibility(View.GONE);
							imagePlaceholder.setVisibility(View.VISIBLE);
							MLog.i("tabcover data empty");
						}
						// A fresh adapter is built on every response, so repeated loads replace
						// the old pages rather than adding to them.
						TabCoverVerticalAdapter adapter = new TabCoverVerticalAdapter(
								getActivity());
						coverViewPager.setAdapter(adapter);
						adapter.setImage(data);
						adapter.notifyDataSetChanged();
						setText(adapter.getDatas(), 0);
					}

					@Override
					public void onNetworkUnavailable(int tag) {

					}

					@Override
					public void onFailure(int tag, Throwable error, Result result) {

					}
				});
	}

	@Override
	public void getData() {

	}

	@Override
	public void OnStyleChange() {

	}

	
	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		// The covers are requested again on each resume, on top of the request made in initData.
		getCoverData();
	}

}
