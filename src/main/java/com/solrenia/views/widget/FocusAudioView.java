/*
 * Subclass of AudioView in which every view-lookup hook returns null, so none of the background,
 * playback buttons, time text, seek bar or share button is supplied. showNotify ignores its
 * argument.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class FocusAudioView extends AudioView{

    /**
     * Only the (Context, AttributeSet) constructor exists, which is the one layout inflation
     * calls, so this view is meant to be declared in XML.
     */
    public FocusAudioView(Context context, AttributeSet attrs) {
        super(context,  attrs );
    }

    @Override
    public View onFindBackground(LayoutInflater inflater) {
        return null;
    }

    @Override
    public CheckBox onFindCb_playOrStop(View inflate) {
        return null;
    }

    @Override
    public CheckBox onFindCb_goAhead(View inflate) {
        return null;
    }

    @Override
    public ImageView onFindBtn_previous(View inflate) {
        return null;
    }

    @Override
    public ImageView onFindBtn_next(View inflate) {
        return null;
    }

    @Override
    public ImageView onFindBtn_more(View inflate) {
        return null;
    }

    @Override
    public ImageView onFindBtn_back(View inflate) {
        return null;
    }

    @Override
    public TextView onFindTv_time(View inflate) {
        return null;
    }

    @Override
    public SeekBar onFindSeekBar(View inflate) {
        return null;
    }

    @Override
    public ShareButton onFindBtn_share(View inflate) {
        return null;
    }

    @Override
    public void showNotify(boolean show) {

    }
}
