// Stand-in for the app's back-end server, written for the tests and the README start.
package com.zendalia.stategy.stubs;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.Executor;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The stand-in's TLS side for the account host: an HTTPS server with a certificate that the JDK's
 * keytool makes for each run, and the CONNECT tunnel that a proxy-routed https request goes
 * through (the JVM's https.proxyHost/https.proxyPort point at it). clientContext trusts that
 * certificate alone.
 */
final class TlsEndpoint {
	static final String HOST = "account.example";
	private static final String PASSWORD = "stand-in";

	private final HttpsServer https;
	private final ServerSocket tunnel;
	final SSLContext clientContext;

	TlsEndpoint(HttpHandler handler, Executor executor) throws IOException {
		KeyStore keys = makeKeys();
		try {
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			kmf.init(keys, PASSWORD.toCharArray());
			SSLContext server = SSLContext.getInstance("TLS", "SunJSSE");
			server.init(kmf.getKeyManagers(), null, null);
			KeyStore trusted = KeyStore.getInstance("PKCS12");
			trusted.load(null, null);
			trusted.setCertificateEntry(HOST, keys.getCertificate(HOST));
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
			tmf.init(trusted);
			clientContext = SSLContext.getInstance("TLS", "SunJSSE");
			clientContext.init(null, tmf.getTrustManagers(), null);
			https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(server));
		} catch (GeneralSecurityException e) {
			throw new IOException("TLS set-up failed", e);
		}
		https.createContext("/", handler);
		https.setExecutor(executor);
		https.start();
		tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		daemon(this::accept);
	}

	int tunnelPort() {
		return tunnel.getLocalPort();
	}

	/** A key pair and self-signed certificate for HOST, made by keytool in a temporary folder. */
	private static KeyStore makeKeys() throws IOException {
		Path dir = Files.createTempDirectory("api-stub-tls");
		Path file = dir.resolve("stand-in.p12");
		String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
		try {
			Process p = new ProcessBuilder(keytool, "-genkeypair", "-keystore", file.toString(),
					"-storetype", "PKCS12", "-storepass", PASSWORD, "-alias", HOST, "-keyalg", "RSA",
					"-keysize", "2048", "-validity", "2", "-dname", "CN=" + HOST,
					"-ext", "SAN=dns:" + HOST).redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (p.waitFor() != 0) {
				throw new IOException("keytool failed: " + out);
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = Files.newInputStream(file)) {
				keys.load(in, PASSWORD.toCharArray());
			}
			return keys;
		} catch (InterruptedException | GeneralSecurityException e) {
			throw new IOException("no key for the TLS stand-in", e);
		} finally {
			Files.deleteIfExists(file);
			Files.deleteIfExists(dir);
		}
	}

	private void accept() {
		while (true) {
			try {
				Socket client = tunnel.accept();
				daemon(() -> connect(client));
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Answers "CONNECT host:port", then passes the bytes both ways to the HTTPS server. */
	private void connect(Socket client) {
		try (client; Socket server = new Socket(InetAddress.getByName("127.0.0.1"),
				https.getAddress().getPort())) {
			InputStream in = client.getInputStream();
			if (!readHead(in).startsWith("CONNECT ")) {
				client.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n"
						.getBytes(StandardCharsets.ISO_8859_1));
				return;
			}
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
					.getBytes(StandardCharsets.ISO_8859_1));
			client.getOutputStream().flush();
			Thread up = daemon(() -> pipe(in, server));
			pipe(server.getInputStream(), client);
			up.join();
		} catch (IOException | InterruptedException e) {
			// the app closed the connection
		}
	}

	/** The request line and headers, up to the blank line. */
	private static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int b;
		int last = 0;
		while (last != 0x0d0a0d0a && (b = in.read()) >= 0) {
			head.write(b);
			last = (last << 8) | b;
		}
		return head.toString(StandardCharsets.ISO_8859_1);
	}

	private static void pipe(InputStream from, Socket to) {
		try {
			from.transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			// either side closed
		}
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "api-stub-tls");
		t.setDaemon(true);
		t.start();
		return t;
	}
}
