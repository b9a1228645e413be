/*
 * Stand-in for the game centre's server, which this build does not have. It listens on the address
 * the app's setting names (the meta-data DGC_SERVICE_URL in src/main/AndroidManifest.xml) and
 * answers each path the client calls from what was posted to it, keeping everything in memory:
 * three-legged OAuth sign-in, the player's account and avatar, scores and the leaderboards built
 * from them, achievements, items, payment orders, game properties, events, the analytics upload,
 * ads, notifications, the web-UI version and the offline config. Its only fixed data is the
 * game's catalogue: its consumer, its leaderboards, achievements and products, and the device
 * service's push interval. Orders stay unpaid unless a test's own call marks one paid (or
 * failed), ads are put up and a newer web UI offered only by a test's call; the licence check
 * always refuses.
 */
package gcserver;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GameCenterServer {

	private static final String MANIFEST = "src/main/AndroidManifest.xml";
	/** The web UI the app bundles; a newer one offered is served as a zip of this folder. */
	private static final String WEB_UI = "src/main/assets/skynet";
	/** Holds the stop of the running server, so a copy loaded by another class loader frees the port. */
	private static final String RUNNING = "gcserver.GameCenterServer.stop";

	// The game's catalogue. Its consumer is the key and secret the game signs with (iDreamLogic).
	private static final String CONSUMER_KEY = "YOUR_PRODUCT_KEY";
	private static final String CONSUMER_SECRET = "YOUR_PRODUCT_SECRET";
	private static final String GAME_ID = "game-1";
	private static final String PREFIX = "com.fenbenia.threekingdoms.";
	/** The leaderboards MainGameLogic reports to; the battle-time ones rank the lowest score first. */
	private static final String[] LEADERBOARDS = { "stage1-4", "stage1-8", "stage1-11", "stage1-12", "stage1-7" };
	private static final Set<String> LOWEST_FIRST = new HashSet<String>(Arrays.asList("stage1-4", "stage1-8",
			"stage1-11", "stage1-12"));
	/** MainGameLogic's achievements 3KA001 to 3KA020. */
	private static final int ACHIEVEMENTS = 20;
	/** The products InAppPurchase sells: unlocks, kept once bought (type 0: neither consumable nor expiring). */
	private static final String[] PRODUCTS = { "IAP01", "IAP02" };
	private static final float[] PRICES = { 6f, 12f };

	/** The device service's setting: how often, in seconds, devices ask for their notifications. */
	private static final int PUSH_INTERVAL = 3600;

	private static final int STATUS_PENDING = 0;
	private static final int STATUS_PAID = 1;
	private static final int STATUS_FAILED = 3;

	private static GameCenterServer sRunning;

	private final HttpServer mServer;
	private final ExecutorService mExecutor;
	private final String mBaseUrl;
	private final String mContext;
	private final SecureRandom mRandom = new SecureRandom();
	private final long mStarted = System.currentTimeMillis();

	private final Map<String, Token> mTokens = new HashMap<String, Token>();
	private final Map<String, Player> mPlayers = new HashMap<String, Player>();
	/** A login name, Sina id or Renren id ("0:", "3:" or "6:" before it) to its player. */
	private final Map<String, Player> mLogins = new HashMap<String, Player>();
	/** Leaderboard id to the best score of each player id. */
	private final Map<String, Map<String, Float>> mBest = new HashMap<String, Map<String, Float>>();
	private final Map<String, Order> mOrders = new LinkedHashMap<String, Order>();
	private final List<Map<String, Object>> mAds = new ArrayList<Map<String, Object>>();
	private final Map<String, byte[]> mAdFiles = new HashMap<String, byte[]>();
	private final List<String> mPostedScores = new ArrayList<String>();
	private final List<String> mPostedAchievements = new ArrayList<String>();
	private final List<String> mUploadedEvents = new ArrayList<String>();
	/** Notifications to devices, each with the "time" it was sent: an ad put up announces its game. */
	private final List<Map<String, Object>> mNotifications = new ArrayList<Map<String, Object>>();
	/** The web-UI version offered to clients that have another, or null. */
	private String mWebUi;

	private static class Token {
		String secret;
		Player player;
		boolean access;
	}

	private static class Player {
		String id, nickname, password, sinaId, renrenId, avatarType;
		byte[] avatar;
		final Map<String, Integer> items = new HashMap<String, Integer>();
		final Map<String, Float> achievements = new HashMap<String, Float>();
		final Map<String, String> properties = new HashMap<String, String>();
		final Set<String> adsShown = new HashSet<String>();
	}

	private static class Order {
		String id, product, paymethod;
		Player player;
		int type, quantity, status = STATUS_PENDING;
		long created;
	}

	private record Answer(int status, String type, byte[] body) {
	}

	private GameCenterServer(String baseUrl) throws IOException {
		URI uri = URI.create(baseUrl);
		mBaseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
		mContext = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
		mServer = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		mExecutor = Executors.newCachedThreadPool(r -> {
			Thread thread = new Thread(r, "gamecenter-server");
			thread.setDaemon(true);
			return thread;
		});
		mServer.setExecutor(mExecutor);
		mServer.createContext(mContext, this::handle);
		mServer.start();
	}

	/** Starts the server at the address the app's setting names, or returns the running one. */
	public static synchronized GameCenterServer start() {
		if (sRunning != null) {
			return sRunning;
		}
		Object other = System.getProperties().get(RUNNING);
		if (other instanceof Runnable) {
			((Runnable) other).run();
		}
		try {
			sRunning = new GameCenterServer(serviceUrl());
		} catch (Exception e) {
			throw new IllegalStateException("can not start the game centre's server", e);
		}
		Runnable stop = sRunning::stop;
		System.getProperties().put(RUNNING, stop);
		return sRunning;
	}

	/** Stops the server; all it kept is dropped. */
	public void stop() {
		synchronized (GameCenterServer.class) {
			mServer.stop(0);
			mExecutor.shutdownNow();
			if (sRunning == this) {
				sRunning = null;
				System.getProperties().remove(RUNNING);
			}
		}
	}

	/** The value of the meta-data DGC_SERVICE_URL in the app's manifest. */
	static String serviceUrl() throws Exception {
		NodeList metas = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(MANIFEST))
				.getElementsByTagName("meta-data");
		for (int i = 0; i < metas.getLength(); i++) {
			Element meta = (Element) metas.item(i);
			if ("DGC_SERVICE_URL".equals(meta.getAttribute("android:name"))) {
				return meta.getAttribute("android:value");
			}
		}
		throw new IOException("no meta-data DGC_SERVICE_URL in " + MANIFEST);
	}

	// ---------------------------------------------------------------- test hooks

	/** Marks the order paid, as the payment provider would, and gives its items to the player. */
	public synchronized boolean markOrderPaid(String orderId) {
		Order order = mOrders.get(orderId);
		if (order == null) {
			return false;
		}
		if (order.status != STATUS_PAID) {
			order.status = STATUS_PAID;
			order.player.items.merge(order.product, order.quantity, Integer::sum);
		}
		return true;
	}

	/** Marks a pending order failed, as the payment provider would when the player's payment fails. */
	public synchronized boolean markOrderFailed(String orderId) {
		Order order = mOrders.get(orderId);
		if (order == null || order.status != STATUS_PENDING) {
			return false;
		}
		order.status = STATUS_FAILED;
		return true;
	}

	/** Puts up an ad: its picture, and the game it advertises (package and apk). */
	public synchronized void addAd(String id, byte[] image, String packageName, byte[] apk) {
		mAdFiles.put(id + "/image.png", image);
		mAdFiles.put(id + "/" + packageName + ".apk", apk);
		mAds.add(obj("id", id, "image_url", mBaseUrl + "ads/" + id + "/image.png", "package_name", packageName,
				"ad_url", mBaseUrl + "ads/" + id + "/" + packageName + ".apk", "ad_size", String.valueOf(apk.length),
				"ad_name", packageName));
		mNotifications.add(obj("event", "NEW_GAME", "msg", packageName, "context", JSON.toJSONString(obj("url",
				mBaseUrl + "ads/" + id + "/" + packageName + ".apk")), "time", System.currentTimeMillis()));
	}

	/** Offers clients that have another web UI this version of it. */
	public synchronized void offerWebUi(String version) {
		mWebUi = version;
	}

	/** The orders made, oldest first. */
	public synchronized List<String> orderIds() {
		return new ArrayList<String>(mOrders.keySet());
	}

	/** Each score posted, as "leaderboard identifier=score". */
	public synchronized List<String> postedScores() {
		return new ArrayList<String>(mPostedScores);
	}

	/** Each achievement update posted, as "achievement identifier=percentage". */
	public synchronized List<String> postedAchievements() {
		return new ArrayList<String>(mPostedAchievements);
	}

	/** The events received, each a JSON object: the analytics upload's records and events/create's. */
	public synchronized List<String> uploadedEvents() {
		return new ArrayList<String>(mUploadedEvents);
	}

	/** The game properties kept for the player, or null for no such player. */
	public synchronized Map<String, String> gameProperties(String playerId) {
		Player player = mPlayers.get(playerId);
		return player == null ? null : new HashMap<String, String>(player.properties);
	}

	// ---------------------------------------------------------------- requests

	private void handle(HttpExchange ex) throws IOException {
		Answer answer;
		try {
			String path = ex.getRequestURI().getPath().substring(mContext.length());
			Map<String, Object> params = params(ex);
			synchronized (this) {
				answer = route(ex, path, params);
			}
		} catch (Exception e) {
			answer = error(500, String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", answer.type());
		ex.sendResponseHeaders(answer.status(), answer.body().length > 0 ? answer.body().length : -1);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(answer.body());
		}
	}

	private Answer route(HttpExchange ex, String path, Map<String, Object> p) throws Exception {
		// Paths the client calls without the OAuth header of a signed-in player
		switch (path) {
		case "oauth/request_token":
			return requestToken(ex);
		case "oauth/authenticate":
			return authenticate(p);
		case "oauth/access_token":
			return accessToken(ex);
		case "version/checkresource":
			if (mWebUi != null && !mWebUi.equals(p.get("version"))) {
				return ok(obj("is_latest", false, "next_version", mWebUi, "url", mBaseUrl + "webui/" + mWebUi + ".zip"));
			}
			return ok(obj("is_latest", true, "next_version", p.get("version")));
		case "Offline":
			return ok(obj("url", mBaseUrl + "offline/config?game_id=" + GAME_ID));
		case "offline/config":
			return ok(obj("game_id", GAME_ID, "time", mStarted, "leaderboards", leaderboards(), "achievements",
					achievements()));
		case "license/check":
			return new Answer(403, "application/json", json(obj("error", "not licensed", "licensed", false)));
		}
		if (path.startsWith("devices/") && path.endsWith("/notifications")) {
			// Those sent since the device's last ask, and the time to ask from next
			long since = Long.parseLong(String.valueOf(p.getOrDefault("timestamp", "0")));
			List<Object> sent = new ArrayList<Object>();
			for (Map<String, Object> notification : mNotifications) {
				if ((Long) notification.get("time") > since) {
					sent.add(notification);
				}
			}
			return new Answer(200, "application/json", json(obj("result", sent, "timestamp",
					System.currentTimeMillis())));
		}
		if (path.startsWith("devices/") && path.endsWith("/config")) {
			return ok(obj("push_interval", PUSH_INTERVAL));
		}
		if (path.startsWith("ads/") || path.startsWith("avatars/")) {
			return file(ex, path);
		}
		if (mWebUi != null && path.equals("webui/" + mWebUi + ".zip")) {
			return new Answer(200, "application/zip", webUiZip());
		}
		Token token = signedBy(ex);
		if (token == null) {
			return error(401, "invalid signature");
		}
		if (path.endsWith("sessions/upload")) {
			return analytics((byte[]) p.get("file"));
		}
		if (path.equals("events/create")) {
			mUploadedEvents.add(JSON.toJSONString(p));
			return ok(true);
		}
		Player player = token.access ? token.player : null;
		if (player == null) {
			return error(401, "not signed in");
		}
		String productId = (String) p.get("product_id");
		switch (path) {
		case "account/verify_credentials":
			return ok(account(player, p.containsKey("ad_block")));
		case "account/update_avatar":
			player.avatar = (byte[]) p.get("file");
			player.avatarType = (String) p.get("file.type");
			return ok(player(player));
		case "highscores/create":
			return postScores(player, list(p.get("leaderboard_id")), list(p.get("score")));
		case "leaderboards":
			return GAME_ID.equals(p.get("game_id")) ? ok(leaderboards()) : error(404, "no such game");
		case "leaderboards/show":
			return showLeaderboard((String) p.get("leaderboard_id"));
		case "achievements":
			return ok(achievements());
		case "playerachievements/update":
			return postAchievements(player, list(p.get("achievement_id")), list(p.get("percentage")));
		case "items":
			List<Object> items = new ArrayList<Object>();
			for (String product : PRODUCTS) {
				items.add(item(player, PREFIX + product));
			}
			return ok(items);
		case "items/show":
			return productIndex(productId) < 0 ? error(404, "no such product") : ok(item(player, productId));
		case "items/consume":
			// The game's products are unlocks, which are kept, not consumed
			return productIndex(productId) < 0 ? error(404, "no such product")
					: error(403, "the product is not consumable");
		case "items/reset":
			player.items.clear();
			return ok(true);
		case "payments/create":
			return createOrder(player, p);
		case "payments/check":
			List<Object> results = new ArrayList<Object>();
			for (Object id : list(p.get("order_id"))) {
				Order order = mOrders.get(String.valueOf(id));
				if (order != null && order.player == player) {
					results.add(obj("order_id", order.id, "status", order.status, "paymethod", order.paymethod,
							"product", product(order.product, 1)));
				}
			}
			return ok(results);
		case "paymentcallback/sdk":
			// The client's word is taken as received; only the payment provider makes an order paid
			Order order = mOrders.get(String.valueOf(p.get("order_id")));
			return ok(order != null && order.player == player);
		case "gameproperties":
			return new Answer(200, "application/json", json(player.properties));
		case "gameproperties/update":
			for (Map.Entry<String, Object> entry : p.entrySet()) {
				player.properties.put(entry.getKey(), String.valueOf(entry.getValue()));
			}
			return ok(true);
		case "sina/update":
			return player.sinaId == null ? error(403, "no Sina account linked") : ok(true);
		}
		return error(404, "no such path: " + path);
	}

	// ---------------------------------------------------------------- sign-in

	private Answer requestToken(HttpExchange ex) throws Exception {
		Token consumer = signedBy(ex);
		if (consumer == null || consumer.secret != null) {
			return error(401, "invalid signature");
		}
		return text(issue(null, false));
	}

	/**
	 * Authorizes a request token for a player: a new one (login type 4), the one of a login name
	 * (0; the first sign-in with a name makes its account, later ones must give its password), or
	 * the one of a Sina (3) or Renren (6) id.
	 */
	private Answer authenticate(Map<String, Object> p) {
		String key = (String) p.get("oauth_token");
		Token token = mTokens.get(key);
		String type = String.valueOf(p.get("login_type"));
		String login = (String) p.get("0".equals(type) ? "login_name" : "3".equals(type) ? "sina_id" : "renren_id");
		String password = String.valueOf(p.getOrDefault("login_password", ""));
		if (token == null || token.access) {
			return error(401, "invalid request token");
		}
		if (!"4".equals(type) && (login == null || login.isEmpty() || !Arrays.asList("0", "3", "6").contains(type))) {
			return error(401, "no account for login type " + type);
		}
		Player player = "4".equals(type) ? null : mLogins.get(type + ":" + login);
		if (player == null) {
			player = new Player();
			player.id = "player-" + (mPlayers.size() + 1);
			player.nickname = "0".equals(type) ? login : "Player " + (mPlayers.size() + 1);
			player.password = password;
			player.sinaId = "3".equals(type) ? login : null;
			player.renrenId = "6".equals(type) ? login : null;
			mPlayers.put(player.id, player);
			if (!"4".equals(type)) {
				mLogins.put(type + ":" + login, player);
			}
		} else if ("0".equals(type) && !password.equals(player.password)) {
			return error(401, "wrong user name or password");
		}
		token.player = player;
		return text("oauth_token=" + key + "&oauth_verifier=" + random());
	}

	/** Exchanges an authorized request token, signed with its secret, for an access token. */
	private Answer accessToken(HttpExchange ex) throws Exception {
		Token request = signedBy(ex);
		if (request == null || request.access || request.player == null) {
			return error(401, "request token not authorized");
		}
		mTokens.values().remove(request);
		return text(issue(request.player, true));
	}

	private String issue(Player player, boolean access) {
		Token token = new Token();
		token.secret = random();
		token.player = player;
		token.access = access;
		String key = random();
		mTokens.put(key, token);
		return "oauth_token=" + key + "&oauth_token_secret=" + token.secret;
	}

	/**
	 * The token the request is signed with (one with no secret when signed by the consumer alone),
	 * or null when the header is missing, names another consumer or an unknown token, or the
	 * signature is wrong. The client signs the method, the URL without its query and its oauth_
	 * parameters (values as they are, keys sorted) with the consumer secret and the token secret.
	 */
	private Token signedBy(HttpExchange ex) throws Exception {
		String header = ex.getRequestHeaders().getFirst("Authorization");
		if (header == null || !header.startsWith("OAuth ")) {
			return null;
		}
		TreeMap<String, String> oauth = new TreeMap<String, String>();
		Matcher m = Pattern.compile("([\\w%.~-]+)=\"([^\"]*)\"").matcher(header);
		while (m.find()) {
			oauth.put(decode(m.group(1)), decode(m.group(2)));
		}
		String signature = oauth.remove("oauth_signature");
		oauth.remove("realm");
		Token token = oauth.containsKey("oauth_token") ? mTokens.get(oauth.get("oauth_token")) : new Token();
		if (token == null || signature == null || !CONSUMER_KEY.equals(oauth.get("oauth_consumer_key"))) {
			return null;
		}
		StringBuilder params = new StringBuilder();
		for (Map.Entry<String, String> entry : oauth.entrySet()) {
			params.append(params.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
		}
		String host = ex.getRequestHeaders().getFirst("Host").toLowerCase();
		host = host.endsWith(":80") ? host.substring(0, host.length() - 3) : host;
		String base = ex.getRequestMethod() + "&" + encode("http://" + host + ex.getRequestURI().getRawPath()) + "&"
				+ encode(params.toString());
		String key = encode(CONSUMER_SECRET) + "&" + encode(token.secret == null ? "" : token.secret);
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		String expected = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
		return expected.equals(signature) ? token : null;
	}

	// ---------------------------------------------------------------- the player's data

	/** The account; with ads asked for, the first ad the player has not been shown is the current one. */
	private Map<String, Object> account(Player player, boolean withAds) {
		Map<String, Object> account = obj("game", obj("id", GAME_ID), "player", player(player), "security", obj(),
				"channel", obj(), "sina", player.sinaId == null ? null : obj("id", player.sinaId, "expired", false),
				"renren", player.renrenId == null ? null : obj("id", player.renrenId, "expired", false));
		if (withAds) {
			String current = "-1";
			for (Map<String, Object> ad : mAds) {
				if (player.adsShown.add((String) ad.get("id"))) {
					current = (String) ad.get("id");
					break;
				}
			}
			account.put("ads", obj("current_ad", current, "ads", mAds));
		}
		return account;
	}

	private Map<String, Object> player(Player player) {
		return obj("id", player.id, "nickname", player.nickname, "avatar_url",
				player.avatar != null ? mBaseUrl + "avatars/" + player.id : null);
	}

	/** Keeps each player's best score; answers the last one posted with its rank. */
	private Answer postScores(Player player, List<Object> ids, List<Object> scores) {
		if (ids.size() != scores.size() || ids.isEmpty()) {
			return error(400, "leaderboard_id and score do not match");
		}
		Map<String, Object> last = null;
		for (int i = 0; i < ids.size(); i++) {
			String id = String.valueOf(ids.get(i));
			int board = index(id, "lb-", LEADERBOARDS.length);
			if (board < 0) {
				return error(404, "no such leaderboard " + id);
			}
			float score = num(scores.get(i));
			mPostedScores.add(PREFIX + LEADERBOARDS[board] + "=" + score);
			Map<String, Float> best = mBest.computeIfAbsent(id, k -> new HashMap<String, Float>());
			Float old = best.get(player.id);
			int oldRank = ranking(id).indexOf(player.id) + 1;
			if (old == null || (LOWEST_FIRST.contains(LEADERBOARDS[board]) ? score < old : score > old)) {
				best.put(player.id, score);
			}
			int rank = ranking(id).indexOf(player.id) + 1;
			last = obj("score", best.get(player.id), "rank", rank, "player", player(player), "trend",
					oldRank == 0 ? 0 : oldRank - rank, "date", String.valueOf(System.currentTimeMillis()));
		}
		return ok(last);
	}

	/** The player ids on the leaderboard, best first. */
	private List<String> ranking(String id) {
		Map<String, Float> best = mBest.getOrDefault(id, Collections.<String, Float> emptyMap());
		int sign = LOWEST_FIRST.contains(LEADERBOARDS[index(id, "lb-", LEADERBOARDS.length)]) ? 1 : -1;
		List<String> players = new ArrayList<String>(best.keySet());
		players.sort((a, b) -> sign * Float.compare(best.get(a), best.get(b)));
		return players;
	}

	private List<Object> leaderboards() {
		List<Object> boards = new ArrayList<Object>();
		for (int i = 0; i < LEADERBOARDS.length; i++) {
			boards.add(obj("id", "lb-" + (i + 1), "identifier", PREFIX + LEADERBOARDS[i], "title", LEADERBOARDS[i],
					"is_default", i == 0));
		}
		return boards;
	}

	/** The leaderboard, with its scores in "scores", best first. */
	@SuppressWarnings("unchecked")
	private Answer showLeaderboard(String id) {
		int board = index(id, "lb-", LEADERBOARDS.length);
		if (board < 0) {
			return error(404, "no such leaderboard " + id);
		}
		Map<String, Object> answer = (Map<String, Object>) leaderboards().get(board);
		List<Object> scores = new ArrayList<Object>();
		List<String> ranking = ranking(id);
		for (int i = 0; i < ranking.size(); i++) {
			scores.add(obj("score", mBest.get(id).get(ranking.get(i)), "rank", i + 1, "player",
					player(mPlayers.get(ranking.get(i))), "trend", 0));
		}
		answer.put("scores", scores);
		return ok(answer);
	}

	private List<Object> achievements() {
		List<Object> list = new ArrayList<Object>();
		for (int i = 1; i <= ACHIEVEMENTS; i++) {
			list.add(achievement(i));
		}
		return list;
	}

	private static Map<String, Object> achievement(int i) {
		String name = String.format("3KA%03d", i);
		return obj("id", "ach-" + i, "identifier", PREFIX + name, "title", name, "is_hidden", false);
	}

	/** Keeps each achievement's highest completion (0 to 1); answers the updated player achievements. */
	private Answer postAchievements(Player player, List<Object> ids, List<Object> percentages) {
		if (ids.size() != percentages.size() || ids.isEmpty()) {
			return error(400, "achievement_id and percentage do not match");
		}
		List<Object> updated = new ArrayList<Object>();
		for (int i = 0; i < ids.size(); i++) {
			int n = index(String.valueOf(ids.get(i)), "ach-", ACHIEVEMENTS) + 1;
			float percentage = num(percentages.get(i));
			if (n == 0 || percentage < 0 || percentage > 1) {
				return error(400, "no achievement " + ids.get(i) + " at " + percentages.get(i));
			}
			mPostedAchievements.add(achievement(n).get("identifier") + "=" + percentage);
			float kept = player.achievements.merge("ach-" + n, percentage, Math::max);
			updated.add(obj("achievement", achievement(n), "player", player(player), "percentage", kept, "updated",
					System.currentTimeMillis()));
		}
		return ok(updated);
	}

	// ---------------------------------------------------------------- products and payments

	/** The index of the product of that identifier, or -1. */
	private static int productIndex(String identifier) {
		return Arrays.asList(PRODUCTS).indexOf(identifier != null && identifier.startsWith(PREFIX)
				? identifier.substring(PREFIX.length()) : null);
	}

	private static Map<String, Object> product(String identifier, int quantity) {
		int i = productIndex(identifier);
		return obj("identifier", identifier, "name", PRODUCTS[i], "type", 0, "price", PRICES[i] * quantity);
	}

	private Map<String, Object> item(Player player, String identifier) {
		return obj("product", product(identifier, 1), "itemcount", player.items.getOrDefault(identifier, 0),
				"expiredate", 0, "created", mStarted, "updated", mStarted, "is_free", false, "enable_coin_payment",
				false);
	}

	/** A new order for the product, pending until the payment provider (a test) marks it paid. */
	private Answer createOrder(Player player, Map<String, Object> p) {
		Order order = new Order();
		order.product = (String) p.get("product_id");
		if (productIndex(order.product) < 0) {
			return error(404, "no such product");
		}
		order.id = "order-" + (mOrders.size() + 1);
		order.player = player;
		order.type = (int) num(p.get("type"));
		order.quantity = Math.max(1, (int) num(p.getOrDefault("quantity", "1")));
		order.paymethod = p.containsKey("paymethod") ? String.valueOf((int) num(p.get("paymethod"))) : null;
		order.created = System.currentTimeMillis();
		mOrders.put(order.id, order);
		Object price = product(order.product, order.quantity).get("price");
		return ok(obj("id", order.id, "type", order.type, "product", product(order.product, 1), "quantity",
				order.quantity, "price", price, "amount", price, "orderstate", true, "paymentstate", false,
				"productstate", false, "created", order.created, "updated", order.created, "paymethod",
				order.paymethod, "game_id", GAME_ID, "player_id", player.id));
	}

	// ---------------------------------------------------------------- uploads and files

	/** The analytics upload: gzipped records, one JSON object a line. */
	private Answer analytics(byte[] file) throws IOException {
		if (file == null) {
			return error(400, "no file");
		}
		String records = new String(readAll(new GZIPInputStream(new ByteArrayInputStream(file))),
				StandardCharsets.UTF_8);
		for (String line : records.split("\n")) {
			if (!line.trim().isEmpty()) {
				mUploadedEvents.add(line);
			}
		}
		return ok(true);
	}

	/** An ad's picture or apk (from the byte a Range asks for), or a player's avatar. */
	private Answer file(HttpExchange ex, String path) {
		Player player = mPlayers.get(path.substring(path.indexOf('/') + 1));
		byte[] data = path.startsWith("ads/") ? mAdFiles.get(path.substring("ads/".length()))
				: player != null ? player.avatar : null;
		String type = path.startsWith("ads/") ? (path.endsWith(".png") ? "image/png"
				: "application/vnd.android.package-archive") : player != null ? player.avatarType : null;
		if (data == null) {
			return error(404, "no such file");
		}
		type = type != null ? type : "application/octet-stream";
		Matcher range = Pattern.compile("bytes=(\\d+)-").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
		if (range.matches() && Integer.parseInt(range.group(1)) < data.length) {
			return new Answer(206, type, Arrays.copyOfRange(data, Integer.parseInt(range.group(1)), data.length));
		}
		return new Answer(200, type, data);
	}

	/** The app's web-UI folder as a zip, its files at the top. */
	private static byte[] webUiZip() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Path root = Paths.get(WEB_UI);
		try (ZipOutputStream zip = new ZipOutputStream(out); Stream<Path> files = Files.walk(root)) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				zip.putNextEntry(new ZipEntry(root.relativize(file).toString().replace(File.separatorChar, '/')));
				zip.write(Files.readAllBytes(file));
			}
		}
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- plumbing

	/** The query's parameters, and the body's: form-encoded, JSON or multipart (parts as bytes). */
	private static Map<String, Object> params(HttpExchange ex) throws IOException {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		form(ex.getRequestURI().getRawQuery(), params);
		byte[] body = readAll(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("application/json") && body.length > 0) {
			params.putAll(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
		} else if (type.startsWith("multipart/form-data")) {
			String all = new String(body, StandardCharsets.ISO_8859_1);
			String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
			for (String part : all.split(Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
				Matcher mime = Pattern.compile("Content-Type: (\\S+)").matcher(part);
				if (head < 0 || !name.find() || name.start() > head || part.length() < head + 6) {
					continue;
				}
				byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
				params.put(name.group(1), content);
				if (mime.find() && mime.start() < head) {
					params.put(name.group(1) + ".type", mime.group(1));
				}
			}
		} else {
			form(new String(body, StandardCharsets.UTF_8), params);
		}
		return params;
	}

	private static void form(String encoded, Map<String, Object> params) {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	/** A JSON array's values, or the one value. */
	private static List<Object> list(Object value) {
		if (value instanceof List) {
			return new ArrayList<Object>((List<?>) value);
		}
		return value == null ? new ArrayList<Object>() : new ArrayList<Object>(Collections.singletonList(value));
	}

	private static float num(Object value) {
		return Float.parseFloat(String.valueOf(value));
	}

	/** n - 1 for the id prefix + n with n from 1 to count, else -1. */
	private static int index(String id, String prefix, int count) {
		try {
			int n = id != null && id.startsWith(prefix) ? Integer.parseInt(id.substring(prefix.length())) : 0;
			return n >= 1 && n <= count ? n - 1 : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** Pairs of key and value; a null value is left out, as the client takes a key for a value. */
	private static Map<String, Object> obj(Object... pairs) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] != null) {
				map.put((String) pairs[i], pairs[i + 1]);
			}
		}
		return map;
	}

	private static byte[] json(Object value) {
		return JSON.toJSONString(value).getBytes(StandardCharsets.UTF_8);
	}

	private static Answer ok(Object result) {
		return new Answer(200, "application/json; charset=UTF-8", json(obj("result", result)));
	}

	private static Answer text(String body) {
		return new Answer(200, "application/x-www-form-urlencoded", body.getBytes(StandardCharsets.UTF_8));
	}

	private static Answer error(int status, String message) {
		return new Answer(status, "application/json; charset=UTF-8", json(obj("error", message)));
	}

	private String random() {
		byte[] bytes = new byte[16];
		mRandom.nextBytes(bytes);
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	/** Percent-encoding as OAuth wants it: all but letters, digits and "-._~". */
	private static String encode(String s) throws IOException {
		return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IOException | IllegalArgumentException e) {
			return s;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
