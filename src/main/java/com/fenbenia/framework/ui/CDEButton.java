/*
 * Builds touchable buttons whose press, slide-out and click feedback are CCAction objects run on
 * child sprites or on a label. Each static factory creates the node and calls one init method,
 * which adds children, sets dimX_ and dimY_ from a content size, and fills three action maps keyed
 * like the child each action drives. The touch handlers move currentButtonState_ between idle,
 * pressing, move-out and release by calling pressButton, moveOutButton or releaseButton; each of
 * these stops the other two action sets and starts its own. update must be called every frame with
 * the elapsed time: it steps the actions of the current state and returns to idle once the
 * move-out or click actions have all finished, with the click reported to delegate_ at the end.
 * The public static opacity and shadow values are read only while a button is built, so changing
 * them affects only buttons created afterwards.
 */
package com.fenbenia.framework.ui;

import com.fenbenia.coregame.SoundMgr;
import com.fenbenia.framework.drawengine.action.instant.CDEColorAction;
import com.fenbenia.framework.drawengine.action.instant.CDEFrameAction;
import com.fenbenia.framework.drawengine.action.instant.CDEOpacityAction;
import com.fenbenia.framework.drawengine.action.instant.CDEPlace;
import com.fenbenia.framework.drawengine.action.instant.CDERotationAction;
import com.fenbenia.framework.drawengine.action.instant.CDEScaleAction;
import com.fenbenia.framework.drawengine.action.instant.CDEShow;
import com.fenbenia.framework.drawengine.action.instant.CDEToggleVisibility;
import com.fenbenia.framework.drawengine.action.interval.CDEAnimate;
import com.fenbenia.framework.drawengine.action.interval.CDEDelayTime;
import com.fenbenia.framework.drawengine.action.interval.CDEMovementVibrate;
import com.fenbenia.framework.drawengine.action.interval.CDERepeat;
import com.fenbenia.framework.drawengine.action.interval.CDERotateVibrate;
import com.fenbenia.framework.drawengine.action.interval.CDEScaleVibrate;
import com.fenbenia.framework.drawengine.action.interval.CDESequence;
import com.fenbenia.framework.drawengine.action.interval.CDESpawn;
import com.fenbenia.framework.drawengine.baseobject.CDEAnimation;
import com.fenbenia.framework.drawengine.nodeelement.CDELabel;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;

import java.util.HashMap;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class CDEButton extends CDEUIBase
{
	
	///////////////////////////////////////////
	// Public
	///////////////////////////////////////////
	
	// Twinkle button opacity
	public static int OPACITY_TWINKLE_BUTTON_VALUE = 200;
	
	// Label button text shadow
	public static int LABEL_BUTTON_SHADOW_TYPE = 2;
	/**
	 * Offset passed to setShadow together with LABEL_BUTTON_SHADOW_TYPE for label types 1 and 3;
	 * it is read only inside initWithLabel.
	 */
	private static float LABEL_BUTTON_SHADOW_OFFSET = 1.0f;
	
	///////////////////////////////////////////
	// Protected
	///////////////////////////////////////////
	
	// Elements
	HashMap<String, CDESprite> buttonElement_;
	
	// Animations
	HashMap<String, CCAction> touchBeganAction_;
	/**
	 * The three action maps share keys with buttonElement_: each action is stored under the key of
	 * the sprite it was assigned to. Label buttons are the exception, since their actions use the
	 * key Label and the label is not put in buttonElement_. Any map may hold fewer entries than
	 * the others, or none at all.
	 */
	HashMap<String, CCAction> touchMoveOutAction_;
	/**
	 * Click actions run after a release inside the button; update ends the click only once every
	 * entry here reports done, so the longest one sets how long the click takes.
	 */
	HashMap<String, CCAction> touchClickAction_;
	
	
	
	///////////////////////////////////////////
	// Init
	///////////////////////////////////////////
	
	protected CDEButton()
	{
		// The maps start empty and are filled by exactly one init method, which every factory
		// calls right after construction.
		buttonElement_		= new HashMap<String, CDESprite>();	
		touchBeganAction_	= new HashMap<String, CCAction>();
		touchMoveOutAction_	= new HashMap<String, CCAction>();
		touchClickAction_	= new HashMap<String, CCAction>();
		
		// New buttons accept touches straight away, because isTouchBegan presses only from the
		// idle state.
		currentButtonState_ = CDEButtonState.kButtonIdle;
	}
	
	/**
	 * Runs when the garbage collector reclaims the button; it stops every action in all three maps
	 * before passing on to the superclass finalizer.
	 */
	protected void finalize() throws Throwable
	{
		// Stop actions of nodes
		for (CCAction curAction : touchBeganAction_.values())
		{
			curAction.stop();
		}
		for (CCAction curAction : touchMoveOutAction_.values())
		{
			curAction.stop();
		}
		for (CCAction curAction : touchClickAction_.values())
		{
			curAction.stop();
		}
		
		super.finalize();
	}
	
	// Button without texture
	public static CDEButton buttonWithoutTexture(float Width, float Height)
	{
		// A button with no child and no actions: its size comes only from the given width and
		// height, and with empty action maps a release calls releaseEffectEnd at once.
		CDEButton button = new CDEButton();
		if (button != null)
		{
			button.initWithoutTexture(Width, Height);
		}
		return button;
	}
		
	// Button withouttex
	protected void initWithoutTexture(float Width, float Height)
	{
		dimX_ = Width;
		dimY_ = Height;
	}
	
	// Twinkle button
	public static CDEButton buttonWithTextureTwinkle(String frameStruct1, String frameStruct2)
	{
		CDEButton button = new CDEButton();
		if (button != null)
		{
			button.initWithTextureTwinkle(frameStruct1, frameStruct2);
		}
		return button;
	}
	
	// Twinkle Button Tex
	protected void initWithTextureTwinkle(String frameStruct1, String frameStruct2)
	{
		// Create animation
		CDEAnimation newAnim = CDEAnimation.animationWithAnimationName("Frame", 0.1f, frameStruct1, frameStruct2);
		
		// Create image node
		CDESprite imgImage = new CDESprite();
		// The sprite holds one animation named Frame, built from the two frame structs with 0.1
		// passed as the frame delay; it rests on index 0 and the press action shows index 1.
		imgImage.addCDEAnimation(newAnim);
		imgImage.setDisplayFrameStruct("Frame", 0);
		
		// Save it
		buttonElement_.put("Image", imgImage);
		addChild(imgImage, 1);
		
		// New size
		dimX_ = imgImage.getContentSize().width;
		// The size is read after the resting frame is set, so it matches what is shown at rest.
		dimY_ = imgImage.getContentSize().height;
		
		// Create actions
		CCAction touchBeganAction = CDESequence.actions_2(CDEFrameAction.action("Frame", 1));
		// assignTarget binds each action to the sprite once here; the transition methods later
		// start it on that stored target.
		touchBeganAction.assignTarget(imgImage);
		
		CCAction touchMoveoutAction = CDESequence.actions_2(CDEFrameAction.action("Frame", 0));
		touchMoveoutAction.assignTarget(imgImage);
		
		// The click passes the whole Frame animation to CDERepeat with a count argument of 2, then
		// sets index 0 again, so the button ends on its resting frame whichever frame the
		// animation stopped on.
		CCAction touchClickAction = CDESequence.actions_2(CDERepeat.action_3(CDEAnimate.action(newAnim, false), 2), CDEFrameAction.action("Frame", 0));
		touchClickAction.assignTarget(imgImage);
		
		// Save actions
		touchBeganAction_.put("Image", touchBeganAction);
		touchMoveOutAction_.put("Image", touchMoveoutAction);
		touchClickAction_.put("Image", touchClickAction);
	}
	
	// Fadeout twinkle button
	public static CDEButton buttonWithFadeoutTwinkle(String frameStruct1, float Opacity)
	{
		CDEButton button = new CDEButton();
		if (button != null)
		{
			button.initWithFadeoutTwinkle(frameStruct1, Opacity);
		}
		return button;
	}
	
	// Fadeout Twinkle Button Tex
	protected void initWithFadeoutTwinkle(String frameStruct1, float Opacity)
	{		
		// Create image node
		CDESprite imgImage = CDESprite.sprite_2(frameStruct1);		
		// Save it;
		buttonElement_.put("Image", imgImage);
		addChild(imgImage, 1);
		
		// Size
		dimX_ = imgImage.getContentSize().width;
		dimY_ = imgImage.getContentSize().height;
		
		// Actions
		CCAction touchBeganAction = CDESequence.actions_2(CDEOpacityAction.action(OPACITY_TWINKLE_BUTTON_VALUE));
		// A press dims the sprite to OPACITY_TWINKLE_BUTTON_VALUE, 200 by default, against the
		// full value of 255 that move-out restores.
		touchBeganAction.assignTarget(imgImage);
		
		CCAction touchMoveoutAction = CDESequence.actions_2(CDEOpacityAction.action(255));
		touchMoveoutAction.assignTarget(imgImage);
		
		// One twinkle pass is full opacity, 0.1 delay, dimmed, 0.1 delay; repeated with the count
		// argument 2 that gives 0.4 of delay before the final step sets opacity back to 255.
		CDESequence twinkleEffect = CDESequence.actions_2(CDEOpacityAction.action(255), CDEDelayTime.action_4(0.1f), CDEOpacityAction.action(OPACITY_TWINKLE_BUTTON_VALUE), CDEDelayTime.action_4(0.1f));
		CCAction touchClickAction = CDESequence.actions_2(CDERepeat.action_3(twinkleEffect, 2), CDEOpacityAction.action(255));
		touchClickAction.assignTarget(imgImage);
		
		// Save actions
		touchBeganAction_.put("Image",touchBeganAction);
		touchMoveOutAction_.put("Image", touchMoveoutAction);
		touchClickAction_.put("Image", touchClickAction);
	}
	
	// Toggle twinkle button
	public static CDEButton buttonWithToggleTwinkle(String frameStruct1)
	{
		CDEButton button = new CDEButton();
		if (button != null)
		{
			button.initWithToggleTwinkle(frameStruct1);
		}
		
		return button;
	}
	
	// Toggle twinkle Tex
	protected void initWithToggleTwinkle(String frameStruct1)
	{
		// Create image node
		CDESprite imgImage = CDESprite.sprite_2(frameStruct1);
		// Save it
		buttonElement_.put("Image",imgImage);
		addChild(imgImage, 1);
		
		// Size
		dimX_ = imgImage.getContentSize().width;
		dimY_ = imgImage.getContentSize().height;
		
		// Actions
		CCAction touchBeganAction = CDESequence.actions_2(CDEOpacityAction.action(OPACITY_TWINKLE_BUTTON_VALUE));
		// Move-out shows the sprite as well as restoring opacity, because pressButton can stop the
		// click effect between its two visibility toggles and leave the sprite hidden.
		CCAction touchMoveoutAction = CDESequence.actions_2(CDEShow.action_3(), CDEOpacityAction.action(255));
		// Each pass first forces the sprite visible and then hides and shows it with 0.1 delays,
		// so every blink starts from a visible sprite even if an earlier run was cut short.
		CDESequence twinkleEffect = CDESequence.actions_2(CDEShow.action_3(), CDEToggleVisibility.action_3(), CDEDelayTime.action_4(0.1f), CDEToggleVisibility.action_3(), CDEDelayTime.action_4(0.1f));
		CCAction touchClickAction = CDESequence.actions_2(CDEOpacityAction.action(255), CDERepeat.action_3(twinkleEffect, 2), CDEOpacityAction.action(255));
		// Targets are assigned after all three actions are built; the order does not matter, as
		// nothing runs until a transition method starts them.
		touchBeganAction.assignTarget(imgImage);
		touchMoveoutAction.assignTarget(imgImage);
		touchClickAction.assignTarget(imgImage);
		
		// Save them
		touchBeganAction_.put("Image", touchBeganAction);
		touchMoveOutAction_.put("Image", touchMoveoutAction);
		touchClickAction_.put("Image", touchClickAction);
	}
	
	// Label button 
	public static CDEButton buttonWithLabel(String TextContent, String FontName, int FontSize, ccColor4B OriTColor, ccColor4B TouchTColor)
	{
		CDEButton button = new CDEButton();
		if (button != null)
		{
			// Passes Type 1 with an empty background name, so the label is sized to its text and
			// setShadow is called with the zero shadow colour given here.
			button.initWithLabel(TextContent, FontName, FontSize, OriTColor, TouchTColor, ccColor4B.ccc4(0, 0, 0, 0), ccColor4B.ccc4(0, 0, 0, 0), "", 1);
		}
		
		return button;
	}
	
	// Shadow button
	public static CDEButton buttonWithShadowLabel(String TextContent, String FontName, int FontSize, ccColor4B OriTColor, ccColor4B TouchTColor, ccColor4B OriSColor, ccColor4B TouchSColor)
	{
		CDEButton button = new CDEButton();
		if (button != null)
		{
			// Same path as buttonWithLabel, but the caller's OriSColor becomes the shadow colour
			// set on the label.
			button.initWithLabel(TextContent, FontName, FontSize, OriTColor, TouchTColor, OriSColor, TouchSColor, "", 1);
		}
		
		return button;
	}
	
	// BG Label button
	public static CDEButton buttonWithLabelBG(String TextContent, String FontName, int FontSize,
			ccColor4B OriTColor, ccColor4B TouchTColor, String BGName)
	{
		CDEButton button = new CDEButton();
		if (button != null)
		{
			// Type 2 with a background name: the background sprite sets the size and no shadow is
			// applied, so the zero shadow colours are never read.
			button.initWithLabel(TextContent, FontName, FontSize, OriTColor, TouchTColor, ccColor4B.ccc4(0,0,0,0), ccColor4B.ccc4(0,0,0,0), BGName, 2);
		}
		
		return button;
	}
	
	// BG Shadow Button
	public static CDEButton buttonWithShadowLabelBG(String TextContent, String FontName, int FontSize, 
			ccColor4B OriTColor, ccColor4B TouchTColor, ccColor4B OriSColor, ccColor4B TouchSColor, String BGName)
	{
		CDEButton button = new CDEButton();
		if (button != null)
		{
			// Type 3 combines the background sizing of Type 2 with the shadow from OriSColor.
			button.initWithLabel(TextContent, FontName, FontSize, OriTColor, TouchTColor, OriSColor, TouchSColor, BGName, 3);
		}
		
		return button;
	}
	
	// Label button Tex
	protected void initWithLabel(String TextContent, String FontName, int FontSize,
			ccColor4B OriTColor, ccColor4B TouchTColor, ccColor4B OriSColor, ccColor4B TouchSColor, String BGName, int Type)
	{
		CDELabel lblContent;
		// An empty BGName selects the text-only path; any other name is loaded as a sprite. For
		// example buttonWithLabel passes an empty name and buttonWithLabelBG passes its BGName.
		if (!BGName.contentEquals("")) // Create image node
		{
			CDESprite imgBG = CDESprite.sprite_2(BGName);
			//New Size
			dimX_ = imgBG.getContentSize().width;
			// The label created next uses this background size as its box with centred alignment,
			// so the text sits over the middle of the image.
			dimY_ = imgBG.getContentSize().height;
			//New lblContent
			lblContent = CDELabel.makeLabel(TextContent, CGSize.make(dimX_, dimY_), CDELabel.TextAlignment.CENTER, FontName, FontSize);
			// The colour takes only r, g and b; the alpha of OriTColor goes to setOpacity on the
			// next line, because the label colour is a three-component value.
			lblContent.setColor(ccColor3B.ccc3(OriTColor.r, OriTColor.g, OriTColor.b));
			lblContent.setOpacity(OriTColor.a);
			
			//Save image BG
			buttonElement_.put("ImageBG", imgBG);
			// The background at z order -1 and the label at 1 make the text draw over the image.
			addChild(imgBG, -1);	
			addChild(lblContent, 1);
			
			//Shadow effect
			if (Type == 1 || Type == 3)
			{
				// A shadow is applied only for Types 1 and 3; Type 2 leaves the label plain.
				lblContent.setShadow(LABEL_BUTTON_SHADOW_TYPE, OriSColor,LABEL_BUTTON_SHADOW_OFFSET);
			}
		}
		else
		{
			// Without a background the label is made at its natural size, and the button takes its
			// size from the text.
			lblContent = CDELabel.makeLabel(TextContent, FontName, FontSize);
			lblContent.setColor(ccColor3B.ccc3(OriTColor.r, OriTColor.g, OriTColor.b));
			lblContent.setOpacity(OriTColor.a);
			//New Size
			dimX_ = lblContent.getContentSize().width;
			dimY_ = lblContent.getContentSize().height;	
			
			addChild(lblContent, 1);
			
			if (Type == 1 || Type == 3)
			{
				lblContent.setShadow(LABEL_BUTTON_SHADOW_TYPE, OriSColor, LABEL_BUTTON_SHADOW_OFFSET);
			}
		}	
			
		// Button actions
		if (Type == 0)
		{
			// A press sets the r, g and b of the touch colour; its alpha is not applied, so the
			// label keeps the opacity of OriTColor throughout.
			CCAction touchBeganAction = CDESequence.actions_2(CDEColorAction.action(TouchTColor.r, TouchTColor.g, TouchTColor.b));
			touchBeganAction.assignTarget(lblContent);
			
			CCAction touchMoveoutAction = CDESequence.actions_2(CDEColorAction.action(OriTColor.r, OriTColor.g, OriTColor.b));
			touchMoveoutAction.assignTarget(lblContent);
			
			// The click blinks the colour as original, 0.1 delay, touch colour, 0.1 delay, passed
			// to CDERepeat with 2, then original again, so the text always ends in its resting
			// colour. Types 0 to 3 build the same three actions under the key Label; a Type
			// outside that range registers none.
			CCAction touchClickAction = CDESequence.actions_2(CDERepeat.action_3(CDESequence.actions_2(CDEColorAction.action(OriTColor.r, OriTColor.g, OriTColor.b), CDEDelayTime.action_4(0.1f), CDEColorAction.action(TouchTColor.r, TouchTColor.g, TouchTColor.b),CDEDelayTime.action_4(0.1f)), 2),CDEColorAction.action(OriTColor.r, OriTColor.g, OriTColor.b));
			touchClickAction.assignTarget(lblContent);
			
			touchBeganAction_.put("Label", touchBeganAction);
			touchMoveOutAction_.put("Label", touchMoveoutAction);
			touchClickAction_.put("Label", touchClickAction);
		}
		else
			if (Type == 1)
		{
			CCAction touchBeganAction = CDESequence.actions_2(CDEColorAction.action(TouchTColor.r, TouchTColor.g, TouchTColor.b));
			touchBeganAction.assignTarget(lblContent);
			
			CCAction touchMoveoutAction = CDESequence.actions_2(CDEColorAction.action(OriTColor.r, OriTColor.g, OriTColor.b));
			touchMoveoutAction.assignTarget(lblContent);
			
			CCAction touchClickAction = CDESequence.actions_2(CDERepeat.action_3(CDESequence.actions_2(CDEColorAction.action(OriTColor.r, OriTColor.g, OriTColor.b), CDEDelayTime.action_4(0.1f), CDEColorAction.action(TouchTColor.r, TouchTColor.g, TouchTColor.b),CDEDelayTime.action_4(0.1f)), 2),CDEColorAction.action(OriTColor.r, OriTColor.g, OriTColor.b));
			touchClickAction.assignTarget(lblContent);
			
			touchBeganAction_.put("Label", touchBeganAction);
			touchMoveOutAction_.put("Label", touchMoveoutAction);
			touchClickAction_.put("Label", touchClickAction);
		}
		else if (Type == 2)
		{
			CCAction touchBeganAction = CDESequence.actions_2(CDEColorAction.action(TouchTColor.r, TouchTColor.g, TouchTColor.b));
			touchBeganAction.assignTarget(lblContent);

			CCAction touchMoveoutAction = CDESequence.actions_2(CDEColorAction.action(OriTColor.r, OriTColor.g, OriTColor.b));
			touchMoveoutAction.assignTarget(lblContent);

			CCAction touchClickAction = CDESequence.actions_2(CDERepeat.action_3(CDESequence.actions_2(CDEColorAction.action(OriTColor.r, OriTColor.g, OriTColor.b),CDEDelayTime.action_4(0.1f),CDEColorAction.action(TouchTColor.r, TouchTColor.g, TouchTColor.b), CDEDelayTime.action_4(0.1f)),2), CDEColorAction.action(OriTColor.r, OriTColor.g, OriTColor.b));
			touchClickAction.assignTarget(lblContent);

			touchBeganAction_.put("Label", touchBeganAction);
			touchMoveOutAction_.put("Label", touchMoveoutAction);
			touchClickAction_.put("Label", touchClickAction);
		}
		else if (Type == 3)
		{
			CCAction touchBeganAction = CDESequence.actions_2(CDEColorAction.action(TouchTColor.r, TouchTColor.g, TouchTColor.b));
			touchBeganAction.assignTarget(lblContent);

			CCAction touchMoveoutAction = CDESequence.actions_2(CDEColorAction.action(OriTColor.r, OriTColor.g, OriTColor.b));
			touchMoveoutAction.assignTarget(lblContent);

			CCAction touchClickAction = CDESequence.actions_2(CDERepeat.action_3(CDESequence.actions_2(CDEColorAction.action(OriTColor.r, OriTColor.g, OriTColor.b), CDEDelayTime.action_4(0.1f), CDEColorAction.action(TouchTColor.r, TouchTColor.g, TouchTColor.b), CDEDelayTime.action_4(0.1f)), 2), CDEColorAction.action(OriTColor.r, OriTColor.g, OriTColor.b));
			touchClickAction.assignTarget(lblContent);

			touchBeganAction_.put("Label", touchBeganAction);
			touchMoveOutAction_.put("Label", touchMoveoutAction);
			touchClickAction_.put("Label", touchClickAction);
		}
	}
	
	// Checkbox button (Image)
	public static CDEButton checkboxWithTexture(String OnTexture, String OffTexture)
	{
		CDEButton button = new CDEButton();
		if (button != null)
		{
			// Type 0 uses two still textures: the On image starts visible, the Off image hidden,
			// and each click toggles both.
			button.initWithTexture(OnTexture, OffTexture, "", "", 0);
		}
		
		return button;
	}
	
	// Pressing checkbox
	public static CDEButton checkboxWithTexture(String OnTexture, String OffTexture, String OnPressingTexture, String OffPressingTexture)
	{
		CDEButton button = new CDEButton();
		if (button != null)
		{
			// Type 1 adds a pressing texture for each state, shown while a touch holds the button.
			button.initWithTexture(OnTexture, OffTexture, OnPressingTexture, OffPressingTexture, 1);
		}
		
		return button;
	}
	
	// CheckBox Tex
	protected void initWithTexture(String OnTexture, String OffTexture, String OnPressingTexture, String OffPressingTexture, int Type)
	{
		// Both branches put ImageOn and ImageOff in buttonElement_, which setCheckedState and
		// getCheckedState rely on; a Type other than 0 or 1 adds nothing.
		if (Type == 0)
		{
			//Create image Node
			CDESprite imgOn = CDESprite.sprite_2(OnTexture);
			//Save it
			addChild(imgOn, 1);
			
			CDESprite imgOff = CDESprite.sprite_2(OffTexture);
			//Save it
			addChild(imgOff, 1);
			// Off starts hidden, so a new checkbox reads as checked through getCheckedState.
			imgOff.setVisible(false);
			
			//Save it
			buttonElement_.put("ImageOn", imgOn);
			buttonElement_.put("ImageOff", imgOff);
			
			// Size
			dimX_ = imgOn.getContentSize().width;
			dimY_ = imgOn.getContentSize().height;
			
			//Create Actions
			CCAction touchClickAction = CDEToggleVisibility.action_3();
			// Each sprite gets its own toggle action; because one starts visible and the other
			// hidden, toggling both swaps which one shows. Example: On visible and Off hidden
			// becomes On hidden and Off visible after one click.
			touchClickAction.assignTarget(imgOn);
			touchClickAction_.put("ImageOn", touchClickAction);
			
			// A new action object is made for the Off sprite, since each action is assigned to a
			// single target.
			touchClickAction = CDEToggleVisibility.action_3();
			touchClickAction.assignTarget(imgOff);
			touchClickAction_.put("ImageOff", touchClickAction);
		}
		// With pressing textures
		else if (Type ==1)
		{
			// Create animation
			CDEAnimation AniOn = CDEAnimation.animationWithAnimationName("Frame", 0.1f, OnTexture, OnPressingTexture);
			// In each animation index 0 is the resting texture and index 1 the pressing one, both
			// under the name Frame but on separate sprites.
			CDEAnimation AniOff = CDEAnimation.animationWithAnimationName("Frame", 0.1f, OffTexture, OffPressingTexture);
			
			// Create image Node
			CDESprite imgOn = new CDESprite();
			imgOn.addCDEAnimation(AniOn);
			imgOn.setDisplayFrameStruct("Frame", 0);
			addChild(imgOn, 1);
			
			CDESprite imgOff = new CDESprite();
			imgOff.addCDEAnimation(AniOff);
			imgOff.setDisplayFrameStruct("Frame", 0);
			addChild(imgOff, 1);
			imgOff.setVisible(false);
			
			// Save it
			buttonElement_.put("ImageOn", imgOn);
			buttonElement_.put("ImageOff", imgOff);
			dimX_ = imgOn.getContentSize().width;
			dimY_ = imgOn.getContentSize().height;
		
			// Both sprites get the same press and move-out frame actions, so the hidden sprite's
			// frame stays in step with the visible one.
			CCAction touchBeganAction = CDEFrameAction.action("Frame", 1);
			CCAction touchMoveoutAction = CDEFrameAction.action("Frame", 0);
			// CDESpawn combines the visibility toggle with the reset to frame 0, so a click swaps
			// the shown sprite and drops the pressing texture in one step.
			CCAction touchClickAction = CDESpawn.actions_2(CDEToggleVisibility.action_3(), CDEFrameAction.action("Frame", 0));
			touchBeganAction.assignTarget(imgOn);
			touchMoveoutAction.assignTarget(imgOn);
			touchClickAction.assignTarget(imgOn);
			
			touchBeganAction_.put("ImageOn", touchBeganAction);
			touchMoveOutAction_.put("ImageOn", touchMoveoutAction);
			touchClickAction_.put("ImageOn", touchClickAction);
		
			// Fresh action objects are needed for the Off sprite, because the ones above are
			// already assigned to imgOn.
			touchBeganAction = CDEFrameAction.action("Frame", 1);
			touchMoveoutAction = CDEFrameAction.action("Frame", 0);
			touchClickAction = CDESpawn.actions_2(CDEToggleVisibility.action_3(), CDEFrameAction.action("Frame", 0));
			touchBeganAction.assignTarget(imgOff);
			touchMoveoutAction.assignTarget(imgOff);
			touchClickAction.assignTarget(imgOff);
		
			touchBeganAction_.put("ImageOff", touchBeganAction);
			touchMoveOutAction_.put("ImageOff", touchMoveoutAction);
			touchClickAction_.put("ImageOff", touchClickAction);
		}
	}
	
	// Set Check
	public void setCheckedState(boolean IsOn)
	{
		//OnImage
		if (buttonElement_.containsKey("ImageOn"))
		{
			// An absent key, as on a button that is not a checkbox, is skipped, so the call then
			// changes nothing.
			CDESprite imgOn = buttonElement_.get("ImageOn");
			if (imgOn != null)
			{
				// On shows when IsOn is true and Off shows otherwise, so exactly one of the two is
				// visible afterwards.
				imgOn.setVisible(IsOn);
			}
		}
		
		if (buttonElement_.containsKey("ImageOff"))
		{
			CDESprite imgOff = buttonElement_.get("ImageOff");
			if (imgOff != null)
			{
				imgOff.setVisible(!IsOn);
			}
		}
	}
	
	// Get Check
	public boolean getCheckedState()
	{
		// The result is the On sprite's visibility when that sprite exists; otherwise it is true
		// only if an Off sprite exists and is hidden, and false when neither is present.
		boolean z = false;
		if (buttonElement_.containsKey("ImageOn"))
		{
			CDESprite imgOn = buttonElement_.get("ImageOn");
			if (imgOn != null)
			{
				return imgOn.getVisible();
			}
		}
		
		if (buttonElement_.containsKey("ImageOff"))
		{
			CDESprite imgOff = buttonElement_.get("ImageOff");
			{
				if (imgOff != null)
					if (!imgOff.getVisible())
				
					{
						z = true;
					}
			}
		}
		
		return z;
	}
	
	// Animation button scale
	public static CDEButton animButtonWithScale(String Texture, float Scale)
	{
		// A press scales to Scale; move-out and click both return the sprite to scale 1.
		CCAction touchBeganAction = CDEScaleAction.action_2(Scale);
		CCAction touchMoveoutAction = CDEScaleAction.action_2(1.f);
		CCAction touchClickAction = CDEScaleAction.action_2(1.f);
		
		CDEButton button = new CDEButton();
		
		if (button != null)
		{
			button.initWithAnimation(Texture, touchBeganAction, touchMoveoutAction, touchClickAction);
		}
		
		return button;
	}
	
	// Vibration animation button scale
	public static CDEButton animButtonWithScaleVibrate(String Texture, float MaxScale, float MinScale, int Wave)
	{
		// Press and click each run a vibration with 0.4 passed as duration and MinScale, MaxScale
		// and Wave as given; they are separate action objects, so they do not share progress.
		// Move-out sets scale 1 again.
		CCAction touchBeganAction = CDEScaleVibrate.action(0.4f, MinScale, MaxScale, Wave);
		CCAction touchMoveoutAction = CDEScaleAction.action_2(1.f);
		CCAction touchClickAction = CDEScaleVibrate.action(0.4f, MinScale, MaxScale, Wave);
		
		CDEButton button = new CDEButton();
		if (button != null)
		{
			button.initWithAnimation(Texture, touchBeganAction, touchMoveoutAction, touchClickAction);
		}
		
		return button;
	}
	
	// Movement animation vibrate button
	public static CDEButton animButtonWithMovementVibrate(String Texture, int Distance, int Wave)
	{
		// The vibration is built around point (0,0), and move-out places the sprite at that same
		// point, so an interrupted shake ends where it started.
		CCAction touchBeganAction = CDERepeat.action_3(CDEMovementVibrate.action(0.3f, CGPoint.ccp(0,0), Distance),Wave);
		CCAction touchMoveoutAction = CDEPlace.action_2(CGPoint.ccp(0,0));
		CCAction touchClickAction = CDERepeat.action_3(CDEMovementVibrate.action(0.3f, CGPoint.ccp(0,0), Distance),Wave);

		CDEButton button = new CDEButton();
		if (button != null)
		{
			button.initWithAnimation(Texture, touchBeganAction, touchMoveoutAction, touchClickAction);
		}
		return button;
	}
	
	// Rotation animation vibrate button
	public static CDEButton animButtonWithRotateVibrate(String Texture, float Angle, int Wave)
	{
		// The rotation vibration gets 1 as its duration; move-out sets the rotation back to 0.
		CCAction touchBeganAction = CDERotateVibrate.action(1.f, Angle, Wave);
		CCAction touchMoveoutAction = CDERotationAction.action_2(0);
		CCAction touchClickAction = CDERotateVibrate.action(1.f, Angle, Wave);

		CDEButton button = new CDEButton();
		if (button != null)
		{
			button.initWithAnimation(Texture, touchBeganAction, touchMoveoutAction, touchClickAction);
		}
		return button;
	}
	
	// Animation button
	public static CDEButton animButtonWithAnimation(String Texture, CCAction TouchAction, CCAction MoveoutAction, CCAction ClickAction)
	{
		// The caller's actions are used as given; any of them may be null, and that phase then has
		// no action, so a null click action lets the click complete on release.
		CDEButton button = new CDEButton();
		if (button != null)
		{
			button.initWithAnimation(Texture, TouchAction, MoveoutAction, ClickAction);
		}
		
		return button;
	}
	
	// Advance animation button
	public static CDEButton animButtonWithAnimationList(HashMap<Integer, CDESprite> NodeList,
			HashMap<Integer, CCAction> TouchActionList,
			HashMap<Integer, CCAction> MoveoutActionList,
			HashMap<Integer, CCAction> ClickActionList)
	{
		// NodeList keys serve both as z orders and, as strings, as element keys; an action whose
		// key has no node is dropped.
		CDEButton button = new CDEButton();
		if (button != null)
		{
			button.initWithAnimationList(NodeList, TouchActionList, MoveoutActionList, ClickActionList);
		}
		
		return button;
	}
	
	// Animation button tex
	protected void initWithAnimation(String Texture, CCAction TouchAction, CCAction MoveoutAction, CCAction ClickAction)
	{
		// Create image node
		CDESprite imgButton = CDESprite.sprite_2(Texture);
		// The texture sprite sits at z order 1 under the key Image, the key every action below is
		// stored with.
		addChild(imgButton, 1);
		
		buttonElement_.put("Image", imgButton);
		
		//New size
		dimX_ = imgButton.getContentSize().width;
		dimY_ = imgButton.getContentSize().height;
		
		// Save actions
		CCAction touchBeganAction = TouchAction;
		CCAction touchMoveoutAction = MoveoutAction;
		CCAction touchClickAction = ClickAction;
		
		// Null actions are not stored, so the matching phase only changes state; update then finds
		// nothing to step and, for move-out, returns to idle on the next frame.
		if (touchBeganAction != null)
		{
			touchBeganAction.assignTarget(imgButton);
			touchBeganAction_.put("Image", touchBeganAction);
		}
		if (touchMoveoutAction != null)
		{
			touchMoveoutAction.assignTarget(imgButton);
			touchMoveOutAction_.put("Image", touchMoveoutAction);
		}
		if (touchClickAction!=null)
		{
			touchClickAction.assignTarget(imgButton);
			touchClickAction_.put("Image", touchClickAction);
		}
	}
	
	// Animation button advance Tex
	protected void initWithAnimationList(HashMap<Integer, CDESprite> NodeList,
			HashMap<Integer, CCAction> TouchActionList,
			HashMap<Integer, CCAction> MoveoutActionList,
			HashMap<Integer, CCAction> ClickActionList)
	{
		// The size starts at zero and grows to the widest and the tallest node, taken
		// independently: nodes of 40x10 and 20x30 give 40x30.
		dimX_ = 0;
		dimY_ = 0;
		for (Integer  Key : NodeList.keySet())
		{
			CDESprite CurNode = NodeList.get(Key);
			// The Integer key becomes the child's z order, so a node with a higher key draws above
			// one with a lower key.
			addChild(CurNode, (int)Key);
			buttonElement_.put(Key.toString(), CurNode);
			
			if (dimX_ < CurNode.getContentSize().width)
			{
				dimX_ = CurNode.getContentSize().width;
			}
			
			if (dimY_ < CurNode.getContentSize().height)
			{
				dimY_ = CurNode.getContentSize().height;
			}
		}
		
		// Actions are kept only for keys that also have a node; the node is found by the key's
		// string form because buttonElement_ is keyed by String.
		for(Integer Key : TouchActionList.keySet())
		{
			if (buttonElement_.containsKey(Key.toString()))
			{
				CDESprite CurNode = buttonElement_.get(Key.toString());
				if (CurNode != null)
				{
					// The action maps are keyed by Integer, so they are looked up with the same
					// Integer key.
					if (TouchActionList.containsKey(Key))
					{
						CCAction touchBeganAction = TouchActionList.get(Key);
						if (touchBeganAction !=null)
						{
							touchBeganAction.assignTarget(CurNode);
							touchBeganAction_.put(Key.toString(), touchBeganAction);
						}
					}
				}
			}
		}
		
		for(Integer Key : MoveoutActionList.keySet())
		{
			if (buttonElement_.containsKey(Key.toString()))
			{
				CDESprite CurNode = buttonElement_.get(Key.toString());
				if (CurNode != null)
				{
					if (MoveoutActionList.containsKey(Key))
					{
						CCAction touchMoveOutAction = MoveoutActionList.get(Key);
						if (touchMoveOutAction !=null)
						{
							touchMoveOutAction.assignTarget(CurNode);
							touchMoveOutAction_.put(Key.toString(), touchMoveOutAction);
						}
					}
				}
			}
		}
		
		for(Integer Key : ClickActionList.keySet())
		{
			if (buttonElement_.containsKey(Key.toString()))
			{
				CDESprite CurNode = buttonElement_.get(Key.toString());
				if (CurNode != null)
				{
					if (ClickActionList.containsKey(Key))
					{
						CCAction touchClickAction = ClickActionList.get(Key);
						if (touchClickAction != null)
						{
							touchClickAction.assignTarget(CurNode);
							touchClickAction_.put(Key.toString(), touchClickAction);
						}
					}
				}
			}
		}
	}
	
	// Get
	public CDESprite getButtonImage(String ImageName)
	{
		// Keys are Image, ImageBG, ImageOn, ImageOff or integer keys as strings, depending on the
		// factory; an unknown name, or Label, gives null.
		return (buttonElement_.containsKey(ImageName) ? buttonElement_.get(ImageName) : null);
	}
	
	// Touch event
	public boolean isTouchBegan(CGPoint point, int touch)
	{
		// Only one touch is tracked at a time; while touch_ holds an id, every other new touch is
		// rejected.
		if (touch_ != CDETouch_Empty)
		{
			return false;
		}
		
		// A new touch ends a running click effect at once
		if (currentButtonState_ == CDEButtonState.kButtonRelease)
		{
			// If a click effect is still running when this point is reached, it is cut short: its
			// actions stop and the click is reported to the delegate now rather than from update.
			for (CCAction curAction : touchClickAction_.values())
			{
				curAction.stop();
			}
			
			currentButtonState_ = CDEButtonState.kButtonIdle;
			
			if (delegate_ != null && enabled_ && visible_)
			{
				delegate_.buttonClicked(this);
			}
			
			// A disabled or hidden button returns false here after that report instead of going on
			// to a new press.
			if (!enabled_ || !visible_)
			{
				return false;
			}
		}
		
		// Only an idle button that contains the point is pressed; during pressing or move-out this
		// handler rejects the touch until update returns the button to idle.
		if (currentButtonState_ == CDEButtonState.kButtonIdle && isInside(point))
		{
			touch_ = touch;
			pressButton();
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * A touch that starts elsewhere and slides onto an untracked button claims it and presses it;
	 * the tracked touch leaving the button gives up the claim through a move-out.
	 */
	public boolean isTouchMoved(CGPoint point, int touch)
	{
		if (touch_ == CDETouch_Empty)
		{
			if (isInside(point))
			{
				touch_ = touch;
				pressButton();
				return true;
			}
			return false;
		}
		else if (touch_ == touch)
		{
			// Once released, the click effect keeps running even if the tracked touch moves
			// outside.
			if (currentButtonState_ != CDEButtonState.kButtonRelease && !isInside(point))
			{
				moveOutButton();
				touch_ = CDETouch_Empty;
				return true;
			}
			return false;
		}
		else
		{
			return false;
		}
	}
	
	public boolean isTouchEnded(CGPoint point, int touch)
	{
		// Only the tracked touch can end a press, and not while a click effect is already running.
		if (touch_ != CDETouch_Empty && touch_ == touch &&
			currentButtonState_ != CDEButtonState.kButtonRelease)
		{
			// Inside, the click starts and touch_ stays set until releaseEffectEnd clears it, so
			// no other touch can press during the click effect; outside, the press is undone and
			// the touch freed at once.
			if(isInside(point))
			{
				// Do a animation
				releaseButton();
			}
			else
			{
				moveOutButton();
				touch_ = CDETouch_Empty;
			}
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Cancelling the tracked touch undoes the press like a move-out and still calls
	 * buttonClickedCallback, with the id read before touch_ is cleared.
	 */
	public void cancelTouch(int touch)
	{
		if (touch_ == touch)
		{
			moveOutButton();
			if (delegate_ != null)
			{
				delegate_.buttonClickedCallback(touch_);
			}
			touch_ = CDETouch_Empty;
		}
	}
	
	// Update
	public void update(float dt)
	{			
		// It starts true so that a state with no actions counts as finished in the same frame.
		boolean isAllDone = true;	
	       
		switch (currentButtonState_)
		{
			// Pressing
			case kButtonPressing:
				// Press actions are stepped and stopped when done but never end the state; the
				// button stays pressing until a touch handler moves it on.
				timeElapsed_ += dt;
				for (CCAction curAction : touchBeganAction_.values())
				{
					curAction.step(dt);
					if (curAction.isDone())
					{
						curAction.stop();
						continue;
					}
				}
				break;
				
			// MoveOut
			case kButtonMoveOut:
				timeElapsed_ += dt;
				for (CCAction curAction : touchMoveOutAction_.values())
				{
					curAction.step(dt);
					// An unfinished action keeps isAllDone false while finished ones are stopped,
					// so the state returns to idle only in a frame where every move-out action is
					// done.
					if (!curAction.isDone())
					{
						isAllDone = false;
						continue;
					}
					curAction.stop();
				}
				if(isAllDone)
				{
					currentButtonState_ = CDEButtonState.kButtonIdle;
					timeElapsed_ = 0.f;
					break;
				}
				break;
				
			// Active release
			case kButtonRelease:
				timeElapsed_ += dt;
				// Same check for the click: once every click action is done, releaseEffectEnd
				// reports the click and frees the touch.
				for (CCAction curAction : touchClickAction_.values())
				{
					curAction.step(dt);
					if (!curAction.isDone())
					{
						isAllDone = false;
						continue;
					}
					curAction.stop();
				}
				
				if (isAllDone)
				{
					releaseEffectEnd();
				}
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Idle accepts a new press, pressing runs touchBeganAction_, move-out runs touchMoveOutAction_
	 * until done, and release runs touchClickAction_ until done.
	 */
	enum CDEButtonState
	{
		kButtonIdle,
		kButtonPressing,
		kButtonMoveOut,
		kButtonRelease,
		kButtonPressed
	}
	CDEButtonState currentButtonState_;
	/**
	 * Reset to zero on each state change and increased by dt only in the pressing, move-out and
	 * release states.
	 */
	float timeElapsed_;
	
	// Button pressed
	protected void pressButton()
	{
		// Each transition first stops the other two action sets, so no two phases drive the same
		// sprite at once, and then starts its own.
		timeElapsed_ = 0.f;
		currentButtonState_ = CDEButtonState.kButtonPressing;
		
		// Stop
		for(CCAction curAction : touchMoveOutAction_.values())
		{
			curAction.stop();
		}
		
		for(CCAction curAction : touchClickAction_.values())
		{
			curAction.stop();
		}
		
		// Start
		for(CCAction curAction : touchBeganAction_.values())
		{
			// start is called on the target stored by assignTarget at init, so the press actions
			// restart from the beginning on every press.
			curAction.start(curAction.getOriginalTarget());
		}
		
		if (delegate_ != null)
		{
			// The delegate hears about the press after the actions have started.
			delegate_.buttonTouchBegan(this);
		}		
	}
	
	// MoveOut
	protected void moveOutButton()
	{
		timeElapsed_ = 0.f;
		currentButtonState_ = CDEButtonState.kButtonMoveOut;
		
		// Stop
		for (CCAction curAction : touchBeganAction_.values())
		{
			curAction.stop();
		}
		
		for (CCAction curAction : touchClickAction_.values())
		{
			curAction.stop();
		}
		
		// Start
		for (CCAction curAction : touchMoveOutAction_.values())
		{
			// Move-out actions restart from the beginning each time, whichever phase was
			// interrupted.
			curAction.start(curAction.getOriginalTarget());
		}
		
		if (delegate_ != null)
		{
			delegate_.buttonTouchMoveOut(this);
		}
	}
	
	// Release
	protected void releaseButton()
	{
		// Active Effect
		SoundMgr.sharedSoundMgr().playSound(soundEffect_);
		
		// The sound plays before any state change, using soundEffect_ as set on the button.
		timeElapsed_ = 0.f;
		currentButtonState_ = CDEButtonState.kButtonRelease;
		
		// Stop actions
		for (CCAction curAction : touchBeganAction_.values())
		{
			curAction.stop();
		}
		
		for (CCAction curAction : touchMoveOutAction_.values())
		{
			curAction.stop();
		}
		
		// Start
		for (CCAction curAction : touchClickAction_.values())
		{
			// Click actions restart from the beginning; update steps them until all are done.
			curAction.start(curAction.getOriginalTarget());
		}
		
		// buttonTouchEnded fires when the touch lifts; buttonClicked comes later from
		// releaseEffectEnd, after the click effect.
		if (delegate_ != null)
		{
			delegate_.buttonTouchEnded(this);
		}
		
		// Direct release
		if(touchClickAction_.isEmpty())
		{
			// With no click actions the click finishes here at once instead of on the next update.
			releaseEffectEnd();
		}
	}
	
	// Release effect end
	protected void releaseEffectEnd()
	{
		timeElapsed_ = 0.f;
		currentButtonState_ = CDEButtonState.kButtonIdle;
		
		// buttonClicked is sent only while the button is enabled and visible, but
		// buttonClickedCallback below is sent either way, with the id of the touch that caused the
		// click.
		if (delegate_ != null && enabled_ && visible_)
		{
			delegate_.buttonClicked(this);
		}
		
		if (delegate_ != null)
		{
			delegate_.buttonClickedCallback(touch_);
		}
		// Clearing the touch last lets the callback above still see the id, and frees the button
		// for the next touch.
		touch_ = CDETouch_Empty;
	}
	
	
}
