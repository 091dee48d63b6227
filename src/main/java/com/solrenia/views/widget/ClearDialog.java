/*
 * Shows a dialog with one image and one line of text. The constructor picks a night or day layout
 * from StyleManager, and a touch outside the dialog closes it.
 */
package com.solrenia.views.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenia.manager.StyleManager;
import com.solrenia.views.R;

public class ClearDialog extends Dialog {

	private TextView clean_text;
	private ImageView clean_img;

	public ClearDialog(Context context, int theme) {
		super(context, theme);
		if (StyleManager.getInstance().isNightMode()) {
			setContentView(R.layout.cleardialog_layout_night);

		} else {
			setContentView(R.layout.cleardialog_layout);
		}
		// Both views are looked up after setContentView, so each of the two layouts needs the ids
		// clean_text and clean_img for the setters below to work.
		clean_text = (TextView) findViewById(R.id.clean_text);
		clean_img = (ImageView) findViewById(R.id.clean_img);
		setCanceledOnTouchOutside(true);
	}

	public void setClean_img(int resId) {
		this.clean_img.setImageResource(resId);
	}

	public void setClean_text(String text) {
		this.clean_text.setText(text);
	}

}
