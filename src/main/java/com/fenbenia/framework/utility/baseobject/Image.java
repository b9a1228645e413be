/*
 * Parsed record of one image region. Key=value lines set its ID, file name, top-left corner, size
 * and anchor. When parsing finishes, the anchor is resolved, the ID is lower-cased and the record
 * is registered with ExtensionCommon under that ID. createImage builds and registers the same
 * record directly from values, skipping the text step.
 */
package com.fenbenia.framework.utility.baseobject;

import com.fenbenia.framework.utility.function.ExtensionCommon;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class Image extends DefinitionObject {
  public String uniqueID;
  public String filename;
  public CGPoint   topLeft;
  public CGSize    widthHeight;
  public CGPoint   anchor;
  
  /**
   * Sentinel anchor value meaning none was given. definitionObjectDidInit sets both coordinates to
   * it.
   */
  public float INFINITY = 999999f;
  
  @Override  
  public void definitionObjectDidInit()
  {
    super.definitionObjectDidInit();
    anchor			= CGPoint.ccp(INFINITY, INFINITY);
  }
  
  @Override
  public void definitionObjectDidReceiveString(String string)
  {
    super.definitionObjectDidReceiveString(string);    
    String[] datas = string.split("\n");
    
    for (String data : datas) {
      // Lines without '=' or with nothing after it are skipped. Only the text between the first
      // and second '=' becomes the value, and unknown keys are ignored.
      String[] keys = data.split("=");
      if (keys.length<=1) continue;
      String  key = keys[0];
      String value = keys[1];
      if 			(key.compareTo("ImageID") 			== 0) 	uniqueID 			= value;
      else if (key.compareTo("FileName")				== 0)		filename 			= value;
      else if (key.compareTo("LeftTop")					== 0)		topLeft 			= ExtensionCommon.pointWithString(value);
      else if (key.compareTo("WidthHeight")			== 0)		widthHeight 	= ExtensionCommon.sizeWithString(value);
      else if (key.compareTo("AnchorPoint")			== 0)		anchor	 			= ExtensionCommon.pointWithString(value);
    }
  }
  
  @Override
  public void definitionObjectDidFinishParsing()
  {
    super.definitionObjectDidFinishParsing();
    this.finish();  
  }
  
  /**
   * Needs anchor, widthHeight and uniqueID set beforehand, since each is dereferenced here.
   */
  private void finish()
  {
    // 调整坐标
    if (anchor.x == INFINITY && anchor.y == INFINITY) 				anchor = CGPoint.ccp(widthHeight.width/2,widthHeight.height/2);
    else 																													anchor = CGPoint.ccp(anchor.x,(widthHeight.height-anchor.y));
    
    this.uniqueID = this.uniqueID.toLowerCase();
    ExtensionCommon.setImage(this, this.uniqueID);
  }

  public static void createImage(String UniqueID, String Filename,CGPoint TopLeft,CGSize WidthHeight,CGPoint Anchor)
  {
    Image _Image = new Image();
    _Image.uniqueID = UniqueID;
    _Image.filename = Filename;
    _Image.topLeft = TopLeft;
    _Image.widthHeight = WidthHeight;
    _Image.anchor = Anchor;
    
    _Image.finish();
  }
}
