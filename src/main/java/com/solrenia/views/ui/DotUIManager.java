/*
 * Process-wide holder for red-dot state on the "my" page: the new-message count for gov
 * subscriptions and whether the overall dot is visible.
 */
package com.solrenia.views.ui;

/**
 * "我的"页面的红点计数: 政务订阅的新消息数, 以及"我的"入口上的总红点
 */
public class DotUIManager {
    private static DotUIManager manager;
    private int govsubCount;
    private boolean myAllCountVisible;

    public static DotUIManager getInStance() {
        // Created on first call and then reused, so all callers share one state.
        if (manager == null) {
            manager = new DotUIManager();
        }
        return manager;
    }

    public void setGovsubCount(int count) {
        govsubCount = count;
    }

    /** 隐藏"我的"入口上的总红点 */
    public void setMyAllCountGone() {
        myAllCountVisible = false;
    }
}
