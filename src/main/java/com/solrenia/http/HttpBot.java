/*
 * Sends HTTP requests through one shared instance and returns each response body as a UTF-8
 * string, or saves it to a file. Every request method gets a fresh connection from
 * getHttpURLConnection, which applies the current timeouts and records the connection in a shared
 * field. The method then writes any request body, reads the reply and disconnects in a finally
 * block.
 */
package com.solrenia.http;

import com.solrenia.manager.BaseManager;
import com.solrenia.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP请求(HttpURLConnection)
 */
public class HttpBot {

	private static final String CHARSET = "UTF-8";
	/**
	 * Each multipart part starts with "--" and this value; the body ends with "--", this value and
	 * a trailing "--".
	 */
	private static final String BOUNDARY = "----HttpBotBoundary7d4a6d158c9";

	private static HttpBot instance;

	/**
	 * Timeouts are in milliseconds and affect only connections created after a change.
	 */
	private int connectTimeOut = BaseManager.DEFAULT_CONNECT_TIMEOUT;
	private int readTimeOut = BaseManager.DEFAULT_READ_TIMEOUT;
	/**
	 * The last connection made by getHttpURLConnection, read only by close.
	 */
	private HttpURLConnection connection;

	public static synchronized HttpBot getInstance() {
		if (instance == null) {
			instance = new HttpBot();
		}
		return instance;
	}

	public void setConnectTimeOut(int connectTimeOut) {
		this.connectTimeOut = connectTimeOut;
	}

	public void setReadTimeOut(int readTimeOut) {
		this.readTimeOut = readTimeOut;
	}

	/**
	 * 创建连接(未连接)
	 */
	public HttpURLConnection getHttpURLConnection(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(connectTimeOut);
		conn.setReadTimeout(readTimeOut);
		conn.setUseCaches(false);
		conn.setDoInput(true);
		// Only POST enables output, because getOutputStream throws on a connection without it, and
		// post and postFile both write a body.
		if ("POST".equals(method)) {
			conn.setDoOutput(true);
		}
		connection = conn;
		return conn;
	}

	public String get(String url) throws IOException {
		HttpURLConnection conn = getHttpURLConnection(url, "GET");
		try {
			// An error status such as 404 makes getInputStream throw, so it reaches the caller as
			// an IOException.
			return readBody(conn);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 表单POST
	 */
	public String post(String url, Map<String, String> params) throws IOException {
		HttpURLConnection conn = getHttpURLConnection(url, "POST");
		try {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			// Null params give an empty body, and null values are sent as empty strings.
			byte[] body = encodeParams(params).getBytes(CHARSET);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return readBody(conn);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * multipart/form-data上传文件及参数
	 */
	public String postFile(String url, Map<String, String> params, Map<String, File> files) throws IOException {
		HttpURLConnection conn = getHttpURLConnection(url, "POST");
		try {
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Each text part is a boundary line, a Content-Disposition line with the name,
					// a blank line, the value and then CRLF; a null value becomes an empty part.
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"\r\n\r\n").getBytes(CHARSET));
					out.write((entry.getValue() == null ? "" : entry.getValue()).getBytes(CHARSET));
					out.write("\r\n".getBytes(CHARSET));
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> entry : files.entrySet()) {
					File file = entry.getValue();
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"; filename=\"" + file.getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
					InputStream in = new FileInputStream(file);
					try {
						FileUtils.copy(in, out);
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes(CHARSET));
				}
			}
			out.write(("--" + BOUNDARY + "--\r\n").getBytes(CHARSET));
			out.close();
			return readBody(conn);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 下载到文件，成功返回true
	 */
	public boolean saveToFile(String url, File file) {
		// Reports failure by returning false rather than throwing, whether the cause is a bad URL,
		// an error status or a write error; a partly written file is left in place.
		HttpURLConnection conn = null;
		try {
			conn = getHttpURLConnection(url, "GET");
			InputStream in = conn.getInputStream();
			if (file.getParentFile() != null && !file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			OutputStream out = new FileOutputStream(file);
			try {
				FileUtils.copy(in, out);
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Disconnects only the most recently created connection and then forgets it, so a second call
	 * does nothing.
	 */
	public void close() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}

	private String readBody(HttpURLConnection conn) throws IOException {
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			FileUtils.copy(in, out);
			return out.toString(CHARSET);
		} finally {
			in.close();
		}
	}

	/**
	 * {"a":"1 2","b":null} becomes "a=1+2&b=", with pairs in the map's iteration order, which a
	 * HashMap leaves unspecified.
	 */
	private static String encodeParams(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), CHARSET));
			}
		}
		return sb.toString();
	}
}
