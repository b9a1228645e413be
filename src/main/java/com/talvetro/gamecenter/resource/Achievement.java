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

/**
 * An achievement of the game. The game names it by identifier; the server by id, which
 * listAchievements gives for each identifier.
 */
public class Achievement extends Property {

	public static final String CLASS_NAME = "Achievement";
	private static final long serialVersionUID = 6204811939525478312L;

	public String id;
	public String identifier;
	public String title;
	public String earned_desc;
	public String pre_earned_desc;
	public boolean is_hidden;

	@Override
	public String getRegisterName() {
		return CLASS_NAME;
	}

	public interface ListAchievementsCallback extends RequestCallback {
		public void onSuccess(List<Achievement> achievements);
	}

	/**
	 * Lists the achievements of the current game, as Leaderboard.listLeaderboards lists its
	 * leaderboards; parser 15 gives the list.
	 */
	public final static void listAchievements(final ListAchievementsCallback cb) {
		new JsonRequest() {

			@Override
			public String getPath() {
				return "achievements";
			}

			@Override
			public HashMap<String, String> getData() {
				HashMap<String, String> params = new HashMap<String, String>();
				Game game = DGCInternal.getInstance().getCurrentGame();
				if (game != null) {
					params.put("game_id", game.id);
				}
				return params;
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object obj) {
				if (cb != null) {
					cb.onSuccess((List<Achievement>) obj);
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
				return 15;
			}
		}.makeRequest();
	}

	public static PropertyClass getResourceClass() {
		PropertyClass klass = new PropertyClass(Achievement.class, CLASS_NAME) {
			@Override
			public Property factory() {
				return new Achievement();
			}
		};

		HashMap<String, AbstractProperty> properties = klass.properties;
		properties.put("id", new StringProperty("id") {
			@Override
			public void set(Property obj, String value) {
				((Achievement) obj).id = value;
			}

			@Override
			public String get(Property obj) {
				return ((Achievement) obj).id;
			}
		});
		properties.put("identifier", new StringProperty("identifier") {
			@Override
			public void set(Property obj, String value) {
				((Achievement) obj).identifier = value;
			}

			@Override
			public String get(Property obj) {
				return ((Achievement) obj).identifier;
			}
		});
		properties.put("title", new StringProperty("title") {
			@Override
			public void set(Property obj, String value) {
				((Achievement) obj).title = value;
			}

			@Override
			public String get(Property obj) {
				return ((Achievement) obj).title;
			}
		});
		properties.put("earned_desc", new StringProperty("earned_desc") {
			@Override
			public void set(Property obj, String value) {
				((Achievement) obj).earned_desc = value;
			}

			@Override
			public String get(Property obj) {
				return ((Achievement) obj).earned_desc;
			}
		});
		properties.put("pre_earned_desc", new StringProperty("pre_earned_desc") {
			@Override
			public void set(Property obj, String value) {
				((Achievement) obj).pre_earned_desc = value;
			}

			@Override
			public String get(Property obj) {
				return ((Achievement) obj).pre_earned_desc;
			}
		});
		properties.put("is_hidden", new BooleanProperty("is_hidden") {
			@Override
			public void set(Property obj, boolean value) {
				((Achievement) obj).is_hidden = value;
			}

			@Override
			public boolean get(Property obj) {
				return ((Achievement) obj).is_hidden;
			}
		});
		return klass;
	}
}
