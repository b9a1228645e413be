/*
 * Process-wide singleton that calls update on every registered widget each scheduled tick and
 * holds the default button sound effect. Widgets join and leave through registerGUI and
 * unregisterGUI. Clearing updateEnabled_ stops a pass early.
 */
package com.fenbenia.framework.ui;

import com.fenbenia.coregame.SoundMgr;

import java.util.ArrayList;

import org.cocos2d.actions.CCScheduler;

public class CDEUIController {

  private static CDEUIController	_sharedController = null; 
  
  public static CDEUIController sharedController() 
  {
    // Lazy creation happens under the class lock, so concurrent first callers share one instance.
    synchronized (CDEUIController.class) {
      if (_sharedController == null)
        _sharedController = new CDEUIController();
      return _sharedController;
    }
  }
  
  public CDEUIController()
  {
    // Schedules update every 0.1/3 s, about 30 calls per second, starting from construction.
    CCScheduler.sharedScheduler().schedule("update", this,0.1f/3, false);
  }
  
  ArrayList<CDEUIBase> 		activeGUIList_ = new ArrayList<CDEUIBase>();
  
  boolean updateEnabled_=true;
  
  SoundMgr.SoundEffect defaultSoundEffectID_ = SoundMgr.SoundEffect.SE_No;   // 默认的按钮按下声音
  
  public void setDefaultSoundEffect(SoundMgr.SoundEffect SoundEffect) 
  {
    defaultSoundEffectID_ = SoundEffect;
  }

  
  public boolean lockUIHandling_ = false;
  
  public void update(float dt)
  {
    if (updateEnabled_)
    for (CDEUIBase UI : activeGUIList_)
    {
      // Checked before and after each widget's update, so a widget that clears updateEnabled_ ends
      // the loop at once.
      if (!updateEnabled_) return;
      UI.update(dt);
      if (!updateEnabled_) return;
    }
  }
  
  public void registerGUI(CDEUIBase UI)
  {
    activeGUIList_.add(UI);
  }
  
  public void unregisterGUI(CDEUIBase UI)
  {
    activeGUIList_.remove(UI);
  }
  
}
