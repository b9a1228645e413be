/*
 * Keeps one AttributeData per attribute type for a character. Base values are registered with
 * addAttribute, and timed modifiers are added with addAttributeEffect. updateAttribute advances
 * every modifier's timer each frame, while getValue and getResultValue read the base and modified
 * values.
 */
package com.fenbenia.coregame.logic;

import java.util.HashMap;

public class Attribute {
	
	HashMap<AttributeData.AttributeType, AttributeData> attributeList_;
	
	public Attribute()
	{
		attributeList_ = new HashMap<AttributeData.AttributeType, AttributeData>();
	}
	
	
	public void addAttribute(AttributeData.AttributeType Type, float Value)
	{
		// A type already present keeps its first base value; later calls for it are ignored.
		if (!attributeList_.containsKey(Type))
		{
			AttributeData data = new AttributeData(Type, Value);
			attributeList_.put(Type, data);
		}
	}
	
	
	public void addAttributeEffect(AttributeData.AttributeType Type, float Value, int Priority, boolean IsMultiply, float TimeLeft)
	{
		if (!attributeList_.containsKey(Type))
		{
			// Adding an effect for an unregistered type creates that type with base 0, so its
			// result comes from the effects alone.
			addAttribute(Type, 0);
		}
		
		AttributeData data = attributeList_.get(Type);
		data.addEffect(Value, Priority, IsMultiply, TimeLeft);
	}
	
	
	public void updateAttribute(float dt)
	{
		for (AttributeData data : attributeList_.values())
		{
			data.updateAttribute(dt);
		}
	}
	
	
	public float getValue(AttributeData.AttributeType Type)
	{
		AttributeData data = attributeList_.get(Type);
		
		if (data != null)
		{
			return data.getValue();
		}
		else
		{
			// Unregistered types read as 0.
			return 0;
		}
	}
	
	
	public float getResultValue(AttributeData.AttributeType Type)
	{
		AttributeData data = attributeList_.get(Type);
		
		if (data != null)
		{
			return data.getResultValue();
		}
		else
		{
			return 0;
		}
	}

}
