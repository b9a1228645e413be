package com.talvetro.gamecenter;

import com.talvetro.gamecenter.resource.Player;

import java.util.HashMap;

/**
 * Callbacks from the game centre to the game. Every method does nothing unless the game overrides
 * it.
 */
public class DGCDelegate {

	/**
	 * A player has signed in; called before {@link #onUserLoggedIn()}.
	 */
	public void onUserLoggedIn(Player player) {
	}

	public void onUserLoggedIn() {
	}

	/**
	 * Asks the game for the data of a new challenge in the given mode.
	 */
	public HashMap<String, String> onChallengeCreate(String challengeModeIdentifier) {
		return new HashMap<String, String>();
	}

	/**
	 * The dashboard screen has been opened.
	 */
	public void onDashboardAppear() {
	}

	public void onChallengeStart(String challengeModeIdentifier, Contender contender,
			HashMap<String, String> data) {
	}
}
