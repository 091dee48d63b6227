package com.solrenia.views.ui.ask;

import com.solrenia.entry.AskField;

import java.util.ArrayList;

/**
 * 获取领域和类型信息的回调，由 {@link FetchFieldAndTypePresenter} 调用
 */
public interface FetchFieldAndTypeImpl {
    /**
     * 网络获取领域回调
     */
    void onFetchField(ArrayList<AskField> domains);

    /**
     * 网络获取类型回调
     */
    void onFetchType(ArrayList<AskField> types);
}
