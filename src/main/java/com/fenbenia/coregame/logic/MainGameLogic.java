/*
 * Runs one battle as a shared singleton. It owns the live lists of player units, enemies, area
 * effects and bullets, steps them from update each frame, and drives the MainGameLayer view. A
 * battle moves through phases held in flags: players walk to their start spots, the fight runs
 * wave by wave until the party dies or the waves run out, players walk to final spots, then
 * rewards, unlocks and leaderboard scores are applied and the scene returns to the main menu.
 * Removals and positioned spawns are queued and applied at the top of the next update. It also
 * starts new and loaded games, handles shop and equipment actions against the inventory and
 * character managers, and scripts a tutorial battle whose steps are polled for completion each
 * frame.
 */
package com.fenbenia.coregame.logic;

import com.fenbenia.coregame.AnimationMgr;
import com.fenbenia.coregame.AppDef;
import com.fenbenia.coregame.CharacterData;
import com.fenbenia.coregame.CharacterMgr;
import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.GameSaveSlot;
import com.fenbenia.coregame.InAppPurchase;
import com.fenbenia.coregame.InventoryMgr;
import com.fenbenia.coregame.ItemInstance;
import com.fenbenia.coregame.SaveDataControl;
import com.fenbenia.coregame.ShopMgr;
import com.fenbenia.coregame.SkillMgr;
import com.fenbenia.coregame.SoundMgr;
import com.fenbenia.coregame.StageMapMgr;
import com.fenbenia.coregame.layer.MainGameLayer;
import com.fenbenia.coregame.layer.TutorialLayer;
import com.fenbenia.coregame.setting.BaseItemObject;
import com.fenbenia.coregame.setting.CharacterSettingData;
import com.fenbenia.coregame.setting.DropList;
import com.fenbenia.coregame.setting.EffectAnimationSetting;
import com.fenbenia.coregame.setting.EndlessRewardSetting;
import com.fenbenia.coregame.setting.EnemyData;
import com.fenbenia.coregame.setting.GameDataControl;
import com.fenbenia.coregame.setting.ItemData;
import com.fenbenia.coregame.setting.SkillCharacterSetting;
import com.fenbenia.coregame.setting.SkillEffectData;
import com.fenbenia.coregame.setting.SkillSettingData;
import com.fenbenia.coregame.setting.StageData;
import com.fenbenia.coregame.setting.WaveData;
import com.fenbenia.framework.drawengine.baseobject.CDEAnimation;
import com.fenbenia.framework.iDreamLogic;
import com.fenbenia.framework.utility.function.MathTool;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class MainGameLogic {
	/**
	 * Set once every player is Idle after the walk-in. Until then update only moves units and
	 * polls checkGameStartPosition, so no attacks or attribute ticks run.
	 */
	public boolean coreGameStart_;
	/**
	 * Set by stageClear while players walk to their final spots; update then polls
	 * checkGameEndPosition instead of the wave and end checks.
	 */
	public boolean coreGameEnd_;
	/**
	 * Master switch for update: when false nothing advances, so pause, fail and reward screens
	 * freeze the battle.
	 */
	public boolean isGameInProcessing_;
	private int stage_;
	private int map_;
	/**
	 * Wall-clock moment the save was created or loaded; getGameTime adds the seconds since then to
	 * the stored play time in gameTime_.
	 */
	private Date loadGameTime_;
	private long gameTime_;
	
	/**
	 * Tutorial step counters polled by checkTutorialStepDone; initGame zeroes both, and sub-steps
	 * split steps 8, 17, 41 and 45 into phases.
	 */
	public int tutorialStepIndex_;
	public int tutorialSubStepIndex_;
	public boolean isTutorial_;
	/**
	 * During the tutorial, only units in this list can become selectedPlayer_ (see
	 * setSelectedPlayer and onTapPlayer).
	 */
	protected ArrayList<PlayerLogic> canSelectPlayerList_;
	/**
	 * Tutorial target spots; a step finishes when an idle player stands within 30 units of each
	 * one.
	 */
	protected ArrayList<CGPoint> tutorialTargetPositionList_;
	/**
	 * When true, setSelectedPlayer ignores every call and the current selection is kept.
	 */
	protected boolean lockSelectCharacter_;
	/**
	 * When true, selectCharacterAction leaves the skill menu as it is instead of showing the
	 * tapped unit's skills.
	 */
	protected boolean lockSelectCharacterSkillDisplay_;
	
	/**
	 * Live units and their removal queues. The remove methods only queue, and updateLogicList
	 * applies the queue at the start of the next update, so the live lists are not changed while
	 * updateLogic loops over them.
	 */
	private ArrayList<PlayerLogic> playerList_;
	private ArrayList<PlayerLogic> removePlayerList_;
	private ArrayList<EnemyLogic> enemyList_;
	private ArrayList<EnemyLogic> removeEnemyList_;
	/**
	 * Enemies made at a given position by summon and tutorial step 18. They join enemyList_ and
	 * the layer only in updateLogicList; createEnemy without a position skips this queue and adds
	 * the enemy at once.
	 */
	private ArrayList<EnemyLogic> appendingEnemyList_;
	private ArrayList<AreaEffectLogic> areaEffectList_;
	private ArrayList<AreaEffectLogic> removeAreaEffectList_;
	private ArrayList<BulletLogic> bulletList_;
	private ArrayList<BulletLogic> removeBulletList_;
	
	private StageData stageData_;
	/**
	 * Enemy groups for the current stage and map, one list per wave and indexed by wave_.
	 */
	private ArrayList<ArrayList<WaveData>> waveData_;
	/**
	 * Index of the wave in play: -1 before the first, and checkWave raises it on each frame when
	 * the field has no enemies.
	 */
	private int wave_;
	private int killCount_;
	
	/**
	 * Multiplier on the money reward. It starts at 1.0 and addMoneyRewardRate adds to it, so a
	 * rate of 1.5 turns 200 money into 300.
	 */
	private float moneyRewardRate_;
	/**
	 * Seconds accumulated from update while the battle is processing, including the walk-in;
	 * coreGameEnd submits it as a whole-second score.
	 */
	private float battleTime_;
	/**
	 * Growth factor read through getEndlessAbilityRate; on endless maps it rises by a fixed step
	 * after every set number of kills.
	 */
	private float endlessAbilityRate_;
	
	/**
	 * selectedPlayer_ is the unit that receives move and attack orders. selectedSkillPlayer_ is
	 * the unit whose skills the skill menu shows, and it is copied from selectedPlayer_ in
	 * selectCharacterAction.
	 */
	private PlayerLogic selectedPlayer_;
	private PlayerLogic selectedSkillPlayer_;
	/**
	 * Active skills of selectedSkillPlayer_ keyed by menu index 0, 1, 2 … with no gaps, which lets
	 * useSkill and updateSkillCooldown map a button index to a skill.
	 */
	private HashMap<Integer, SkillSettingData> selectedCharacterActiveSkillMap_;
	
	MainGameLayer mainGameLayer_;
	static MainGameLogic gameLogic = null;
	
	/**
	 * Creates the instance on the first call and returns the same one after that. initData must
	 * run before the lists are used, since they stay null until then.
	 */
	public static MainGameLogic sharedMainGameLogic() {
		if(gameLogic == null) {
			gameLogic = new MainGameLogic();
		}
		return gameLogic;
	}
	
	/**
	 * Creates every list and the skill map, and touches GameDataControl so its singleton exists.
	 * Calling it again drops all units held in the old lists.
	 */
	public void initData() {
		isTutorial_ = false;
		
		playerList_ = new ArrayList<PlayerLogic>();
		removePlayerList_ = new ArrayList<PlayerLogic>();
		enemyList_ = new ArrayList<EnemyLogic>();
		removeEnemyList_ = new ArrayList<EnemyLogic>();
		appendingEnemyList_ = new ArrayList<EnemyLogic>();
		areaEffectList_ = new ArrayList<AreaEffectLogic>();
		removeAreaEffectList_ = new ArrayList<AreaEffectLogic>();
		bulletList_ = new ArrayList<BulletLogic>();
		removeBulletList_ = new ArrayList<BulletLogic>();
		selectedCharacterActiveSkillMap_ = new HashMap<Integer, SkillSettingData>();
		
		GameDataControl.sharedGameDataControl();
		
		canSelectPlayerList_ = new ArrayList<PlayerLogic>();
		tutorialTargetPositionList_ = new ArrayList<CGPoint>();
	}
	
	public void setMainGameLayer(MainGameLayer Layer) {
		mainGameLayer_ = Layer;
	}
	
	public int getStage() {
		return stage_;
	}
	
	public int getMap() {
		return map_;
	}
	
	/**
	 * Returns stored play time plus whole seconds since loadGameTime_; for example, 3600 stored
	 * and 90.5 s since load gives 3690.
	 */
	public long getGameTime() {
		Date currentTime = new Date();
		long timeDiff = (currentTime.getTime() - loadGameTime_.getTime()) / 1000;
		return gameTime_ + timeDiff;
	}
	
	public void setGameTime(long GameTime) {
		gameTime_ = GameTime;
	}
	
	/**
	 * Starts a save in SlotIndex. It resets the purchase list, inventory, characters and stage
	 * map, then grants the starting roster: every character up to KEEP_LIST in debug mode,
	 * otherwise the new-game list plus the purchase 2 characters. It also adds dummy characters 4
	 * and 9 for the tutorial, zeroes play time, resets and names the slot, saves, and opens the
	 * tutorial scene.
	 */
	public void newGame(int SlotIndex, String Name) {
		stage_ = AppDef.NEW_GAME_STAGE;
		map_ = AppDef.NEW_GAME_MAP;
		
		
		InAppPurchase.sharedInAppPurchase().refreshProductList();
		InventoryMgr.sharedInventoryMgr().resetAll();
		CharacterMgr.sharedCharacterMgr().reset();
		StageMapMgr.sharedStageMapMgr().reset();
		
		int i;
		if(AppDef.DEBUG_ALL_CHARACTER) {
			for(i = 0;i < AppDef.KEEP_LIST;i++) {
				CharacterMgr.sharedCharacterMgr().newCharacter(i + 1, 1);
			}
		}
		else {
			for(i = 0;i < AppDef.NEW_GAME_CHARACTER_LIST.length;i++) {
				CharacterMgr.sharedCharacterMgr().newCharacter(AppDef.NEW_GAME_CHARACTER_LIST[i], AppDef.NEW_GAME_CHARACTER_LEVEL[i]);
			}
			
			if(InAppPurchase.sharedInAppPurchase().havePurchaseItemByID(2)) {
				addIAP02Character();
			}
		}
		
		// Debug only: tries item IDs 1 to 28 and adds each one that has item data.
		if(AppDef.DEBUG_ALL_ITEM) {
			for(i = 1;i <= 28;i++) {
				ItemData data = GameDataControl.sharedGameDataControl().getItemData(i);
				if(data != null) {
					InventoryMgr.sharedInventoryMgr().addItem(data);
				}
			}
		}
		
		// Marks the next battle as the tutorial so initGame builds the scripted setup.
		isTutorial_ = true;
		int[] playerIDList = new int[]{4, 9};
		for(i = 0;i < playerIDList.length;i++) {
			CharacterMgr.sharedCharacterMgr().newDummyCharacter(playerIDList[i], 1);
		}
		
		gameTime_ = 0;
		loadGameTime_ = new Date();
		
		SaveDataControl.sharedSaveDataControl().setCurrentSlot(SlotIndex);
		GameSaveSlot save = SaveDataControl.sharedSaveDataControl().getSlot(SlotIndex);
		save.resetSave();
		save.setName(Name);
		ShopMgr.sharedShopMgr().reset();
		
		saveGame();
		
		GameControl.sharedGameControl().replaceScene(GameControl.SceneType.TutorialSceneType);
	}
	
	/**
	 * Resets battle state and builds the party. Call it after setMainGameLayer, because units are
	 * added to that layer. Outside the tutorial it also loads stage and wave data and preloads
	 * every animation the waves need.
	 */
	public void initGame() {
		clearAllList();
		isGameInProcessing_ = false;
		coreGameStart_ = false;
		coreGameEnd_ = false;
		// Starts at -1 so the first checkWave raises it to 0 and spawns wave 0.
		wave_ = -1;
		moneyRewardRate_ = 1.0f;
		killCount_ = 0;
		battleTime_ = 0;
		endlessAbilityRate_ = 1.0f;
		selectedPlayer_ = null;
		selectedSkillPlayer_ = null;
		
		int i;
		// The tutorial preloads only enemy animation 1 and recreates dummies 4 and 9, which is
		// where its two players come from.
		if(isTutorial_) {
			tutorialStepIndex_ = 0;
			tutorialSubStepIndex_ = 0;
			lockSelectCharacter_ = true;
			lockSelectCharacterSkillDisplay_ = true;
			
			AnimationMgr.sharedAnimationMgr().loadEnemyAnimation(1);
			
			int[] playerIDList = new int[]{4, 9};
			for(i = 0;i < playerIDList.length;i++) {
				CharacterMgr.sharedCharacterMgr().newDummyCharacter(playerIDList[i], 1);
			}
		}
		else {
			lockSelectCharacter_ = false;
			lockSelectCharacterSkillDisplay_ = false;				
			
			stageData_ = GameDataControl.sharedGameDataControl().getStageData(stage_, map_);
			waveData_ = GameDataControl.sharedGameDataControl().getWaveData(stage_, map_);
			
			// Preloads animations for every enemy in every wave, using the boss set for IDs above
			// BOSS_ID_OFFSET. Enemies with a skill list also preload the unit each summon skill
			// creates, read from the effect's first value, so summons during the battle need no
			// loading.
			for(ArrayList<WaveData> waveEnemy : waveData_) {
				for(WaveData data : waveEnemy) {
					int id = data.getEnemyID();
					if(id > AppDef.BOSS_ID_OFFSET) {
						AnimationMgr.sharedAnimationMgr().loadBossAnimation(id);
					}
					else {
						AnimationMgr.sharedAnimationMgr().loadEnemyAnimation(id);
					}
					
					EnemyData enemyData = GameDataControl.sharedGameDataControl().getEnemyData(id);
					if(enemyData.getSkillListID() > 0) {
						HashMap<Integer, SkillCharacterSetting> list = GameDataControl.sharedGameDataControl().getSkillCharacterSetting(enemyData.getSkillListID());
						for(Integer key : list.keySet()) {
							SkillSettingData skillSettingData = GameDataControl.sharedGameDataControl().getSkillSettingData(key);
							for(int i1 = 0;i1 < skillSettingData.getEffectDataSize();i1++) {
								SkillEffectData effectData = skillSettingData.getEffectData(i1);
								// summon skill: preload the summoned unit's animation
								if(effectData.getSkillEffectType() == SkillMgr.EFFECT_SUMMON) {
									int summonID = (int)effectData.getSkillEffectValue(0);
									if(summonID > AppDef.BOSS_ID_OFFSET) {
										AnimationMgr.sharedAnimationMgr().loadBossAnimation(summonID);
									}
									else {
										AnimationMgr.sharedAnimationMgr().loadEnemyAnimation(summonID);
									}
								}
							}
						}
					}
				}
			}	
		}
		
		// Creates one PlayerLogic per occupied formation slot (ID above 0), added in slot order.
		// The tutorial code's playerList_.get(0) and get(1) are therefore the first and second
		// occupied slots, and in the tutorial only 4 and 9 are kept.
		for(i = 0;i < CharacterMgr.sharedCharacterMgr().getCharacterSlot();i++) {
			int characterID = CharacterMgr.sharedCharacterMgr().getPositionCharacter(i);
			if(characterID > 0) {
				if(isTutorial_) {
					if(characterID != 4 && characterID != 9) {
						continue;
					}
				}
				
				AnimationMgr.sharedAnimationMgr().loadPlayerAnimation(characterID);
				PlayerLogic player = new PlayerLogic(characterID, i);
				playerList_.add(player);
				mainGameLayer_.addCharacter(player.getNode());
				mainGameLayer_.addCharacterEffect(player.getEffectNode());
			}
		}
	}
	
	/**
	 * Turns on update. The tutorial then begins by placing its two units and walking the first one
	 * in.
	 */
	public void startGame() {
		isGameInProcessing_ = true;
		
		if(isTutorial_) {
			tutorialStep0();
		}
	}
	
	/**
	 * Reached from checkGameStartPosition once all players are Idle; it enables taps and starts
	 * the fight.
	 */
	public void coreGameStart() {
		coreGameStart_ = true;
		coreGameEnd_ = false;
		mainGameLayer_.setCanClick(true);
	}
	
	/**
	 * Copies game state into the save slot first, then writes it to file.
	 */
	public void saveGame() {
		SaveDataControl.sharedSaveDataControl().saveGame();
		SaveDataControl.sharedSaveDataControl().saveFile();
	}
	
	/**
	 * Restores a slot, restarts the play-time clock and goes to the main menu. The tutorial flag
	 * is cleared so the next initGame builds a normal stage.
	 */
	public void loadGame(int SlotIndex) {
		isTutorial_ = false;
		SaveDataControl.sharedSaveDataControl().setCurrentSlot(SlotIndex);
		SaveDataControl.sharedSaveDataControl().loadGame(SlotIndex);
		loadGameTime_ = new Date();
		
		InAppPurchase.sharedInAppPurchase().refreshProductList();
		
		GameControl.sharedGameControl().replaceScene(GameControl.SceneType.MainMenuSceneType);
	}
	
	/**
	 * Stops update. The pause overlay is skipped once the end sequence has begun or when no layer
	 * is set.
	 */
	public void pauseGame() {
		isGameInProcessing_ = false;
		if(mainGameLayer_ != null && coreGameEnd_ == false) {
			mainGameLayer_.pauseGameAnimation();
			mainGameLayer_.showPause();
		}
	}
	
	public void resumeGame() {
		isGameInProcessing_ = true;
		if(mainGameLayer_ != null) {
			mainGameLayer_.resumeGameAnimation();
			mainGameLayer_.setCanClick(true);
		}
	}
	
	/**
	 * Abandons the battle: clears the lists and animations, saves and returns to the menu, with no
	 * reward given.
	 */
	public void quitGame() {
		isGameInProcessing_ = false;
		coreGameStart_ = false;
		isTutorial_ = false;
		clearAllList();
		mainGameSceneFinish();
	}
	
	public boolean getIsGameInProcessing() {
		return isGameInProcessing_;
	}
	
	public float getEndlessAbilityRate() {
		return endlessAbilityRate_;
	}
	
	/**
	 * Per-frame entry. Queued removals and spawns are applied first, then units move (and fight
	 * once the core game has started). Then the phase check runs: wait for the walk-in, wait for
	 * the walk-out, or, during play, test for the end and the next wave (or the tutorial step). A
	 * finished battle returns before checkWave, so no new wave spawns on that frame.
	 */
	public void update(float dt) {
		if(isGameInProcessing_ == true) {
			battleTime_ += dt;
			updateLogicList();
			updateLogic(dt);
			
			if(coreGameStart_ == false) {
				checkGameStartPosition();
			}
			else if(coreGameEnd_ == true) {
				checkGameEndPosition();
			}
			else {
				if(isTutorial_ == false) {
					if(checkGameEnd() == true) {
						return;
					}
					checkWave();
				}
				else {
					checkTutorialStepDone();
				}
				
				// Refreshes the cooldown display on the skill buttons every playing frame.
				updateSkillCooldown();
			}
		}
	}
	
	public void setMapStage(int Stage, int Map) {			
		stage_ = Stage;
		map_ = Map;
	}
	
	public void removePlayer(PlayerLogic Player) {
		removePlayerList_.add(Player);
	}
	
	/**
	 * Queues the enemy. Outside the tutorial it counts the kill. On endless maps every
	 * ENDLESS_MAP_ABILITY_CHANGE_PER_KILL-th kill raises endlessAbilityRate_ (with a value of 10,
	 * kills 10, 20 and 30 each add one step). A new enemy of the same ID is also created at once,
	 * so the field never runs empty there.
	 */
	public void removeEnemy(EnemyLogic Enemy) {
		if(isTutorial_ == false) {
			killCount_++;
			if(stageData_.getIsEndlessMap() == true &&
					(killCount_ % AppDef.ENDLESS_MAP_ABILITY_CHANGE_PER_KILL) == 0) {
				endlessAbilityRate_ += AppDef.ENDLESS_MAP_ABILITY_CHANGE;
			}
			
			if(stageData_.getIsEndlessMap() == true) {
				createEnemy(Enemy.getID());
			}
		}
		
		removeEnemyList_.add(Enemy);		
	}
	
	public void removeBullet(BulletLogic Bullet) {
		removeBulletList_.add(Bullet);
	}
	
	/**
	 * Ignored while lockSelectCharacter_ is set. In the tutorial, a unit outside
	 * canSelectPlayerList_ is turned into null, which deselects and hides the skill menu instead
	 * of choosing that unit.
	 */
	public void setSelectedPlayer(PlayerLogic Player) {			
		if(lockSelectCharacter_ == false) {
			if(isTutorial_ == true && Player != null && canSelectPlayerList_.contains(Player) == false) {
				Player = null;
			}
			
			selectedPlayer_ = Player;
			
			if(Player == null) {
				mainGameLayer_.hideSkillMenu();
				selectedCharacterActiveSkillMap_.clear();
			}
		}
	}
	
	/**
	 * Returns the living player under Position with the highest z-order; on a tie the earlier one
	 * in playerList_ is kept, and the result is null when nothing is hit. In the tutorial the
	 * first hit is kept even if it is not selectable, and a later one replaces it only when it is
	 * higher and selectable.
	 */
	public PlayerLogic onTapPlayer(CGPoint Position) {
		PlayerLogic returnLogic = null;
		
		for(PlayerLogic logic : playerList_) {
			if(logic.isDeath() == false && logic.isPointInside(Position) == true) {
				if (returnLogic == null) {
					returnLogic = logic;
				}
				else if (isTutorial_ == true) {
					if (logic.getNode().getZOrder() > returnLogic.getNode().getZOrder() &&
							canSelectPlayerList_.contains(logic) == true) {
						returnLogic = logic;
					}
				}
				else {
					if (logic.getNode().getZOrder() > returnLogic.getNode().getZOrder()) {
						returnLogic = logic;
					}
				}
			}
		}
		
		return returnLogic; 
	}
	
	/**
	 * Same hit test over living enemies, without the tutorial filter.
	 */
	public EnemyLogic onTapEnemy(CGPoint Position) {
		EnemyLogic returnLogic = null;
		
		for(EnemyLogic logic : enemyList_) {
			if(logic.isDeath() == false && logic.isPointInside(Position) == true) {
				if (returnLogic == null) {
					returnLogic = logic;
				}
				else if (logic.getNode().getZOrder() > returnLogic.getNode().getZOrder()) {
					returnLogic = logic;
				}
			}
		}
		
		return returnLogic; 
	}
	
	
	/**
	 * Returns living players near Position; a bound of exactly -1 returns all of them. Otherwise a
	 * unit counts when it is within 1 unit of Position or its distance is at most its own detect
	 * range plus the bound. With a detect range of 40 and a bound of 60, units up to 100 away
	 * count.
	 */
	public ArrayList<CharacterLogic> getAreaPlayer(CGPoint Position, float DistanceBound) {
		ArrayList<CharacterLogic> returnList = new ArrayList<CharacterLogic> ();
		
		for(PlayerLogic logic : playerList_) {
			if(logic.isDeath() == false) {
				if (DistanceBound == -1) {
					returnList.add(logic);
				}
				else {
					CGPoint targetPosition = logic.getPosition();
					if (CGPoint.ccpFuzzyEqual(Position, targetPosition, 1.0f) == true) {
						returnList.add(logic);
					}
					else if (CGPoint.ccpDistance(Position, targetPosition) <= logic.getDetectRange() + DistanceBound) {
						returnList.add(logic);
					}
				}
			}
		}
		
		return returnList; 
	}
	
	public ArrayList<CharacterLogic> getAreaEnemy(CGPoint Position, float DistanceBound) {
		ArrayList<CharacterLogic> returnList = new ArrayList<CharacterLogic> ();
		
		for(EnemyLogic logic : enemyList_) {
			if(logic.isDeath() == false) {
				if (DistanceBound == -1) {
					returnList.add(logic);
				}
				else {
					CGPoint targetPosition = logic.getPosition();
					if (CGPoint.ccpFuzzyEqual(Position, targetPosition, 1.0f) == true) {
						returnList.add(logic);
					}
					else if (CGPoint.ccpDistance(Position, targetPosition) <= logic.getDetectRange() + DistanceBound) {
						returnList.add(logic);
					}
				}
			}
		}
		
		return returnList; 
	}
	
	/**
	 * Returns the closest living enemy to Logic, or null when none qualifies. A negative bound
	 * means no range limit; otherwise the distance must be strictly less than the enemy's detect
	 * range plus the bound. An enemy within 1 unit is taken with distance 0, and any later enemy
	 * also within 1 unit replaces it.
	 */
	public EnemyLogic getNearestEnemy(PlayerLogic Logic, float DistanceBound) {
		CGPoint position = Logic.getPosition();
		EnemyLogic returnLogic = null;
		float distance = -1.0f;
		for(EnemyLogic logic : enemyList_) {
			if(logic.isDeath() == false) {
				CGPoint targetPosition = logic.getPosition();
				if (CGPoint.ccpFuzzyEqual(position, targetPosition, 1.0f) == true) {
					distance = 0.0f;
					returnLogic = logic;
				}
				else {
					float tempDistance = CGPoint.ccpDistance(position, targetPosition);
					if (DistanceBound < 0 || tempDistance < (logic.getDetectRange() + DistanceBound)) {
						if (distance == -1.0f || tempDistance < distance) {
							distance = tempDistance;
							returnLogic = logic;
						}
					}
				}
			}
		}
		
		return returnLogic;
	}
	
	/**
	 * Returns a new point clamped to mainGameRect and leaves the argument unchanged. With origin
	 * (0,0) and size 800x480, (900,-10) becomes (800,0).
	 */
	public CGPoint clipMainGamePosition(CGPoint Position) {
		CGPoint returnPosition = CGPoint.make(Position.x, Position.y);			
		CGRect rect = GameControl.mainGameRect;
		
		if(returnPosition.x < rect.origin.x) {
			returnPosition.x = rect.origin.x;
		}
		else if(returnPosition.x > (rect.origin.x + rect.size.width)) {
			returnPosition.x = (rect.origin.x + rect.size.width);
		}
		
		if(returnPosition.y < rect.origin.y) {
			returnPosition.y = rect.origin.y;
		}
		else if(returnPosition.y > (rect.origin.y + rect.size.height)) {
			returnPosition.y = (rect.origin.y + rect.size.height);
		}		
		return returnPosition;
	}
	
	/**
	 * True only when the square of half-size DetectSize around Position lies fully inside
	 * mainGameRect; touching an edge still counts as inside.
	 */
	public boolean checkInMainGameScreen(CGPoint Position, float DetectSize) {			
		CGRect rect = GameControl.mainGameRect;
		
		if((Position.x - DetectSize) < rect.origin.x ||
			(Position.x + DetectSize) > rect.origin.x + rect.size.width ||
			(Position.y - DetectSize) < rect.origin.y ||
			(Position.y + DetectSize) > rect.origin.y + rect.size.height) {
			return false;
		}
		else {
			return true;
		}
	}
	
	/**
	 * Turns a tap into an order for the selected living unit: clerics target the tapped ally, and
	 * other units target the tapped enemy. A tap on empty ground becomes a move to the clamped
	 * point. In the tutorial a cleric's ally target is accepted only at step 26, and a tap on an
	 * ally at other steps is dropped rather than becoming a move.
	 */
	public void playAction(CGPoint Position) {			
		if(selectedPlayer_ != null && selectedPlayer_.isDeath() == false) {
			if(selectedPlayer_.getTroopType() == AppDef.TroopType.Troop_Cleric) {
				PlayerLogic logic = onTapPlayer(Position);
				if(logic != null) {
					if(isTutorial_ == true) {
						if(tutorialStepIndex_ == 26) {
							selectedPlayer_.setTarget(logic);
							((TutorialLayer)mainGameLayer_).clearTutorialIndicator();
						}
					}
					else {
						selectedPlayer_.setTarget(logic);
					}
				}
				else {
					CGPoint point = clipMainGamePosition(Position);
					selectedPlayer_.setTargetPosition(point);
				}
			}
			else {
				EnemyLogic logic = onTapEnemy(Position);
				if(logic != null) {
					selectedPlayer_.setTarget(logic);
				}
				else {
					CGPoint point = clipMainGamePosition(Position);				
					selectedPlayer_.setTargetPosition(point);
				}
			}
		}
	}
	
	/**
	 * Moves the selection highlight from the previous skill unit to selectedPlayer_ and rebuilds
	 * the skill menu from its character's active skills. While lockSelectCharacterSkillDisplay_ is
	 * set, the old highlight is still removed but nothing new is shown.
	 */
	public void selectCharacterAction() {
		if(selectedSkillPlayer_ != null) {				
			selectedSkillPlayer_.setSelected(false);
		}
		
		if(lockSelectCharacterSkillDisplay_ == false) {	
			selectedSkillPlayer_ = selectedPlayer_;
			if(selectedSkillPlayer_ != null) {
				selectedSkillPlayer_.setSelected(true);
				selectedCharacterActiveSkillMap_.clear();
				CharacterData character = CharacterMgr.sharedCharacterMgr().getCharacter(selectedPlayer_.getID());
				int counter = 0;
				// Packs active skills into keys 0 to counter-1 in skill-list order, skipping
				// passive and unknown ones; the icon array below relies on these keys having no
				// gaps.
				for(int i = 0;i < character.getSkillListSize();i++) {
					SkillSettingData data = GameDataControl.sharedGameDataControl().getSkillSettingData(character.getSkill(i));
					if(data != null && data.getIsActiveSkill() == true) {
						selectedCharacterActiveSkillMap_.put(counter, data);
						counter++;
					}
				}
				
				String[] icon = new String[counter];
				for(Integer index : selectedCharacterActiveSkillMap_.keySet()) {
					SkillSettingData data = selectedCharacterActiveSkillMap_.get(index);
					icon[index] = data.getIcon();
				}
				mainGameLayer_.showSkillMenu(icon);
			}
			else {
				selectedCharacterActiveSkillMap_.clear();
				mainGameLayer_.hideSkillMenu();
			}
		}
	}
	
	/**
	 * Fires the skill behind menu button Index for the skill unit, passing its character's skill
	 * list ID along with the skill ID.
	 */
	public void useSkill(int Index) {
		if(selectedSkillPlayer_ != null) {
			CharacterSettingData characterSetting = GameDataControl.sharedGameDataControl().getCharacterData(selectedSkillPlayer_.getID());
			SkillSettingData data = selectedCharacterActiveSkillMap_.get(Index);
			selectedSkillPlayer_.useSkill(characterSetting.getSkillListID(), data.getID());
		}
	}
	
	/**
	 * Returns a random point inside mainGameRect, with each offset taken from MathTool.getRandom
	 * on the rect's width or height.
	 */
	public CGPoint getRandomPositionInScreen() {
		int x = MathTool.getRandom((int)GameControl.mainGameRect.size.width);
		int y = MathTool.getRandom((int)GameControl.mainGameRect.size.height);
		
		return CGPoint.make(GameControl.mainGameRect.origin.x + x, GameControl.mainGameRect.origin.y + y);
	}
	
	/**
	 * Used while dragging. If a valid target is under Position (an ally for a cleric, an enemy
	 * otherwise), it snaps Position in place to that unit's position. Returns 0 for no target, 1
	 * for an ally and 2 for an enemy.
	 */
	public int getDragTargetPosition(CGPoint Position) {
		int type = 0;
		if(selectedPlayer_ != null) {
			if(selectedPlayer_.getTroopType() == AppDef.TroopType.Troop_Cleric) {
				PlayerLogic logic = onTapPlayer(Position);
				if(logic != null) {
					Position.set(logic.getPosition());
					type = 1;
				}
			}
			else {
				EnemyLogic logic = onTapEnemy(Position);
				if(logic != null) {
					Position.set(logic.getPosition());
					type = 2;
				}
			}
		}
		
		return type;
	}
	
	public PlayerLogic getSelectedPlayer() {
		return selectedPlayer_;
	}
	
	/**
	 * Returns a shallow copy, so callers can iterate or change the result without touching the
	 * live list.
	 */
	public ArrayList<CharacterLogic> getPlayerList() {
		ArrayList<CharacterLogic> list = new ArrayList<CharacterLogic>(playerList_);
		return list;
	}
	
	public ArrayList<CharacterLogic> getEnemyList() {
		ArrayList<CharacterLogic> list = new ArrayList<CharacterLogic>(enemyList_);
		return list;		
	}
	
	public PlayerLogic getRandomPlayer() {
		return getRandomPlayer(null);
	}
	
	/**
	 * Returns a random living player other than OriginalLogic. When none exists it returns
	 * OriginalLogic itself, which is null for the no-argument form.
	 */
	public PlayerLogic getRandomPlayer(PlayerLogic OriginalLogic) {
		ArrayList<PlayerLogic> list = new ArrayList<PlayerLogic>();
		
		for(PlayerLogic logic : playerList_) {
			if(OriginalLogic != logic && logic.isDeath() == false) {
				list.add(logic);
			}
		}
		
		return list.size() > 0 ? list.get(MathTool.getRandom(list.size())) : OriginalLogic;
	}
	
	public EnemyLogic getRandomEnemy() {
		return getRandomEnemy(null);
	}
	
	public EnemyLogic getRandomEnemy(EnemyLogic OriginalLogic) {
		ArrayList<EnemyLogic> list = new ArrayList<EnemyLogic>();
		
		for(EnemyLogic logic : enemyList_) {
			if(OriginalLogic != logic && logic.isDeath() == false) {
				list.add(logic);
			}
		}
		
		return list.size() > 0 ? list.get(MathTool.getRandom(list.size())) : OriginalLogic;
	}
	
	
	/**
	 * Returns units around TargetLogic, taken from its own side when IsTeammates is true and from
	 * the other side otherwise; TargetLogic itself is excluded and dead units are not filtered. A
	 * unit counts when it is within 1 unit, or within its own detect range plus Distance.
	 */
	public ArrayList<CharacterLogic> getSurroundCharacter(CharacterLogic TargetLogic, float Distance, boolean IsTeammates) {
		ArrayList<CharacterLogic> targetList = new ArrayList<CharacterLogic>();
		boolean isPlayer = TargetLogic.getIsPlayer();
		ArrayList<? extends CharacterLogic> searchList;
		if(IsTeammates) {
			if(isPlayer) {
				searchList = playerList_;
			}
			else {
				searchList = enemyList_;
			}
		}
		else {
			if(isPlayer) {
				searchList = enemyList_;
			}
			else {
				searchList = playerList_;
			}
		}
		
		CGPoint position = TargetLogic.getPosition();
		for(int i = 0;i < searchList.size();i++) {
			CharacterLogic logic = searchList.get(i);
			if(TargetLogic != logic) {
				CGPoint logicPosition = logic.getPosition();					
				if (CGPoint.ccpFuzzyEqual(position, logicPosition, 1.0f) == true) {
					targetList.add(logic);
				}
				else {
					float distance = CGPoint.ccpDistance(position, logicPosition);
					if(distance <= (logic.getDetectRange() + Distance)) {
						targetList.add(logic);
					}
				}
			}
		}
		
		return targetList;
	}
	
	/**
	 * Returns units in front of TargetLogic. The vertical gap must be within TargetLogic's detect
	 * range, and the horizontal gap must be on the side it faces and at most the other unit's
	 * detect range plus Distance. Facing right with both ranges 50 and Distance 30, a unit 70
	 * ahead and 20 higher counts, while one 90 ahead does not.
	 */
	public ArrayList<CharacterLogic> getFrontCharacter(CharacterLogic TargetLogic, float Distance, boolean IsTeammates) {
		ArrayList<CharacterLogic> targetList = new ArrayList<CharacterLogic>();
		boolean isPlayer = TargetLogic.getIsPlayer();
		ArrayList<? extends CharacterLogic> searchList;
		if(IsTeammates) {
			if(isPlayer) {
				searchList = playerList_;
			}
			else {
				searchList = enemyList_;
			}
		}
		else {
			if(isPlayer) {
				searchList = enemyList_;
				
			}
			else {
				searchList = playerList_;
			}
		}
		
		CGPoint position = TargetLogic.getPosition();
		float detectRange = TargetLogic.getDetectRange();
		boolean isFaceLeft = TargetLogic.getIsFaceLeft();
		for(int i = 0;i < searchList.size();i++) {
			CharacterLogic logic = searchList.get(i);
			if(TargetLogic != logic) {
				CGPoint logicPosition = logic.getPosition();
				float yDiff = logicPosition.y - position.y;
				if(Math.abs(yDiff) <= detectRange) {
					float xDiff = logicPosition.x - position.x;
					if(isFaceLeft) {
						if (xDiff < 0 && xDiff >= -(logic.getDetectRange() + Distance)) {
							targetList.add(logic);
						}
					}
					else {
						if (xDiff > 0 && xDiff <= (logic.getDetectRange() + Distance)) {
							targetList.add(logic);
						}
					}
				}
			}
		}
		
		return targetList;
	}
	
	/**
	 * Spawns the enemy at a random on-screen point through the appending queue, so it appears at
	 * the next update.
	 */
	public void summon(int EnemyID) {
		CGPoint position = getRandomPositionInScreen();
		createEnemy(EnemyID, position);
	}
	
	/**
	 * Registers the bullet and adds its node to the layer. It then attaches the attacker's effect
	 * animations that are not attacker-side effects, read from character data for players and from
	 * enemy data for enemies.
	 */
	public void createBullet(CharacterLogic Attacker, BulletLogic.BulletTargetType TargetType, CGPoint Position, float Speed, float Attack, CharacterLogic TargetLogic, CDEAnimation FrameAnimation, boolean RotateWithMovement, boolean IsFollow) {
		BulletLogic logic = new BulletLogic(Attacker, TargetType, Position, Speed, Attack, TargetLogic, FrameAnimation, RotateWithMovement, IsFollow);			
		bulletList_.add(logic);
		
		mainGameLayer_.addCharacter(logic.getNode());
		
		if (Attacker.getIsPlayer() == true) {
			CharacterSettingData data = GameDataControl.sharedGameDataControl().getCharacterData(Attacker.getID());								
			ArrayList<Integer> list = data.getEffectAnimation();
			for (Integer effectID : list) {
				EffectAnimationSetting setting = GameDataControl.sharedGameDataControl().getEffectAnimation(effectID);
				if (setting != null && setting.getIsAttackerEffect() == false) {
					logic.addEffectAnimationID(effectID);
				}
			}				
		}
		else {
			EnemyData data = GameDataControl.sharedGameDataControl().getEnemyData(Attacker.getID());
			ArrayList<Integer> list = data.getEffectAnimation();
			for (Integer effectID : list) {
				EffectAnimationSetting setting = GameDataControl.sharedGameDataControl().getEffectAnimation(effectID);
				if (setting != null && setting.getIsAttackerEffect() == false) {
					logic.addEffectAnimationID(effectID);
				}
			}
		}
	}
	
	/**
	 * Damages by Attack every living player within AreaSize of Position, or within 1 unit of it,
	 * iterating a shallow copy of the live list.
	 */
	@SuppressWarnings("unchecked")
	public void attackAreaPlayer(float Attack, CGPoint Position, float AreaSize) {			
		ArrayList<CharacterLogic> tempList = (ArrayList<CharacterLogic>)playerList_.clone();
		attackAreaTarget(tempList, Attack, Position, AreaSize);
	}
	
	@SuppressWarnings("unchecked")
	public void attackAreaEnemy(float Attack, CGPoint Position, float AreaSize) {			
		ArrayList<CharacterLogic> tempList = (ArrayList<CharacterLogic>)enemyList_.clone();
		attackAreaTarget(tempList, Attack, Position, AreaSize);
	}

	/**
	 * Adds rather than multiplies: two bonuses of 0.25 give a rate of 1.5.
	 */
	public void addMoneyRewardRate(float Rate) {
		moneyRewardRate_ += Rate;
	}
	
	/**
	 * Money is taken only after addItem accepts the item, so a refused item costs nothing. An
	 * Index at or past the shop size returns false.
	 */
	public boolean buyItem(int Index) {
		boolean success = false;
		int size = ShopMgr.sharedShopMgr().getShopItemSize();
		
		if(Index < size) {
			BaseItemObject item = ShopMgr.sharedShopMgr().getShopItem(Index);
			int price = item.getPrice();
			if (InventoryMgr.sharedInventoryMgr().checkMoney(price)) {
				if(InventoryMgr.sharedInventoryMgr().addItem(item)) {
					InventoryMgr.sharedInventoryMgr().consumeMoney(price);			
					success = true;
				}
			}
		}
		
		return success;
	}
	
	/**
	 * Credits the item's sell value, then removes the instance from the inventory.
	 */
	public void sellItem(int ItemInstanceID) {
		ItemInstance itemInstance = InventoryMgr.sharedInventoryMgr().getItemInstance(ItemInstanceID);
		BaseItemObject item = itemInstance.getBaseItemObject();
		InventoryMgr.sharedInventoryMgr().addMoney(item.getSell());
		InventoryMgr.sharedInventoryMgr().removeItem(ItemInstanceID);
	}
	
	/**
	 * Equips an inventory item on a character, accepting only items that lie in an inventory slot
	 * (slot index not -1) and that the character can use. Weapons and armour replace the current
	 * piece, and type 2 items go to item slot 0 or 1 for drag index 2 or 3. A replaced item goes
	 * back into the inventory slot the new item came from. Returns true for any accepted item,
	 * false otherwise.
	 */
	public boolean characterEquip(int CharacterID, int ItemInstanceID, int DragIndex) {
		CharacterData character = CharacterMgr.sharedCharacterMgr().getCharacter(CharacterID);
		ItemInstance itemInstance = InventoryMgr.sharedInventoryMgr().getItemInstance(ItemInstanceID);
		int originalSlotIndex = itemInstance.getSlotIndex();
		if(itemInstance.getSlotIndex() != -1) {
			BaseItemObject item = itemInstance.getBaseItemObject();
			if(item.canEquip(CharacterID) == true) {
				int curItemInstance;
				// item type: 0 weapon, 1 armor, 2 item (drag slot 2 or 3)
				switch(item.getItemType()) {
				case 0:
					curItemInstance = character.getWeapon();
					character.changeWeapon(ItemInstanceID);
					InventoryMgr.sharedInventoryMgr().equipItem(ItemInstanceID);
					if(curItemInstance != -1) {
						InventoryMgr.sharedInventoryMgr().unequipItem(curItemInstance, originalSlotIndex);
					}
					return true;
				case 1:
					curItemInstance = character.getArmor();
					character.changeArmor(ItemInstanceID);
					InventoryMgr.sharedInventoryMgr().equipItem(ItemInstanceID);
					if(curItemInstance != -1) {
						InventoryMgr.sharedInventoryMgr().unequipItem(curItemInstance, originalSlotIndex);
					}
					return true;
				case 2:
					if(DragIndex == 2) {
						curItemInstance = character.getItem(0);
						character.changeItem(0, ItemInstanceID);
						InventoryMgr.sharedInventoryMgr().equipItem(ItemInstanceID);
						if(curItemInstance != -1) {
							InventoryMgr.sharedInventoryMgr().unequipItem(curItemInstance, originalSlotIndex);
						}
						return true;
					}
					else if(DragIndex == 3) {
						curItemInstance = character.getItem(1);
						character.changeItem(1, ItemInstanceID);
						InventoryMgr.sharedInventoryMgr().equipItem(ItemInstanceID);
						if(curItemInstance != -1) {
							InventoryMgr.sharedInventoryMgr().unequipItem(curItemInstance, originalSlotIndex);
						}
						return true;							
					}
				}
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Removes an equipped item (slot index -1) from the character into inventory slot SlotIndex.
	 * It checks the weapon, then the armour, then each item slot, and stops at the first match
	 * whose unequipItem succeeds. Returns whether one did.
	 */
	public boolean characterUnequip(int CharacterID, int ItemInstanceID, int SlotIndex) {
		CharacterData character = CharacterMgr.sharedCharacterMgr().getCharacter(CharacterID);
		ItemInstance itemInstance = InventoryMgr.sharedInventoryMgr().getItemInstance(ItemInstanceID);
		
		boolean isUnequiped = false;
		
		if(itemInstance.getSlotIndex() == -1) {
			if(isUnequiped == false) {
				int curItemInstance = character.getWeapon();
				if(curItemInstance == ItemInstanceID) {
					if(InventoryMgr.sharedInventoryMgr().unequipItem(curItemInstance, SlotIndex)) {
						character.changeWeapon(-1);
						isUnequiped = true;
					}
				}
			}
			
			if(isUnequiped == false) {
				int curItemInstance = character.getArmor();
				if(curItemInstance == ItemInstanceID) {
					if(InventoryMgr.sharedInventoryMgr().unequipItem(curItemInstance, SlotIndex)) {
						character.changeArmor(-1);
						isUnequiped = true;
					}
				}
			}
			
			
			for(int i = 0;i < AppDef.EQUIP_ITEM_SLOT_COUNT;i++) {
				if(isUnequiped == false) {
					int curItemInstance = character.getItem(i);
					if(curItemInstance == ItemInstanceID) {
						if(InventoryMgr.sharedInventoryMgr().unequipItem(curItemInstance, SlotIndex)) {
							character.changeItem(i, -1);
							isUnequiped = true;
						}
					}
				}
			}
		}
		
		return isUnequiped;
	}
	
	/**
	 * Adds the character at level 1 and takes its price only when the player can pay; otherwise
	 * nothing happens.
	 */
	public void hireCharacter(int CharacterID) {
		CharacterSettingData character = GameDataControl.sharedGameDataControl().getCharacterData(CharacterID);
		int price = character.getPrice();
		
		if(InventoryMgr.sharedInventoryMgr().checkMoney(price)) {
			CharacterMgr.sharedCharacterMgr().newCharacter(CharacterID, 1);
			InventoryMgr.sharedInventoryMgr().consumeMoney(price);
		}
	}
	
	/**
	 * Registers a timed area effect; its ground node goes to the background layer and its effect
	 * node to the character effect layer. updateLogic queues it for removal once updateAreaEffect
	 * reports true.
	 */
	public void addAreaEffect(CGPoint Position, float Radius, int EffectType, int TargetType, float TimeLeft, float Delay, float Period, float Value, int BGType, int EffectAnimationType, int HittedEffectType) {
		AreaEffectLogic areaEffect = new AreaEffectLogic(Position, Radius, EffectType, TargetType, TimeLeft, Delay, Period, Value, BGType, EffectAnimationType, HittedEffectType);
		areaEffectList_.add(areaEffect);

		mainGameLayer_.addBGEffect(areaEffect.getNode());
		mainGameLayer_.addCharacterEffect(areaEffect.getEffectNode());
	}
	
	/**
	 * Leaves the battle after the reward screen; the rewards were already applied in stageReward.
	 */
	public void rewardEnd() {
		isGameInProcessing_ = false;
		coreGameStart_ = false;
		clearAllList();
		mainGameSceneFinish();
	}
	
	/**
	 * Leaves the battle from the fail screen with no reward, then saves and returns to the menu.
	 */
	public void stageFailEnd() {
		isGameInProcessing_ = false;
		coreGameStart_ = false;
		clearAllList();
		mainGameSceneFinish();
	}
	
	/**
	 * Adds, at their hire level, every character whose settings open at stage 0, map 2.
	 */
	public void addIAP02Character() {
		HashMap<Integer, CharacterSettingData> characterDataList = GameDataControl.sharedGameDataControl().getCharacterDataList();
		
		for(CharacterSettingData data : characterDataList.values()) {
			if(data.getStageForOpen() == 0 && data.getMapForOpen() == 2) {
				CharacterMgr.sharedCharacterMgr().newCharacter(data.getCharacterID(), data.getHireLevel());
			}
		}
	}
	
	/**
	 * Moves living units every frame, so they can walk in and out while coreGameStart_ is false.
	 * Attacks and attribute effects run only once the core game has started, and players act
	 * before enemies in each pass. Every bullet updates, and each area effect whose update returns
	 * true is queued for removal.
	 */
	private void updateLogic(float dt) {
		for(PlayerLogic logic : playerList_) {
			if(logic.isDeath() == false) {
				logic.updateLogicMovement(dt);
			}				
		}
		
		for(EnemyLogic logic : enemyList_) {
			if(logic.isDeath() == false) {
				logic.updateLogicMovement(dt);
			}				
		}
		
		for(AreaEffectLogic logic : areaEffectList_) {
			if(logic.updateAreaEffect(dt) == true) {
				removeAreaEffectList_.add(logic);
			}				
		}
		
		for(BulletLogic logic : bulletList_) {
			logic.updateBullet(dt);
		}
		
		if(coreGameStart_ == true) {
			for(PlayerLogic logic : playerList_) {
				if(logic.isDeath() == false) {
					logic.updateLogicAttack(dt);
				}				
			}
			
			for(EnemyLogic logic : enemyList_) {
				if(logic.isDeath() == false) {
					logic.updateLogicAttack(dt);
				}				
			}
			
			for(PlayerLogic logic : playerList_) {
				if(logic.isDeath() == false) {
					logic.updateAttribute(dt);
				}				
			}
			
			for(EnemyLogic logic : enemyList_) {
				if(logic.isDeath() == false) {
					logic.updateAttribute(dt);
				}				
			}
		}
	}
	
	/**
	 * Applies queued changes in a fixed order: players, enemies, area effects, bullets, then
	 * appended enemies. Each removed unit is detached from the other side. Units targeting it
	 * stand, it is dropped from their attackers, and a pending target pointing at it is replaced.
	 * It also frees the stand spot it held on its own target.
	 */
	private void updateLogicList() {
		int removePlayerCount = removePlayerList_.size();
		int removeEnemyCount = removeEnemyList_.size();
		
		if(removePlayerCount > 0) {					
			for(PlayerLogic removeLogic : removePlayerList_) {
				for(EnemyLogic logic : enemyList_) {
					if(logic.getTarget() == removeLogic) {
						logic.stand();
					}
					logic.removeAttacker(removeLogic);
					
					if(logic.getPendingTarget() == removeLogic) {
						logic.setPendingTarget(null);
						logic.updateNextPendingTarget();
					}
				}
				
				// Goes through setSelectedPlayer, so the skill menu is hidden and the skill map is
				// cleared as well.
				if(selectedPlayer_ == removeLogic) {
					setSelectedPlayer(null);
				}
				
				if(removeLogic.getTarget() != null) {						
					removeLogic.getTarget().removeOccupyStandPosition(removeLogic);
				}
				removeLogic.removeFromParent();
				playerList_.remove(removeLogic);				
			}
			removePlayerList_.clear();
		}
		
		if(removeEnemyCount > 0) {
			for(EnemyLogic removeLogic : removeEnemyList_) {
				for(PlayerLogic logic : playerList_) {
					if(logic.getTarget() == removeLogic) {
						logic.stand();
					}
					logic.removeAttacker(removeLogic);
					
					if(logic.getPendingTarget() == removeLogic) {
						logic.setPendingTarget(null);
						logic.updateNextPendingTarget();
					}
				}
				
				if(removeLogic.getTarget() != null) {						
					removeLogic.getTarget().removeOccupyStandPosition(removeLogic);
				}
				removeLogic.removeFromParent();
				enemyList_.remove(removeLogic);
			}
			removeEnemyList_.clear();
		}
		
		int removeAreaEffectCount = removeAreaEffectList_.size();
		if(removeAreaEffectCount > 0) {
			for(AreaEffectLogic removeEffect : removeAreaEffectList_) {
				removeEffect.removeFromParent();
				areaEffectList_.remove(removeEffect);
			}
			removeAreaEffectList_.clear();
		}
		
		int removeBulletCount = removeBulletList_.size();
		if(removeBulletCount > 0) {
			for(BulletLogic removeBullet : removeBulletList_) {
				removeBullet.removeFromParent();
				bulletList_.remove(removeBullet);
			}
			removeBulletList_.clear();
		}
		
		// Queued spawns join the live list and the layer here, on the update after they were
		// created.
		if(appendingEnemyList_.size() > 0) {					
			for(EnemyLogic logic : appendingEnemyList_) {
				enemyList_.add(logic);
				mainGameLayer_.addCharacter(logic.getNode());
				mainGameLayer_.addCharacterEffect(logic.getEffectNode());
			}
			
			appendingEnemyList_.clear();
		}
	}
	
	/**
	 * Raises wave_ on each frame the field is empty, and spawns that wave while one remains. With
	 * three waves, wave_ runs 0, 1, 2, then 3 with nothing spawned, and 4 on the next frame.
	 * checkGameEnd then sees 3 < 4 and clears the stage.
	 */
	private void checkWave() {		
		if(enemyList_.size() == 0) {
			wave_++;
			if(waveData_.size() > wave_) {
				createWaveEnemy();
			}
		}
	}
	
	private void createWaveEnemy() {
		ArrayList<WaveData> waveData = waveData_.get(wave_);
		for(WaveData data : waveData) {
			for(int i = 0;i < data.getCount();i++) {
				createEnemy(data.getEnemyID());
			}
		}
	}
	
	/**
	 * Adds directly to enemyList_ and the layer, unlike the positioned overload, so the enemy
	 * counts at once for checkWave and for the tutorial's enemyList_.get(0).
	 */
	private void createEnemy(int EnemyID) {
		EnemyLogic logic = new EnemyLogic(EnemyID);
		enemyList_.add(logic);
		mainGameLayer_.addCharacter(logic.getNode());
		mainGameLayer_.addCharacterEffect(logic.getEffectNode());
	}
	
	private void createEnemy(int EnemyID, CGPoint Position) {
		EnemyLogic logic = new EnemyLogic(EnemyID, Position);
		appendingEnemyList_.add(logic);
	}
	
	/**
	 * Starts the core game when every player is Idle, having reached its walk-in spot; an empty
	 * party counts as ready.
	 */
	private void checkGameStartPosition() {
		boolean isAllReady = true;
		for(PlayerLogic logic: playerList_) {
			if(logic.getObjectState() != CharacterLogic.ObjectState.Idle) {
				isAllReady = false;
				break;
			}
		}
		
		if(isAllReady) {
			coreGameStart();
		}
	}
	
	/**
	 * Same idle check for the walk to the final spots; once it is met, coreGameEnd grants the
	 * rewards.
	 */
	private void checkGameEndPosition() {
		boolean isAllReady = true;
		for(PlayerLogic logic: playerList_) {
			if(logic.getObjectState() != CharacterLogic.ObjectState.Idle) {
				isAllReady = false;
				break;
			}
		}
		
		if(isAllReady) {
			coreGameEnd();
		}
	}
	
	/**
	 * Sends each of the MAX_ACTIVE_SKILL buttons the selected unit's cooldown rate for its skill.
	 * Buttons without a skill get 0, as do all buttons when no unit is selected.
	 */
	private void updateSkillCooldown() {
		if(selectedSkillPlayer_ != null) {
			for(int i = 0;i < AppDef.MAX_ACTIVE_SKILL;i++) {
				if(selectedCharacterActiveSkillMap_.containsKey(i)) {
					SkillSettingData data = selectedCharacterActiveSkillMap_.get(i);
					int skillID = data.getID();
					float rate = selectedSkillPlayer_.getSkillCooldownRate(skillID);
					mainGameLayer_.updateCoolDownSkill(i, rate);
				}
				else {
					mainGameLayer_.updateCoolDownSkill(i, 0);
				}
			}
		}
		else {
			for(int i = 0;i < AppDef.MAX_ACTIVE_SKILL;i++) {
				mainGameLayer_.updateCoolDownSkill(i, 0);
			}
		}
	}
	
	/**
	 * A wiped party fails; otherwise a non-endless map clears once wave_ passes the wave count
	 * (see checkWave), so endless maps end only by a wipe. Returning true stops the rest of this
	 * frame's update.
	 */
	private boolean checkGameEnd() {
		boolean returnValue = false; 
		if(playerList_.size() == 0) {
			gameFail();
			returnValue  = true;
		}
		else if(stageData_.getIsEndlessMap() == false && wave_ >= 0 && waveData_.size() < wave_) {
			stageClear();
			returnValue = true;
		}
		
		return returnValue;
	}
	
	/**
	 * Resets the shop and saves, then returns to the main menu.
	 */
	private void mainGameSceneFinish() {
		ShopMgr.sharedShopMgr().reset();
		saveGame();
		
		GameControl.sharedGameControl().replaceScene(GameControl.SceneType.MainMenuSceneType);
	}
	
	/**
	 * On endless maps a wipe is the normal end: victory music plays, rewards are given by kill
	 * count, and the lists are cleared. Otherwise the loss music plays and the fail screen is
	 * shown, leaving units in place until stageFailEnd.
	 */
	private void gameFail() {
		isGameInProcessing_ = false;
		coreGameStart_ = false;
		if(stageData_.getIsEndlessMap() == true) {
			SoundMgr.sharedSoundMgr().playBGM(SoundMgr.BGM.BGM_VICTORY, false);
			stageReward();
			clearAllList();
		}
		else {
			SoundMgr.sharedSoundMgr().playBGM(SoundMgr.BGM.BGM_LOST, false);
			mainGameLayer_.showStageFail();
		}
	}
	
	/**
	 * Begins the end sequence. It blocks taps, closes the skill menu and any drag, and sends each
	 * living player to finalStandPosition for its formation slot; update then waits in
	 * checkGameEndPosition.
	 */
	private void stageClear() {
		coreGameEnd_ = true;
		mainGameLayer_.setCanClick(false);
		mainGameLayer_.hideSkillMenu();
		mainGameLayer_.cancelDrag();
		for(int i = 0;i < playerList_.size();i++) {
			PlayerLogic logic = playerList_.get(i);
			if(logic.isDeath() == false) {
				logic.setTargetPosition(GameControl.finalStandPosition[logic.getPositionIndex()]);
			}
		}
		
		if(selectedPlayer_ != null) {
			selectedPlayer_.setSelected(false);
		}
		
		SoundMgr.sharedSoundMgr().playBGM(SoundMgr.BGM.BGM_VICTORY, false);
	}
	
	/**
	 * Stops update, opens the next stages, grants rewards and releases the battle. For stage 1
	 * maps 4, 8, 11 and 12 it also submits battle time in whole seconds to the matching
	 * leaderboard. Rewards run before clearAllList because they read playerList_.
	 */
	private void coreGameEnd() {
		isGameInProcessing_ = false;
		
		stageOpenedUpdate();
		stageReward();
		clearAllList();
		
		if(stage_ == 1) {
			boolean submit = false;
			String boardID = "";
			switch(map_) {
			case 4:
				submit = true;
				boardID = String.format("%s.%s", "com.fenbenia.threekingdoms", iDreamLogic.leaderboardIDForRankType[0]);
				break;
			case 8:
				submit = true;
				boardID = String.format("%s.%s", "com.fenbenia.threekingdoms", iDreamLogic.leaderboardIDForRankType[1]);
				break;
			case 11:
				submit = true;
				boardID = String.format("%s.%s", "com.fenbenia.threekingdoms", iDreamLogic.leaderboardIDForRankType[2]);
				break;
			case 12:
				submit = true;
				boardID = String.format("%s.%s", "com.fenbenia.threekingdoms", iDreamLogic.leaderboardIDForRankType[3]);
				break;
			}
				
			if(submit) {
				iDreamLogic.sharediDreamLogic().sumbitHighScore((int)battleTime_, boardID);
			}
		}
	}
	
	/**
	 * Computes the rewards, grants them and shows them. Normal maps use the stage's exp and money
	 * and roll its drop list. Endless maps scan reward tiers from the last index down and use the
	 * first whose kill threshold is met. With thresholds 0, 50, 100 and 70 kills, tier 1 applies
	 * and exp is 70 times its exp per kill. If no tier matches, the stage's base values stay.
	 */
	private void stageReward() {
		int exp = stageData_.getExp();
		int money = stageData_.getMoney();
		BaseItemObject item = null;
		
		if(stageData_.getIsEndlessMap() == true) {
			EndlessRewardSetting setting = GameDataControl.sharedGameDataControl().getEndlessRewardSetting(stage_, map_);
			if(setting != null) {
				int size = setting.getArraySize();
				for(int i = size - 1;i >= 0;i--) {
					if(killCount_ >= setting.getKillCount(i)) {
						exp = killCount_ * setting.getExpPerKill(i);
						money = killCount_ * setting.getMoneyPerKill(i);
						int dropListID = setting.getDropListID(i);
						if(dropListID > 0) {
							DropList list = GameDataControl.sharedGameDataControl().getDropListID(dropListID);
							item = list.getDropListResultItem();
							if(item != null) {
								// A drop that the inventory refuses is shown as no item.
								if(InventoryMgr.sharedInventoryMgr().addItem(item) == false) {
									item = null;
								}
							}
						}
						break;
					}
				}
				
				// On stage 1 map 7 the kill count is also submitted to a leaderboard.
				if(stage_ == 1) {
					boolean submit = false;
					String boardID = "";
					switch(map_) {
					case 7:
						submit = true;
						boardID = String.format("%s.%s", "com.fenbenia.threekingdoms", iDreamLogic.leaderboardIDForRankType[4]);
						break;
					}
						
					if(submit) {
						iDreamLogic.sharediDreamLogic().sumbitHighScore(killCount_, boardID);
					}
				}
			}
		}
		else {
			int dropListID = stageData_.getDropListID();
			DropList list = GameDataControl.sharedGameDataControl().getDropListID(dropListID);
			item = list.getDropListResultItem();
			if(item != null) {
				if(InventoryMgr.sharedInventoryMgr().addItem(item) == false) {
					item = null;
				}
			}
		}
		
		// Gives exp per formation slot to living players, truncated after applying the unit's exp
		// rate; with 120 exp and a rate of 1.5 a unit gets 180. The arrays are indexed by slot, so
		// empty or dead slots stay 0.
		int[] characterID = new int[AppDef.DEFAULT_NUM_CHARACTER_SLOT];
		int[] addExp = new int[AppDef.DEFAULT_NUM_CHARACTER_SLOT];
		for(PlayerLogic logic : playerList_) {
			if(logic.isDeath() == false) {
				float expRate = logic.getExpRate();
				characterID[logic.getPositionIndex()] = logic.getID();
				addExp[logic.getPositionIndex()] = (int)(exp * expRate);
			}
		}
		
		money = (int)(moneyRewardRate_ * money);
		InventoryMgr.sharedInventoryMgr().addMoney(money);
		
		// Popup type 1 is chosen only on stage 1 map 4 while purchase 1 is not owned; otherwise it
		// is 0.
		int popupType = 0;
		if(InAppPurchase.sharedInAppPurchase().havePurchaseItemByID(1) == false) {
			if(stage_ == 1) {
				if(map_ == 4) {
					popupType = 1;
				}
			}
		}
		
		// Exp is added to the characters after the screen receives the per-slot amounts.
		mainGameLayer_.showReward(popupType, money, item, characterID, addExp);
		
		for(PlayerLogic logic : playerList_) {
			if(logic.isDeath() == false) {
				CharacterData character = CharacterMgr.sharedCharacterMgr().getCharacter(logic.getID());
				if(character != null) {
					character.addExp(addExp[logic.getPositionIndex()]);
				}
			}
		}
		
		// Stage 1 maps unlock achievements by map. Map 7 needs 150 and 300 kills, and map 12 also
		// grants achievement country + 17 when every formation member with settings data shares
		// one country.
		if(stage_ == 1) {
			switch(map_) {				
			case 1:
				unlockAchievement(0);
				break;
			case 2:
				unlockAchievement(1);
				break;
			case 3:
				unlockAchievement(2);
				break;
			case 4:
				unlockAchievement(3);
				break;
			case 5:
				unlockAchievement(4);
				break;
			case 6:
				unlockAchievement(5);
				break;
			case 7:
				if(killCount_ >= 150) {
					unlockAchievement(15);
				}
				if(killCount_ >= 300) {
					unlockAchievement(16);
				}
				break;
			case 8:
				unlockAchievement(6);
				break;
			case 9:
				unlockAchievement(7);
				break;
			case 10:
				unlockAchievement(8);
				break;
			case 11:
				unlockAchievement(9);
				break;
			case 12:
				unlockAchievement(10);
				{
					ArrayList<Integer> foramtion = CharacterMgr.sharedCharacterMgr().getFormationList();
					int country = -1;
					boolean sameCountry = true;
					for(Integer id : foramtion) {
						CharacterSettingData data = GameDataControl.sharedGameDataControl().getCharacterData(id);
						if(data == null) {
							continue;
						}
						
						if(country == -1) {
							country = data.getCountry();
						}
						else {
							if(country != data.getCountry()) {
								sameCountry = false;
								break;
							}
						}
					}
					
					if(sameCountry) {
						unlockAchievement(country + 17);
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Records this map as cleared and opens every stage its data lists as next.
	 */
	private void stageOpenedUpdate() {
		StageMapMgr.sharedStageMapMgr().addClearStage(stage_, map_);
		for(int i = 0;i < stageData_.getNextStageListSize();i++) {
			StageData nextStage = stageData_.getNextStage(i);
			StageMapMgr.sharedStageMapMgr().addOpenedStage(nextStage.getStage(), nextStage.getMap());
		}
	}
	
	/**
	 * Also releases all loaded animations and resets SkillMgr. It also clears
	 * appendingEnemyList_.
	 */
	private void clearAllList() {
		playerList_.clear();
		enemyList_.clear();
		removePlayerList_.clear();
		removeEnemyList_.clear();
		appendingEnemyList_.clear();
		areaEffectList_.clear();
		removeAreaEffectList_.clear();
		bulletList_.clear();
		removeBulletList_.clear();
		canSelectPlayerList_.clear();
		tutorialTargetPositionList_.clear();
		
		AnimationMgr.sharedAnimationMgr().releaseAllPlayerAnimation();
		AnimationMgr.sharedAnimationMgr().releaseAllEnemyAnimation();
		AnimationMgr.sharedAnimationMgr().releaseAllBossAnimation();
		AnimationMgr.sharedAnimationMgr().releaseAllSkillAnimation();
		AnimationMgr.sharedAnimationMgr().releaseAllLongDistanceWeaponAnimation();
		SkillMgr.sharedSkillMgr().reset();
	}
	
	/**
	 * Hits each living target within AreaSize of Position, or within 1 unit of it, for the full
	 * Attack, with no falloff over distance.
	 */
	private void attackAreaTarget(ArrayList<CharacterLogic> TargetList, float Attack, CGPoint Position, float AreaSize) {
		for(CharacterLogic logic : TargetList) {
			if(logic.isDeath() == false) {
				CGPoint position = logic.getPosition();					
				if (CGPoint.ccpFuzzyEqual(Position, position, 1.0f) == true) {
					logic.getDamage(Attack);
				}
				else {
					if(CGPoint.ccpDistance(Position, position) <= AreaSize) {
						logic.getDamage(Attack);
					}
				}
			}
		}
	}
	
	/**
	 * Builds the achievement ID from a fixed prefix and the table entry at Index; this is skipped
	 * when DEBUG_SKIP_ACHIEVEMENT is set.
	 */
	public void unlockAchievement(int Index) {
		if(AppDef.DEBUG_SKIP_ACHIEVEMENT == false) {
			String id = String.format("%s.%s", "com.fenbenia.threekingdoms", iDreamLogic.achievementID[Index]);
			iDreamLogic.sharediDreamLogic().unlockAchievement(id);
		}
	}
	/*
	****************Tutorial related**********************
	*/
	public void showSkillShadow(float Period) {
		mainGameLayer_.showSkillShadow(Period);
	}
	
	/**
	 * Places both units left of the screen and walks the first to the middle of the chosen
	 * resolution, while the second is told to stay where it is. checkTutorialStepDone case 0 waits
	 * for both to be Idle.
	 */
	public void tutorialStep0() {
		PlayerLogic player = playerList_.get(0);
		PlayerLogic player02 = playerList_.get(1);
		CGPoint position = null;
		if(GameControl.resolutionType == GameControl.Resolution.Resolution_1280x768) {
			player.setPosition(CGPoint.ccp(-100, 200));
			position = CGPoint.ccp(640, 200);
			player02.setPosition(CGPoint.ccp(-200, 200));
			player02.setTargetPosition(CGPoint.ccp(-200, 200));
		}
		else if(GameControl.resolutionType == GameControl.Resolution.Resolution_800x480) {
			player.setPosition(CGPoint.ccp(-100, 140));
			position = CGPoint.ccp(400, 140);
			player02.setPosition(CGPoint.ccp(-200, 200));
			player02.setTargetPosition(CGPoint.ccp(-200, 200));
		}
		
		player.setTargetPosition(position);
	}
	/**
	 * Walks the first unit past the right edge. Case 8 sub-step 0 waits for it to stop and then
	 * calls tutorialStep8a.
	 */
	public void tutorialStep8() {			
		PlayerLogic player = playerList_.get(0);			
		CGPoint position = null;
		if(GameControl.resolutionType == GameControl.Resolution.Resolution_1280x768) {
			position = CGPoint.ccp(1400, 200);
		}
		else if(GameControl.resolutionType == GameControl.Resolution.Resolution_800x480) {
			position = CGPoint.ccp(900, 140);
		}
		
		player.setTargetPosition(position);
	}
	
	/**
	 * Swaps the background to that of stage 1 map 7 and replays the walk-in for both units as
	 * sub-step 2.
	 */
	public void tutorialStep8a() {
		StageData stageData = GameDataControl.sharedGameDataControl().getStageData(1, 7);
		((TutorialLayer)mainGameLayer_).changeBG(stageData.getStageBG());
		tutorialSubStepIndex_ = 2;
		tutorialStep8b();
	}
	
	public void tutorialStep8b() {			
		PlayerLogic player = playerList_.get(0);
		PlayerLogic player02 = playerList_.get(1);
		CGPoint position = null;
		CGPoint position02 = null;
		if(GameControl.resolutionType == GameControl.Resolution.Resolution_1280x768) {
			player.setPosition(CGPoint.ccp(-160, 200));
			player02.setPosition(CGPoint.ccp(-40, 200));
			
			position = CGPoint.ccp(580, 200);
			position02 = CGPoint.ccp(700, 200);
		}
		else if(GameControl.resolutionType == GameControl.Resolution.Resolution_800x480) {
			player.setPosition(CGPoint.ccp(-140, 200));
			player02.setPosition(CGPoint.ccp(-40, 200));
			
			position = CGPoint.ccp(350, 140);
			position02 = CGPoint.ccp(450, 140);
		}
		
		player.setTargetPosition(position);
		player02.setTargetPosition(position02);
	}
	
	/**
	 * Marks one random spot, lets only the second unit be selected, and shows a hand moving from
	 * that unit to the spot. Case 13 finishes when the unit stands Idle within 30 units of the
	 * spot.
	 */
	public void tutorialStep12() {
		tutorialTargetPositionList_.clear();
		canSelectPlayerList_.clear();
		CGPoint position = getRandomPositionInScreen();
		
		((TutorialLayer)mainGameLayer_).showSpot(position);
		((TutorialLayer)mainGameLayer_).showArrow(position);
		
		PlayerLogic player02 = playerList_.get(1);
		CGPoint playerPosition = player02.getPosition();
		canSelectPlayerList_.add(player02);
		
		((TutorialLayer)mainGameLayer_).loopMoveHand(playerPosition, position);
		tutorialTargetPositionList_.add(position);
		((TutorialLayer)mainGameLayer_).nextStep();
	}
	
	/**
	 * Unlocks selection so the player can move the second unit to the spot.
	 */
	public void tutorialStep13() {
		lockSelectCharacter_ = false;
	}
	
	/**
	 * Marks two random spots and makes both units selectable. Case 17 removes a spot and the unit
	 * that reached it, and when both spots are used it calls tutorialStep17a for a second round.
	 */
	public void tutorialStep17() {
		canSelectPlayerList_.clear();
		tutorialTargetPositionList_.clear();
		lockSelectCharacter_ = false;
		CGPoint position01 = getRandomPositionInScreen();
		CGPoint position02 = getRandomPositionInScreen();
		
		tutorialTargetPositionList_.add(position01);
		tutorialTargetPositionList_.add(position02);
		
		((TutorialLayer)mainGameLayer_).showSpot(position01);
		((TutorialLayer)mainGameLayer_).showArrow(position01);
		((TutorialLayer)mainGameLayer_).showSpot(position02);
		((TutorialLayer)mainGameLayer_).showArrow(position02);
		
		PlayerLogic player01 = playerList_.get(0);
		PlayerLogic player02 = playerList_.get(1);
		
		canSelectPlayerList_.add(player01);
		canSelectPlayerList_.add(player02);
	}
	
	public void tutorialStep17a() {
		canSelectPlayerList_.clear();
		tutorialTargetPositionList_.clear();
		
		tutorialSubStepIndex_ = 1;
		
		CGPoint position01 = getRandomPositionInScreen();
		CGPoint position02 = getRandomPositionInScreen();
		
		tutorialTargetPositionList_.add(position01);
		tutorialTargetPositionList_.add(position02);
		
		((TutorialLayer)mainGameLayer_).showSpot(position01);
		((TutorialLayer)mainGameLayer_).showArrow(position01);
		((TutorialLayer)mainGameLayer_).showSpot(position02);
		((TutorialLayer)mainGameLayer_).showArrow(position02);
		
		PlayerLogic player01 = playerList_.get(0);
		PlayerLogic player02 = playerList_.get(1);
		
		canSelectPlayerList_.add(player01);
		canSelectPlayerList_.add(player02);
	}
	
	/**
	 * Queues enemy 0 at a random point and stuns it. get(0) is this enemy because the queue is
	 * applied and emptied on each update, and case 20 waits until the enemy is gone.
	 */
	public void tutorialStep18() {
		CGPoint position01 = getRandomPositionInScreen();
		createEnemy(0, position01);
		appendingEnemyList_.get(0).addAttributeEffect(AttributeData.AttributeType.ATTRI_STUN, 1, 1, false, -1);
		((TutorialLayer)mainGameLayer_).nextStep();
	}
	
	public void tutorialStep20() {
		PlayerLogic player02 = playerList_.get(1);
		canSelectPlayerList_.add(player02);
	}
	
	public void tutorialStep23() {
		PlayerLogic player02 = playerList_.get(1);
		((TutorialLayer)mainGameLayer_).loopHandClick(player02.getPosition());
		((TutorialLayer)mainGameLayer_).nextStep();
	}
	
	/**
	 * Halves the second unit's current HP and makes it selectable; case 24 waits for it to be
	 * selected.
	 */
	public void tutorialStep24() {			
		canSelectPlayerList_.clear();
		
		PlayerLogic player02 = playerList_.get(1);
		player02.getDamage(player02.getCurHP() / 2.0f);
		
		canSelectPlayerList_.add(player02);
	}
	
	public void tutorialStep25() {
		PlayerLogic player01 = playerList_.get(0);
		PlayerLogic player02 = playerList_.get(1);
		
		((TutorialLayer)mainGameLayer_).loopMoveHand(player01.getPosition(), player02.getPosition());
		((TutorialLayer)mainGameLayer_).nextStep();
	}
	
	/**
	 * Makes only the first unit selectable. Case 26 waits until the second unit is back to full
	 * HP, and playAction accepts ally targets only at this step.
	 */
	public void tutorialStep26() {
		canSelectPlayerList_.clear();
		
		PlayerLogic player01 = playerList_.get(0);
		canSelectPlayerList_.add(player01);
	}
	
	/**
	 * Creates enemy 1 directly and aims it at the first unit. enemyList_.get(0) is this enemy
	 * because case 20 waited for an empty list. Case 31 waits for the first unit to take damage.
	 */
	public void tutorialStep31() {
		createEnemy(1);
		EnemyLogic enemy = enemyList_.get(0);
		
		PlayerLogic player01 = playerList_.get(0);
		enemy.setTarget(player01);
	}
	
	public void tutorialStep32() {
		EnemyLogic enemy01 = enemyList_.get(0);
		PlayerLogic player02 = playerList_.get(1);
		
		((TutorialLayer)mainGameLayer_).loopMoveHand(player02.getPosition(), enemy01.getPosition());
		((TutorialLayer)mainGameLayer_).nextStep();
	}
	
	public void tutorialStep33() {
		((TutorialLayer)mainGameLayer_).clearTutorialIndicator();
		canSelectPlayerList_.clear();
		
		PlayerLogic player01 = playerList_.get(1);
		canSelectPlayerList_.add(player01);
	}
	
	public void tutorialStep38() {
		setSelectedPlayer(null);
		PlayerLogic player01 = playerList_.get(0);
		((TutorialLayer)mainGameLayer_).loopHandClick(player01.getPosition());
		((TutorialLayer)mainGameLayer_).nextStep();
	}
	
	/**
	 * Reopens the skill menu display; case 39 waits until the first unit becomes the skill unit.
	 */
	public void tutorialStep39() {
		lockSelectCharacterSkillDisplay_ = false;			
		canSelectPlayerList_.clear();
		
		PlayerLogic player01 = playerList_.get(0);
		canSelectPlayerList_.add(player01);
	}
	
	public void tutorialStep40() {			
		CGPoint buttonPosition = ((TutorialLayer)mainGameLayer_).getSkillButtonPosition(0);
		
		((TutorialLayer)mainGameLayer_).loopHandClick(buttonPosition);
		((TutorialLayer)mainGameLayer_).nextStep();
	}
	
	/**
	 * Locks selection. Case 41 waits for skill 201 to be on cooldown, then deselects, hides the
	 * skill display and moves on after a delay.
	 */
	public void tutorialStep41() {
		lockSelectCharacter_ = true;
	}
	
	/**
	 * Closes the skill menu and walks both units to the same point past the right edge. Case 45
	 * waits for them to stop, then tutorialStep45a fades the background.
	 */
	public void tutorialStep45() {
		((TutorialLayer)mainGameLayer_).hideSkillMenu();
		canSelectPlayerList_.clear();
		
		PlayerLogic player = playerList_.get(0);
		PlayerLogic player02 = playerList_.get(1);
		
		CGPoint position = null;
		CGPoint position02 = null;
		if(GameControl.resolutionType == GameControl.Resolution.Resolution_1280x768) {
			position = CGPoint.ccp(1480, 200);
			position02 = CGPoint.ccp(1480, 200);
		}
		else if(GameControl.resolutionType == GameControl.Resolution.Resolution_800x480) {
			position = CGPoint.ccp(950, 140);
			position02 = CGPoint.ccp(950, 140);
		}
		
		player.setTargetPosition(position);
		player02.setTargetPosition(position02);
	}
	
	public void tutorialStep45a() {
		tutorialSubStepIndex_ = 1;
		((TutorialLayer)mainGameLayer_).fadeoutBG();
		((TutorialLayer)mainGameLayer_).nextStepWithDelay(2);
	}
	
	/**
	 * Polled on each playing frame in the tutorial. For the current step index it checks that
	 * step's condition and, when it is met, advances through the layer or a follow-up step method.
	 * The return value is always false.
	 */
	public boolean checkTutorialStepDone() {
		boolean returnValue = false;
		switch(tutorialStepIndex_) {
		case 0:
		{
			boolean isAllReady = true;
			for(PlayerLogic logic: playerList_) {
				if(logic.getObjectState() != CharacterLogic.ObjectState.Idle) {
					isAllReady = false;
					break;
				}
			}
			
			if(isAllReady) {
				((TutorialLayer)mainGameLayer_).nextStep();
			}
		}
			break;
		case 8:
			if(tutorialSubStepIndex_ == 0) {
				boolean isAllReady = true;
				for(PlayerLogic logic: playerList_) {
					if(logic.getObjectState() != CharacterLogic.ObjectState.Idle) {
						isAllReady = false;
						break;
					}
				}
				
				if(isAllReady) {
					tutorialStep8a();
				}
			}
			else if(tutorialSubStepIndex_ == 2) {
				boolean isAllReady = true;
				for(PlayerLogic logic: playerList_) {
					if(logic.getObjectState() != CharacterLogic.ObjectState.Idle) {
						isAllReady = false;
						break;
					}
				}
				
				if(isAllReady) {
					((TutorialLayer)mainGameLayer_).nextStep();
				}
			}
			break;
		case 13:			
		{
			PlayerLogic player = playerList_.get(1);				
			if(player.getObjectState() == CharacterLogic.ObjectState.Idle) {
				if(CGPoint.ccpFuzzyEqual(tutorialTargetPositionList_.get(0), player.getPosition(), 30) == true) {
					((TutorialLayer)mainGameLayer_).clearTutorialIndicator();
					((TutorialLayer)mainGameLayer_).nextStep();
				}
			}
		}
			break;
		case 17:
			if(tutorialSubStepIndex_ == 0) {
				// Checks both units against every remaining spot. A match removes the spot and
				// shifts the later spots down, and the inner loop breaks unless that was the last
				// spot.
				for(int i = 0;i < 2;i++) {
					PlayerLogic player = playerList_.get(i);
					if (player.getObjectState() == CharacterLogic.ObjectState.Idle) {
						for(int j = 0;j < tutorialTargetPositionList_.size();j++) {
							if(CGPoint.ccpFuzzyEqual(tutorialTargetPositionList_.get(j), player.getPosition(), 30) == true) {
								canSelectPlayerList_.remove(player);
								((TutorialLayer)mainGameLayer_).removeSpotByIndex(j);
								((TutorialLayer)mainGameLayer_).removeArrowByIndex(j);
								tutorialTargetPositionList_.remove(j);
								
								if(tutorialTargetPositionList_.size() == 0) {
									tutorialStep17a();
								}
								else {
									break;
								}
							}
						}
					}
				}
			}
			else if(tutorialSubStepIndex_ == 1) {
				for(int i = 0;i < 2;i++) {
					PlayerLogic player = playerList_.get(i);
					if (player.getObjectState() == CharacterLogic.ObjectState.Idle) {
						for(int j = 0;j < tutorialTargetPositionList_.size();j++) {
							if(CGPoint.ccpFuzzyEqual(tutorialTargetPositionList_.get(j), player.getPosition(), 30) == true) {
								canSelectPlayerList_.remove(player);
								((TutorialLayer)mainGameLayer_).removeSpotByIndex(j);
								((TutorialLayer)mainGameLayer_).removeArrowByIndex(j);
								tutorialTargetPositionList_.remove(j);
								
								if(tutorialTargetPositionList_.size() == 0) {
									((TutorialLayer)mainGameLayer_).clearTutorialIndicator();
									((TutorialLayer)mainGameLayer_).nextStep();
								}
								else {
									break;
								}
							}
						}
					}
				}
			}
			break;
		case 20:
			if(enemyList_.size() == 0) {
				((TutorialLayer)mainGameLayer_).nextStep();
			}
			break;
		case 24:
		{
			PlayerLogic player = playerList_.get(1);
			if(selectedPlayer_ == player) {
				((TutorialLayer)mainGameLayer_).clearTutorialIndicator();
				((TutorialLayer)mainGameLayer_).nextStep();
			}
		}
			break;
		case 26:
		{
			PlayerLogic player = playerList_.get(1);
			if(player.getCurHP() == player.getMaxHP()) {
				((TutorialLayer)mainGameLayer_).nextStep();
			}
		}
			break;
		case 31:
		{
			PlayerLogic player = playerList_.get(0);
			if(player.getCurHP() != player.getMaxHP()) {
				((TutorialLayer)mainGameLayer_).nextStep();
			}
		}
			break;
		case 33:
			if(enemyList_.size() == 0) {
				((TutorialLayer)mainGameLayer_).nextStep();
			}
			break;
		case 39:
		{
			PlayerLogic player = playerList_.get(0);
			if(selectedSkillPlayer_ == player) {
				((TutorialLayer)mainGameLayer_).clearTutorialIndicator();
				((TutorialLayer)mainGameLayer_).nextStep();
			}
		}
			break;
		case 41:
			if (tutorialSubStepIndex_ == 0) {
				PlayerLogic player = playerList_.get(0);
				float count = player.getSkillCooldownRate(201);
				if (count > 0) {
					lockSelectCharacterSkillDisplay_ = true;
					setSelectedPlayer(null);					
					tutorialSubStepIndex_++;						
					((TutorialLayer)mainGameLayer_).clearTutorialIndicator();
					((TutorialLayer)mainGameLayer_).nextStepWithDelay(2);
				}
			}
			break;
		case 45:
			if(tutorialSubStepIndex_ == 0) {
				boolean isAllReady = true;
				for(PlayerLogic logic: playerList_) {
					if(logic.getObjectState() != CharacterLogic.ObjectState.Idle) {
						isAllReady = false;
						break;
					}
				}
				
				if(isAllReady) {
					tutorialStep45a();
				}
			}
			break;
		}
		return returnValue;
	}
	
}
