package com.fenbenia.threekingdoms;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.logic.CharacterLogic;
import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.framework.drawengine.nodeelement.CDELabel;
import com.fenbenia.framework.drawengine.nodeelement.CDELabelAtlas;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;
import com.fenbenia.framework.ui.CDEButton;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

import gcserver.GameCenterServer;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the game in its host and lets a player drive it from a command file
 * (-Dcommands=FILE, one command a line: wait SECONDS, tap X Y, drag X1 Y1 X2 Y2, type TEXT,
 * back, dialog N, restart, show). After each command it prints what a player would see. Not
 * part of the normal test run (its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

	private GameHost host;
	private Toast lastToast;

	@Test
	public void run() throws Exception {
		GameCenterServer.start();
		host = new GameHost();
		try (BufferedReader in = new BufferedReader(new FileReader(System.getProperty("commands")))) {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				System.out.println("> " + line);
				String[] a = line.split("\\s+");
				switch (a[0]) {
				case "wait":
					host.idle(Float.parseFloat(a[1]));
					break;
				case "tap":
					host.tap(Float.parseFloat(a[1]), Float.parseFloat(a[2]));
					break;
				case "drag":
					host.drag(Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]), Float.parseFloat(a[4]));
					break;
				case "type":
					if (!host.type(line.substring(4).trim()))
						System.out.println("  (no text field is shown)");
					break;
				case "back":
					host.back();
					break;
				case "dialog":
					if (!host.dialog(Integer.parseInt(a[1])))
						System.out.println("  (no dialog is shown)");
					break;
				case "restart":
					host.restart();
					break;
				case "show":
					break;
				default:
					System.out.println("  (unknown command)");
				}
				host.idle(0.05f);
				print();
			}
		}
	}

	private void print() {
		System.out.println("  activity: " + host.top().getClass().getName());
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != lastToast) {
			lastToast = toast;
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
		AlertDialog d = host.shownDialog();
		if (d != null) {
			System.out.println("  dialog: " + shadowOf(d).getMessage());
			for (int w : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
				Button b = d.getButton(w);
				if (b != null && b.getVisibility() == View.VISIBLE)
					System.out.println("    button: " + b.getText());
			}
		}
		EditText et = (EditText) host.top().findViewById(R.id.editText);
		if (et != null && et.getVisibility() == View.VISIBLE)
			System.out.println("  text field: \"" + et.getText() + "\" (" + et.getHint() + ")");
		if (!(host.top() instanceof MainActivity)) {
			// a web page in front (the game centre's): its address and the title it set
			View content = ((ViewGroup) host.top().findViewById(android.R.id.content)).getChildAt(0);
			if (content instanceof WebView)
				System.out.println("  page: " + shadowOf((WebView) content).getLastLoadedUrl() + " (title \"" + host.top().getTitle() + "\")");
			return;
		}
		System.out.println("  scene: " + GameControl.sharedGameControl().curActiveSceneType_);
		CCNode scene = CCDirector.sharedDirector().getRunningScene();
		if (scene != null)
			printNode(scene);
		// the fighters on a battle field (no buttons, but a player sees them): where each stands, its HP
		GameControl.SceneType type = GameControl.sharedGameControl().curActiveSceneType_;
		if (type == GameControl.SceneType.MainGameSceneType || type == GameControl.SceneType.TutorialSceneType) {
			for (CharacterLogic c : MainGameLogic.sharedMainGameLogic().getPlayerList())
				printUnit("player", c);
			for (CharacterLogic c : MainGameLogic.sharedMainGameLogic().getEnemyList())
				printUnit("enemy", c);
		}
	}

	private void printUnit(String side, CharacterLogic c) {
		CGPoint p = c.getPosition();
		System.out.println(String.format("  %s %d at (%.0f, %.0f) hp %.0f/%.0f", side, c.getID(), p.x,
				CCDirector.sharedDirector().winSize().height - p.y, c.getCurHP(), c.getMaxHP()));
	}

	private void printNode(CCNode node) {
		if (!node.getVisible())
			return;
		if (node instanceof CCLayer) {
			System.out.println("  layer: " + node.getClass().getSimpleName());
		} else if (node instanceof CDEButton) {
			CGPoint c = GameHost.centre(node);
			System.out.println(String.format("  button: %s at (%.0f, %.0f)", GameHost.imageOf(node), c.x, c.y));
		} else if (node instanceof CDELabel) {
			String text = ((CDELabel) node).string();
			if (text != null && text.trim().length() > 0)
				System.out.println("  label: " + text.replace('\n', ' '));
		} else if (node instanceof CDELabelAtlas) {
			System.out.println("  digits: " + GameHost.textOf((CDELabelAtlas) node));
		} else if (node instanceof CDESprite && "maingame_02".equals(GameHost.imageOf(node))) {
			// a spot the tutorial marks on the field for a hero to go to
			CGPoint p = node.convertToWorldSpace(node.getAnchorPointInPixels().x, node.getAnchorPointInPixels().y);
			System.out.println(String.format("  spot at (%.0f, %.0f)", p.x, CCDirector.sharedDirector().winSize().height - p.y));
		}
		for (CCNode child : new ArrayList<CCNode>(node.getChildren()))
			printNode(child);
	}
}
