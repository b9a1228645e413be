package com.fenbenia.coregame;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import com.fenbenia.threekingdoms.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.cocos2d.nodes.CCDirector;

public class SoundMgr 
{
	public enum SoundEffect
	{
		SE_No, 
		//RPG-common effect
		SE_Confirm, 
		SE_Cancel, 
		SE_Trade, 
		SE_Select, 
		// combat effect
		SE_Hit, 
		SE_Slash, 
		SE_Heal, 
		SE_Bolt,  
		SE_Archer, 
		SE_Rolling, 
		SE_Blast, 
		SE_Stun, 
		SE_Powerup, 
		SE_Ligthning, 
		SE_Sword, 
		SE_Trap, 
		SE_Wind, 
		SE_Explode, 
		// end of sound
		SOUND_COUNT 
	}
	
	public enum BGM
	{
		BGM_NONE, 
		BGM_MAIN, 
		BGM_VICTORY, 
		BGM_LOST, 
		BGM_TUTORIAL, 
		BGM_BOSS, 
		BGM_BATTLE, 
		BGM_COUNT
	};
	
	//-- Defining a static variable which stores the reference to the only SoundMgr object--
	private static SoundMgr _sharedSoundMgr = null;
	
	//-- Variable for SFX--
	private   SoundPool 					mSoundPool;
	private   HashMap<SoundEffect, Integer> mSoundPoolMap;
	private   HashMap<SoundEffect, Integer> mLoopStreamMap = new HashMap<SoundEffect, Integer>();
	private   AudioManager 					mAudioManager;
	private   Context 						mContext;
	
	public boolean isSEOn;
	
	//-- Variable for BGM--
	public boolean isBGMOn;
	private MediaPlayer mediaPlayer; // Used to play bgm
	private AssetManager mAssetManager;
	
	//-- Variable for vibrate --
	public boolean isVibrateOn;
	private Vibrator vibrator;
		
	//-- Variable storing the current BGM state--
	private BGM curBGM;
	
	
	/**
     * Getter method for the singleton SoundMgr object
     * @return _sharedSoundMgr object
     */
	public static SoundMgr sharedSoundMgr(){
	       synchronized (SoundMgr.class) {
	           if(_sharedSoundMgr==null){
	               _sharedSoundMgr=new SoundMgr();
	           }
	           return _sharedSoundMgr;
	       }
	   }
	
	
    /**
     * Define constructor to be protected to avoid class from being instantiated
     * by other class
     */
	protected SoundMgr(){
	      synchronized (SoundMgr.class) {
	    	  isSEOn = true;
	  	      isBGMOn = true;
	  	      curBGM = BGM.BGM_NONE;
    	}
	}
	
	
	
    /**
     * Sets up the vibrator, sound pool and audio managers and loads all sound effects
     * @param theContext context used to access services and assets
     */
	public void initSounds(Context theContext)
	{
		mContext = theContext;
		// This takes the vibrator from the director's activity rather than from theContext, so the
		// director must already have an activity when this runs.
		vibrator = (Vibrator) CCDirector.sharedDirector().getActivity().getApplication().getSystemService(Context.VIBRATOR_SERVICE); 
		
		// Init the sound pool
		mSoundPool = new SoundPool(SoundEffect.SOUND_COUNT.ordinal(), AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<SoundMgr.SoundEffect, Integer>();
		
		// Audio Manager used to play effects at correct volume.
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		mAssetManager = mContext.getAssets();
		
    	// The order of these calls does not matter, because each effect is keyed by its enum
    	// value. SE_No is never loaded, and playSound returns early for it.
    	addSound(SoundEffect.SE_Confirm, "confirm.wav");
    	addSound(SoundEffect.SE_Cancel, "cancel.wav");
    	addSound(SoundEffect.SE_Trade, "money.wav");
    	addSound(SoundEffect.SE_Select, "select.wav");
    	
    	addSound(SoundEffect.SE_Hit, "hit.wav");
    	addSound(SoundEffect.SE_Slash, "slash1.wav");
    	addSound(SoundEffect.SE_Heal, "heal.wav");
    	addSound(SoundEffect.SE_Bolt, "bolt.wav");
    	addSound(SoundEffect.SE_Archer, "archer.wav");
    	addSound(SoundEffect.SE_Rolling, "rolling.wav");
    	addSound(SoundEffect.SE_Blast, "blast.wav");
    	addSound(SoundEffect.SE_Stun, "stun.wav");
    	addSound(SoundEffect.SE_Powerup, "powerup.wav");
    	
    	addSound(SoundEffect.SE_Ligthning, "lightning_strike.wav");
    	addSound(SoundEffect.SE_Sword, "sword.wav");
    	addSound(SoundEffect.SE_Trap, "trap.wav");
    	addSound(SoundEffect.SE_Wind, "wind.wav");
    	addSound(SoundEffect.SE_Explode, "explode_large.wav");
	}
    
	public void addSound(SoundEffect index, int SoundID)
	{
		mSoundPoolMap.put(index, mSoundPool.load(mContext, SoundID, 1));
	}
	
    public void addSound(SoundEffect index, String filename)
    {
    	try 
    	{
			// The asset path is the string resource path_sound_effect joined to the file name. If
			// the asset fails to open, the effect is logged and left out of the map.
			String path = mContext.getString(R.string.path_sound_effect) + File.separator + filename;
			AssetFileDescriptor assetFileDescriptor = mAssetManager.openFd(path);
			mSoundPoolMap.put(index, mSoundPool.load(assetFileDescriptor, 1));
			// SoundPool.load has already taken the descriptor here, so closing our copy does not
			// stop the sample loading.
			assetFileDescriptor.close();
		} 
    	catch (IOException e) 
		{
			e.printStackTrace();
		}
    }
    
	 /**
     * Call this variable when playing effect audio
     * @param Constant SoundEffect to be play
     */
    public void playSound(SoundEffect effect)
    {
    	// Skip the silent effect or when effects are off.
    	if(  effect == SoundEffect.SE_No || isSEOn == false )
    		return;
    	
    	float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Volume is the music stream's level scaled to 0..1, for example 9 of 15 gives 0.6, so
        // effects follow the music volume.
        streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // mSoundPoolMap.get returns null for an effect that never loaded, because its asset failed
        // to open or no addSound call names it, and unboxing that null throws here.
        mSoundPool.play(mSoundPoolMap.get(effect), streamVolume, streamVolume, 1, 0, (1.0f));
    }
    
    public void playLoopedSound(SoundEffect effect)
    {
    	// Skip the silent effect or when effects are off.
    	if(  effect == SoundEffect.SE_No || isSEOn == false )
    		return;
    	
    	float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // -1 to loop audio
        mLoopStreamMap.put(effect, mSoundPool.play(mSoundPoolMap.get(effect), streamVolume, streamVolume, 1, -1, (1.0f)));
    }
    
    public void stopSound(SoundEffect effect)
    {
    	float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The stream volume worked out above is never used. SoundPool.stop is handed the stream id
        // that play returned for the looped effect.
        Integer streamID = mLoopStreamMap.remove(effect);
        if (streamID != null)
        	mSoundPool.stop(streamID);
    }
    
    
    /**
     * Plays the given BGM in a loop if it differs from the current one or if forced
     * @param The BGM to be checked and loaded
     * @param Indicate if the BGM is restarted even when already current
     */
    public void playBGM(BGM index, boolean force)
    {
    	// If the track is unchanged, the player is left alone unless force is set. resumeBGM and
    	// the toggle use force to rebuild the player after a stop.
    	if(curBGM!=index || force)
    	{
    		// free previous bgm
        	if (mediaPlayer != null)
        	{
        		mediaPlayer.stop();
        		mediaPlayer.release();
        		mediaPlayer = null;
        	}
        	
        	// curBGM is recorded even while BGM is off, so turning it back on later starts this
        	// track.
        	curBGM = index; 
    		if(isBGMOn == true)
    		{
    		        // load bgm
    			     switch(curBGM)
		            {
		            case BGM_MAIN:
		            		loadBGM("3KMain.mp3");
		        			break;
		            case BGM_VICTORY:
		            		loadBGM("3KVictory.mp3");
		        			break;
		            case BGM_LOST:
		            		loadBGM("3KLost.mp3");
		        			break;
		            case BGM_TUTORIAL:
		            		loadBGM("3KTutorial.mp3");
		        			break;
		            case BGM_BOSS:
		            		loadBGM("3KBossFight.mp3");
		        			break;
		            case BGM_BATTLE:
		            		loadBGM("3KBattle.mp3");
		        			break;
		            default:
		            		break;
		            }
		        		       		
	            // Loop the loaded track and start playback
	            if (mediaPlayer != null)
	            {
	        		mediaPlayer.setLooping(true);
	    			mediaPlayer.start();
	            }
    		}
    		
    	}
    }
    
    private void loadBGM(String filename)
    {
    	try 
    	{
			 // A new player is created before the open can fail. On an IOException the player is
			 // left unprepared, and start in playBGM would then run on it.
			 mediaPlayer = new MediaPlayer();
	        String path = mContext.getString(R.string.path_BGM) + File.separator + filename;
			AssetFileDescriptor assetFileDescriptor = mAssetManager.openFd(path);
			mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(),  assetFileDescriptor.getLength());
			// setDataSource has already taken the descriptor, so it is closed before prepare.
			assetFileDescriptor.close();
			mediaPlayer.prepare();
		} 
    	catch (IOException e) 
		{
			e.printStackTrace();
		}
    }
    
    public void resumeBGM()
    {
        if(curBGM != BGM.BGM_NONE)        	
        	playBGM(curBGM, true);
    }
		
	/**
     * Stops the BGM and clears the current BGM
     * 	
     */
    public void stopBGM()
    {
        stopBGM(true);
    }
    
    /**
     * Passing false keeps curBGM, so resumeBGM can start the same track again. The player is
     * stopped but kept, and it is only dropped on the next playBGM.
     */
    public void stopBGM(boolean resetBGMIndex)
    {
    	if(mediaPlayer != null)
    	{
    		mediaPlayer.stop();
    	}
    	

    	if (resetBGMIndex)
    		curBGM = BGM.BGM_NONE;    	
    }
    
	/**
     * Call this function to switch OnOff of Sound
     * 	    
     */
    public boolean switchSE_OnOff()
    {
    	setSE_OnOff(!isSEOn);
    	return isSEOn;
    }
    
    /**
     * When BGM is turned off, curBGM is kept, so turning it on again restarts that same track from
     * the beginning.
     */
    public boolean switchBGM_OnOff()
    {
    	setBGM_OnOff(!isBGMOn);

    	if(isBGMOn == false)	{
    		// stop music
    		if(mediaPlayer !=null && mediaPlayer.isPlaying())
    		{
    			mediaPlayer.stop();
    		}
    	}
    	else	{
    		// resume music	    		
    		playBGM(curBGM, true);
    	}	
     	
    	return isBGMOn;
    }
        
    public void setSE_OnOff(boolean value)
    {
    	isSEOn = value;
    }
    
    public void setBGM_OnOff(boolean value)
    {
    	isBGMOn = value;
    }
    
    public void setVibrate_OnOff(boolean value)
    {
    	isVibrateOn = value;
    }
    
    public boolean getIsSEOn()
    {
    	return isSEOn;
    }
    
    public boolean getIsBGMOn()
    {
    	return isBGMOn;
    }
    
    public boolean getIsVibrateOn()
    {
    	return isVibrateOn;
    }
    
    public void vibrate()
    {
    	// ON-OFF Status
    	if(isVibrateOn)	{
    		// Vibrates for 100 ms, and only while vibrate is switched on.
    		vibrator.vibrate(100);
    	}
    }
}
