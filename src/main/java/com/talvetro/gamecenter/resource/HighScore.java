/*
 * Represents one leaderboard entry (score, rank, trend, date and the player who made it) and sends
 * new scores to the server. Both postHighScore forms post to the same path with parser type 7. On
 * success each marks the matching offline record as posted for the current player, when there is
 * one, and passes the parsed HighScore to the callback. toLiteScore and toScore copy the entry
 * into simpler score objects, and getPropertyClass gives the parser the JSON keys it fills.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.LiteScore;
import com.talvetro.gamecenter.Score;
import com.talvetro.gamecenter.utils.DGCUtils;
import com.talvetro.gc.offline.OffLineDB;
import com.talvetro.gc.property.AbstractProperty;
import com.talvetro.gc.property.FloatProperty;
import com.talvetro.gc.property.IntProperty;
import com.talvetro.gc.property.NestedProperty;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyClass;
import com.talvetro.gc.property.StringProperty;
import com.talvetro.gc.request.UpdateRequest;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * 高分榜记录.
 * 
 */
public class HighScore extends Property {

	public static final String CLASS_NAME = "HighScore";
	public static final String LEADERBOARD = "leaderboard";
	public static final String SCORE = "score";
	public static final String DATE = "date";
	public static final String TREND = "trend";
	private static final String PLAYER = "player";
	private static final String RANK = "rank";
	private static final long serialVersionUID = 8318619923204988826L;
	public float score;
	public String date;
	public Leaderboard leaderboard;
	public Player player;
	public int rank;

	/**
	 * Filled from the JSON "trend" key; the value is stored as sent.
	 */
	public int trend;

	/**
	 * Copies score and rank. Avatar, nickname and id come from the player, and a null player gives
	 * empty strings instead of nulls.
	 */
	public LiteScore toLiteScore() {
		LiteScore s = new LiteScore();
		s.score = score;
		s.rank = rank;
		if (player != null) {
			s.iconUrl = player.avatarUrl;
			s.nickname = player.nickname;
			s.userId = player.id;
		} else {
			s.iconUrl = "";
			s.nickname = "";
			s.userId = "";
		}
		return s;
	}
	
	/**
	 * Unlike toLiteScore, no rank or user id is copied; only nickname, avatar and score are.
	 */
	public Score toScore() {
		Score s = new Score();
		if (player != null) {
			s.nickname = player.nickname;
			s.iconUrl =  player.avatarUrl;
		} else {
			s.nickname = "";
			s.iconUrl = "";
		}
		s.score = score;
		return s;
	}

	/**
	 * 上传高分数据到服务器.
	 * 
	 * @param leaderboardID
	 *            高分榜的ID
	 * @param score
	 *            分数
	 * @param cb
	 *            回调接口
	 */
	public static final void postHighScore(final String leaderboardID,
			final float score, final PostHighScoreCallback cb) {

		// Sends one score for one leaderboard.
		new UpdateRequest() {

			@Override
			public void onFail(String msg) {
				if (null != cb) {
					cb.onFail(msg);
				}
			}

			@Override
			public void onSuccess(Object object) {

			    // The offline record is marked as posted before the callback runs, and only while
			    // a player is signed in; without one the local record stays unmarked.
			    if (DGC.getCurrentPlayer() != null) {
			        OffLineDB.highScoresIsPost(DGC.getCurrentPlayer().id, leaderboardID);
			    }
				if (null != cb) {
					cb.onSuccess((HighScore) object);
				}
			}

			@Override
			public String getPath() {
				return "highscores/create";
			}

			@Override
			public int getParserType() {
				return 7;
			}

			@Override
			public HashMap<String, String> getData() {
				HashMap<String, String> params = new HashMap<String, String>();

				params.put("leaderboard_id", leaderboardID);
				// The float becomes text through String.valueOf, so 12.5f is sent as "12.5" and
				// 100f as "100.0".
				params.put("score", String.valueOf(score));
				return params;
			}

		}.makeRequest();
	}
	
	/**
	 * Sends several scores in one request. leaderboardIDs and scores are paired by position, so
	 * both lists must be in the same order. Here the callback runs before the offline records are
	 * marked, the opposite order from the single-score form.
	 */
	public static void postHighScore(final List<String> leaderboardIDs,
			final List<Float> scores , final PostHighScoreCallback cb) {
		new UpdateRequest() {

			@Override
			public void onFail(String msg) {
				if (null != cb) {
					cb.onFail(msg);
				}
			}

			@Override
			public void onSuccess(Object object) {
				if (null != cb) {
					cb.onSuccess((HighScore) object);
				}
				
				if (DGC.getCurrentPlayer() != null) {
				    
				     // Each id in the list is marked, even if the server's reply covers only some
				     // of them.
				     for(int i = 0;i < leaderboardIDs.size();i++) {
	                     OffLineDB.highScoresIsPost(DGC.getCurrentPlayer().id, leaderboardIDs.get(i));
				     }
				    
		                         
                }
			}

			@Override
			public String getPath() {
				return "highscores/create";
			}

			@Override
			public int getParserType() {
				return 7;
			}

			@Override
			public HashMap<String, Object> getData() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				// Both lists are sent as JSON arrays under the same keys the single-score form
				// uses for its plain values.
				params.put("leaderboard_id",DGCUtils.listToJsonArray(leaderboardIDs));
				params.put("score", DGCUtils.listToJsonArray(scores));
				return params;
			}

		}.makeRequest();
		
	}

	/**
	 * Registers the score, rank, player, trend and date keys. Only these keys are filled when a
	 * HighScore is parsed.
	 */
	public static PropertyClass getPropertyClass() {
		PropertyClass klass = new PropertyClass(HighScore.class, CLASS_NAME) {
			@Override
			public Property factory() {
				return new HighScore();
			}
		};

		HashMap<String, AbstractProperty> props = klass.properties;
		props.put("score", new FloatProperty(SCORE) {
			@Override
			public void set(final Property obj, final float val) {
				((HighScore) obj).score = val;
			}

			@Override
			public float get(final Property obj) {
				return ((HighScore) obj).score;
			}
		});

		props.put("rank", new IntProperty(RANK) {
			@Override
			public void set(final Property obj, final int val) {
				((HighScore) obj).rank = val;
			}

			@Override
			public int get(final Property obj) {
				return ((HighScore) obj).rank;
			}
		});

		props.put("player", new NestedProperty(Player.class) {
			@Override
			public void set(final Property obj, final Property val) {
				((HighScore) obj).player = (Player) val;
			}

			@Override
			public Property get(final Property obj) {
				return ((HighScore) obj).player;
			}
		});

		props.put("trend", new IntProperty(TREND) {
			@Override
			public void set(final Property obj, final int val) {
				((HighScore) obj).trend = val;
			}

			@Override
			public int get(final Property obj) {
				return ((HighScore) obj).trend;
			}
		});

		props.put("date", new StringProperty(DATE) {
			@Override
			public void set(final Property obj, final String val) {
				((HighScore) obj).date = val;
			}

			@Override
			public String get(final Property obj) {
				return ((HighScore) obj).date;
			}
		});

		return klass;
	}

	/** {@inheritDoc} */
	@Override
	public String getRegisterName() {
		return CLASS_NAME;
	}

	/**
	 * The single HighScore is what the parser built from the server's reply to the post.
	 */
	public interface PostHighScoreCallback extends RequestCallback {

		void onSuccess(HighScore highScore);

	}
}
