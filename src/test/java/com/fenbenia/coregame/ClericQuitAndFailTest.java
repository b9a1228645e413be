package com.fenbenia.coregame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.fenbenia.coregame.layer.StageFailLayer;
import com.fenbenia.coregame.logic.CharacterLogic;
import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.threekingdoms.GameHost;

import java.util.Arrays;

import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Stage 1-2 with the cleric Lin hired: she heals Kai when dragged onto him, the battle is quit
 * from the pause screen; then Lin fights it alone, is beaten, and the fail screen ends it. Both
 * ends save and return to the main menu, with 1-2 not cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class ClericQuitAndFailTest {

	private final MainGameLogic logic = MainGameLogic.sharedMainGameLogic();

	@Test
	public void clericHealsAnAllyAndQuitAndLostStagesSaveUncleared() {
		GameHost host = PlayerSteps.loadedNewGame();
		PlayerSteps.clearFirstStage(host);
		PlayerSteps.open(host, "MainMenu_07");
		host.tapButton("Recruit_03", 0);
		host.idle(1);
		PlayerSteps.open(host, "Share_01");
		assertEquals(Arrays.asList(9, 8, 6, 4), CharacterMgr.sharedCharacterMgr().getFormationList());
		// Kai and Lin go alone: an enemy turns on a knight that strikes it, so Kai takes the blows
		PlayerSteps.open(host, "MainMenu_06");
		host.tapButton("Icon_C09", 0);
		host.tapButton("Icon_C08", 0);
		assertEquals(Arrays.asList(6, 4), CharacterMgr.sharedCharacterMgr().getFormationList());
		PlayerSteps.open(host, "Share_01");

		// Kai hurt, Lin dragged onto him heals him (should one stand in front of the other, the
		// player first moves it aside)
		startStage(host, 262, 287);
		CharacterLogic lin = hero(4), kai = hero(6);
		while (kai.getCurHP() > kai.getMaxHP() - 60)
			kai.getDamage(100);
		boolean healed = false;
		for (int i = 0; i < 200 && !healed && !lin.isDeath(); i++) {
			if (lin.getTarget() != kai) {
				CGPoint from = PlayerSteps.tapPoint(lin), at = PlayerSteps.tapPoint(kai);
				CharacterLogic front = from == null ? kai : at == null ? lin : null;
				CGPoint start = front == null ? null : PlayerSteps.tapPoint(front);
				if (start != null)
					host.drag(start.x, start.y, start.x, front.getPosition().y > 175 ? start.y + 120 : start.y - 120);
				else if (front == null)
					host.drag(from.x, from.y, at.x, at.y);
			}
			float hp = kai.getCurHP();
			host.idle(0.05f);
			healed = lin.getTarget() == kai && kai.getCurHP() > hp;
		}
		assertTrue(healed);

		// paused and quit: the main menu, saved with Lin and without 1-2 cleared (1-1 gave 100
		// gold, Lin cost 80)
		host.tapButton("Maingame_Pause", 0);
		host.idle(1.5f);
		host.tapButton("Maingame_Pause_02", 0);
		assertTrue(host.idleUntil(() -> GameControl.sharedGameControl().curActiveSceneType_ == GameControl.SceneType.MainMenuSceneType, 5));
		host.idle(2);
		SharedPreferences save = host.top().getSharedPreferences("PREF_TK", 0);
		assertEquals(20, save.getInt("00_Money", 0));
		assertEquals(2, save.getInt("00_formationSize", 0));
		assertEquals(1, save.getInt("00_ClearMap", 0));

		// Lin alone does no harm: she is beaten, the fail screen shows, a tap saves and returns
		PlayerSteps.open(host, "MainMenu_06");
		host.tapButton("Icon_C06", 0);
		assertEquals(Arrays.asList(4), CharacterMgr.sharedCharacterMgr().getFormationList());
		PlayerSteps.open(host, "Share_01");
		startStage(host, 262, 287);
		assertTrue(host.idleUntil(() -> PlayerSteps.shown(StageFailLayer.class) != null, 90));
		assertFalse(logic.getIsGameInProcessing());
		host.idle(1);
		host.tap(400, 240);
		assertTrue(host.idleUntil(() -> GameControl.sharedGameControl().curActiveSceneType_ == GameControl.SceneType.MainMenuSceneType, 5));
		assertEquals(1, save.getInt("00_formationSize", 0));
		assertEquals(1, save.getInt("00_ClearMap", 0));
		assertEquals(20, save.getInt("00_Money", 0));
		assertNotNull(PlayerSteps.savedCharacter(save, 4));
	}

	/** From the main menu, the map at that spot started: its heroes stand ready. */
	private void startStage(GameHost host, float x, float y) {
		PlayerSteps.open(host, "MainMenu_02");
		host.tap(x, y);
		host.idle(1);
		PlayerSteps.open(host, "Campaign_02");
		assertTrue(host.idleUntil(() -> logic.coreGameStart_, 15));
		host.idle(0.6f);
	}

	private CharacterLogic hero(int id) {
		for (CharacterLogic c : logic.getPlayerList())
			if (c.getID() == id)
				return c;
		return null;
	}
}
