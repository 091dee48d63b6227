/*
 * Holds one red-packet draw's state as a serializable bean: its envid, the prize code, the
 * remaining chances, the odds, and whether it was won or has ended.
 */
package com.solrenia.redpacket;

import java.io.Serializable;

public class RedPacket implements Serializable {
	private String envid;
	private String code;
	private int limitnum;//不是 总的红包的个数，而是用户剩余的抽奖次数，可以理解为 机会
	/**
	 * RedPacketHelper passes this value unchanged to SnowView.setOdds.
	 */
	private int probability;
	private boolean isWined;// 是否中奖了
	/**
	 * Set only by RedPacketHelper.end(), which also zeroes limitnum, so a saved packet with isEnd
	 * true always opens on the end screen.
	 */
	private boolean isEnd;

	public String getEnvid() {
		return envid;
	}

	public void setEnvid(String envid) {
		this.envid = envid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getLimitnum() {
		return limitnum;
	}

	public void setLimitnum(int limitnum) {
		this.limitnum = limitnum;
	}

	public int getProbability() {
		return probability;
	}

	public void setProbability(int probability) {
		this.probability = probability;
	}

	public boolean isWined() {
		return isWined;
	}

	public void setIsWined(boolean isWined) {
		this.isWined = isWined;
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void setIsEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}
}
