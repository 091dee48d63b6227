// Stand-in for the app's backend servers (news, comments, paper, questions, user centre, statistics ...):
// a small HTTP proxy server on a loopback port. The app reaches it through the JVM's proxy settings
// (http.proxyHost / https.proxyHost), so the hosts written in the app stay as they are; an absolute request URI
// (GET http://host/path?x HTTP/1.1) is routed by host and path, and a CONNECT to a host it serves is answered with
// TLS under a certificate made at start (see Cert). The answers come from Backend.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class Server {

	private static Server current;

	private final Backend backend;
	private final ServerSocket serverSocket;
	private final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "backend-stand-in-request");
			thread.setDaemon(true);
			return thread;
		}
	});
	private final Cert cert;

	Server(Backend backend, int port) throws IOException {
		this.backend = backend;
		this.cert = new Cert(backend.hosts());
		this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(new Runnable() {
			public void run() {
				accept();
			}
		}, "backend-stand-in");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** Starts the server (one per JVM) on any free loopback port with the data of the file; returns the port. */
	public static synchronized int start(File data) throws IOException {
		return start(data, 0);
	}

	public static synchronized int start(File data, int port) throws IOException {
		stop();
		current = new Server(Backend.load(data), port);
		return current.serverSocket.getLocalPort();
	}

	public static synchronized void stop() {
		if (current != null) {
			try {
				current.serverSocket.close();
			} catch (IOException ignored) {
			}
			current.pool.shutdownNow();
			current = null;
		}
	}

	/** The running server's data and state (null when stopped). */
	public static synchronized Backend backend() {
		return current == null ? null : current.backend;
	}

	/**
	 * Points this JVM at the running server: http(s).proxyHost/Port, and HttpsURLConnection trusts its certificate.
	 */
	public static synchronized void useAsProxy() {
		String port = String.valueOf(current.serverSocket.getLocalPort());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", port);
		HttpsURLConnection.setDefaultSSLSocketFactory(current.cert.clientContext().getSocketFactory());
	}

	/** The certificate in PEM, for a client in another process to trust (Main writes it to a temporary file). */
	public static synchronized String certificatePem() {
		return current.cert.pem();
	}

	private void accept() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				try {
					pool.execute(new Runnable() {
						public void run() {
							serve(socket);
						}
					});
				} catch (java.util.concurrent.RejectedExecutionException e) {
					socket.close(); // stopped meanwhile: the client gets a closed connection, not a 20 s wait
				}
			} catch (Exception e) {
				// closed
			}
		}
	}

	private void serve(Socket socket) {
		try {
			socket.setSoTimeout(30000);
			InputStream in = socket.getInputStream();
			String line = readLine(in);
			if (line == null || line.isEmpty()) {
				return;
			}
			String[] request = line.split(" ");
			Map<String, String> headers = readHeaders(in);
			if ("CONNECT".equals(request[0])) {
				String host = request[1].substring(0, request[1].lastIndexOf(':'));
				OutputStream out = socket.getOutputStream();
				if (!backend.hosts().contains(host)) {
					write(out, 502, "text/plain", ("no such host: " + host).getBytes(StandardCharsets.UTF_8));
					return;
				}
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
				SSLContext tls = cert.serverContext();
				SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(socket, host, socket.getPort(), true);
				ssl.setUseClientMode(false);
				ssl.startHandshake();
				InputStream sin = ssl.getInputStream();
				String inner = readLine(sin);
				if (inner != null && !inner.isEmpty()) {
					String[] r = inner.split(" ");
					handle(host, r[1], readHeaders(sin), sin, ssl.getOutputStream());
				}
				ssl.close();
			} else {
				String host = headers.get("host");
				handle(host == null ? "" : host.replaceAll(":\\d+$", ""), request[1], headers, in,
						socket.getOutputStream());
			}
		} catch (Exception e) {
			// a broken request or connection: nothing to answer
		} finally {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void handle(String host, String target, Map<String, String> headers, InputStream in,
			OutputStream out) throws Exception {
		int scheme = target.indexOf("://");
		if (scheme > 0) {
			int slash = target.indexOf('/', scheme + 3);
			host = target.substring(scheme + 3, slash < 0 ? target.length() : slash).replaceAll(":\\d+$", "");
			target = slash < 0 ? "/" : target.substring(slash);
		}
		int mark = target.indexOf('?');
		byte[] body = new byte[0];
		String length = headers.get("content-length");
		if (length != null) {
			body = readFully(in, Integer.parseInt(length.trim()));
		}
		Backend.Request request = new Backend.Request(host.toLowerCase(Locale.ROOT),
				mark < 0 ? target : target.substring(0, mark));
		request.parseQuery(mark < 0 ? null : target.substring(mark + 1));
		String type = headers.get("content-type");
		if (type != null && type.startsWith("multipart/form-data")) {
			request.parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
		} else if (body.length > 0) {
			request.parseQuery(new String(body, StandardCharsets.UTF_8));
		}
		Backend.Reply reply = backend.handle(request);
		write(out, reply.status, reply.type, reply.body);
	}

	private static void write(OutputStream out, int status, String type, byte[] body) throws IOException {
		String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.flush();
	}

	private static Map<String, String> readHeaders(InputStream in) throws IOException {
		Map<String, String> headers = new HashMap<String, String>();
		String line;
		while ((line = readLine(in)) != null && !line.isEmpty()) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
			}
		}
		return headers;
	}

	/** One line of the request head, read byte by byte so that nothing after the head is consumed. */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				line.write(c);
			}
		}
		if (c == -1 && line.size() == 0) {
			return null;
		}
		return new String(line.toByteArray(), StandardCharsets.UTF_8);
	}

	private static byte[] readFully(InputStream in, int length) throws IOException {
		byte[] data = new byte[length];
		int read = 0;
		while (read < length) {
			int n = in.read(data, read, length - read);
			if (n < 0) {
				break;
			}
			read += n;
		}
		return data;
	}
}
