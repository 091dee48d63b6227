/*
 * An Android screen for the first step of asking a question, where the user writes a title and
 * body, may attach one photo, and picks a leader to address, either found from the device location
 * or by drilling down province, then city, then leader in a collapsible panel. Lookups go through
 * FetchAreaOrLeaderPresenter and come back asynchronously through the onFetch callbacks, which
 * fill the three adapters. The chosen leader is written into the shared askEditForm, which the
 * submit button completes and hands to EditAskPresenter. The flag isGetCitysByClickProvince and
 * tempLeader link the location result to later city browsing.
 */
package com.solrenia.views.ui.ask;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrenia.entry.AskAreaOrLeader;
import com.solrenia.entry.AskEditForm;
import com.solrenia.entry.Photo;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.AnimUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.ToastUtils;
import com.solrenia.utils.UploadPhotoHelper;
import com.solrenia.views.R;
import com.solrenia.views.adapter.Ask2CitysAdapter;
import com.solrenia.views.adapter.Ask2LeaderAdapter;
import com.solrenia.views.ui.ReleaseRulesForQuestionActivity;
import com.solrenia.views.widget.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class AskEditStep1Activity extends BaseAskActivity implements
		FetchAreaImpl, FetchLeaderIImpl {

	private RelativeLayout layout1, layout_expand, layout_leaders, layout_city_label, layout_province_label;
	private ImageView iv_back, iv_help, iv_arrow, iv_city_arrow, iv_province_arrow;
	private TextView tv_agree, tv_say, tv_char_number, tv_clean, tv1, tv_submit,
			tv_city, tv_province, tv_leader, tv_relocate;
	private GridView gv_province, gv_city;
	private ListView lv_leader;
	private FrameLayout layout3;
	private ScrollView scrollView;
	private EditText ed_title, ed_content;
	private Button btn_leader_ok;
	private RelativeLayout layout2;
	private UploadPhotoHelper uploadPhotoHelper;
	/**
	 * Static, so the draft body outlives this activity instance within the process; init puts it
	 * back into ed_content and the content watcher keeps it current.
	 */
	public static String backupContent = "";

	/**
	 * A result for request code 0 closes this screen whatever its resultCode; every other request
	 * code belongs to the photo picker and is passed to uploadPhotoHelper.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			finish();
			return;
		}
		uploadPhotoHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_ask_edit_step1);
		// Order matters: uploadPhotoHelper must exist before bindViews, which hands it the grid,
		// and init must create the adapters before setListener registers selection listeners on
		// them, or those calls throw NullPointerException.
		editAskPresenter = new EditAskPresenter();
		fetchAreaOrLeaderPresenter = new FetchAreaOrLeaderPresenter(this, this);
		uploadPhotoHelper = new UploadPhotoHelper(this);
		bindViews();
		init();
		setListener();
		//默认按定位加载一次领导人
		fetchAreaOrLeaderPresenter.fetchLeaderByLocate();
		fetchAreaOrLeaderPresenter.fetchAllProvinces();
	}

	/**
	 * Leaves the title empty but restores the saved body; the two area adapters differ only by the
	 * mode argument 1 (provinces) or 2 (cities).
	 */
	private void init() {
		ed_title.setText("");
		ed_content.setText("" + backupContent);
		provinceAdapter = new Ask2CitysAdapter(this, 1);
		gv_province.setAdapter(provinceAdapter);
		cityAdapter = new Ask2CitysAdapter(this, 2);
		gv_city.setAdapter(cityAdapter);
		leaderAdapter = new Ask2LeaderAdapter(this);
		lv_leader.setAdapter(leaderAdapter);
		StyleManager.getInstance().setListViewDivider(lv_leader,
				R.drawable.virtual_line, R.drawable.virtual_line_night);
		StyleManager.getInstance().setViewBackground(layout2,
				R.drawable.ask2_frame, R.drawable.ask2_frame_night);
		StyleManager.getInstance().setViewBackground(ed_content, R.drawable.btn_ask_field_bg, R.drawable.btn_ask_field_bg_night);
		StyleManager.getInstance().setViewBackground(ed_title, R.drawable.btn_ask_field_bg, R.drawable.btn_ask_field_bg_night);
		StyleManager.getInstance().setViewBackground(layout2, R.drawable.btn_ask_field_bg, R.drawable.btn_ask_field_bg_night);
	}

	private void bindViews() {
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_help = (ImageView) findViewById(R.id.iv_help);
		tv_agree = (TextView) findViewById(R.id.tv_agree);
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv_relocate = (TextView) findViewById(R.id.tv_relocate);
		tv_leader = (TextView) findViewById(R.id.tv_leader);
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);
		layout3 = (FrameLayout) findViewById(R.id.layout3);
		tv_say = (TextView) findViewById(R.id.tv_say);
		ed_title = (EditText) findViewById(R.id.ed_title);
		ed_content = (EditText) findViewById(R.id.ed_content);
		tv_char_number = (TextView) findViewById(R.id.tv_char_number);
		tv_clean = (TextView) findViewById(R.id.tv_clean);
		layout_expand = (RelativeLayout) findViewById(R.id.layout_expand);
		iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
		layout_province_label = (RelativeLayout) findViewById(R.id.layout_province_label);
		tv_province = (TextView) findViewById(R.id.tv_province);
		gv_province = (GridView) findViewById(R.id.gv_province);
		iv_province_arrow = (ImageView) findViewById(R.id.iv_province_arrow);
		layout_leaders = (RelativeLayout) findViewById(R.id.layout_leaders);
		tv_city = (TextView) findViewById(R.id.tv_city);
		gv_city = (GridView) findViewById(R.id.gv_city);
		layout_city_label = (RelativeLayout) findViewById(R.id.layout_city_label);
		iv_city_arrow = (ImageView) findViewById(R.id.iv_city_arrow);
		lv_leader = (ListView) findViewById(R.id.lv_leader);
		btn_leader_ok = (Button) findViewById(R.id.btn_leader_ok);
		scrollView = (ScrollView)findViewById(R.id.scrollView);

		// The photo grid is owned by uploadPhotoHelper, which shows and tracks the picked images;
		// submit later reads them back from the helper.
		ExpandableHeightGridView gridView = (ExpandableHeightGridView)findViewById(R.id.gridView);
		uploadPhotoHelper.setGridView(gridView);
		uploadPhotoHelper.setMaxImgCount(1);//最多传1张图片
	}

	private void setListener() {
		ed_title.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		ed_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// The counter only reports length against 1000 and does not cut input, e.g. 25
			// characters shows "25/1000". Clearing via tv_clean also runs this, so the static
			// backup is emptied too.
			@Override
			public void afterTextChanged(Editable s) {
				backupContent = "" + ed_content.getText();
				tv_char_number.setText(s.length() + "/" + 1000);
			}
		});

		tv_clean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_content.setText("");
			}
		});

		layout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard before toggling the panel so the expanded pickers are not
				// covered.
				CommonUtils.hideKeyBoard2(layout2);
				showOrHideExpand();
			}
		});

		layout_province_label.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProvinces();
			}
		});

		provinceAdapter
				.setOnProvinceSelectedListener(new Ask2CitysAdapter.OnProvinceSelectedListener() {
					@Override
					public void onProvinceSelected(AskAreaOrLeader area) {
						tv_province.setText(area.getName());
						cityAdapter.setSelect("");//清空之前选中的城市
						tv_city.setText("");
						fetchAreaOrLeaderPresenter.fetchAllCitys(area);
						gv_city.setVisibility(View.VISIBLE);
					}
				});

		layout_city_label.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCitys();
			}
		});

		cityAdapter
				.setOnCitySelectedListener(new Ask2CitysAdapter.OnCitySelectedListener() {
					// Choosing a city only requests its leaders; the list appears when
					// onFetchLeaders runs.
					@Override
					public void onCitySelected(AskAreaOrLeader area) {
						tv_city.setText(area.getName());
						fetchAreaOrLeaderPresenter.fetchAllLeaders(area);
					}
				});

		leaderAdapter.setOnLeaderSelectedListener(new Ask2LeaderAdapter.OnLeaderSelectedListener() {
			@Override
			public void onLeaderSelectedListener(AskAreaOrLeader leader) {
				tempLeader = leader;
				askEditForm.setGid(tempLeader.getId());
				askEditForm.setLeader_name(tempLeader.getName());
				tv_leader.setText(tempLeader.getName());
			}
		});

		btn_leader_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tempLeader != null) {
					askEditForm.setGid(tempLeader.getId());
					askEditForm.setLeader_name(tempLeader.getName());
					tv_leader.setText(tempLeader.getName());
				}
				hideExpand();
				scrollView.scrollTo(0, 0);
			}
		});

		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkCanSubmit()) {
					askEditForm.setTitle(ed_title.getText() + "");
					askEditForm.setContent(ed_content.getText() + "");
					List<Photo> photos = uploadPhotoHelper.getPhotoForUpload();
					if (photos != null && photos.size() > 0 && photos.get(0) != null)
						askEditForm.setUploadfile(photos.get(0).getPath());
					editAskPresenter.submitStep1(AskEditStep1Activity.this, askEditForm);
				}
			}
		});

		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				back();
			}
		});

		iv_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AskEditStep1Activity.this, AskHelpActivity.class));
			}
		});

		tv_relocate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fetchAreaOrLeaderPresenter.fetchLeaderByLocate();
			}
		});

		tv_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AskEditStep1Activity.this, ReleaseRulesForQuestionActivity.class));
			}
		});
	}

	@Override
	public void onFetchAllProvinces(ArrayList<AskAreaOrLeader> provinces) {
		addAllProvince(provinces);
	}

	private boolean isGetCitysByClickProvince = false;
	@Override
	public void onFetchAllCitys(ArrayList<AskAreaOrLeader> citys) {
		if (citys != null)
			isGetCitysByClickProvince = true;
		addAllCitys(citys);
	}

	@Override
	public void onFetchLeaders(ArrayList<AskAreaOrLeader> leaders) {
		MLog.list("onFetchLeaders data=", leaders);
		showLeaders(leaders);
	}

	/**
	 * A null leader is ignored and nothing on screen changes. Otherwise the located leader becomes
	 * the current choice: both grids lose their selection, the city data and leader list are
	 * emptied, and the flag is reset so opening the city grid later reloads cities for the located
	 * province.
	 */
	@Override
	public void onFetchLeadersByLocation(String province, String city, AskAreaOrLeader leader) {
		MLog.i("onFetchLeadersByLocation()=" + leader);
		if (leader != null) {
			isGetCitysByClickProvince = false;
			tempLeader = leader;
			tv_leader.setText(tempLeader.getName());
			if (leader.getProvince() != null)
				tv_province.setText("" + leader.getProvince().getName());
			if (leader.getCity() != null)
				tv_city.setText("" + leader.getCity().getName());
			provinceAdapter.setSelect("");
			cityAdapter.setSelect("");
			cityAdapter.cleanData();
			askEditForm.setGid(tempLeader.getId());
			askEditForm.setLeader_name(tempLeader.getName());
			leaderAdapter.cleanData();//切换市清空之前的领导人
			hideExpand();
		}
	}

	private void addAllProvince(ArrayList<AskAreaOrLeader> provinces) {
		provinceAdapter.setData(provinces);
	}

	private void addAllCitys(ArrayList<AskAreaOrLeader> provinces) {
		cityAdapter.setData(provinces);
	}

	/**
	 * Toggles the leader panel from its current visibility.
	 */
	private void showOrHideExpand() {
		if (layout_expand.getVisibility() == View.VISIBLE)
			hideExpand();
		else
			showExpand();
	}

	/**
	 * The submit button is hidden while the panel is open, so a leader choice must be closed with
	 * OK or the header before submitting. The arrow turns only on a real state change, so repeated
	 * calls do not spin it again.
	 */
	private void showExpand() {
		tv_submit.setVisibility(View.INVISIBLE);
		if (layout_expand.getVisibility() != View.VISIBLE) {
			layout_expand.setVisibility(View.VISIBLE);
			AnimUtils.rotateUp(AskEditStep1Activity.this, iv_arrow);
		}
	}

	/**
	 * Closing the panel also folds both grids and turns their arrows down, so it reopens with only
	 * the labels showing.
	 */
	private void hideExpand() {
		tv_submit.setVisibility(View.VISIBLE);
		if (layout_expand.getVisibility() == View.VISIBLE) {
			layout_expand.setVisibility(View.GONE);
			AnimUtils.rotateDown(AskEditStep1Activity.this, iv_arrow);
			gv_province.setVisibility(View.GONE);
			AnimUtils.rotateDown(AskEditStep1Activity.this, iv_province_arrow);
			gv_city.setVisibility(View.GONE);
			AnimUtils.rotateDown(AskEditStep1Activity.this, iv_city_arrow);
		}
	}

	private void showProvinces() {
		if (gv_province.getVisibility() == View.VISIBLE) {
			gv_province.setVisibility(View.GONE);
			AnimUtils.rotateDown(AskEditStep1Activity.this, iv_province_arrow);
		} else {
			gv_province.setVisibility(View.VISIBLE);
			AnimUtils.rotateUp(AskEditStep1Activity.this, iv_province_arrow);
		}
	}

	/**
	 * On opening, if the shown cities did not come from a province tap (for instance after a
	 * location lookup emptied them), the cities of the located leader's province are requested;
	 * the log line on closing only reports the grid height.
	 */
	private void showCitys() {
		if (gv_city.getVisibility() == View.VISIBLE) {
			MLog.i("gv_city height=" + gv_city.getHeight());
			gv_city.setVisibility(View.GONE);
			AnimUtils.rotateDown(AskEditStep1Activity.this, iv_city_arrow);
		} else {
			gv_city.setVisibility(View.VISIBLE);
			AnimUtils.rotateUp(AskEditStep1Activity.this, iv_city_arrow);
			//城市列表不是通过点击省份加载的（来自定位），则加载定位所在省的所有城市
			if (!isGetCitysByClickProvince && tempLeader != null) {
				fetchAreaOrLeaderPresenter.fetchAllCitys(tempLeader.getProvince());
			}
		}
	}

	private void showLeaders(ArrayList<AskAreaOrLeader> leaders) {
		layout_leaders.setVisibility(View.VISIBLE);
		leaderAdapter.setData(leaders);
	}

	/**
	 * Checks run in order and stop at the first failure with a toast: leader chosen, title
	 * present, body present, then a body of at least 20 characters counted by String length, so a
	 * 19-character body is rejected and a 20-character one passes.
	 */
	private boolean checkCanSubmit() {
		if (CheckUtils.isEmptyStr(askEditForm.getGid())) {
			ToastUtils.show("请选择领导人");
			return false;
		}
		if (ed_title.getText() == null || CheckUtils.isEmptyStr(ed_title.getText().toString())) {
			ToastUtils.show("请填写问题标题");
			return false;
		}
		if (ed_content.getText() == null || CheckUtils.isEmptyStr(ed_content.getText().toString())) {
			ToastUtils.show("请填写问题内容");
			return false;
		}
		if (("" + ed_content.getText()).length() < 20) {
			ToastUtils.show("最少用20个字详细描述一下您的问题");
			return false;
		}
		return true;
	}

	/**
	 * Both presenters are created in onCreate; the area presenter reports back to this activity
	 * through the FetchAreaImpl and FetchLeaderIImpl callbacks.
	 */
	private EditAskPresenter editAskPresenter;
	private FetchAreaOrLeaderPresenter fetchAreaOrLeaderPresenter;
	/**
	 * One form per activity instance, collecting the leader's id and name from selection and
	 * title, body and photo path on submit.
	 */
	private AskEditForm askEditForm = new AskEditForm();
	private Ask2CitysAdapter provinceAdapter, cityAdapter;
	private Ask2LeaderAdapter leaderAdapter;
	/**
	 * tempLeader is the most recent leader picked from the list or found by location;
	 * btn_leader_ok and showCitys read it.
	 */
	private AskAreaOrLeader tempProvince, tempLeader;
}
