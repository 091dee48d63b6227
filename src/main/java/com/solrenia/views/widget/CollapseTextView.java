/*
 * Shows a text clipped to about two lines, with a separate show-all label, both taken from an
 * inflated layout added to this view. setText defers the work to the next layout pass, when the
 * text view's width is known. The text view's tag records whether the last pass truncated, so
 * successive setText calls alternate between the clipped text and the full text. The caller
 * supplies the show-all label's click handler.
 */
package com.solrenia.views.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.utils.CheckUtils;
import com.solrenia.views.R;

public class CollapseTextView extends RelativeLayout {

	private Context context;
	private TextView mContent;
	private TextView mShow;

	public CollapseTextView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CollapseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CollapseTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		// Inflated with no parent, so the XML layout params of the root are ignored; the explicit
		// MATCH_PARENT by WRAP_CONTENT params below take their place.
		RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(
				context).inflate(R.layout.my_question_comment_reason, null);
		mContent = (TextView) contentView
				.findViewById(R.id.tv_my_question_reason);
		mShow = (TextView) contentView
				.findViewById(R.id.tv_my_question_reason_showall);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(contentView, param);
	}

	/**
	 * 布局完成后按两行可用宽度截断文字，被截断时显示“展开”；已截断过则恢复全文
	 * */
	private void toggleEllipsize(final TextView textView, final String desc) {
		if (textView != null) {
			textView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@SuppressLint("NewApi")
						@Override
						public void onGlobalLayout() {

							boolean isEllipsized = false;
							// A null or false tag means no truncation is on record; only a stored
							// true leads to the full-text branch.
							if (textView.getTag() != null
									&& !textView.getTag().equals(false)) {
								isEllipsized = (Boolean) textView.getTag();
							}
							if (isEllipsized) {
								// 已控件已经计算过，不重复计算了
								textView.setTag(false);
								textView.setText(desc);
							} else {
								textView.setTag(true);

								final int paddingLeft = textView
										.getPaddingLeft();
								final int paddingRight = textView
										.getPaddingRight();
								TextPaint textPaint = textView.getPaint();
								// The budget is two lines of inner width less twice the text size.
								// E.g. width 500, paddings 20 and 20, text size 30: (500 - 40) * 2
								// - 60 = 860 px, and desc is cut with an ellipsis to fit 860 px
								// measured as a single line.
								float moreText = textView.getTextSize() * 2;
								float contentWidth = (textView.getWidth()
										- paddingLeft - paddingRight) * 2
										- moreText;

								CharSequence showString = TextUtils.ellipsize(
										desc, textPaint, contentWidth,
										TextUtils.TruncateAt.END);
								// A shorter result means ellipsize cut the text, so the show-all
								// label is made visible.
								if (showString.length() < desc.length()) {
									mShow.setVisibility(VISIBLE);
									textView.setText(showString);
									textView.setMovementMethod(LinkMovementMethod
											.getInstance());

								} else {
									textView.setText(desc);
									mShow.setVisibility(GONE);
								}
							}
							// The listener removes itself, so the work runs once per setText; the
							// older method name is used below Jelly Bean.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								textView.getViewTreeObserver()
										.removeOnGlobalLayoutListener(this);
							} else {
								textView.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							}
						}
					});
		}
	}

	public void setText(String string) {
		// A string that fails CheckUtils.isNoEmptyStr is ignored, and the current text stays.
		if (CheckUtils.isNoEmptyStr(string)) {
			toggleEllipsize(mContent, string);
		}
	}

	/**
	 * A null listener is ignored, so an existing click handler cannot be cleared here.
	 */
	public void setShowClickListener(OnClickListener onClickListener) {
		if ((mShow != null) && (onClickListener != null)) {
			mShow.setOnClickListener(onClickListener);
		}
	}
}
