package com.fenbenia.coregame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.framework.ui.CDEButton;
import com.fenbenia.threekingdoms.GameHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map selection of a new game: each map's state, a map's info on a tap, Start into the stage. */
@RunWith(RobolectricTestRunner.class)
public class SelectMapTest {

	@Test
	public void mapsShowTheirStateAndStartEntersTheTappedOne() {
		GameHost host = PlayerSteps.loadedNewGame();
		PlayerSteps.open(host, "MainMenu_02");
		assertEquals(GameControl.SceneType.SelectMapSceneType, GameControl.sharedGameControl().curActiveSceneType_);

		// 1-1 open, 1-2..1-11 closed, 1-12 locked by the Full Version (not bought)
		List<String> shown = mapImages(host);
		assertEquals("campaign_06", shown.get(0));
		for (int i = 1; i < 11; i++)
			assertEquals("campaign_03", shown.get(i));
		assertEquals("campaign_04", shown.get(11));

		// a closed map and the locked one take no tap: no info, no Start
		host.tap(262, 287); // 1-2
		host.tap(742, 116); // 1-12
		host.idle(1);
		assertFalse(host.labels().contains("Old Bridge"));
		assertFalse(host.labels().contains("Palace"));
		assertFalse(host.tapButton("Campaign_02", 0));

		// the open map shows its name and description, and Start enters it
		host.tap(180, 287);
		host.idle(1);
		assertTrue(host.labels().contains("Village Road"));
		assertTrue(host.labels().contains("Bandits block the road"));
		PlayerSteps.open(host, "Campaign_02");
		assertEquals(GameControl.SceneType.MainGameSceneType, GameControl.sharedGameControl().curActiveSceneType_);
		assertEquals(1, MainGameLogic.sharedMainGameLogic().getStage());
		assertEquals(1, MainGameLogic.sharedMainGameLogic().getMap());
	}

	/** The images the twelve map buttons show, 1-1 first (cleared 05, open 06, closed 03, locked 04). */
	static List<String> mapImages(GameHost host) {
		List<String> images = new ArrayList<String>();
		for (CDEButton b : host.buttons()) {
			String image = GameHost.imageOf(b);
			if (image != null && image.matches("campaign_0[3-6]"))
				images.add(image);
		}
		assertEquals(12, images.size());
		return images;
	}
}
