/*
 * Holds one part definition read from key=value text lines: its id, draw order, image keys, kind
 * and a kind-specific settings object. definitionObjectDidInit sets defaults, then
 * definitionObjectDidReceiveString walks the lines in order. The Type line creates the settings
 * object that later keys write into, so keys such as Content, Align, Font or Width need a Type
 * line before them. Blend is the one key that can build its own settings object when none exists.
 * PartInstance later reads these fields to build and size the part's node.
 */
package com.fenbenia.framework.utility.baseobject;

import java.util.ArrayList;

public class Part extends DefinitionObject {
	

	/**
	 * Order matters here: the Type value in the text is an index into values(), so 0 reads as
	 * PART_TYPE_IMAGE and 3 as PART_TYPE_PROGRESS_BAR, and reordering or inserting constants
	 * changes how existing text is read.
	 */
	public enum PartType
	{
		PART_TYPE_IMAGE,
		PART_TYPE_BUTTON,
		PART_TYPE_CHECKBOX,
		PART_TYPE_PROGRESS_BAR,
		PART_TYPE_LABELATLAS,
		PART_TYPE_LABEL,
		PART_TYPE_DUMMY,
		
	};
	
	/**
	 * Marker for the per-kind settings held in partInfo; readers cast it to the class that matches
	 * type.
	 */
	public interface PartInfo
	{
	
	}
	
	public class PartProgressBarInfo implements PartInfo
	{
		int alignment;
	}
	
	public class PartLabelAtlasInfo implements PartInfo
	{
		/**
		 * PartInstance divides the atlas image width by totalChar and its height by totalRow to
		 * get the size of one glyph cell.
		 */
		int totalChar;
		int charSpace;
		int totalRow;
		char startChar;
		int alignment;
		String content;
	}
	
	public class PartLabelInfo implements PartInfo
	{
		int fontType;
		int fontSize;
		int width;
		int height;
		int alignment;
		/**
		 * Colour channels are stored as signed bytes, so an input of 200 reads back here as -56.
		 */
		byte r;
		byte g;
		byte b;
		boolean haveShadow;
		byte shadowR;
		byte shadowG;
		byte shadowB;
		int shadowOffsetX;
		int shadowOffsetY;
		byte shadowOpacity;
		String content;
	}
	
	/**
	 * Size of an invisible hit area; PartInstance.insideDummyArea tests points against half of
	 * each dimension.
	 */
	public class PartDummyInfo implements PartInfo
	{
		int width;
		int height;

	}
	
	public class PartImageInfo implements PartInfo
	{
		int blendType;
	}
	
	/**
	 * Read from the PartID key and returned by PartInstance.getName.
	 */
	public String uniqueID;
	
	public int zAxis;
	
	/**
	 * Image keys in the order their ImageID lines appear; index 0 is the main image, and the rest
	 * become extra frames for image parts or the second texture for buttons.
	 */
	public ArrayList<String> images;
	
	public PartType type;
	
	public PartInfo partInfo;
	
	@Override
	public void definitionObjectDidInit() {
		super.definitionObjectDidInit();
		// With no Type line in the text, the part stays an image with no settings object.
		images = new ArrayList<String>();
		type = PartType.PART_TYPE_IMAGE;
		partInfo = null;
	}
	
	@Override
	public void definitionObjectDidReceiveString(String string) {
		super.definitionObjectDidReceiveString(string);
		
		// Each line is one key=value pair. A line with no '=' or an empty value splits into fewer
		// than two pieces and is skipped. A value that itself contains '=' keeps only the text
		// before that '='.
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
			
			// Keys match exactly and case-sensitively; unknown keys fall through and are ignored.
			if (key.compareTo("PartID") == 0)
			{	
				uniqueID = value;
			}
			else if (key.compareTo("ImageID") == 0)
			{	

				// ImageID lines that come after a label Type line are dropped, while ones read
				// before it are kept.
				if (type != PartType.PART_TYPE_LABEL)
				{
					images.add(value);
				}
			}
			else if (key.compareTo("ZAxis") == 0)
			{	
				zAxis = Integer.parseInt(value);
			}
			else if (key.compareTo("Type") == 0)
			{	
				// A value outside 0..6 throws ArrayIndexOutOfBoundsException. Each Type line
				// replaces partInfo, so settings read before it are lost and the defaults below
				// apply until later keys change them.
				type = PartType.values()[Integer.parseInt(value)];
				
				if (type == PartType.PART_TYPE_PROGRESS_BAR)
				{
					partInfo = new PartProgressBarInfo();
				}
				else if (type == PartType.PART_TYPE_LABELATLAS)
				{
					// Defaults to one row of glyphs starting at '0' unless Row or StartChar lines
					// follow.
					partInfo = new PartLabelAtlasInfo();
					((PartLabelAtlasInfo)partInfo).totalRow = 1;
					((PartLabelAtlasInfo)partInfo).startChar = '0';
				}
				else if (type == PartType.PART_TYPE_LABEL)
				{
					// Defaults to no shadow, a shadow offset of 2,2 and shadow opacity 100.
					partInfo = new PartLabelInfo();
					((PartLabelInfo)partInfo).haveShadow = false;
					((PartLabelInfo)partInfo).shadowR = 0;
					((PartLabelInfo)partInfo).shadowG = 0;
					((PartLabelInfo)partInfo).shadowB = 0;
					((PartLabelInfo)partInfo).shadowOffsetX = 2;
					((PartLabelInfo)partInfo).shadowOffsetY = 2;
					((PartLabelInfo)partInfo).shadowOpacity = 100;
				}
				else if (type == PartType.PART_TYPE_DUMMY)
				{
					// Defaults to a 20 by 20 hit area.
					partInfo = new PartDummyInfo();
					((PartDummyInfo)partInfo).width = 20;
					((PartDummyInfo)partInfo).height = 20;
				}
			}
			else if (key.compareTo("Content") == 0)
			{	
				// Any kind other than label atlas is cast to label settings, so Content needs a
				// label or label-atlas Type line before it.
				if (type == PartType.PART_TYPE_LABELATLAS)
				{
					((PartLabelAtlasInfo)partInfo).content = value;
				}
				else
				{
					((PartLabelInfo)partInfo).content = value;
				}
			}
			else if (key.compareTo("Align") == 0)
			{	
				// Align is ignored for every kind except these three.
				if (type == PartType.PART_TYPE_PROGRESS_BAR)
				{
					((PartProgressBarInfo)partInfo).alignment = Integer.parseInt(value);
				}
				else if (type == PartType.PART_TYPE_LABELATLAS)
				{
					((PartLabelAtlasInfo)partInfo).alignment = Integer.parseInt(value);
				}
				else if (type == PartType.PART_TYPE_LABEL)
				{
					((PartLabelInfo)partInfo).alignment = Integer.parseInt(value);
				}
				
			}
			else if (key.compareTo("Blend") == 0)
			{	
				// With no Type line yet, Blend creates image settings; if another kind already
				// owns partInfo, the value is dropped.
				if (partInfo == null)
				{
					partInfo = new PartImageInfo();
				}
				if (partInfo instanceof PartImageInfo)
				{
					((PartImageInfo)partInfo).blendType = Integer.parseInt(value);
				}
			}
			else if (key.compareTo("TotalChar") == 0)
			{	
				((PartLabelAtlasInfo)partInfo).totalChar = Integer.parseInt(value);
			}
			else if (key.compareTo("CharSpace") == 0)
			{	
				((PartLabelAtlasInfo)partInfo).charSpace = Integer.parseInt(value);
			}
			else if (key.compareTo("Row") == 0)
			{	
				((PartLabelAtlasInfo)partInfo).totalRow = Integer.parseInt(value);
			}
			else if (key.compareTo("StartChar") == 0)
			{	
				((PartLabelAtlasInfo)partInfo).startChar = value.charAt(0);
			}
			else if (key.compareTo("Font") == 0)
			{	
				
				((PartLabelInfo)partInfo).fontType = Integer.parseInt(value);
			}
			else if (key.compareTo("FontSize") == 0)
			{	
				((PartLabelInfo)partInfo).fontSize = Integer.parseInt(value);
			}
			else if (key.compareTo("Width") == 0)
			{	
				// Any kind other than label is cast to dummy settings, so Width and Height need a
				// label or dummy Type line before them.
				if (type == PartType.PART_TYPE_LABEL)
				{
					((PartLabelInfo)partInfo).width = Integer.parseInt(value);
				}
				else
				{
					((PartDummyInfo)partInfo).width = Integer.parseInt(value);
				}
			}
			else if (key.compareTo("Height") == 0)
			{	
				if (type == PartType.PART_TYPE_LABEL)
				{
					((PartLabelInfo)partInfo).height = Integer.parseInt(value);
				}
				else
				{
					((PartDummyInfo)partInfo).height = Integer.parseInt(value);
				}
			}
			else if (key.compareTo("LabelR") == 0)
			{	
				((PartLabelInfo)partInfo).r = (byte)Integer.parseInt(value);
			}
			else if (key.compareTo("LabelG") == 0)
			{	
				((PartLabelInfo)partInfo).g = (byte)Integer.parseInt(value);
			}
			else if (key.compareTo("LabelB") == 0)
			{	
				((PartLabelInfo)partInfo).b = (byte)Integer.parseInt(value);
			}
			else if (key.compareTo("HaveShadow") == 0)
			{	
				((PartLabelInfo)partInfo).haveShadow = (Integer.parseInt(value) != 0);
			}
			else if (key.compareTo("ShadowR") == 0)
			{	
				((PartLabelInfo)partInfo).shadowR = (byte)Integer.parseInt(value);
			}
			else if (key.compareTo("ShadowG") == 0)
			{	
				((PartLabelInfo)partInfo).shadowG = (byte)Integer.parseInt(value);
			}
			else if (key.compareTo("ShadowB") == 0)
			{	
				((PartLabelInfo)partInfo).shadowB = (byte)Integer.parseInt(value);
			}
			else if (key.compareTo("ShadowOffsetX") == 0)
			{	
				((PartLabelInfo)partInfo).shadowOffsetX = Integer.parseInt(value);
			}
			else if (key.compareTo("ShadowOffsetY") == 0)
			{	
				((PartLabelInfo)partInfo).shadowOffsetY = Integer.parseInt(value);
			}
			else if (key.compareTo("ShadowOpacity") == 0)
			{	
				((PartLabelInfo)partInfo).shadowOpacity = Byte.parseByte(value);
			}

		}
	}
	
	
	
}
