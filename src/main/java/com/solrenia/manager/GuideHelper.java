/*
 * Shows a guide image dialog once per named screen. show records the guide key and context, then
 * reads a non-clearing boolean preference stored under that key. If the preference is unset, it
 * shows a GuideDialog with the matching drawable and sets the preference to true, so later calls
 * with the same key show nothing.
 */
package com.solrenia.manager;

import android.content.Context;

import com.solrenia.base.App;
import com.solrenia.utils.PreferenceNoClearUtils;
import com.solrenia.views.R;
import com.solrenia.views.widget.GuideDialog;

public class GuideHelper {


    public static final String CONFIG_FILE_NAME = "guide";
    public static final String GUIDE_VOICE = "guide_voice";
    public static final String GUIDE_GOV = "guide_gov";
    public static final String GUIDE_MY = "guide_my";
    public static final String GUIDE_COMMENT = "guide_comment";
    public static final String GUIDE_AUDIO = "guide_audio";
    public static final String GUIDE_PAPER = "guide_paper";
    public static final String GUIDE_COVER = "guide_cover";

    private String mGuide;
    private Context mContext;

    public void show(Context context, String GUIDE) {
        // mGuide must be set before isEverShowed runs, because that check reads the preference
        // stored under this key.
        mGuide = GUIDE;
        mContext = context;

        if (!isEverShowed()) {
            GuideDialog dialog = new GuideDialog(context, getRes(GUIDE));
            dialog.show();
            PreferenceNoClearUtils.saveBoolPreference(mGuide, true, mContext);
        }
    }

    /**
     * Maps a guide key to its drawable. GUIDE_COVER uses the guide_face drawable, and any unknown
     * key yields 0.
     */
    private int getRes(String GUIDE) {
        int ret = 0;
        if (GUIDE_VOICE.equals(GUIDE)) {
            ret = R.drawable.guide_voice;
        } else if (GUIDE_GOV.equals(GUIDE)) {
            ret = R.drawable.guide_gov;
        } else if (GUIDE_MY.equals(GUIDE)) {
            ret = R.drawable.guide_my;
        } else if (GUIDE_COMMENT.equals(GUIDE)) {
            ret = R.drawable.guide_comment;
        } else if (GUIDE_AUDIO.equals(GUIDE)) {
            ret = R.drawable.guide_audio;
        } else if (GUIDE_PAPER.equals(GUIDE)) {
            ret = R.drawable.guide_paper;
        } else if (GUIDE_COVER.equals(GUIDE)) {
            ret = R.drawable.guide_face;
        }
        return ret;
    }

    private boolean isEverShowed() {
        return PreferenceNoClearUtils.getBoolPreference(
                mGuide, false, App.getInstance());
    }
}
