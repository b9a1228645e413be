/*
 * One animation keyframe. Time and Event lines set its time and event name, and each finished
 * PartState child is appended to partStates. It does not register itself; MAnimation collects it
 * when it finishes.
 */
package com.fenbenia.framework.utility.baseobject;

import java.util.ArrayList;

public class MFrame extends DefinitionObject
{
  public String         event;
  public ArrayList<PartState>	partStates;
  public float        time;
  @Override  
  public void definitionObjectDidInit()
  {
    super.definitionObjectDidInit();
    event     = null;
    partStates    = new ArrayList<PartState>();
  }
  
  @Override
  public void definitionObjectDidReceiveString(String string)
  {
    super.definitionObjectDidReceiveString(string);
    
    String[] datas = string.split("\n");
    
    for (String data : datas) {
      String[] keys = data.split("=");
      if (keys.length<=1) continue;
      String  key     = keys[0];
      String  value   = keys[1];
      // Time must parse as a float, or Float.parseFloat throws NumberFormatException. With no Time
      // line, time stays 0.
      if      (key.compareTo("Time")            == 0)   time      = Float.parseFloat(value);
      else if (key.compareTo("Event")           == 0)   event     = value;
    }
  }
  
  @Override
  public void childDefinitionObjectDidFinishParsing(
      DefinitionObject childDefinitionObject) {
    super.childDefinitionObjectDidFinishParsing(childDefinitionObject);
    // Exact class match, so subclasses of PartState are skipped.
    if (childDefinitionObject.getClass() == PartState.class) {
      PartState partState = (PartState)childDefinitionObject;
      partStates.add(partState);
    }
  }
  
  
}
