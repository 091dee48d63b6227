/*
 * Opens a gallery group's detail page at a chosen picture. The picture index arrives as a string
 * and is parsed once in the constructor. Each click then passes the group's category, link, type
 * and short title to DetailsDispatcher.doJump, together with a one-based start_position.
 */
package com.solrenia.views.listener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.solrenia.entry.GroupData;
import com.solrenia.utils.MLog;

import java.util.HashMap;

/**
 * 需自己添加listener,为图集每一个图片对象添加监听
 * 
 */
public class PictureItemClickListener implements View.OnClickListener {
	private Context context;
	private GroupData groupData;
	private int position;

	public PictureItemClickListener(Context context, GroupData groupData,
			String position) {
		// position--从0开始数的索引
		this.context = context;
		this.groupData = groupData;
		// An empty string or the literal "null" falls back to index 0; any other non-numeric text
		// makes Integer.parseInt throw from the constructor.
		if (!TextUtils.isEmpty(position) && !position.equals("null")) {
			this.position = Integer.parseInt(position);
		} else {
			this.position = 0;
		}
	}

	@Override
	public void onClick(View v) {
		onClickItem();
	}

	/**
	 * 点击图集类item
	 */
	private void onClickItem() {
		HashMap<String, String> extension = new HashMap<String, String>();
		MLog.i("onClickItem position=" + position);

		// The page is given a one-based number, so index 2 is sent as "3".
		extension.put("start_position", "" + (position + 1)); // 跳转到相应的第几张图片
																			// +1为向下的偏移
		DetailsDispatcher.doJump(context, groupData.getCategory_id(),
				groupData.getNews_link(), groupData.getType(),
				groupData.getShort_title(), extension);

	}
}
