/*
 * Lazily creates one shared instance under a class lock, and hands out a new CSVReader on each
 * call, split on commas unless another separator is given.
 */
package com.fenbenia.framework.utility.filereadwrite;

public class CSVReaderMgr {

	private static CSVReaderMgr _sharedCSVReaderMgr;
	
	public static CSVReaderMgr sharedCSVReaderMgr()
	{
		synchronized (CSVReaderMgr.class)
		{
			if(_sharedCSVReaderMgr == null)
				_sharedCSVReaderMgr = new CSVReaderMgr();
			
			return _sharedCSVReaderMgr;
		}
	}
	
	
	public CSVReader createReader(int resFile)
	{
		return CSVReader.CSVReaderWithRes(resFile, ",");
	}
	
	
	public CSVReader createReader(String path)
	{
		return CSVReader.CSVReaderWithPath(path, ",");
	}
	
	
	public CSVReader createContentReader(String content)
	{
		return CSVReader.CSVReaderWithContent(content, ",");
	}
	
	
	/**
	 * The separator is a regular expression, so a pipe must be passed as "\\|".
	 */
	public CSVReader createContentReader(String content, String separator)
	{
		return CSVReader.CSVReaderWithContent(content, separator);
	}
}
