/*
 * One keyframe of a part's animation, read from key=value lines the same way as Part.
 * definitionObjectDidInit sets defaults, and each recognised key then overwrites its field.
 * PartInstance.setTarget(time, index) reads its position, angle, opacity and scales.
 */
package com.fenbenia.framework.utility.baseobject;

import com.fenbenia.framework.utility.function.ExtensionCommon;

import org.cocos2d.types.CGPoint;

public class PartState extends DefinitionObject{

	public String uniqueID;
	public float angle;
	public CGPoint pos;
	public int frame;
	public float scaleX;
	public float scaleY;
	public float opacity;

	
	@Override
	public void definitionObjectDidInit() {
		super.definitionObjectDidInit();
		// Absent keys keep these values: frame -1, unit scale and full opacity; pos stays null
		// without a Position line.
		frame = -1;
		scaleX = 1.0f;
		scaleY = 1.0f;
		opacity = 255.0f;
	}
	
	@Override
	public void definitionObjectDidReceiveString(String string) {
		super.definitionObjectDidReceiveString(string);
		
		String[] stringArray = string.split("\n");
		
		int i = 0;
		
		for (i = 0;i < stringArray.length;i++)
		{
			String[] tempStringArray = stringArray[i].split("=");
			
			if (tempStringArray.length <= 1)
			{
				continue;
			}
			
			String key = tempStringArray[0];
			String value = tempStringArray[1];
			
			if (key.compareTo("PartID") == 0)
			{	
				uniqueID = value;
			}
			else if (key.compareTo("Position") == 0)
			{	
				pos = ExtensionCommon.pointWithString(value);
			}
			else if (key.compareTo("Angle") == 0)
			{	
				// A malformed number throws NumberFormatException, which stops the remaining lines
				// from being read.
				angle = Float.valueOf(value);
			}
			else if (key.compareTo("Frame") == 0)
			{	
				frame = Integer.valueOf(value);
			}
			else if (key.compareTo("ScaleX") == 0)
			{	
				scaleX = Float.valueOf(value);
			}
			else if (key.compareTo("ScaleY") == 0)
			{	
				scaleY = Float.valueOf(value);
			}
			else if (key.compareTo("Opacity") == 0)
			{	
				opacity = Float.valueOf(value);
			}
		}
	}

	

}
