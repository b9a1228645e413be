/*
 * Shows the stage-failed overlay: a half-transparent black fill with a fail image centred on
 * screen. It starts hidden, and showLayer makes it visible and clickable. While it is shown, each
 * touch that ends without a GUI element handling it calls MainGameLogic.stageFailEnd. It has no
 * buttons of its own, so its button callbacks do nothing.
 */
package com.fenbenia.coregame.layer;

import android.view.MotionEvent;

import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.framework.drawengine.nodeelement.CDEColorNode;
import com.fenbenia.framework.drawengine.nodeelement.CDELayer;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;
import com.fenbenia.framework.ui.CDEUIBase;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

public class StageFailLayer extends CDELayer {
	public StageFailLayer () {
        setIsTouchEnabled(true);

        // Alpha 128 of 255 darkens the scene behind to about half, and z -1 keeps the fill under
        // the fail image.
        CDEColorNode imgBG = CDEColorNode.colorCocosNode(ccColor4B.ccc4(0, 0, 0, 128));
        addChild(imgBG, -1);
        // Centres on the screen; on an 800x480 screen that is (400, 240).
        imgBG.setPosition(CCDirector.sharedDirector().getWidth() / 2.0F, CCDirector.sharedDirector().getHeight() / 2.0F);

        imgFail_ = CDESprite.sprite_2("Maingame_End_01");
        addChild(imgFail_, 1);
        imgFail_.setPosition(CCDirector.sharedDirector().getWidth() / 2.0F, CCDirector.sharedDirector().getHeight() / 2.0F);

        initGUIList();

        // Starts hidden, so the touch handlers ignore input until showLayer runs.
        visible_ = false;
    }

    public void update(float dt) {
    }

    @Override
    public void onSceneActive() {
        // Only sets clickability; touches are still ignored while visible_ is false.
        canClick_ = true;
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        if(canClick_ && visible_) {
            boolean isHandle;
            CGPoint tempLocation;
            int PointerCount = event.getPointerCount();
            for(int Point = 0; Point < PointerCount; Point++ )
            {
                isHandle = false;
                tempLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(Point), event.getY(Point)));
                GUITouchesBegan(event.getPointerId(Point), tempLocation, isHandle);
            }
        }

        // Returns false whether or not a touch was handled.
        return false;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if(canClick_ && visible_) {
            boolean isHandle;
            CGPoint tempLocation;
            int PointerCount = event.getPointerCount();
            for(int Point = 0; Point < PointerCount; Point++ )
            {
                isHandle = false;
                tempLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(Point), event.getY(Point)));
                GUITouchesMoved(event.getPointerId(Point), tempLocation, isHandle);
            }
        }

        return false;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        if(canClick_ && visible_) {
            boolean isHandle;
            CGPoint tempLocation;
            int PointerCount = event.getPointerCount();
            for(int Point = 0; Point < PointerCount; Point++ )
            {
                isHandle = false;
                tempLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(Point), event.getY(Point)));
                // A touch not taken by any GUI element ends the fail screen
                if(!GUITouchesEnded(event.getPointerId(Point), tempLocation, isHandle)) {
                    // Runs once for each pointer in the event that no GUI element takes, so a
                    // touch lifted with two fingers down can call it twice.
                    MainGameLogic.sharedMainGameLogic().stageFailEnd();
                }
            }
        }

        return false;
    }

    /******************** Button Handle ********************/
    @Override
    public void buttonTouchBegan(CDEUIBase sender) {

    }

    @Override
    public void buttonTouchMoveOut(CDEUIBase sender) {

    }

    @Override
    public void buttonTouchEnded(CDEUIBase sender) {

    }

    @Override
    public void buttonClicked(CDEUIBase sender) {

    }

    /******************** My Function ********************/
     public void showLayer() {
        // The touch handlers check both visible_ and canClick_, so both are set here.
        visible_ = true;
        setCanClick(true);
     }

    /******************** Main Data ********************/
    protected CDESprite imgFail_;
}
