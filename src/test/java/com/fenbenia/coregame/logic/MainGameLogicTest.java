package com.fenbenia.coregame.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenbenia.coregame.CharacterData;
import com.fenbenia.coregame.CharacterMgr;
import com.fenbenia.coregame.InventoryMgr;
import com.fenbenia.coregame.PlayerSteps;
import com.fenbenia.coregame.ShopMgr;
import com.fenbenia.coregame.setting.BaseItemObject;
import com.fenbenia.coregame.setting.GameDataControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trade and equipment rules the merchant and armory screens call that their screens leave untried, on a loaded new game. */
@RunWith(RobolectricTestRunner.class)
public class MainGameLogicTest {

	private MainGameLogic logic;
	private InventoryMgr inventory;
	private GameDataControl data;

	/** A new game saved, the game started again and that save loaded: the game's data and managers ready. */
	private void loadedNewGame() {
		PlayerSteps.loadedNewGame();
		logic = MainGameLogic.sharedMainGameLogic();
		inventory = InventoryMgr.sharedInventoryMgr();
		data = GameDataControl.sharedGameDataControl();
	}

	@Test
	public void buyingIntoAFullInventoryTakesNothingAndPaysNothing() {
		loadedNewGame();
		BaseItemObject item = ShopMgr.sharedShopMgr().getShopItem(0);
		while (inventory.getEmptySlotItem() != -1)
			inventory.addItem(data.getArmorData(1));
		inventory.setMoney(item.getPrice());
		int owned = inventory.getItemInstanceList().size();
		assertFalse(logic.buyItem(0));
		assertEquals(item.getPrice(), inventory.getMoney());
		assertEquals(owned, inventory.getItemInstanceList().size());
	}

	@Test
	public void equippingSendsTheReplacedItemToTheFreedSlotAndItemsToTheSlotDroppedOn() {
		loadedNewGame();
		CharacterData bo = CharacterMgr.sharedCharacterMgr().getCharacter(9);
		CharacterData kai = CharacterMgr.sharedCharacterMgr().getCharacter(6);
		int ironSword = bo.getWeapon();

		// a Steel Sword replaces Bo's Iron Sword, which takes the Steel Sword's slot
		inventory.addItem(data.getWeaponData(3));
		int steelSword = inventory.getLastUniqueID();
		int steelSlot = inventory.getItemInstance(steelSword).getSlotIndex();
		assertTrue(logic.characterEquip(9, steelSword, 0));
		assertEquals(steelSword, bo.getWeapon());
		assertEquals(-1, inventory.getItemInstance(steelSword).getSlotIndex());
		assertEquals(steelSlot, inventory.getItemInstance(ironSword).getSlotIndex());

		// items go to the item slot they are dropped on (2 or 3)
		inventory.addItem(data.getItemData(1));
		int ring = inventory.getLastUniqueID();
		inventory.addItem(data.getItemData(2));
		int charm = inventory.getLastUniqueID();
		assertTrue(logic.characterEquip(6, ring, 3));
		assertTrue(logic.characterEquip(6, charm, 2));
		assertEquals(charm, kai.getItem(0));
		assertEquals(ring, kai.getItem(1));
	}

	@Test
	public void unequippingNeedsAFreeSlot() {
		loadedNewGame();
		CharacterData kai = CharacterMgr.sharedCharacterMgr().getCharacter(6);
		int armour = kai.getArmor();
		inventory.addItem(data.getWeaponData(1));
		int taken = inventory.getItemInstance(inventory.getLastUniqueID()).getSlotIndex();

		assertFalse(logic.characterUnequip(6, armour, taken));
		assertEquals(armour, kai.getArmor());
		assertEquals(-1, inventory.getItemInstance(armour).getSlotIndex());

		int free = inventory.getEmptySlotItem();
		assertTrue(logic.characterUnequip(6, armour, -1));
		assertEquals(-1, kai.getArmor());
		assertEquals(free, inventory.getItemInstance(armour).getSlotIndex());
	}
}
