/*
 * An OkHttpClient that follows the device's connectivity and its system HTTP proxy.
 * setApplicationContext must come first: it stores a static context, reads the current proxy and
 * network type, and registers a connectivity receiver. When the network type really changes, the
 * receiver updates the Wi-Fi flag and re-reads the proxy on a new thread through
 * netWorkChangeAction, which subclasses may extend. close evicts pooled connections and
 * unregisters the receiver. The listener manager, buffer pool and context are static, so all
 * instances share them.
 */
package com.alibaba.sdk.android.cas.spdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;

import com.alibaba.sdk.android.cas.client.ConnectionPool;
import com.alibaba.sdk.android.cas.client.OkHttpClient;
import com.alibaba.sdk.android.cas.internal.spdy.SpdyConnection;

import java.net.InetSocketAddress;

public class SpduClient extends OkHttpClient {

	private static final String TAG = "SPDU_SpduClient";
	// Flag for Get the android SDK version is ICS or later.
	private static boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= 14;
	/**
	 * Runs the change handling off the broadcast thread, so proxy lookup does not block the
	 * receiver.
	 */
	protected Runnable networkChanged = new Runnable() {
			@Override
			public void run() {
				netWorkChangeAction();
			}
		};

	private BroadcastReceiver bcReceiver;
	// Boolean flag for save wifi state of network
	private boolean isWifiNetwork = false;
	/**
	 * Last network type name seen; broadcasts reporting the same type are ignored.
	 */
	private String networkMode;
	// The application context
	private static Context context = null;
	private static final int BUFFER_SIZE = 20;
	private static final int INIT_BUFFER_SIZE = 5;
	public static SpduListenerManager listenerManager = new SpduListenerManager();
	public static ByteArrayPool bufferPool = new ByteArrayPool(BUFFER_SIZE
			* SpdyConnection.getWindowSize(), INIT_BUFFER_SIZE,
			SpdyConnection.getWindowSize());
	
	/**
	 * These are static calls on OkHttpClient's nested types, so each construction rewrites values
	 * shared beyond this instance.
	 */
	public SpduClient() {
		OkHttpClient.Property.setPropery(2);
		OkHttpClient.Status.setStatus(2);
		setSpdyRetryConnectionTime(2);
	}

	public void setApplicationContext(Context ctx)
			throws IllegalArgumentException {

		if (ctx == null) {
			throw new IllegalArgumentException("Context == null");
		}
		context = ctx;
		// Lets java.net proxy selection consult the platform's proxy settings.
		System.setProperty("java.net.useSystemProxies", "true");
		updateSysProxy();
		initIsWifiState();
		bcReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The sticky broadcast delivered at registration is skipped because
				// initIsWifiState has already read the current state.
				if (isInitialStickyBroadcast()) {
					return;
				}
				// Get action of intent.
				String action = intent.getAction();
				if (action
						.equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {

					String currentNetworkName = detectCurrentNetwork();
					// Losing connectivity records "None_Network" without firing; for example WIFI,
					// then none, then WIFI fires once on reconnect, since "WIFI" differs from the
					// stored "None_Network".
					if (currentNetworkName != "None_Network"
							&& !currentNetworkName
									.equalsIgnoreCase(networkMode)) {
						SpduLog.Logd(TAG,
								"[BroadcastReceiver.onReceive] - Network state changed.");
						isWifiNetwork = currentNetworkName
								.equalsIgnoreCase("WIFI");
						new Thread(networkChanged).start();
					}
					// Stored on every connectivity broadcast so the next comparison uses the
					// latest state.
					networkMode = currentNetworkName;
				}
			}

		};
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		ctx.registerReceiver(bcReceiver, mFilter);
	}

	public static Context getContext() {
		return context;
	}

	protected void netWorkChangeAction() {
		updateSysProxy();
	}

	@SuppressWarnings("deprecation")
	public void updateSysProxy() {
		int port = -1;
		String host = null;

		try {
			// From ICS on, the proxy is read from the http.proxyHost and http.proxyPort
			// properties; a missing port becomes -1, which clears the proxy.
			if (IS_ICS_OR_LATER) {
				host = System.getProperty("http.proxyHost");
				String sPort = System.getProperty("http.proxyPort");

				sPort = (sPort != null) ? sPort : "-1";
				port = Integer.parseInt(sPort);
			} else {
				host = Proxy.getHost(context);
				port = Proxy.getPort(context);
			}

			if (host != null && port != -1) {
				SpduLog.Logd(TAG, "[updateSysProxy] - system http proxy: "
						+ host + " port: " + port);
				// The mode argument 0 has no effect here, because spduProxy reads it only for
				// DIRECT proxies.
				setSysProxy(new spduProxy(spduProxy.spduProxyType.HTTP,
						new InetSocketAddress(host, port), 0));
			} else {
				setSysProxy(null);
			}
		} catch (Exception e) {
			SpduLog.Logw(TAG, "[updateSysProxy] - Invalid proxy address: "
					+ e.getMessage());
			setSysProxy(null);
		}
	}

	/**
	 * Add the spdu Event Listener
	 */
	public static void addListener(SpduEventListener e)
			throws NullPointerException {
		// The public static field can be reassigned to null, so it is recreated on demand.
		if (listenerManager == null) {
			listenerManager = new SpduListenerManager();
		}
		listenerManager.addSpduEventListener(e);
	}

	/**
	 * Del the spdu Event Listener
	 * 
	 * @param e
	 */
	public static void delListener(SpduEventListener e)
			throws NullPointerException {
		if (listenerManager == null) {
			listenerManager = new SpduListenerManager();
		}
		listenerManager.deleteSpduEventListener(e);
	}

	public void close() {
		SpduLog.Loge("SPDU_spduclient", "[close] - close client.");

		// Evicts both this client's pool and the shared default pool so no idle connection
		// survives close.
		if (getConnectionPool() != null) {
			getConnectionPool().evictAll();
		}
		ConnectionPool.getDefault().evictAll();
		
		// The receiver exists only after setApplicationContext has run.
		if(bcReceiver != null){
			context.unregisterReceiver(bcReceiver);
		}

	}

	/**
	 * get system net work mode whether is wifi mode
	 * 
	 * @return true if is Wifi ,false if not
	 */
	protected boolean isWifiNetwork() {
		SpduLog.Logd(TAG, "[isWifiNetwork] - :" + isWifiNetwork);
		return isWifiNetwork;
	}

	/**
	 * get the first network mode ,whether is Wifi mode,is called in setApplicationContext
	 */
	private void initIsWifiState() {
		// Seeds networkMode so the first real broadcast has something to compare against.
		networkMode = detectCurrentNetwork();
		if (networkMode.equalsIgnoreCase("WIFI")) {
			isWifiNetwork = true;
		}
	}

	/**
	 * get system current net work mode each time when get net work changed
	 * 
	 * @return current net work mode
	 */
	private String detectCurrentNetwork() {
		String currentNetworkName = "None_Network";
		String currentSubName = "None_SubName";

		// Detection needs the context, so calling it before setApplicationContext throws
		// IllegalStateException.
		if (context == null) {
			throw new IllegalStateException(
					"Context can't be null");
		}
		ConnectivityManager mConnectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mLteInfo = mConnectivity.getActiveNetworkInfo();

		// An absent or unavailable active network reports "None_Network"; otherwise the platform
		// type name, such as "WIFI", is returned.
		if (mLteInfo != null && mLteInfo.isAvailable()) {
			currentNetworkName = mLteInfo.getTypeName();
			currentSubName = mLteInfo.getSubtypeName();
			SpduLog.Logd(TAG, "[detectCurrentNetwork] - Network name:"
					+ currentNetworkName + " subType name: " + currentSubName);
		} else {
			return currentNetworkName;
		}
		return (currentNetworkName != null) ? currentNetworkName
				: "None_Network";
	}
}
