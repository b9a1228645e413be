/*
 * Keeps static string-keyed registries of images, objects, animations and frame structs, plus XML
 * loading that runs DefinitionHandler over a raw resource or over every file in an asset folder.
 * initData must run first, because the setters and lookups use the maps it creates. Each frame
 * struct is tagged with the scene type active when it was last requested, and
 * releaseUnuseFrameStruct drops those tagged with the current scene. Point and size strings are
 * parsed from "a,b" form.
 */
package com.fenbenia.framework.utility.function;

import android.content.Context;

import com.fenbenia.coregame.GameControl;
import com.fenbenia.framework.CDEFramework;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;
import com.fenbenia.framework.utility.baseobject.FrameStruct;
import com.fenbenia.framework.utility.baseobject.Image;
import com.fenbenia.framework.utility.baseobject.MAnimation;
import com.fenbenia.framework.utility.baseobject.MObject;
import com.fenbenia.framework.utility.filereadwrite.DefinitionHandler;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ExtensionCommon
{
	
	static HashMap<String,Image> images;
	static HashMap<String,MObject> objects;
	static HashMap<String,MAnimation> animations;
	static HashMap<String,FrameStruct> framestructs;
	/**
	 * Maps each FrameStruct to the scene type active at its latest lookup.
	 */
	static HashMap<FrameStruct,GameControl.SceneType> frameStructScene;
	
	/**
	 * Parse errors are dropped here without a trace.
	 */
	public static void addImageDefFile(int resFile)
	{
		try {
			getParsedMyXML(resFile);
		} catch (Exception e) {
		}
	}
	
	
	public static void initData()
	{
		images = new HashMap<String,Image>();
		objects = new HashMap<String,MObject>();
		animations = new HashMap<String,MAnimation>();
		framestructs = new HashMap<String,FrameStruct>();
		frameStructScene = new HashMap<FrameStruct,GameControl.SceneType>();
	}
	
	
	
	/**
	 * The handler is local and its parsed result is not returned.
	 */
	public static void getParsedMyXML(int resFile) throws Exception
	{
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// DefinitionHandler names each object by its element's local name
		spf.setNamespaceAware(true);
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		
		DefinitionHandler handler =  new DefinitionHandler();
		
		xr.setContentHandler(handler);
		
		InputStream in = CCDirector.sharedDirector().getActivity().getResources().openRawResource(resFile);

		xr.parse(new InputSource(in));
		in.close();
	}
	
	
	/**
	 * pathID is a string resource whose value is an asset folder; each listed file gets a fresh
	 * parser, and a failing file is skipped without stopping the rest.
	 */
	public static void parsedXMLPath(int pathID)
	{
		Context context = CDEFramework.getContext();
		String path = context.getString(pathID);
		try{
			String[] files = context.getAssets().list(path);
			for(int i=0; i<files.length;i++)
			{
				try {
					SAXParserFactory spf = SAXParserFactory.newInstance();
					// DefinitionHandler names each object by its element's local name
					spf.setNamespaceAware(true);
					SAXParser sp = spf.newSAXParser();
					XMLReader xr = sp.getXMLReader();
					DefinitionHandler handler =  new DefinitionHandler();
					xr.setContentHandler(handler);
					String file = files[i];
					String fullpath = path + File.separator + file;
					InputStream in = context.getAssets().open(fullpath);
					xr.parse(new InputSource(in));
					in.close();
				}catch(Exception e){
					
				}
				
			}
		}catch(Exception e){
			
		}
		
	}
	
	
	public static void parsedXMLPath(String path)
	{
		Context context = CDEFramework.getContext();
		try{
			String[] files = context.getAssets().list(path);
			for(int i=0; i<files.length;i++)
			{
				try {
					SAXParserFactory spf = SAXParserFactory.newInstance();
					// DefinitionHandler names each object by its element's local name
					spf.setNamespaceAware(true);
					SAXParser sp = spf.newSAXParser();
					XMLReader xr = sp.getXMLReader();
					DefinitionHandler handler =  new DefinitionHandler();
					xr.setContentHandler(handler);
					String file = files[i];
					String fullpath = path + File.separator + file;
					InputStream in = context.getAssets().open(fullpath);
					xr.parse(new InputSource(in));
					in.close();
				}catch(Exception e){
					
				}
				
			}
		}catch(Exception e){
			
		}		
	}
	
	
	public static void setImage(Image img, String key)
	{
		images.put(key, img);
	}
	
	
	public static void setObject(MObject object, String key)
	{
		objects.put(key, object);
	}
	
	
	public static void setAnimation(MAnimation anim, String key)
	{
		animations.put(key, anim);
	}
	
	
	/**
	 * The key is lowercased, so "Hero.png" and "hero.PNG" share one FrameStruct; a miss creates
	 * and caches one. Each call re-tags it with the current scene, moving it to whichever scene
	 * used it last.
	 */
	public static FrameStruct frameStructByKey(String key)
	{
		String s = key.toLowerCase();
		GameControl.SceneType sceneType = GameControl.sharedGameControl().curActiveSceneType_;
		FrameStruct fs = framestructs.get(s);
		if(fs == null)
		{
			fs = new FrameStruct(s);
			framestructs.put(s, fs);
		}
		
		frameStructScene.put(fs, sceneType);
		return fs;
	}
	
	
	/**
	 * Builds a new sprite on every call; nothing is cached.
	 */
	public static CDESprite spriteByKey(String key)
	{
		CDESprite sprite = new CDESprite(key);
		return sprite;
	}
	
	
	/**
	 * Gives null when the key was never set.
	 */
	public static Image imageByKey(String key)
	{
		Image m = images.get(key);
		return m;
	}
	
	
	public static MObject objectByKey(String key)
	{
		MObject object = objects.get(key);
		return object;
	}
	
	
	public static MAnimation animByKey(String key)
	{
		MAnimation objectAnim = animations.get(key);
		return objectAnim;
	}
	
	
	/**
	 * Expects "x,y"; for example "12.5,-3" gives (12.5, -3). Parts past the second are ignored,
	 * and fewer than two throw ArrayIndexOutOfBoundsException.
	 */
	public static CGPoint pointWithString(String str)
	{
		String [] pair = str.split(",");
		float num1 = Float.parseFloat(pair[0]);
		num1 = Float.parseFloat(pair[0]);
		float num2 = Float.parseFloat(pair[1]);
		return CGPoint.ccp(num1, num2);
	}
	
	
	public static CGSize sizeWithString(String str)
	{
		String [] pair = str.split(",");
		float num1 = Float.parseFloat(pair[0]);
		float num2 = Float.parseFloat(pair[1]);
		return CGSize.make(num1, num2);
	}
	
	
	/**
	 * Removes every frame struct last requested under the current scene type. They are collected
	 * first because removing from the map while iterating its key set would throw
	 * ConcurrentModificationException.
	 */
	public static void releaseUnuseFrameStruct()
	{
		if(frameStructScene != null)
		{
			GameControl.SceneType sceneType = GameControl.sharedGameControl().curActiveSceneType_;
			ArrayList<FrameStruct> removeList = new ArrayList<FrameStruct>();
			for(FrameStruct fs : frameStructScene.keySet())
			{
				GameControl.SceneType scene = frameStructScene.get(fs);
				if(scene == sceneType)
				{
					removeList.add(fs);
				}
			}
			
			for(FrameStruct fs : removeList)
			{
				framestructs.remove(fs._imageName);
				frameStructScene.remove(fs);
			}
			removeList.clear();
		}
	}
	
	
}
