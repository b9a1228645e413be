package com.fenbenia.coregame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.fenbenia.coregame.logic.CharacterLogic;
import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.coregame.logic.PlayerLogic;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;
import com.fenbenia.threekingdoms.GameHost;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tutorial after a new game, played as its texts ask: read on, move Bo, move both heroes,
 * attack, select, heal, attack again, open Lin's skills and use one, then the main menu and a save.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	private final MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
	private GameHost host;

	@Test
	public void everyStepIsPlayedToTheMainMenuAndSaved() throws ReflectiveOperationException {
		host = new GameHost();
		host.idle(9);
		host.tapButton("SaveLoad_01", 0);
		host.type("Liu Bei");
		host.idle(3);
		SharedPreferences save = host.top().getSharedPreferences("PREF_TK", 0);
		assertEquals(0, save.getLong("00_GameTime", -1));
		assertEquals(GameControl.SceneType.TutorialSceneType, GameControl.sharedGameControl().curActiveSceneType_);

		readTo(13); // drag Bo to the spot, unless he already stands by it
		CharacterLogic lin = logic.getPlayerList().get(0), bo = logic.getPlayerList().get(1);
		assertEquals(4, lin.getID());
		assertEquals(9, bo.getID());
		if (logic.tutorialStepIndex_ == 13)
			drag(bo, spots().get(0));
		stepDone(13);

		readTo(17); // each hero to a spot, twice: a hero the step still lets move, one at a time
		for (int move = 0; move < 8 && logic.tutorialStepIndex_ == 17; move++) {
			List<PlayerLogic> free = movable();
			CharacterLogic hero = free.get(0);
			CGPoint spot = farthest(spots(), centre(hero == lin ? bo : lin)), to = spot;
			if (hero == lin) {
				// a cleric dropped on a hero's picture does not move: she goes to a point clear of them
				to = clear(spot);
				if (CGPoint.ccpDistance(to, spot) > 25 && free.size() > 1) { // Bo's picture covers it: he goes first
					hero = bo;
					to = farthest(spots(), centre(lin));
				}
			}
			drag(hero, to);
			assertTrue(host.idleUntil(() -> idle(lin) && idle(bo), 15));
		}
		stepDone(17);

		readTo(20); // Bo attacks the dummy
		drag(bo, centre(logic.getEnemyList().get(0)));
		stepDone(20);

		readTo(24); // Bo selected (still so since his attack, else tapped)
		if (logic.tutorialStepIndex_ == 24)
			tap(bo);
		readTo(26); // Lin heals Bo
		assertTrue(bo.getCurHP() < bo.getMaxHP());
		drag(lin, PlayerSteps.tapPoint(bo));
		stepDone(26);
		assertEquals(bo.getMaxHP(), bo.getCurHP(), 0);

		readTo(33); // an enemy hurts Lin; Bo attacks it
		assertTrue(lin.getCurHP() < lin.getMaxHP());
		drag(bo, centre(logic.getEnemyList().get(0)));
		stepDone(33);

		readTo(39); // Lin tapped shows her skill
		tap(lin);
		readTo(41); // and it is used
		assertTrue(host.tapButton("Icon_S201", 0));
		host.idle(0.5f);
		assertTrue(((PlayerLogic) lin).getSkillCooldownRate(201) > 0);

		for (int i = 0; i < 60 && GameControl.sharedGameControl().curActiveSceneType_ != GameControl.SceneType.MainMenuSceneType; i++)
			read();
		assertEquals(GameControl.SceneType.MainMenuSceneType, GameControl.sharedGameControl().curActiveSceneType_);
		assertFalse(logic.isTutorial_);
		assertTrue(save.getLong("00_GameTime", 0) > 0);
	}

	/** A tap on the text, away from the field. */
	private void read() {
		host.tap(400, 100);
		host.idle(0.4f);
	}

	/** The texts read on until the step comes (or has gone by on its own). */
	private void readTo(int step) {
		for (int i = 0; i < 80 && logic.tutorialStepIndex_ < step; i++)
			read();
		assertTrue("step " + logic.tutorialStepIndex_, logic.tutorialStepIndex_ >= step);
	}

	private void stepDone(int step) {
		assertTrue("step " + step, host.idleUntil(() -> logic.tutorialStepIndex_ != step, 15));
	}

	private void tap(CharacterLogic unit) {
		CGPoint at = PlayerSteps.tapPoint(unit);
		assertNotNull("no point takes unit " + unit.getID(), at);
		host.tap(at.x, at.y);
		host.idle(0.5f);
	}

	private void drag(CharacterLogic unit, CGPoint to) {
		CGPoint from = PlayerSteps.tapPoint(unit, to);
		assertNotNull("no point takes unit " + unit.getID(), from);
		host.drag(from.x, from.y, to.x, to.y);
		host.idle(0.5f);
	}

	/** The picture's centre (game coordinates, origin top-left). */
	private static CGPoint centre(CharacterLogic unit) {
		return CGPoint.ccp(unit.getPosition().x, 480 - unit.getPosition().y - 31.25f);
	}

	/** The hero whose picture a touch at the point takes, as the game picks among overlapping ones. */
	private PlayerLogic heroAt(CGPoint p) {
		return logic.onTapPlayer(CGPoint.ccp(p.x, 480 - p.y));
	}

	/**
	 * The field's point nearest the spot that lies on no hero's picture, within 25 px of it; if the
	 * pictures cover all of those, one 60 px or more away, from where her own picture leaves it clear.
	 */
	private CGPoint clear(CGPoint spot) {
		for (int r = 0; ; r += r < 25 ? 5 : 35)
			for (int a = 0; a < 360; a += 15) {
				CGPoint p = CGPoint.ccp(spot.x + r * (float) Math.cos(Math.toRadians(a)), spot.y + r * (float) Math.sin(Math.toRadians(a)));
				if (heroAt(p) == null && logic.checkInMainGameScreen(CGPoint.ccp(p.x, 480 - p.y), 0))
					return p;
			}
	}

	private static boolean idle(CharacterLogic unit) {
		return "Idle".equals(String.valueOf(unit.getObjectState()));
	}

	/** The heroes the step still lets a drag move. */
	@SuppressWarnings("unchecked")
	private List<PlayerLogic> movable() throws ReflectiveOperationException {
		Field list = MainGameLogic.class.getDeclaredField("canSelectPlayerList_");
		list.setAccessible(true);
		return (List<PlayerLogic>) list.get(logic);
	}

	private static CGPoint farthest(List<CGPoint> points, CGPoint from) {
		CGPoint best = points.get(0);
		for (CGPoint p : points)
			if (CGPoint.ccpDistance(p, from) > CGPoint.ccpDistance(best, from))
				best = p;
		return best;
	}

	/** The spots the tutorial marks on the field (game coordinates). */
	private static List<CGPoint> spots() {
		List<CGPoint> found = new ArrayList<CGPoint>();
		List<CCNode> open = new ArrayList<CCNode>();
		open.add(CCDirector.sharedDirector().getRunningScene());
		while (!open.isEmpty()) {
			CCNode node = open.remove(0);
			if (node instanceof CDESprite && "maingame_02".equals(GameHost.imageOf(node))) {
				CGPoint a = node.getAnchorPointInPixels(), p = node.convertToWorldSpace(a.x, a.y);
				found.add(CGPoint.ccp(p.x, 480 - p.y));
			}
			open.addAll(node.getChildren());
		}
		return found;
	}
}
