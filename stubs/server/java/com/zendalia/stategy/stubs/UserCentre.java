// Stand-in for the app's back-end server, written for the tests and the README start.
package com.zendalia.stategy.stubs;

import static com.zendalia.stategy.stubs.ApiStubServer.fail;
import static com.zendalia.stategy.stubs.ApiStubServer.param;
import static com.zendalia.stategy.stubs.ApiStubServer.require;
import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The user centre of the passport host, a plain sign-in stand-in. Users live in memory (seeded
 * from the data's "users"); createverify prints its code to the server's log. Refusals answer
 * status 400 with the reason in "info" (what LoginErrorBean reads). Called with the server's lock
 * held.
 */
final class UserCentre {
	/** phone to password */
	private final Map<String, String> users = new HashMap<String, String>();
	/** phone to the last verification code sent */
	private final Map<String, String> codes = new HashMap<String, String>();
	/** password-reset token (forget) to phone */
	private final Map<String, String> resetTokens = new HashMap<String, String>();

	void reset(JsonArray seed) {
		users.clear();
		codes.clear();
		resetTokens.clear();
		for (JsonElement e : seed) {
			JsonObject u = e.getAsJsonObject();
			users.put(u.get("telephone").getAsString(), u.get("password").getAsString());
		}
	}

	String verifyCode(String phone) {
		return codes.get(phone);
	}

	ApiStubServer.Answer handle(String action, Map<String, String> p) {
		String phone = require(p, "telephone");
		if (!phone.matches("1\\d{10}")) {
			throw refuse(1002, "手机号格式不正确");
		}
		JsonObject o = new JsonObject();
		switch (action) {
		case "createverify":
			String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
			codes.put(phone, code);
			ApiStubServer.log("verification code for " + phone + ": " + code);
			o.addProperty("info", "验证码已发送");
			break;
		case "register":
			checkCode(phone, p);
			if (users.containsKey(phone)) {
				throw refuse(1004, "该手机号已注册");
			}
			users.put(phone, checkPassword(p, "password"));
			codes.remove(phone);
			o.addProperty("info", "注册成功");
			o.addProperty("access_token", newToken());
			break;
		case "login":
			if (!require(p, "password").equals(users.get(phone))) {
				throw refuse(1005, "手机号或密码错误");
			}
			o.addProperty("info", "登录成功");
			o.addProperty("access_token", newToken());
			break;
		case "forget":
			if (!users.containsKey(phone)) {
				throw refuse(1006, "该手机号未注册");
			}
			checkCode(phone, p);
			codes.remove(phone);
			o.addProperty("info", "验证成功");
			String token = newToken();
			resetTokens.put(token, phone);
			o.addProperty("access_token", token);
			break;
		case "chpassword":
			// code is the token forget gave for this phone
			if (!phone.equals(resetTokens.get(require(p, "code")))) {
				throw refuse(1007, "验证已失效，请重新获取验证码");
			}
			String password = checkPassword(p, "password");
			if (!password.equals(param(p, "again_password"))) {
				throw refuse(1008, "两次输入的密码不一致");
			}
			users.put(phone, password);
			resetTokens.remove(p.get("code").trim());
			o.addProperty("info", "修改成功");
			break;
		default:
			throw fail(HTTP_NOT_FOUND, 404, "no such user-centre interface: " + action);
		}
		o.addProperty("error_code", 0);
		o.addProperty("telephone", phone);
		return ApiStubServer.json(o);
	}

	private void checkCode(String phone, Map<String, String> p) {
		String code = param(p, "code");
		if (code.isEmpty() || !code.equals(codes.get(phone))) {
			throw refuse(1003, "验证码错误");
		}
	}

	private String checkPassword(Map<String, String> p, String name) {
		String password = param(p, name);
		if (password.length() < 6) {
			throw refuse(1001, "密码至少6位");
		}
		return password;
	}

	/** The gift interfaces take any non-empty access token, so login tokens are not kept. */
	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static ApiStubServer.Failure refuse(int code, String reason) {
		return fail(HTTP_BAD_REQUEST, code, reason);
	}
}
