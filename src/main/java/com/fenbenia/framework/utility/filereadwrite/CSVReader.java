/*
 * Loads delimited text into a list of string arrays, one array per line, from a raw resource, an
 * asset under the data folder, or a string already in memory. Each static factory creates a reader
 * and calls an ini method, which makes a fresh list before filling it, so the getters never see a
 * null list. Read errors are swallowed, leaving whatever rows were read before the failure. The
 * typed getters then index cells by row and column and return a default when the cell is out of
 * range.
 */
package com.fenbenia.framework.utility.filereadwrite;

import android.content.Context;

import com.fenbenia.framework.CDEFramework;
import com.fenbenia.threekingdoms.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.cocos2d.nodes.CCDirector;

public class CSVReader
{
	/**
	 * One entry per input line, in input order. Because String.split drops trailing empty strings,
	 * "a,b,," is stored as a row of length 2.
	 */
	private ArrayList<String[]> dataList;

	
	public static CSVReader CSVReaderWithRes(int resFile, String separator)
	{
		CSVReader reader = new CSVReader();
		reader.iniWithRes(resFile,separator);
		return reader;
	}
	
	
	public static CSVReader CSVReaderWithPath(String path, String separator)
	{
		CSVReader reader = new CSVReader();
		reader.iniWithPath(path,separator);
		return reader;
	}
	
	
	public static CSVReader CSVReaderWithContent(String content, String separator)
	{
		CSVReader reader = new CSVReader();
		reader.iniWithContent(content,separator);
		return reader;
	}
	
	
	private void readData(int resFile, String separator)
	{
		InputStream inputStream = CCDirector.sharedDirector().getActivity().getResources().openRawResource(resFile);
		
		BufferedReader buffer = new BufferedReader(new InputStreamReader(inputStream));
		
		try {
			while(true){
				String line = buffer.readLine();
				if(line == null) break;
				// The separator is a regular expression, not a literal string.
				String[] values = line.split(separator);
				dataList.add(values);
			}
		} catch (Exception ex) {
			
		}
	}
	
	
	private void readDataWithPath(String path, String separator)
	{
		Context context = CDEFramework.getContext();
		
		// The resource string names the assets folder, so a path of "units.csv" is opened as that
		// folder, a separator, then "units.csv".
		String separatorString = context.getString(R.string.path_data);
		path = separatorString + File.separator + path;
		try {
			InputStream inputStream = context.getAssets().open(path);
			BufferedReader buffer = new BufferedReader(new InputStreamReader(inputStream));
			while(true){
				String line = buffer.readLine();
				if(line == null) break;
				String[] values = line.split(separator);
				dataList.add(values);
			}
		} catch (Exception ex) {
			
		}
	}
	
	
	private void readData(String content, String separator)
	{
		// Rows are split on line breaks and cells on the separator, as when reading a file.
		String[] lines = content.split("\r?\n");
		try {
			for(String line : lines){
				String[] values = line.split(separator);
				dataList.add(values);
			}
		} catch (Exception ex) {
			
		}
	}
	
	
	private CSVReader iniWithRes(int resFile, String separator)
	{
		dataList = new ArrayList<String[]>();
		readData(resFile,separator);
		return this;
	}
	
	
	private CSVReader iniWithPath(String path, String separator)
	{
		dataList = new ArrayList<String[]>();
		readDataWithPath(path,separator);
		return this;
	}
	
	
	private CSVReader iniWithContent(String content, String separator)
	{
		dataList = new ArrayList<String[]>();
		readData(content,separator);
		return this;
	}
	
	
	public int getRows()
	{
		return dataList.size();
	}
	
	
	/**
	 * Rows may differ in length, so this asks about one row; a row past the end gives 0. Row must
	 * not be negative, since only the upper bound is checked.
	 */
	public int getColumns(int row)
	{
		if((dataList.size() > row))
		{
			String[] curRow = dataList.get(row);
			return curRow.length;
		}
		return 0;
	}
	
	
	/**
	 * A cell that is not a plain integer throws NumberFormatException; an out-of-range cell gives
	 * 0.
	 */
	public int getInteger(int row, int column)
	{
		if(dataList.size() > row)
		{
			String[] curRow = dataList.get(row);
			if(curRow.length > column)
			{
				String tempData = curRow[column];
				return Integer.valueOf(tempData);
			}
		}
		return 0;
	}
	
	
	public float getFloat(int row, int column)
	{
		if(dataList.size() > row)
		{
			String[] curRow = dataList.get(row);
			if(curRow.length > column)
			{
				String tempData = curRow[column];
				return Float.valueOf(tempData);
			}
		}
		return 0;
	}
	

	public String getString(int row, int column)
	{
		if(dataList.size() > row)
		{
			String[] curRow = dataList.get(row);
			if(curRow.length > column)
			{
				return curRow[column];
			}
		}
		return "";
	}
	
	
	/**
	 * Case is ignored, and only NO, FALSE and 0 read as false, so "Off" or "yes" both give true.
	 */
	public boolean getBoolean(int row, int column)
	{
		if(dataList.size() > row)
		{
			String[] curRow = dataList.get(row);
			if(curRow.length > column)
			{
				String tempData = curRow[column];
				tempData = tempData.toUpperCase();
				if(tempData.compareTo("NO") != 0 && tempData.compareTo("FALSE") != 0 && tempData.compareTo("0") != 0)
				{
					return true;
				}
				else return false;
			}
		}
		return false;
	}
	
	
	
}
