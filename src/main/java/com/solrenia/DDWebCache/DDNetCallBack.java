/*
 * Result callbacks that DDNetTask fires once a request finishes or is aborted.
 */
package com.solrenia.DDWebCache;

import com.solrenia.entry.Result;

public interface DDNetCallBack{
    void onSuccess(String json,Object t, Result r);

    void onFailure(Throwable t, Result r);
}
