/*
 * Contract for adapters that locate an item's views, bind its data at a position, and name a
 * layout resource.
 */
package com.solrenia.views.adapter.base;

import android.view.View;
import android.view.ViewGroup;

public interface IBindAdapter {

	public abstract void findView(int paramInt, View paramView,
			ViewGroup paramViewGroup);

	public abstract void setItemData(int paramInt, View paramView,
			ViewGroup paramViewGroup);

	public abstract int getResouce();

}
