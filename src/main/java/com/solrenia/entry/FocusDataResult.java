/*
 * BaseResult subclass carrying a single FocusData payload, which its getData override returns; the
 * payload is null until setData is called.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class FocusDataResult extends BaseResult implements Serializable {

    private static final long serialVersionUID = -5354451404972762730L;
    private FocusData data;

    public void setData(FocusData data) {
        this.data = data;
    }

    @Override
    public FocusData getData() {
        return data;
    }


    @Override
    public String toString() {
        return "FocusDataResult [result=" + ", data=" + data + "]";
    }

}
