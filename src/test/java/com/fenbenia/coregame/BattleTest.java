package com.fenbenia.coregame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.fenbenia.coregame.layer.PauseLayer;
import com.fenbenia.coregame.layer.RewardLayer;
import com.fenbenia.coregame.logic.CharacterLogic;
import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.coregame.logic.PlayerLogic;
import com.fenbenia.threekingdoms.GameHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Stage 1-1 played from a loaded new game: heroes selected, moved and sent to attack, a skill used,
 * the game paused and resumed, the two waves, and the clear with its reward, save and return; and
 * a melee hero's blows reaching an enemy that stands still, after a damage over time has hurt it
 * once a second and a blow has turned it, with no target of its own, on the striker.
 */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {

	private final MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
	private final Set<CharacterLogic> enemiesSeen = new HashSet<CharacterLogic>();
	private int mostEnemies;

	@Test
	public void firstStageIsPlayedClearedRewardedAndSaved() {
		GameHost host = PlayerSteps.loadedNewGame();
		Set<Integer> items = new HashSet<Integer>(InventoryMgr.sharedInventoryMgr().getItemInstanceList().keySet());
		PlayerSteps.startFirstStage(host);
		assertTrue(host.idleUntil(() -> logic.coreGameStart_, 15));
		host.idle(0.6f); // the field takes touches half a second after the heroes stand ready
		PlayerLogic bo = player(9), kai = player(6), mei = player(8);

		// Mei dragged onto the first enemy as it walks in attacks it (aimed where it will be at the
		// drag's end: the drag takes 0.45 s)
		CharacterLogic enemy = null;
		CGPoint step = null;
		while (enemy == null && watch(host, () -> !logic.getEnemyList().isEmpty(), 10)) {
			CharacterLogic first = logic.getEnemyList().get(0);
			CGPoint before = CGPoint.make(first.getPosition().x, first.getPosition().y);
			host.idle(0.05f);
			step = CGPoint.ccpSub(first.getPosition(), before);
			if (first.getPosition().x > 100 && first.getPosition().x < 700 && CGPoint.ccpLength(step) > 0)
				enemy = first;
		}
		CGPoint from = tapPoint(mei), at = tapPoint(enemy);
		host.drag(from.x, from.y, at.x + step.x * 9, at.y - step.y * 9);
		assertSame(enemy, mei.getTarget());

		// Kai dragged to an empty spot walks there
		from = tapPoint(kai);
		host.drag(from.x, from.y, 400, 190);
		for (int i = 0; i < 100 && CGPoint.ccpDistance(kai.getPosition(), CGPoint.ccp(400, 290)) >= 2; i++)
			host.idle(0.05f);
		assertEquals(0, CGPoint.ccpDistance(kai.getPosition(), CGPoint.ccp(400, 290)), 2);

		// a tap on Bo selects him and opens his skill menu; its button runs his skill
		at = tapPoint(bo);
		host.tap(at.x, at.y);
		assertSame(bo, logic.getSelectedPlayer());
		assertTrue(host.tapButton("Icon_S901", 0));
		host.idle(1);
		assertTrue(bo.getSkillCooldownRate(901) > 0);

		// paused, nothing moves; resumed, the battle goes on
		host.tapButton("Maingame_Pause", 0);
		host.idle(1.5f);
		assertNotNull(PlayerSteps.shown(PauseLayer.class));
		assertFalse(logic.getIsGameInProcessing());
		String still = positions();
		host.idle(2);
		assertEquals(still, positions());
		host.tapButton("Maingame_Pause_03", 0);
		host.idle(1.5f);
		assertNull(PlayerSteps.shown(PauseLayer.class));
		assertTrue(logic.getIsGameInProcessing());

		// wave 2's one soldier came only when wave 1's had gone; then the stage is cleared
		assertTrue(watch(host, () -> PlayerSteps.shown(RewardLayer.class) != null, 90));
		assertEquals(2, enemiesSeen.size());
		assertEquals(1, mostEnemies);

		// the reward: 100 money, 60 exp counted up to level 2, maybe a dropped item
		List<String> reward = host.labels();
		assertTrue(reward.contains("100"));
		assertEquals(100, InventoryMgr.sharedInventoryMgr().getMoney());
		List<ItemInstance> dropped = new ArrayList<ItemInstance>();
		for (ItemInstance item : InventoryMgr.sharedInventoryMgr().getItemInstanceList().values())
			if (!items.contains(item.getUniqueID()))
				dropped.add(item);
		assertTrue(dropped.size() <= 1);
		for (ItemInstance item : dropped)
			assertTrue(reward.contains(item.getBaseItemObject().getName()));
		host.idle(4);
		assertEquals(2, CharacterMgr.sharedCharacterMgr().getCharacter(9).getLevel());
		assertTrue(host.labels().contains("Lv 2"));

		// a tap returns to the main menu, saved: money, level, item, 1-1 cleared and 1-2 opened
		host.tap(400, 240);
		assertTrue(host.idleUntil(() -> GameControl.sharedGameControl().curActiveSceneType_ == GameControl.SceneType.MainMenuSceneType, 5));
		host.idle(2);
		SharedPreferences save = host.top().getSharedPreferences("PREF_TK", 0);
		assertEquals(100, save.getInt("00_Money", 0));
		assertEquals(2, save.getInt(PlayerSteps.savedCharacter(save, 9) + "Level", 0));
		assertEquals(items.size() + dropped.size(), save.getInt("00_itemInstance", 0));
		assertEquals(1, save.getInt("00_ClearMap", 0));
		assertEquals("01_01", save.getString("00_ClearMap_0_Key", ""));
		assertEquals(2, save.getInt("00_OpenedMap", 0));

		// the map screen shows 1-1 cleared and 1-2 open
		PlayerSteps.open(host, "MainMenu_02");
		List<String> maps = SelectMapTest.mapImages(host);
		assertEquals("campaign_05", maps.get(0));
		assertEquals("campaign_06", maps.get(1));
		assertEquals("campaign_03", maps.get(2));
	}

	@Test
	public void meleeHeroDraggedOntoAStandingBowmanHitsIt() {
		GameHost host = PlayerSteps.loadedNewGame();
		// Kai goes alone, so only his blows can hurt the Bowman
		PlayerSteps.open(host, "MainMenu_06");
		host.tapButton("Icon_C09", 0);
		host.tapButton("Icon_C08", 0);
		assertEquals(Arrays.asList(6), CharacterMgr.sharedCharacterMgr().getFormationList());
		PlayerSteps.open(host, "Share_01");
		// stage 1-3 (a Brute and a Bowman) entered as its map's Start enters it
		logic.setMapStage(1, 3);
		GameControl.sharedGameControl().replaceScene(GameControl.SceneType.MainGameSceneType);
		assertTrue(host.idleUntil(() -> logic.coreGameStart_, 20));
		host.idle(0.6f);

		// the Brute taken away, the Bowman waited for until it stands still to shoot (should Kai
		// take it on as it walks by, the player pulls him back to the far corner)
		assertTrue(host.idleUntil(() -> logic.getEnemyList().size() == 2, 10));
		CharacterLogic bowman = null;
		for (CharacterLogic enemy : new ArrayList<CharacterLogic>(logic.getEnemyList()))
			if (enemy.getID() == 2)
				enemy.getDamage(1e6f);
			else
				bowman = enemy;
		PlayerLogic kai = player(6);
		// struck while it has no target of its own (as when it walks in), it turns on the striker
		bowman.setTarget(null);
		bowman.addAttacker(kai);
		assertSame(kai, bowman.getPendingTarget());
		CGPoint was = CGPoint.ccp(-1, -1);
		for (int i = 0; i < 100 && CGPoint.ccpDistance(was, bowman.getPosition()) > 0; i++) {
			was = CGPoint.make(bowman.getPosition().x, bowman.getPosition().y);
			if (kai.getTarget() != null) {
				CGPoint from = tapPoint(kai);
				host.drag(from.x, from.y, was.x < 400 ? 720 : 80, was.y < 175 ? 200 : 410);
			}
			host.idle(0.2f);
		}
		assertEquals(0, CGPoint.ccpDistance(was, bowman.getPosition()), 0);

		// a damage over time of three blows, one a second, hurts it once each second
		float full = bowman.getCurHP();
		bowman.addChangeData(1, 3, 1, 5);
		host.idle(1.1f);
		float afterOne = bowman.getCurHP();
		host.idle(2);
		assertTrue(afterOne < full && bowman.getCurHP() < afterOne);

		// Kai sent 100 px across and 100 px up or down from his spot beside it (their detect ranges
		// apart), so that he walks up at 45 degrees, where the 5 px arrival slack on each axis
		// leaves him farthest out; dragged onto it, he hurts it
		float side = was.x < 400 ? 1 : -1, up = was.y < 175 ? 1 : -1;
		CGPoint away = CGPoint.ccp(was.x + side * (bowman.getDetectRange() + kai.getDetectRange() + 100), was.y + up * 100);
		CGPoint from = tapPoint(kai);
		host.drag(from.x, from.y, away.x, 480 - away.y);
		assertTrue(host.idleUntil(() -> CGPoint.ccpDistance(kai.getPosition(), away) < 1, 8));
		from = tapPoint(kai);
		CGPoint at = tapPoint(bowman);
		float hp = bowman.getCurHP();
		host.drag(from.x, from.y, at.x, at.y);
		assertSame(bowman, kai.getTarget());
		CharacterLogic target = bowman;
		assertTrue(host.idleUntil(() -> target.getCurHP() < hp, 5));
		assertEquals(0, CGPoint.ccpDistance(was, bowman.getPosition()), 0);
	}

	/** Runs the battle until the condition holds, noting the enemies on the field meanwhile. */
	private boolean watch(GameHost host, BooleanSupplier done, float maxSeconds) {
		return host.idleUntil(() -> {
			List<CharacterLogic> field = logic.getEnemyList();
			enemiesSeen.addAll(field);
			mostEnemies = Math.max(mostEnemies, field.size());
			return done.getAsBoolean();
		}, maxSeconds);
	}

	private PlayerLogic player(int id) {
		for (CharacterLogic c : logic.getPlayerList())
			if (c.getID() == id)
				return (PlayerLogic) c;
		throw new AssertionError("no hero " + id);
	}

	/** Where a player taps a unit: a hero where it is in front, an enemy in the middle of its circle. */
	private CGPoint tapPoint(CharacterLogic unit) {
		CGPoint hero = unit.getIsPlayer() ? PlayerSteps.tapPoint(unit) : null;
		return hero != null ? hero : CGPoint.ccp(unit.getPosition().x, 480 - unit.getPosition().y - 31.25f);
	}

	private String positions() {
		List<String> all = new ArrayList<String>();
		for (CharacterLogic c : logic.getPlayerList())
			all.add(c.getPosition().x + "," + c.getPosition().y);
		for (CharacterLogic c : logic.getEnemyList())
			all.add(c.getPosition().x + "," + c.getPosition().y);
		return all.toString();
	}
}
