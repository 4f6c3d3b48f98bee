// Stand-in for the app's back-end server, written for the tests and the README start.
package com.zendalia.stategy.stubs;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_INTERNAL_ERROR;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_OK;
import static java.net.HttpURLConnection.HTTP_PARTIAL;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * The API stand-in: an HTTP server on 127.0.0.1 (a free port) that the app reaches through the
 * JVM's proxy settings. It takes proxy-form requests for any host (api.example, img.example,
 * dl.example), and the account host's https requests through TlsEndpoint, and answers by path,
 * from api-stub/data.json. Every request is recorded.
 */
public final class ApiStubServer {
	private static final String[] APK_PARAMS = {"apk_id", "channel_id", "cuid", "vcode"};
	private static final String[] CLICK_PARAMS = {"home_tab", "tool_tab", "mine_tab", "rec_tab",
			"share_qq", "share_qzone", "share_weixin", "share_friend", "share_weibo"};
	private static final int APK_SIZE = 200 * 1024;
	private static ApiStubServer shared;

	private final HttpServer http;
	private final TlsEndpoint tls;
	private final List<RecordedRequest> records = new CopyOnWriteArrayList<RecordedRequest>();
	private final byte[] png = resource("/api-stub/placeholder.png");
	private final byte[] apk = new byte[APK_SIZE];
	private final ContentApi content = new ContentApi(this);
	private final UserCentre users = new UserCentre();
	private volatile JsonObject data;

	private ApiStubServer() throws IOException {
		apk[0] = 'P';
		apk[1] = 'K';
		apk[2] = 3;
		apk[3] = 4;
		for (int i = 4; i < APK_SIZE; i++) {
			apk[i] = (byte) (i * 31 + 7);
		}
		reset();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		http.createContext("/", this::handle);
		Executor executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "api-stub");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.start();
		tls = new TlsEndpoint(this::handle, executor);
	}

	/**
	 * Starts the server once per JVM and points the JVM's HTTP and HTTPS proxy settings at it; the
	 * JVM's default TLS socket factory trusts its certificate.
	 */
	public static synchronized ApiStubServer startShared() {
		if (shared == null) {
			try {
				shared = new ApiStubServer();
			} catch (IOException e) {
				throw new IllegalStateException("API stand-in server did not start", e);
			}
			log("listening on 127.0.0.1:" + shared.getPort());
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(shared.getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(shared.tls.tunnelPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(shared.tls.clientContext.getSocketFactory());
		return shared;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The requests received for a path such as "/apk/report/openapk", oldest first. */
	public List<RecordedRequest> requests(String path) {
		List<RecordedRequest> result = new ArrayList<RecordedRequest>();
		for (RecordedRequest r : records) {
			if (r.path.equals(path)) {
				result.add(r);
			}
		}
		return result;
	}

	/** The code createverify last made for the phone number, or null. */
	public synchronized String verifyCode(String phone) {
		return users.verifyCode(phone);
	}

	/** The live data the answers are built from; changes show in the next answers. */
	public JsonObject data() {
		return data;
	}

	/** Reloads the data and forgets the recorded requests, users, codes and claims. */
	public synchronized void reset() {
		data = JsonParser.parseString(new String(resource("/api-stub/data.json"), StandardCharsets.UTF_8))
				.getAsJsonObject();
		records.clear();
		content.reset();
		users.reset(data.getAsJsonArray("users"));
	}

	private void handle(HttpExchange ex) throws IOException {
		Answer answer;
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, String> params = new LinkedHashMap<String, String>();
			parseForm(uri.getRawQuery(), params);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			String form = new String(body, StandardCharsets.ISO_8859_1);
			if (path.equals("/apk/report/apkcrash") && form.startsWith("error_message=")) {
				// CrashReportTask sends the trace unencoded after "error_message=": kept as it came
				params.put("error_message", new String(body, StandardCharsets.UTF_8).substring(14));
			} else if (type != null && type.contains("x-www-form-urlencoded")) {
				parseForm(form, params);
			}
			records.add(new RecordedRequest(ex.getRequestMethod(), path, params, body,
					ex instanceof HttpsExchange));
			synchronized (this) {
				answer = route(path, params, body, ex.getRequestHeaders().getFirst("Range"));
			}
		} catch (Failure f) {
			answer = f.answer;
		} catch (Exception e) {
			e.printStackTrace();
			answer = error(HTTP_INTERNAL_ERROR, 500, "server error: " + e);
		}
		try {
			ex.getResponseHeaders().set("Content-Type", answer.type);
			if (answer.range != null) {
				ex.getResponseHeaders().set("Content-Range", answer.range);
			}
			boolean head = "HEAD".equals(ex.getRequestMethod());
			ex.sendResponseHeaders(answer.status, head || answer.bytes.length == 0 ? -1 : answer.bytes.length);
			if (!head) {
				ex.getResponseBody().write(answer.bytes);
			}
		} finally {
			ex.close();
		}
	}

	private Answer route(String path, Map<String, String> p, byte[] body, String range) {
		String lower = path.toLowerCase(Locale.ROOT);
		if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
			return new Answer(HTTP_OK, "image/png", png);
		}
		if (lower.endsWith(".apk")) {
			return apkFile(range);
		}
		if (path.startsWith("/usercenter/user/")) {
			return users.handle(path.substring("/usercenter/user/".length()), p);
		}
		if (path.startsWith("/apk/report/") && !path.equals("/apk/report/checkupdate")) {
			return report(path.substring("/apk/report/".length()), p, body);
		}
		if (path.startsWith("/wap/") || path.equals("/share")) {
			String page = "<html><head><meta charset=\"utf-8\"><title>游戏攻略助手</title></head><body>"
					+ "<h1>游戏攻略助手</h1><p>攻略、礼包、图集，一个应用全都有。</p>"
					+ "<p><a href=\"http://dl.example/dl/strategy-2.2.0.apk\">下载</a></p></body></html>";
			return new Answer(HTTP_OK, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
		}
		return content.handle(path, p);
	}

	/** The statistics reports: parameters checked, answered with error_code 0 and the server time. */
	private Answer report(String name, Map<String, String> p, byte[] body) {
		JsonObject o = new JsonObject();
		if (!name.equals("feedback")) {
			for (String key : APK_PARAMS) {
				require(p, key);
			}
		}
		switch (name) {
		case "openapk":
			o = data.getAsJsonObject("settings").deepCopy();
			o.addProperty("mtime", now() / 1000);
			break;
		case "clickchannel":
			for (String key : CLICK_PARAMS) {
				if (number(p, key, null) < 0) {
					throw fail(HTTP_BAD_REQUEST, 1, key + " must not be negative");
				}
			}
			break;
		case "operateplay":
			String type = param(p, "operate_type");
			if (!type.equals("1") && !type.equals("2")) {
				throw fail(HTTP_BAD_REQUEST, 1, "operate_type must be 1 (start) or 2 (download): " + type);
			}
			break;
		case "downloadrecgame":
			require(p, "recgame_package");
			require(p, "recgame_name");
			break;
		case "packagelist":
			JsonArray packages = packageList(body);
			log("installed packages reported: " + packages);
			o.addProperty("package_cnt", packages.size());
			break;
		case "feedback":
			require(p, "content");
			for (String key : new String[] {"qq", "mobile"}) {
				if (!param(p, key).matches("\\d*")) {
					throw fail(HTTP_BAD_REQUEST, 1, key + " must be digits");
				}
			}
			break;
		case "apkcrash":
		case "activate":
		case "updateerror":
			break;
		default:
			throw fail(HTTP_NOT_FOUND, 404, "no such report: " + name);
		}
		o.addProperty("error_code", 0);
		o.addProperty("time", now() / 1000);
		return json(o);
	}

	/** The package list body: a JSON array of one-name arrays, gzip or zlib compressed. */
	private static JsonArray packageList(byte[] body) {
		try {
			InputStream in = new ByteArrayInputStream(body);
			if (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
				in = new GZIPInputStream(in);
			} else if (body.length > 1 && (body[0] & 0xff) == 0x78) {
				in = new InflaterInputStream(in);
			} else {
				throw fail(HTTP_BAD_REQUEST, 1, "package list body is not gzip or zlib compressed");
			}
			JsonArray list = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
					.getAsJsonArray();
			for (JsonElement e : list) {
				if (!e.isJsonArray() || e.getAsJsonArray().size() != 1
						|| !e.getAsJsonArray().get(0).isJsonPrimitive()) {
					throw fail(HTTP_BAD_REQUEST, 1, "package list entries must be [\"package.name\"]: " + e);
				}
			}
			return list;
		} catch (IOException | IllegalStateException | com.google.gson.JsonParseException e) {
			throw fail(HTTP_BAD_REQUEST, 1, "package list body unreadable: " + e.getMessage());
		}
	}

	/** The generated APK, whole or from the byte a "Range: bytes=N-" header asks for. */
	private Answer apkFile(String range) {
		int from = 0;
		if (range != null && range.matches("bytes=\\d+-\\d*")) {
			from = Integer.parseInt(range.substring(6, range.indexOf('-')));
			if (from >= APK_SIZE) {
				Answer a = new Answer(416, "application/vnd.android.package-archive", new byte[0]);
				a.range = "bytes */" + APK_SIZE;
				return a;
			}
		}
		byte[] bytes = from == 0 ? apk : java.util.Arrays.copyOfRange(apk, from, APK_SIZE);
		Answer a = new Answer(from == 0 ? HTTP_OK : HTTP_PARTIAL, "application/vnd.android.package-archive", bytes);
		if (from > 0) {
			a.range = "bytes " + from + "-" + (APK_SIZE - 1) + "/" + APK_SIZE;
		}
		return a;
	}

	// ---- helpers shared by ContentApi and UserCentre ----

	static long now() {
		return System.currentTimeMillis();
	}

	static void log(String message) {
		System.out.println("[api-stub] " + message);
	}

	static String param(Map<String, String> p, String name) {
		String v = p.get(name);
		return v == null ? "" : v.trim();
	}

	static String require(Map<String, String> p, String name) {
		String v = param(p, name);
		if (v.isEmpty() || v.equals("null")) {
			throw fail(HTTP_BAD_REQUEST, 1, "missing parameter " + name);
		}
		return v;
	}

	/** A whole-number parameter; missing gives def, or an error when def is null. */
	static long number(Map<String, String> p, String name, Long def) {
		String v = param(p, name);
		if (v.isEmpty() && def != null) {
			return def;
		}
		try {
			return Long.parseLong(require(p, name));
		} catch (NumberFormatException e) {
			throw fail(HTTP_BAD_REQUEST, 1, name + " is not a number: " + v);
		}
	}

	static Answer json(JsonObject o) {
		return new Answer(HTTP_OK, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** An error body both the data screens (error_code, error_msg) and LoginErrorBean (info) read. */
	static JsonObject errorBody(int code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("error_code", code);
		o.addProperty("error_msg", message);
		o.addProperty("info", message);
		return o;
	}

	static Answer error(int status, int code, String message) {
		Answer a = json(errorBody(code, message));
		return new Answer(status, a.type, a.bytes);
	}

	static Failure fail(int status, int code, String message) {
		return new Failure(error(status, code, message));
	}

	static void parseForm(String raw, Map<String, String> into) {
		if (raw == null) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = decode(eq < 0 ? pair : pair.substring(0, eq));
			if (!key.isEmpty()) {
				into.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
	}

	/** Percent-decoding as UTF-8 that also takes raw UTF-8 and stray '%' signs. */
	private static String decode(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '+') {
				out.write(' ');
			} else if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
					&& Character.digit(s.charAt(i + 2), 16) >= 0) {
				out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c < 256) {
				out.write(c);
			} else {
				int cp = s.codePointAt(i);
				out.writeBytes(new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8));
				i += Character.charCount(cp) - 1;
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static byte[] resource(String name) {
		try (InputStream in = ApiStubServer.class.getResourceAsStream(name)) {
			if (in == null) {
				throw new IllegalStateException("class-path resource missing: " + name);
			}
			return in.readAllBytes();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static final class Answer {
		final int status;
		final String type;
		final byte[] bytes;
		String range;

		Answer(int status, String type, byte[] bytes) {
			this.status = status;
			this.type = type;
			this.bytes = bytes;
		}
	}

	/** Thrown to answer an error at once. */
	static final class Failure extends RuntimeException {
		final Answer answer;

		Failure(Answer answer) {
			super(new String(answer.bytes, StandardCharsets.UTF_8), null, false, false);
			this.answer = answer;
		}
	}
}
