package com.fenbenia.coregame.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.fenbenia.coregame.CharacterData;
import com.fenbenia.coregame.CharacterMgr;
import com.fenbenia.coregame.InventoryMgr;
import com.fenbenia.coregame.PlayerSteps;
import com.fenbenia.coregame.logic.CharacterLogic;
import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.threekingdoms.GameHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The barrack (formation), training (skills) and tavern (hire) screens, each saved and loaded again. */
@RunWith(RobolectricTestRunner.class)
public class CharacterScreensTest {

	@Test
	public void barrackFormationIsFieldedSavedAndLoaded() {
		GameHost host = PlayerSteps.loadedNewGame();
		CharacterMgr characters = CharacterMgr.sharedCharacterMgr();
		assertEquals(Arrays.asList(9, 8, 6), characters.getFormationList());

		// Mei and Bo to the reserve; Kai, the last one, stays; Bo back into the formation
		PlayerSteps.open(host, "MainMenu_06");
		host.tapButton("Icon_C08", 0);
		host.tapButton("Icon_C09", 0);
		assertEquals(Arrays.asList(6), characters.getFormationList());
		host.tapButton("Icon_C06", 0);
		assertEquals(Arrays.asList(6), characters.getFormationList());
		assertEquals(Arrays.asList(8, 9), PlayerSteps.shown(KeepLayer.class).characterKeepList);
		host.tapButton("Icon_C09", 0);
		assertEquals(Arrays.asList(6, 9), characters.getFormationList());

		// the next battle fields that formation; it saves at its end
		PlayerSteps.open(host, "Share_01");
		PlayerSteps.startFirstStage(host);
		List<Integer> fielded = new ArrayList<Integer>();
		for (CharacterLogic player : MainGameLogic.sharedMainGameLogic().getPlayerList())
			fielded.add(player.getID());
		assertEquals(Arrays.asList(6, 9), fielded);
		PlayerSteps.endStage(host);
		SharedPreferences save = host.top().getSharedPreferences("PREF_TK", 0);
		assertEquals(2, save.getInt("00_formationSize", 0));
		assertEquals(6, save.getInt("00_formationList_0", 0));
		assertEquals(9, save.getInt("00_formationList_1", 0));

		PlayerSteps.loadAgain(host);
		assertEquals(Arrays.asList(6, 9), CharacterMgr.sharedCharacterMgr().getFormationList());
	}

	@Test
	public void trainingChoosesTheActiveSkillOfItsTierSavedAndLoaded() {
		GameHost host = PlayerSteps.loadedNewGame();
		// Bo has gained levels 2 to 5 as battles give them, learning 902 and 903 (tier L5)
		CharacterData bo = CharacterMgr.sharedCharacterMgr().getCharacter(9);
		for (int level = 1; level < 5; level++)
			bo.addExp(bo.getNextLevelExp() - bo.getExp());
		assertEquals(Arrays.asList(901, 902), bo.getSkillList());

		PlayerSteps.open(host, "MainMenu_05");
		host.tapButton("Icon_S903", 0);
		assertEquals(Arrays.asList(901, 903), bo.getSkillList());
		assertTrue(host.labels().contains("Tough Skin"));

		PlayerSteps.open(host, "Share_01");
		PlayerSteps.clearFirstStage(host);
		SharedPreferences save = host.top().getSharedPreferences("PREF_TK", 0);
		String saved = PlayerSteps.savedCharacter(save, 9);
		assertEquals(2, save.getInt(saved + "SkillList_Size", 0));
		assertEquals(903, save.getInt(saved + "SkillList_01", 0));

		PlayerSteps.loadAgain(host);
		assertEquals(Arrays.asList(901, 903), CharacterMgr.sharedCharacterMgr().getCharacter(9).getSkillList());
	}

	@Test
	public void tavernHiresForItsPriceSavedAndLoaded() {
		GameHost host = PlayerSteps.loadedNewGame();
		CharacterMgr characters = CharacterMgr.sharedCharacterMgr();

		// Lin (opens at 1-1, 80 gold) is offered; Jun (no opening stage) and the owned ones are not
		PlayerSteps.open(host, "MainMenu_07");
		assertEquals(Arrays.asList(4), PlayerSteps.shown(HireLayer.class).hireList_);
		host.tapButton("Recruit_03", 0);
		host.idle(1);
		assertNull(characters.getCharacter(4));
		PlayerSteps.open(host, "Share_01");

		// the first stage pays 100
		PlayerSteps.clearFirstStage(host);
		assertEquals(100, InventoryMgr.sharedInventoryMgr().getMoney());
		PlayerSteps.open(host, "MainMenu_07");
		host.tapButton("Recruit_03", 0);
		host.idle(1);
		assertEquals(20, InventoryMgr.sharedInventoryMgr().getMoney());
		assertEquals(1, characters.getCharacter(4).getLevel());
		assertEquals(Arrays.asList(9, 8, 6, 4), characters.getFormationList());
		assertFalse(host.labels().contains("Lin"));

		PlayerSteps.open(host, "Share_01");
		PlayerSteps.clearFirstStage(host);
		SharedPreferences save = host.top().getSharedPreferences("PREF_TK", 0);
		assertNotNull(PlayerSteps.savedCharacter(save, 4));
		assertEquals(4, save.getInt("00_formationList_3", 0));

		PlayerSteps.loadAgain(host);
		assertNotNull(CharacterMgr.sharedCharacterMgr().getCharacter(4));
		assertEquals(120, InventoryMgr.sharedInventoryMgr().getMoney());
	}
}
