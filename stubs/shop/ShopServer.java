package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the shop's server (the site behind https://www.shop.example), which can't be had here.
 * An HTTP server on 127.0.0.1 that keeps its state in memory and answers the app's requests,
 * index.php?mod=…&code=…&appcode=…&token=… with form fields posted, as {"code", "msg", "data"}:
 * code 0 done, 1 refused, 2 token error.
 */
public class ShopServer implements HttpHandler {
	public static class User {
		public String id, name, password, mobile, groupId = "1", role = "member";
		public double money;
		public int level = 1, lottery, coupons, paidOrders;
		public final Set<String> favorites = new HashSet<String>(), signDays = new HashSet<String>();
	}

	public final Map<String, User> users = new HashMap<String, User>();
	public final Map<String, User> tokens = new HashMap<String, User>();
	/** Recharge cards: number to {password, value}; each is good once. */
	public final Map<String, String[]> cards = new HashMap<String, String[]>();
	private final Set<String> usedCards = new HashSet<String>();
	public final List<String> feedback = new ArrayList<String>();
	public final Map<String, Object> flags = new HashMap<String, Object>();
	public String about = "团购客户端：每天一单精品团购。";
	public int newestVersion = 1;
	public String newestUrl = "http://www.shop.example/download/app.apk";
	private final HttpServer server;

	public ShopServer(int port) throws IOException {
		for (String flag : new String[] { "dealPushFlag", "sellerReceiptFlag", "scoreFlag", "shakeFlag",
				"sellerFeaturesFlag", "cartFlag", "cartEnabled" }) {
			flags.put(flag, "1");
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized User addUser(String name, String password) {
		User user = new User();
		user.id = String.valueOf(users.size() + 1);
		user.name = name;
		user.password = password;
		users.put(name, user);
		return user;
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> fields = parse(exchange.getRequestURI().getRawQuery());
		fields.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		byte[] body;
		try {
			body = answer(fields.get("mod") + "/" + fields.get("code"), fields, tokens.get(fields.get("token")))
					.toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> fields = new HashMap<String, String>();
		if (form != null) {
			for (String pair : form.split("&")) {
				int split = pair.indexOf('=');
				if (split > 0) {
					fields.put(pair.substring(0, split), URLDecoder.decode(pair.substring(split + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return fields;
	}

	private static JSONObject reply(int code, String msg, JSONObject data) throws JSONException {
		return new JSONObject().put("code", code).put("msg", msg).put("data", data);
	}

	private static JSONObject json(User user) throws JSONException {
		return new JSONObject().put("id", user.id).put("userName", user.name).put("mobile", user.mobile)
				.put("money", String.format(Locale.US, "%.2f", user.money)).put("groupId", user.groupId)
				.put("role", user.role).put("level", user.level).put("lottery", user.lottery)
				.put("coupons", user.coupons).put("favorites", user.favorites.size()).put("paidOrders", user.paidOrders);
	}

	private JSONObject answer(String call, Map<String, String> fields, User user) throws JSONException {
		switch (call) {
		case "app/info":
			return reply(0, "", new JSONObject(flags).put("about", about).put("versionCode", newestVersion)
					.put("url", newestUrl));
		case "app/feedback":
			feedback.add(fields.get("content"));
			return reply(0, "感谢您的反馈", null);
		case "user/register":
			if (users.containsKey(fields.get("name"))) {
				return reply(1, "用户名已被使用", null);
			}
			addUser(fields.get("name"), fields.get("password"));
		case "user/login":
			User found = users.get(fields.get("name"));
			if (found == null || !found.password.equals(fields.get("password"))) {
				return reply(1, "用户名或密码错误", null);
			}
			String token = UUID.randomUUID().toString();
			tokens.put(token, found);
			return reply(0, "登录成功", new JSONObject().put("token", token).put("user", json(found)));
		}
		if (user == null) {
			return reply(2, "登录已过期，请重新登录", null);
		}
		switch (call) {
		case "user/info":
			return reply(0, "", json(user));
		case "user/sign":
			if (!user.signDays.add(LocalDate.now().toString())) {
				return reply(1, "今天已经签到过了", null);
			}
			return reply(0, "签到成功", null);
		case "user/favorite":
			user.favorites.add(fields.get("pid"));
			return reply(0, "", json(user));
		case "user/password":
			if (!user.password.equals(fields.get("old"))) {
				return reply(1, "原密码错误", null);
			}
			user.password = fields.get("new");
			return reply(0, "密码修改成功", null);
		case "user/recharge":
			String[] card = cards.get(fields.get("card"));
			if (card == null || !card[0].equals(fields.get("password"))) {
				return reply(1, "充值卡号或密码错误", null);
			}
			if (!usedCards.add(fields.get("card"))) {
				return reply(1, "该充值卡已使用", null);
			}
			user.money += Double.parseDouble(card[1]);
			return reply(0, "充值成功", json(user));
		case "user/phone":
			if (!fields.get("mobile").matches("1\\d{10}")) {
				return reply(1, "请输入正确的手机号码", null);
			}
			user.mobile = fields.get("mobile");
			return reply(0, "绑定成功", json(user));
		default:
			return reply(1, "未知请求", null);
		}
	}
}
