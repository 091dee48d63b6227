/*
 * Page-change listener for a looping gallery of local news items; only page selection does any
 * work. It folds the pager position into the item range and updates the "current / count" labels.
 * On every page except the last it records the index in BaseTypeFocusLocalTemplate.currentPos,
 * shows the title and logs a news view. On every page it shows the item's tag badge when the item
 * has tags.
 */
package com.solrenia.views.listener;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solrenia.entry.GroupData;
import com.solrenia.manager.SystemManager;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.adapter.template.BaseTypeFocusLocalTemplate;

import java.util.ArrayList;

public class LocalNewsTopGalleryPageListener implements ViewPager.OnPageChangeListener {

	private int pageCount = 0;
	private TextView currentTv;
	private TextView countTv;
	private TextView mStatusFlag;
	private TextView mTitle;
	private Context context;
	private View textView;
	private ArrayList<GroupData> groupDatas;

	public LocalNewsTopGalleryPageListener(Context context, int pageCount,
			TextView currentTv, TextView countTv, TextView mStatusFlag,
			TextView mTitle, View textView, ArrayList<GroupData> groupDatas) {
		this.pageCount = pageCount;
		this.currentTv = currentTv;
		this.countTv = countTv;
		this.mStatusFlag = mStatusFlag;
		this.mTitle = mTitle;
		this.context = context;
		this.textView = textView;
		this.groupDatas = groupDatas;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

		int mTotalPageCount = state
				% pageCount;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {

		// Position is reduced modulo pageCount; for example position 7 with pageCount 5 gives
		// index 2 and label "3". pageCount must be nonzero, or this throws ArithmeticException.
		int mCurrentPageIndex = position
				% pageCount;
		currentTv.setText(mCurrentPageIndex + 1 + "");
		countTv.setText(pageCount + "");
		// The last page takes the else branch, which hides the title strip and skips the
		// statistics call.
		if (mCurrentPageIndex < pageCount - 1) {
			if (groupDatas.get(mCurrentPageIndex) != null) {
				// The index is stored under the first item's id, not the selected item's, so one
				// gallery keeps one entry.
				BaseTypeFocusLocalTemplate.currentPos.put(groupDatas.get(0)
						.getId(), mCurrentPageIndex);
			}
			GroupData groupData = groupDatas.get(mCurrentPageIndex);
			textView.setVisibility(View.VISIBLE);
			mTitle.setText(groupData.getShort_title() + "");

			StatisticUtils.setNewsDb("NEWS", groupData.getCategory_id(),
					SystemManager.CHANNEL_NAME, groupData.getId(),
					groupData.getShort_title(), "DEFAULT");

		} else {
			textView.setVisibility(View.GONE);
			mTitle.setText("");
		}

		GroupData groupData = groupDatas.get(mCurrentPageIndex);
		// A null item or empty tags hides the badge.
		if (null != groupData && !TextUtils.isEmpty(groupData.getTags())) {
			mStatusFlag.setText(groupData.getTags());
			mStatusFlag.setVisibility(View.VISIBLE);
		} else {
			mStatusFlag.setVisibility(View.GONE);
		}
	}

}
