package com.fenbenia.coregame.layer;

import android.view.MotionEvent;

import com.fenbenia.coregame.AnimationMgr;
import com.fenbenia.coregame.AppDef;
import com.fenbenia.coregame.CharacterData;
import com.fenbenia.coregame.CharacterMgr;
import com.fenbenia.coregame.CommonFunc;
import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.IngameStringMgr;
import com.fenbenia.coregame.InventoryMgr;
import com.fenbenia.coregame.SkillMgr;
import com.fenbenia.coregame.SoundMgr;
import com.fenbenia.coregame.StageMapMgr;
import com.fenbenia.coregame.setting.ArmorData;
import com.fenbenia.coregame.setting.CharacterSettingData;
import com.fenbenia.coregame.setting.GameDataControl;
import com.fenbenia.coregame.setting.ItemData;
import com.fenbenia.coregame.setting.SkillCharacterSetting;
import com.fenbenia.coregame.setting.SkillEffectData;
import com.fenbenia.coregame.setting.SkillSettingData;
import com.fenbenia.coregame.setting.WeaponData;
import com.fenbenia.framework.drawengine.action.base.CDERepeatForever;
import com.fenbenia.framework.drawengine.action.interval.CDEAnimate;
import com.fenbenia.framework.drawengine.baseobject.CDEAnimation;
import com.fenbenia.framework.drawengine.nodeelement.CDELabel;
import com.fenbenia.framework.drawengine.nodeelement.CDELabelAtlas;
import com.fenbenia.framework.drawengine.nodeelement.CDELayer;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;
import com.fenbenia.framework.ui.CDEButton;
import com.fenbenia.framework.ui.CDEUIBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Hire screen that lists the characters the player does not yet own but has unlocked by stage
 * progress. The arrow buttons cycle through them, and the hire button spends money to add the
 * shown character to the party.
 */
public class HireLayer extends CDELayer {

    protected CDESprite imgLeftPanel;
    protected CDESprite imgRightPanel;

    protected CDEButton btnBack;
    protected CDEButton btnLeft;
    protected CDEButton btnRight;
    protected CDEButton btnHire;

    protected CDESprite imgCharacter_;

    protected CDELabelAtlas lblAttack_;
    protected CDESprite imgMoney_;
    protected CDELabelAtlas lblCost_;
    protected CDELabelAtlas lblDefense_;

    /**
     * Icon slots for the previewed character's default weapon, armor and two items;
     * updateCharacter hides a slot when the matching default ID is not positive.
     */
    protected CDESprite imgWeapon_;
    protected CDESprite imgArmor_;
    protected CDESprite imgItem01_;
    protected CDESprite imgItem02_;

    protected CDELabel lblName_;
    protected CDELabel lblDesc_;

    /**
     * Character IDs that can be hired, in the iteration order of the character settings map's
     * values; characterIndex_ selects one entry and is wrapped back into range by updateCharacter.
     */
    protected ArrayList<Integer> hireList_;
    protected int characterIndex_;

    /**
     * Cached stats of the selected character, filled by updateAttackDefense and truncated to int
     * when updateCharacter writes them to the atlas labels.
     */
    protected float attack_;
    protected float defense_;
    protected float cost_;

    /**
     * Builds every node before positioning it, then fills hireList_ and finally calls
     * updateCharacter, which reads both the list and the widgets and so must come last.
     */
    public HireLayer() {
        setIsTouchEnabled(true);

        hireList_ = new ArrayList<Integer>();

        characterIndex_ = 0;

        // labelAtlasSize stays null unless resolutionType matches one of the two branches below,
        // and the atlas labels dereference it, so the constructor requires one of these
        // resolutions.
        CGSize labelAtlasSize = null;
        int labelAtlasOverlap = 1;
        int lblNameFontSize = 30;
        int lblDescFontSize = 20;
        CGSize lblNameSize = null;
        CGSize lblDescSize = null;
        // Both resolution branches currently assign identical sizes and fonts.
        if (GameControl.resolutionType == GameControl.Resolution.Resolution_1280x768) {
            lblNameFontSize = 30;
            lblDescFontSize = 20;
            lblNameSize = CGSize.make(319, 35);
            lblDescSize = CGSize.make(319, 237);
            labelAtlasSize = CGSize.make(22, 22);
            labelAtlasOverlap = 1;
        } else if (GameControl.resolutionType == GameControl.Resolution.Resolution_800x480) {
            lblNameFontSize = 30;
            lblDescFontSize = 20;
            lblNameSize = CGSize.make(319, 35);
            lblDescSize = CGSize.make(319, 237);
            labelAtlasSize = CGSize.make(22, 22);
            labelAtlasOverlap = 1;
        }

        // The background sits at z -10, behind the panels at z 1 and the controls and labels at z
        // 2.
        CDESprite imgBG = CDESprite.sprite_2("MainBG");
        CommonFunc.SET_POSITION_BY_TOP_LEFT(imgBG, 0, 0);
        addChild(imgBG, -10);

        imgLeftPanel = new CDESprite("Recruit_02");
        addChild(imgLeftPanel, 1);

        imgRightPanel = new CDESprite("Recruit_01");
        addChild(imgRightPanel, 1);

        btnBack = CDEButton.buttonWithToggleTwinkle("Share_01");
        addChild(btnBack, 2);

        btnLeft = CDEButton.buttonWithToggleTwinkle("Share_02");
        addChild(btnLeft, 2);

        btnRight = CDEButton.buttonWithToggleTwinkle("Share_03");
        addChild(btnRight, 2);

        btnHire = CDEButton.buttonWithTextureTwinkle("Recruit_03", "Recruit_03a");
        addChild(btnHire, 2);

        // Starts without a frame; updateCharacter gives it a looping animation of the selected
        // character.
        imgCharacter_ = new CDESprite();
        addChild(imgCharacter_, 2);

        // The atlas labels start as "000" and take their glyphs from the named image in cells of
        // labelAtlasSize, with '0' as the first mapped character.
        lblAttack_ = CDELabelAtlas.label("000",
                "Share_04",
                (int)labelAtlasSize.width, (int)labelAtlasSize.height,
                labelAtlasOverlap,
                '0');
        addChild(lblAttack_, 2);
        lblAttack_.setAlignmentType(CDELabel.TextAlignment.LEFT);

        imgMoney_ = CDESprite.sprite_2("ShopEquip_01");
        addChild(imgMoney_, 2);

        lblCost_ = CDELabelAtlas.label("000",
                "Share_09",
                (int)labelAtlasSize.width, (int)labelAtlasSize.height,
                labelAtlasOverlap,
                '0');
        addChild(lblCost_, 2);
        lblCost_.setAlignmentType(CDELabel.TextAlignment.LEFT);

        lblDefense_ = CDELabelAtlas.label("000",
                "Share_04",
                (int)labelAtlasSize.width, (int)labelAtlasSize.height,
                labelAtlasOverlap,
                '0');
        addChild(lblDefense_, 2);
        lblDefense_.setAlignmentType(CDELabel.TextAlignment.LEFT);

        imgWeapon_ = new CDESprite();
        addChild(imgWeapon_, 2);

        imgArmor_ = new CDESprite();
        addChild(imgArmor_, 2);

        imgItem01_ = new CDESprite();
        addChild(imgItem01_, 2);

        imgItem02_ = new CDESprite();
        addChild(imgItem02_, 2);

        // "ABC" is placeholder text; updateCharacter replaces the name and description strings, or
        // hides them when nothing can be hired.
        lblName_ = CDELabel.makeLabel("ABC", lblNameSize,
                CDELabel.TextAlignment.LEFT,
                "Arial",
                lblNameFontSize);
        lblName_.setColor(ccColor3B.ccBLACK);
        addChild(lblName_, 2);

        lblDesc_ = CDELabel.makeLabel("ABC", lblDescSize,
                CDELabel.TextAlignment.LEFT,
                "Arial",
                lblDescFontSize);
        lblDesc_.setColor(ccColor3B.ccBLACK);
        addChild(lblDesc_, 2);

        btnBack.setSoundEffect(SoundMgr.SoundEffect.SE_Cancel);
        btnHire.setSoundEffect(SoundMgr.SoundEffect.SE_Trade);

        // Most nodes are placed by their top-left corner through the helper, while the character
        // sprite and the four icon slots use setPosition directly.
        if (GameControl.resolutionType == GameControl.Resolution.Resolution_1280x768) {
            CommonFunc.SET_POSITION_BY_TOP_LEFT(imgLeftPanel, 57, 107);
            CommonFunc.SET_POSITION_BY_TOP_LEFT(imgRightPanel, 406, 4);

            CommonFunc.SET_POSITION_BY_TOP_LEFT(btnBack, 5, 6);
            CommonFunc.SET_POSITION_BY_TOP_LEFT(btnLeft, 4, 244);
            CommonFunc.SET_POSITION_BY_TOP_LEFT(btnRight, 379, 244);
            CommonFunc.SET_POSITION_BY_TOP_LEFT(btnHire, 601, 371);

            imgCharacter_.setPosition(252, 180);

            CommonFunc.SET_POSITION_BY_TOP_LEFT(lblAttack_, 91, 223);
            CommonFunc.SET_POSITION_BY_TOP_LEFT(lblDefense_, 91, 308);
            CommonFunc.SET_POSITION_BY_TOP_LEFT(lblCost_, 250, 83);
            CommonFunc.SET_POSITION_BY_TOP_LEFT(imgMoney_, 200, 75);

            imgWeapon_.setPosition(109, 68);
            imgArmor_.setPosition(179, 68);
            imgItem01_.setPosition(249, 68);
            imgItem02_.setPosition(320, 68);

            CommonFunc.SET_POSITION_BY_TOP_LEFT(lblName_, 446, 94);
            CommonFunc.SET_POSITION_BY_TOP_LEFT(lblDesc_, 446, 132);
        } else if (GameControl.resolutionType == GameControl.Resolution.Resolution_800x480) {
            CommonFunc.SET_POSITION_BY_TOP_LEFT(imgLeftPanel, 57, 107);
            CommonFunc.SET_POSITION_BY_TOP_LEFT(imgRightPanel, 406, 4);

            CommonFunc.SET_POSITION_BY_TOP_LEFT(btnBack, 5, 6);
            CommonFunc.SET_POSITION_BY_TOP_LEFT(btnLeft, 4, 244);
            CommonFunc.SET_POSITION_BY_TOP_LEFT(btnRight, 379, 244);
            CommonFunc.SET_POSITION_BY_TOP_LEFT(btnHire, 601, 371);

            imgCharacter_.setPosition(252, 180);

            CommonFunc.SET_POSITION_BY_TOP_LEFT(lblAttack_, 91, 223);
            CommonFunc.SET_POSITION_BY_TOP_LEFT(lblDefense_, 91, 308);
            CommonFunc.SET_POSITION_BY_TOP_LEFT(lblCost_, 250, 83);
            CommonFunc.SET_POSITION_BY_TOP_LEFT(imgMoney_, 200, 75);

            imgWeapon_.setPosition(109, 68);
            imgArmor_.setPosition(179, 68);
            imgItem01_.setPosition(249, 68);
            imgItem02_.setPosition(320, 68);

            CommonFunc.SET_POSITION_BY_TOP_LEFT(lblName_, 446, 94);
            CommonFunc.SET_POSITION_BY_TOP_LEFT(lblDesc_, 446, 132);
        }

        initGUIList();

        // initHireList must run before updateCharacter, which reads hireList_ and characterIndex_.
        initHireList();

        updateCharacter();
    }

    public void update(float dt) {

    }

    /**
     * Touch handling is gated on canClick_; the three touch handlers below return immediately
     * while it is false.
     */
    public void onSceneActive() {
        canClick_ = true;
    }

    /**
     * Each pointer in the event is converted from view coordinates to GL coordinates and forwarded
     * with its pointer ID to GUITouchesBegan. isHandle is never changed here, and the method
     * returns false in every case.
     */
    public boolean ccTouchesBegan(MotionEvent event) {
        boolean isHandle = false;

        if (canClick_ == false) {
            return false;
        }

        if (visible_ == false) {
            return false;
        }

        int pointerNumber = event.getPointerCount();
        for (int i = 0; i < pointerNumber; i++) {
            CGPoint tempLoc = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(i), event.getY(i)));
            GUITouchesBegan(event.getPointerId(i), tempLoc, isHandle);
        }

        return false;
    }

    /**
     * Same gating and per-pointer GL conversion as ccTouchesBegan, forwarding to GUITouchesMoved.
     */
    public boolean ccTouchesMoved(MotionEvent event) {
        boolean isHandle = false;

        if (canClick_ == false) {
            return false;
        }

        if (visible_ == false) {
            return false;
        }

        int pointerNumber = event.getPointerCount();
        for (int i = 0; i < pointerNumber; i++) {
            CGPoint tempLoc = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(i), event.getY(i)));
            GUITouchesMoved(event.getPointerId(i), tempLoc, isHandle);
        }

        return false;
    }

    /**
     * Same gating and per-pointer GL conversion as ccTouchesBegan, forwarding to GUITouchesEnded.
     */
    public boolean ccTouchesEnded(MotionEvent event) {
        boolean isHandle = false;

        if (canClick_ == false) {
            return false;
        }

        if (visible_ == false) {
            return false;
        }

        int pointerNumber = event.getPointerCount();
        for (int i = 0; i < pointerNumber; i++) {
            CGPoint tempLoc = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(i), event.getY(i)));
            GUITouchesEnded(event.getPointerId(i), tempLoc, isHandle);
        }

        return false;
    }

    public void buttonTouchBegan(CDEUIBase btnTemp) {

    }

    public void buttonTouchMoveOut(CDEUIBase btnTemp) {

    }

    public void buttonTouchEnded(CDEUIBase btnTemp) {

    }

    /**
     * The arrow buttons change characterIndex_ by one without a bounds check and rely on
     * updateCharacter to wrap it. For example, with three entries, pressing left at index 0 gives
     * -1, which wraps to 2. Back releases the player animations loaded by initHireList before
     * switching to the main menu scene.
     */
    public void buttonClicked(CDEUIBase btnTemp) {
        if (btnTemp == btnBack) {
            AnimationMgr.sharedAnimationMgr().releaseAllPlayerAnimation();
            GameControl.sharedGameControl().replaceScene(GameControl.SceneType.MainMenuSceneType);
        } else if (btnTemp == btnLeft) {
            characterIndex_--;
            updateCharacter();
        } else if (btnTemp == btnRight) {
            characterIndex_++;
            updateCharacter();
        } else if (btnTemp == btnHire) {
            hire();
        }
    }

    /**
     * Walks every character setting and keeps only IDs with no existing CharacterData, meaning
     * unowned characters. Each kept character must also meet its open requirement: the last opened
     * stage must be past the required stage, or equal to it with the last opened map at least the
     * required map. For example, with last opened stage 2 and map 5, a requirement of stage 2 map
     * 3 passes, while stage 3 map 1 fails.
     */
    protected void initHireList() {
        int lastOpenStage = StageMapMgr.sharedStageMapMgr().getLastOpenedStage();
        int lastOpenMap = StageMapMgr.sharedStageMapMgr().getLastOpenedMap();

        HashMap<Integer, CharacterSettingData> characterList = GameDataControl.sharedGameDataControl().getCharacterDataList();

        boolean enoughRequire = true;

        Iterator<CharacterSettingData> it = characterList.values().iterator();
        while (it.hasNext()) {
            CharacterSettingData charSetting = it.next();

            int characterID = charSetting.getCharacterID();

            // Character not owned yet
            CharacterData characterData = CharacterMgr.sharedCharacterMgr().getCharacter(characterID);
            if (characterData == null) {
                int requiredStage = charSetting.getStageForOpen();
                int requiredMap = charSetting.getMapForOpen();

                // The flag is reset for each unowned character. A required stage or map of 0
                // leaves it false, so such a character is never added to the list.
                enoughRequire = false;
                if (requiredStage != 0 && requiredMap != 0) {
                    if (lastOpenStage > requiredStage) {
                        enoughRequire = true;
                    } else if (lastOpenStage == requiredStage) {
                        if (lastOpenMap >= requiredMap) {
                            enoughRequire = true;
                        }
                    }
                }

                if (enoughRequire) {
                    // The GUI animation is loaded for each listed ID because updateCharacter later
                    // fetches that ID's animation list and uses element 0.
                    AnimationMgr.sharedAnimationMgr().loadGUIPlayerAnimationByID(characterID);
                    hireList_.add(characterID);
                }
            }
        }
    }

    /**
     * Refreshes the whole preview for hireList_[characterIndex_]. With an empty list it hides the
     * character, labels, icons and all three action buttons.
     */
    protected void updateCharacter() {
        if (hireList_.size() == 0) {
            imgCharacter_.stopAllActions();
            imgCharacter_.setVisible(false);
            lblName_.setVisible(false);
            lblDesc_.setVisible(false);
            imgWeapon_.setVisible(false);
            imgArmor_.setVisible(false);
            imgItem01_.setVisible(false);
            imgItem02_.setVisible(false);
            lblAttack_.setVisible(false);
            lblDefense_.setVisible(false);
            lblCost_.setVisible(false);
            btnLeft.setVisible(false);
            btnRight.setVisible(false);
            btnHire.setVisible(false);
        } else {
            // Only one list length is added or subtracted, which is enough because callers move
            // the index by one step or reset it to 0. For example, index 3 with three entries
            // becomes 0.
            if (characterIndex_ >= hireList_.size()) {
                characterIndex_ -= hireList_.size();
            } else if (characterIndex_ < 0) {
                characterIndex_ += hireList_.size();
            }

            // With a single entry both arrows are hidden, since cycling would always land on the
            // same character.
            if (hireList_.size() == 1) {
                btnLeft.setVisible(false);
                btnRight.setVisible(false);
            }

            // Runs after the wrap so that updateAttackDefense sees an index in range and fills
            // attack_, defense_ and cost_ before the labels below read them.
            updateAttackDefense();

            int characterID = hireList_.get(characterIndex_);

            CharacterSettingData charData = GameDataControl.sharedGameDataControl().getCharacterData(characterID);

            // Stops the previous character's animation first, so that two looping actions never
            // run on the sprite at once.
            imgCharacter_.stopAllActions();
            ArrayList<CDEAnimation> playerAnimationList = AnimationMgr.sharedAnimationMgr().getPlayerAnimationList(characterID);
            // The first animation in the character's list is looped forever as the preview.
            CCAction act = CDERepeatForever.action(CDEAnimate.action(playerAnimationList.get(0)));
            imgCharacter_.runAction(act);

            lblName_.setString(charData.getName());
            int strID = charData.getDescID();
            lblDesc_.setString(IngameStringMgr.sharedStringMgr().getString(strID));

            // A default equipment ID of zero or less means the slot is empty and its icon is
            // hidden; otherwise the icon comes from the matching weapon, armor or item data.
            int itemID = charData.getDefaultWeapon();
            if (itemID > 0) {
                WeaponData weaponData = GameDataControl.sharedGameDataControl().getWeaponData(itemID);
                imgWeapon_.setDisplayFrameStruct(weaponData.getIcon());
                imgWeapon_.setVisible(true);
            } else {
                imgWeapon_.setVisible(false);
            }

            itemID = charData.getDefaultArmor();
            if (itemID > 0) {
                ArmorData weaponData = GameDataControl.sharedGameDataControl().getArmorData(itemID);
                imgArmor_.setDisplayFrameStruct(weaponData.getIcon());
                imgArmor_.setVisible(true);
            } else {
                imgArmor_.setVisible(false);
            }

            itemID = charData.getDefaultItem01();
            if (itemID > 0) {
                ItemData weaponData = GameDataControl.sharedGameDataControl().getItemData(itemID);
                imgItem01_.setDisplayFrameStruct(weaponData.getIcon());
                imgItem01_.setVisible(true);
            } else {
                imgItem01_.setVisible(false);
            }

            itemID = charData.getDefaultItem02();
            if (itemID > 0) {
                ItemData weaponData = GameDataControl.sharedGameDataControl().getItemData(itemID);
                imgItem02_.setDisplayFrameStruct(weaponData.getIcon());
                imgItem02_.setVisible(true);
            } else {
                imgItem02_.setVisible(false);
            }

            // The (int) cast truncates toward zero, so an attack of 33.6 is shown as 33.
            lblAttack_.setString(String.format("%d", (int)attack_));
            lblDefense_.setString(String.format("%d",(int)defense_));
            lblCost_.setString(String.format("%d",(int)cost_));
        }
    }

    /**
     * Computes the previewed stats. Base attack and defense are taken at the character's hire
     * level, then the default weapon's value is added to attack and the default armor's value to
     * defense. Skill effects from the default items are applied last, flat bonus first and then
     * rate. It returns without changing the cached stats when the index is out of range.
     */
    protected void updateAttackDefense() {
        if (hireList_.size() == 0 || characterIndex_ >= hireList_.size() || characterIndex_ < 0) {
            return;
        }

        int characterID = hireList_.get(characterIndex_);
        if (characterID > 0) {
            CharacterSettingData charData = GameDataControl.sharedGameDataControl().getCharacterData(characterID);
            attack_ = charData.getAttack(charData.getHireLevel());
            defense_ = charData.getDefense(charData.getHireLevel());
            cost_ = charData.getPrice();

            int itemID = charData.getDefaultWeapon();
            if (itemID > 0) {
                WeaponData wData = GameDataControl.sharedGameDataControl().getWeaponData(itemID);
                attack_ += wData.getValue();
            }

            itemID = charData.getDefaultArmor();
            if (itemID > 0) {
                ArmorData aData = GameDataControl.sharedGameDataControl().getArmorData(itemID);
                defense_ += aData.getValue();
            }

            // Rates start at 1.0 and are summed rather than multiplied, so two +0.1 attack-rate
            // effects give 1.2, not 1.21.
            float attackPlus = 0.0f;
            float defensePlus = 0.0f;

            float attackRate = 1.0f;
            float defenseRate = 1.0f;

            // Slot 0 reads the first default item and every other slot index reads the second.
            for (int i = 0; i < AppDef.EQUIP_ITEM_SLOT_COUNT; ++i) {
                if (i == 0) {
                    itemID = charData.getDefaultItem01();
                } else {
                    itemID = charData.getDefaultItem02();
                }

                if (itemID > 0) {
                    ItemData iData = GameDataControl.sharedGameDataControl().getItemData(itemID);

                    // The item's effect ID selects a map of skill character settings; only its
                    // keys are used, as skill IDs.
                    int skillListID = iData.getEffectID();

                    HashMap<Integer, SkillCharacterSetting> skillCharSettingList = GameDataControl.sharedGameDataControl().getSkillCharacterSetting(skillListID);

                    Iterator ite_list = skillCharSettingList.keySet().iterator();
                    while (ite_list.hasNext()) {
                        int skillID = (Integer) ite_list.next();
                        SkillSettingData skillData = GameDataControl.sharedGameDataControl().getSkillSettingData(skillID);

                        // Skill IDs with no setting data are skipped; effect types other than the
                        // four checked below are ignored.
                        if (skillData != null) {
                            for (int j = 0; j < skillData.getEffectDataSize(); ++j) {
                                SkillEffectData skillEffectData = skillData.getEffectData(j);
                                // Effect types: 1 attack bonus, 2 attack rate, 3 defense bonus, 4 defense rate
                                if (skillEffectData.getSkillEffectType() == SkillMgr.EFFECT_ATTACK) {
                                    attackPlus += skillEffectData.getSkillEffectValue(1);
                                } else if (skillEffectData.getSkillEffectType() == SkillMgr.EFFECT_ATTACK_PERCENT) {
                                    attackRate += skillEffectData.getSkillEffectValue(1);
                                } else if (skillEffectData.getSkillEffectType() == SkillMgr.EFFECT_DEFENSE) {
                                    defensePlus += skillEffectData.getSkillEffectValue(1);
                                } else if (skillEffectData.getSkillEffectType() == SkillMgr.EFFECT_DEFENSE_PERCENT) {
                                    defenseRate += skillEffectData.getSkillEffectValue(1);
                                }
                            }
                        }
                    }
                }
            }

            // Flat bonuses are added before the rate is applied. For example, base attack 20 plus
            // weapon 5 gives 25, and with item effects +3 and rate +0.2 the result is (25 + 3) ×
            // 1.2 = 33.6.
            attack_ += attackPlus;
            attack_ *= attackRate;

            defense_ += defensePlus;
            defense_ *= defenseRate;
        }
    }

    /**
     * Hires the selected character only if checkMoney accepts the price; otherwise nothing happens
     * here. After paying, the character is created at its hire level, removed from the list, and
     * the preview restarts at index 0. If that empties the list, updateCharacter hides the
     * controls.
     */
    protected void hire() {
        if (hireList_.size() == 0 || characterIndex_ >= hireList_.size()) {
            return;
        }

        int characterID = hireList_.get(characterIndex_);
        CharacterSettingData characterSetting = GameDataControl.sharedGameDataControl().getCharacterData(characterID);
        int hireCost = characterSetting.getPrice();

        if (InventoryMgr.sharedInventoryMgr().checkMoney(hireCost)) {
            // Hire
            InventoryMgr.sharedInventoryMgr().consumeMoney(hireCost);
            CharacterMgr.sharedCharacterMgr().newCharacter(characterID, characterSetting.getHireLevel());
            // characterIndex_ is a primitive int, so remove(int) removes by position, not the
            // Integer character ID.
            hireList_.remove(characterIndex_);

            characterIndex_ = 0;

            updateCharacter();
        }
    }
}
