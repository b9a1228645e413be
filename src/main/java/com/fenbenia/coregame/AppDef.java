/*
 * Holds game-wide tuning values, debug switches and the enums shared by the rest of the game.
 * Every field is public static and not final, so other code can reassign them at runtime.
 * CharacterData and CharacterMgr read LEVEL_LIMIT and EQUIP_ITEM_SLOT_COUNT from here, and
 * CharacterMgr.newCharacter forces new characters to LEVEL_LIMIT when DEBUG_MAX_LEVEL is set.
 */
package com.fenbenia.coregame;

import com.fenbenia.framework.utility.function.MathTool;

public class AppDef {
	
	public static boolean DEBUG_MAX_LEVEL                     = false; 
	public static boolean DEBUG_ALL_MAP                       = false;
	public static boolean DEBUG_ALL_CHARACTER                 = false;
	public static boolean DEBUG_INVINCIBLE                    = false;
	public static boolean DEBUG_ALL_IN_APP_PURCHASE_ITEM      = false;
	public static boolean DEBUG_NO_PASSIVE_SKILL              = false;
	public static boolean DEBUG_ALL_ITEM                      = false;
	public static boolean DEBUG_SKIP_ACHIEVEMENT              = false;
	public static boolean DEBUG_LEVEL_UP_BUTTON               = false;
	public static boolean DEBUG_SKIP_TUTORIAL                 = false;
		
	public static enum TroopType {
		Troop_Barbarian,
		Troop_Cleric,
		Troop_Knight,
		Troop_Rogue,
		Troop_Mage
	};
	
	public static enum GameDifficulty {
		EASY,
		NORM,
		HARD
	}
	
	public static enum ActionTargetType {
		Target_Self,
		Target_One_Teammate,
		Target_All_Teammates,
		Target_Surround_Teammates,
		Target_One_Opponent,
		Target_All_Opponents,
		Target_Surround_Opponents,
		Target_Front_Opponents,
		Target_Random_Teammate,
		Target_Random_Opponent,
		Target_Random_Position,
		Target_Surround_Target_Teammates,
		Target_Surround_Target_Opponents,
		Target_Opponent_Back,
		Target_Opponent_Place,
		Target_Random_Opponent_Stand
	};
	
	public static int NUM_SAVE_SLOT                     = 3;
	public static int LEVEL_LIMIT                       = 15;
	public static int NUM_STAGE							= 1;
	/**
	 * Holds one entry, matching NUM_STAGE of 1.
	 */
	public static int[] NUM_STAGE_MAP                   = {12};
	public static int NEW_GAME_STAGE						= 1;
	public static int NEW_GAME_MAP						= 1;
	public static int ENDLESS_MAP_ABILITY_CHANGE_PER_KILL=6;
	public static float ENDLESS_MAP_ABILITY_CHANGE = 0.1f;
	/**
	 * Works out to 18 slots.
	 */
	public static int INVENTORY_DEFAULT_SLOT = 2 * 9;
	public static int DEFAULT_MONEY              = 0;
	public static int SHOP_SLOT = 8;
	public static int DEFAULT_NUM_CHARACTER_SLOT = 4;
	public static int EQUIP_ITEM_SLOT_COUNT = 2;
	public static int MAX_ACTIVE_SKILL = 3;
	public static int MAX_SKILL_SLOT = 4;
	/**
	 * Computed once when the class loads, giving 3 + 4 = 7; reassigning MAX_ACTIVE_SKILL or
	 * MAX_SKILL_SLOT later does not change it.
	 */
	public static int MAX_SKILL_COUNT = MAX_ACTIVE_SKILL + MAX_SKILL_SLOT;
	
	/**
	 * Holds three entries, the same count as NEW_GAME_CHARACTER_LEVEL below, so an index valid in
	 * one is valid in the other.
	 */
	public static int NEW_GAME_CHARACTER_LIST[] = {9, 
		                                           8,
		                                           6};
	
	public static int NEW_GAME_CHARACTER_LEVEL[] = {1,
												    1,
												    1};
	
	public static int DEFAULT_NUM_EQUIPMENT_SLOT = 4;
	
	/**
	 * Thirty degrees, converted to radians once at class load through MathTool.
	 */
	public static float STAND_POS_ANGLE = MathTool.CC_DEGREES_TO_RADIANS(30);
	
	public static float DEFAULT_SPEED = 150.0f;
	
	public static int BOSS_ID_OFFSET = 10000;
	
	public static int ON_USE_LIST = 4;
	
	public static int KEEP_LIST = 12;
	
	public static enum AnimationType {
		Animation_Attack,
		Animation_Death,
		Animation_Hitted,
		Animation_Stand,
		Animation_Walk,
		Total_Animation_Type
	};
	
	/**
	 * The ordinal of the final enum constant is 5, which equals the number of animation constants
	 * declared before it.
	 */
	public static int Total_Animation_Type                 = AnimationType.Total_Animation_Type.ordinal();
}
