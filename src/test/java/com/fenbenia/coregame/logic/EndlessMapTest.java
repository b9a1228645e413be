package com.fenbenia.coregame.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.InventoryMgr;
import com.fenbenia.coregame.PlayerSteps;
import com.fenbenia.coregame.StageMapMgr;
import com.fenbenia.coregame.layer.RewardLayer;
import com.fenbenia.threekingdoms.GameHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The endless map 1-7 (two Brutes of 60 HP; EndlessMapSetting: from 0 kills 5 money a kill, from
 * 10 kills 8 money a kill and drop list 3): each kill brings the same enemy back, every 6th kill
 * makes the newcomers 10 % stronger, and when the last hero falls the kills are paid and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class EndlessMapTest {

	private final MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
	/** Every enemy that came on the field, in order. */
	private final List<CharacterLogic> enemies = new ArrayList<CharacterLogic>();

	@Test
	public void killsRespawnStrengthenAndArePaidWhenTheLastHeroFalls() {
		GameHost host = PlayerSteps.loadedNewGame();
		int items = InventoryMgr.sharedInventoryMgr().getItemInstanceList().size();
		// entered as its map's Start enters it (reaching it in play takes six cleared stages)
		logic.setMapStage(1, 7);
		GameControl.sharedGameControl().replaceScene(GameControl.SceneType.MainGameSceneType);
		assertTrue(host.idleUntil(() -> logic.coreGameStart_, 20));

		// twelve kills or more, helped along by the heroes
		while (enemies.size() < 2 + 12) {
			note(host, 0.5f);
			CharacterLogic victim = logic.getEnemyList().get(0);
			victim.getDamage(1e6f);
			while (logic.getEnemyList().contains(victim))
				note(host, 0.05f);
		}
		for (int n = 0; n < enemies.size(); n++) {
			CharacterLogic enemy = enemies.get(n);
			assertEquals(2, enemy.getID());
			int kill = Math.max(0, n - 1); // the kill that brought it (the first two are the wave)
			assertEquals("enemy " + n, 60 * (1 + 0.1f * (kill / 6)), enemy.getMaxHP(), 0.01f);
		}

		// the last hero falls: the kills are paid (the two Brutes on the field are no kills)
		for (CharacterLogic hero : logic.getPlayerList())
			hero.getDamage(1e6f);
		for (int i = 0; i < 20 && PlayerSteps.shown(RewardLayer.class) == null; i++)
			note(host, 0.5f);
		assertTrue(PlayerSteps.shown(RewardLayer.class) != null);
		int kills = enemies.size() - 2;
		assertEquals(kills * 8, InventoryMgr.sharedInventoryMgr().getMoney());
		int dropped = InventoryMgr.sharedInventoryMgr().getItemInstanceList().size() - items;
		assertTrue(dropped == 0 || dropped == 1);
		assertTrue(host.labels().contains(String.valueOf(kills * 8)));
		assertFalse(StageMapMgr.sharedStageMapMgr().getClearStage(1, 7));

		host.idle(4);
		host.tap(400, 240);
		assertTrue(host.idleUntil(() -> GameControl.sharedGameControl().curActiveSceneType_ == GameControl.SceneType.MainMenuSceneType, 5));
		assertEquals(kills * 8, host.top().getSharedPreferences("PREF_TK", 0).getInt("00_Money", 0));
	}

	/** Runs the battle a while in short steps, noting each enemy that comes on the field. */
	private void note(GameHost host, float seconds) {
		for (float t = 0; t < seconds; t += 0.05f) {
			host.idle(0.05f);
			for (CharacterLogic enemy : logic.getEnemyList())
				if (!enemies.contains(enemy))
					enemies.add(enemy);
		}
	}
}
