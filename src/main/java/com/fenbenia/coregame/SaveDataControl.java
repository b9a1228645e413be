/*
 * Holds a fixed array of save slots and forwards file and game save and load calls to them.
 * saveFile writes only slots flagged dirty, while loadFile reads every slot. resetGame and
 * saveGame act on the slot chosen with setCurrentSlot and do nothing until one is chosen.
 */
package com.fenbenia.coregame;

public class SaveDataControl 
{
	private static SaveDataControl sharedSaveDataControl;
	static public SaveDataControl sharedSaveDataControl()
	{
		if(sharedSaveDataControl == null)
		{
			sharedSaveDataControl = new SaveDataControl();
		}
		
		return sharedSaveDataControl;
	}
	
	protected int curSlot_;
	protected GameSaveSlot[] slots_;
	
	public SaveDataControl()
	{

		// -1 means no slot has been chosen yet.
		curSlot_ = -1;
		slots_ = new GameSaveSlot[AppDef.NUM_SAVE_SLOT];
		
		for (int i = 0; i < AppDef.NUM_SAVE_SLOT; i++)
		{
			slots_[i] = new GameSaveSlot(i);
		}
	}
	
	public GameSaveSlot getSlot(int Index)
	{
		return slots_[Index];
	}
	
	public void resetSlot(int Index)
	{
		slots_[Index].resetSave();
	}
	
	public void saveFile()
	{
		for (int i = 0; i < AppDef.NUM_SAVE_SLOT; i++)
		{
			if (slots_[i].getIsDirty() == true)
			{
				slots_[i].saveFile();
			}
		}
	}	
	public void loadFile()
	{
		for (int i = 0; i < AppDef.NUM_SAVE_SLOT; i++)
		{
			slots_[i].loadFile();
		}
	}	
	public void setCurrentSlot(int Index)
	{
		curSlot_ = Index;
	}
	
	public void resetGame()
	{
		if (curSlot_ >= 0)
		{
			slots_[curSlot_].resetSave();
		}
	}
	public void saveGame()
	{
		if (curSlot_ >= 0)
		{
			slots_[curSlot_].saveGame();
		}
	}	
	public void loadGame(int Index)
	{
		// Unlike saveGame, this takes the index directly and does not change the current slot.
		slots_[Index].loadGame();
	}	
}
