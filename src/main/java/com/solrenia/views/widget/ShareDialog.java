/*
 * Shows a bottom-anchored dialog with a grid of six share targets and hands the chosen target and
 * prepared content to ShareManager. Callers fill a single ShareEntry through one of the setData
 * variants before showing the dialog. Each later setData call replaces that entry. Both onCreate
 * and onStart set the content view and rebuild the grid and window settings. A tap on a grid item
 * passes its position and the entry to ShareManager.doShare and then dismisses the dialog. A tap
 * on the background or on cancel only dismisses.
 */
package com.solrenia.views.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsDetail;
import com.solrenia.entry.ShareEntry;
import com.solrenia.manager.ShareManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.EnityUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.ShareAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareDialog extends Dialog implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private GridView mShareGv;
	private Button mCancelBtn;
	private RelativeLayout bg_layout;
	private RelativeLayout share_bg;
	private Context context;
	private ShareEntry shareEntry;
	private String govLogoUrl;

	public ShareDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (StyleManager.getInstance().isNightMode()) {
			setContentView(R.layout.share_dialog_night);
		} else {
			setContentView(R.layout.share_dialog);
		}
		init();
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onCreate runs once, but onStart runs on every show, so repeating the setup here means
		// each show picks up the current night mode.
		if (StyleManager.getInstance().isNightMode()) {
			setContentView(R.layout.share_dialog_night);
		} else {
			setContentView(R.layout.share_dialog);
		}
		init();
		this.setCanceledOnTouchOutside(true);
	}

	public void setData(GroupData groupData) {
		shareEntry = EnityUtils.GroupDataToShareEntry(groupData);
	}
	
	public void setData(NewsDetail newsDetail) {
		shareEntry = EnityUtils.NewsDetailToShareEntry(newsDetail);
	}
	
	public void setCommentData(String id, String share_title, String share_desc,String shareUrl) {
		// Comment shares fill only the first four fields. They put "share_comment" in the
		// share_type_img slot and "" in every other field.
		setData(id, share_title, share_desc, shareUrl,"","","","share_comment","","");
	}
	
	public void setInistitutionData(String id, String share_title, String share_desc,String shareUrl ,String share_img_url) {
		// Institution shares also carry an image URL and are tagged "share_gov_institution" in the
		// share_type_img slot.
		setData(id, share_title, share_desc, shareUrl,share_img_url,"","","share_gov_institution","","");
	}

	public void setData(String id, String share_title, String share_desc,
			String shareUrl,String share_img_url, String share_music_url,
			String share_extenson_url,String share_type_img ,
			String share_type_media,String share_logo) {
		// Always builds a new entry, so any earlier GroupData or NewsDetail content is dropped.
		shareEntry = new ShareEntry();
		shareEntry.setId(id);
		shareEntry.setTitle(share_title);
		shareEntry.setDesc(share_desc);
		shareEntry.setShare_url(shareUrl);
		shareEntry.setMusic_url(share_music_url);
		shareEntry.setImg_url(share_img_url) ;
		shareEntry.setExtenson_url(share_extenson_url);
		shareEntry.setShare_type_img(share_type_img);
		shareEntry.setShare_type_media(share_type_media);
		shareEntry.setShare_logo(share_logo);
	}

	private void init() {
		bg_layout = (RelativeLayout) this.findViewById(R.id.bg_layout);
		share_bg = (RelativeLayout) this.findViewById(R.id.share_bg);
		mShareGv = (GridView) this.findViewById(R.id.shareGridView);
		mShareGv.setOnItemClickListener(this);
		mCancelBtn = (Button) this.findViewById(R.id.shareCancel);
		mCancelBtn.setOnClickListener(this);
		bg_layout.setOnClickListener(this);
		// Icons are found by reflection on the R.drawable class, as static int fields read with a
		// null receiver.
		Class drawable = R.drawable.class;
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		// icons are looked up by name: share_icon_<i> / share_icon_night_<i>
		String[] title = new String[] { "微信好友", "微信朋友圈", "QQ好友", "QQ空间",
				"新浪微博", "复制链接" };
		// The try surrounds the whole loop, so a missing icon field ends the loop at that index.
		// For example, if share_icon_3 is absent, the grid shows only the first three targets.
		try {
			for (int i = 0; i < title.length; i++) {
				Map<String, Object> item = new HashMap<String, Object>();
				if (StyleManager.getInstance().isNightMode()) {
					int iconNight = drawable.getDeclaredField(
							"share_icon_night_" + i).getInt(null);
					item.put("ItemImage", iconNight);
					item.put("ItemText", title[i]);
					data.add(item);
				} else {
					int icon = drawable.getDeclaredField("share_icon_" + i)
							.getInt(null);
					item.put("ItemImage", icon);
					item.put("ItemText", title[i]);
					data.add(item);
				}
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		ShareAdapter mShareAdapter = new ShareAdapter(context, data);

		mShareGv.setAdapter(mShareAdapter);
		// The dialog is made full width and content height, then anchored to the bottom of the
		// screen with the slide animation style.
		WindowManager.LayoutParams windowLp = this.getWindow().getAttributes();
		windowLp.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowLp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		this.onWindowAttributesChanged(windowLp);

		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_dialog_animation);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		ShareManager sm = new ShareManager(context);
		// The grid position is passed as is, so reordering the title array changes which index
		// doShare receives for each target. The entry passed is the one from the most recent
		// setData call.
		sm.doShare(pos, shareEntry,false);
		this.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The background and the cancel button both just dismiss, and any other view id is
		// ignored.
		case R.id.bg_layout:
			this.dismiss();
			break;
		case R.id.shareCancel:
			this.dismiss();
			break;
		default:
			break;
		}
	}
}
