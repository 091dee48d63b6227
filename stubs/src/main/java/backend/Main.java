// Stand-in for the app's backend servers: starts the server with the data file given as first argument on a
// loopback port (the second argument, or any free port) and prints the port; the TLS certificate of its https hosts
// goes to a temporary PEM file (its path on stderr) for a client in another process to trust.
package backend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class Main {

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: backend.Main <data.json> [port]");
			System.exit(2);
		}
		File data = new File(args[0]);
		int port = Server.start(data, args.length > 1 ? Integer.parseInt(args[1]) : 0);
		File pem = File.createTempFile("backend-", ".cert.pem");
		pem.deleteOnExit();
		OutputStream out = new FileOutputStream(pem);
		try {
			out.write(Server.certificatePem().getBytes(StandardCharsets.US_ASCII));
		} finally {
			out.close();
		}
		System.err.println("certificate: " + pem);
		System.out.println(port);
		System.out.flush();
		Thread.currentThread().join();
	}
}
