/*
 * Parsed animation. An AnimationID line names it, and each finished MFrame child is appended in
 * the order it completes. When parsing ends, the animation is registered with ExtensionCommon
 * under that ID. The frames list exists only after definitionObjectDidInit, so that must run
 * before any child finishes.
 */
package com.fenbenia.framework.utility.baseobject;

import com.fenbenia.framework.utility.function.ExtensionCommon;

import java.util.ArrayList;

public class MAnimation extends DefinitionObject
{
  public ArrayList<MFrame>        frames;
  public String                   uniqueID;

  @Override  
  public void definitionObjectDidInit()
  {
    super.definitionObjectDidInit();
    frames      = new ArrayList<MFrame>();    
  }
  
  @Override
  public void definitionObjectDidReceiveString(String string)
  {
    super.definitionObjectDidReceiveString(string);
    
    String[] datas = string.split("\n");
    
    for (String data : datas) {
      String[] keys = data.split("=");
      // Other keys are ignored; a later AnimationID line overrides an earlier one.
      if (keys.length<=1) continue;
      String  key     = keys[0];
      String  value   = keys[1];
      if      (key.compareTo("AnimationID")       == 0)   uniqueID    = value;
    }
  }
  
  @Override
  public void definitionObjectDidFinishParsing()
  {
    super.definitionObjectDidFinishParsing();
    ExtensionCommon.setAnimation(this, uniqueID);  
  }
  
  
  @Override
  public void childDefinitionObjectDidFinishParsing(
      DefinitionObject childDefinitionObject) {
    super.childDefinitionObjectDidFinishParsing(childDefinitionObject);
    // An exact class match, so subclasses of MFrame are not collected.
    if (childDefinitionObject.getClass() == MFrame.class) {
      MFrame frame = (MFrame)childDefinitionObject;
      frames.add(frame);
    }
  }
}
