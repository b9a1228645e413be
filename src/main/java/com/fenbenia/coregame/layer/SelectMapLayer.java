/*
 * Shows the campaign map screen: twelve stage buttons, each with a sprite whose frame of the "Map"
 * animation shows that map's state. The constructor lays out the background, map, buttons and
 * labels, then calls updateStageMap for AppDef.NEW_GAME_STAGE to set each button's frame and
 * whether it is enabled. Touches go to the GUI touch handlers only while canClick_ and visible_
 * are both set. Clicking a stage calls selectMap with a 1-based map number, which fills the name
 * and description labels and shows the start button and selection marker. Start passes the stage
 * and map to MainGameLogic and switches to the game scene; back returns to the main menu.
 */
package com.fenbenia.coregame.layer;

import android.view.MotionEvent;

import com.fenbenia.coregame.AppDef;
import com.fenbenia.coregame.CommonFunc;
import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.InAppPurchase;
import com.fenbenia.coregame.SoundMgr;
import com.fenbenia.coregame.StageMapMgr;
import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.coregame.setting.GameDataControl;
import com.fenbenia.coregame.setting.StageData;
import com.fenbenia.framework.drawengine.baseobject.CDEAnimation;
import com.fenbenia.framework.drawengine.nodeelement.CDELabel;
import com.fenbenia.framework.drawengine.nodeelement.CDELayer;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;
import com.fenbenia.framework.ui.CDEButton;
import com.fenbenia.framework.ui.CDEUIBase;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class SelectMapLayer extends CDELayer {
	public SelectMapLayer() {
        setIsTouchEnabled(true);

        CGSize buttonSize;
        int mapNameFontSize;
        int mapDescFontSize;
        CGSize mapNameSize;
        CGSize mapDescSize;

        // Picks the button size, the twelve stage positions and the label sizes and fonts per
        // resolution; both branches currently hold the same values.
        if(GameControl.resolutionType == GameControl.Resolution.Resolution_1280x768) {
            buttonSize = CGSize.make(60, 60);
            // Top-left offsets passed to SET_POSITION_BY_TOP_LEFT, one per stage button; entry i
            // places map i+1, so the array needs at least as many points as btnStage has entries.
            location = new CGPoint[] {CGPoint.make(150, 257),
                    CGPoint.make(232, 257),
                    CGPoint.make(232, 171),
                    CGPoint.make(311, 171),
                    CGPoint.make(391, 171),

                    CGPoint.make(391, 257),
                    CGPoint.make(471, 257),

                    CGPoint.make(391, 86),
                    CGPoint.make(471, 86),
                    CGPoint.make(551, 86),
                    CGPoint.make(632, 86),
                    CGPoint.make(712, 86)};
            mapNameFontSize = 30;
            mapDescFontSize = 24;
            mapNameSize = CGSize.make(306, 35);
            mapDescSize = CGSize.make(523, 63);
        }
        else {
            buttonSize = CGSize.make(60, 60);
            location = new CGPoint[] {CGPoint.make(150, 257),
                    CGPoint.make(232, 257),
                    CGPoint.make(232, 171),
                    CGPoint.make(311, 171),
                    CGPoint.make(391, 171),

                    CGPoint.make(391, 257),
                    CGPoint.make(471, 257),

                    CGPoint.make(391, 86),
                    CGPoint.make(471, 86),
                    CGPoint.make(551, 86),
                    CGPoint.make(632, 86),
                    CGPoint.make(712, 86)};
            mapNameFontSize = 30;
            mapDescFontSize = 24;
            mapNameSize = CGSize.make(306, 35);
            mapDescSize = CGSize.make(523, 63);
        }

        /******************** Background ********************/
        imgBG = CDESprite.sprite_2("MainBG");
        CommonFunc.SET_POSITION_BY_TOP_LEFT(imgBG, 0, 0);
        addChild(imgBG, -10);

        imgMap = new CDESprite("Campaign_01");
        addChild(imgMap, 0);

        /******************** Button ********************/
        btnBack = CDEButton.buttonWithToggleTwinkle("Share_01");
        addChild(btnBack, 5);

        btnStart = CDEButton.buttonWithTextureTwinkle("Campaign_02", "Campaign_02a");
        addChild(btnStart, 5);
        // Start stays hidden until selectMap shows it.
        btnStart.setVisible(false);

        // The selection marker is hidden until a map is chosen, then moved onto that map's button.
        imgSelectStage = CDESprite.sprite_2("Share_05");
        addChild(imgSelectStage, 5);
        imgSelectStage.setVisible(false);

        int i;

        // A frame's index is its place in this list, and updateStageMap picks frames by index, so
        // reordering the names changes which image each map state shows.
        CDEAnimation aniMap = CDEAnimation.animationWithAnimationName("Map", 1,
                "Campaign_05",
                "Campaign_06",
                "Campaign_03",
                "Campaign_04");
        for(i = 0; i < btnStage.length; i++) {
            // The buttons have no texture of their own; the image the player sees is the child
            // sprite added just below.
            btnStage[i] = CDEButton.buttonWithoutTexture(buttonSize.width, buttonSize.height);
            addChild(btnStage[i], 2);

            // Each button gets its own sprite, and all of them are given the same aniMap.
            imgStage[i] = new CDESprite();
            imgStage[i].addCDEAnimation(aniMap);
            btnStage[i].addChild(imgStage[i], 1);
        }

        /******************** Labels ********************/
        lblMapName = CDELabel.makeLabel(" ", mapNameSize, CDELabel.TextAlignment.LEFT, "Arial", mapNameFontSize);
        lblMapName.setColor(ccColor3B.ccBLACK);
        addChild(lblMapName, 2);

        lblMapDesc = CDELabel.makeLabel(" ", mapDescSize, CDELabel.TextAlignment.LEFT, "Arial", mapDescFontSize);
        lblMapDesc.setColor(ccColor3B.ccBLACK);
        addChild(lblMapDesc, 2);

        /******************** Setup Position Resolution ********************/
        if(GameControl.resolutionType == GameControl.Resolution.Resolution_1280x768)
        {
            CommonFunc.SET_POSITION_BY_TOP_LEFT(imgBG, 0, 0);
            CommonFunc.SET_POSITION_BY_TOP_LEFT(btnBack, 0, 0);

            CommonFunc.SET_POSITION_BY_TOP_LEFT(lblMapName, 77, 359);
            CommonFunc.SET_POSITION_BY_TOP_LEFT(lblMapDesc, 77, 398);

            for(i = 0; i < btnStage.length; i++) {
                CommonFunc.SET_POSITION_BY_TOP_LEFT(btnStage[i], location[i].x, location[i].y);
            }
        }
        else if(GameControl.resolutionType == GameControl.Resolution.Resolution_800x480)
        {
            CommonFunc.SET_POSITION_BY_TOP_LEFT(imgBG, 0, 0);
            CommonFunc.SET_POSITION_BY_TOP_LEFT(imgMap, 35, 0);
            CommonFunc.SET_POSITION_BY_TOP_LEFT(btnBack, 5, 6);
            CommonFunc.SET_POSITION_BY_TOP_LEFT(btnStart, 600, 365);

            CommonFunc.SET_POSITION_BY_TOP_LEFT(lblMapName, 77, 359);
            CommonFunc.SET_POSITION_BY_TOP_LEFT(lblMapDesc, 77, 398);

            for(i = 0; i < btnStage.length; i++) {
                CommonFunc.SET_POSITION_BY_TOP_LEFT(btnStage[i], location[i].x, location[i].y);
            }
        }

        btnBack.setSoundEffect(SoundMgr.SoundEffect.SE_Cancel);
        for(i = 0; i < btnStage.length; i++) {
            btnStage[i].setSoundEffect(SoundMgr.SoundEffect.SE_Select);
        }

        // Runs after every button has been created and added as a child.
        initGUIList();

        // selectedStage_ has to be set before updateStageMap, which reads it; -1 marks that no map
        // is chosen yet.
        selectedStage_ = AppDef.NEW_GAME_STAGE;
        selectedMap_ = -1;
        updateStageMap();
    }

    @Override
    public void onSceneActive() {
        setCanClick(true);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // Input is dropped until onSceneActive sets canClick_ and while the layer is hidden; false
        // is returned whatever happens.
        if (canClick_ && visible_) {
            boolean isHandle;
            CGPoint tempLocation;
            int PointerCount = event.getPointerCount();
            for(int Point = 0; Point < PointerCount; Point++ )
            {
                isHandle = false;
                // convertToGL turns the Android view point, with its origin at the top-left, into
                // cocos2d GL coordinates, with the origin at the bottom-left. Each pointer starts
                // with isHandle false.
                tempLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(Point), event.getY(Point)));
                GUITouchesBegan(event.getPointerId(Point), tempLocation, isHandle);
            }
        }

        return false;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if (canClick_ && visible_) {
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
        if (canClick_ && visible_) {
            boolean isHandle;
            CGPoint tempLocation;
            int PointerCount = event.getPointerCount();
            for(int Point = 0; Point < PointerCount; Point++ )
            {
                isHandle = false;
                tempLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(Point), event.getY(Point)));
                GUITouchesEnded(event.getPointerId(Point), tempLocation, isHandle);
            }
        }

        return false;
    }

    /**
     * Nothing is updated per frame.
     */
    public void update(float dt) {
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
        // Works out which button was pressed by comparing object identity.
        if(sender == btnBack)
        {
            GameControl.sharedGameControl().replaceScene(GameControl.SceneType.MainMenuSceneType);
        }
        else if(sender == btnStart)
        {
            // The selection must reach MainGameLogic before the scene switch so the game scene
            // starts on that stage and map.
            MainGameLogic.sharedMainGameLogic().setMapStage(selectedStage_, selectedMap_);
            GameControl.sharedGameControl().replaceScene(GameControl.SceneType.MainGameSceneType);
        }
        else
        {
            // Turns the 0-based button index into a 1-based map number: btnStage[4] calls
            // selectMap(5).
            for(int i = 0; i < btnStage.length; i++) {
                if(sender == btnStage[i])
                    selectMap(i + 1);
            }
        }
    }

    /******************** My Function ********************/
    protected void updateStageMap() {
        StageData stagedata;
        boolean isLock;

        // Maps are 1 to 12 in the data calls and 0 to 11 in the arrays.
        for(int i = 0; i < 12; i++) {
            stagedata = GameDataControl.sharedGameDataControl().getStageData(selectedStage_, i + 1);
            isLock = false;
            // A lock ID above zero ties the map to an in-app item, and the map stays locked until
            // that item is bought; an ID of zero or less is never purchase-locked.
            if(stagedata.getInAppPurchaseLockID() > 0) {
                if(InAppPurchase.sharedInAppPurchase().havePurchaseItemByID(stagedata.getInAppPurchaseLockID()))
                    isLock = false;
                else
                    isLock = true;
            }
            // Frames of "Map": 0 cleared, 1 opened, 2 closed, 3 purchase-locked
            if(isLock) {
                // The purchase lock is checked first, so a locked map shows frame 3 and is
                // disabled even if it is opened or cleared.
                imgStage[i].setDisplayFrameStruct("Map", 3);
                btnStage[i].setEnable(false);
            }
            else if(StageMapMgr.sharedStageMapMgr().getOpenedStage(selectedStage_, i + 1)) {
                // Cleared is checked only for opened maps; an opened, cleared map shows frame 0
                // and an opened, uncleared map shows frame 1, and both stay clickable.
                if(StageMapMgr.sharedStageMapMgr().getClearStage(selectedStage_, i + 1)) {
                    imgStage[i].setDisplayFrameStruct("Map", 0);
                }
                else {
                    imgStage[i].setDisplayFrameStruct("Map", 1);
                }
                btnStage[i].setEnable(true);
            }
            else {
                // A map that is not opened shows frame 2 and cannot be pressed.
                imgStage[i].setDisplayFrameStruct("Map", 2);
                btnStage[i].setEnable(false);
            }
        }
    }

    /**
     * Index is 1-based and must be in 1 to 12, because btnStage[Index - 1] below throws for 0 or
     * 13.
     */
    protected void selectMap(int Index) {
        selectedMap_ = Index;

        StageData stagedata = GameDataControl.sharedGameDataControl().getStageData(selectedStage_, selectedMap_);
        lblMapName.setString(stagedata.getName());
        lblMapDesc.setString(stagedata.getDesc());

        btnStart.setVisible(true);
        imgSelectStage.setVisible(true);
        // Puts the marker at the chosen button's position; for example, Index 3 uses btnStage[2].
        imgSelectStage.setPosition(btnStage[Index - 1].getPosition());
    }

    /******************** Main Data ********************/
    protected CDEButton[] btnStage = new CDEButton[12];
    /**
     * imgStage[i] is a child of btnStage[i]; both arrays have one slot per map.
     */
    protected CDESprite[] imgStage = new CDESprite[12];

    protected CDESprite imgBG;
    /**
     * Set in the constructor and read only while placing the stage buttons.
     */
    protected CGPoint[] location;
    protected CDESprite imgMap;
    protected CDEButton btnBack;
    protected CDEButton btnStart;
    protected CDESprite imgSelectStage;

    protected CDELabel lblMapName;
    protected CDELabel lblMapDesc;

    /**
     * The constructor sets it to AppDef.NEW_GAME_STAGE, and nothing in this class changes it
     * afterwards.
     */
    protected int selectedStage_;
    /**
     * The 1-based map number from selectMap, or -1 before any map is chosen.
     */
    protected int selectedMap_;
}
