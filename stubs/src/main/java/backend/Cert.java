// Stand-in for the app's backend servers: the TLS certificate of the few https hosts, made at start with JDK classes
// only (an RSA key pair and a self-signed X.509 v3 certificate written in DER by hand, with the hosts as DNS names).
package backend;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

class Cert {

	private static final byte[] SHA256_WITH_RSA = { 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D,
			0x01, 0x01, 0x0B };
	private static final byte[] COMMON_NAME = { 0x06, 0x03, 0x55, 0x04, 0x03 };
	private static final byte[] SUBJECT_ALT_NAME = { 0x06, 0x03, 0x55, 0x1D, 0x11 };
	private static final char[] PASSWORD = "stand-in".toCharArray();

	private final KeyPair keys;
	private final X509Certificate certificate;
	private SSLContext server;
	private SSLContext client;

	Cert(Collection<String> hosts) {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			keys = generator.generateKeyPair();
			byte[] algorithm = der(0x30, SHA256_WITH_RSA, new byte[] { 0x05, 0x00 });
			byte[] name = der(0x30, der(0x31, der(0x30, COMMON_NAME,
					der(0x0C, "backend stand-in".getBytes(StandardCharsets.UTF_8)))));
			ByteArrayOutputStream dns = new ByteArrayOutputStream();
			for (String host : hosts) {
				dns.write(der(0x82, host.getBytes(StandardCharsets.US_ASCII)));
			}
			byte[] extensions = der(0xA3, der(0x30, der(0x30, SUBJECT_ALT_NAME, der(0x04, der(0x30, dns.toByteArray())))));
			long now = System.currentTimeMillis();
			byte[] tbs = der(0x30, der(0xA0, der(0x02, new byte[] { 2 })), der(0x02, BigInteger.valueOf(now).toByteArray()),
					algorithm, name, der(0x30, time(now - 86400000L), time(now + 3650L * 86400000L)), name,
					keys.getPublic().getEncoded(), extensions);
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(keys.getPrivate());
			signature.update(tbs);
			byte[] signed = signature.sign();
			byte[] bits = new byte[signed.length + 1];
			System.arraycopy(signed, 0, bits, 1, signed.length);
			byte[] encoded = der(0x30, tbs, algorithm, der(0x03, bits));
			certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(encoded));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	synchronized SSLContext serverContext() throws Exception {
		if (server == null) {
			KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
			store.load(null, null);
			store.setKeyEntry("server", keys.getPrivate(), PASSWORD, new Certificate[] { certificate });
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(store, PASSWORD);
			server = SSLContext.getInstance("TLS");
			server.init(factory.getKeyManagers(), null, null);
		}
		return server;
	}

	/** A client context that trusts this certificate. */
	synchronized SSLContext clientContext() {
		if (client == null) {
			try {
				KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
				store.load(null, null);
				store.setCertificateEntry("backend", certificate);
				TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				factory.init(store);
				client = SSLContext.getInstance("TLS");
				client.init(null, factory.getTrustManagers(), null);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return client;
	}

	String pem() {
		try {
			return "-----BEGIN CERTIFICATE-----\n"
					+ Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(certificate.getEncoded())
					+ "\n-----END CERTIFICATE-----\n";
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] time(long millis) {
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.ROOT);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return der(0x17, format.format(new Date(millis)).getBytes(StandardCharsets.US_ASCII));
	}

	/** A DER element: tag, length, and the parts as content. */
	private static byte[] der(int tag, byte[]... parts) {
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			content.write(part, 0, part.length);
		}
		int length = content.size();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		if (length < 0x80) {
			out.write(length);
		} else {
			byte[] size = BigInteger.valueOf(length).toByteArray();
			int skip = size[0] == 0 ? 1 : 0;
			out.write(0x80 | (size.length - skip));
			out.write(size, skip, size.length - skip);
		}
		out.write(content.toByteArray(), 0, length);
		return out.toByteArray();
	}
}
