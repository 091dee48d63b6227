/*
 * Base for fragments that build their view in two steps. onCreateView stores the inflater, takes
 * the root view from getCenterView, passes it to bindViews and returns it. Subclasses inflate
 * through the inflater field and look up their child views in bindViews.
 */
package com.solrenia.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class MFragment extends BaseFragment {
    protected LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	// This must be stored before getCenterView, since subclasses inflate through this field.
    	this.inflater = inflater;
        View view = getCenterView();
        bindViews(view);
        return view;
    }
   

    protected abstract View getBottomView();

    protected abstract void bindViews(View view);

    protected abstract void next();

    protected abstract void back();

    protected abstract View getCenterView();
}
