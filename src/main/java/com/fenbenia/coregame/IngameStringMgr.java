/*
 * Loads a table of display strings keyed by integer ID from a CSV file for the current language,
 * once, when the singleton is first requested.
 */
package com.fenbenia.coregame;

import com.fenbenia.framework.utility.filereadwrite.CSVReader;
import com.fenbenia.framework.utility.filereadwrite.CSVReaderMgr;

import java.util.HashMap;

public class IngameStringMgr
{
	private static IngameStringMgr sharedMgr;
	
	public static IngameStringMgr sharedStringMgr()
	{
		if (sharedMgr == null)
		{
			sharedMgr = new IngameStringMgr();
		}
		
		return sharedMgr;
	}
	
	HashMap<Integer, String> string_ = new HashMap<Integer, String>();
	
	protected IngameStringMgr()
	{
		loadData();
	}
	
	protected void loadData()
	{
		CSVReader reader = null;
		// Only Chinese has a file; for English and Korean no reader is made, the table stays
		// empty, and getString returns null for every index.
		if (GameControl.languageVerison == GameControl.Language.English)
		{
		}
		else if (GameControl.languageVerison == GameControl.Language.Chinese)
		{
			reader = CSVReaderMgr.sharedCSVReaderMgr().createReader("chinese.csv");
		}
		else if (GameControl.languageVerison == GameControl.Language.Korean)
		{
		}
		
		if (reader != null)
		{
			for (int i = 0; i < reader.getRows(); i++)
			{
				// Column 0 holds the ID and column 1 the text; if an ID repeats, the later row
				// wins.
				this.string_.put(reader.getInteger(i, 0), reader.getString(i, 1));
			}
		}
	}
	
	public String getString(int index)
	{
		return string_.get(index);
	}
}
