/*
 * Plain TextView subclass: the one- and two-argument constructors pass null and 0 down to the
 * three-argument one, which adds nothing to TextView's own setup.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontDFPGBS9TextView extends TextView {

	
	public FontDFPGBS9TextView(Context context) {
        this(context, null);

	}

    public FontDFPGBS9TextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

	public FontDFPGBS9TextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

}
