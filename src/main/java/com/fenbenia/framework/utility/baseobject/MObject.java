/*
 * Parsed object definition. An ObjectID line sets its key, and each finished Part child is
 * appended to parts. At the end of parsing, the object is registered with ExtensionCommon under
 * that key.
 */
package com.fenbenia.framework.utility.baseobject;

import com.fenbenia.framework.utility.function.ExtensionCommon;

import java.util.ArrayList;

public class MObject extends DefinitionObject {

  public String                   uniqueID;    // key
  public ArrayList<Part>          parts;
  
  @Override
  public void definitionObjectDidInit()
  {
    super.definitionObjectDidInit();

    // Created only here, so definitionObjectDidInit must run before any Part child finishes.
    parts       = new ArrayList<Part>();
  }
  
  @Override
  public void definitionObjectDidReceiveString(String InputString)
  {
    super.definitionObjectDidReceiveString(InputString);
    
    String[] datas = InputString.split("\n");
    
    for (String data : datas) {
      // Keys other than ObjectID are ignored, and a later ObjectID line overrides an earlier one.
      String[] keys = data.split("=");
      if (keys.length<=1) continue;
      String  key     = keys[0];
      String  value   = keys[1];
      if      (key.compareTo("ObjectID")                == 0)       uniqueID        = value;
    }
  }
  
  @Override
  public void definitionObjectDidFinishParsing()
  {
    super.definitionObjectDidFinishParsing();
    ExtensionCommon.setObject(this,uniqueID);
  }
  
  
  @Override
  public void childDefinitionObjectDidFinishParsing(
      DefinitionObject childDefinitionObject) {
    super.childDefinitionObjectDidFinishParsing(childDefinitionObject);
    // Only exact Part instances are kept; subclasses are not.
    if (childDefinitionObject.getClass() == Part.class) {
      Part part = (Part)childDefinitionObject;
      parts.add(part);
    }
  }
  
}
