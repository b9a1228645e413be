/*
 * Base node for touchable UI widgets. It holds a rectangular size, an extra hit margin, an enabled
 * flag, a delegate, a sound effect and the id of the touch it is tracking. Here the touch hooks
 * return false and the update and cancel hooks do nothing, so subclasses supply the behaviour.
 * forceCancelTouch clears any tracked touch through cancelTouch.
 */
package com.fenbenia.framework.ui;

import com.fenbenia.coregame.SoundMgr;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CDEUIBase extends CCNode {
  /**
   * Sentinel stored in touch_ when no touch is being tracked.
   */
  public static int CDETouch_Empty=-1;
  
  protected float dimX_;
  protected float dimY_;

  /**
   * Reading the shared controller here creates that singleton when the first widget is
   * constructed, if it does not exist yet.
   */
  protected SoundMgr.SoundEffect soundEffect_ = CDEUIController.sharedController().defaultSoundEffectID_;			// sound effect ID
  protected boolean enabled_=true;

  protected CDEButtonDelegate	delegate_;				// delegate to button;
  
  protected int touch_= CDETouch_Empty;

  protected float bold_=0.0f;
  
  public boolean isEnable() {return enabled_;};
  
  public void setEnable(boolean value) {enabled_=value;}
  
  public void setDelegate(CDEButtonDelegate Delegate) {delegate_ = Delegate;}
  
  // 是否在节点范围内
  public boolean isInside(CGPoint point)
  {
    // Treats the world-space point of the local origin as the box centre. Example: dims 100x40,
    // scale 1, bold 5 and origin (200,100) accept x in [145,255) and y in [75,125).
    CGPoint absPos = this.convertToWorldSpace(0, 0);
    float X=scaleX_*dimX_;
    float Y=scaleY_*dimY_;
    {
      return (point.x>=absPos.x-X/2-bold_ && point.x<absPos.x+X/2+bold_ && point.y>=absPos.y-Y/2-bold_ && point.y<absPos.y+Y/2+bold_);
    }
  }
  
  // 当触碰屏幕 
  public boolean isTouchBegan(CGPoint touchPosition,int touch)
  {
    return false;
  }
  
  public boolean isTouchMoved(CGPoint touchPosition,int touch)
  {
    return false;
  }
  
  public boolean isTouchEnded(CGPoint touchPosition,int touch)
  {
    return false;
  }
  
  // 由于节点隐藏，或意外切换，touch的处理可能被取消
  public void touchesCancel(CGPoint touchPosition)
  {
    
  }
  
  // 执行刷新
  public void update(float dt)
  {
    
  }
  
  // 取消touch 
  public void cancelTouch(int touch)
  {
    
  }
  
  public void forceCancelTouch()
  {
    // touch_ is reset after cancelTouch, so a second call does nothing.
    if (touch_ != CDETouch_Empty)
    {
      cancelTouch(touch_);
      touch_ = CDETouch_Empty;
    }
  }

  public void setBold(float bold)
  {
    bold_ = bold;
  }
  
  public float getWidth() {return dimX_;}
  public float getHeight() {return dimY_;}
  
  @Override
  public CGSize getContentSize()
  {
    return CGSize.make(dimX_, dimY_);
  }
  
  @Override
  public CGPoint getAnchorPointInPixels()
  {
    // Centres the anchor in the same dimX_ by dimY_ box that getContentSize reports.
    return CGPoint.make(dimX_/2, dimY_/2);
  }
  
  public int getTouch()
  {
    return touch_;
  }
  
  public void setSoundEffect(SoundMgr.SoundEffect Effect)
  {
    soundEffect_ = Effect;
  }
}
