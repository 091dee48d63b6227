/*
 * Two-button dialog whose layout is picked at construction from StyleManager's night-mode flag. It
 * cannot be dismissed by touching outside, and callers set text and click handling through the
 * exposed title and button getters.
 */
package com.solrenia.views.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.solrenia.manager.StyleManager;
import com.solrenia.views.R;

public class LocalDialog extends Dialog
{
    private Button left_btn, right_btn;
    private TextView mTitle;

    public LocalDialog(Context context, int theme)
    {
        super(context, theme);
        // Night mode is read only here, so a dialog built before a mode switch keeps its earlier
        // layout.
        if (StyleManager.getInstance().isNightMode())
        {
            setContentView(R.layout.local_news_dialog_night);
        } else
        {
            setContentView(R.layout.local_news_dialog);
        }
        setCanceledOnTouchOutside(false);
        left_btn = (Button) findViewById(R.id.left);
        right_btn = (Button) findViewById(R.id.right);
        mTitle = (TextView) findViewById(R.id.title);
    }

    public Button getLeft_btn()
    {
        return left_btn;
    }

    public Button getRight_btn()
    {
        return right_btn;
    }

    public TextView getTitle()
    {
        return mTitle;
    }
}
