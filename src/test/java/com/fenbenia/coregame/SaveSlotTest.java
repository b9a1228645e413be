package com.fenbenia.coregame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.coregame.setting.BaseItemObject;
import com.fenbenia.threekingdoms.GameHost;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A save slot written to the preferences and read back by a slot of its own holds the whole game;
 * once it is deleted, the next game saved into it keeps nothing of the old one.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveSlotTest {

	@Test
	public void slotReadBackHoldsTheGameAndANewOneNothingOfTheDeleted() {
		GameHost host = PlayerSteps.loadedNewGame();
		SharedPreferences save = host.top().getSharedPreferences("PREF_TK", 0);

		// a game gone on: Bo up to level 5 with his new skills, money, a map cleared and the next opened
		CharacterData bo = CharacterMgr.sharedCharacterMgr().getCharacter(9);
		for (int i = 0; i < 4; i++)
			bo.addExp(bo.getNextLevelExp());
		InventoryMgr.sharedInventoryMgr().setMoney(4321);
		StageMapMgr.sharedStageMapMgr().addClearStage(1, 1);
		StageMapMgr.sharedStageMapMgr().addOpenedStage(1, 2);
		MainGameLogic.sharedMainGameLogic().saveGame();
		String played = game();

		GameSaveSlot read = new GameSaveSlot(0);
		read.loadFile();
		assertTrue(read.getHaveSave());
		assertEquals("Liu Bei", read.getName());
		read.loadGame();
		assertEquals(played, game());

		// deleted, a new game saved into it holds none of the deleted one
		SaveDataControl.sharedSaveDataControl().resetSlot(0);
		SaveDataControl.sharedSaveDataControl().saveFile();
		MainGameLogic.sharedMainGameLogic().newGame(0, "Cao Cao");
		assertEquals("Cao Cao", save.getString("00_Name", null));
		assertEquals(AppDef.DEFAULT_MONEY, save.getInt("00_Money", -1));
		assertEquals(0, save.getInt("00_ClearMap", -1));
		assertEquals(1, save.getInt(PlayerSteps.savedCharacter(save, 9) + "Level", 0));
	}

	/** What the game holds: heroes, formation, money, inventory, shop and maps. */
	private static String game() {
		StringBuilder s = new StringBuilder();
		for (CharacterData c : new TreeMap<Integer, CharacterData>(CharacterMgr.sharedCharacterMgr().getCharacterList()).values())
			s.append(String.format("hero %d L%d exp %d equip %d %d %d %d skills %s of %s; ", c.getCharacterID(), c.getLevel(), c.getExp(),
					c.getWeapon(), c.getArmor(), c.getItem(0), c.getItem(1), c.getSkillList(), c.getAllSkillList()));
		s.append("formation ").append(CharacterMgr.sharedCharacterMgr().getFormationList());
		s.append("; money ").append(InventoryMgr.sharedInventoryMgr().getMoney());
		for (ItemInstance i : new TreeMap<Integer, ItemInstance>(InventoryMgr.sharedInventoryMgr().getItemInstanceList()).values())
			s.append("; item ").append(i.getUniqueID()).append(" at ").append(i.getSlotIndex()).append(' ').append(item(i.getBaseItemObject()));
		for (int i = 0; i < ShopMgr.sharedShopMgr().getShopItemSize(); i++)
			s.append("; shop ").append(item(ShopMgr.sharedShopMgr().getShopItem(i)));
		StageMapMgr maps = StageMapMgr.sharedStageMapMgr();
		s.append("; opened ").append(new TreeMap<String, Boolean>(maps.getOpenedStageMapList()));
		s.append("; cleared ").append(new TreeMap<String, Boolean>(maps.getClearStageMapList()));
		s.append("; last ").append(maps.getLastOpenedStage()).append('-').append(maps.getLastOpenedMap());
		return s.toString();
	}

	private static String item(BaseItemObject item) {
		return item.getClass().getSimpleName() + " " + item.getID();
	}
}
