package com.talvetro.gamecenter;

/**
 * The opponent of a challenge, handed to {@link DGCDelegate#onChallengeStart}.
 */
public class Contender {
}
