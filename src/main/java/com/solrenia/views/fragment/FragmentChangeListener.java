/*
 * Single-method callback notified when a fragment changes.
 */
package com.solrenia.views.fragment;

public interface FragmentChangeListener {
    public void onFragmentChange();
}
