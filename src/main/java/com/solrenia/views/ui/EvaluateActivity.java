/*
 * Lets a user rate an answered question as satisfied or dissatisfied, optionally with text and one
 * photo, and submits the rating through AskManager. The question arrives as the serializable
 * intent extra "ask_question". initData copies its fields before initViews reads them, so the call
 * order in onCreate matters. A step of "2" marks a second-round evaluation: the second reply is
 * shown, the text box, counter, clear button and photo area are hidden, and the text checks at
 * submit are skipped. After a successful submit, save records the question id in local files and
 * the screen closes. A dialog sized to the display shows the full reply and opens from the
 * collapsible reply text.
 */
package com.solrenia.views.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.Photo;
import com.solrenia.entry.Question;
import com.solrenia.entry.Result;
import com.solrenia.http.NetCallBack;
import com.solrenia.manager.AskManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.ToastUtils;
import com.solrenia.utils.UploadPhotoHelper;
import com.solrenia.views.R;
import com.solrenia.views.widget.CollapseTextView;
import com.solrenia.views.widget.ExpandableHeightGridView;

import java.io.File;
import java.util.List;

/**
 * 评价->
 *
 */
public class EvaluateActivity extends MActivity {

	/**
	 * 不满意
	 */
	public static final String EVALUATE_DISSATIFY = "2";
	/**
	 * 满意
	 */
	public static final String EVALUATE_SATIFY = "1";
	/**
	 * 评价内容最大字数
	 */
	public static final int REASON_CONTENT_COUNT = 1000;

	private TextView mReplyOfficail;
	private CollapseTextView mReplycontent;
	private EditText mReasonContent;
	private TextView mContentCount;
	private Button mContentClear;
	private Button mAgreeRule;
	private Button mSubCommit;
	private RadioGroup mEvaluate;

	private View mEvaluateAddpic;
	private ExpandableHeightGridView addpicGrid;// 添加图片
	private Question question;
	/**
	 * Set only when the helper returns a first photo; otherwise it stays null and is passed to the
	 * submit as null.
	 */
	private File uploadfile;// 一次只传一张
	/**
	 * 回复详情页面
	 */
	private TextView mReplyDialogOfficail;
	private TextView mReplyDialogContent;
	private Dialog mReplyDialog;
	private Button mReplyDialogClose;
	private UploadPhotoHelper uploadPhotoHelper = null;
	private String replyOfficail = ""; // 机构
	private String askId = ""; // 问题id
	/**
	 * "1" or empty selects the first reply and requires text at submit; "2" selects the second
	 * reply and hides the text input.
	 */
	private String step = "";
	private String replyContent = "";// 第一次回复
	private String secReplyContent = "";// 第二次回复
	private String evaluate = ""; // 是否满意state 1表示满意， 2表示不满意
	/**
	 * Kept in step with the EditText by the text watcher and read by submitEvaluate.
	 */
	private String content = "";// 评价内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.my_question_evaluate);
		hideNextBtn();
		// Created before initViews, because initViews attaches it to the grid and sets its image
		// limit.
		uploadPhotoHelper = new UploadPhotoHelper(EvaluateActivity.this);
		initData();
		initViews();
		initListner();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected View getCenterView() {
		View centerView;
		if (StyleManager.getInstance().isNightMode()) {
			centerView = inflater.inflate(R.layout.my_question_comment_night, null);
		} else {
			centerView = inflater.inflate(R.layout.my_question_comment, null);
		}
		return centerView;
	}

	@Override
	protected void next() {

	}

	private void initData() {
		question = (Question) getIntent().getSerializableExtra("ask_question");
		if (question != null) {
			replyOfficail = question.getOrganization();
			askId = question.getId();
			step = question.getStep();
			replyContent = question.getReplyContent();
			secReplyContent = question.getSecReplyContent();
		}
		// The rating defaults to satisfied until the radio group reports a change.
		evaluate = EVALUATE_SATIFY;
	}

	private void initViews() {
		mReplyOfficail = (TextView) this.findViewById(R.id.my_question_official);
		mReasonContent = (EditText) this.findViewById(R.id.et_my_question_comment_reason);
		mContentCount = (TextView) this.findViewById(R.id.tv_my_question_comment_reasoncount);
		mReplycontent = (CollapseTextView) this.findViewById(R.id.my_question_replycontent);
		mContentClear = (Button) this.findViewById(R.id.btn_my_question_comment_clear);
		mAgreeRule = (Button) this.findViewById(R.id.btn_my_question_comment_agree);
		mSubCommit = (Button) this.findViewById(R.id.btn_my_question_comment_commit);
		mEvaluate = (RadioGroup) this.findViewById(R.id.my_question_comment_status);

		addpicGrid = (ExpandableHeightGridView) findViewById(R.id.gv_my_evaluate_addpic);
		mEvaluateAddpic = findViewById(R.id.rl_my_evaluate_addpic);
		uploadPhotoHelper.setGridView(addpicGrid);
		uploadPhotoHelper.setMaxImgCount(1);// 只能添加一张图片

		// Must run before the two setText calls below, because it assigns mReplyDialogOfficail and
		// mReplyDialogContent.
		initReplyDialog();
		mReplyOfficail.setText(replyOfficail + ":");
		mReplyDialogOfficail.setText(replyOfficail + ":");

		// Any step value other than empty, "1" or "2" leaves both reply views without text.
		if ("1".equals(step) || CheckUtils.isEmptyStr(step)) {
			mReplycontent.setText(replyContent);
			mReplyDialogContent.setText(replyContent);
		} else if ("2".equals(step)) {
			mReplycontent.setText(secReplyContent);
			mReplyDialogContent.setText(secReplyContent);
			mReasonContent.setVisibility(View.GONE);
			mContentClear.setVisibility(View.GONE);
			mContentCount.setVisibility(View.GONE);
			mEvaluateAddpic.setVisibility(View.GONE);
		}
	}

	private void initReplyDialog() {
		mReplyDialog = new Dialog(EvaluateActivity.this, R.style.dm_alert_dialog);
		View layout;
		if (StyleManager.getInstance().isNightMode()) {
			layout = LayoutInflater.from(EvaluateActivity.this).inflate(R.layout.my_question_evaluate_dialog_night, null);
		} else {
			layout = LayoutInflater.from(EvaluateActivity.this).inflate(R.layout.my_question_evaluate_dialog, null);
		}
		if (layout != null) {
			mReplyDialog.setContentView(layout);
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = mReplyDialog.getWindow().getAttributes();
			// The dialog takes 80% of the display width and 70% of its height; on a 1080x1920
			// display that is 864x1344, centered.
			lp.width = (int) (display.getWidth() * 0.8);
			lp.height = (int) (display.getHeight() * 0.7);
			lp.gravity = Gravity.CENTER;
			mReplyDialog.getWindow().setAttributes(lp);
			mReplyDialogOfficail = (TextView) layout.findViewById(R.id.my_evaluate_reply);
			mReplyDialogContent = (TextView) layout.findViewById(R.id.my_evaluate_content);
			mReplyDialogClose = (Button) layout.findViewById(R.id.my_evaluate_close);
		}
	}

	private void initListner() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_my_question_comment_clear: {
					if (mReasonContent != null) {
						mReasonContent.setText("");
					}
					break;
				}
				case R.id.btn_my_question_comment_agree: {
					try {
						Intent releaseIntent = new Intent(EvaluateActivity.this, ReleaseRulesForQuestionActivity.class);
						// Request code 4 is matched in onActivityResult, where a result code of 2
						// closes this screen too.
						startActivityForResult(releaseIntent, 4);
					} catch (Exception e) {
					}
					break;
				}
				case R.id.btn_my_question_comment_commit: {
					submitEvaluate();
					break;
				}
				// This click arrives through mReplycontent.setShowClickListener, not through a
				// direct view listener.
				case R.id.tv_my_question_reason_showall: {
					if (mReplyDialog != null && !mReplyDialog.isShowing()) {
						mReplyDialog.show();
					}
					break;
				}

				case R.id.my_evaluate_close: {
					if (mReplyDialog != null) {
						mReplyDialog.cancel();
					}
					break;
				}
				}
			}
		};

		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					// Shows the current length against the limit, for example "25/1000" after 25
					// characters.
					mContentCount.setText(s.length() + "/" + REASON_CONTENT_COUNT);
					content = s.toString();
				}
			}
		};

		RadioGroup.OnCheckedChangeListener checkChangeListner = new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.my_question_comment_satisfaction) {
					evaluate = EVALUATE_SATIFY;
					mReasonContent.setHint(R.string.my_evaluate_satifyresaon);
				} else if (checkedId == R.id.my_question_comment_dissatisfaction) {
					evaluate = EVALUATE_DISSATIFY;
					mReasonContent.setHint(R.string.my_evaluate_dissatifyresaon);
				}
			}
		};

		// 评论内容组件，触摸事件
		View.OnTouchListener touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Stops the parent from taking the touch, so the text box can scroll its own
				// content inside a scrolling parent. Returning false leaves normal EditText
				// handling in place.
				view.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		};

		mContentClear.setOnClickListener(listener);
		mAgreeRule.setOnClickListener(listener);
		mSubCommit.setOnClickListener(listener);
		mReasonContent.addTextChangedListener(watcher);
		mReasonContent.setOnTouchListener(touchListener);
		// The length filter caps input at REASON_CONTENT_COUNT, so the counter cannot pass
		// 1000/1000.
		mReasonContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(REASON_CONTENT_COUNT) });// 限制1000个字
		mEvaluate.setOnCheckedChangeListener(checkChangeListner);
		mReplycontent.setShowClickListener(listener);
		mReplyDialogClose.setOnClickListener(listener);
	}

	/**
	 * 提交评论
	 */
	private void submitEvaluate() {
		// Text checks apply only when step is not "2": empty text is rejected, and so is text
		// under 20 characters. For example, 19 characters are refused and 20 pass.
		if (!"2".equals(step) && CheckUtils.isEmptyStr(content)) {
			ToastUtils.show("请填写问题内容");
			return;
		} else if (!"2".equals(step) && content.length() < 20) {
			ToastUtils.show("最少用20个字详细描述一下您的评价");
			return;
		}
		List<Photo> photos = uploadPhotoHelper.getPhotoForUpload();
		// Only the first photo is used, matching the helper's limit of one image.
		if (photos != null && photos.size() > 0) {
			if (photos.get(0) != null) {
				uploadfile = new File(photos.get(0).getPath());
			}
		}

		NetCallBack callBack = new NetCallBack() {
			@Override
			public void onSuccess(int tag, Object o, Result result) {
				// The local record is written before the toast and finish.
				save();
				String toastStr = App.getInstance().getString(R.string.evaluate_submit_success);
				ToastUtils.show(toastStr);
				EvaluateActivity.this.finish();
			}

			@Override
			public void onFailure(int tag, Throwable t, Result result) {
				String toastStr = App.getInstance().getString(R.string.evaluate_submit_fail);
				ToastUtils.show(toastStr);
			}

			@Override
			public void onNetworkUnavailable(int tag) {
				String toastStr = App.getInstance().getString(R.string.error_web_notify_text);
				ToastUtils.show(toastStr);
			}
		};

		AskManager.getInstance().submitEvaluate(this, askId, step, evaluate, content, uploadfile, callBack);
	}

	/**
	 * 存储到本地文件
	 */
	private void save() {
		// Step "2" also writes "1" under the question id to the step-2 file. Every successful
		// submit writes "3" under the same id to the main evaluation file.
		if ("2".equals(step)) {
			String secfilepath = FileUtils.getAskEvaluateSetp2FilePath();
			FileUtils.appendKeyValue(question.getId(), "1", secfilepath);
		}
		String filepath = FileUtils.getAskEvaluateFilePath();
		FileUtils.appendKeyValue(question.getId(), "3", filepath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 4 comes from the rules screen; every other code is passed to the photo helper for
		// image picking.
		if (requestCode == 4) {
			if (resultCode == 2) {
				finish();
			}
		} else {// 图片选择
			uploadPhotoHelper.onActivityResult(requestCode, resultCode, data);
		}
	}
}
