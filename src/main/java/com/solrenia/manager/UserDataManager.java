/*
 * Starts background syncs of user data from the server and deletes the locally stored copies. Each
 * requested sync runs on its own new thread, and only if the network is connected when its flag is
 * checked. Clearing runs the five managers' file deletions in order on one thread.
 */
package com.solrenia.manager;

import com.solrenia.http.HttpRequestUtils;
import com.solrenia.manager.comment.MyCommentManager;
import com.solrenia.utils.CommonUtils;

/*******************************
 *
 * 描述：同步、清除用户相关数据
 *
 ****************************** */
public class UserDataManager {

    public static void SynCollectAndCommentAndSubscribe(boolean synCollect,boolean synMyComment,boolean synSubScription,boolean synLove,boolean synAsk){
        // Collections, own comments and subscriptions each get a separate thread, so the three
        // requests run concurrently and in no fixed order.
        if (synCollect&&CommonUtils.isNetworkConnected()){
            new Thread(){
                @Override
                public void run() {
                    new HttpRequestUtils().synCollections(null);
                }
            }.start();
        }
        if (synMyComment&&CommonUtils.isNetworkConnected()){
            new Thread(){
                @Override
                public void run() {
                    new HttpRequestUtils().getMyCommentData(1);
                }
            }.start();
        }
        if (synSubScription&&CommonUtils.isNetworkConnected()){
            new Thread(){
                @Override
                public void run() {
                    new HttpRequestUtils().synSubscription(null, "");
                }
            }.start();
        }
    }

    /**
     * Returns at once, so the files may still exist when the caller continues.
     */
    public static void cleanUserSynData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                SubscribeManager.getInstance().deleteFile();
                CollectManager.getInstance().deleteFile();
                MyCommentManager.getInstance().deleteFile();
                MyLoveManager.getInstance().deleteFile();
                MyAskManager.getInstance().deleteFile();
            }
        }).start();
    }
}
