/*
 * Response wrapper holding one FlexibleFormData, which is null until setData is called and is read
 * back through getData.
 */
package com.solrenia.entry.result;

import com.solrenia.entry.BaseResult;
import com.solrenia.entry.FlexibleFormData;

/**
 * Description:问政诊刷新数据
 */
public class FlexibleFormResult extends BaseResult {

    private static final long serialVersionUID = -6198139152174075175L;
    private FlexibleFormData data = null;

    public FlexibleFormData getData() {
        return data;
    }

    public void setData(FlexibleFormData data) {
        this.data = data;
    }

}
