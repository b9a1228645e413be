package com.fenbenia.coregame;

import static org.junit.Assert.assertEquals;

import com.fenbenia.coregame.setting.GameDataControl;
import com.fenbenia.coregame.setting.SettingFunc;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Skill tiers: the tiers learned after a choice in an earlier one keep that choice. */
@RunWith(RobolectricTestRunner.class)
public class CharacterDataTest {

	@Test
	public void laterTiersFollowTheChoiceOfAnEarlierOne() {
		PlayerSteps.loadedNewGame();
		CharacterData bo = CharacterMgr.sharedCharacterMgr().getCharacter(9);

		// at level 5, 903 chosen for the L5 tier, as the training screen chooses it; level 10 then
		// adds its tier after it, the first of it active
		while (bo.getLevel() < 5)
			bo.addExp(bo.getNextLevelExp() - bo.getExp());
		int tier = SettingFunc.getSkillGroupByLevel(GameDataControl.sharedGameDataControl().getSkillSettingData(903).getLevel());
		bo.setSkill(tier, 903);
		while (bo.getLevel() < 10)
			bo.addExp(bo.getNextLevelExp() - bo.getExp());
		assertEquals(Arrays.asList(901, 902, 903, 904, 905), bo.getAllSkillList());
		assertEquals(Arrays.asList(901, 903, 904), bo.getSkillList());

		while (bo.getLevel() < AppDef.LEVEL_LIMIT)
			bo.addExp(bo.getNextLevelExp() - bo.getExp());
		assertEquals(Arrays.asList(901, 903, 904, 906), bo.getSkillList());
	}
}
