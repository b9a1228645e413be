package com.fenbenia.coregame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.fenbenia.coregame.layer.RewardLayer;
import com.fenbenia.coregame.logic.CharacterLogic;
import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.threekingdoms.GameHost;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * The steps a player takes between the screens: a saved game loaded, a screen opened from the
 * main menu, the first stage cleared (the game saves at its end), the game started again.
 */
public final class PlayerSteps {

	private PlayerSteps() {
	}

	/** The game started, a new game made in the first slot, started again and that save loaded. */
	public static GameHost loadedNewGame() {
		GameHost host = new GameHost();
		host.idle(9);
		host.tapButton("SaveLoad_01", 0);
		host.type("Liu Bei");
		host.idle(3);
		loadAgain(host);
		return host;
	}

	/** The game closed and started again, the first slot loaded: the main menu. */
	public static void loadAgain(GameHost host) {
		host.restart();
		host.idle(9);
		host.tapButton("SaveLoad_01", 0);
		host.idle(3);
		assertEquals(GameControl.SceneType.MainMenuSceneType, GameControl.sharedGameControl().curActiveSceneType_);
	}

	/** A button of the screen tapped and the next screen waited for. */
	public static void open(GameHost host, String button) {
		assertTrue(button, host.tapButton(button, 0));
		host.idle(3);
	}

	/** From the main menu, stage 1-1 played until cleared and its reward tapped away. */
	public static void clearFirstStage(GameHost host) {
		startFirstStage(host);
		endStage(host);
	}

	/** From the main menu, stage 1-1 started: its battle runs. */
	public static void startFirstStage(GameHost host) {
		open(host, "MainMenu_02");
		host.tap(180, 287); // map 1-1
		host.idle(1);
		open(host, "Campaign_02");
		assertEquals(GameControl.SceneType.MainGameSceneType, GameControl.sharedGameControl().curActiveSceneType_);
	}

	/** The running battle played until cleared and its reward tapped away: the main menu. */
	public static void endStage(GameHost host) {
		assertTrue(host.idleUntil(() -> shown(RewardLayer.class) != null, 90));
		host.idle(4);
		host.tap(400, 240);
		assertTrue(host.idleUntil(() -> GameControl.sharedGameControl().curActiveSceneType_ == GameControl.SceneType.MainMenuSceneType, 5));
		host.idle(2);
	}

	/** The visible layer of that class on the running screen, or null. */
	public static <T> T shown(Class<T> layer) {
		List<CCNode> open = new ArrayList<CCNode>();
		open.add(CCDirector.sharedDirector().getRunningScene());
		while (!open.isEmpty()) {
			CCNode node = open.remove(0);
			if (node == null || !node.getVisible())
				continue;
			if (layer.isInstance(node))
				return layer.cast(node);
			open.addAll(node.getChildren());
		}
		return null;
	}

	/** The save's key prefix of the character with that ID ("00_characterDat_k_"). */
	public static String savedCharacter(SharedPreferences save, int characterID) {
		for (int k = 0; k < save.getInt("00_characterData", 0); k++)
			if (save.getInt("00_characterDat_" + k + "_ID", 0) == characterID)
				return "00_characterDat_" + k + "_";
		return null;
	}

	/**
	 * Where a player taps a hero, in screen coordinates: a spot of its circle (31.25 above its
	 * feet) where it is in front, the middle first; null if it is hidden.
	 */
	public static CGPoint tapPoint(CharacterLogic hero) {
		return tapPoint(hero, null);
	}

	/** The same, and more than 25 px from the drop when one is given, so that a drag from it moves. */
	public static CGPoint tapPoint(CharacterLogic hero, CGPoint drop) {
		for (int r = 0; r < 50; r += 5)
			for (int a = 0; a < 360; a += 15) {
				CGPoint p = CGPoint.ccp(hero.getPosition().x + r * (float) Math.cos(Math.toRadians(a)),
						hero.getPosition().y + 31.25f + r * (float) Math.sin(Math.toRadians(a)));
				CGPoint screen = CGPoint.ccp(p.x, 480 - p.y);
				if (MainGameLogic.sharedMainGameLogic().onTapPlayer(p) == hero && (drop == null || CGPoint.ccpDistance(screen, drop) > 25))
					return screen;
			}
		return null;
	}
}
