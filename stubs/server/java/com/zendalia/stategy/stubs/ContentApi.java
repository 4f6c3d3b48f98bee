// Stand-in for the app's back-end server, written for the tests and the README start.
package com.zendalia.stategy.stubs;

import static com.zendalia.stategy.stubs.ApiStubServer.fail;
import static com.zendalia.stategy.stubs.ApiStubServer.json;
import static com.zendalia.stategy.stubs.ApiStubServer.number;
import static com.zendalia.stategy.stubs.ApiStubServer.param;
import static com.zendalia.stategy.stubs.ApiStubServer.require;
import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_OK;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The content interfaces of the data host (home, articles, search, games, gifts, galleries, white
 * list, update), built from the live data at each request. Called with the server's lock held.
 */
final class ContentApi {
	private final ApiStubServer server;
	/** Gift codes handed out: access token to (gift id to code), in claim order. */
	private final Map<String, LinkedHashMap<Integer, String>> claims =
			new HashMap<String, LinkedHashMap<Integer, String>>();

	ContentApi(ApiStubServer server) {
		this.server = server;
	}

	void reset() {
		claims.clear();
	}

	ApiStubServer.Answer handle(String path, Map<String, String> p) {
		JsonObject data = server.data();
		switch (path) {
		case "/apk/home/getlist":
			return json(home(data, p));
		case "/apk/article/getlist":
			return json(page(articles(data, param(p, "apk_type_id"), param(p, "tag"), null), p, 10));
		case "/apk/detail/article":
			return articlePage(data, p);
		case "/apk/search/article": {
			String words = require(p, "key_words");
			JsonObject o = page(articles(data, "", "", words), p, 10);
			// Nothing found: the hot games instead.
			o.add("hot_game", o.get("total_cnt").getAsInt() == 0 ? recGames(data) : new JsonArray());
			return json(o);
		}
		case "/apk/recgame/getlist":
			number(p, "from", 0L);
			return json(page(data.getAsJsonArray("games"), p, 10));
		case "/apk/gift/list": {
			JsonArray gifts = new JsonArray();
			for (JsonElement g : data.getAsJsonArray("gifts")) {
				gifts.add(giftInfo(g.getAsJsonObject(), param(p, "access_token")));
			}
			JsonObject o = page(gifts, p, 10);
			o.add("gallery_list", o.get("page").getAsInt() == 1 ? galleries(data) : new JsonArray());
			return json(o);
		}
		case "/apk/gift/detail": {
			int id = (int) number(p, "gift_id", null);
			JsonObject o = ok();
			JsonObject gift = gift(data, id);
			if (gift == null) {
				throw fail(HTTP_NOT_FOUND, 7, "礼包不存在");
			}
			o.add("gift_info", giftInfo(gift, param(p, "access_token")));
			return json(o);
		}
		case "/apk/gift/getcode":
			return json(claim(data, param(p, "access_token"), (int) number(p, "gift_id", null)));
		case "/apk/gift/mycode":
			return json(myCodes(data, p));
		case "/apk/gallery/list":
			return json(page(galleries(data), p, 10));
		case "/apk/gallery/detail": {
			long id = number(p, "gallery_id", null);
			for (JsonElement e : data.getAsJsonArray("galleries")) {
				JsonObject g = e.getAsJsonObject();
				if (g.get("gallery_id").getAsLong() == id) {
					JsonObject o = ok();
					for (String key : new String[] {"gallery_id", "title", "cover"}) {
						o.add(key, g.get(key));
					}
					o.addProperty("total_cnt", g.getAsJsonArray("pictures").size());
					o.add("list", g.get("pictures"));
					return json(o);
				}
			}
			throw fail(HTTP_NOT_FOUND, 7, "图集不存在");
		}
		case "/apk/package/newlist":
			return json(newPackages(data, p));
		case "/apk/report/checkupdate":
			return json(checkUpdate(data, p));
		default:
			throw fail(HTTP_NOT_FOUND, 404, "no such interface: " + path);
		}
	}

	private static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("error_code", 0);
		return o;
	}

	/** One page of items by page (from 1) and limit, with has_more and total_cnt. */
	private static JsonObject page(JsonArray items, Map<String, String> p, int defaultLimit) {
		long page = number(p, "page", 1L);
		long limit = number(p, "limit", (long) defaultLimit);
		if (page < 1 || limit < 1 || limit > 100) {
			throw fail(HTTP_BAD_REQUEST, 1, "page must be 1 or more and limit 1 to 100");
		}
		JsonArray list = new JsonArray();
		long from = (page - 1) * limit;
		for (long i = from; i < items.size() && i < from + limit; i++) {
			list.add(items.get((int) i));
		}
		JsonObject o = ok();
		o.addProperty("page", page);
		o.addProperty("has_more", from + limit < items.size() ? 1 : 0);
		o.addProperty("total_cnt", items.size());
		o.add("list", list);
		return o;
	}

	/**
	 * An article as the lists give it: the article without its body, with detail_id, and is_url
	 * and url from the data ("0" when it has no own URL).
	 */
	private static JsonObject articleItem(JsonObject a) {
		JsonObject o = a.deepCopy();
		o.remove("body");
		o.add("detail_id", a.get("id"));
		defaultIsUrl(o);
		return o;
	}

	private static void defaultIsUrl(JsonObject o) {
		if (!o.has("is_url")) {
			o.addProperty("is_url", "0");
		}
	}

	private static JsonObject article(JsonObject data, String id) {
		for (JsonElement e : data.getAsJsonArray("articles")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonArray articleItems(JsonObject data, JsonArray ids) {
		JsonArray list = new JsonArray();
		for (JsonElement id : ids) {
			JsonObject a = article(data, id.getAsString());
			if (a != null) {
				list.add(articleItem(a));
			}
		}
		return list;
	}

	/**
	 * The articles of a type and tag (empty or "null": any), or those whose title or description
	 * holds the words, newest first.
	 */
	private static JsonArray articles(JsonObject data, String type, String tag, String words) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("articles")) {
			JsonObject a = e.getAsJsonObject();
			boolean match = (type.isEmpty() || type.equals("null") || type.equals(a.get("apk_type_id").getAsString()))
					&& (tag.isEmpty() || tag.equals("null") || a.getAsJsonArray("tags").contains(new JsonPrimitive(tag)));
			if (words != null) {
				String text = (a.get("title").getAsString() + "\n" + a.get("description").getAsString())
						.toLowerCase(Locale.ROOT);
				match = text.contains(words.toLowerCase(Locale.ROOT));
			}
			if (match) {
				found.add(a);
			}
		}
		found.sort((x, y) -> Long.compare(y.get("ctime").getAsLong(), x.get("ctime").getAsLong()));
		JsonArray list = new JsonArray();
		for (JsonObject a : found) {
			list.add(articleItem(a));
		}
		return list;
	}

	private static JsonObject home(JsonObject data, Map<String, String> p) {
		JsonObject home = data.getAsJsonObject("home");
		JsonObject hot = page(articleItems(data, home.getAsJsonArray("hot_article")), p, 10);
		JsonObject o = ok();
		o.add("carousels", articleItems(data, home.getAsJsonArray("carousels")));
		JsonObject buttons = new JsonObject();
		for (JsonElement e : home.getAsJsonArray("buttons")) {
			JsonObject b = e.getAsJsonObject().deepCopy();
			defaultIsUrl(b);
			buttons.add(b.get("name").getAsString(), b);
		}
		o.add("buttons", buttons);
		o.add("hot_article", hot.get("list"));
		o.add("has_more", hot.get("has_more"));
		o.add("total_cnt", hot.get("total_cnt"));
		o.add("rec_game", recGames(data));
		return o;
	}

	/** The home page's recommended games, also the hot games of an empty search. */
	private static JsonArray recGames(JsonObject data) {
		JsonArray list = new JsonArray();
		for (JsonElement name : data.getAsJsonObject("home").getAsJsonArray("rec_game")) {
			for (JsonElement g : data.getAsJsonArray("games")) {
				if (g.getAsJsonObject().get("package_name").equals(name)) {
					list.add(g);
				}
			}
		}
		return list;
	}

	/** The article detail page, an HTML page built from the article. */
	private static ApiStubServer.Answer articlePage(JsonObject data, Map<String, String> p) {
		JsonObject a = article(data, require(p, "detail_id"));
		String html;
		int status = HTTP_OK;
		if (a == null) {
			status = HTTP_NOT_FOUND;
			html = "<html><head><meta charset=\"utf-8\"><title>404</title></head><body><p>文章不存在</p></body></html>";
		} else {
			String title = escape(a.get("title").getAsString());
			String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
					.format(new Date(a.get("ctime").getAsLong() * 1000L));
			html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
					+ "<h1>" + title + "</h1><p class=\"time\">" + date + "</p>"
					+ "<img src=\"" + escape(a.get("image_url").getAsString()) + "\"/>"
					+ "<p class=\"description\">" + escape(a.get("description").getAsString()) + "</p>"
					+ "<div class=\"body\">" + a.get("body").getAsString() + "</div></body></html>";
		}
		return new ApiStubServer.Answer(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static JsonObject gift(JsonObject data, int id) {
		for (JsonElement e : data.getAsJsonArray("gifts")) {
			if (e.getAsJsonObject().get("gift_id").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A gift's state for a token: 1 claimable, 2 claimed by it, 3 all taken, 4 expired. */
	private int status(JsonObject gift, String token) {
		if (claims.containsKey(token) && claims.get(token).containsKey(gift.get("gift_id").getAsInt())) {
			return 2;
		}
		if (gift.get("end_date").getAsLong() * 1000L < ApiStubServer.now()) {
			return 4;
		}
		return gift.getAsJsonArray("codes").size() == 0 ? 3 : 1;
	}

	private JsonObject giftInfo(JsonObject gift, String token) {
		JsonObject o = gift.deepCopy();
		o.remove("codes");
		o.remove("total");
		int left = gift.getAsJsonArray("codes").size();
		o.addProperty("status", status(gift, token));
		o.addProperty("giftcode_totalcnt", Math.max(left, gift.get("total").getAsInt()));
		o.addProperty("giftcode_leftcnt", left);
		return o;
	}

	/** getcode: the next code of the pool, once per token; else the error code and message. */
	private JsonObject claim(JsonObject data, String token, int id) {
		if (token.isEmpty()) {
			return ApiStubServer.errorBody(6, "请先登录");
		}
		JsonObject gift = gift(data, id);
		if (gift == null) {
			return ApiStubServer.errorBody(7, "礼包不存在");
		}
		switch (status(gift, token)) {
		case 2:
			JsonObject o = ApiStubServer.errorBody(2, "您已经领取过该礼包");
			o.addProperty("gift_code", claims.get(token).get(id));
			return o;
		case 4:
			return ApiStubServer.errorBody(4, "礼包已过期");
		case 3:
			return ApiStubServer.errorBody(3, "礼包已被抢光");
		default:
			String code = gift.getAsJsonArray("codes").remove(0).getAsString();
			claims.computeIfAbsent(token, t -> new LinkedHashMap<Integer, String>()).put(id, code);
			JsonObject answer = ok();
			answer.addProperty("gift_code", code);
			return answer;
		}
	}

	/** mycode: the codes a token claimed, newest first. */
	private JsonObject myCodes(JsonObject data, Map<String, String> p) {
		String token = param(p, "access_token");
		if (token.isEmpty()) {
			JsonObject o = ApiStubServer.errorBody(6, "请先登录");
			o.addProperty("has_more", 0);
			o.add("list", new JsonArray());
			return o;
		}
		JsonArray codes = new JsonArray();
		List<Map.Entry<Integer, String>> mine = new ArrayList<Map.Entry<Integer, String>>(
				claims.getOrDefault(token, new LinkedHashMap<Integer, String>()).entrySet());
		for (int i = mine.size() - 1; i >= 0; i--) {
			JsonObject g = gift(data, mine.get(i).getKey());
			if (g != null) {
				JsonObject c = new JsonObject();
				for (String key : new String[] {"gift_id", "icon", "title", "end_date"}) {
					c.add(key, g.get(key));
				}
				c.addProperty("gift_code", mine.get(i).getValue());
				codes.add(c);
			}
		}
		return page(codes, p, 15);
	}

	private static JsonArray galleries(JsonObject data) {
		JsonArray list = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("galleries")) {
			JsonObject g = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			for (String key : new String[] {"gallery_id", "cover", "title"}) {
				o.add(key, g.get(key));
			}
			o.addProperty("picture_cnt", g.getAsJsonArray("pictures").size());
			list.add(o);
		}
		return list;
	}

	/**
	 * newlist: the white-list package names whose ids pass the max ids sent, and the new max ids.
	 * With none newer the name lists are left out (no update).
	 */
	private static JsonObject newPackages(JsonObject data, Map<String, String> p) {
		JsonObject o = ok();
		boolean any = false;
		JsonObject lists = new JsonObject();
		for (String kind : new String[] {"game", "app"}) {
			long sent = number(p, kind + "_package_max_id", null);
			long max = sent;
			JsonArray names = new JsonArray();
			for (JsonElement e : data.getAsJsonObject("packages").getAsJsonArray(kind)) {
				long id = e.getAsJsonObject().get("id").getAsLong();
				if (id > sent) {
					names.add(e.getAsJsonObject().get("package_name"));
					max = Math.max(max, id);
				}
			}
			any |= names.size() > 0;
			lists.add(kind + "_package_name", names);
			o.addProperty(kind + "_package_max_id", max);
		}
		if (any) {
			for (Map.Entry<String, JsonElement> e : lists.entrySet()) {
				o.add(e.getKey(), e.getValue());
			}
		}
		return o;
	}

	/**
	 * checkupdate: list holds the latest version when it is newer than the vcode sent (a version
	 * name such as "2.1.1", or a version code), and is left out otherwise.
	 */
	private static JsonObject checkUpdate(JsonObject data, Map<String, String> p) {
		String sent = require(p, "vcode");
		JsonObject latest = data.getAsJsonObject("latest_version");
		int cmp;
		if (sent.matches("\\d+")) {
			cmp = Long.compare(latest.get("version_code").getAsLong(), Long.parseLong(sent));
		} else if (sent.matches("\\d+(\\.\\d+)*")) {
			cmp = compareVersions(latest.get("version_name").getAsString(), sent);
		} else {
			throw fail(HTTP_BAD_REQUEST, 1, "vcode is not a version: " + sent);
		}
		JsonObject o = ok();
		o.addProperty("time", ApiStubServer.now() / 1000);
		if (cmp > 0) {
			o.add("list", latest.deepCopy());
		}
		return o;
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long u = i < x.length ? Long.parseLong(x[i]) : 0, v = i < y.length ? Long.parseLong(y[i]) : 0;
			if (u != v) {
				return Long.compare(u, v);
			}
		}
		return 0;
	}
}
