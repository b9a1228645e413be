package com.talvetro.gamecenter;

/**
 * One leaderboard entry with its rank, as built by HighScore.toLiteScore().
 */
public class LiteScore {
	public float score;
	public int rank;
	public String iconUrl;
	public String nickname;
	public String userId;
}
