/*
 * Callback an implementer adds to each picture object of a gallery, run when that picture appears.
 */
package com.solrenia.views.listener;

/**
 * 需自己添加listener,为图集每一个图片对象添加监听
 * 
 */
public interface PictureAppearListener {

	public void onAppear();
}
