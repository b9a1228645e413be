package com.fenbenia.coregame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenbenia.threekingdoms.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level-up by exp (Bo, TroopData: 50 exp to level 2, 150 more to level 3; level 15 the last). */
@RunWith(RobolectricTestRunner.class)
public class LevelUpTest {

	@Test
	public void expBeyondALevelCarriesOverAndTheLastLevelTakesNoMore() {
		new GameHost(); // the game started: its data is read

		CharacterData bo = new CharacterData(9, 1);
		assertFalse(bo.addExp(40));
		assertTrue(bo.addExp(20));
		assertEquals(2, bo.getLevel());
		assertEquals(10, bo.getExp());
		assertEquals(150, bo.getNextLevelExp());

		CharacterData veteran = new CharacterData(9, 14);
		assertTrue(veteran.addExp(veteran.getNextLevelExp() + 30));
		assertEquals(15, veteran.getLevel());
		assertEquals(0, veteran.getExp());
		assertFalse(veteran.addExp(100));
		assertEquals(0, veteran.getExp());
	}
}
