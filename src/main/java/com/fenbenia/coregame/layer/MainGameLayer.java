/*
 * Runs the battle screen: it builds a game node (background, characters, effects, skill shadow,
 * drag line) and a UI node (skill buttons, pause button, stage title), registers itself with the
 * shared MainGameLogic and passes frame ticks and touches to it. The constructor builds everything
 * and calls initGame; onSceneActive waits two seconds, then showStageNameEnd removes the title and
 * calls startGame. While the game is in progress, each update re-sorts characters by height and
 * redraws the drag line. A finger that lands on a player either taps it (selectCharacterAction) or
 * drags past a threshold and releases (playAction). The logic calls back into showSkillMenu,
 * updateCoolDownSkill, showPause, showReward and showStageFail.
 */
package com.fenbenia.coregame.layer;

import android.view.MotionEvent;

import com.fenbenia.coregame.AppDef;
import com.fenbenia.coregame.CommonFunc;
import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.SoundMgr;
import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.coregame.logic.PlayerLogic;
import com.fenbenia.coregame.setting.BaseItemObject;
import com.fenbenia.coregame.setting.GameDataControl;
import com.fenbenia.coregame.setting.StageData;
import com.fenbenia.framework.drawengine.action.instant.CDECallFunc;
import com.fenbenia.framework.drawengine.action.instant.CDEHide;
import com.fenbenia.framework.drawengine.action.instant.CDEPlace;
import com.fenbenia.framework.drawengine.action.interval.CDEDelayTime;
import com.fenbenia.framework.drawengine.action.interval.CDEMovementVibrate;
import com.fenbenia.framework.drawengine.action.interval.CDEScaleTo;
import com.fenbenia.framework.drawengine.action.interval.CDEScaleVibrate;
import com.fenbenia.framework.drawengine.action.interval.CDESequence;
import com.fenbenia.framework.drawengine.baseobject.CDEAnimation;
import com.fenbenia.framework.drawengine.nodeelement.CDEColorNode;
import com.fenbenia.framework.drawengine.nodeelement.CDELayer;
import com.fenbenia.framework.drawengine.nodeelement.CDELineNode;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;
import com.fenbenia.framework.ui.CDEButton;
import com.fenbenia.framework.ui.CDEUIBase;

import java.util.HashMap;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class MainGameLayer extends CDELayer
{
	protected MainGameLogic gameLogic_;
	/**
	 * gameNode_ is at z -1 under uiNode_ at z 1, and its children bg, character and effect nodes
	 * sit at z 2, 5 and 10; pausing and vibrating touch gameNode_ only, so the UI keeps animating.
	 */
	protected CCNode gameNode_, bgNode_, characterNode_, effectNode_, uiNode_;
	protected CDESprite imgBackground_;
	
	//Skill Active
	protected CDEColorNode imgSkillEffectShadow_;
	/**
	 * Index i in these arrays is the skill index passed to useSkill and updateCoolDownSkill; the
	 * length is AppDef.MAX_ACTIVE_SKILL.
	 */
	protected CDEButton[] btnSkill_;
	protected CDESprite[] imgSkillIcon_, imgSkillIconCooldown_;
	/**
	 * hideSkillMenu only runs its shrink animation while this is true.
	 */
	protected boolean isSkillMenuDisplay_;
	
	//Pause game
	protected CDEButton btnPause_;
	
	//Stage name
	protected CDEColorNode imgStageInfoShadow_;
	/**
	 * Set to 3 at 1280x768 and 2 at 800x480; any other resolution leaves it 0.
	 */
	protected float lineWidth_;
	
	// Drag Enemy
	protected CGPoint lastDragPoint_;
	/**
	 * Path length the selected finger has travelled since touch down, compared with
	 * checkIsMoveLimit_ (20) to turn a tap into a drag.
	 */
	protected float dragDistance_;
	protected float checkIsMoveLimit_;
	protected boolean isMove_;
	/**
	 * Pointer id of the finger that picked a player, or CDETouch_Empty when no player is held.
	 */
	protected int selectedCharacterTouch_;
	/**
	 * Indexed by the drag target type from getDragTargetPosition, in the same order as the three
	 * frames of the "Line" animation.
	 */
	protected String[] drawLineFSName_;
	protected CDELineNode imgLineNode_;
	protected CDESprite imgTargetCursor_;
	/**
	 * Starts at -1 so the first updateDrag always sets the cursor frame and line texture.
	 */
	protected int lineType_;
	
	//Pause
	protected PauseLayer pauseLayer_;
	
	//Reward
	protected RewardLayer rewardLayer_;
	
	//Stage fail
	protected StageFailLayer stageFailLayer_;
	
	/**
	 * These stay null in the tutorial, which is why showStageNameEnd checks each before removing
	 * it.
	 */
	protected CDESprite imgStage_ = null, imgStageChar_ = null;
	public MainGameLayer()
	{
		setIsTouchEnabled(true);
		// Registers this layer so the shared logic can call back into it.
		gameLogic_ = MainGameLogic.sharedMainGameLogic();
		gameLogic_.setMainGameLayer(this);
		
		gameNode_ = CCNode.node();
		addChild(gameNode_, -1);
		
		bgNode_ = CCNode.node();
		gameNode_.addChild(bgNode_, 2);
		
		characterNode_ = CCNode.node();
		gameNode_.addChild(characterNode_, 5);
		
		effectNode_ = CCNode.node();
		gameNode_.addChild(effectNode_, 10);
		
		uiNode_ = CCNode.node();
		addChild(uiNode_, 1);
		
		// Must run before the resolution block, which positions imgBackground_.
		initBG();
		
		//Skill Shadow
		imgSkillEffectShadow_ = CDEColorNode.colorCocosNode(ccColor4B.ccc4(0, 0, 0, 128));
		// Half-transparent black overlay, hidden until showSkillShadow.
		CommonFunc.SET_POSITION_BY_TOP_LEFT(imgSkillEffectShadow_, 0, 0);
		gameNode_.addChild(imgSkillEffectShadow_, -10);
		imgSkillEffectShadow_.setVisible(false);
		
		//Skill
		btnSkill_ = new CDEButton[AppDef.MAX_ACTIVE_SKILL];
		imgSkillIcon_ = new CDESprite[AppDef.MAX_ACTIVE_SKILL];
		imgSkillIconCooldown_ = new CDESprite[AppDef.MAX_ACTIVE_SKILL];
		for( int i = 0; i < AppDef.MAX_ACTIVE_SKILL; i++ )
		{
			// Every button starts with the same image; showSkillMenu swaps in the real icons.
			btnSkill_[i] = CDEButton.animButtonWithScaleVibrate("Maingame_Skill_Icon_01", 1.2f, 0.8f, 2);
			imgSkillIcon_[i] = btnSkill_[i].getButtonImage("Image");
			uiNode_.addChild(btnSkill_[i], 1);
			
			// Cooldown overlay is a child of the button at z 10, so it draws over the icon;
			// updateCoolDownSkill crops it.
			imgSkillIconCooldown_[i] = new CDESprite();
			imgSkillIconCooldown_[i]._alphaBlendMode = CDESprite.AlphaBlendMode.Default_BlendMode;
			btnSkill_[i].addChild(imgSkillIconCooldown_[i], 10);
			imgSkillIconCooldown_[i].setVisible(false);
			
			// Buttons stay hidden and disabled until showSkillMenu.
			btnSkill_[i].setEnable(false);
			btnSkill_[i].setVisible(false);
		}
		
		isSkillMenuDisplay_ = false;
		
		//Pause game
		btnPause_ = CDEButton.buttonWithToggleTwinkle("Maingame_Pause");
		uiNode_.addChild(btnPause_, 1);
		// The tutorial hides the pause button, plays tutorial music and skips the stage title
		// block below.
		if(MainGameLogic.sharedMainGameLogic().isTutorial_)
		{
			btnPause_.setVisible(false);
			SoundMgr.sharedSoundMgr().playBGM(SoundMgr.BGM.BGM_TUTORIAL, false);
		}
		
		//Stage name
		if(!MainGameLogic.sharedMainGameLogic().isTutorial_)
		{
			// Maps 1 to 12 each pick a title image; maps 4, 9, 11 and 12 also add a character
			// image and switch to boss music. For example, map 4 gives "Level_Screen_03a_01" plus
			// "Level_Screen_03a_02" and BGM_BOSS, while map 3 gives only "Level_Screen_03_01" and
			// BGM_BATTLE.
			int map = MainGameLogic.sharedMainGameLogic().getMap();
			imgStageInfoShadow_ = CDEColorNode.colorCocosNode(ccColor4B.ccc4(0, 0, 0, 200));
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgStageInfoShadow_, 0, 0);
			uiNode_.addChild(imgStageInfoShadow_, 20);
			
			String stageName = null, stageChar = null;
			
			switch (map)
			{
			case 1:
				stageName = "Level_Screen_01_01";
				break;
				
			case 2:
				stageName = "Level_Screen_02_01";
				break;
				
			case 3:
				stageName = "Level_Screen_03_01";
				break;
				
			case 4:
				stageName = "Level_Screen_03a_01";
				stageChar = "Level_Screen_03a_02";
				break;
				
			case 5:
				stageName = "Level_Screen_04_01";
				break;
				
			case 6:
				stageName = "Level_Screen_05_01";
				break;
				
			case 7:
				stageName = "Level_Screen_05a_01";
				break;
				
			case 8:
				stageName = "Level_Screen_06_01";
				break;
				
			case 9:
				stageName = "Level_Screen_06a_01";
				stageChar = "Level_Screen_06a_02";
				break;
				
			case 10:
				stageName = "Level_Screen_07_01";
				break;
				
			case 11:
				stageName = "Level_Screen_07a_01";
				stageChar = "Level_Screen_07a_02";
				break;
				
			case 12:
				stageName = "Level_Screen_07b_01";
				stageChar = "Level_Screen_07b_02";
				break;
			}
			
			imgStage_ = CDESprite.sprite_2(stageName);
			imgStage_.setPosition(CCDirector.sharedDirector().getWidth() / 2.0f,
								CCDirector.sharedDirector().getHeight() / 2.0f);
			uiNode_.addChild(imgStage_, 21);
			
			if (stageChar != null)
			{
				imgStageChar_ = CDESprite.sprite_2(stageChar);
				CommonFunc.SET_POSITION_BY_TOP_RIGHT(imgStageChar_, 0, 0);
				uiNode_.addChild(imgStageChar_, 20);
				
				SoundMgr.sharedSoundMgr().playBGM(SoundMgr.BGM.BGM_BOSS, false);
			} else
			{
				SoundMgr.sharedSoundMgr().playBGM(SoundMgr.BGM.BGM_BATTLE, false);
			}
		}
		
		//Get coordinate by resolution
		if( GameControl.resolutionType == GameControl.Resolution.Resolution_1280x768 )
		{
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgBackground_, 0, 0);
			
			// Skill buttons are spaced 155 px apart at 1280x768 (28, 183, 338) and 106 px apart at
			// 800x480 (14, 120, 226).
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnSkill_[0], 28, 18);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnSkill_[1], 183, 18);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnSkill_[2], 338, 18);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnPause_, 1188, 10);
			
			lineWidth_ = 3;
			checkIsMoveLimit_ = 20;
		} else if( GameControl.resolutionType == GameControl.Resolution.Resolution_800x480 )
		{
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgBackground_, 0, 0);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnSkill_[0], 14, 14);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnSkill_[1], 120, 14);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnSkill_[2], 226, 14);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnPause_, 700, 10);
			
			lineWidth_ = 2;
			checkIsMoveLimit_ = 20;
		}
		
		// Calls update(dt) every frame.
		schedule("update");
		
		initGUIList();
		
		//Init Game Logic
		gameLogic_.initGame();
		
		selectedCharacterTouch_ = CDEUIBase.CDETouch_Empty;
		
		//Drag Target Line
		drawLineFSName_ = new String[]{"Enemy_A2_EF01_02", "Enemy_A3_EF01_02", "Enemy_A4_EF01_02"};
		// The line begins with the first texture; updateDrag switches it by target type.
		imgLineNode_ = CDELineNode.lineNode(drawLineFSName_[0], lineWidth_);
		gameNode_.addChild(imgLineNode_, -5);
		imgLineNode_.setVisible(false);
		
		// The three frames of "Line" are used as still frames picked by type, not played in
		// sequence.
		CDEAnimation lineAnimation = CDEAnimation.animationWithAnimationName("Line", 1.0f, 
																			"Enemy_A2_EF01_01", "Enemy_A3_EF01_01", "Enemy_A4_EF01_01");
		imgTargetCursor_ = new CDESprite();
		imgTargetCursor_.addCDEAnimation(lineAnimation);
		gameNode_.addChild(imgTargetCursor_, -6);
		imgTargetCursor_.setVisible(false);
		
		lineType_ = -1;
		
		//Pause layer
		pauseLayer_ = new PauseLayer();
		// The pause, reward and fail layers sit at z 20 above everything and stay idle until their
		// show methods run.
		addChild(pauseLayer_, 20);
		
		//Reward layer
		rewardLayer_ = new RewardLayer();
		addChild(rewardLayer_, 20);
		
		//Stage fail layer
		stageFailLayer_ = new StageFailLayer();
		addChild(stageFailLayer_, 20);
	}
	
	@Override
	public void onSceneActive()
	{
		// The two-second delay is how long the stage title stays up; it also applies in the
		// tutorial, where there is no title.
		CCAction action = CDESequence.actions_2( CDEDelayTime.action_4(2.0f),
											CDECallFunc.action_2(this, "showStageNameEnd"));
		runAction(action);
	}
	
	public void showStageNameEnd()
	{
		if(imgStageInfoShadow_ != null)
		imgStageInfoShadow_.removeFromParentAndCleanup(true);
		
		if(imgStage_ != null)
		imgStage_.removeFromParentAndCleanup(true);
		
		if(imgStageChar_ != null)
		imgStageChar_.removeFromParentAndCleanup(true);
		
		// Gameplay begins only here, after the title delay.
		gameLogic_.startGame();
	}
	
	public void update(float dt)
	{
		// The logic ticks every frame; character sorting and drag drawing only happen while the
		// game is in progress.
		gameLogic_.update(dt);
		
		if(gameLogic_.getIsGameInProcessing())
		{
			sortCharacter();
			
			if( isMove_ )
			{
				updateDrag();
			}
		}
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		if (canClick_ && visible_)
		{
			// Each pointer is offered to the GUI first; only a pointer the GUI did not take is
			// tested against players. The method always returns false.
			int pointerCount = event.getPointerCount();
			for(int point = 0; point < pointerCount; ++point )
			{
				boolean isHandle = false;
				CGPoint tempLocation = CCDirector.sharedDirector().convertToGL(
						CGPoint.make(event.getX(point), event.getY(point)) );
				
				int touch = event.getPointerId(point);
				
				if( !GUITouchesBegan(touch, tempLocation, isHandle) )
				{
					//Check for select player
					PlayerLogic player = gameLogic_.onTapPlayer(tempLocation);
					if( player != null )
					{
						gameLogic_.setSelectedPlayer(player);
						// Only this pointer id drives the drag in ccTouchesMoved and
						// ccTouchesEnded.
						selectedCharacterTouch_ = touch;
						
						//Init drag
						dragDistance_ = 0;
						// A copy, because lastDragPoint_ is changed in place with set() during
						// moves.
						lastDragPoint_ = CGPoint.make(tempLocation.x, tempLocation.y);
						isMove_ = false;
					}
				}
			}
		}
		
		return false;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		if (canClick_ && visible_)
		{
			int pointerCount = event.getPointerCount();
			for(int point = 0; point < pointerCount; ++point )
			{
				boolean isHandle = false;
				CGPoint tempLocation = CCDirector.sharedDirector().convertToGL(
						CGPoint.make(event.getX(point), event.getY(point)) );
				
				int touch = event.getPointerId(point);
				
				if( !isHandle && selectedCharacterTouch_ == touch )
				{
					if( !isMove_ )
					{
						// Distance adds up across moves. For example, steps of 8, 7 and 6 px reach
						// 21 ≥ 20, so on the third move isMove_ turns true and the line appears.
						if( lastDragPoint_.x != tempLocation.x || lastDragPoint_.y != tempLocation.y )
						{
							dragDistance_ += CGPoint.ccpDistance(lastDragPoint_, tempLocation);
							lastDragPoint_.set(tempLocation);
							
							if( dragDistance_ >=  checkIsMoveLimit_)
							{
								isMove_ = true;
								updateDrag();
							}
						}
					} else
					{
						lastDragPoint_.set(tempLocation);
						updateDrag();
					}
					isHandle = true;
				}
				// Every pointer's move reaches the GUI; isHandle tells it whether the drag already
				// used it.
				GUITouchesMoved(touch, tempLocation, isHandle);
			}
		}
		return false;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		if (canClick_ && visible_)
		{
			int pointerCount = event.getPointerCount();
			for(int point = 0; point < pointerCount; ++point )
			{
				boolean isHandle = false;
				
				int touch = event.getPointerId(point);
				CGPoint tempLocation = CCDirector.sharedDirector().convertToGL(
						CGPoint.make(event.getX(point), event.getY(point)) );
				
				if( !isHandle && selectedCharacterTouch_ == touch )
				{
					// A drag that passed the threshold acts on the release point; anything shorter
					// counts as a tap on the selected character.
					if( isMove_ )
					{
						gameLogic_.playAction(tempLocation);
					} else
					{
						gameLogic_.selectCharacterAction();
					}
					
					selectedCharacterTouch_ = CDEUIBase.CDETouch_Empty;
					// isMove_ is not cleared here but by dragEndCallback, after the cursor's 0.4 s
					// pulse.
					dragEnd();
					isHandle = true;
				}
				
				GUITouchesEnded(touch, tempLocation, isHandle);
			}
		}
		return false;
	}
	
	@Override
	public void buttonTouchBegan(CDEUIBase sender)
	{
		
	}
	
	@Override
	public void buttonTouchMoveOut(CDEUIBase sender)
	{
		
	}
	
	@Override
	public void buttonTouchEnded(CDEUIBase sender)
	{
		
	}
	
	@Override
	public void buttonClicked(CDEUIBase sender)
	{
		if( sender == btnPause_ )
		{
			// A checked toggle means resume and an unchecked one means pause.
			if( btnPause_.getCheckedState() )
			{
				//Resume
				gameLogic_.resumeGame();
			} else
			{
				//Pause
				gameLogic_.pauseGame();
			}
		} else
		{
			for( int i = 0; i < AppDef.MAX_ACTIVE_SKILL; i++ )
			{
				// The button's array index is the skill index sent to the logic.
				if( sender == btnSkill_[i] )
				{
					gameLogic_.useSkill(i);
				}
			}
		}
	}
	
	public void addCharacter(CCNode node)
	{
		characterNode_.addChild(node, 1);
	}
	
	public void addCharacterEffect(CCNode node)
	{
		effectNode_.addChild(node, 1);
	}
	
	public void addBGEffect(CCNode node)
	{
		bgNode_.addChild(node, 1);
	}
	
	/**
	 * Shows one button per icon name and hides the rest. For example, two names with three slots
	 * leave slot 2 hidden. Shown buttons pop in from scale 0, and their cooldown overlay is the
	 * same icon tinted grey (128, 128, 128).
	 */
	public void showSkillMenu(String[] iconImageName)
	{
		for( int i = 0; i < AppDef.MAX_ACTIVE_SKILL; i++  )
		{
			if( i < iconImageName.length )
			{
				imgSkillIcon_[i].setDisplayFrameStruct(iconImageName[i]);
				imgSkillIconCooldown_[i].setDisplayFrameStruct(iconImageName[i]);
				imgSkillIconCooldown_[i].setColor(ccColor3B.ccc3(128, 128, 128));
				
				imgSkillIcon_[i].setVisible(true);
				imgSkillIconCooldown_[i].setVisible(true);
				btnSkill_[i].setVisible(true);
				btnSkill_[i].setEnable(true);
				
				btnSkill_[i].setScale(0);
				CCAction action = CDEScaleVibrate.action(0.4f, 0.8f, 1.2f, 2);
				btnSkill_[i].runAction(action);
			} else
			{
				btnSkill_[i].setVisible(false);
				btnSkill_[i].setEnable(false);
				imgSkillIcon_[i].setVisible(false);
				imgSkillIconCooldown_[i].setVisible(false);
			}
			
		}
		
		isSkillMenuDisplay_ = true;
	}
	
	public void hideSkillMenu()
	{
		for( int i = 0; i < AppDef.MAX_ACTIVE_SKILL; i++ )
		{
			// All buttons are disabled at once, shrink to 0 over 0.2 s and then hide; if the menu
			// is not shown, no button is touched.
			if( isSkillMenuDisplay_ )
			{
				btnSkill_[i].setEnable(false);
				CCAction action = CDESequence.actions_2( CDEScaleTo.action_3(0.2f, 0),
													CDEHide.action_3());
				btnSkill_[i].runAction(action);
			}
		}
		
		isSkillMenuDisplay_ = false;
	}
	
	/**
	 * rate is the fraction of cooldown left; 0 or below re-enables the button. Otherwise the
	 * overlay is cut to height*rate. For example, with height 100 and rate 0.25, it draws 25 px
	 * tall, sampling frame rows 75 to 100, so it shrinks as the rate falls.
	 */
	public void updateCoolDownSkill(int index, float rate)
	{
		if(rate <= 0)
		{
			btnSkill_[index].setEnable(true);
			imgSkillIconCooldown_[index].setVisible(false);
		} else
		{
			btnSkill_[index].setEnable(false);
			imgSkillIconCooldown_[index].setVisible(true);
			
			float width = imgSkillIconCooldown_[index]._frameStruct._width;
			float height = imgSkillIconCooldown_[index]._frameStruct._height;
			
			imgSkillIconCooldown_[index].setDrawSize(width, height * rate);
			imgSkillIconCooldown_[index].setDrawUV(CGPoint.ccp(0, (1 - rate) * height), width, height * rate);
		}
	}
	
	public void pauseGameAnimation()
	{
		// Only actions under gameNode_ pause; UI buttons keep animating.
		CCActionManager.sharedManager().pauseAllChild(gameNode_);
	}
	
	public void resumeGameAnimation()
	{
		CCActionManager.sharedManager().resumeAllChild(gameNode_);
	}
	
	public void showPause()
	{
		// Turns off this layer's touch handling while the pause layer is shown.
		setCanClick(false);
		pauseLayer_.showLayer();
	}
	
	public void showReward(int popupType, int money, BaseItemObject item,
									int[] characterID, int[] exp)
	{
		rewardLayer_.showLayer(popupType, money, item, characterID, exp);
		
		// Added at z 4 in gameNode_, between the bg node (2) and characters (5). It dims the
		// background but not characters or effects, and it is not removed here.
		CDEColorNode imgShadow = CDEColorNode.colorCocosNode(ccColor4B.ccc4(0, 0, 0, 128));
		CommonFunc.SET_POSITION_BY_TOP_LEFT(imgShadow, 0, 0);
		gameNode_.addChild(imgShadow, 4);
	}
	
	public void showStageFail()
	{
		setCanClick(false);
		stageFailLayer_.showLayer();
	}
	
	/**
	 * A character's z is the number of characters with a greater y, so lower characters draw in
	 * front. For example, y values 100, 200 and 300 get z 2, 1 and 0, and equal y values share a
	 * z. Changes are collected first and applied after the loops, so reordering does not happen
	 * while the child list is being iterated.
	 */
	private void sortCharacter()
	{
		HashMap<CCNode, Integer> order = new HashMap<CCNode, Integer>();
		
		for( CCNode node1: characterNode_.getChildren() )
		{
			int zOrder = 0;
			float min_y = node1.getPosition().y;
			for( CCNode node2 : characterNode_.getChildren() )
			{
				if( node2.getPosition().y > min_y )
				{
					zOrder++;
				}
			}
			
			if( zOrder != node1.getZOrder() )
			{
				order.put(node1, zOrder);
			}
		}
		
		for( CCNode node: order.keySet() )
		{
			characterNode_.reorderChild(node, order.get(node));
		}
	}
	
	private void updateDrag()
	{
		PlayerLogic player = MainGameLogic.sharedMainGameLogic().getSelectedPlayer();
		if( player != null )
		{
			CGPoint startPosition = player.getPosition();
			CGPoint endPosition = CGPoint.make(lastDragPoint_.x, lastDragPoint_.y);
			
			// The target type picks the cursor frame and the index into drawLineFSName_; both are
			// only reset when the type changes.
			int type = MainGameLogic.sharedMainGameLogic().getDragTargetPosition(endPosition);
			if( lineType_ != type )
			{
				imgTargetCursor_.setDisplayFrameStruct("Line", type);
				imgLineNode_.setDisplayFrameStruct(drawLineFSName_[type]);
				lineType_ = type;
			}
			
			dragUpdate(startPosition, endPosition);
		}
		
	}
	
	/**
	 * Draws the line from the player's position to the drag point, with the cursor at the drag
	 * point.
	 */
	private void dragUpdate(CGPoint startPosition, CGPoint endPosition)
	{
		imgLineNode_.setVisible(true);
		imgTargetCursor_.setVisible(true);
		
		imgLineNode_.setLinePosition(startPosition, endPosition);
		imgTargetCursor_.setPosition(endPosition);
	}
	
	/**
	 * Called by name through CDECallFunc at the end of dragEnd, and directly by cancelDrag.
	 */
	public void dragEndCallback()
	{
		imgTargetCursor_.setVisible(false);
		imgLineNode_.setVisible(false);
		isMove_ = false;
	}
	
	private void dragEnd()
	{
		// The cursor pulses to 1.2 and back to 1 over 0.4 s before the line and cursor hide.
		CCAction action01 = CDESequence.actions_2(
				CDEScaleTo.action_3(0.2f, 1.2f),
				CDEScaleTo.action_3(0.2f, 1),
				CDECallFunc.action_2(this, "dragEndCallback") );
		
		imgTargetCursor_.runAction(action01);
	}
	
	public void cancelDrag()
	{
		dragEndCallback();
	}
	
	
	protected void initBG()
	{
		int stage = MainGameLogic.sharedMainGameLogic().getStage();
		int map = MainGameLogic.sharedMainGameLogic().getMap();
		// The background image comes from the stage data for the current stage and map.
		StageData stageData = GameDataControl.sharedGameDataControl().getStageData(stage, map);
		
		//BG
		imgBackground_ = new CDESprite(stageData.getStageBG());
		gameNode_.addChild(imgBackground_, -10);
	}
	
	public void showSkillShadow(float period)
	{
		// Stopping earlier actions makes a new call restart the timer, so an older pending hide
		// cannot cut the shadow short.
		imgSkillEffectShadow_.stopAllActions();
		imgSkillEffectShadow_.setVisible(true);
		CCAction action = CDESequence.actions_2(  CDEDelayTime.action_4(period),
												CDEHide.action_3() );
		imgSkillEffectShadow_.runAction(action);
		
		//Vibrate
		vibrateGameNode();
	}
	
	public void vibrateGameNode()
	{
		// Three 0.1 s shakes of strength 10 around the origin, then a final place at zero so
		// gameNode_ ends exactly where it started.
		CCAction action = CDESequence.actions_2(
				CDEMovementVibrate.action(0.1f, CGPoint.zero(), 10),
				CDEMovementVibrate.action(0.1f, CGPoint.zero(), 10),
				CDEMovementVibrate.action(0.1f, CGPoint.zero(), 10),
				CDEPlace.action_2(CGPoint.zero()) );
		gameNode_.runAction(action);
	}
}
