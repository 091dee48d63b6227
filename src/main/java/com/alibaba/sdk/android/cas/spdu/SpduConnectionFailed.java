package com.alibaba.sdk.android.cas.spdu;

import java.io.IOException;

/**
 * The reason codes below are not stored by this class. Instances carry only the message.
 */
public class SpduConnectionFailed extends IOException {

	private static final long serialVersionUID = 4612357484374830760L;

	/** Reason: No Network while doing HTTPS */
	public static final int NONETWORK = 0;
	/** Reason: ConnectFailed while doing HTTPS */
	public static final int CONNECTFAILED = 1;
	/** Reason: Protocol Error while doing HTTPS */
	public static final int PROTOCOLERROR = 2;
	/** Reason: ConnectFailed and Retry Failed while doing HTTPS */
	public static final int RETRYFAILED = 3;
	/** Reason: Socket Timeout while doing HTTPS */
	public static final int SOCKETTIMEOUT = 4;
	/** Reason: Proxy Failed while doing HTTPS */
	public static final int PROXYFAILED = 5;

	public SpduConnectionFailed(String errorMessage) {
		super(errorMessage);
	}

}
