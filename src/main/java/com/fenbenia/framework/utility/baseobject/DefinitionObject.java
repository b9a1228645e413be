/*
 * Base of a parsed definition tree. Subclasses override the no-op hooks to hear of init, of the
 * accumulated text content and of the end of parsing, plus notices about child objects and
 * undefined elements. Text arrives through parseString, which appends to the parseString buffer.
 * parseReceiveString then passes the whole buffer to definitionObjectDidReceiveString.
 */
package com.fenbenia.framework.utility.baseobject;

import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;

public class DefinitionObject 
{
  protected ArrayList<CCNode> elementNames; 
  
  public DefinitionObject parentDefinitionObject;
  
  protected String parseString = new String();

  public void definitionObjectDidInit()
  {
    
  }
  
  public void definitionObjectDidReceiveString(String Content)
  {
    
  }
  
  public void definitionObjectDidFinishParsing()
  {
    
  }
  
  public void childDefinitionObjectDidInit(DefinitionObject childDefinitionObject)
  {
    
  }
  
  public void childDefinitionObject(DefinitionObject childDefinitionObject,String Content)
  {
    
  }
  
  public void childDefinitionObjectDidFinishParsing(DefinitionObject childDefinitionObject)
  {
    
  }
  
  public void undefinedElementDidStart(String elementName)
  {
    
  }
  
  public void undefinedElementDidReceiveString(String string)
  {
    
  }
  
  public void undefinedElementDidFinish(String elementName)
  {
    
  }
  
  public void initWithParentObject(DefinitionObject parentObject)
  {
    parentDefinitionObject = parentObject;
  }
  
  public void parseString(String InputString)
  {
    String _attr=this.parseString;
    // Appends, so repeated calls build up one buffer: "A=1\n" followed by "B=2" yields "A=1\nB=2".
    this.parseString = _attr+InputString;
  }
  
  public void parseReceiveString()
  {
    this.definitionObjectDidReceiveString(this.parseString);
  }
}
