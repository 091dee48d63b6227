/*
 * Keeps a red packet's state between sessions by serialising the RedPacket object with FileUtils
 * to a file named after its envid, and reading it back by the same envid.
 */
package com.solrenia.redpacket;

import com.solrenia.utils.FileUtils;

/**
 * 红包的本地状态（剩余机会、是否中奖、是否抢完），按envid保存，再次打开时沿用。
 */
public class RedPacketmanager {

    private static String getPath(String envid) {
        return FileUtils.getFileUrl("redpacket", envid);
    }

    public static RedPacket getRedPacketFromLocal(String envid) {
        return (RedPacket) FileUtils.unserializeObject(getPath(envid));
    }

    public static void save(RedPacket redPacket) {
        FileUtils.serializeObject(getPath(redPacket.getEnvid()), redPacket);
    }
}
