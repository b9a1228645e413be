package com.fenbenia.coregame.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.SharedPreferences;

import com.fenbenia.coregame.CharacterData;
import com.fenbenia.coregame.CharacterMgr;
import com.fenbenia.coregame.InventoryMgr;
import com.fenbenia.coregame.ItemInstance;
import com.fenbenia.coregame.PlayerSteps;
import com.fenbenia.coregame.ShopMgr;
import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.coregame.setting.BaseItemObject;
import com.fenbenia.coregame.setting.GameDataControl;
import com.fenbenia.threekingdoms.GameHost;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The armory (equipment) and merchant (buy, sell) screens, each saved and loaded again. */
@RunWith(RobolectricTestRunner.class)
public class ItemScreensTest {

	@Test
	public void armoryEquipsWhatTheEquipListAllowsSavedAndLoaded() {
		GameHost host = PlayerSteps.loadedNewGame();
		InventoryMgr inventory = InventoryMgr.sharedInventoryMgr();
		CharacterData bo = CharacterMgr.sharedCharacterMgr().getCharacter(9);
		CharacterData mei = CharacterMgr.sharedCharacterMgr().getCharacter(8);
		CharacterData kai = CharacterMgr.sharedCharacterMgr().getCharacter(6);
		int sword = bo.getWeapon(), staff = mei.getWeapon(), armour = kai.getArmor();

		// Bo's Iron Sword to the inventory: his attack falls by its 5
		PlayerSteps.open(host, "MainMenu_03");
		ArmoryLayer armory = PlayerSteps.shown(ArmoryLayer.class);
		assertEquals("30", GameHost.textOf(armory.lblAttack_));
		drag(host, armory.btnEquipment_[0], armory.btnInventory_[0]);
		assertEquals(-1, bo.getWeapon());
		assertEquals(0, inventory.getItemInstance(sword).getSlotIndex());
		assertEquals("25", GameHost.textOf(armory.lblAttack_));

		// Mei may not wear it, Kai may
		tap(host, armory.btnCharacter_[1]);
		drag(host, armory.btnInventory_[0], armory.btnEquipment_[0]);
		host.idle(1);
		assertEquals(staff, mei.getWeapon());
		assertEquals(0, inventory.getItemInstance(sword).getSlotIndex());
		tap(host, armory.btnCharacter_[2]);
		drag(host, armory.btnInventory_[0], armory.btnEquipment_[0]);
		assertEquals(sword, kai.getWeapon());
		assertEquals(-1, inventory.getItemInstance(sword).getSlotIndex());
		assertEquals("23", GameHost.textOf(armory.lblAttack_));

		// Kai's armour to the inventory, then to another inventory slot
		assertEquals("11", GameHost.textOf(armory.lblDefense_));
		drag(host, armory.btnEquipment_[1], armory.btnInventory_[5]);
		drag(host, armory.btnInventory_[5], armory.btnInventory_[12]);
		assertEquals(-1, kai.getArmor());
		assertEquals(12, inventory.getItemInstance(armour).getSlotIndex());
		assertEquals(inventory.getItemInstance(armour).getBaseItemObject().getName(), armory.lblName_.string());
		assertEquals("8", GameHost.textOf(armory.lblDefense_));

		PlayerSteps.open(host, "Share_01");
		PlayerSteps.clearFirstStage(host);
		SharedPreferences save = host.top().getSharedPreferences("PREF_TK", 0);
		assertEquals(sword, save.getInt(PlayerSteps.savedCharacter(save, 6) + "Weapon", 0));
		assertEquals(-1, save.getInt(PlayerSteps.savedCharacter(save, 9) + "Weapon", 0));

		PlayerSteps.loadAgain(host);
		assertEquals(sword, CharacterMgr.sharedCharacterMgr().getCharacter(6).getWeapon());
		assertEquals(-1, CharacterMgr.sharedCharacterMgr().getCharacter(6).getArmor());
		assertEquals(12, InventoryMgr.sharedInventoryMgr().getItemInstance(armour).getSlotIndex());
	}

	@Test
	public void armoryValuesAddTheGearAndTheItemEffects() {
		GameHost host = PlayerSteps.loadedNewGame();
		// Kai has a Power Ring (+5 attack) and a Guard Charm (+5 defence) on, as bought and dragged there
		InventoryMgr inventory = InventoryMgr.sharedInventoryMgr();
		inventory.addItem(GameDataControl.sharedGameDataControl().getItemData(1));
		MainGameLogic.sharedMainGameLogic().characterEquip(6, inventory.getLastUniqueID(), 2);
		inventory.addItem(GameDataControl.sharedGameDataControl().getItemData(2));
		MainGameLogic.sharedMainGameLogic().characterEquip(6, inventory.getLastUniqueID(), 3);

		PlayerSteps.open(host, "MainMenu_03");
		ArmoryLayer armory = PlayerSteps.shown(ArmoryLayer.class);
		tap(host, armory.btnCharacter_[2]);
		assertEquals("23", GameHost.textOf(armory.lblAttack_)); // 18 + 5
		assertEquals("16", GameHost.textOf(armory.lblDefense_)); // 8 + 3 (armour) + 5
	}

	@Test
	public void merchantBuysWithGoldSellsAndRearrangesSavedAndLoaded() {
		GameHost host = PlayerSteps.loadedNewGame();
		InventoryMgr inventory = InventoryMgr.sharedInventoryMgr();
		ShopMgr shop = ShopMgr.sharedShopMgr();

		// with no gold, nothing is bought
		PlayerSteps.open(host, "MainMenu_04");
		MerchantLayer merchant = PlayerSteps.shown(MerchantLayer.class);
		int offered = shop.getShopItemSize();
		int owned = inventory.getItemInstanceList().size();
		tap(host, merchant.btnShopItem_[0]);
		confirm(host, "ShopEquip_06a", "Popup_03a");
		assertEquals(0, inventory.getMoney());
		assertEquals(offered, shop.getShopItemSize());
		assertEquals(owned, inventory.getItemInstanceList().size());
		PlayerSteps.open(host, "Share_01");

		// with the first stage's 100 gold and a ring already owned, the cheapest item is bought
		PlayerSteps.clearFirstStage(host);
		inventory.addItem(GameDataControl.sharedGameDataControl().getItemData(1));
		ItemInstance ring = inventory.getItemInstance(inventory.getLastUniqueID());
		PlayerSteps.open(host, "MainMenu_04");
		merchant = PlayerSteps.shown(MerchantLayer.class);
		int cheapest = 0;
		for (int i = 1; i < shop.getShopItemSize(); i++)
			if (shop.getShopItem(i).getPrice() < shop.getShopItem(cheapest).getPrice())
				cheapest = i;
		BaseItemObject item = shop.getShopItem(cheapest);
		offered = shop.getShopItemSize();
		tap(host, merchant.btnShopItem_[cheapest]);
		confirm(host, "ShopEquip_06a", "Popup_03a");
		assertEquals(100 - item.getPrice(), inventory.getMoney());
		assertEquals(offered - 1, shop.getShopItemSize());
		ItemInstance bought = inventory.getItemInstance(inventory.getLastUniqueID());
		assertSame(item, bought.getBaseItemObject());
		assertEquals(String.valueOf(inventory.getMoney()), GameHost.textOf(merchant.lblMoney_));

		// moved onto the ring's slot, the details are its own
		int ringSlot = ring.getSlotIndex();
		drag(host, merchant.btnInventory_[bought.getSlotIndex()], merchant.btnInventory_[ringSlot]);
		assertEquals(ringSlot, bought.getSlotIndex());
		assertEquals(item.getName(), merchant.lblName_.string());

		// moved to the last inventory slot, then sold from there
		drag(host, merchant.btnInventory_[bought.getSlotIndex()], merchant.btnInventory_[17]);
		assertEquals(17, bought.getSlotIndex());
		tap(host, merchant.btnInventory_[17]);
		confirm(host, "ShopEquip_07a", "Popup_07a");
		int money = 100 - item.getPrice() + item.getSell();
		assertEquals(money, inventory.getMoney());
		assertNull(inventory.getItemInstance(bought.getUniqueID()));

		PlayerSteps.open(host, "Share_01");
		PlayerSteps.clearFirstStage(host);
		assertEquals(money + 100, host.top().getSharedPreferences("PREF_TK", 0).getInt("00_Money", 0));
		PlayerSteps.loadAgain(host);
		assertEquals(money + 100, InventoryMgr.sharedInventoryMgr().getMoney());
	}

	/** The screen's button pressed, then its popup's confirm button once the popup takes taps. */
	private static void confirm(GameHost host, String button, String popupButton) {
		host.tapButton(button, 0);
		host.idle(1.2f);
		host.tapButton(popupButton, 0);
		host.idle(1);
	}

	private static void tap(GameHost host, CCNode button) {
		CGPoint c = GameHost.centre(button);
		host.tap(c.x, c.y);
	}

	private static void drag(GameHost host, CCNode from, CCNode to) {
		CGPoint a = GameHost.centre(from);
		CGPoint b = GameHost.centre(to);
		host.drag(a.x, a.y, b.x, b.y);
	}
}
