/*
 * Feeds a list screen with a header showing the user's avatar and love count, then recommended
 * help items, a section title and the user's own loved items. Row positions come from the sizes of
 * the two lists and their empty flags. The owning MyLoveActivity supplies the lists and count
 * through the setters and receives taps on the header button. It also exposes the select-all box,
 * delete button and counter that edit mode updates. Edit mode keeps chosen item ids in a shared
 * set that check boxes, selectAll and unselectAll write to, and that the activity reads through
 * getDeleteItems.
 */
package com.solrenia.views.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.http.NetTask3;
import com.solrenia.manager.SettingManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.template.BaseTypeHelp2Template;
import com.solrenia.views.listener.DetailsDispatcher;
import com.solrenia.views.ui.MyLoveActivity;
import com.solrenia.views.widget.HelpButton;
import com.solrenia.views.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyLoveAdapter extends BaseAdapter {
	/**
	 * Night mode and the image-on-Wi-Fi-only setting are read once in the constructor, so a change
	 * in either takes effect only in a new adapter.
	 */
	private boolean isNightMode;
	private boolean isOnlyWifi;
	/**
	 * Total shown in the header; it is set by the activity and raised by callBack after a like,
	 * apart from loveList's size.
	 */
	private int loveNum;
	private boolean isEditMode = false;
	private List<GroupData> recomList;
	private List<GroupData> loveList;
	private MyLoveActivity context;
	private LayoutInflater inflater;
	/**
	 * getItem and getItemViewType read these flags to pick each row's content, while getCount uses
	 * the list sizes instead. isRecomNull becomes false only when a non-empty list is passed in,
	 * and nothing here sets it back to true.
	 */
	private boolean isRecomNull = true;
	private boolean isLoveNull = true;

	/**
	 * Ids of love items ticked for deletion; being a set, an id ticked twice counts once.
	 */
	private HashSet<String> deleteItems = new HashSet<String>();

	public MyLoveAdapter(MyLoveActivity context) {
		this.context = context;
		this.loveList = new ArrayList<GroupData>();
		this.recomList = new ArrayList<GroupData>();
		this.isNightMode = StyleManager.getInstance().isNightMode();
		this.isOnlyWifi = SettingManager.getWifiDownloadImage(context);
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * set 我得爱心总数
	 * 
	 * @param loveNum
	 */
	public void setLoveNum(int loveNum) {
		this.loveNum = loveNum;
	}

	/**
	 * get 我得爱心总数
	 * 
	 * @return
	 */
	public int getLoveNum() {
		return loveNum;
	}

	/**
	 * set 帮助推荐数据列表
	 * 
	 * @param recomList
	 */
	public void setRecomList(List<GroupData> recomList) {
		// A null or empty list is ignored, leaving the earlier recommendations and flag as they
		// were.
		if(CheckUtils.isNoEmptyList(recomList)) {
			this.recomList = recomList;
			isRecomNull = false;
		}
	}

	/**
	 * get 帮助推荐数据列表
	 * 
	 * @return
	 */
	public List<GroupData> getRecomList() {
		return this.recomList;
	}

	/**
	 * get 我的帮助列表
	 * 
	 * @return
	 */
	public List<GroupData> getLoveList() {
		return this.loveList;
	}

	/**
	 * get 推荐列表与我的帮助列表合并后的数据列表
	 * 
	 * @return
	 */
	public List<GroupData> getDatas() {
		// A new list on each call, recommendations first, so adding to or removing from it leaves
		// the adapter's two lists as they are.
		List<GroupData> datas = new ArrayList<GroupData>();
		datas.addAll(recomList);
		datas.addAll(loveList);
		return datas;
	}

	/**
	 * set 我的帮助列表
	 * 
	 * @param list
	 */
	public void setLoveList(List<GroupData> list) {
		// A null list is ignored; an empty one replaces the current list and marks the love
		// section empty. No refresh is triggered here, so callers must notify the adapter
		// themselves.
		if (list != null) {
			loveList = list;
			if (CheckUtils.isEmptyList(loveList)) {
				isLoveNull = true;
			} else
				isLoveNull = false;
		}
	}

	/**
	 * 加载更多数据
	 * 
	 * @param moreList
	 */
	public void setMoreData(List<GroupData> moreList) {
		// Appends to the current love list rather than replacing it; null or empty pages are
		// ignored.
		if (CheckUtils.isNoEmptyList(moreList)) {
			loveList.addAll(moreList);
			notifyDataSetChanged();
			isLoveNull = false;
		}
	}

	/**
	 * get 编辑模式下删除项
	 * 
	 * @return
	 */
	public HashSet<String> getDeleteItems() {
		return deleteItems;
	}

	@Override
	public int getCount() {
		// Rows are the header, then one of three shapes. With love items and recommendations, it
		// is one recommendation, a title and every love item. With recommendations only, it is
		// every recommendation. With love items only, it is a title and the love items. For 5 love
		// and 3 recommended items the count is 1 + 5 + 2 = 8: header, recomList[0], title, then
		// love items at rows 3 to 7.
		int count = 1; // 头部
		int love = getLoveCount();
		int recom = getRecomCount();
		if (recom > 0) {
			count += (love > 0 ? (love + 2) : recom);
		} else {
			count += (love > 0 ? (love + 1) : 0);
		}
		return count;
	}

	private int getLoveCount() {
		return loveList.size();
	}

	private int getRecomCount() {
		return recomList.size();
	}

	@Override
	public Object getItem(int position) {
		// Row 0 is the header, whose item is the love count as an Integer; any row not matched
		// below falls back to that same count.
		if (position == 0) {
			return loveNum;
		}
		if (position == 1) {
			if (!isRecomNull)
				return recomList.get(position - 1);
			if (!isLoveNull)
				return "我的爱心";
		} else if (position == 2) {
			// At row 2, both sections present gives the title, love items alone give loveList[0],
			// and recommendations alone give recomList[1].
			if (!isLoveNull && !isRecomNull)
				return "我的爱心";
			else if (!isLoveNull && isRecomNull) {
				return loveList.get(position - 2);
			} else if (isLoveNull && !isRecomNull) {
				if (position - 1 < getRecomCount()) {
					return recomList.get(position - 1);
				}
			}
		} else if (position > 2) {
			// Past row 2 the love offset is 3 when a recommendation row and title come first and 2
			// when only the title does; row 4 with both sections gives loveList[1].
			if (!isLoveNull && isRecomNull) {
				if (position - 2 < getLoveCount()) // 爱心列表
					return loveList.get(position - 2);
			} else if (!isLoveNull && !isRecomNull) {
				if (position - 3 < getLoveCount()) // 爱心列表
					return loveList.get(position - 3);
			} else if (isLoveNull && !isRecomNull) {
				if (position - 1 < getRecomCount())
					return recomList.get(position - 1);
			}
		}
		return loveNum;
	}

	@Override
	public int getItemViewType(int position) {
		// Types are 0 header, 1 recommendation, 2 section title and 3 love item, matching
		// getViewTypeCount's 4, so the list hands a recycled view back only to rows of the same
		// type.
		int viewType = 0;
		if (position == 0) {
			viewType = 0;
		} else if (position == 1) {
			if (!isRecomNull)
				viewType = 1;
			else if (!isLoveNull)
				viewType = 2;
		} else if (position == 2) {
			if (!isLoveNull && !isRecomNull)
				viewType = 2;
			else if (!isLoveNull && isRecomNull) {
				viewType = 3;
			} else if (isLoveNull && !isRecomNull) {
				viewType = 1;
			}
		} else if (position > 2) {
			// Once love items exist every row after 2 is a love item, whatever the recommendation
			// flag says.
			if (!isLoveNull)
				viewType = 3;
			else if (!isRecomNull) {
				viewType = 1;
			}
		}
		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View view = null;
		switch (type) {
		case 0: // 头部标题
			// The header is inflated anew on every call; convertView is not reused for it.
			if (isNightMode)
				view = inflater.inflate(R.layout.template_layout_mylove_night, null);
			else
				view = inflater.inflate(R.layout.template_layout_mylove, null);

			LinearLayout countLayout = (LinearLayout) view.findViewById(R.id.ll_mylove_go);
			TextView praiseNum = (TextView) view.findViewById(R.id.mylove_tv_count);
			TextView noLove = (TextView) view.findViewById(R.id.mylove_nolove);
			// 显示头像
			RoundImageView avater = (RoundImageView) view.findViewById(R.id.mylove_icon);
			ImageUtils.loadBitmapOnlyWifi(UserCenterManager.getUserAvatar(context), avater, false, R.drawable.sliding_account_avatar);
			Button goMore = (Button) view.findViewById(R.id.mylove_btn_go);

			goMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					context.goMoreHelp();
				}
			});

			// The "no love" text replaces the count only when the count is zero and the love list
			// is empty; a zero count with loaded items still shows the count.
			if (loveNum == 0
					&&
					(!CheckUtils.isNoEmptyList(loveList))) {
				noLove.setVisibility(View.VISIBLE);
				countLayout.setVisibility(View.GONE);
			} else {
				noLove.setVisibility(View.GONE);
				countLayout.setVisibility(View.VISIBLE);
				praiseNum.setText(loveNum + ""); // 我得帮助总数
			}
			break;
		case 1: // 帮助推荐
			// The recommendation template takes a group, so the single item is wrapped in a
			// one-element NewsGroup; if the position is past the list, view stays null.
			NewsGroup group = new NewsGroup();
			List<GroupData> data = new ArrayList<GroupData>();
			if (position - 1 < getRecomCount()) {
				data.add(recomList.get(position - 1));
				group.setGroup_data(data);
				view = BaseTypeHelp2Template.getView(convertView, group, inflater, isOnlyWifi, context, null);
			}
			break;
		case 2:
			// 我的帮助
			if (isNightMode)
				view = inflater.inflate(R.layout.template_mylove_title_night, null);
			else
				view = inflater.inflate(R.layout.template_mylove_title, null);
			break;
		case 3:
			// 我得爱心列表
			int i;
			// Same offset as getItem: position 3 with recommendations, or 2 without, maps to
			// loveList[0].
			if (!isRecomNull) { // 推荐列表 不为空
				i = position - 3;
			} else {
				i = position - 2;
			}
			if (i < getLoveCount()) {
				// 每条数据加上点击事件
				final GroupData item = loveList.get(i);
				if (item != null) {
					// Tapping the row opens the item's details from its category, link, type and
					// short title, then plays a right-in, left-out slide.
					view = getLoveView(convertView, item);
					// 设置每个爱心的Item属性
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							DetailsDispatcher.doJump(context, item.getCategory_id(), item.getNews_link(), item.getType(), item.getShort_title(), null);
							context.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
						}
					});
				}
			}
			break;
		}
		return view;
	}

	protected void removeDeleteItem(String id) {
		deleteItems.remove(id);
	}

	protected void addDeteleItem(String id) {
		deleteItems.add(id);
	}

	class ViewHolder {
		HelpButton mylove_praise;
		TextView mylove_tv_item_title;
		ImageView iv_content;
		TextView mylove_tv_detail;
		TextView mylove_tv_count1; // 点赞数
		LinearLayout mylove_ll_item; // 我得帮助list item
		ImageView mylove_love;
		CheckBox cb_delete;
	}

	/**
	 * Reuses convertView only when its tag is a ViewHolder; any other recycled view is replaced by
	 * a newly inflated item layout, whose holder initView stores as the tag.
	 */
	private View getLoveView(View convertView, final GroupData item) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			if (isNightMode)
				view = inflater.inflate(R.layout.mylove_item_night, null);
			else
				view = inflater.inflate(R.layout.mylove_item, null);
			initView(holder, view);
		} else {
			view = convertView;
			Object obj = view.getTag();
			if (obj instanceof ViewHolder) {
				holder = (ViewHolder) obj;
			} else {
				holder = new ViewHolder();
				if (isNightMode)
					view = inflater.inflate(R.layout.mylove_item_night, null);
				else
					view = inflater.inflate(R.layout.mylove_item, null);
				initView(holder, view);
			}
		}
		// 填充数据
		holder.mylove_tv_item_title.setText(item.getShort_title());
		// With no images the loader is still called, with the same default drawable as its
		// fallback.
		if (CheckUtils.isNoEmptyList(item.getImage()))
			ImageUtils.loadBitmapOnlyWifi(item.getImage().get(0), holder.iv_content, isOnlyWifi, R.drawable.pic_default_list_common);
		else
			ImageUtils.loadBitmapOnlyWifi("", holder.iv_content, isOnlyWifi, R.drawable.pic_default_list_common);

		// The detail line shows the help state; below, status 2 or 3 replaces the like count with
		// a fixed label and any other status shows the count.
		holder.mylove_tv_detail.setText(item.getHelp_state());
		//帮助状态，1帮助中， 2 募集成功 3 募集反馈
		if (2 == item.getStatus_help())
			holder.mylove_tv_count1.setText("募集成功");
		else if (3 == item.getStatus_help())
			holder.mylove_tv_count1.setText("募集反馈");
		else
			holder.mylove_tv_count1.setText(item.getLikes_count() + "");

		// If the button throws on the item's status, the row is drawn as status 1.
		try {
			holder.mylove_praise.setStatus(item.getStatus_help(), holder.mylove_love);
		} catch (Exception e) {
			holder.mylove_praise.setStatus(1, holder.mylove_love);
		}
		// 设置点赞
		if (2 == item.getStatus_help() || 3 == item.getStatus_help())
			holder.mylove_praise.setOnClickListener(null);
		else {
			// Likes are possible only for statuses other than 2 and 3; for those two the listener
			// is removed so a recycled row keeps no old handler. The holder is copied to a final
			// local so the listener can reach it.
			final ViewHolder holder1 = holder;
			holder.mylove_praise.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Disabling before the delayed re-enable drops further taps until the Handler
					// runs.
					v.setEnabled(false);
					// 三秒后回复可点击状态
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							holder1.mylove_praise.setEnabled(true);
						}
					}, 3000);
					// With no network nothing is counted or sent, but the click statistic below is
					// still recorded.
					if (CommonUtils.isNetworkConnected()) { // 网络可用
						try {
							// The like count is stored as a string: "7" becomes 8 on screen and in
							// the item. A non-numeric count skips this local update, yet the
							// request and callBack still run.
							int likeCount = Integer.parseInt(item.getLikes_count());
							holder1.mylove_tv_count1.setText(++likeCount + "");
							item.setLikes_count(likeCount + "");
						} catch (Exception e) {

						}
						(new NetTask3(null, 31)).execute(item.getId(), item.getType()); // 请求服务器，我要帮助点赞+1
						// Raises the header's love total by one and refreshes the list.
						callBack(1);
					}
					StatisticUtils.setClickDb("MY_HELP_MYHELP_BTN");
				}
			});
		}

		if (isEditMode) {
			holder.cb_delete.setVisibility(View.VISIBLE);
		} else {
			holder.cb_delete.setVisibility(View.GONE);
		}

		final String id = item.getId();
		// The listener is cleared before setChecked so restoring the tick from deleteItems on a
		// recycled row does not fire the previous item's handler and change the set.
		holder.cb_delete.setOnCheckedChangeListener(null);
		if (deleteItems.contains(id)) {
			holder.cb_delete.setChecked(true);
		} else {
			holder.cb_delete.setChecked(false);
		}

		// Love count captured at bind time, shadowing the field; when the set reaches this size
		// the activity's select-all box is ticked, e.g. 4 ticks out of 4 items. Any untick clears
		// select-all.
		final int loveNum = getLoveCount();
		holder.cb_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					addDeteleItem(id);
					if (deleteItems.size() == loveNum) {
						context.getCb_selectall().setChecked(true);
					}
				} else {
					removeDeleteItem(id);
					context.getCb_selectall().setChecked(false);
				}
				// The delete button is enabled only while at least one id is chosen, and the
				// counter shows the set size as "(n)".
				if (deleteItems.size() == 0) {
					context.getRl_delete().setEnabled(false);
				} else {
					context.getRl_delete().setEnabled(true);
				}
				context.getTv_delete_number().setText("(" + deleteItems.size() + ")");
			}
		});

		return view;
	}

	/**
	 * Looks each row widget up once and stores the holder as the view's tag, which getLoveView
	 * checks on reuse.
	 */
	private void initView(ViewHolder holder, View view) {
		holder.cb_delete = (CheckBox) view.findViewById(R.id.cb_delete);
		holder.mylove_tv_count1 = (TextView) view.findViewById(R.id.mylove_tv_count1);
		holder.mylove_tv_detail = (TextView) view.findViewById(R.id.mylove_tv_detail);
		holder.mylove_tv_item_title = (TextView) view.findViewById(R.id.mylove_tv_item_title);
		holder.iv_content = (ImageView) view.findViewById(R.id.iv_content);
		holder.mylove_praise = (HelpButton) view.findViewById(R.id.mylove_praise);
		holder.mylove_love = (ImageView) view.findViewById(R.id.iv_help_love);
		view.setTag(holder);
	}

	/**
	 * Entering and leaving edit mode both clear the selection, so no ticks carry over between
	 * sessions.
	 */
	public void inEditMode() {
		deleteItems.clear();
		this.isEditMode = true;
		notifyDataSetChanged();
	}

	public void inNormalMode() {
		deleteItems.clear();
		this.isEditMode = false;
		notifyDataSetChanged();
	}

	/**
	 * 全选
	 */
	public void selectAll() {
		// Adds every love id; ids already present are ignored by the set, so the counter shows the
		// distinct count.
		for (GroupData item : loveList) {
			deleteItems.add(item.getId());
		}
		notifyDataSetChanged();
		context.getTv_delete_number().setText("(" + deleteItems.size() + ")");
	}

	/**
	 * 全不选
	 */
	public void unselectAll() {
		// Clears the ids and counter text but leaves the activity's select-all box and delete
		// button as they were.
		deleteItems.clear();
		notifyDataSetChanged();
		context.getTv_delete_number().setText("(" + deleteItems.size() + ")");
	}

	/**
	 * Adds i to the love total shown in the header and redraws; i is not range-checked.
	 */
	public void callBack(int i) {
		loveNum += i;
		notifyDataSetChanged();
	}

}
