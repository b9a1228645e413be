package com.talvetro.gamecenter;

/**
 * A player's score, as built by HighScore.toScore().
 */
public class Score {
	public String nickname;
	public String iconUrl;
	public float score;
}
