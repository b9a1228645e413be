package com.fenbenia.coregame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenbenia.coregame.setting.GameDataControl;
import com.fenbenia.coregame.setting.SettingFunc;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Skill tiers: what a level-up teaches and which learned skill is the active one of a tier. */
@RunWith(RobolectricTestRunner.class)
public class CharacterDataTest {

	@Test
	public void levelUpsTeachTheirTierAndMakeItsFirstSkillActiveAChoiceReplacesOnlyItsTier() {
		PlayerSteps.loadedNewGame();
		CharacterData bo = CharacterMgr.sharedCharacterMgr().getCharacter(9);
		assertEquals(Arrays.asList(901), bo.getAllSkillList());

		// levels 2 to 4 teach nothing; level 5 teaches the L5 tier, the first of it active
		for (int level = 2; level <= 4; level++)
			assertTrue(bo.addExp(bo.getNextLevelExp() - bo.getExp()));
		assertEquals(Arrays.asList(901), bo.getAllSkillList());
		assertTrue(bo.addExp(bo.getNextLevelExp() - bo.getExp()));
		assertEquals(Arrays.asList(901, 902, 903), bo.getAllSkillList());
		assertEquals(Arrays.asList(901, 902), bo.getSkillList());

		// choosing 903 replaces only its own tier's choice; level 10 then adds its tier after it
		int tier = SettingFunc.getSkillGroupByLevel(GameDataControl.sharedGameDataControl().getSkillSettingData(903).getLevel());
		bo.setSkill(tier, 903);
		assertEquals(Arrays.asList(901, 903), bo.getSkillList());
		while (bo.getLevel() < 10)
			bo.addExp(bo.getNextLevelExp() - bo.getExp());
		assertEquals(Arrays.asList(901, 902, 903, 904, 905), bo.getAllSkillList());
		assertEquals(Arrays.asList(901, 903, 904), bo.getSkillList());

		while (bo.getLevel() < AppDef.LEVEL_LIMIT)
			bo.addExp(bo.getNextLevelExp() - bo.getExp());
		assertEquals(Arrays.asList(901, 903, 904, 906), bo.getSkillList());
	}
}
