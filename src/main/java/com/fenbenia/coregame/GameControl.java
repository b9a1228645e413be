/*
 * Drives scene changes for a cocos2d game as a lazily created singleton, and also fixes layout
 * rectangles for the chosen resolution, saves sound settings and purchase flags in
 * SharedPreferences, and shows or hides a name-entry EditText. replaceScene only records a pending
 * scene type and a 0.2 second delay. update, registered with the shared scheduler in the
 * constructor, counts that delay down each frame and then calls replaceNextScene. replaceNextScene
 * builds the scene through createNextScene, starts or fades to it, and moves the current type into
 * lastActiveSceneType_. setResolutionType must run before the static layout fields are read, since
 * they stay null or zero until then.
 */
package com.fenbenia.coregame;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.fenbenia.coregame.layer.ArmoryLayer;
import com.fenbenia.coregame.layer.HireLayer;
import com.fenbenia.coregame.layer.KeepLayer;
import com.fenbenia.coregame.layer.LoadDefaultLayer;
import com.fenbenia.coregame.layer.MainGameLayer;
import com.fenbenia.coregame.layer.MainMenuLayer;
import com.fenbenia.coregame.layer.MerchantLayer;
import com.fenbenia.coregame.layer.ProfileLayer;
import com.fenbenia.coregame.layer.PurchaseLayer;
import com.fenbenia.coregame.layer.SelectMapLayer;
import com.fenbenia.coregame.layer.TrainingLayer;
import com.fenbenia.coregame.layer.TutorialLayer;
import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.framework.CDEFramework;
import com.fenbenia.framework.ui.CDEUIController;
import com.fenbenia.threekingdoms.MainActivity;
import com.fenbenia.threekingdoms.R;

import java.util.HashMap;
import java.util.Timer;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class GameControl
{
	public enum Language
	{
		English,
		Chinese,
		Korean
	}

	public enum Resolution
	{
		Resolution_1280x768,
		Resolution_800x480,
		
		Total_Resolution
	}

	public static final boolean forceResolution				= true;
	/**
	 * Index 1 is Resolution_800x480 in Resolution order and the 800x480 entry of resolutionSize.
	 */
	public static final int forceResolutionIndex			= 1;
	
	public static final boolean talveTroVersion 		= true;
	public static final String talveTroPrefix			= "com.fenbenia.threekingdoms";

	/**
	 * Entries follow the order of Resolution; Total_Resolution has no entry here, so it serves as
	 * a count rather than a valid index.
	 */
	public static final CGSize resolutionSize[] 		= {
		CGSize.make(1280, 768),	// Resolution_1280x768
		CGSize.make(800, 480),	// Resolution_800x480
		
	};
	public static final Language languageVerison 			= Language.Chinese;

	public static CGRect enemyBornRange;
	public static CGRect playerStartRange;
	
	public static CGRect mainGameRect;
	public static Resolution resolutionType;
	public static CGPoint[] finalStandPosition;
	/**
	 * Scale from the 1280x768 layout to the active one: 1, or 0.625 for 800x480 (800/1280 and
	 * 480/768 both give 0.625).
	 */
	public static float pixelRate;

	// scene type
	public enum SceneType
	{
		NoSceneType,
		LoadDefaultSceneType,
		MainMenuSceneType,
		MainGameSceneType,
		ResultSceneType,
		MainMapSceneType,
		GoodEndSceneType,
		ProfileSceneType,
		SelectMapSceneType,
		HireLayerSceneType,
		KeepLayerSceneType,
		MerchantLayerSceneType,
		ArmoryLayerSceneType,
		TrainingLayerSceneType,
		PurchaseSceneType,
		TutorialSceneType,
	}

	// scene Activation
	public SceneType lastActiveSceneType_;
	public SceneType curActiveSceneType_;

	/**
	 * NoSceneType here means no change is pending; update checks this before counting down
	 * nextSceneTimeLeft_.
	 */
	protected SceneType  nextActiveSceneType_;
	protected CCScene     nextScene_;
	protected float           nextSceneTimeLeft_;
	
	boolean _isShowEditText = false;
	
	long startTime;
	
	private static GameControl sharedGameControl;
	public static GameControl sharedGameControl()
	{
		if (sharedGameControl == null)
		{
			// The first call constructs the instance, which also registers it for per-frame
			// updates.
			sharedGameControl = new GameControl();
		}
		return sharedGameControl;
	}
	
	protected GameControl()
	{
		CDEUIController.sharedController().setDefaultSoundEffect(SoundMgr.SoundEffect.SE_Confirm);
		// Calls update(float) on this object every frame at priority 0, starting unpaused.
		CCScheduler.sharedScheduler().scheduleUpdate(this, 0, false);
		this.reset();
	}

	public void reset()
	{
		this.lastActiveSceneType_ = SceneType.NoSceneType;
		this.curActiveSceneType_ = SceneType.NoSceneType;
		this.nextActiveSceneType_ = SceneType.NoSceneType;
		this.nextScene_ = null;
	}
	
	Timer _timer = new Timer();
	
	HashMap<String,Object> _gameData = new HashMap<String, Object>();

	/**
	 * Example: replaceScene sets 0.2; at 60 frames per second each dt is about 0.0167, so the time
	 * goes below zero after about 13 frames. If GL is still null then, the time keeps dropping and
	 * the switch happens on the first frame GL exists.
	 */
	public void update(float dt)
	{
		if( this.nextActiveSceneType_ != SceneType.NoSceneType)
		{
			this.nextSceneTimeLeft_ -= dt;
			if( this.nextSceneTimeLeft_ < 0 )
			{
				if( CCDirector.gl != null )
				{
					// only switch once the GL context is available
					this.replaceNextScene();
				}
			}
		}
	}

	protected void replaceNextScene()
	{
		// Leaving the game or tutorial scene clears the layer held by MainGameLogic, so it no
		// longer refers to the outgoing layer.
		if( this.curActiveSceneType_ == SceneType.MainGameSceneType || 
				this.curActiveSceneType_ == SceneType.TutorialSceneType)
		{
			MainGameLogic.sharedMainGameLogic().setMainGameLayer(null);
		}
		this.createNextScene(nextActiveSceneType_);
		// Only the very first scene is started with runWithScene and activated directly; every
		// later one fades in over 1 second through white.
		if( this.curActiveSceneType_ == SceneType.NoSceneType )
		{
			CCDirector.sharedDirector().runWithScene(nextScene_);
			nextScene_.onSceneActive();
		}else{
			CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(1.0f, this.nextScene_, new ccColor3B(255, 255, 255)));
		}

		// Must run before curActiveSceneType_ is overwritten, or the previous type would be lost.
		this.lastActiveSceneType_ = this.curActiveSceneType_;
		this.curActiveSceneType_ = nextActiveSceneType_;

		// Clearing the pending type stops update from replacing the scene again on the next frame.
		this.nextActiveSceneType_ = SceneType.NoSceneType;
		this.nextScene_ = null;
	}

	/**
	 * Types with no case here, such as ResultSceneType, MainMapSceneType, GoodEndSceneType and
	 * NoSceneType, leave nextScene_ unchanged.
	 */
	protected void createNextScene(SceneType type)
	{
		try
		{
			switch(type)
			{
			case LoadDefaultSceneType:
			{
				this.nextScene_ = new CommonScene(new LoadDefaultLayer());
			}
			break;
			case MainMenuSceneType:
			{
				this.nextScene_ = new CommonScene(new MainMenuLayer());
			}
			break;
			case MainGameSceneType:
			{
				this.nextScene_ = new CommonScene(new MainGameLayer());
			}
			break;
			case ProfileSceneType:
			{
				this.nextScene_ = new CommonScene(new ProfileLayer());
			}
			break;
			case SelectMapSceneType:
			{
				this.nextScene_ = new CommonScene(new SelectMapLayer());
			}
			break;
			case HireLayerSceneType:
			{
				this.nextScene_ = new CommonScene(new HireLayer());
			}
			break;
			case KeepLayerSceneType:
			{
				this.nextScene_ = new CommonScene(new KeepLayer());
			}
			break;
			case MerchantLayerSceneType:
			{
				this.nextScene_ = new CommonScene(new MerchantLayer());
			}
			break;
			case ArmoryLayerSceneType:
			{
				this.nextScene_ = new CommonScene(new ArmoryLayer());
			}
			break;
			case TrainingLayerSceneType:
			{
				this.nextScene_ = new CommonScene(new TrainingLayer());
			}
			break;
			case PurchaseSceneType:
			{
				this.nextScene_ = new CommonScene(new PurchaseLayer());
			}
			break;
			case TutorialSceneType:
			{
				this.nextScene_ = new CommonScene(new TutorialLayer());
			}
			break;
			}
		}catch(Exception e)
		{
			Log.e(getClass().getSimpleName(), "Exception in creating sceneType "+type);
			e.printStackTrace();
		}
	}	

	/**
	 * Calling again before the switch replaces the target and restarts the 0.2 second delay. UI
	 * handling is locked from this point.
	 */
	public void replaceScene(SceneType sceneType)
   {
		CDEUIController.sharedController().lockUIHandling_ = true;
		this.nextActiveSceneType_ = sceneType;
		this.nextSceneTimeLeft_ = 0.2f;
	}
	
	/**
	 * Type indexes Resolution.values(): 0 gives 1280x768 and 1 gives 800x480. Index 2,
	 * Total_Resolution, matches no case and leaves the layout fields as they were; larger values
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public static void setResolutionType(int Type)
	{
		resolutionType = Resolution.values()[Type];

		// Base values are in 1280x768 coordinates and are scaled by pixelRate for smaller screens.
		int offsetX = 80, offsetY = 80;
		int sizeX = 1120, sizeY	= 400;

		int bornRangeStartX = 150, bornRangeStartY = 100;
		int bornRangeSizeX = 150, bornRangeSizeY = 350;

		int playerRangeStartX = 300, playerRangeStartY = 160;
		int playerRangeSizeX = 340, playerRangeSizeY = 300;
		
		switch (resolutionType) 
		{
		case Resolution_1280x768:
			pixelRate = 1;

			mainGameRect = CGRect.make(offsetX, offsetY, sizeX, sizeY);
			enemyBornRange = CGRect.make(bornRangeStartX, bornRangeStartY, bornRangeSizeX, bornRangeSizeY);
			playerStartRange = CGRect.make(playerRangeStartX, playerRangeStartY, playerRangeSizeX, playerRangeSizeY);

			finalStandPosition = new CGPoint[]{
				CGPoint.ccp(208, 112),
				CGPoint.ccp(336, 112),
				CGPoint.ccp(466, 112),
				CGPoint.ccp(598, 112),
			};
			
			break;
		case Resolution_800x480:
			pixelRate = 0.625f;
			
			// Example at 800x480: 80*0.625 = 50 and 1120*0.625 = 700, giving a rectangle of (50,
			// 50, 700, 250).
			mainGameRect = CGRect.make(offsetX*pixelRate, offsetY*pixelRate, sizeX*pixelRate, sizeY*pixelRate);
			enemyBornRange = CGRect.make(bornRangeStartX*pixelRate, bornRangeStartY*pixelRate, bornRangeSizeX*pixelRate, bornRangeSizeY*pixelRate);
			playerStartRange = CGRect.make(playerRangeStartX*pixelRate, playerRangeStartY*pixelRate, playerRangeSizeX*pixelRate, playerRangeSizeY*pixelRate);
	
			// These points are literal values, not multiplied by pixelRate like the rectangles
			// above.
			finalStandPosition = new CGPoint[]{
				CGPoint.ccp(206, 112),
				CGPoint.ccp(336, 112),
				CGPoint.ccp(466, 112),
				CGPoint.ccp(596, 112),
			};
			
			break;
		}
	}
	
	public void saveConfig() 
	{
		// Mode 0 is MODE_PRIVATE. The same "PREF_TK" file holds the config keys and the InApp
		// keys.
		SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("PREF_TK", 0);
		SharedPreferences.Editor gameData = settings.edit();
		
		gameData.putBoolean("Config_SEOn", SoundMgr.sharedSoundMgr().getIsSEOn());
		gameData.putBoolean("Config_BGMOn", SoundMgr.sharedSoundMgr().getIsBGMOn());
		
		// commit writes to storage synchronously before returning.
		gameData.commit();
	}
	
	public void loadConfig()
	{
		SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("PREF_TK", 0);
		
		// Both flags default to on when no saved value exists yet.
		SoundMgr.sharedSoundMgr().setSE_OnOff(settings.getBoolean("Config_SEOn", true));
		SoundMgr.sharedSoundMgr().setBGM_OnOff(settings.getBoolean("Config_BGMOn", true));
		
	}
	
	public void saveInApp()
	{
		SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("PREF_TK", 0);
		SharedPreferences.Editor gameData = settings.edit();
		// Key InApp_i stores item ID i+1, so InApp_0 holds ID 1; the item count comes from the
		// length of inAppPurchaseItem.
		int inAppSize = InAppPurchase.inAppPurchaseItem.length;
		
		String tmp;
		for(int i=0;i<inAppSize;i++)
		{
			tmp = String.format("InApp_%d", i);
			gameData.putBoolean(tmp, InAppPurchase.sharedInAppPurchase().havePurchaseItemByID(i+1));
		}
		gameData.commit();
	}
	
	public void loadInApp()
	{
		SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("PREF_TK", 0);
		int inAppSize = InAppPurchase.inAppPurchaseItem.length;
		
		String tmp;
		for(int i=0;i<inAppSize;i++)
		{
			tmp = String.format("InApp_%d", i);
			// Only set purchases are applied; a false or missing entry does not clear a flag
			// already set in memory.
			if(settings.getBoolean(tmp, false))
				InAppPurchase.sharedInAppPurchase().setPurchaseItemByID(i+1);
		}
		
	}
	
	public EditText showEditView()
	{
		final Activity activity = CCDirector.sharedDirector().getActivity();
		// The lookup runs on the calling thread, but the changes below are posted to the UI
		// thread, so the returned EditText may not yet be visible or emptied when this returns.
		final EditText et = (EditText)activity.findViewById(R.id.editText);
		
		// reset the EditText field
		activity.runOnUiThread(new Runnable()
		{
		   public void run()
		   {
			   et.setVisibility(View.VISIBLE);
			   et.setHint(R.string.prompt_enter_name);
			   et.setText("");
			   et.setImeOptions(EditorInfo.IME_ACTION_NEXT);
	           et.setFocusable(true);
	           et.setEnabled(true);
	           et.requestFocus();
		   }
		});
		
		return et;
	}
	
	public void hideEditView()
	{
		final Activity activity = CCDirector.sharedDirector().getActivity();
		final EditText et = (EditText)activity.findViewById(R.id.editText);
		activity.runOnUiThread(new Runnable()
		{
		   public void run()
		   {
			   // GONE also removes the field from the layout, and the soft keyboard is closed for
			   // it.
			   et.setVisibility(View.GONE);
			   MainActivity.getActivity().hideSoftKeyBoard(et);
		   }
		});
	}
	
	/**
	 * Resolves a string resource through the framework's stored Context.
	 */
	public String getString(int id)
	{
		return CDEFramework.getContext().getString(id);
	}
}
