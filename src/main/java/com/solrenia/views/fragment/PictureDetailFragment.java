/*
 * Shows one image, whose URL is passed in the arguments, in a WebImageView that fills a layout
 * chosen for night or day mode. onAttach requires the host activity to implement the touch
 * listener that the image view receives. onAppear loads the image again each time the page is
 * shown. onDestroyView releases the image and clears isCreated, which therefore reports whether a
 * view exists.
 */
package com.solrenia.views.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solrenia.base.App;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;
import com.solrenia.views.listener.PictureAppearListener;
import com.solrenia.views.widget.WebImageView;

public class PictureDetailFragment extends BaseFragment implements
        PictureAppearListener, WebImageView.LoadListener {

    public final static String ARGUMENT_IMAGE_URL = "image_url";

    private Activity activity;
    private LayoutInflater inflate;
    private WebImageView.WebImageViewTouchListener listener;
    private WebImageView webImageView;
    private boolean isCreated;
    private RelativeLayout view;

	private int position;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        try {
            // A failed cast is rethrown with a message naming the interface the activity lacks.
            listener = (WebImageView.WebImageViewTouchListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement WebImageViewTouchListener");
        }

    }

    public boolean isCreated() {
        return isCreated;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        isCreated = true;
        // Inflates from the attached activity, so onAttach must have run first.
        inflate = LayoutInflater.from(activity);
        if (StyleManager.getInstance().isNightMode()) {
            view = (RelativeLayout) inflate.inflate(
                    R.layout.layout_picture_fragment_night, null);
        }
        else {
            view = (RelativeLayout) inflate.inflate(
                    R.layout.layout_picture_fragment, null);
        }
        // The URL comes from ARGUMENT_IMAGE_URL, and the view is given the activity's touch
        // listener.
        webImageView = new WebImageView(activity, getArguments().getString(
                ARGUMENT_IMAGE_URL), listener);
        if (StyleManager.getInstance().isNightMode()) {
            webImageView.setBackgroundColor(App.getInstance().getResources()
                    .getColor(R.color.night_pic_bg_color));
        }
        webImageView.loadImage();
        view.addView(webImageView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
		// Bundle.getInt returns 0 when "pos" is absent; the position is used only in log lines.
		position = getArguments().getInt("pos");
		webImageView.setLoadListener(this);
        return view;
    }

    @Override
    public void onAppear() {
        MLog.i("fragment onFling position=" + position);
        // Called each time this page appears, so the image is requested again every time.
        webImageView.loadImage();
    }

    @Override
    public void onSuccess(Bitmap bitmap) {

    }

    @Override
    public void onFail(String url) {
        MLog.i("onFail  url=" + url);
    }

    @Override
    public void onLoading(int progress) {

    }

    @Override
    public void getData() {

    }

    @Override
    public void OnStyleChange() {

    }

    @Override
    public void onDestroyView() {
		MLog.i("destroy fragment position=" + position);
        if (webImageView != null) {
            // Frees the image resources before the reference is dropped, and the flag is cleared
            // before the superclass tears down the view.
            webImageView.releaseResource();
            webImageView = null;
        }
        isCreated = false;
        super.onDestroyView();
    }

}
