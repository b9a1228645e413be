package com.fenbenia.coregame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.fenbenia.threekingdoms.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile screen: a new game under a typed name and under none, the sound switches kept for
 * the next start, a slot deleted through its popup and a saved slot loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Test
	public void slotsAreStartedDeletedAndLoadedAndSoundSwitchesKept() {
		GameHost host = new GameHost();
		host.idle(9);
		SharedPreferences save = host.top().getSharedPreferences("PREF_TK", 0);

		// both sound switches turned off are saved at once
		assertTrue(host.tapButton("SaveLoad_04", 0));
		assertTrue(host.tapButton("SaveLoad_05", 0));
		assertFalse(save.getBoolean("Config_SEOn", true));
		assertFalse(save.getBoolean("Config_BGMOn", true));

		// a new game in the first slot under the typed name is saved and goes to the tutorial
		host.tapButton("SaveLoad_01", 0);
		assertTrue(host.type("Liu Bei"));
		host.idle(3);
		assertEquals(GameControl.SceneType.TutorialSceneType, scene());
		assertTrue(save.getBoolean("00_HaveSave", false));
		assertEquals("Liu Bei", save.getString("00_Name", null));
		assertEquals(3, save.getInt("00_characterData", 0));

		// started again (a new process starts with both switches on): they are read back off
		SoundMgr.sharedSoundMgr().setSE_OnOff(true);
		SoundMgr.sharedSoundMgr().setBGM_OnOff(true);
		host.restart();
		host.idle(9);
		assertFalse(SoundMgr.sharedSoundMgr().getIsSEOn());
		assertFalse(SoundMgr.sharedSoundMgr().getIsBGMOn());
		assertTrue(host.labels().contains("Liu Bei"));

		// a new game in the second slot with no name typed takes a blank name
		host.tapButton("SaveLoad_01", 1);
		assertTrue(host.type(""));
		host.idle(3);
		assertEquals(" ", save.getString("01_Name", null));

		// started again, the second slot is deleted through its popup; the first stays
		host.restart();
		host.idle(9);
		assertTrue(host.tapButton("SaveLoad_03", 1));
		host.idle(1.2f);
		assertTrue(host.tapButton("Popup_05a", 0));
		host.idle(1);
		assertFalse(save.getBoolean("01_HaveSave", true));
		assertTrue(save.getBoolean("00_HaveSave", false));
		assertFalse(host.labels().contains(" "));

		// the first slot is loaded into the main menu with its heroes (which a new process holds
		// only once a slot is loaded)
		CharacterMgr.sharedCharacterMgr().reset();
		host.tapButton("SaveLoad_01", 0);
		host.idle(3);
		assertEquals(GameControl.SceneType.MainMenuSceneType, scene());
		for (int id : new int[] { 6, 8, 9 })
			assertNotNull(CharacterMgr.sharedCharacterMgr().getCharacter(id));
	}

	private static GameControl.SceneType scene() {
		return GameControl.sharedGameControl().curActiveSceneType_;
	}
}
