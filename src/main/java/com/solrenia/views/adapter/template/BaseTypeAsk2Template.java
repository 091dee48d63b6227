/*
 * Builds or recycles a list row for a question-and-reply item, showing only the first GroupData of
 * a NewsGroup. getView reuses convertView only when its tag already holds a
 * BaseTypeAsk2ViewHolder. Otherwise it inflates template_base_type_ask2 and lets initView find the
 * child views and store the holder as the tag. initStyle then applies day or night colours on
 * every call, before any data is bound. After that the fields are filled, optional parts are
 * hidden when their value is empty, and a click listener is set that opens the item.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.NewsListItemClickListener;

public class BaseTypeAsk2Template {

	public static View getView(View convertView, NewsGroup group, LayoutInflater inflater,Context mContext) {
		AdapterUtils.BaseTypeAsk2ViewHolder holder;
		if (convertView == null) {
			holder = new AdapterUtils.BaseTypeAsk2ViewHolder();
			convertView = inflater.inflate(R.layout.template_base_type_ask2,
					null);
			initView(holder, convertView);
		} else {
			// A recycled view from another template carries a different holder in its tag, so it
			// is replaced rather than cast; casting it would throw ClassCastException.
			if (!(convertView.getTag() instanceof AdapterUtils.BaseTypeAsk2ViewHolder)) {
				holder = new AdapterUtils.BaseTypeAsk2ViewHolder();
				convertView = inflater.inflate(R.layout.template_base_type_ask2, null);
				initView(holder, convertView);
			} else {
				holder = (AdapterUtils.BaseTypeAsk2ViewHolder) convertView.getTag();
			}
		}

		// Style is re-applied on each bind, including for reused rows, so a row first inflated in
		// day mode picks up night colours after the mode changes.
		initStyle(holder, convertView);

		// With a null group or an empty data list, the row is returned styled but keeps whatever
		// text, image and click listener a recycled view already had.
		if (group != null && CheckUtils.isNoEmptyList(group.getGroup_data())) {
			final GroupData data = group.getGroup_data().get(0);
			holder.mReplay.setText(data.getCopyfrom());
            String total = data.getReply_count();
            // The reply count is set back to VISIBLE in the non-empty case because a recycled row
            // may still be hidden from an earlier item.
            if (CheckUtils.isEmptyStr(total)) {
            	holder.mReplyCount.setVisibility(View.GONE);
            }
            else {
            	holder.mReplyCount.setVisibility(View.VISIBLE);
            	holder.mReplyCount.setText(total);
            }
            holder.mTitle.setText(data.getShort_title());
            holder.mType.setText(data.getCategories());
            // The whole author layout is hidden when there is no author, not just its text, so no
            // empty label is left behind.
            if (CheckUtils.isNoEmptyStr(data.getAuthors())) {
            	holder.mGovLayout.setVisibility(View.VISIBLE);
            	holder.mGovName.setText(data.getAuthors());
            } else {
            	holder.mGovLayout.setVisibility(View.GONE);
            }
            if (CheckUtils.isNoEmptyStr(data.getNews_datetime())) {
            	holder.mDate.setVisibility(View.VISIBLE);
            	holder.mDate.setText(data.getNews_datetime());
            } else {
            	holder.mDate.setVisibility(View.GONE);
            }
            AdapterUtils.showCommentCountView(data.getComment_count(), holder.mCommCount);
            // When the image list is empty no load is started, so the icon keeps whatever the
            // recycled row showed unless the status checks below replace it.
            if (CheckUtils.isNoEmptyList(data.getImage())) {
            	String url = data.getImage().get(0);
            	ImageUtils.loadBitmapOnlyWifi(url,holder.mHeadPic, false,0);
            }
            // Status 1 and 2 overwrite the head picture with a fixed drawable, replacing the image
            // just set up. Any other status leaves it as loaded.
            if (data.getStatus_ask() == 1) {
            	holder.mHeadPic.setImageResource(R.drawable.reply_icon_ed);
            } else if (data.getStatus_ask() == 2) {
            	holder.mHeadPic.setImageResource(R.drawable.reply_icon);
            }

			// A new listener is built on every bind, so a recycled row opens the item it now shows
			// rather than the one it showed before.
			convertView.setOnClickListener(new NewsListItemClickListener(mContext, data));
		}
		
		return convertView;
	}
	
	/**
	 * All colours come from the StyleManager singleton. The numeric arguments select style
	 * variants inside it, and the background uses variant 9.
	 */
	private static void initStyle(AdapterUtils.BaseTypeAsk2ViewHolder holder, View convertView) {
        StyleManager.getInstance().setItemTitleTextColor(holder.mTitle, 7);
        StyleManager.getInstance().setItemTitleTextColor(holder.mReplay, 7);
        StyleManager.getInstance().setItemReplynumTextColor(holder.base_type8_gover);
        StyleManager.getInstance().setItemReplynumTextColor(holder.base_type8_type);
        StyleManager.getInstance().setItemTitleTextColor(holder.mDate, 7);

        StyleManager.getInstance().setItemReplynumTextColor(holder.mReplyCount);
        StyleManager.getInstance().setItemCommentnumTextColor(holder.mCommCount);

        StyleManager.getInstance().setItemBackground(convertView, 9);
        StyleManager.getInstance().setItemDividLine(holder.ask_item_line);
        StyleManager.getInstance().setItemDividLine(holder.ask_item_line2);
        StyleManager.getInstance().setItemDividLine(holder.ask_item_line3);
        StyleManager.getInstance().setItemDividLine(holder.ask_item_line4);
        StyleManager.getInstance().setItemDividLine(holder.ask_item_line5);
        StyleManager.getInstance().setItemDividLine(holder.ask_item_line6);

        StyleManager.getInstance().setItemDividLine(holder.ask_item_divid_line);
        StyleManager.getInstance().setItemDividBackground(holder.view_bg);

        // Night mode swaps the three point images and the type and author text colours. These
        // colours are read from the App resources rather than from the caller's context.
        if (StyleManager.getInstance().isNightMode()) {
        	holder.base_type8_line1.setImageResource(R.drawable.ask_point_night);
        	holder.base_type8_line2.setImageResource(R.drawable.ask_point_night);
        	holder.base_type8_line3.setImageResource(R.drawable.ask_point_night);
        	
        	holder.mType.setTextColor(App.getInstance().getResources().getColor(R.color.night_item_ask_red_color));
        	holder.mGovName.setTextColor(App.getInstance().getResources().getColor(R.color.night_item_ask_blue_color));
        } else {
        	holder.base_type8_line1.setImageResource(R.drawable.ask_point);
        	holder.base_type8_line2.setImageResource(R.drawable.ask_point);
        	holder.base_type8_line3.setImageResource(R.drawable.ask_point);
        	
        	holder.mType.setTextColor(App.getInstance().getResources().getColor(R.color.ask_item_type));
        	holder.mGovName.setTextColor(App.getInstance().getResources().getColor(R.color.ask_item_government));
        }
	}
	
	/**
	 * Looks up each child view once per inflation and stores the holder as the tag, which is what
	 * getView checks on reuse. An id missing from the layout leaves a null field that fails at its
	 * first use in initStyle or getView.
	 */
	private static void initView(AdapterUtils.BaseTypeAsk2ViewHolder holder, View convertView) {
		holder.mGovLayout = (RelativeLayout) convertView.findViewById(R.id.base_type8_gov_layout);
		holder.mTitle = (TextView) convertView.findViewById(R.id.base_type8_title);
		holder.mReplay = (TextView) convertView.findViewById(R.id.base_type8_reply_name);
		holder.mReplyCount = (TextView) convertView.findViewById(R.id.base_type8_reply_count);
		holder.mType = (TextView) convertView.findViewById(R.id.base_type8_type_value);
		holder.mGovName = (TextView) convertView.findViewById(R.id.base_type8_gover_value);
		holder.mDate = (TextView) convertView.findViewById(R.id.base_type8_date);
		holder.mCommCount = (TextView) convertView.findViewById(R.id.base_type8_comment_count);
		holder.mHeadPic = (ImageView) convertView.findViewById(R.id.base_type8_reply_icon);
		holder.base_type8_gover = (TextView) convertView.findViewById(R.id.base_type8_gover);
		holder.base_type8_type = (TextView) convertView.findViewById(R.id.base_type8_type);
		
		holder.ask_item_line = convertView.findViewById(R.id.ask_item_line);
		holder.ask_item_line2 = convertView.findViewById(R.id.ask_item_line2);
		holder.ask_item_line3 = convertView.findViewById(R.id.ask_item_line3);
		holder.ask_item_line4 = convertView.findViewById(R.id.ask_item_line4);
		holder.ask_item_line5 = convertView.findViewById(R.id.ask_item_line5);
		holder.ask_item_line6 = convertView.findViewById(R.id.ask_item_line6);
		holder.ask_item_divid_line = convertView.findViewById(R.id.ask_item_divid_line);

		holder.base_type8_line1 = (ImageView) convertView.findViewById(R.id.base_type8_line1);
		holder.base_type8_line2 = (ImageView) convertView.findViewById(R.id.base_type8_line2);
		holder.base_type8_line3 = (ImageView) convertView.findViewById(R.id.base_type8_line3);
		holder.view_bg = convertView.findViewById(R.id.view2);
		
		convertView.setTag(holder);
	}
}
