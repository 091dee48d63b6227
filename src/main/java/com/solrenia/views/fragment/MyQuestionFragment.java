/*
 * Lists either the user's questions or the questions they follow, chosen by the "type" argument,
 * and refreshes when the list is pulled down. onCreateView reads the user and device ids, picks
 * pDir and key for that type, and sets the empty-view and footer text and images.
 * onActivityCreated binds a MyQuestionAdapter, fills it from MyAskManager's saved list, and then
 * starts a network load through a MyQuestionWebController2 built with this fragment. For the
 * follow type, entries whose isConcerned is "0" are removed before they are shown.
 */
package com.solrenia.views.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.pulltorefresh.library.PullToRefreshBase;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.base.App;
import com.solrenia.entry.Question;
import com.solrenia.manager.MyAskManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.views.R;
import com.solrenia.views.adapter.template.MyQuestionAdapter;
import com.solrenia.views.controller.MyQuestionWebController2;

import java.util.Iterator;
import java.util.List;

public class MyQuestionFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>{
	
	private PullToRefreshListView listview;
	private MyQuestionAdapter adapter;
	private RelativeLayout layout_footer;
	private String userId;
	private String udid;
	private List<Question> questions;
	public static final  String QUESTION_FRAGMENT="question_fragment";
	public static final  String ATTENTION_FRAGMENT="attention_fragment";
	/**
	 * onCreateView replaces this with the "type" argument, which may be null.
	 */
	private String type="";
	private LinearLayout empty_view;
	public boolean isNightMode;
	private MyQuestionWebController2 webController;
	private String pDir;
	private String key;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		userId = UserCenterManager.getPeopleId(App.getInstance());
		udid = DeviceParameter.getUUID();
		type = getArguments().getString("type");
		// Any type other than the two constants leaves pDir and key null.
		if(QUESTION_FRAGMENT.equals(type)){
			pDir="MyQuestion";
			key="ask_question";
		}else if(ATTENTION_FRAGMENT.equals(type)){
			pDir="MyAttention";
			key="ask_attention";
		}
		isNightMode = StyleManager.getInstance().isNightMode();
		View view = View.inflate(getActivity(), R.layout.my_question_fragment, null);
		layout_footer = (RelativeLayout) View.inflate(getActivity(),R.layout.myactivity_list_footer, null);
		empty_view = (LinearLayout) View.inflate(getActivity(), R.layout.myactivity_listview_empty, null);
		// The follow type changes the footer text, empty text and empty image. Any other type
		// changes only the empty image, setting a fixed image first and then the day or night
		// version through StyleManager.
		if(ATTENTION_FRAGMENT.equals(type)){
			((TextView)layout_footer.findViewById(R.id.myactivity_list_footer_text)).setText(getString(R.string.showall_attention));
			((TextView)empty_view.findViewById(R.id.tv_empty)).setText(getString(R.string.text_attention_none_notify));
			StyleManager.getInstance().setImageViewRescoure((ImageView) empty_view.findViewById(R.id.iv_empty), R.drawable.icon_attention_empty, R.drawable.icon_attention_empty_night);
		}else{
			((ImageView)empty_view.findViewById(R.id.iv_empty)).setImageResource(R.drawable.icon_attention_empty);
			StyleManager.getInstance().setImageViewRescoure((ImageView) empty_view.findViewById(R.id.iv_empty), R.drawable.icon_question_empty, R.drawable.icon_question_empty_night);
		}
		listview = (PullToRefreshListView) view.findViewById(R.id.my_question_listview);
		// Only a pull down from the top of the list starts a refresh, which onRefresh handles.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listview.setOnRefreshListener(this);
		
		StyleManager.getInstance().setBackgound(listview.getFooterLayout());
		if (isNightMode) {
			listview.getListView().setBackgroundColor(Color.parseColor("#3e4d60"));
		}else {
			listview.getListView().setBackgroundColor(Color.parseColor("#f6f6f6"));
		}
		
		listview.setEmptyView(empty_view);
		listview.getListView().addFooterView(layout_footer);
		return view;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (adapter == null) {
			adapter = new MyQuestionAdapter(getActivity(), type);
			listview.setAdapter(adapter);
		} else {
			listview.setAdapter(adapter);
		}
		//加载本地缓存功能
		getDataByfile();
		//刷新数据.
		getRefreshData();
		
	}
	
	@Override
	public void getData() {
		
	}
	@Override
	public void OnStyleChange() {
		
	}
	
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null)
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Redraws the rows each time the fragment resumes.
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * key and pDir stay null unless type matched one of the two constants.
	 */
	public String getKey() {
		return key;
	}
	public String getpDir() {
		return pDir;
	}
	public PullToRefreshListView getmListView() {
		return listview;
	}
	public MyQuestionAdapter getAdapter() {
		return adapter;
	}
	public String getUserId() {
		return userId;
	}
	public String getUdid() {
		return udid;
	}
	public void setUdid(String udid) {
		this.udid = udid;
	}
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void getDataByfile() {
		// If neither type matches, questions keeps its old value, which is null at first, and that
		// value is still passed to the adapter.
		if(QUESTION_FRAGMENT.equals(type)){
			questions = MyAskManager.getInstance().getQuestionList();
		}else if(ATTENTION_FRAGMENT.equals(type)){
			questions =  MyAskManager.getInstance().getAttentionList();
			//去除关注栏目中非关注的
			if(CheckUtils.isNoEmptyList(questions)){
				removeUnConcernedQuestion(questions);
			}
		}
		adapter.setQuestionList(questions);
		adapter.notifyDataSetChanged();
		
	}

	public void getRefreshData() {
		// The controller is created once and reused on every later refresh.
		if (webController == null) {
			webController = new MyQuestionWebController2(this);
		}
		webController.getData();
	}
	
	/**
     * 去关注列表的去除那些非关注的
     */
    public void removeUnConcernedQuestion(List<Question> questionList){
    	// Uses Iterator.remove so entries can be dropped during the loop. Null entries and any
    	// isConcerned other than "0" are kept, so values "1", "0", "1" leave two entries.
    	Iterator<Question> iterator = questionList.iterator();
    	while(iterator.hasNext()){
    		Question question = iterator.next();
    		if(question!=null && "0".equals(question.getIsConcerned())){
    			iterator.remove();
    		}
    	}
    }
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The last-updated label shows the raw epoch milliseconds, not a formatted time.
		String label = String.valueOf(System.currentTimeMillis());

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		if (listview.isHeaderShown()) {
			// refreshFlag stops a second request from starting while one is pending. Until it is
			// set to true again, a pull only updates the label.
			if(refreshFlag){
				refreshFlag = false;
				getRefreshData();
			}
			
		} else if (listview.isFooterShown()) {
			
		}
	}
	
}
