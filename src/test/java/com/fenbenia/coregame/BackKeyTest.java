package com.fenbenia.coregame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.fenbenia.coregame.layer.PauseLayer;
import com.fenbenia.coregame.logic.CharacterLogic;
import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.threekingdoms.GameHost;
import com.fenbenia.threekingdoms.R;

import java.lang.reflect.Field;

import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The back key asks to quit (pausing a battle first), Cancel goes back; music follows the activity. */
@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {

	@Test
	public void backAsksToQuitAndPausesABattleMusicStopsWhileTheGameIsAway() throws Exception {
		GameHost host = PlayerSteps.loadedNewGame();

		// on the main menu: the quit question, Cancel leaves the menu as it was
		host.back();
		assertEquals(host.top().getString(R.string.BackButton_Popup), shadowOf(host.shownDialog()).getMessage());
		assertTrue(host.dialog(2));
		assertNull(host.shownDialog());
		assertEquals(GameControl.SceneType.MainMenuSceneType, GameControl.sharedGameControl().curActiveSceneType_);

		// the menu's music stops while the game is away and plays again when it comes back
		assertTrue(bgm().isPlaying());
		host.game().pause();
		assertFalse(bgm().isPlaying());
		host.game().resume();
		assertTrue(bgm().isPlaying());

		// in a battle: it pauses (the pause screen shows) and asks; after Cancel it stays paused
		PlayerSteps.startFirstStage(host);
		assertTrue(host.idleUntil(() -> !MainGameLogic.sharedMainGameLogic().getEnemyList().isEmpty(), 20));
		host.back();
		assertNotNull(host.shownDialog());
		assertFalse(MainGameLogic.sharedMainGameLogic().getIsGameInProcessing());
		assertNotNull(PlayerSteps.shown(PauseLayer.class));
		CharacterLogic enemy = MainGameLogic.sharedMainGameLogic().getEnemyList().get(0);
		CGPoint at = enemy.getPosition();
		assertTrue(host.dialog(2));
		host.idle(2);
		assertNull(host.shownDialog());
		assertNotNull(PlayerSteps.shown(PauseLayer.class));
		assertEquals(at.x, enemy.getPosition().x, 0.01f);
	}

	/** The music player the game plays its background music on. */
	private static MediaPlayer bgm() throws Exception {
		Field player = SoundMgr.class.getDeclaredField("mediaPlayer");
		player.setAccessible(true);
		return (MediaPlayer) player.get(SoundMgr.sharedSoundMgr());
	}
}
