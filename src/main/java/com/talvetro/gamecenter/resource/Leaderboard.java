/*
 * Describes a leaderboard, with the server calls that list or load leaderboards and helpers that
 * derive icon URLs. listLeaderboards and loadLeaderboard each build an anonymous JsonRequest whose
 * path and parameters select the endpoint. Its onSuccess casts the parsed result for the caller's
 * callback and skips a null callback. getPropertyClass binds JSON keys to the public fields so
 * parsed responses become Leaderboard objects.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.DGCInternal;
import com.talvetro.gc.property.AbstractProperty;
import com.talvetro.gc.property.BooleanProperty;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyClass;
import com.talvetro.gc.property.StringProperty;
import com.talvetro.gc.request.JsonRequest;

import java.util.HashMap;
import java.util.List;

public class Leaderboard extends Property {

	public static final String CLASS_NAME = "Leaderboard";
	private static final long serialVersionUID = 3633711877579254972L;

	private static final String ID = "id";
	private static final String TITLE = "title";
	private static final String IDENTIFIER = "identifier";
	private static final String ICON_URL = "icon_url";
	private static final String FORMATTER = "formatter";
	private static final String IS_DEFAULT = "is_default";

	public String id;
	public String title;
	public String identifier;
	public String icon_url;
	public String formatter;
	public boolean is_default;

	@Override
	public String getRegisterName() {
		return CLASS_NAME;
	}

	public interface LeaderboardCallback extends RequestCallback {
		public void onSuccess(Leaderboard leaderboard);
	}

	public interface ListLeaderboardsCallback extends RequestCallback {
		public void onSuccess(List<Leaderboard> lbs);
	}

	/**
	 * The game id is resolved inside getData, not up front. A null gameId therefore falls back to
	 * whatever game DGCInternal reports as current when the request asks for its data.
	 */
	public final static void listLeaderboards(final String gameId, final ListLeaderboardsCallback cb) {
		JsonRequest request = new JsonRequest() {

			@Override
			public void onSuccess(Object obj) {
				if (cb != null) {
					cb.onSuccess((List<Leaderboard>) obj);
				}
			}

			@Override
			public void onFail(String error) {
				if (cb != null) {
					cb.onFail(error);
				}
			}

			@Override
			public String getPath() {
				return "leaderboards";
			}

			@Override
			public int getParserType() {
				return 10;
			}

			@Override
			public HashMap<String, String> getData() {
				HashMap<String, String> params = new HashMap<String, String>();
				String gid = gameId;
				if (gid == null) {
					gid = DGCInternal.getInstance().getCurrentGame().id;
				}
				params.put("game_id", gid);
				return params;
			}

		};
		request.makeRequest();
	}

	/**
	 * Unlike listLeaderboards, the parameter map is built right away and the same map is returned
	 * from every getData call; a null leaderboardId is stored as a null value.
	 */
	public final static void loadLeaderboard(final String leaderboardId, final LeaderboardCallback cb) {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("leaderboard_id", leaderboardId);
		JsonRequest request = new JsonRequest() {

			@Override
			public String getPath() {
				return "leaderboards/show";
			}

			@Override
			public HashMap<String, String> getData() {
				return params;
			}

			@Override
			public void onSuccess(Object obj) {
				if (cb != null) {
					cb.onSuccess((Leaderboard) obj);
				}
			}

			@Override
			public void onFail(String error) {
				if (cb != null) {
					cb.onFail(error);
				}
			}

			@Override
			public int getParserType() {
				return 11;
			}
		};
		request.makeRequest();
	}

	/**
	 * Swaps every occurrence of leaderboards in the stored URL for corners, since String.replace
	 * changes all matches. For example, .../leaderboards/a.png becomes .../corners/a.png. A null
	 * leaderboard or a null icon_url gives null.
	 */
	public final static String getLargeIconUrl(Leaderboard lb) {
		String icon = null;
		if (lb != null) {
			icon = lb.icon_url;
			if (icon != null) {
				icon = icon.replace("leaderboards", "corners");
			}
		}
		return icon;
	}

	/**
	 * Applies the same rewrite as getLargeIconUrl, then inserts -58-58 before the last dot
	 * anywhere in the string. For example, .../leaderboards/a.png becomes .../corners/a-58-58.png.
	 * With no dot at all, only the rewrite is applied.
	 */
	public final static String getSmallIconUrl(Leaderboard lb) {
		String icon = null;
		if (lb != null) {
			icon = lb.icon_url;
			if (icon != null) {
				icon = icon.replace("leaderboards", "corners");
				int last = icon.lastIndexOf(".");
				if (-1 != last) {
					String name = icon.substring(0, last);
					String ext = icon.substring(last);
					icon = name + "-58-58" + ext;
				}
			}
		}
		return icon;
	}

	/**
	 * Builds the parser descriptor: factory yields an empty Leaderboard, and each properties entry
	 * binds a JSON key to a field setter and getter. Each key is the value of the matching
	 * constant.
	 */
	public static final PropertyClass getPropertyClass() {
		PropertyClass klass = new PropertyClass(Leaderboard.class, CLASS_NAME) {

			@Override
			public Property factory() {
				return new Leaderboard();
			}

		};

		HashMap<String, AbstractProperty> properties = klass.properties;
		properties.put(ID, new StringProperty(ID) {
			@Override
			public void set(Property obj, String value) {
				((Leaderboard) obj).id = value;
			}

			@Override
			public String get(Property obj) {
				return ((Leaderboard) obj).id;
			}
		});
		properties.put(TITLE, new StringProperty(TITLE) {

			@Override
			public void set(Property obj, String value) {
				((Leaderboard) obj).title = value;
			}

			@Override
			public String get(Property obj) {
				return ((Leaderboard) obj).title;
			}
		});

		properties.put(IDENTIFIER, new StringProperty(IDENTIFIER) {

			@Override
			public void set(Property obj, String value) {
				((Leaderboard) obj).identifier = value;
			}

			@Override
			public String get(Property obj) {
				return ((Leaderboard) obj).identifier;
			}
		});

		properties.put(ICON_URL, new StringProperty(ICON_URL) {

			@Override
			public void set(Property obj, String value) {
				((Leaderboard) obj).icon_url = value;
			}

			@Override
			public String get(Property obj) {
				return ((Leaderboard) obj).icon_url;
			}
		});

		properties.put(FORMATTER, new StringProperty(FORMATTER) {

			@Override
			public void set(Property obj, String value) {
				((Leaderboard) obj).formatter = value;
			}

			@Override
			public String get(Property obj) {
				return ((Leaderboard) obj).formatter;
			}
		});

		properties.put(IS_DEFAULT, new BooleanProperty(IS_DEFAULT) {

			@Override
			public void set(Property obj, boolean value) {
				((Leaderboard) obj).is_default = value;
			}

			@Override
			public boolean get(Property obj) {
				return ((Leaderboard) obj).is_default;
			}
		});

		return klass;
	}
}
