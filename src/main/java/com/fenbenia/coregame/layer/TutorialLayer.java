/*
 * Runs a scripted tutorial on top of the main game layer. Steps come from Tutorial.csv and are
 * keyed by step index. nextStep moves to the next index and starts a typewriter-style message,
 * which update reveals one character per period. When the text is complete, processStep either
 * hands control to a numbered MainGameLogic tutorial method or waits for a tap. Touches are
 * swallowed while text is revealing. Spot, arrow and hand indicator sprites are kept in lists so
 * they can be removed by index or all at once.
 */
package com.fenbenia.coregame.layer;

import android.view.MotionEvent;

import com.fenbenia.coregame.AppDef;
import com.fenbenia.coregame.CommonFunc;
import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.IngameStringMgr;
import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.coregame.setting.GameDataControl;
import com.fenbenia.coregame.setting.StageData;
import com.fenbenia.framework.drawengine.action.base.CDERepeatForever;
import com.fenbenia.framework.drawengine.action.instant.CDECallFunc;
import com.fenbenia.framework.drawengine.action.instant.CDEPlace;
import com.fenbenia.framework.drawengine.action.interval.CDEBlink;
import com.fenbenia.framework.drawengine.action.interval.CDEDelayTime;
import com.fenbenia.framework.drawengine.action.interval.CDEFadeOut;
import com.fenbenia.framework.drawengine.action.interval.CDEMoveTo;
import com.fenbenia.framework.drawengine.action.interval.CDESequence;
import com.fenbenia.framework.drawengine.baseobject.CDEAnimation;
import com.fenbenia.framework.drawengine.nodeelement.CDELabel;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;
import com.fenbenia.framework.utility.filereadwrite.CSVReader;
import com.fenbenia.framework.utility.filereadwrite.CSVReaderMgr;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class TutorialLayer extends MainGameLayer {
	
	/**
	 * One row of Tutorial.csv: step index, conversation type (-1 aside, 0 or 1 conversation panel
	 * with icon frame 0 or 1), a flag, and the string ID looked up in IngameStringMgr.
	 */
	public class TutorialStep {

		public int stepIndex_;
		public int conversationType_;
		public boolean waitEvent_;
		public int conversationID_;
		
		public TutorialStep(int StepIndex, int ConversationType, boolean WaitEvent, int ConversationID) {
			stepIndex_ = StepIndex;
			conversationType_ = ConversationType;
			waitEvent_ = WaitEvent;
			conversationID_ = ConversationID;
		}
	}
	
	/**
	 * Set only by processStep for steps with no scripted logic; a tap then calls nextStep.
	 */
	protected boolean clickForNextStep_;	
	/**
	 * True while the message is still being revealed; touch handlers consume input during this
	 * time.
	 */
	protected boolean showingMessage_;
	/**
	 * Count of characters currently shown; the message is complete when this reaches
	 * totalMessageCharacter_.
	 */
	protected int messageCharacterIndex_;
	protected int totalMessageCharacter_;
	protected int conversationType_;
	protected int stepIndex_;
	
	protected String messageString_;
	
	protected TutorialStep step_;
	protected HashMap<Integer, TutorialStep> stepList_;
	
	protected CDESprite imgAsideBG_;
	protected CDESprite imgConversationBG_;
	
	protected CDESprite imgConversationIcon_;
	
	protected CDELabel lblAside_;
	protected CDELabel lblConversation_;
	
	protected ArrayList<CDESprite> imgSpotList_;
	protected ArrayList<CDESprite> imgArrowList_;
	protected ArrayList<CDESprite> imgHandList_;
	
	/**
	 * Seconds between revealed characters, shared by all instances.
	 */
	static float characterPeriod_ = 0.15f;
	/**
	 * Countdown to the next character, refilled by characterPeriod_ in update.
	 */
	protected float nextCharacterTime_;	
	
	public TutorialLayer() {
		super();
	}

	@Override
	public void onSceneActive() {
		
		gameLogic_.startGame();
	}

	@Override
	protected void initBG() {
		
		// Stage (1, 7) supplies only the background image, which stays hidden until changeBG.
		StageData stageData = GameDataControl.sharedGameDataControl().getStageData(1, 7);
		
		imgBackground_ = new CDESprite(stageData.getStageBG());
		gameNode_.addChild(imgBackground_, -10);
		imgBackground_.setVisible(false);
		
		// Loading the steps and building the tutorial UI here means both exist before any step is
		// shown.
		loadTutorialCSV();
	}
	
	private void loadTutorialCSV() {
		
		stepList_ = new HashMap<Integer, TutorialStep>();
		
		CSVReader reader = CSVReaderMgr.sharedCSVReaderMgr().createReader("Tutorial.csv");
		// Row 0 is skipped as a header. A repeated step index replaces the earlier row in the map.
		for (int i = 1; i < reader.getRows(); i++) {
			
			TutorialStep step = new TutorialStep(
					reader.getInteger(i, 0),
					reader.getInteger(i, 1),
					reader.getBoolean(i, 2),
					reader.getInteger(i, 3)
			);
			
			stepList_.put(step.stepIndex_, step);
		}
		
		initTutorial();
	}
	
	private void initTutorial() {
		
		// nextStep increments before its lookup, so calling it from this state shows the step
		// keyed 2, or 56 with the debug flag.
		if (AppDef.DEBUG_SKIP_TUTORIAL)
			stepIndex_ = 55;
		else
			stepIndex_ = 1;
		
		CGPoint asideBGPosition = null;
		CGPoint conversationBGPosition = null;
		
		float asideFontsize = 30.0f;
		
		CGPoint asidePosition = null;
		CGSize asideSize = null;
		
		CGPoint conversationPosition = null;
		CGSize conversationSize = null;
		
		CGPoint iconPosition = null;
		// Only these two resolutions get layout values.
		if (GameControl.resolutionType == GameControl.Resolution.Resolution_1280x768) {
			asideBGPosition = CGPoint.ccp(640.0f, 500.0f);
			conversationBGPosition = CGPoint.ccp(640.0f, 40.0f);
			asideFontsize = 30.0f;
			asidePosition = CGPoint.ccp(640.0f, 40.0f);
			asideSize = CGSize.make(1100.0f, 80.0f);
			conversationPosition = CGPoint.ccp(640.0f, 40.0f);
			conversationSize = CGSize.make(1100.0f, 80.0f);
			iconPosition = CGPoint.ccp(60.0f, 60.0f);
		} else if (GameControl.resolutionType == GameControl.Resolution.Resolution_800x480) {
			asideBGPosition = CGPoint.ccp(400.0f, 340.0f);
			conversationBGPosition = CGPoint.ccp(400.0f, 40.0f);
			asideFontsize = 24.0f;
			asidePosition = CGPoint.ccp(40.0f, 25.0f);
			asideSize = CGSize.make(580.0f, 56.0f);
			conversationPosition = CGPoint.ccp(170.0f, 25.0f);
			conversationSize = CGSize.make(440.0f, 60.0f);
			iconPosition = CGPoint.ccp(60.0f, 60.0f);
		}
		
		imgAsideBG_ = CDESprite.sprite_2("Share_12");
		imgAsideBG_.setPosition(asideBGPosition);
		imgAsideBG_.setVisible(false);
		
		imgConversationBG_ = CDESprite.sprite_2("Share_12");
		imgConversationBG_.setPosition(conversationBGPosition);
		imgConversationBG_.setVisible(false);
		
		uiNode_.addChild(imgAsideBG_, 10);
		uiNode_.addChild(imgConversationBG_, 10);
		
		// The two frames serve as icon choices; processStepConversation selects frame 0 or 1 by
		// conversation type.
		CDEAnimation ani = CDEAnimation.animationWithAnimationName("Icon", 1.0f, 
				"Enemy_04_s01",
				"Enemy_09_s01");
		
		imgConversationIcon_ = new CDESprite();
		imgConversationIcon_.addCDEAnimation(ani);
		imgConversationIcon_.setPosition(iconPosition);
		imgConversationBG_.addChild(imgConversationIcon_, 1);
		// Mirrors the icon horizontally.
		imgConversationIcon_.setScaleX(-1.0f);
		
		lblAside_ = CDELabel.makeLabel(" ", asideSize, 
				CDELabel.TextAlignment.LEFT, "Arial", asideFontsize);
		CommonFunc.SET_POSITION_BY_PARENT(lblAside_, imgAsideBG_, asidePosition.x, asidePosition.y);
		imgAsideBG_.addChild(lblAside_, 1);
		
		// The conversation label reuses the aside font size.
		lblConversation_ = CDELabel.makeLabel(" ", conversationSize, 
				CDELabel.TextAlignment.LEFT, "Arial", asideFontsize);
		CommonFunc.SET_POSITION_BY_PARENT(lblConversation_, imgConversationBG_, conversationPosition.x, conversationPosition.y);
		imgConversationBG_.addChild(lblConversation_, 1);
		
		imgSpotList_ = new ArrayList<CDESprite>();
		imgArrowList_ = new ArrayList<CDESprite>();		
		imgHandList_ = new ArrayList<CDESprite>();
	}
	
	@Override
	public void update(float dt) {
		
		// The period is added to the remaining time rather than reset, so leftover time carries
		// over, but at most one character appears per frame. Example: with 0.15 left and dt 0.2,
		// the time becomes -0.05, one character is shown, and the timer continues from 0.10.
		if (showingMessage_) {
			nextCharacterTime_ -= dt;
			if (nextCharacterTime_ <= 0.0f) {
				nextCharacterTime_ += characterPeriod_;
				nextMessageCharacter();
			}
		}
		
		super.update(dt);
	}
	
	//******************************
	// Touch Event
	//******************************	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		// While text is revealing, returning true claims the touch so the game underneath gets
		// nothing.
		if (!canClick_ || !visible_) return false;
		
		if (showingMessage_)
			return true;
		else
			return super.ccTouchesBegan(event);
	}	
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {

		if (!canClick_ || !visible_) return false;
		
		if (showingMessage_)
			return true;
		else
			return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {

		if (!canClick_ || !visible_) return false;
		
		// A tap during reveal completes the text, which also runs processStep. A tap on a waiting
		// step advances. Otherwise the game layer handles the tap.
		if (showingMessage_)
			skipMessageCharacter();
		else 
		if (clickForNextStep_) 
			nextStep();
		else 
			return super.ccTouchesEnded(event);
		
		return true;
	}
	
	public void clearTutorialIndicator() {
		
		for (CDESprite temp: imgSpotList_)
			temp.removeFromParentAndCleanup(true);
		
		for (CDESprite temp: imgArrowList_)
			temp.removeFromParentAndCleanup(true);
		
		for (CDESprite temp: imgHandList_)
			temp.removeFromParentAndCleanup(true);
		
		imgSpotList_.clear();
		imgArrowList_.clear();		
		imgHandList_.clear();
	}
	
	public void hideConversation() {
		
		imgAsideBG_.setVisible(false);
		imgConversationBG_.setVisible(false);
	}
	
	public void nextStepWithDelay(float DelayTime) {
		
		// The callback names nextStep as a string, so renaming that method breaks this delayed
		// advance.
		CCAction action = CDESequence.actions_2(
			CDEDelayTime.action_4(DelayTime),
			CDECallFunc.action_2(this, "nextStep")
		);
		
		runAction(action);
	}
	
	public void nextStep() {
		
		stepIndex_++;
		
		// The logic's tutorial indices are cleared while the new message types out; processStep
		// sets them again once the text is complete.
		MainGameLogic.sharedMainGameLogic().tutorialStepIndex_ = -1;
		MainGameLogic.sharedMainGameLogic().tutorialSubStepIndex_ = 0;
		
		TutorialStep step = stepList_.get(stepIndex_);
		// A missing key ends the tutorial, so a gap in the CSV indices stops it early.
		if (step != null)
			processStepConversation(step);
		else {
			setCanClick(false);
			MainGameLogic.sharedMainGameLogic().quitGame();
		}
	}
	
	public void nextMessageCharacter() {
		
		messageCharacterIndex_++;
		// Example "Hi!" with a total of 3: index 1 shows "H", index 2 shows "Hi", and index 3 goes
		// to skipMessageCharacter. The last character therefore appears through that method, which
		// also runs processStep. An empty string finishes on the first tick.
		if (messageCharacterIndex_ >= totalMessageCharacter_) {
			
			skipMessageCharacter();
		} else {
			
			String message = messageString_.substring(0, messageCharacterIndex_);
			// Any other conversation type updates no label.
			switch (conversationType_) {
			case -1:
				lblAside_.setString(message);
				break;
			case 0:
				lblConversation_.setString(message);
				break;
			case 1:
				lblConversation_.setString(message);
				break;
			}
		}
	}
	

	public void skipMessageCharacter() {
		
		// Clearing showingMessage_ stops update from revealing further characters.
		messageCharacterIndex_ = totalMessageCharacter_;
		showingMessage_ = false;
		
		switch (conversationType_) {
		case -1:
			lblAside_.setString(messageString_);
			break;
		case 0:
			lblConversation_.setString(messageString_);
			break;
		case 1:
			lblConversation_.setString(messageString_);
			break;
		}
		
		processStep();
	}
	
	protected void processStepConversation(TutorialStep Step) {
		
		step_ = Step;
		// The step's text is looked up by its string ID; the step is also kept in step_ for
		// processStep.
		String content = IngameStringMgr.sharedStringMgr().getString(step_.conversationID_);
		
		messageCharacterIndex_ = 0;
		totalMessageCharacter_ = content.length();
		showingMessage_ = true;
		messageString_ = content;
		conversationType_ = Step.conversationType_;
		// The first character appears one full period after the step starts.
		nextCharacterTime_ = characterPeriod_;
		
		switch (conversationType_) {
		case -1:
			imgAsideBG_.setVisible(true);
			imgConversationBG_.setVisible(false);
			lblAside_.setString(" ");
			break;
		case 0:
			imgAsideBG_.setVisible(false);
			imgConversationBG_.setVisible(true);
			lblConversation_.setString(" ");
			// Frame 0 of the icon animation is shown for type 0 conversations.
			imgConversationIcon_.setDisplayFrameStruct("Icon", 0);
			break;
		case 1:
			imgAsideBG_.setVisible(false);
			imgConversationBG_.setVisible(true);
			lblConversation_.setString(" ");
			imgConversationIcon_.setDisplayFrameStruct("Icon", 1);
			break;
		}
	}
	
	protected void processStep() {
	
		// Cleared first so that the default branch is the only path that enables tap-to-advance.
		clickForNextStep_ = false;
		
		MainGameLogic logic = MainGameLogic.sharedMainGameLogic();

		// The logic receives stepIndex_, while the switch below uses step_.stepIndex_. These match
		// when the step was fetched through nextStep.
		MainGameLogic.sharedMainGameLogic().tutorialStepIndex_ = stepIndex_;
		MainGameLogic.sharedMainGameLogic().tutorialSubStepIndex_ = 0;		
		
		// The listed steps hand control to MainGameLogic; every other step waits for a tap.
		switch (step_.stepIndex_) {
		case 8:		logic.tutorialStep8();		break;
		
		case 12:	logic.tutorialStep12();		break;
		case 13:	logic.tutorialStep13();		break;
		
		case 17:	logic.tutorialStep17();		break;
		case 18:	logic.tutorialStep18();		break;
		
		case 20:	logic.tutorialStep20();		break;
		
		case 23:	logic.tutorialStep23();		break;
		case 24:	logic.tutorialStep24();		break;
		case 25:	logic.tutorialStep25();		break;
		case 26:	logic.tutorialStep26();		break;
		
		case 31:	logic.tutorialStep31();		break;
		case 32:	logic.tutorialStep32();		break;
		case 33:	logic.tutorialStep33();		break;
		
		case 38:	logic.tutorialStep38();		break;
		case 39:	logic.tutorialStep39();		break;
		case 40:	logic.tutorialStep40();		break;
		case 41:	logic.tutorialStep41();		break;
		
		case 45:	logic.tutorialStep45();		break;
		
		default:	clickForNextStep_ = true;	break;
		}
	}
	
	
	//**********************
	// External Control
	//**********************
	public void changeBG(String BGImage) {
		
		// Reveals the background loaded in initBG and hides both message panels.
		imgBackground_.setVisible(true);
		hideConversation();
	}
	
	public void fadeoutBG() {
		
		// A one-action sequence that fades the background out over one second.
		CCAction action = CDESequence.actions_2( 
				CDEFadeOut.action_4(1.0f)
		);
		
		imgBackground_.runAction(action);
		
		hideConversation();
	}
	
	public void showSpot(CGPoint Position) {
		
		// Spots and arrows go under gameNode_; hands go under uiNode_ at z-order 10.
		CDESprite imgSpot = CDESprite.sprite_2("Maingame_02");
		imgSpot.setPosition(Position);
		gameNode_.addChild(imgSpot, 1);
		imgSpotList_.add(imgSpot);
	}	
	
	public void showArrow(CGPoint Position) {
		
		CDESprite imgArrow = CDESprite.sprite_2("Maingame_01");
		imgArrow.setPosition(Position);
		gameNode_.addChild(imgArrow, 1);		
		imgArrowList_.add(imgArrow);
	}
	
	public void showHand(CGPoint Position) {
		CDESprite imgHand = CDESprite.sprite_2("Maingame_03");
		imgHand.setPosition(Position);
		uiNode_.addChild(imgHand, 10);
		imgHandList_.add(imgHand);
	}
	
	public void loopMoveHand(CGPoint StartPosition, CGPoint EndPosition) {
		CDESprite imgHand = CDESprite.sprite_2("Maingame_03");
		imgHand.setPosition(StartPosition);
		uiNode_.addChild(imgHand, 10);
		imgHandList_.add(imgHand);
		
		// The hand moves to EndPosition over one second, jumps back to StartPosition, and repeats.
		CCAction action = CDERepeatForever.action(
			CDESequence.actions_2( 
				CDEMoveTo.action_3(1.0f, EndPosition)
				, CDEPlace.action_2(StartPosition)
			)
		);
		
		imgHand.runAction(action);		
	}

	public void loopHandClick(CGPoint Position) {
		CDESprite imgHand = CDESprite.sprite_2("Maingame_03");
		imgHand.setPosition(Position);
		uiNode_.addChild(imgHand, 10);
		imgHandList_.add(imgHand);
		
		// Blinks twice per second, repeating.
		CCAction action = CDERepeatForever.action(
			CDEBlink.action_3(1.0f, 2)
		);
		
		imgHand.runAction(action);
	}
	
	public void loopFlipHandClick(CGPoint Position) {
		CDESprite imgHand = CDESprite.sprite_2("Maingame_03");
		imgHand.setPosition(Position);
		// The hand image is flipped vertically.
		imgHand.setScaleY(-1.0f);
		uiNode_.addChild(imgHand, 10);
		imgHandList_.add(imgHand);
		
		CCAction action = CDERepeatForever.action(
			CDEBlink.action_3(1.0f, 2)
		);
		
		imgHand.runAction(action);
	}	
	
	/**
	 * Index is the position in creation order. Removing an entry shifts later indexes down by one,
	 * and an out-of-range index throws IndexOutOfBoundsException.
	 */
	public void removeSpotByIndex(int Index) {
		imgSpotList_.get(Index).removeFromParentAndCleanup(true);
		imgSpotList_.remove(Index);
	}

	public void removeArrowByIndex(int Index) {
		imgArrowList_.get(Index).removeFromParentAndCleanup(true);
		imgArrowList_.remove(Index);
	}
	
	public void removeHandByIndex(int Index) {
		imgHandList_.get(Index).removeFromParentAndCleanup(true);
		imgHandList_.remove(Index);
	}
	
	public CGPoint getSkillButtonPosition(int Index) {
		// btnSkill_ is inherited from the base layer.
		return btnSkill_[Index].getPosition();
	}
}
