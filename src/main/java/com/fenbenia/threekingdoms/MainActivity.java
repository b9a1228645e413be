/*
 * Hosts the game as a fullscreen activity that keeps the screen on. At startup it sizes the
 * projection, embeds the engine's GL surface view in the main layout, starts the shared dream
 * logic, sound manager and default scene, then asks the points service for the user's balance.
 * Spending points takes two steps: spendPoint(amount, delegate) records the request and refetches
 * the balance, and the balance callback then runs spendPoint() to compare, deduct and report to
 * the delegate. After each balance callback, the optional point-update delegate is told. A static
 * field exposes the live instance to other code.
 */
package com.fenbenia.threekingdoms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.SoundMgr;
import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.framework.CDEFramework;
import com.fenbenia.framework.iDreamLogic;
import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

import org.cocos2d.types.CGSize;

public class MainActivity extends CDEFramework implements UpdatePointsNotifier

{
	/**
	 * Set true by a successful balance callback and false by a failed one.
	 */
	public boolean	currencyReady_ =	false;	//	is the user's point total ready ?
	public String   currencyName_;
	/**
	 * Local copy of the balance, lowered here after each approved spend.
	 */
	public int pointTotal_;

	
	protected WAPSDelegate		wapsDelegate;
	/**
	 * Marks a pending spend request so that the next balance callback carries it out.
	 */
	protected boolean           isSpendPoint = false;	
	protected int				amount;
	protected WAPSPointUpdateDelegate wapsPointUpdateDelegate = null;
	
	
	
	@Override
    public void
    onCreate (
			Bundle savedInstanceState
			)

    {
		//	Singleton setup for MainActivity
		activity_ = this;	
		
		
		
		//	Fullscreen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature and the window flags are set before super.onCreate and
        // setContentView, because Android requires features to be requested before content is
        // added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        
        
		//	Keep screen on
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        
        
        //	Pick the projected size
        setOptimizeProjectedSize();
        
        
        
        //	Super
        super.onCreate(savedInstanceState);
        
                
        LayoutInflater	li =	(LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    	View			vi =	li.inflate(R.layout.main, null);
		

    	
    	//	Inflate engine surface view into your GUI
		View v = vi.findViewById(R.id.glLayout);
		((ViewGroup) v).addView(getmGLSurfaceView (),
				new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.CENTER));
		
		setContentView(vi);
        
        
        
        //	Initialize iDream logic
		iDreamLogic.sharediDreamLogic().initializeDream(this);
		
		
		
		//
		//	Initialize SoundMgr
		//
		SoundMgr.sharedSoundMgr().initSounds(this);
		
		
		
		//	Load from default scene - I.e. start your game here.
		GameControl.sharedGameControl().replaceScene(GameControl.SceneType.LoadDefaultSceneType);
		
		//open points management
		AppConnect.getInstance(this);	
		// Starts the first balance fetch; the result arrives later through getUpdatePoints or
		// getUpdatePointsFailed.
		getPoint();
    }


    
    
	
	
	
	
	public void setOptimizeProjectedSize() {
		WindowManager wm = getWindowManager();
		CGSize windows = CGSize.make(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
		int type=-1;
		// Walks the resolution table in order and keeps the first entry that the display covers in
		// both width and height. For example, an 800x480 display matches an 800x480 entry but not
		// a 1024x600 one. If no entry fits, the last one is used.
		for(int i=0;i<GameControl.Resolution.Total_Resolution.ordinal();i++)
		{		
			CGSize check=GameControl.resolutionSize[i];
			if(windows.width>=check.width&&windows.height>=check.height)		
			{	
				type=i;
				break;
			}
		}		
		if(type==-1)	
			type=	GameControl.Resolution.Total_Resolution.ordinal()-1;
		
		// The resolution type is fixed to 1 regardless of the check above
		type = 1;
		
		// The chosen index is stored in GameControl, and the table size at that index becomes the
		// projected size.
		GameControl.setResolutionType(type);
		CGSize check=GameControl.resolutionSize[type];
		setProjectedSize(check);
	}
	
	
	
	
	@Override	
	public void
	onPause ()
	{
		super.onPause ();
		// Background music stops while the activity is paused and is resumed in onResume.
		SoundMgr.sharedSoundMgr().stopBGM(false);
	}
	

	
	
	
	@Override	
	public void
	onResume ()
	{		
		super.onResume ();
		SoundMgr.sharedSoundMgr().resumeBGM();
	}
	

	
	
	@Override
	public void
	onDestroy ()

	{
		SoundMgr.sharedSoundMgr().stopBGM(false);	//	Clean up before reseting Game Control
		
		
		// Sound is stopped first, then GameControl is reset before the framework tears down.
		GameControl.sharedGameControl().reset();	//	Reset GameControl
		
		
		super.onDestroy ();
	}

	
	
	
	
	@Override
	public boolean
	onKeyDown (
			int 		keyCode,
			KeyEvent 	event
			)
	
	{
		// The back key is always reported as consumed; every other key falls through to the
		// framework.
		boolean		consumed	=	true;
		
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			{
				popupBack ();
			}
				break;

			default:
			{
				consumed =	super.onKeyDown(keyCode, event);	
			}
				break;
		}

        return consumed;
	}
	
	
	
	
	

	//
	//	View popups
	//

	public void
	popupBack()

	{
		AlertDialog.Builder builder;
		
		
		// The running game is paused only when the main game scene is active.
		if (GameControl.sharedGameControl().curActiveSceneType_ == GameControl.SceneType.MainGameSceneType)
			MainGameLogic.sharedMainGameLogic().pauseGame();

		
		
		builder = new AlertDialog.Builder(this);
		// Because the dialog is not cancelable, only its two buttons can close it.
		builder.setMessage(getContext().getString(R.string.BackButton_Popup))
		.setCancelable(false)
		.setPositiveButton(getContext().getString(R.string.BackButton_Popup_Quit), new DialogInterface.OnClickListener() {
			public void
			onClick(
					final DialogInterface 	dialog,
					final int 				id
					)
			
			{
				// Ends the whole process immediately.
				System.exit(0);
			}
		}).setNegativeButton(getContext().getString(R.string.BackButton_Popup_Cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Only dismisses the dialog; nothing here resumes a game paused above.
				dialog.cancel();
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	
	


	public void
	popupCannotConnect ()

	{
		// Posted to the UI thread, so these popups can be called from game or network threads.
		activity_.runOnUiThread(new Runnable() {

			@Override
			public void run ()

			{
				Toast.makeText(MainActivity.getActivity(), MainActivity.getContext().getString(R.string.NoConnection_popup), Toast.LENGTH_LONG).show();
			}	
		});
	}

	
	
	 public void
	    popupForceClose () {
		  
	    	activity_.runOnUiThread(new Runnable() {

				@Override
				public void run ()

				{
					Toast.makeText(MainActivity.getActivity(), MainActivity.getContext().getString(R.string.InAppPurchase_Buy_Popup), Toast.LENGTH_LONG).show();
				}	
			});
	 }
	 
	 
	/*
	* 这里隐藏软键盘
	*/
   public void hideSoftKeyBoard(EditText w){
       InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
       imm.hideSoftInputFromWindow(w.getWindowToken(), 0);
   }

	
   
   
   

   /**
    * 获得积分
    */
   public void getPoint(){
	   // Asynchronous; this activity receives the result as the points notifier.
	   AppConnect.getInstance(this).getPoints(this);
   }
   public void
   setPointUpdateDelegate(
   		final WAPSPointUpdateDelegate	theDelegate
   		)
   {
	   wapsPointUpdateDelegate = theDelegate;
   }
   
   
   

   /**
    * 获取积分成功回调函数
    */	
   @Override
   public void getUpdatePoints(String currencyName, int pointTotal){
       	// Stores the new balance, runs any pending spend against it, then notifies the update
       	// delegate.
       	currencyReady_ =	true;	//	Currency point is now safely read
		this.currencyName_ = currencyName;
		this.pointTotal_ = pointTotal;
		if (isSpendPoint == true){
			this.spendPoint();
		}
		if(wapsPointUpdateDelegate != null)
		{
			wapsPointUpdateDelegate.pointUpdate();
		}
   }

   /**
    * 获取积分失败回调函数
    */	
   @Override
   public void getUpdatePointsFailed(String error){
	   	// A pending spend still runs, checked against the last stored pointTotal_, which stays 0
	   	// if no fetch has succeeded yet.
	   	currencyReady_	=	false;	//	Currency point has error
		if (isSpendPoint == true)
			this.spendPoint();
		
	   if(wapsPointUpdateDelegate != null)
	   {
		    wapsPointUpdateDelegate.pointUpdate();
	   }
   }
	   
	  
   
   
   /**
     * 消耗积分
     * Amount 积分数量
     */	    
  public void
  spendPoint(
		  final int 			Amount, 
	      final WAPSDelegate	Delegate
		  )
		  
  {
	  // A second request made before the callback overwrites the stored amount and delegate, so
	  // only the latest request is carried out.
	  wapsDelegate = Delegate;
	  this.isSpendPoint = true;
	  this.amount = Amount;
	  
	  this.getPoint();
  }
  protected void
  spendPoint()
  {
	  // The flag is cleared first so that later balance callbacks do not repeat this spend.
	  // wapsDelegate must already be set by the public spendPoint.
	  isSpendPoint = false;
	  // With a balance of 50, a request of 30 is spent, leaving 20, and the delegate gets
	  // spendSuccess. A request of 60 calls spendFail.
	  if(this.pointTotal_ >= amount)
	  {
		  AppConnect.getInstance(this).spendPoints(amount, this);	//	This is spending
		  // Lowers the local balance at once, without waiting for a new fetch.
		  this.pointTotal_ -= amount;
		  wapsDelegate.spendSuccess();
	  }
	  else
	  {
		  wapsDelegate.spendFail();	//	Cannot spend. Not enough money
	  }
  }
   
   
   
   
   
       
   /**
     * 赠送积分
     * Amount 积分数量
     */	
   public void
   getAwardPoint(
   		final int Amount
   		)
   		
   {
   	// The local pointTotal_ is not changed by this method.
   	AppConnect.getInstance(this).awardPoints(Amount, this);
   }

    
    
    
    
    /*
     * 显示广告墙
     */
   public void showAd(){
	   AppConnect.getInstance(this).showOffers(this);
   }

   
   
   
   /*
    * 判断网络是否存在
    */
   public boolean isOnline() {  
	    ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);  
	    // When there is no active network the result is false; otherwise it is true while
	    // connected or connecting.
	    return  cm.getActiveNetworkInfo() == null? false : cm.getActiveNetworkInfo().isConnectedOrConnecting();  
	}
   
  

   
   
   
   
   public void
   popupNotEnoughPoint()

	{
		activity_.runOnUiThread(new Runnable() {

			@Override
			public void run ()

			{
				Toast.makeText(MainActivity.getActivity(), MainActivity.getContext().getString(R.string.Not_Enough_Point), Toast.LENGTH_LONG).show();
			}	
		});
	}


	

	//
	//  Singleton
	//

	private static MainActivity 	activity_;
	
	public static	MainActivity
	getActivity ()

	{
		// Null until onCreate has run.
		return	activity_;
	}

}
