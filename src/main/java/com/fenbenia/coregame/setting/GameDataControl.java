/*
 * Loads the game's configuration tables from CSV files into in-memory maps when the instance is
 * built, then serves lookups by id or by stage and map. The constructor runs initData, and its
 * order matters: equip lists load before weapons, armor and items, which reference them, and those
 * three load before the tier grouping. Every table loop starts at row 1, so row 0 of each file is
 * treated as a header. Stage and wave maps use zero-padded "%02d_%02d" keys, while the shop and
 * endless tables use unpadded "%d_%d" keys, so the two kinds of key are not interchangeable. A
 * lookup for an absent key returns null.
 */
package com.fenbenia.coregame.setting;

import com.fenbenia.coregame.AppDef;
import com.fenbenia.coregame.InAppPurchase;
import com.fenbenia.framework.utility.filereadwrite.CSVReader;
import com.fenbenia.framework.utility.filereadwrite.CSVReaderMgr;

import java.util.ArrayList;
import java.util.HashMap;

public class GameDataControl extends AppDef {
	/**
	 * Shared instance, created on the first call to sharedGameDataControl and kept for later
	 * calls.
	 */
	static GameDataControl gameDataControl;
	
	protected HashMap<Integer, CharacterSettingData> characterDataList_;
	protected HashMap<String, StageData> stageData_;
	/**
	 * Key "SS_MM" maps to a list of waves; each wave is a list of spawn rows in file order.
	 */
	protected HashMap<String, ArrayList<ArrayList<WaveData>>> waveData_;
	
	protected HashMap<Integer, EnemyData> enemyDataList_;
	protected HashMap<Integer, EffectAnimationSetting> effectAnimationSettingList_;
	protected HashMap<Integer, SkillSettingData> skillSettingDataList_;
	
	protected HashMap<Integer, SkillEffectData> skillEffectDataList_;
	/**
	 * Outer key is the skill list id; the inner map is keyed by skill id.
	 */
	protected HashMap<Integer, HashMap<Integer, SkillCharacterSetting>> skillCharacterDataList_;
	
	protected HashMap<Integer, WeaponData> weaponData_;
	protected HashMap<Integer, ArmorData> armorData_;
	protected HashMap<Integer, ItemData> itemData_;
	
	/**
	 * Tier maps to every weapon, armor and item of that tier.
	 */
	protected HashMap<Integer, ArrayList<BaseItemObject>> tierData_;
	protected HashMap<Integer, DropList> dropList_;
	/**
	 * Unpadded "stage_map" key maps to a drop list id.
	 */
	protected HashMap<String, Integer> shopItemList_;
	
	/**
	 * Equip-list id maps to the character ids listed for it in EquipCharacter.csv.
	 */
	protected HashMap<Integer, ArrayList<Integer>> equipCharacterList_;
	protected HashMap<String, EndlessRewardSetting> endlessRewardSettingList_;
	/**
	 * Keyed by the product string taken from InAppPurchase.inAppPurchaseItem, not by the numeric
	 * id in the file.
	 */
	protected HashMap<String, InAppPurchaseSetting> inAppPurchaseList_;
	
	/**
	 * The first call does all the CSV loading through the constructor, so it costs more than later
	 * calls, which return the stored instance.
	 */
	public static GameDataControl sharedGameDataControl(){
		if(gameDataControl==null){
			gameDataControl = new GameDataControl();
		}
		return gameDataControl;
	}
	
	/**
	 * The constructor is public, so a direct new rereads every file and gives an instance separate
	 * from the shared one.
	 */
	public GameDataControl(){
		initData();
	}
	
	/**
	 * Order is required: initEquipCharacterList must precede the weapon, armor and item loaders,
	 * and initTierItemData must follow all three, or they read maps that are still null.
	 */
	public void initData(){
		initStageData();
		initWaveData();
		
		initEffectAnimation();
		initSkillData();
		
		initEquipCharacterList();
		
		initWeaponData();
		initArmorData();
		initItemData();
		initTierItemData();
		
		initDropList();
		initShopItemList();
		
		initCharacterData();
		initEnemyData();
		
		initEndlessRewardSetting();
		initInAppPurchaseSetting();
	}
	
	public HashMap<Integer, CharacterSettingData> getCharacterDataList(){
		return characterDataList_;
	}
	
	public CharacterSettingData getCharacterData(int CharacterID){
		return characterDataList_.get(CharacterID);
	}
	
	public EnemyData getEnemyData(int EnemyID){
		return enemyDataList_.get(EnemyID);
	}
	
	public StageData getStageData(int Stage, int Map){
		// For example, Stage 3 and Map 7 give the key "03_07", which matches the format used in
		// initStageData.
		return stageData_.get(String.format("%02d_%02d", Stage, Map));
	}
	
	public ArrayList<ArrayList<WaveData>> getWaveData(int Stage, int Map){
		return waveData_.get(String.format("%02d_%02d", Stage, Map));
	}
	
	public EffectAnimationSetting getEffectAnimation(int EffectAnimationID){
		return effectAnimationSettingList_.get(EffectAnimationID);
	}
	
	public SkillSettingData getSkillSettingData(int SkillID){
		return skillSettingDataList_.get(SkillID);
	}
	
	public SkillEffectData getSkillEffectData(int SkillEffectID){
		return skillEffectDataList_.get(SkillEffectID);
	}
	
	public HashMap<Integer, SkillCharacterSetting> getSkillCharacterSetting(int SkillListID){
		return skillCharacterDataList_.get(SkillListID);
	}
	
	public WeaponData getWeaponData(int ID){
		return weaponData_.get(ID);
	}
	
	public ArmorData getArmorData(int ID){
		return armorData_.get(ID);
	}
	
	public ItemData getItemData(int ID){
		return itemData_.get(ID);
	}
	
	public ArrayList<BaseItemObject> getTierData(int Tier){
		return tierData_.get(Tier);
	}
	
	public DropList getDropListID(int ID){
		return dropList_.get(ID);
	}
	
	public DropList getShopItemDropList(int Stage, int Map){
		// Unpadded key, so Stage 3 and Map 7 give "3_7". The method returns null when Shop.csv has
		// no row for the pair, or when the id has no drop list.
		String key = String.format("%d_%d", Stage, Map);
		DropList ret = null;
		if(shopItemList_.containsKey(key)){
			int ID = shopItemList_.get(key);
			ret = getDropListID(ID);
		}
		
		return ret;
	}
	
	public EndlessRewardSetting getEndlessRewardSetting(int Stage, int Map){
		String key = String.format("%d_%d", Stage, Map);
		// Uses the same unpadded key as the shop lookup; it returns null when no endless row
		// exists for the pair.
		return endlessRewardSettingList_.containsKey(key)?endlessRewardSettingList_.get(key):null;
	}
	
	public InAppPurchaseSetting getInAppPurchaseSetting(String ID){
		// ID is the product string used as the key in initInAppPurchaseSetting, not the numeric id
		// from the CSV.
		return inAppPurchaseList_.get(ID);
	}
	
	/**
	 * This runs in two passes: TroopBasicData.csv creates each character, and TroopData.csv then
	 * adds level rows to those characters.
	 */
	private void initCharacterData(){
		characterDataList_ = new HashMap<Integer, CharacterSettingData>();
		CSVReader reader = CSVReaderMgr.sharedCSVReaderMgr().createReader("TroopBasicData.csv");
		
		for(int i=1;i<reader.getRows();i++){
			int charID = reader.getInteger(i,0);
			CharacterSettingData newCharacterData = new CharacterSettingData(charID, reader.getString(i,1), reader.getString(i,2), reader.getInteger(i,3), reader.getInteger(i,4), reader.getInteger(i,5), reader.getInteger(i,6), reader.getInteger(i,7), reader.getString(i,8), reader.getInteger(i,9), reader.getFloat(i,10), reader.getFloat(i,11), reader.getInteger(i, 12),
										reader.getInteger(i,13), reader.getInteger(i,14), reader.getInteger(i,15), reader.getInteger(i,16), reader.getInteger(i,17), reader.getInteger(i,18), reader.getString(i,19), reader.getInteger(i,20));
			characterDataList_.put(charID, newCharacterData);
			
			// Column 21 holds a count N, and the effect animation ids follow in columns 22 to
			// 21+N.
			int effectSize = reader.getInteger(i, 21);
			for(int j=0;j<effectSize;j++){
				newCharacterData.addEffectAnimation(reader.getInteger(i, j+22));
			}
		}
		
		reader = CSVReaderMgr.sharedCSVReaderMgr().createReader("TroopData.csv");
		for(int i=1;i<reader.getRows();i++){
			int charID = reader.getInteger(i,0);
			// A TroopData row whose id is not in TroopBasicData gives null here, and the next line
			// then throws NullPointerException.
			CharacterSettingData curCharacterData = characterDataList_.get(charID);
			
			// Column 6 is passed before columns 2 to 5, and column 1 is not read. Rows are handed
			// over in file order.
			curCharacterData.addLevelData(reader.getFloat(i,6), reader.getFloat(i,2), reader.getFloat(i,3), reader.getFloat(i,4), reader.getFloat(i,5), reader.getInteger(i,7));
		}
	}

	private void initEnemyData() {
		enemyDataList_ = new HashMap<Integer, EnemyData>();
		CSVReader reader = CSVReaderMgr.sharedCSVReaderMgr().createReader("EnemyData.csv");
		for(int i=1;i<reader.getRows();i++){
			int enemyID = reader.getInteger(i, 0);
			EnemyData newEnemyData = new EnemyData(enemyID, 
												  reader.getString(i, 1), 
												  reader.getString(i, 2),
												  reader.getFloat(i, 3), 
												  reader.getFloat(i, 4), 
												  reader.getFloat(i, 5), 
												  reader.getFloat(i, 6), 
												  reader.getInteger(i, 7),
												  reader.getFloat(i, 8), 
												  reader.getFloat(i, 9), 
												  reader.getInteger(i, 10),
												  reader.getString(i, 11), 
												  reader.getInteger(i, 12));
			enemyDataList_.put(enemyID, newEnemyData);
			
			// Column 13 holds the animation count, and the ids start at column 14.
			int animationCount = reader.getInteger(i, 13);
			for(int j=0;j<animationCount;j++){
				newEnemyData.addEffectAnimaion(reader.getInteger(i,j+14));
			}
		}
	}

	/**
	 * Stage.csv builds the stage entries first, and NextStage.csv then links each stage to its
	 * follow-up stages.
	 */
	private void initStageData(){
		stageData_ = new HashMap<String, StageData>();
		CSVReader reader = CSVReaderMgr.sharedCSVReaderMgr().createReader("Stage.csv");
		for(int i=1;i<reader.getRows();i++){
			int stage = reader.getInteger(i, 0);
			int map = reader.getInteger(i, 1);
			StageData newStageData = new StageData(stage, map, reader.getString(i, 2),
												   reader.getString(i, 3), reader.getInteger(i, 4), reader.getInteger(i, 5),
												   reader.getBoolean(i, 6), reader.getInteger(i, 7), reader.getString(i, 8),
												   reader.getInteger(i, 9));
			// Stage 1 and Map 2 are stored under "01_02", the same padded form that getStageData
			// builds.
			stageData_.put(String.format("%02d_%02d", stage, map), newStageData);
		}
		
		reader = CSVReaderMgr.sharedCSVReaderMgr().createReader("NextStage.csv");
		for(int i=1;i<reader.getRows();i++){
			int stage = reader.getInteger(i, 0);
			int map = reader.getInteger(i, 1);
			
			int nextStage = reader.getInteger(i, 2);
			int nextMap = reader.getInteger(i, 3);
			
			StageData curStageData = stageData_.get(String.format("%02d_%02d", stage, map));
			// If the next pair is not in Stage.csv, null is passed to addNextStage; if the current
			// pair is missing, the next line throws NullPointerException.
			StageData nextStageData = stageData_.get(String.format("%02d_%02d", nextStage, nextMap));
			
			curStageData.addNextStage(nextStageData);
		}
	}
	
	/**
	 * One file is read per stage and map, using NUM_STAGE and NUM_STAGE_MAP from AppDef. The loop
	 * indices are 0-based and the names are 1-based, so i=0 and j=2 read "Wave_01_03.csv", stored
	 * under "01_03".
	 */
	private void initWaveData(){
		waveData_ = new HashMap<String, ArrayList<ArrayList<WaveData>>>();
		
		for(int i=0;i<NUM_STAGE;i++){
			for(int j=0;j<NUM_STAGE_MAP[i];j++){
				CSVReader reader = CSVReaderMgr.sharedCSVReaderMgr().createReader(String.format("Wave_%02d_%02d.csv", i+1, j+1));
				
				ArrayList<ArrayList<WaveData>> list = new ArrayList<ArrayList<WaveData>>();
				ArrayList<WaveData> waveList = null;
				
				// Starting at -1 makes the first row open a group, as long as no wave number in
				// the file is -1.
				int curWave = -1;
				
				// rows of the same wave are grouped into one list
				for(int k=1;k<reader.getRows();k++){
					int stage = reader.getInteger(k, 0);
					int map = reader.getInteger(k, 1);
					int wave = reader.getInteger(k, 2);
					
					WaveData waveData = new WaveData(stage, map, wave, reader.getInteger(k, 3), reader.getInteger(k, 4));
					// A group starts whenever the wave differs from the previous row, so rows of
					// one wave must be contiguous. Waves 1,1,2,1 give three groups, of sizes 2, 1
					// and 1.
					if(curWave!=wave){
						waveList = new ArrayList<WaveData>();
						list.add(waveList);
					}
					waveList.add(waveData);
					
					curWave = wave;
				}
				
				// The key comes from the loop indices; the stage and map columns read from the
				// file are kept only inside each WaveData.
				waveData_.put(String.format("%02d_%02d",i+1,j+1), list);
			}
		}
	}
	
	private void initEffectAnimation() {
		effectAnimationSettingList_ = new HashMap<Integer, EffectAnimationSetting>();
		CSVReader reader = CSVReaderMgr.sharedCSVReaderMgr().createReader("EffectAnimation.csv");
		for(int i=1;i<reader.getRows();i++){
			int id = reader.getInteger(i, 0);
			EffectAnimationSetting newSetting = new EffectAnimationSetting(id, reader.getString(i, 1), reader.getInteger(i, 2),
																		   reader.getBoolean(i, 3), reader.getFloat(i, 4), 
																		   reader.getFloat(i, 5), reader.getBoolean(i, 6));
			effectAnimationSettingList_.put(id, newSetting);
		}
	}
	
	/**
	 * Three tables load here: Skill.csv defines the skills, SkillEffectMapping.csv attaches
	 * effects to them, and SkillList.csv groups per-character skill entries.
	 */
	private void initSkillData(){
		skillSettingDataList_ = new HashMap<Integer, SkillSettingData>();
		CSVReader reader = CSVReaderMgr.sharedCSVReaderMgr().createReader("Skill.csv");
		for(int i=1;i<reader.getRows();i++){
			int id = reader.getInteger(i, 0);
			SkillSettingData newData = new SkillSettingData(id, reader.getString(i, 1), reader.getInteger(i, 2),
															reader.getString(i, 3),reader.getString(i, 4),
															reader.getBoolean(i, 5), reader.getInteger(i, 6), 
															reader.getString(i, 7),reader.getInteger(i, 8));
			skillSettingDataList_.put(id, newData);
		}
		
		skillEffectDataList_ = new HashMap<Integer, SkillEffectData>();
		reader = CSVReaderMgr.sharedCSVReaderMgr().createReader("SkillEffectMapping.csv");
		for(int i=1;i<reader.getRows();i++){
			boolean runBeforeAnimation = reader.getBoolean(i, 0);
			int id = reader.getInteger(i, 1);
			
			int listID = reader.getInteger(i, 2);
			int targetType = reader.getInteger(i, 3);
			float targetTypePara = reader.getFloat(i, 4);
			int effectType = reader.getInteger(i, 5);
			
			// Effect values are every column after column 5, counted per row. A row of 9 columns
			// gives 3 values, from columns 6 to 8, and a row of 6 or fewer leaves value null.
			int effectValueCount = reader.getColumns(i) - 6;
			float [] value = null;
			if(effectValueCount>0){
				value = new float[effectValueCount];
				for(int j=0;j<effectValueCount;j++){
					value[j] = reader.getFloat(i, j+6);
				}
			}
			
			// The effect joins the skill whose id equals column 2. Without a match it is kept only
			// in skillEffectDataList_.
			SkillSettingData settingData = skillSettingDataList_.get(listID);
			if(settingData!=null){
				settingData.addEffectData(runBeforeAnimation, id, effectType, targetType, targetTypePara, value);
			}
			
			// The same value array is passed both to the skill and to this effect entry.
			SkillEffectData effectData = new SkillEffectData(runBeforeAnimation, id, effectType, targetType, targetTypePara, value);
			// A repeated effect id replaces the earlier entry in this map, though both were
			// already added to their skills.
			skillEffectDataList_.put(id, effectData);
		}
		
		skillCharacterDataList_ = new HashMap<Integer, HashMap<Integer, SkillCharacterSetting>>();
		reader = CSVReaderMgr.sharedCSVReaderMgr().createReader("SkillList.csv");
		for(int i=1;i<reader.getRows();i++){
			int skillListID = reader.getInteger(i, 0);
			int skillID = reader.getInteger(i, 1);
			
			SkillCharacterSetting data = new SkillCharacterSetting(skillID,reader.getInteger(i, 2), reader.getString(i, 3), reader.getInteger(i, 4));
			// Column 5 is the animation count, and the ids start at column 6.
			int effectSize = reader.getInteger(i, 5);
			for(int j=0;j<effectSize;j++){
				data.addEffectAnimation(reader.getInteger(i, j+6));
			}
			
			// Rows are grouped by skill list id, and a repeated skill id within one list replaces
			// the earlier entry.
			HashMap<Integer, SkillCharacterSetting> tempList = skillCharacterDataList_.get(skillListID);
			if(tempList==null){
				tempList = new HashMap<Integer, SkillCharacterSetting>();
				skillCharacterDataList_.put(skillListID, tempList);
			}
			
			tempList.put(skillID, data);
		}
	}
	
	private void initEquipCharacterList(){
		equipCharacterList_ = new HashMap<Integer, ArrayList<Integer>>();
		CSVReader reader = CSVReaderMgr.sharedCSVReaderMgr().createReader("EquipCharacter.csv");
		// Each row adds one character id, so several rows with the same id build one list in file
		// order.
		for(int i=1;i<reader.getRows();i++){
			int id = reader.getInteger(i, 0);
			ArrayList<Integer> list = equipCharacterList_.get(id);
			if(list == null){
				list = new ArrayList<Integer>();
				equipCharacterList_.put(id, list);
			}
			list.add(reader.getInteger(i, 1));
		}
	}
	
	private void initWeaponData(){
		weaponData_ = new HashMap<Integer, WeaponData>();
		CSVReader reader = CSVReaderMgr.sharedCSVReaderMgr().createReader("Weapon.csv");
		for(int i=1;i<reader.getRows();i++){
			int id = reader.getInteger(i, 0);
			
			int equipCharacterListID = reader.getInteger(i,9);
			// list is null when the id is absent from EquipCharacter.csv, and the same list
			// instance goes to every weapon that names this id.
			ArrayList<Integer> list = equipCharacterList_.get(equipCharacterListID);
			
			WeaponData newWeaponData = new WeaponData(id, reader.getString(i, 1), reader.getInteger(i, 2), 
					reader.getString(i, 3), reader.getString(i, 4), reader.getInteger(i, 5), 
					reader.getInteger(i, 6), reader.getInteger(i, 7), reader.getString(i, 8),
					list);
			weaponData_.put(id, newWeaponData);
		}
	}
	
	private void initArmorData(){
		armorData_ = new HashMap<Integer, ArmorData>();
		CSVReader reader = CSVReaderMgr.sharedCSVReaderMgr().createReader("Armor.csv");
		for(int i=1;i<reader.getRows();i++){
			int id = reader.getInteger(i, 0);
			int equipCharacterListID = reader.getInteger(i,9);
			ArrayList<Integer> list = equipCharacterList_.get(equipCharacterListID);
			
			ArmorData newArmorData = new ArmorData(id, reader.getString(i, 1), reader.getInteger(i, 2), 
					reader.getString(i, 3), reader.getString(i, 4), reader.getInteger(i, 5), 
					reader.getInteger(i, 6), reader.getInteger(i, 7), reader.getString(i, 8),
					list);
			armorData_.put(id, newArmorData);
		}
	}
	
	private void initItemData(){
		itemData_ = new HashMap<Integer, ItemData>();
		CSVReader reader = CSVReaderMgr.sharedCSVReaderMgr().createReader("Item.csv");
		for(int i=1;i<reader.getRows();i++){
			int id = reader.getInteger(i, 0);
			int equipCharacterListID = reader.getInteger(i,9);
			// ItemData copies this list in its constructor, so an id absent from
			// EquipCharacter.csv leads to a NullPointerException there.
			ArrayList<Integer> list = equipCharacterList_.get(equipCharacterListID);
			
			// Item columns differ from weapon and armor columns: column 7 is the icon and column 8
			// is the effect id.
			ItemData newItemData = new ItemData(id, reader.getString(i, 1),
					reader.getInteger(i, 2), reader.getString(i, 3), 
					reader.getString(i, 4), reader.getInteger(i, 5), 
					reader.getInteger(i, 6), reader.getString(i, 7), reader.getInteger(i, 8), list);
			itemData_.put(id, newItemData);
		}
	}
	
	/**
	 * Weapons, then armor, then items are added to each tier list, each group in HashMap iteration
	 * order rather than in file order.
	 */
	private void initTierItemData(){
		tierData_ = new HashMap<Integer, ArrayList<BaseItemObject>>();
		for(WeaponData data : weaponData_.values()){
			ArrayList<BaseItemObject> list = tierData_.get(data.getTier());
			if(list==null){
				list = new ArrayList<BaseItemObject>();
				tierData_.put(data.getTier(), list);
			}
			list.add(data);
		}
		
		for(ArmorData data : armorData_.values()){
			ArrayList<BaseItemObject> list = tierData_.get(data.getTier());
			if(list==null){
				list = new ArrayList<BaseItemObject>();
				tierData_.put(data.getTier(), list);
			}
			list.add(data);
		}
		
		for(ItemData data : itemData_.values()){
			ArrayList<BaseItemObject> list = tierData_.get(data.getTier());
			if(list==null){
				list = new ArrayList<BaseItemObject>();
				tierData_.put(data.getTier(), list);
			}
			list.add(data);
		}
	}
	
	private void initDropList(){
		dropList_ = new HashMap<Integer, DropList>();
		CSVReader reader = CSVReaderMgr.sharedCSVReaderMgr().createReader("DropList.csv");
		// Rows sharing a drop list id build one DropList, each row adding its columns 1 and 2 as
		// one entry.
		for(int i=1;i<reader.getRows();i++){
			int dropListID = reader.getInteger(i,0);
			DropList list = dropList_.get(dropListID);
			if(list==null){
				list = new DropList();
				dropList_.put(dropListID, list);
			}
			
			list.addDropListItem(reader.getInteger(i,1), reader.getInteger(i,2));
		}
	}
	
	private void initShopItemList(){
		shopItemList_ = new HashMap<String, Integer>();
		CSVReader reader = CSVReaderMgr.sharedCSVReaderMgr().createReader("Shop.csv");
		for(int i=1;i<reader.getRows();i++){
			// A later row for the same stage and map replaces the earlier id.
			shopItemList_.put(String.format("%d_%d", reader.getInteger(i,0), reader.getInteger(i,1)), reader.getInteger(i,2));
		}
	}

	private void initEndlessRewardSetting(){
		endlessRewardSettingList_ = new HashMap<String, EndlessRewardSetting>();
		CSVReader reader = CSVReaderMgr.sharedCSVReaderMgr().createReader("EndlessMapSetting.csv");
		// Every row for a stage and map adds its columns 2 to 5 to one shared
		// EndlessRewardSetting.
		for(int i=1;i<reader.getRows();i++){
			EndlessRewardSetting newSetting = null;
			int stage = reader.getInteger(i,0);
			int map = reader.getInteger(i,1);
			
			if(endlessRewardSettingList_.containsKey(String.format("%d_%d", stage, map))){
				newSetting = endlessRewardSettingList_.get(String.format("%d_%d", stage, map));
			}else{
				newSetting = new EndlessRewardSetting();
				endlessRewardSettingList_.put(String.format("%d_%d", stage, map), newSetting);
			}
			newSetting.addData(reader.getInteger(i,2), reader.getInteger(i,3), reader.getInteger(i,4), reader.getInteger(i,5));
		}
	}

	private void initInAppPurchaseSetting() {
		inAppPurchaseList_ = new HashMap<String, InAppPurchaseSetting>();
		
		CSVReader reader = CSVReaderMgr.sharedCSVReaderMgr().createReader("inapppurchase.csv");
		for(int i=1;i<reader.getRows();i++){
			int id = reader.getInteger(i,0);
			
			InAppPurchaseSetting newSetting = new InAppPurchaseSetting(id, reader.getString(i,1), reader.getString(i,2), reader.getString(i,3));
			// The 1-based CSV id selects the product string, so id 1 uses element 0. An id of 0,
			// or one beyond the array, throws ArrayIndexOutOfBoundsException.
			inAppPurchaseList_.put(InAppPurchase.inAppPurchaseItem[id-1], newSetting);
		}
	}
}
