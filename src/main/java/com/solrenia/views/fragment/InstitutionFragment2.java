/*
 * Shows a two-pane directory: a left list of parent categories and a right pull-to-refresh list of
 * institutions under the selected category, each read first from a serialized cache file and then
 * refreshed over the network. The mtag argument chooses between two category sets, and the same
 * value selects the cache files and the request tags. Requests go out through NetTask3 and come
 * back through bindData, which dispatches on the tag: parent list, child list, next page or
 * subscription. The shared fields cPosition and currentid hold the selected category, and replies
 * for any other category are dropped.
 */
package com.solrenia.views.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenia.base.App;
import com.solrenia.entry.Institution2;
import com.solrenia.entry.InstitutionChild;
import com.solrenia.entry.InstitutionParent;
import com.solrenia.entry.InstitutionSystem;
import com.solrenia.entry.Subscription;
import com.solrenia.http.IBindData3;
import com.solrenia.http.NetTask3;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.SubscribeManager;
import com.solrenia.pulltorefresh.library_no_automatic_loading.PullToRefreshBase;
import com.solrenia.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.views.R;
import com.solrenia.views.ui.LocalDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IBindData3 so that every NetTask3 started here reports back through bindData with the
 * tag it was created with.
 */
@SuppressLint("ValidFragment")
public class InstitutionFragment2 extends Fragment implements IBindData3 {
	private ListView listview;
	/**
	 * Parent categories shown in the left list; null until a cache file or a response supplies
	 * them.
	 */
	private List<InstitutionSystem> institutionSystems;// 解析父级数据
	private InstitutionParent institutionParent;
	private com.solrenia.views.fragment.InstitutionFragment2.InstitutionSystemAdapter adapter;
	private com.solrenia.views.fragment.InstitutionFragment2.InstitutionAdapter institutionAdapter;
	/**
	 * Institutions of the selected category; the right adapter holds this same list object, so
	 * clearing or appending to it changes the rows directly, while assigning a new list needs
	 * refreshDataLv2.
	 */
	private ArrayList<Institution2> institution2s;
	private InstitutionChild institutionChild;// 解析数据
	/**
	 * Assigned only in the InstitutionAdapter constructor but also used by
	 * InstitutionSystemAdapter, so the institution adapter must exist before either list draws a
	 * row, as initView ensures.
	 */
	private LayoutInflater inflater;
	private PullToRefreshListView pullToRefreshListView;
	private String noNet = "无网络连接";
	protected View progress_layout;
	protected TextView progress_msg;
	private ProgressBar progress_loading;
	private View vline;
	private ImageView shadow;
	/**
	 * Index of the selected parent category; drives the row highlight and which category
	 * initDatalv2 loads.
	 */
	private int cPosition = 0;
	/**
	 * Parent id whose institutions are on screen; replies carrying another id are dropped in
	 * bindData.
	 */
	private String currentid = "";//当前所展示数据id
	/**
	 * True for mtag 13; any other value, including 14, leaves it false.
	 */
	public boolean tagBoolean = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.institution_fragment2, null);
		// getArguments() must return a bundle, so the fragment has to be created with arguments
		// holding mtag.
		mtag = getArguments().getInt("mtag");
		if (mtag == 13) {
			tagBoolean = true;
		} else if (mtag == 14) {
			tagBoolean = false;
		}
		// initView must run before setData, since setData fills the adapters and shows the
		// progress layout that initView looks up.
		initView(view);
		setData();
		return view;
	}
	/**
	 * Requests the parent category list; the reply arrives in bindData under tag 13 or 14.
	 */
	private void excuteNetTask() {
		if (tagBoolean) {
			new NetTask3(this, 13).execute("");
		} else {
			new NetTask3(this, 14).execute("");
		}
	}
	
	/**
	 * Refreshes the institution list when the fragment becomes visible in a pager; the adapter
	 * check skips calls made before onCreateView, and the activity check skips calls while
	 * detached.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && institutionAdapter != null && getActivity() != null) {
			refreshDataLv2();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	

	private boolean isNightMode = false;
	
	@Override
	public void onResume() {
		super.onResume();
		// Caches the mode in a field so both adapters' getView can read it per row; the notify
		// calls below redraw the rows in the new colours.
		isNightMode = StyleManager.getInstance().isNightMode();
		refreshDataLv2();
		setbackground();
		if (adapter != null){
			adapter.notifyDataSetChanged();
		}
		setMyStyle();
	}
	
	/**
	 * With an empty or missing institution list, night mode shows a placeholder image; otherwise
	 * the pane gets a plain background colour.
	 */
	public void setbackground() {
		if (pullToRefreshListView != null) {
			if (StyleManager.getInstance().isNightMode()) {
				if (institution2s == null || institution2s.size() == 0) {
					pullToRefreshListView.setBackgroundResource(R.drawable.pic_default_new_night);
				} else {
					pullToRefreshListView.setBackgroundColor(App.getInstance().getResources().getColor(R.color.night_item_bg_color));
				}
			} else {
				if (institution2s == null || institution2s.size() == 0) {
					pullToRefreshListView.setBackgroundResource(R.drawable.pic_default_new);
					pullToRefreshListView.setBackgroundColor(Color.WHITE);
				} else {
					pullToRefreshListView.setBackgroundColor(Color.WHITE);
				}
			}
		}
	}
	
	private void initView(View view) {
		vline = view.findViewById(R.id.v_line);
		progress_layout = view.findViewById(R.id.progress_layout);
		progress_msg = (TextView) view.findViewById(R.id.progress_msg);
		progress_loading = (ProgressBar) view.findViewById(R.id.progress_loading);
		listview = (ListView) view.findViewById(R.id.lv1);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv2);
		shadow = (ImageView) view.findViewById(R.id.shadow);

		// Only pulling from the end is enabled, so the refresh listener below works as load-more.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//上拉加载更多
		adapter = new InstitutionSystemAdapter(getActivity());
		institutionAdapter = new InstitutionAdapter(getActivity());
		pullToRefreshListView.setAdapter(institutionAdapter);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stores the tapped index before notifying so the highlight moves to it, then
				// loads the tapped category's institutions.
				cPosition = position;
				adapter.notifyDataSetChanged();
				InstitutionSystem system = (InstitutionSystem) listview.getItemAtPosition(position);
				String parentid = system.getId();
				currentid = parentid;
				setData2(parentid);
			}
		});
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Institution2 institution2 = (Institution2) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), LocalDetailActivity.class);
				intent.putExtra("institution_id", institution2.getId());
				intent.putExtra("institution_name", institution2.getName());
				// The detail screen receives a route built from the id; for id 42 it is
				// #/local/0/42.
				String url = "#/local/0/" + institution2.getId();
				intent.putExtra("institution_url", url);// url地址
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.common_in_from_right,
						R.anim.common_out_to_left);
			}});
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			// listview上拉加载更多
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Only the footer pull is handled; the page request sends the last shown item's id
				// as maxid with count 15, and its reply comes back under tag 18.
				if (pullToRefreshListView.isFooterShown()) {
					if (institution2s != null && institution2s.size() > 0) {
						String endid = institution2s.get(institution2s.size()-1).getId();
						Map<String, String> paramsmap = new HashMap<String, String>();
						String moreurl;
						if (tagBoolean){
							moreurl = "http://api.example:80/government/gettaglist";
						} else {
							moreurl = "http://api.example:80/government/gettaglist";
						}
						paramsmap.put("parentid", currentid);
						paramsmap.put("count", "15");
						paramsmap.put("maxid", endid);
						new NetTask3(InstitutionFragment2.this, 18)
								.execute(moreurl, paramsmap);
					} else {
						// With nothing loaded there is no maxid to page from; the refresh is ended
						// so the footer spinner stops, and the toast appears only if the network
						// is actually down.
						toastNoNet();
						pullToRefreshListView.onRefreshComplete();
					}

				}
			}
		});
	}

	private String pathParent = "";
	/**
	 * Shows the cached parent list and the category at cPosition at once, then asks the network
	 * for a fresh parent list.
	 */
	private void setData() {
		if(tagBoolean){
			pathParent = FileUtils.getInstitutionParentFilePath(13);
		} else {
			pathParent = FileUtils.getInstitutionParentFilePath(14);
		}
		// When this yields null, the left list stays empty until the network reply arrives.
		institutionParent = (InstitutionParent) FileUtils.unserializeObject(pathParent);
		if (institutionParent != null){
			institutionSystems = institutionParent.getData();
		}
		refreshDataLv1();
		initDatalv2();
		// 调用excuteNetTask方法请求网络访问后台数据
		excuteNetTask();
	}
	private void refreshDataLv1() {
		if (adapter != null) {
			adapter.setList(institutionSystems);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Loads one category: clears the shown rows, shows the cached copy for that id if any, then
	 * requests fresh data along with the cached response timestamp (empty without a cache); the
	 * reply comes back under tag 16 or 17 together with the requested id.
	 */
	private void setData2(String id) {
		showProgress();
		// Clearing mutates the list the adapter already holds, so rows of the previous category
		// vanish even when no cache exists for the new one.
		if (institution2s != null){
			institution2s.clear();
		}
		String pathChild;
		if(tagBoolean){
			pathChild = FileUtils.getInstitutionChildFilePath(13, id);
		} else {
			pathChild = FileUtils.getInstitutionChildFilePath(14, id);
		}
		institutionChild = (InstitutionChild) FileUtils.unserializeObject(pathChild);
		String timestampChild = "";
		if (institutionChild != null){
			timestampChild = institutionChild.getResult().getResponseTimestamp();
			institution2s = (ArrayList<Institution2>) institutionChild.getData();
		}
		refreshDataLv2();
		
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("parentid", id);
		paramsMap.put("count", "15");
		paramsMap.put("timestamp", timestampChild);

		if (tagBoolean){
			new NetTask3(this, 16).execute(paramsMap,
					pathChild);
		} else {
			new NetTask3(this, 17)
				.execute(paramsMap,
					pathChild);
		}
	}
	
	private void refreshDataLv2() {
		if (institutionAdapter != null) {
			institutionAdapter.setList(institution2s);
			institutionAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Selects the category at cPosition, so the user's choice survives a parent-list refresh; with
	 * no categories it does nothing.
	 */
	private void initDatalv2(){
		if (institutionSystems != null && institutionSystems.size() !=0){
			InstitutionSystem system = institutionSystems.get(cPosition);
			String id = system.getId();
			currentid = id;
			setData2(id);
		}
		
	}
	
	/**
	 * Row views of the category list, kept in the row's tag so recycled rows skip findViewById.
	 */
	static class Viewholder {
		private TextView tv;
		private View ins_bg;
	}
	
	/**
	 * Left-list adapter; the row at cPosition gets the ins_bg highlight and brighter text, every
	 * other row a transparent background.
	 */
	class InstitutionSystemAdapter extends BaseAdapter {
		private Context context;
		private List<InstitutionSystem> list;

		public InstitutionSystemAdapter(Context context) {
			this.context = context;
		}

		public List<InstitutionSystem> getList() {
			return list;
		}

		public void setList(List<InstitutionSystem> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for a null or empty list instead of indexing into it.
			return list == null || list != null && list.size() <= 0 ? null
					: list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void initViewHolder(Viewholder holder, View convertView) {
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			holder.ins_bg = convertView.findViewById(R.id.ins_bg);
			convertView.setTag(holder);
		}

		@SuppressLint("NewApi")
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Viewholder holder;
			if (convertView == null) {
				holder = new Viewholder();
				convertView = inflater.inflate(R.layout.more_institution_item1, null);
				initViewHolder(holder, convertView);
			} else {
				Object obj = convertView.getTag();
				// A recycled view whose tag is not a Viewholder is replaced by a fresh inflation.
				if (obj instanceof Viewholder) {
					holder = (Viewholder) obj;
				} else {
					holder = new Viewholder();
					convertView = inflater.inflate(R.layout.more_institution_item1, null);
					initViewHolder(holder, convertView);
				}
			}
			final InstitutionSystem system = list.get(position);
			if (cPosition == position){
				if (isNightMode){
					holder.tv.setTextColor(getResources().getColor(R.color.night_main_title_color));//夜间
				} else {
					holder.tv.setTextColor(context.getResources().getColor(R.color.white));
				}
				holder.ins_bg.setBackgroundResource(R.drawable.ins_bg);
			} else {
				if (isNightMode){
					holder.tv.setTextColor(context.getResources().getColor(R.color.night_dialog_text));
				} else {
					holder.tv.setTextColor(context.getResources().getColor(R.color.my_item_text_color2));
				}
				holder.ins_bg.setBackgroundResource(R.drawable.trans);
			}
			
			holder.tv.setText(system.getTitle());
			return convertView;
		}

	}
	
	static class Viewholder2 {
		private TextView  tv_name,
						  tv_likes;
		private View photo_frame;
		private ImageView img_photo,
						  img_read;
	}
	
	/**
	 * Right-list adapter; each row shows logo, name, follower count and a subscribe icon whose
	 * state is read from SubscribeManager on every draw.
	 */
	class InstitutionAdapter extends BaseAdapter{

		private Context context;
		private ArrayList<Institution2> list;
		
		public InstitutionAdapter(Context context){
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		
		public List<Institution2> getList() {
			return list;
		}

		public void setList(ArrayList<Institution2> list2) {
			this.list = list2;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list == null || list != null && list.size() <= 0 ? null
					: list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void initViewholder(Viewholder2 holder, View convertView) {
			holder.img_photo = (ImageView) convertView
					.findViewById(R.id.img_photo);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_likes = (TextView) convertView
					.findViewById(R.id.tv_likes);
			holder.img_read = (ImageView) convertView
					.findViewById(R.id.img_read);
			holder.photo_frame = convertView.findViewById(R.id.lay_photo);
			convertView.setTag(holder);
		}

		@SuppressLint("NewApi")
		public View getView(final int position, View convertView, ViewGroup parent) {
			Viewholder2 holder;
			if (convertView == null) {
				holder = new Viewholder2();
				convertView = inflater.inflate(R.layout.institution_item, null);
				initViewholder(holder, convertView);
			} else {
				Object obj = convertView.getTag();
				if (obj instanceof Viewholder) {
					holder = (Viewholder2) obj;
				} else {
					holder = new Viewholder2();
					convertView = inflater.inflate(R.layout.institution_item, null);
					initViewholder(holder, convertView);
				}
			}
			if (isNightMode) {
				holder.img_photo.setBackgroundResource(R.drawable.photo_frame_night);
				holder.img_read.setImageResource(R.drawable.subscribe_night);
				holder.tv_likes.setTextColor(getResources().getColor(R.color.night_gov_sub));
				holder.tv_name.setTextColor(getResources().getColor(R.color.night_main_title_color));
			} else {
				holder.img_photo.setBackgroundResource(R.drawable.photo_frame);
				holder.img_read.setImageResource(R.drawable.subscribe);
				holder.tv_likes.setTextColor(getResources().getColor(R.color.ask_text_gray));
				holder.tv_name.setTextColor(getResources().getColor(R.color.shallow_gray));
			}
			StyleManager.getInstance().setTitleBackground(convertView);
			final Institution2 institution2 = list.get(position);
			// Loads the logo through ImageUtils.loadBitmapOnlyWifi with icon_gov_default as the
			// fallback image.
			ImageUtils.loadBitmapOnlyWifi(institution2.getLogo(), holder.img_photo, false, R.drawable.icon_gov_default);
			if (institution2 != null) {
				holder.tv_name.setText("" + institution2.getName());
				// A missing or empty likes value is shown as a count of 0.
				if (CheckUtils.isEmptyStr(institution2.getLikes())) {
					holder.tv_likes.setText("关注量：" + 0);
				} else {
					holder.tv_likes.setText("关注量：" + institution2.getLikes());
				}
				final String id = institution2.getId();
				// The icon reflects SubscribeManager's record at draw time; after a subscription
				// reply, refreshSubscribe redraws the rows so the icon follows.
				final boolean isSubscribed = SubscribeManager.getInstance().query(id);
				if (isSubscribed) {
					if (isNightMode){
						holder.img_read.setImageResource(R.drawable.hadsubscribe_night);//夜间
					} else {
						holder.img_read.setImageResource(R.drawable.hadsubscribe);
					}
				} else {
					if (isNightMode){
						holder.img_read.setImageResource(R.drawable.subscribe_night);
					} else {
						holder.img_read.setImageResource(R.drawable.subscribe);
					}
				}
				holder.img_read.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only an unsubscribed row sends a request: it builds a Subscription with
						// is_del "0" and the reply arrives under tag 9; taps on a subscribed row
						// send nothing.
						mIsSubscribed = !isSubscribed;
						if (mIsSubscribed) {
							Subscription temp = new Subscription(institution2);
							temp.setIs_del("0");
							showProgress();
							new NetTask3(InstitutionFragment2.this, 9).execute(temp);
						} 
					}
				});
			}
			return convertView;
		}
	}
	
	private boolean mIsSubscribed;

	//更新图标改变操作
	private void refreshSubscribe() {
		if (institutionAdapter != null) {
			institutionAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Shows the loading overlay; the message line is visible only for non-empty text, so
	 * showProgress() shows the spinner alone.
	 */
	public void showProgress(String msg) {
		if (CheckUtils.isNoEmptyStr(msg)) {
			progress_msg.setVisibility(View.VISIBLE);
			progress_msg.setText(msg);
		} else {
			progress_msg.setVisibility(View.GONE);
		}
		progress_layout.setVisibility(View.VISIBLE);
	}

	public void showProgress() {
		showProgress("");
	}

	public void hideProgress() {
		progress_layout.setVisibility(View.GONE);
	}

	public void toastNoNet() {
		// Toasts only when the app instance exists and the device reports no connection; otherwise
		// a failed request shows nothing.
		if (App.getInstance()!=null && !CommonUtils.isNetworkConnected()) {
			Toast.makeText(App.getInstance(), noNet, Toast.LENGTH_SHORT).show();
		}
	}
	
	private int mtag;

	/**
	 * Receives every NetTask3 result; the overlay is hidden first whatever the tag, and a null
	 * object has no effect beyond that and the tag 9 redraw.
	 */
	@Override
	public void bindData(int tag, Object object) {
		hideProgress();
		if (tag == 9){
			refreshSubscribe();
		} 
		if(object != null) {
			//政务父级机构
			if (tag == 13 ||
					tag == 14) {
				// Parent list: the cache file is rewritten and the left list reloaded only when
				// the response timestamp differs from the cached one.
				InstitutionParent webinstitutionParent = (InstitutionParent) object;
				String webTimestamp = webinstitutionParent.getResult().getResponseTimestamp();
				String timestampParent = "";
				if (institutionParent != null){
					timestampParent = institutionParent.getResult().getResponseTimestamp();
				}
				//响应时间不相等，数据才刷新
				if (!webTimestamp.equals(timestampParent)) {
					institutionSystems = webinstitutionParent.getData();
					FileUtils.serializeObject(pathParent, webinstitutionParent);
					refreshDataLv1();
				}
				// Runs whether or not the list changed, reloading institutions for the category at
				// cPosition.
				initDatalv2();
			} else if(tag == 16 ||
					tag == 17){
				// Child reply: element 0 is the requested parent id, element 1 the parsed response
				// or null.
				List<Object> all = (List<Object>) object;
				String id = (String) all.get(0);
				InstitutionChild webinstitutionChild = (InstitutionChild) all.get(1);
				// A reply for a category the user has since left is ignored, so a slow response
				// cannot overwrite the current rows.
				if (currentid.equals(id)){
					if (webinstitutionChild != null) {
						String cachetimestamp = "";
						if (institutionChild != null){
							cachetimestamp = institutionChild.getResult().getResponseTimestamp();
						}
						String webtimestamp = webinstitutionChild.getResult().getResponseTimestamp();
						// Rows are replaced only when the timestamp differs from the cached copy
						// and the response has data; with equal timestamps the cached rows shown
						// by setData2 stay.
						if(!webtimestamp.equals(cachetimestamp) && webinstitutionChild.getData() != null){
							institution2s = (ArrayList<Institution2>) webinstitutionChild.getData();
							refreshDataLv2();
						}
					}
				}
				if (webinstitutionChild == null) {
					toastNoNet();
				}
				// Reapplied because the list may have gone from empty to filled or the reverse.
				setbackground();
			} else if (tag == 18){
				// Next page: element 0 is the parent id, element 1 the response; an empty page
				// shows a reached-the-end toast, otherwise its rows are appended to the current
				// list.
				List<Object> moreList = (List<Object>) object;
				String id = ""+moreList.get(0);
				InstitutionChild child = (InstitutionChild) moreList.get(1);
				if (id.equals(currentid)){
					if(child != null){
						List<Institution2> morelist = child.getData();
						if (morelist == null || morelist.size() == 0) {
							if (App.getInstance()!=null) {
								Toast.makeText(App.getInstance(), "到底了", Toast.LENGTH_SHORT).show();
							}
						} else {
							institution2s.addAll(morelist);
							refreshDataLv2();
						}
					}
				}
				if (child == null) {
					toastNoNet();
				}
				// Always ends the pull, so the footer spinner stops even when the page was dropped
				// or failed.
				pullToRefreshListView.onRefreshComplete();
			}
		}
	}

	private void setMyStyle() {
	}
}
