package com.fenbenia.framework;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenbenia.framework.drawengine.nodeelement.CDELayer;
import com.fenbenia.framework.ui.CDEButton;

import java.time.Duration;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EngineLayerTest {

	@Test
	public void clickingComesBackHalfASecondAfterItIsAllowed() {
		ActivityController<CDEFramework> activity = Robolectric.buildActivity(CDEFramework.class).setup();
		CDELayer layer = new CDELayer();
		CCScene scene = new CCScene();
		scene.addChild(layer);
		CCDirector.sharedDirector().runWithScene(scene);

		layer.setCanClick(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertFalse(layer.getCanClick());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(layer.getCanClick());

		// a touch that ends off its button holds its id only until that button refuses the next touch
		CDEButton left = CDEButton.buttonWithoutTexture(100, 50), right = CDEButton.buttonWithoutTexture(100, 50);
		left.setPosition(100, 100);
		right.setPosition(300, 100);
		layer.addChild(left);
		layer.addChild(right);
		layer.initGUIList();
		assertTrue(layer.GUITouchesBegan(0, CGPoint.ccp(100, 100), false));
		layer.GUITouchesEnded(0, CGPoint.ccp(500, 300), false);
		layer.GUITouchesBegan(0, CGPoint.ccp(300, 100), false);
		layer.GUITouchesEnded(0, CGPoint.ccp(300, 100), false);
		assertTrue(layer.GUITouchesBegan(0, CGPoint.ccp(300, 100), false));

		// allowed and taken back within the half second, clicking stays off
		layer.setCanClick(false);
		layer.setCanClick(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		layer.setCanClick(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(layer.getCanClick());

		activity.pause().stop().destroy();
	}

	@Test
	public void buttonHitBoxIsCentredOnItsPositionInTheWorld() {
		CCNode parent = CCNode.node();
		parent.setPosition(100, 100);
		CDEButton button = CDEButton.buttonWithoutTexture(100, 50);
		button.setPosition(50, 20);
		parent.addChild(button);

		assertTrue(button.isInside(CGPoint.ccp(100, 95)));
		assertTrue(button.isInside(CGPoint.ccp(199, 144)));
		assertFalse(button.isInside(CGPoint.ccp(200, 120)));
		assertFalse(button.isInside(CGPoint.ccp(150, 145)));
	}
}
