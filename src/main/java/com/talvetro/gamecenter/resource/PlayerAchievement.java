/*
 * Models one player's progress on one achievement as a Property with player, achievement,
 * percentage and created/updated dates, and sends progress updates to the server. Both
 * postAchievementPercentage overloads build an anonymous DataRequest that POSTs to
 * "playerachievements/update" and passes the outcome to an optional callback. After success, the
 * list overload also marks each posted achievement in OffLineDB for the current player.
 * getPropertyClass binds string keys to get/set accessors on the fields, and its factory supplies
 * empty instances for filling.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gamecenter.utils.DGCUtils;
import com.talvetro.gc.DGCInternal;
import com.talvetro.gc.offline.OffLineDB;
import com.talvetro.gc.property.AbstractProperty;
import com.talvetro.gc.property.DateProperty;
import com.talvetro.gc.property.FloatProperty;
import com.talvetro.gc.property.NestedProperty;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyClass;
import com.talvetro.gc.request.DataRequest;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PlayerAchievement extends Property {

	private static final String PLAYER = "player";
	public static final String ACHIEVEMENT = "achievement";
	public static final String PERCENTAGE = "percentage";
	private static final String CREATED = "created";
	private static final String UPDATED = "updated";
	public static final String CLASS_NAME = "PlayerAchievement";
	private static final long serialVersionUID = -5644309840931094540L;
	public Date created;
	public Date updated;
	public Achievement achievement;
	public Player player;
	public float percentage;

	@Override
	public String getRegisterName() {
		return CLASS_NAME;
	}


	/**
	 * Only onSuccess is declared here; the onFail called on the callback comes from
	 * RequestCallback, and onSuccess gets the raw response string.
	 */
	public static interface PACallback extends RequestCallback {
		public void onSuccess(String result);
	}

	/**
	 * The range is checked before any request is built, so 1.5f or -0.1f throws
	 * IllegalArgumentException, while 0f and 1f both pass as inclusive ends.
	 */
	public static final void postAchievementPercentage(final String achievementID, final float percentage,
		final PACallback cb) {
		if (percentage > 1 || percentage < 0) {
			throw new IllegalArgumentException("percentage should between 0 and 1");
		}

		new DataRequest() {

			@Override
			public void onFail(final String cause) {
				// The callback may be null, and then the outcome is dropped.
				if (cb != null) {
					cb.onFail(cause);
				}
			}

			@Override
			public String getPath() {
				return "playerachievements/update";
			}

			@Override
			public HashMap<String, String> getData() {
				final HashMap<String, String> data = new HashMap<String, String>();

				data.put("achievement_id", achievementID);
				// The float is sent as text, so 0.5f is posted as "0.5".
				data.put("percentage", String.valueOf(percentage));

				return data;
			}

			@Override
			public void onSuccess(final String result) {
				if (cb != null) {
					cb.onSuccess(result);
				}

			}

			@Override
			public String getMethod() {
				return "POST";
			}
		}.makeRequest();
	}

	/**
	 * Batch form: the two lists are read as pairs by index under the same keys as the single form,
	 * and no range check is made on these percentages.
	 */
	public static final void postAchievementPercentage(final List<String> achievementIDs,
		final List<Float> percentages, final PACallback cb) {
		new DataRequest() {

			@Override
			public void onFail(final String cause) {
				if (cb != null) {
					cb.onFail(cause);
				}

			}

			@Override
			public String getPath() {
				return "playerachievements/update";
			}

			@Override
			public HashMap<String, Object> getData() {
				final HashMap<String, Object> data = new HashMap<String, Object>();

				// Each list is turned into one value by DGCUtils.listToJsonArray, so the map holds
				// Objects rather than Strings.
				data.put("achievement_id", DGCUtils.listToJsonArray(achievementIDs));
				data.put("percentage", DGCUtils.listToJsonArray(percentages));

				return data;
			}

			@Override
			public void onSuccess(final String result) {
				if (cb != null) {
					cb.onSuccess(result);
				}
				// This loop runs after the callback returns, so if the callback throws, nothing is
				// marked in OffLineDB; it also needs a current player set on DGCInternal.
				for (int i = 0; i < achievementIDs.size(); i++) {
					OffLineDB.achievementIsPost(DGCInternal.getInstance().getCurrentPlayer().id,
						achievementIDs.get(i));
				}

			}

			@Override
			public String getMethod() {
				return "POST";
			}
		}.makeRequest();
	}

	/**
	 * The factory makes blank instances, and the map entries let generic code read and write
	 * fields by key without knowing this class.
	 */
	public static final PropertyClass getPropertyClass() {
		final PropertyClass pc = new PropertyClass(PlayerAchievement.class, CLASS_NAME) {

			@Override
			public Property factory() {
				return new PlayerAchievement();
			}
		};
		// m points to the PropertyClass's own map, so each put registers the accessor on pc
		// directly.
		final HashMap<String, AbstractProperty> m = pc.properties;

		// The casts assume the parent is a PlayerAchievement and the value an Achievement,
		// otherwise ClassCastException.
		m.put(ACHIEVEMENT, new NestedProperty(Achievement.class) {

			@Override
			public void set(final Property instance, final Property value) {
				((PlayerAchievement) instance).achievement = (Achievement) value;

			}

			@Override
			public Property get(final Property instance) {
				return ((PlayerAchievement) instance).achievement;
			}
		});

		m.put(PLAYER, new NestedProperty(Player.class) {

			@Override
			public void set(final Property instance, final Property value) {
				((PlayerAchievement) instance).player = (Player) value;

			}

			@Override
			public Property get(final Property instance) {
				return ((PlayerAchievement) instance).player;
			}
		});

		m.put(PERCENTAGE, new FloatProperty(PERCENTAGE) {

			@Override
			public void set(final Property instance, final float v) {
				((PlayerAchievement) instance).percentage = v;
			}

			@Override
			public float get(final Property instance) {
				return ((PlayerAchievement) instance).percentage;
			}
		});

		// Both timestamps use DateProperty keyed by the same string as the map key.
		m.put(CREATED, new DateProperty(CREATED) {

			@Override
			public void set(final Property instance, final Date v) {
				((PlayerAchievement) instance).created = v;
			}

			@Override
			public Date get(final Property instance) {
				return ((PlayerAchievement) instance).created;
			}
		});

		m.put(UPDATED, new DateProperty(UPDATED) {

			@Override
			public void set(final Property instance, final Date v) {
				((PlayerAchievement) instance).updated = v;
			}

			@Override
			public Date get(final Property instance) {
				return ((PlayerAchievement) instance).updated;
			}
		});

		return pc;
	}

}
