/*
 * Response wrapper holding one RedPacket behind a typed getData override.
 */
package com.solrenia.entry.result;

import com.solrenia.entry.BaseResult;
import com.solrenia.redpacket.RedPacket;

/**
 * Description:抢红包实体
 */

public class RedPacketResult extends BaseResult {
    /**
     * The field is package-private, so code in this package can also read or replace it directly.
     */
    RedPacket data;

    @Override
    public RedPacket getData() {
        return data;
    }

    public void setData(RedPacket data) {
        this.data = data;
    }
}
