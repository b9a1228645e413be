/*
 * Plays a timed splash sequence while loading game data, then hands over to the profile scene. The
 * constructor stacks three full-screen images, shows only the first and schedules update to run
 * every frame. Each time the two-second countdown expires, update runs the step chosen by index_.
 * Step 0 shows the second image and registers the background images, step 1 shows the third image,
 * and step 2 parses the image definitions, loads config, in-app and save data, and replaces the
 * scene.
 */
package com.fenbenia.coregame.layer;

import android.content.Context;

import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.GameControl.Resolution;
import com.fenbenia.coregame.GameControl.SceneType;
import com.fenbenia.coregame.SaveDataControl;
import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.framework.CDEFramework;
import com.fenbenia.framework.drawengine.nodeelement.CDELayer;
import com.fenbenia.framework.utility.baseobject.Image;
import com.fenbenia.framework.utility.function.ExtensionCommon;
import com.fenbenia.threekingdoms.R;

import java.io.File;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class LoadDefaultLayer extends CDELayer {

	/**
	 * One sprite per splash image, added with z-order equal to its index so later images sit above
	 * earlier ones.
	 */
	CCSprite[] imgBG_ = new CCSprite[3];
	int index_;
	/**
	 * Seconds left before the next step runs; reset to 2.0 after each step, so any overshoot below
	 * zero is dropped.
	 */
	float startTime;
	/**
	 * Gates update; cleared after the scene change so later frames do nothing.
	 */
	boolean isStart;
	public LoadDefaultLayer()
	{
		// The texture path must be set before the sprites are created so their file names resolve
		// in the folder for this resolution; any other resolution leaves the path unchanged.
		if (GameControl.resolutionType == Resolution.Resolution_1280x768)
		{
			CCTextureCache.setTexturePath(R.string.path_1280_768);
		}
		else if (GameControl.resolutionType == Resolution.Resolution_800x480)
		{
			CCTextureCache.setTexturePath(R.string.path_800_480);
		}

		for (int i = 0; i < 3; i++) {
			// %02d pads i+1 to two digits, so i=0 loads "Default_01.png".
			imgBG_[i] = CCSprite.sprite(String.format("Default_%02d.png", i+1));
			// Centred on the screen at half its width and height.
			imgBG_[i].setPosition(CCDirector.sharedDirector().getWidth()/2.0f, CCDirector.sharedDirector().getHeight()/2.0f);
			addChild(imgBG_[i], i);
			if (i == 0) {
				imgBG_[i].setVisible(true);
			} else
				imgBG_[i].setVisible(false);
		}
		isStart = true;
		startTime = 2.0f;
		index_ = 0;
		// Registers update by name so it is called each tick with the elapsed seconds.
		schedule("update");
	}
	
	public void update(float dt)
	{
		if (isStart) {
			startTime -= dt;
			// At about 60 frames per second dt is near 0.0167, so each image stays up for roughly
			// 120 frames.
			if (startTime <= 0) {
				switch (index_) {
				// Shows the second image, then registers the main and stage backgrounds under
				// their names in the same frame.
				case 0:
					startTime = 2.0f;
					imgBG_[index_].setVisible(false);
					index_++;
					imgBG_[index_].setVisible(true);
					ExtensionCommon.initData();
					
					// Size and anchor match the screen, e.g. 1280x768 with centre (640, 384); the
					// 800x480 branch uses (400, 240).
					if (GameControl.resolutionType == Resolution.Resolution_1280x768)
					{
						//background
						Image.createImage("MainBG", "Main_BG.png", CGPoint.zero(), CGSize.make(1280, 768), CGPoint.make(640, 384));
						// stage background
						Image.createImage("Stage01","Stage_BG01.png", CGPoint.zero(), CGSize.make(1280, 768), CGPoint.make(640, 384));
						Image.createImage("Stage02","Stage_BG02.png", CGPoint.zero(), CGSize.make(1280, 768), CGPoint.make(640, 384));
						Image.createImage("Stage03","Stage_BG03.png", CGPoint.zero(), CGSize.make(1280, 768), CGPoint.make(640, 384));
						Image.createImage("Stage04","Stage_BG04.png", CGPoint.zero(), CGSize.make(1280, 768), CGPoint.make(640, 384));
						Image.createImage("Stage05","Stage_BG05.png", CGPoint.zero(), CGSize.make(1280, 768), CGPoint.make(640, 384));
						Image.createImage("Stage06","Stage_BG06.png", CGPoint.zero(), CGSize.make(1280, 768), CGPoint.make(640, 384));
						Image.createImage("Stage07","Stage_BG07.png", CGPoint.zero(), CGSize.make(1280, 768), CGPoint.make(640, 384));
						Image.createImage("Stage08","Stage_BG08.png", CGPoint.zero(), CGSize.make(1280, 768), CGPoint.make(640, 384));
						Image.createImage("Stage09","Stage_BG09.png", CGPoint.zero(), CGSize.make(1280, 768), CGPoint.make(640, 384));
						Image.createImage("Stage10","Stage_BG10.png", CGPoint.zero(), CGSize.make(1280, 768), CGPoint.make(640, 384));
						Image.createImage("Stage11","Stage_BG11.png", CGPoint.zero(), CGSize.make(1280, 768), CGPoint.make(640, 384));
						Image.createImage("Stage12","Stage_BG12.png", CGPoint.zero(), CGSize.make(1280, 768), CGPoint.make(640, 384));
					} else
					if (GameControl.resolutionType == Resolution.Resolution_800x480)
					{
						//background
						Image.createImage("MainBG", "Main_BG.png", CGPoint.zero(), CGSize.make(800, 480), CGPoint.make(400, 240));
						// stage background
						Image.createImage("Stage01","Stage_BG01.png", CGPoint.zero(), CGSize.make(800, 480), CGPoint.make(400, 240));
						Image.createImage("Stage02","Stage_BG02.png", CGPoint.zero(), CGSize.make(800, 480), CGPoint.make(400, 240));
						Image.createImage("Stage03","Stage_BG03.png", CGPoint.zero(), CGSize.make(800, 480), CGPoint.make(400, 240));
						Image.createImage("Stage04","Stage_BG04.png", CGPoint.zero(), CGSize.make(800, 480), CGPoint.make(400, 240));
						Image.createImage("Stage05","Stage_BG05.png", CGPoint.zero(), CGSize.make(800, 480), CGPoint.make(400, 240));
						Image.createImage("Stage06","Stage_BG06.png", CGPoint.zero(), CGSize.make(800, 480), CGPoint.make(400, 240));
						Image.createImage("Stage07","Stage_BG07.png", CGPoint.zero(), CGSize.make(800, 480), CGPoint.make(400, 240));
						Image.createImage("Stage08","Stage_BG08.png", CGPoint.zero(), CGSize.make(800, 480), CGPoint.make(400, 240));
						Image.createImage("Stage09","Stage_BG09.png", CGPoint.zero(), CGSize.make(800, 480), CGPoint.make(400, 240));
						Image.createImage("Stage10","Stage_BG10.png", CGPoint.zero(), CGSize.make(800, 480), CGPoint.make(400, 240));
						Image.createImage("Stage11","Stage_BG11.png", CGPoint.zero(), CGSize.make(800, 480), CGPoint.make(400, 240));
						Image.createImage("Stage12","Stage_BG12.png", CGPoint.zero(), CGSize.make(800, 480), CGPoint.make(400, 240));
					}
					break;
				// Only swaps to the third image; index_ becomes 2.
				case 1:
					startTime = 2.0f;
					imgBG_[index_].setVisible(false);
					index_++;
					imgBG_[index_].setVisible(true);
					break;
				case 2:
					// parsed xml
					// load config
					{
					// The definitions path is built as resolution folder + separator + definitions
					// file name, both read from string resources.
					Context context = CDEFramework.getContext();
					if (GameControl.resolutionType == Resolution.Resolution_1280x768)
					{
						String path = context.getString(R.string.path_1280_768) + File.separator;
						ExtensionCommon.parsedXMLPath(path+context.getString(R.string.path_image_definitions));
					} else if (GameControl.resolutionType == Resolution.Resolution_800x480)
					{
						String path = context.getString(R.string.path_800_480) + File.separator;
						ExtensionCommon.parsedXMLPath(path+context.getString(R.string.path_image_definitions));
					}
					
					// Game logic data, config, in-app data and the save file are loaded after the
					// XML is parsed and before the scene is replaced.
					MainGameLogic.sharedMainGameLogic().initData();
					GameControl.sharedGameControl().loadConfig();
					GameControl.sharedGameControl().loadInApp();
					SaveDataControl.sharedSaveDataControl().loadFile();
					
					GameControl.sharedGameControl().replaceScene(SceneType.ProfileSceneType);
					// index_ stays at 2, so without this flag step 2 would run again every two
					// seconds.
					isStart = false;
					}
					break;
				default:
					break;
				}
			}
		}
	}
}
