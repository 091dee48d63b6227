/*
 * Base class for column and list fragments. Subclasses fill the column fields, usually from their
 * arguments, and implement data loading and the day/night style switch. The home screen calls
 * onFragmentChange, onFragmentResume and refreshDataCount as it switches pages. Two flags track
 * whether a refresh is running and whether more pages can be loaded. Whether to show the search
 * view, top title and navigation card is decided by SystemManager from the fragment's categoryid
 * and customType.
 */
package com.solrenia.views.fragment;

import android.support.v4.app.Fragment;

import com.solrenia.manager.SystemManager;

/**
 * 所有栏目/列表Fragment的基类：保存栏目参数（由子类从arguments读取），
 * 刷新标记，以及首页切换页面时的回调。
 */
public abstract class BaseFragment extends Fragment implements FragmentChangeListener {

    /**
     * Column parameters stay null until a subclass assigns them, and the getters below return them
     * unchanged.
     */
    protected String type;
    protected String key;
    protected String pDir;
    protected String itemId;
    protected String eName;
    protected String name;
    protected String categoryid;
    protected String categorytype;
    protected String systype;
    protected String sinceid;
    protected String customType;

    /** 当前没有正在进行的刷新 */
    protected boolean refreshFlag = true;
    /** 是否还有下一页数据 */
    private boolean hasMoreData = true;

    /** 加载数据 */
    public abstract void getData();

    /** 白天/夜间模式切换 */
    public abstract void OnStyleChange();

    /** 首页切走时调用 */
    @Override
    public void onFragmentChange() {
    }

    /** 首页切换到本页时调用 */
    public void onFragmentResume() {
    }

    /** 首页切换到本页时刷新计数，子类按需实现 */
    public void refreshDataCount() {
    }

    public boolean isShowSearchView() {
        // Both categoryid and customType are passed as they are, so the answer can change once a
        // subclass fills these fields.
        return SystemManager.getInstance().isShowSearchView(categoryid, customType);
    }

    public boolean isShowTopTitle() {
        return SystemManager.getInstance().isShowTopTitle(customType);
    }

    public boolean isShowNavigationCard() {
        return SystemManager.getInstance().isShowNavigationCard(customType);
    }

    public boolean isRefreshFlag() {
        return refreshFlag;
    }

    public void setRefreshFlag(boolean refreshFlag) {
        this.refreshFlag = refreshFlag;
    }

    /** 还有下一页时才能上拉加载 */
    public boolean isCanRefresh() {
        // Reports hasMoreData, not refreshFlag: pull-up loading depends only on whether a next
        // page exists.
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getpDir() {
        return pDir;
    }

    public String getName() {
        return name;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public String getCategorytype() {
        return categorytype;
    }

    public String getSystype() {
        return systype;
    }

    public String getSinceid() {
        return sinceid;
    }

    public String getCustomType() {
        return customType;
    }
}
