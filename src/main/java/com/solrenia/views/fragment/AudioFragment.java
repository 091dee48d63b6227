/*
 * Audio list fragment that passes an acceleration sensor to its item adapter and keeps a player
 * view supplied from outside in step with it. onCreateView lets the base class build the view,
 * then gives a new sensor to the adapter. The sensor listens only between onResume and onPause.
 * Refresh, file and more results go to the three result controllers.
 */
package com.solrenia.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrenia.views.adapter.NewsSingleItemAdapter;
import com.solrenia.views.controller.AudioGroupResultFileController;
import com.solrenia.views.controller.AudioGroupResultMoreController;
import com.solrenia.views.controller.AudioGroupResultWebController;
import com.solrenia.views.controller.BaseListController;
import com.solrenia.views.sensor.AccelerateSensor;
import com.solrenia.views.widget.AudioPlayerView;

public class AudioFragment extends BaseListFragment {

    AccelerateSensor sersor;
    private AudioPlayerView playerView;

    @Override
    public void onShowView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A new sensor is made each time the view is created; getAdapter must return a
        // NewsSingleItemAdapter by this point or the cast below throws.
        sersor = new AccelerateSensor(getActivity());
        ((NewsSingleItemAdapter) getAdapter()).setAccelerateSenor(sersor);
        return view;
    }

    @Override
    public void getData() {

    }

    @Override
    public void getFileData() {

    }

    @Override
    public void getRefreshData() {

    }

    @Override
    public void getMoreData() {

    }

    @Override
    public BaseAdapter configAdapter() {
        return null;
    }

    @Override
    public BaseListController configFileController() {
        return new AudioGroupResultFileController(this);
    }

    @Override
    public BaseListController configRefreshController() {
        return new AudioGroupResultWebController(this);
    }

    @Override
    public BaseListController configMoreController() {
        return new AudioGroupResultMoreController(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits sensor listening to the time the
        // fragment is resumed.
        sersor.register();
        refreshPlayerView();
    }

    @Override
    public void onPause() {
        super.onPause();
        sersor.unregister();
    }


    @Override
    public void OnStyleChange() {
        NewsSingleItemAdapter adapter = (NewsSingleItemAdapter) getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        setListview();
        changeLocalStyle();
    }

    public void setPlayerView(AudioPlayerView playerView) {
        this.playerView = playerView;
    }

    public void refreshPlayerView() {
        // Does nothing until setPlayerView has supplied a view; when the view reports ignoring
        // messages it is rebuilt with initMp3View, otherwise only refreshed.
        if (playerView != null) {
            if (playerView.getIgnoreMessage()) {
                playerView.initMp3View();
            } else {
                playerView.refreshMp3View();
            }
        }
    }

}
