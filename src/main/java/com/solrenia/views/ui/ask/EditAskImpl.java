/*
 * Receives the question code once EditAskPresenter.submitStep2 gets a response.
 */
package com.solrenia.views.ui.ask;

public interface EditAskImpl {
    void onSumitFinish(String code);
}
