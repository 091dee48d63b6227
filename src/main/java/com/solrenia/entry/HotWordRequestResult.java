/*
 * BaseResult subclass carrying one HotWordData payload, which its getData override returns.
 */
package com.solrenia.entry;

public class HotWordRequestResult extends BaseResult {
    private static final long serialVersionUID = 3680868702781180963L;
    private HotWordData data;

    @Override
    public HotWordData getData() {
        return data;
    }

    public void setData(HotWordData data) {
        this.data = data;
    }

}
