/*
 * BaseResult subclass whose payload is a single PushDetail.
 */
package com.solrenia.entry;

/**
 * @ClassName: PushDetailResult
 * @Description: 通过推送来的详情页数据
 *
 */
public class PushDetailResult extends BaseResult {
    private static final long serialVersionUID = -3978457988510209810L;

    private PushDetail data;

    /**
     * Narrows the return type of BaseResult's getData to PushDetail, so callers need no cast.
     */
    @Override
    public PushDetail getData() {
        return data;
    }

    public void setData(PushDetail data) {
        this.data = data;
    }

}
