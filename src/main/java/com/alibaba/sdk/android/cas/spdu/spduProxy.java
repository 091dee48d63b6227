package com.alibaba.sdk.android.cas.spdu;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * proxy definition used when spdu start up
 */
public class spduProxy {
	private spduProxyType type = spduProxyType.DIRECT;
	/**
	 * Placeholder address that resolved() treats as unset.
	 */
	private InetSocketAddress sa = new java.net.InetSocketAddress("0.0.0.0", 0);
	// used to check whether spdy is used when the proxy is direct
	private spduProxyDirectType directType = spduProxyDirectType.HTTP;

	public enum spduProxyType {
		DIRECT,
		HTTP,
		SOCKS,
		SPDY,
	}

	public enum spduProxyDirectType {
		HTTP, SPDY,

		DEFAULT
	}

	public spduProxy(spduProxyType type, InetSocketAddress sa, int mode) {
		if (sa != null) {
			this.sa = sa;
		}
		this.type = type;
		if (type == spduProxyType.DIRECT) {
			// Bit 0 wins over bit 1: mode 3 gives HTTP, mode 2 gives SPDY and mode 0 gives
			// DEFAULT; for non-DIRECT types mode is ignored and directType stays HTTP.
			if ((mode & (1 << 0)) != 0) {
				directType = spduProxyDirectType.HTTP;
			} else if ((mode & (1 << 1)) != 0) {
				directType = spduProxyDirectType.SPDY;
			} else {
				directType = spduProxyDirectType.DEFAULT;
			}
		}
	}

	public spduProxy(java.net.Proxy oriProxy) {
		if (oriProxy.address() != null) {
			this.sa = (InetSocketAddress) oriProxy.address();
		}

		if (oriProxy.type() == Proxy.Type.DIRECT) {
			this.type = spduProxyType.DIRECT;
			this.directType = spduProxyDirectType.HTTP;
		} else if (oriProxy.type() == Proxy.Type.HTTP) {
			this.type = spduProxyType.HTTP;
		} else if (oriProxy.type() == Proxy.Type.SOCKS) {
			this.type = spduProxyType.SOCKS;
		}
	}

	public void setProxyDirectType(spduProxyDirectType type) {
		directType = type;
	}

	public spduProxyDirectType directType() {
		return directType;
	}

	public void setProxyType(spduProxyType type) {
		this.type = type;
	}

	public spduProxyType type() {
		return this.type;
	}

	public InetSocketAddress address() {
		return this.sa;
	}

	/**
	 * HTTP and SOCKS map one to one; every other type, SPDY included, becomes DIRECT.
	 */
	public static java.net.Proxy proxyFromSpdu(spduProxy oriProxy) {
		java.net.Proxy.Type type = java.net.Proxy.Type.DIRECT;

		if (oriProxy.type() == spduProxyType.DIRECT) {
			type = java.net.Proxy.Type.DIRECT;
		} else if (oriProxy.type() == spduProxyType.HTTP) {
			type = java.net.Proxy.Type.HTTP;
		} else if (oriProxy.type() == spduProxyType.SOCKS) {
			type = java.net.Proxy.Type.SOCKS;
		}
		return new java.net.Proxy(type, oriProxy.sa);
	}

	/**
	 * Judge if the proxy's info has resolved and the info is appropriate or
	 * not.
	 * 
	 * @return
	 */
	public boolean resolved() {
		// The placeholder address is detected by comparing its string form.
		if (directType == spduProxyDirectType.DEFAULT
				|| sa.toString().equals("/0.0.0.0:0")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 
	 * Judge if the proxy is connected by spdy(not only by spdy protocol)
	 * 
	 * @return
	 */
	public boolean isSpdy() {
		// SOCKS is never SPDY; HTTP and DIRECT count only when their direct type is SPDY.
		if ((this.type == spduProxyType.DIRECT && this.directType == spduProxyDirectType.SPDY)
				|| this.type == spduProxyType.SPDY
				|| (this.type == spduProxyType.HTTP && this.directType == spduProxyDirectType.SPDY)) {
			return true;
		}
		return false;
	}

	/**
	 * Reset the proxy's info
	 * 
	 * @param type
	 * @param direct
	 * @param addr
	 */
	public void resetProxy(spduProxyType type, spduProxyDirectType direct,
			InetSocketAddress addr) {
		// Unlike the constructor, this sets the direct type as given, with no mode bits to
		// interpret.
		this.type = type;
		this.directType = direct;
		this.sa = addr;
	}

	public void resetProxyAddress(InetSocketAddress addr) {
		this.sa = addr;
	}

	@Override
	public boolean equals(Object o) {

		if (o instanceof spduProxy) {
			spduProxy other = ((spduProxy) o);
			// For example, two HTTP proxies at the same address are equal even when their direct
			// types differ.
			if (this.type == other.type
					&& (this.type != spduProxyType.DIRECT || (this.directType == other.directType))
					&& this.sa.equals(other.sa)) {
				return true;
			}
		}
		return false;
	}
}
