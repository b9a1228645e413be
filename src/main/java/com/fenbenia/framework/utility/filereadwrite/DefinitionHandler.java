/*
 * Builds a tree of DefinitionObject instances from a SAX stream. Each start tag names a class in
 * the baseobject package, which is loaded by reflection, built with its no-argument constructor
 * and linked to the object on top of the stack as its parent. Text is passed to the current
 * object, and end tags fire the finish callbacks before popping. A tag with no matching class is
 * reported to the enclosing object instead.
 */
package com.fenbenia.framework.utility.filereadwrite;

import com.fenbenia.framework.utility.baseobject.DefinitionObject;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class DefinitionHandler extends DefaultHandler
{

	/**
	 * Stack with its top at index 0. Every startElement pushes one entry, including the enclosing
	 * object again for an unknown tag, and every endElement pops one, so the depth follows the
	 * open elements.
	 */
	private ArrayList<DefinitionObject> definiationObjectList;
	private DefinitionObject currentDefinitionObject;
	private Class<DefinitionObject> currentClassObject;
	
	public DefinitionHandler()
	{
		super();
		definiationObjectList = new ArrayList<DefinitionObject>();
	}
	
	
	/**
	 * After the root end tag pops the last entry the field is not reset, so this returns the root
	 * object once parsing ends.
	 */
	public DefinitionObject getParsedData() 
	{
		return currentDefinitionObject;
	}
	
	  
	@Override
	public void startDocument() throws SAXException 
	{
		

	}
	
	
	@Override
	public void endDocument() throws SAXException 
	{
	          // Nothing to do
	}
	
	  
	/** Gets be called on opening tags like:
	 * <tag>
	 * Can provide attribute(s), when xml was like:
	 * <tag attribute="attributeValue">*/
	@Override
	public void startElement(String namespaceURI, String localName,
	    String qName, Attributes atts) throws SAXException 
	{
		DefinitionObject definitionObject = null;
		
		try
		{
			String path = "com.fenbenia.framework.utility.baseobject.";
			// An unknown tag makes this throw. The tag is then reported to the enclosing object,
			// which still has to exist, or the undefinedElementDidStart call below throws
			// NullPointerException.
			currentClassObject = (Class<DefinitionObject>) Class.forName(path+localName);
			definitionObject = (DefinitionObject) currentClassObject.getConstructor().newInstance();
			DefinitionObject parentObject = null;
			if(definiationObjectList.size() > 0)
				parentObject = definiationObjectList.get(0);
			definitionObject.initWithParentObject(parentObject);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Falls back to the enclosing object, or null when the failing tag is the root.
			currentDefinitionObject = definiationObjectList.size() > 0 ? definiationObjectList.get(0) : null;
		}
		
		if(definitionObject != null)
		{
			definitionObject.definitionObjectDidInit();
			if(definitionObject.parentDefinitionObject != null)
			{
				definitionObject.parentDefinitionObject.childDefinitionObjectDidInit(definitionObject);
			}
			currentDefinitionObject = definitionObject;
		}
		else
		{
			currentDefinitionObject.undefinedElementDidStart(localName);
		}
		
	
		// Pushing even for an unknown tag lets the matching endElement pop this duplicate rather
		// than the real parent.
		definiationObjectList.add(0,currentDefinitionObject);
	}
	
	  
	/** Gets be called on closing tags like:
	 * </tag> */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
	throws SAXException 
	{

		if(definiationObjectList.size() > 0)
			currentDefinitionObject = definiationObjectList.get(0);
		// Buffered text is handed over before any finish callback, so the object has its content
		// when it finishes.
		currentDefinitionObject.parseReceiveString();
		
		try
		{
			String path = "com.fenbenia.framework.utility.baseobject.";
			// The closing tag names the top object's own class, so it is finished and its parent
			// is told.
			if(Class.forName(path+localName) == currentDefinitionObject.getClass())
			{
				currentDefinitionObject.definitionObjectDidFinishParsing();
				if(currentDefinitionObject.parentDefinitionObject != null)
				{
					currentDefinitionObject.parentDefinitionObject.
							childDefinitionObjectDidFinishParsing(currentDefinitionObject);
				}
			}
			else if(currentClassObject == currentDefinitionObject.getClass())
			{
				currentDefinitionObject.definitionObjectDidFinishParsing();
			}
			else
			{
				currentDefinitionObject.undefinedElementDidFinish(localName);
			}
		}
		catch (ClassNotFoundException e)
		{
			// The tag names no class, so it was an unknown child of the top object.
			currentDefinitionObject.undefinedElementDidFinish(localName);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			currentDefinitionObject = null;
		}
		
		if(definiationObjectList.size() > 0)
			definiationObjectList.remove(0);
		// Exposes the parent as current, so text after a child's end tag goes to the parent.
		if(definiationObjectList.size() > 0)
			currentDefinitionObject = definiationObjectList.get(0);
		
		
	}
	
	
	/** Gets be called on the following structure:
	 * <tag>characters</tag> */
	@Override
	public void characters(char ch[], int start, int length)
	{
		String str = new String(ch,start,length);
		// SAX may split one text run into several calls, so parseString can receive it in pieces.
		currentDefinitionObject.parseString(str);
	}
	
	
	@Override
	public void warning(SAXParseException e) throws SAXException
	{
		e.printStackTrace();
	}
	
	
	@Override
	public void error(SAXParseException e) throws SAXException
	{
		e.printStackTrace();
	}
	
	@Override
	public void fatalError(SAXParseException e) throws SAXException
	{
		e.printStackTrace();
	}
	
}
