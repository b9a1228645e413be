/*
 * Stores one attribute's base value and the modifiers on it, grouped by priority, and caches the
 * modified result in resultValue_. Both addEffect and the removal of expired effects in
 * updateAttribute rerun calcEffect, which applies the priority groups in ascending order.
 * getResultValue only reads that cache. Each modifier is an AttributeEffect with its own timer.
 */
package com.fenbenia.coregame.logic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AttributeData 
{
	public enum AttributeType
	{
		ATTRI_MAXHP,
		ATTRI_ATTACK,
		ATTRI_DEFENSE,
		ATTRI_ATTACKSPEED,
		ATTRI_SPEED,
		ATTRI_HP_REGEN,
		ATTRI_SKILL_COOLDOWN,		// 技能等待時間(%減)
		ATTRI_DAMAGE_RATE,			// 傷害%(%增)
		ATTRI_STUN,					// 暈眩時間(秒)
		ATTRI_CONFUSE,				// 迷惑時間(秒)
		ATTRI_DOT,					// 持續傷害(單位:(value*時間))
		ATTRI_EXP_RATE,				// 經驗值%(%加)
		ATTRI_CURE_VALUE,			// 治療值(絕對值)
		ATTRI_CURE_RATE,			// 治療%(%增)
		ATTRI_CANCEL_COOLDOWN,		// 技能冷卻時間抵銷 (0:冷卻時間正常 n:當成冷卻時間抵銷n秒)
		ATTRI_AVOID_RATE,			// 迴避%(%加)
	}
	
	
	public class AttributeEffect
	{
		public float value_;
		public int priority_;
		public boolean isMultiply_;
		public float timeLeft_;
		
		
		public AttributeEffect(float Value, int Priority, boolean IsMultiply, float TimeLeft)
		{
			value_ = Value;
			priority_ = Priority;
			isMultiply_ = IsMultiply;
			timeLeft_ = TimeLeft;
		}
		
		
		/**
		 * A timeLeft_ of -1 marks a permanent effect. Other effects count down and report done on
		 * the first call that finds the time already at or below 0, which is one update after it
		 * ran out.
		 */
		public boolean updateEffect(float dt)
		{
			if (timeLeft_ != -1)
			{
				if (timeLeft_ <= 0)
				{
					return true;
				}
				else
				{
					timeLeft_ -= dt;
					return false;
				}
			}
			else
			{
				return false;
			}
		}
		
		
		public float getValue()
		{
			return value_;
		}
		
		
		public int getPriority()
		{
			return priority_;
		}
		
		
		public boolean getIsMultiply()
		{
			return isMultiply_;
		}
		
	}
	
	
	protected AttributeType type_;
	protected float value_;
	protected float resultValue_;
	protected HashMap<Integer, ArrayList<AttributeEffect>> effectList_;
	
	
	public AttributeData(AttributeType Type, float Value)
	{
		initAttribute(Type, Value);
	}
	
	
	private void initAttribute(AttributeType Type, float Value)
	{
		type_ = Type;
		value_ = Value;
		resultValue_ = value_;
		effectList_ = new HashMap<Integer, ArrayList<AttributeEffect>>();
	}
	
	
	public void updateAttribute(float dt)
	{
		// Finished effects are collected first and removed after the index loop, so the list is
		// not shrunk while being walked. Emptied priority lists stay in the map, and calcEffect
		// adds 0 for them.
		boolean haveRemove = false;
		
		Iterator<Integer> priorityKeyList = effectList_.keySet().iterator();
		while (priorityKeyList.hasNext())
		{
			ArrayList<AttributeEffect> tempList = null;
			Integer priorityKey = priorityKeyList.next();
			ArrayList<AttributeEffect> objectList = effectList_.get(priorityKey);
			
			for (int i = 0; i < objectList.size(); i++)
			{
				AttributeEffect effect = objectList.get(i);
				if (effect.updateEffect(dt))
				{
					// 完成
					if (tempList == null)
					{
						tempList = new ArrayList<AttributeData.AttributeEffect>();
					}
					
					tempList.add(effect);
					haveRemove = true;
				}
			}
			
			
			if (tempList != null)
			{
				for (int i = 0; i < tempList.size(); i++)
				{
					AttributeEffect effect = tempList.get(i);
					objectList.remove(effect);
				}
			}
		}
		
		
		// The result is only recomputed when something expired; with no expiries resultValue_ is
		// left as it was.
		if (haveRemove)
		{
			calcEffect();
		}
	}
	
	
	public void calcEffect()
	{
		// 依優先度由小到大套用: 同優先度的值相加, 乘法效果則相乘, 否則相加
		resultValue_ = value_;
		
		// Priorities are ordered by ranking each key by how many keys are smaller than it. Map
		// keys are distinct, so every rank fills one slot of keyOrder in ascending order.
		int[] keyOrder = new int[effectList_.keySet().size()];
		
		Iterator<Integer> priorityKeyList1 = effectList_.keySet().iterator();
		while (priorityKeyList1.hasNext())
		{
			int order = 0;
			Integer priorityKey1 = priorityKeyList1.next();
			
			
			Iterator<Integer> priorityKeyList2 = effectList_.keySet().iterator();
			while (priorityKeyList2.hasNext())
			{
				Integer priorityKey2 = priorityKeyList2.next();
				
				if (priorityKey1 > priorityKey2)
				{
					order++;
				}
			}
			
			keyOrder[order] = priorityKey1;
		}
		
		
		
		for (int i = 0; i < keyOrder.length; i++)
		{
			ArrayList<AttributeEffect> tempList = effectList_.get(keyOrder[i]);
			float rate = 0;
			boolean isMultiply = false;
			
			// Values within one priority are summed, and the multiply flag is taken from the last
			// effect in the list. Example: base 100, priority 1 adding 20 and priority 2
			// multiplying 1.5 gives (100 + 20) * 1.5 = 180. Two multiplying effects of 1.2 and 1.3
			// at the same priority multiply by 2.5.
			for (AttributeEffect effect : tempList)
			{
				rate += effect.getValue();
				isMultiply = effect.getIsMultiply();
			}				
			
			if (isMultiply)
			{
				resultValue_ *= rate; 
			}
			else
			{
				resultValue_ += rate;
			}
		}
		
	}

	
	public void addEffect(float Value, int Priority, boolean IsMultiply, float TimeLeft)
	{
		ArrayList<AttributeEffect> tempList;
		if (effectList_.containsKey(Priority))
		{
			tempList = effectList_.get(Priority);
		}
		else
		{
			tempList = new ArrayList<AttributeEffect>();
			effectList_.put(Priority, tempList);
		}
		
		AttributeEffect newEffect = new AttributeEffect(Value, Priority, IsMultiply, TimeLeft);
		tempList.add(newEffect);
		
		calcEffect();
	}
	

	public float getValue()
	{
		return value_;
	}
	
	
	public float getResultValue()
	{
		return resultValue_;
	}
	
}
