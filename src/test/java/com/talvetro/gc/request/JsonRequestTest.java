package com.talvetro.gc.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talvetro.gamecenter.config.Configuration;
import com.talvetro.gamecenter.resource.HighScore;
import com.talvetro.gamecenter.resource.Item;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requests of the resources, sent to a local server the setting points at. */
@RunWith(RobolectricTestRunner.class)
public class JsonRequestTest {

	private HttpServer mServer;
	private final AtomicReference<String> mRequestLine = new AtomicReference<String>();
	private final AtomicReference<String> mRequestBody = new AtomicReference<String>();
	private final AtomicReference<String> mAuthorization = new AtomicReference<String>();

	@Before
	public void startServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/items", new Answer(200, "{\"result\":[{\"itemcount\":1,"
				+ "\"product\":{\"identifier\":\"com.x.IAP01\",\"type\":1}}]}"));
		mServer.createContext("/highscores/create", new Answer(403, "{\"error\":\"leaderboard closed\"}"));
		mServer.start();
		Configuration.DGC_SERVICE_URL = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		mServer.stop(0);
		Configuration.DGC_SERVICE_URL = null;
	}

	@Test
	public void itemListIsFetchedParsedAndHandedOverOnTheMainThread() throws Exception {
		final AtomicReference<List<Item>> result = new AtomicReference<List<Item>>();
		final AtomicReference<Thread> thread = new AtomicReference<Thread>();
		Item.list(new Item.ListCallback() {
			@Override
			public void onSuccess(List<Item> items) {
				thread.set(Thread.currentThread());
				result.set(items);
			}

			@Override
			public void onFail(String msg) {
				throw new AssertionError(msg);
			}
		});

		waitFor(result);

		assertEquals(Looper.getMainLooper().getThread(), thread.get());
		assertEquals("GET /items", mRequestLine.get());
		assertTrue(mAuthorization.get(), mAuthorization.get().startsWith("OAuth "));
		assertEquals(1, result.get().size());
		assertEquals("com.x.IAP01", result.get().get(0).product.identifier);
	}

	@Test
	public void scoreIsPostedAsJsonAndTheServersErrorFailsIt() throws Exception {
		final AtomicReference<String> failure = new AtomicReference<String>();
		HighScore.postHighScore("lb-1", 12f, new HighScore.PostHighScoreCallback() {
			@Override
			public void onSuccess(HighScore highScore) {
				throw new AssertionError("succeeded");
			}

			@Override
			public void onFail(String msg) {
				failure.set(msg);
			}
		});

		waitFor(failure);

		assertEquals("POST /highscores/create", mRequestLine.get());
		JSONObject body = new JSONObject(mRequestBody.get());
		assertEquals("lb-1", body.getString("leaderboard_id"));
		assertEquals(12f, (float) body.getDouble("score"), 0f);
		assertEquals("leaderboard closed", failure.get());
	}

	@Test
	public void unreachableServerFailsThroughOnFail() throws Exception {
		mServer.stop(0);
		final AtomicReference<String> failure = new AtomicReference<String>();
		Item.show("com.x.IAP01", new Item.ItemCallback() {
			@Override
			public void onSuccess(Item item) {
				throw new AssertionError("succeeded");
			}

			@Override
			public void onFail(String msg) {
				failure.set(msg);
			}
		});

		waitFor(failure);

		assertNull(mRequestLine.get());
	}

	/** Runs the main looper until the callback has set the value. */
	private static void waitFor(AtomicReference<?> value) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (value.get() == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("no answer in time", value.get() != null);
	}

	private class Answer implements HttpHandler {
		private final int mStatus;
		private final byte[] mBody;

		Answer(int status, String body) {
			mStatus = status;
			mBody = body.getBytes();
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			mRequestBody.set(read(exchange.getRequestBody()));
			mAuthorization.set(exchange.getRequestHeaders().getFirst("Authorization"));
			mRequestLine.set(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
			exchange.sendResponseHeaders(mStatus, mBody.length);
			OutputStream out = exchange.getResponseBody();
			out.write(mBody);
			out.close();
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toString("UTF-8");
	}
}
