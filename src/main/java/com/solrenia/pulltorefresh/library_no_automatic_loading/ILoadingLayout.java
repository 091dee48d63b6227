package com.solrenia.pulltorefresh.library_no_automatic_loading;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 增加支持上拉和下拉的通用接口。
 */
public interface ILoadingLayout {

	/**
	 * 设置加载中的图标
	 * 
	 * @param imageDrawable
	 *            - Image to be displayed
	 */
	public void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * 设置下拉刷新的标签
	 * 
	 * @param pullLabel
	 *            - Label to set
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * 刷新标签
	 * 
	 * @param refreshingLabel
	 *            - Label to set
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * 设置松开（加载）标签
	 * 
	 * @param releaseLabel
	 *            - Label to set
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * 设置标题文字
	 * 
	 * @param typeface
	 */
	public void setTextTypeface(Typeface typeface);

	/**
	 * 更换 最后刷新的时间
	 * 
	 * @param label
	 *            显示在刷新控件中时间布局的label
	 */
	void setLastUpdatedLabel(CharSequence label);
}
