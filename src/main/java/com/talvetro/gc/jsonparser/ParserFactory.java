package com.talvetro.gc.jsonparser;

import com.talvetro.gamecenter.resource.Account;
import com.talvetro.gamecenter.resource.Achievement;
import com.talvetro.gamecenter.resource.Ad;
import com.talvetro.gamecenter.resource.Ads;
import com.talvetro.gamecenter.resource.Channel;
import com.talvetro.gamecenter.resource.Event;
import com.talvetro.gamecenter.resource.Game;
import com.talvetro.gamecenter.resource.HighScore;
import com.talvetro.gamecenter.resource.Item;
import com.talvetro.gamecenter.resource.Leaderboard;
import com.talvetro.gamecenter.resource.Payment;
import com.talvetro.gamecenter.resource.PaymentResult;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gamecenter.resource.PlayerAchievement;
import com.talvetro.gamecenter.resource.Product;
import com.talvetro.gamecenter.resource.Renren;
import com.talvetro.gamecenter.resource.Security;
import com.talvetro.gamecenter.resource.Sina;
import com.talvetro.gamecenter.resource.Version;
import com.talvetro.gc.offline.Offline;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Makes the parser for a parser type, the number each request names in getParserType. The server
 * wraps its answer in {"result": ...}; JSON stored locally may be the bare object.
 */
public final class ParserFactory {

	private static boolean sRegistered;

	private ParserFactory() {
	}

	/** Returns null for a type no parser stands for. */
	public static AbstractParser createParser(int type, String data) {
		registerClasses();
		switch (type) {
		case 7:
			return new ObjectParser(data, HighScore.CLASS_NAME);
		case 10:
			return new ListParser(data, Leaderboard.CLASS_NAME);
		case 11:
			return new ObjectParser(data, Leaderboard.CLASS_NAME);
		case 12:
			return new ObjectParser(data, Account.CLASS_NAME);
		case 15:
			return new ListParser(data, Achievement.CLASS_NAME);
		case 99:
			// account/update_avatar answers with the player and the new avatar_url
			return new ObjectParser(data, Player.CLASS_NAME);
		case 117:
			return new ObjectParser(data, Item.CLASS_NAME);
		case 118:
			return new ListParser(data, Item.CLASS_NAME);
		case 121:
			return new ObjectParser(data, Payment.CLASS_NAME);
		case 125:
			return new EventParser(data);
		case 131:
			return new ObjectParser(data, Offline.CLASS_NAME);
		case 133:
			return new ListParser(data, PaymentResult.CLASS_NAME);
		default:
			return null;
		}
	}

	/** Registers every class a parser may meet, the nested and array ones too. */
	static synchronized void registerClasses() {
		if (sRegistered) {
			return;
		}
		Account.getResourceClass();
		Achievement.getResourceClass();
		Ad.getResourceClass();
		Ads.getResourceClass();
		Channel.getResourceClass();
		Event.getResourceClass();
		Game.getResourceClass();
		HighScore.getPropertyClass();
		Item.getResourceClass();
		Leaderboard.getPropertyClass();
		Offline.getResourceClass();
		Payment.getResourceClass();
		PaymentResult.getResourceClass();
		Player.getResourceClass();
		PlayerAchievement.getPropertyClass();
		Product.getResourceClass();
		Renren.getResourceClass();
		Security.getResourceClass();
		Sina.getResourceClass();
		Version.getResourceClass();
		sRegistered = true;
	}

	/** The "result" of the server's answer, or the whole JSON when it has none. */
	static Object content(String data) throws JSONException {
		return content(new JSONTokener(data).nextValue());
	}

	private static Object content(Object root) throws JSONException {
		if (root instanceof JSONObject && ((JSONObject) root).has(RESULT_KEY)) {
			return ((JSONObject) root).get(RESULT_KEY);
		}
		return root;
	}

	private static final String RESULT_KEY = "result";

	/** One object of the class. */
	static class ObjectParser extends AbstractParser {
		private final String mClassName;

		ObjectParser(String data, String className) {
			super(data);
			mClassName = className;
		}

		@Override
		public Object parse() throws IOException, JSONException {
			Object content = content(dataSource);
			if (!(content instanceof JSONObject)) {
				throw new JSONException("expected a " + mClassName + " object: " + dataSource);
			}
			return parseObject((JSONObject) content);
		}

		@Override
		protected String getClassName() {
			return mClassName;
		}
	}

	/** A list of objects of the class. */
	static class ListParser extends AbstractParser {
		private final String mClassName;

		ListParser(String data, String className) {
			super(data);
			mClassName = className;
		}

		@Override
		public Object parse() throws IOException, JSONException {
			Object content = content(dataSource);
			if (!(content instanceof JSONArray)) {
				throw new JSONException("expected a list of " + mClassName + ": " + dataSource);
			}
			return parseArray(mClassName, (JSONArray) content);
		}

		@Override
		protected String getClassName() {
			return mClassName;
		}
	}

	/**
	 * The notifications answer: the events under "result" (a list or one event) and the server's
	 * "timestamp", to send as the next request's timestamp. Gives one Event holding them in
	 * eventList and timestamp.
	 */
	static class EventParser extends AbstractParser {

		EventParser(String data) {
			super(data);
		}

		@Override
		@SuppressWarnings("unchecked")
		public Object parse() throws IOException, JSONException {
			Object root = new JSONTokener(dataSource).nextValue();
			Object content = content(root);
			Event event = new Event();
			if (content instanceof JSONArray) {
				event.eventList = (List<Event>) parseArray(Event.CLASS_NAME, (JSONArray) content);
			} else if (content instanceof JSONObject) {
				event.eventList = new ArrayList<Event>();
				event.eventList.add((Event) parseObject((JSONObject) content));
			} else {
				throw new JSONException("expected events: " + dataSource);
			}
			if (root instanceof JSONObject) {
				event.timestamp = ((JSONObject) root).optLong("timestamp", 0);
			}
			return event;
		}

		@Override
		protected String getClassName() {
			return Event.CLASS_NAME;
		}
	}
}
