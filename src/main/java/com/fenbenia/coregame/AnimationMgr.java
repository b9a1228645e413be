/*
 * Builds and caches the sprite animations for players, enemies, bosses, skills, ranged-weapon
 * bullets and effects, turning per-character settings from the shared GameDataControl into
 * CDEAnimation frame lists. A load method must run for an ID first to fill the caches; the keyed
 * get methods then read those caches and return null for anything not loaded. Each battle load
 * builds five body clips in a fixed order from a frame-count table, then loads the character's
 * effect, skill and bullet clips through loadEffectAnimationID and loadSkillAnimation. Effect
 * clips come either from a numbered name pattern or from hand-written per-ID sequences. The
 * release methods clear groups of caches so that later loads rebuild them.
 */
package com.fenbenia.coregame;

import com.fenbenia.coregame.setting.CharacterSettingData;
import com.fenbenia.coregame.setting.EffectAnimationSetting;
import com.fenbenia.coregame.setting.EnemyData;
import com.fenbenia.coregame.setting.GameDataControl;
import com.fenbenia.coregame.setting.SkillCharacterSetting;
import com.fenbenia.framework.drawengine.baseobject.CDEAnimation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shared through sharedAnimationMgr, but the constructor is public, so an instance built directly
 * keeps its own separate, empty caches.
 */
public class AnimationMgr {

    /**
     * Created lazily on the first sharedAnimationMgr call; no method here sets it back to null.
     */
    private static AnimationMgr sharedMgr = null;

    /**
     * Frames per body clip for each player character, row PlayerID - 1, columns in the order
     * Attack, Death, Hitted, Stand, Walk that loadPlayerAnimation builds. With 12 rows, a PlayerID
     * below 1 or above 12 throws ArrayIndexOutOfBoundsException. The row {6, 3, 1, 4, 4} gives,
     * for example, Attack frames _A01 to _A06 and a single Hitted frame _H01.
     */
    private static int[][] playerAnimationFrameCount_ = new int[][]{
            {6, 3, 1, 4, 4}, // A,D,H,S,W
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4}};

    /**
     * Same column layout for enemies, row EnemyID - 1; its 16 rows make 1 to 16 the usable EnemyID
     * range.
     */
    private static int[][] enemyAnimationFrameCount_ = new int[][]{
            {6, 3, 1, 4, 4}, // A,D,H,S,W
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4}};

    // BOSS
    private static int[][] bossAnimationFrameCount_ = new int[][]{
            {6, 3, 1, 4, 4}, // A,D,H,S,W
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4},
            {6, 3, 1, 4, 4}};

    /**
     * Body clips per player ID. After loadPlayerAnimation, indexes 0 to 4 hold Attack, Death,
     * Hitted, Stand and Walk; after loadGUIPlayerAnimationByID, only Stand sits at index 0. Both
     * loaders share this one map and skip any ID already present.
     */
    protected HashMap<Integer, ArrayList<CDEAnimation>> playerAnimationList_ = new HashMap<>();

    /**
     * Body clips per enemy ID, five entries in the same order as the player lists.
     */
    protected HashMap<Integer, ArrayList<CDEAnimation>> enemyAnimationList_ = new HashMap<>();

    /**
     * Body clips per boss, keyed by the full BossID rather than by the table row.
     */
    protected HashMap<Integer, ArrayList<CDEAnimation>> bossAnimationList_ = new HashMap<>();

    /**
     * Per player ID, the effect clips listed in its character data, keyed by effect ID; the map is
     * empty when the character lists none.
     */
    protected HashMap<Integer, HashMap<Integer, CDEAnimation>> playerEffectAnimationList_ = new HashMap<>();

    /**
     * Per enemy ID, keyed and filled the same way as the player effect map.
     */
    protected HashMap<Integer, HashMap<Integer, CDEAnimation>> enemyEffectAnimationList_ = new HashMap<>();

    /**
     * Per boss ID, keyed and filled the same way as the player effect map.
     */
    protected HashMap<Integer, HashMap<Integer, CDEAnimation>> bossEffectAnimationList_ = new HashMap<>();

    /**
     * Skill body clips keyed by the string SkillListID_SkillID, so list 3 and skill 7 give key
     * 3_7; only skills with a positive frame count get an entry.
     */
    protected HashMap<String, CDEAnimation> skillAnimationList_ = new HashMap<>();

    /**
     * Effect clips per skill under the same SkillListID_SkillID key, each inner map keyed by
     * effect ID; only skills with a positive effect count get an entry.
     */
    protected HashMap<String, HashMap<Integer, CDEAnimation>> skillEffectAnimationList_ = new HashMap<>();

    /**
     * Global effect cache keyed by effect ID, holding the first clip loadEffectAnimationID built
     * for each ID; later builds of that ID go back to their caller but never replace this entry.
     */
    protected HashMap<Integer, CDEAnimation> effectAnimationList_ = new HashMap<>();

    /**
     * Bullet clips keyed by bullet image name, so characters that share a bullet image share one
     * clip.
     */
    protected HashMap<String, CDEAnimation> longDistanceWeaponAniamtionList_ = new HashMap<>();

    /**
     * Built once by the constructor and returned by getCommonSkillEffect; no release method clears
     * it.
     */
    protected CDEAnimation commonSkillEffect_ = null;

    public AnimationMgr() {
        // Six named frames at 0.1 each; the first image repeats as the last, so the clip starts
        // and ends on the same frame.
        commonSkillEffect_ = CDEAnimation.animationWithAnimationName("CommonSkillEffect", 0.1f, "Enemy_00a_ef01",
                "Enemy_00a_ef03", "Enemy_00a_ef04",
                "Enemy_00a_ef05", "Enemy_00a_ef02", "Enemy_00a_ef01");
    }

    /**
     * Every call after the first returns the same instance, so all callers of this method share
     * one set of caches.
     */
    public static AnimationMgr sharedAnimationMgr() {
        if (sharedMgr == null) {
            sharedMgr = new AnimationMgr();
        }
        return sharedMgr;
    }

    /**
     * Builds everything a battle needs for one player character, once per PlayerID: five body
     * clips, its effect clips, every skill in its skill list and its bullet clip. Nothing happens
     * when the ID is already in playerAnimationList_, even if that entry came from
     * loadGUIPlayerAnimationByID and holds only Stand. PlayerID must lie within the 12 rows of
     * playerAnimationFrameCount_.
     */
    public void loadPlayerAnimation(int PlayerID) {
        if (!playerAnimationList_.containsKey(PlayerID)) {
            int i;
            CDEAnimation ani;
            ArrayList<CDEAnimation> animationList = new ArrayList<>();
            HashMap<Integer, CDEAnimation> effectAnimationList = new HashMap<>();
            // If getCharacterData returns null, getImagePrefix on the next line throws
            // NullPointerException before anything is cached.
            CharacterSettingData characterData = GameDataControl.sharedGameDataControl().getCharacterData(PlayerID);
            String imagePrefix = characterData.getImagePrefix();

            // Clips must be added in the order Attack, Death, Hitted, Stand, Walk, because callers
            // read them by list index and table columns 0 to 4 follow the same order.
            ani = CDEAnimation.animationWithAnimationName("Attack", 0.1f);

            // With prefix P and 6 attack frames, this adds P_A01 to P_A06; %02d pads to two
            // digits, so a count of 100 or more would give a three-digit index.
            for (i = 0; i < playerAnimationFrameCount_[PlayerID - 1][0]; i++) {
                ani.addFrameStruct(String.format("%s_A%02d", imagePrefix, i + 1));
            }

            animationList.add(ani);

            ani = CDEAnimation.animationWithAnimationName("Death", 0.1f);

            // Column 1; the current rows give three Death frames, _D01 to _D03.
            for (i = 0; i < playerAnimationFrameCount_[PlayerID - 1][1]; i++) {
                ani.addFrameStruct(String.format("%s_D%02d", imagePrefix, i + 1));
            }

            animationList.add(ani);

            ani = CDEAnimation.animationWithAnimationName("Hitted", 0.1f);

            // Column 2; the current rows give the single Hitted frame _H01.
            for (i = 0; i < playerAnimationFrameCount_[PlayerID - 1][2]; i++) {
                ani.addFrameStruct(String.format("%s_H%02d", imagePrefix, i + 1));
            }

            animationList.add(ani);

            ani = CDEAnimation.animationWithAnimationName("Stand", 0.1f);

            // Column 3, the same column loadGUIPlayerAnimationByID reads for its lone Stand clip.
            for (i = 0; i < playerAnimationFrameCount_[PlayerID - 1][3]; i++) {
                ani.addFrameStruct(String.format("%s_S%02d", imagePrefix, i + 1));
            }

            animationList.add(ani);

            ani = CDEAnimation.animationWithAnimationName("Walk", 0.1f);

            // Column 4; four Walk frames, _W01 to _W04, with the current rows.
            for (i = 0; i < playerAnimationFrameCount_[PlayerID - 1][4]; i++) {
                ani.addFrameStruct(String.format("%s_W%02d", imagePrefix, i + 1));
            }

            animationList.add(ani);

            // Each listed effect is built fresh by loadEffectAnimationID even when the global
            // cache already holds it; a repeated ID in the list is built twice and the second clip
            // replaces the first in this map.
            ArrayList<Integer> effectList = characterData.getEffectAnimation();

            if (effectList.size() > 0) {
                for (Integer id : effectList) {
                    ani = loadEffectAnimationID(id);
                    effectAnimationList.put(id, ani);
                }
            }

            // Both maps are stored before skills load, so the body and effect clips stay cached
            // even if a later skill or bullet step throws.
            playerAnimationList_.put(PlayerID, animationList);

            playerEffectAnimationList_.put(PlayerID, effectAnimationList);

            // Skills are cached by list and skill ID only, not by image prefix, so when two
            // characters share a skill list the frames stay named after whichever character loaded
            // first.
            int skillListID = characterData.getSkillListID();
            HashMap<Integer, SkillCharacterSetting> skillData = GameDataControl.sharedGameDataControl()
                    .getSkillCharacterSetting(skillListID);

            // A null map means the skill list ID has no settings, and no skills are loaded.
            if (skillData != null) {
                for (SkillCharacterSetting setting : skillData.values()) {
                    loadSkillAnimation(imagePrefix, skillListID, setting.getSkillID());
                }
            }

            // A frame count of zero or less means the character has no bullet clip.
            int longDistanceFrameCount = characterData.getLongDistanceBulletImageFrameCount();

            if (longDistanceFrameCount > 0) {
                // From here imagePrefix holds the bullet image name, which serves both as the
                // cache key and as the frame name stem.
                imagePrefix = characterData.getLongDistanceBulletImage();
                // An existing clip for this image is kept; the return only skips the rest of this
                // block, as nothing follows it in the method.
                if (longDistanceWeaponAniamtionList_.containsKey(imagePrefix)) {
                    return;
                }

                ani = CDEAnimation.animationWithAnimationName("LDWeapon", 0.1f);

                for (i = 0; i < longDistanceFrameCount; i++) {
                    // Bullet frames take an underscore and a two-digit index: image B with 3
                    // frames gives B_01, B_02 and B_03.
                    ani.addFrameStruct(String.format("%s_%02d", imagePrefix, i + 1));
                }

                longDistanceWeaponAniamtionList_.put(imagePrefix, ani);
            }
        }
    }

    /**
     * Returns null for a PlayerID never loaded or cleared by releaseAllPlayerAnimation.
     */
    public ArrayList<CDEAnimation> getPlayerAnimationList(int PlayerID) {
        return playerAnimationList_.get(PlayerID);
    }

    /**
     * Returns null until loadPlayerAnimation has run for this ID; GUI loading alone creates no
     * effect entry.
     */
    public HashMap<Integer, CDEAnimation> getPlayerEffectAnimationList(int PlayerID) {
        return playerEffectAnimationList_.get(PlayerID);
    }

    /**
     * Rebuilds the SkillListID_SkillID key used by loadSkillAnimation; null for a skill with no
     * body frames or one not yet loaded.
     */
    public CDEAnimation getSkillAnimation(int SkillListID, int SkillID) {
        return skillAnimationList_.get(String.format("%d_%d", SkillListID, SkillID));
    }

    /**
     * Same key as getSkillAnimation; null for a skill whose effect count is zero or that was never
     * loaded.
     */
    public HashMap<Integer, CDEAnimation> getSkillEffectAnimation(int SkillListID, int SkillID) {
        return skillEffectAnimationList_.get(String.format("%d_%d", SkillListID, SkillID));
    }

    /**
     * The key is the bullet image name from character or enemy data, not a character ID.
     */
    public CDEAnimation getLongDistanceWeaponAnimation(String Key) {
        return longDistanceWeaponAniamtionList_.get(Key);
    }

    /**
     * Same steps as loadPlayerAnimation, driven by EnemyData and enemyAnimationFrameCount_. An ID
     * of 0 or below returns at once, while an ID above the table's 16 rows throws
     * ArrayIndexOutOfBoundsException.
     */
    public void loadEnemyAnimation(int EnemyID) {
        if (EnemyID <= 0) {
            return;
        }

        if (!enemyAnimationList_.containsKey(EnemyID)) {
            int i;
            CDEAnimation ani;
            ArrayList<CDEAnimation> animationList = new ArrayList<>();
            HashMap<Integer, CDEAnimation> effectAnimationList = new HashMap<>();
            EnemyData enemyData = GameDataControl.sharedGameDataControl().getEnemyData(EnemyID);
            String imagePrefix = enemyData.getImagePrefix();

            // Same clip order as for players, so enemy and player lists are read with the same
            // indexes.
            ani = CDEAnimation.animationWithAnimationName("Attack", 0.1f);

            for (i = 0; i < enemyAnimationFrameCount_[EnemyID - 1][0]; i++) {
                ani.addFrameStruct(String.format("%s_A%02d", imagePrefix, i + 1));
            }

            animationList.add(ani);

            ani = CDEAnimation.animationWithAnimationName("Death", 0.1f);

            for (i = 0; i < enemyAnimationFrameCount_[EnemyID - 1][1]; i++) {
                ani.addFrameStruct(String.format("%s_D%02d", imagePrefix, i + 1));
            }

            animationList.add(ani);

            ani = CDEAnimation.animationWithAnimationName("Hitted", 0.1f);

            for (i = 0; i < enemyAnimationFrameCount_[EnemyID - 1][2]; i++) {
                ani.addFrameStruct(String.format("%s_H%02d", imagePrefix, i + 1));
            }

            animationList.add(ani);

            ani = CDEAnimation.animationWithAnimationName("Stand", 0.1f);

            for (i = 0; i < enemyAnimationFrameCount_[EnemyID - 1][3]; i++) {
                ani.addFrameStruct(String.format("%s_S%02d", imagePrefix, i + 1));
            }

            animationList.add(ani);

            ani = CDEAnimation.animationWithAnimationName("Walk", 0.1f);

            for (i = 0; i < enemyAnimationFrameCount_[EnemyID - 1][4]; i++) {
                ani.addFrameStruct(String.format("%s_W%02d", imagePrefix, i + 1));
            }

            animationList.add(ani);

            // Effects are built fresh here as for players, and the enemy's map holds only the
            // clips from this call.
            ArrayList<Integer> effectList = enemyData.getEffectAnimation();

            if (effectList.size() > 0) {
                for (Integer id : effectList) {
                    ani = loadEffectAnimationID(id);
                    effectAnimationList.put(id, ani);
                }
            }

            // Stored before the skill and bullet steps, as in loadPlayerAnimation.
            enemyAnimationList_.put(EnemyID, animationList);

            enemyEffectAnimationList_.put(EnemyID, effectAnimationList);

            // Because skills are keyed only by list and skill ID, an enemy sharing a skill list
            // with a character loaded earlier reuses that character's skill frames.
            int skillListID = enemyData.getSkillListID();

            HashMap<Integer, SkillCharacterSetting> skillData = GameDataControl.sharedGameDataControl()
                    .getSkillCharacterSetting(skillListID);

            if (skillData != null) {
                for (SkillCharacterSetting setting : skillData.values()) {
                    loadSkillAnimation(imagePrefix, skillListID, setting.getSkillID());
                }
            }

            int longDistanceFrameCount = enemyData.getLongDistanceBulletImageFrameCount();

            // A zero or negative count means no bullet clip for this enemy.
            if (longDistanceFrameCount > 0) {
                imagePrefix = enemyData.getLongDistanceBulletImage();
                // Skips building when any player, enemy or boss already built a clip for this
                // bullet image.
                if (longDistanceWeaponAniamtionList_.containsKey(imagePrefix)) {
                    return;
                }

                ani = CDEAnimation.animationWithAnimationName("LDWeapon", 0.1f);

                for (i = 0; i < longDistanceFrameCount; i++) {
                    ani.addFrameStruct(String.format("%s_%02d", imagePrefix, i + 1));
                }

                longDistanceWeaponAniamtionList_.put(imagePrefix, ani);
            }
        }
    }

    /**
     * Returns null for an enemy not loaded, for any ID of 0 or below, or after
     * releaseAllEnemyAnimation.
     */
    public ArrayList<CDEAnimation> getEnemyAnimationList(int EnemyID) {
        return enemyAnimationList_.get(EnemyID);
    }

    /**
     * Returns null until loadEnemyAnimation has run for this ID.
     */
    public HashMap<Integer, CDEAnimation> getEnemyEffectAnimationList(int EnemyID) {
        return enemyEffectAnimationList_.get(EnemyID);
    }

    /**
     * Never null once the instance exists, since the constructor sets it and nothing clears it.
     */
    public CDEAnimation getCommonSkillEffect() {
        return commonSkillEffect_;
    }

    /**
     * Boss variant that reads EnemyData for BossID but indexes bossAnimationFrameCount_ by BossID
     * - (AppDef.BOSS_ID_OFFSET + 1), so BossID equal to BOSS_ID_OFFSET + 1 uses row 0 and the six
     * rows cover six consecutive IDs from there. Unlike loadEnemyAnimation there is no lower-bound
     * check, so an ID below that start throws ArrayIndexOutOfBoundsException.
     */
    public void loadBossAnimation(int BossID) {
        if (!bossAnimationList_.containsKey(BossID)) {
            // Adding 1 puts the first boss ID on row 0, just as the 1-based player and enemy IDs
            // subtract 1.
            int offset = AppDef.BOSS_ID_OFFSET + 1;
            int i;
            CDEAnimation ani;
            ArrayList<CDEAnimation> animationList = new ArrayList<>();
            HashMap<Integer, CDEAnimation> effectAnimationList = new HashMap<>();
            // Bosses share the enemy settings table, looked up by the full BossID rather than the
            // row index.
            EnemyData enemyData = GameDataControl.sharedGameDataControl().getEnemyData(BossID);
            String imagePrefix = enemyData.getImagePrefix();

            ani = CDEAnimation.animationWithAnimationName("Attack", 0.1f);

            // Same column order as the other tables: Attack, Death, Hitted, Stand, Walk.
            for (i = 0; i < bossAnimationFrameCount_[BossID - offset][0]; i++) {
                ani.addFrameStruct(String.format("%s_A%02d", imagePrefix, i + 1));
            }

            animationList.add(ani);

            ani = CDEAnimation.animationWithAnimationName("Death", 0.1f);

            for (i = 0; i < bossAnimationFrameCount_[BossID - offset][1]; i++) {
                ani.addFrameStruct(String.format("%s_D%02d", imagePrefix, i + 1));
            }

            animationList.add(ani);

            ani = CDEAnimation.animationWithAnimationName("Hitted", 0.1f);

            for (i = 0; i < bossAnimationFrameCount_[BossID - offset][2]; i++) {
                ani.addFrameStruct(String.format("%s_H%02d", imagePrefix, i + 1));
            }

            animationList.add(ani);

            ani = CDEAnimation.animationWithAnimationName("Stand", 0.1f);

            for (i = 0; i < bossAnimationFrameCount_[BossID - offset][3]; i++) {
                ani.addFrameStruct(String.format("%s_S%02d", imagePrefix, i + 1));
            }

            animationList.add(ani);

            ani = CDEAnimation.animationWithAnimationName("Walk", 0.1f);

            for (i = 0; i < bossAnimationFrameCount_[BossID - offset][4]; i++) {
                ani.addFrameStruct(String.format("%s_W%02d", imagePrefix, i + 1));
            }

            animationList.add(ani);

            // Boss effect clips are built fresh, exactly as for enemies.
            ArrayList<Integer> effectList = enemyData.getEffectAnimation();

            if (effectList.size() > 0) {
                for (Integer id : effectList) {
                    ani = loadEffectAnimationID(id);
                    effectAnimationList.put(id, ani);
                }
            }

            // Keyed by the full BossID, so getBossAnimationList takes the same ID passed in here.
            bossAnimationList_.put(BossID, animationList);

            bossEffectAnimationList_.put(BossID, effectAnimationList);

            // Boss skills use the boss image prefix, subject to the same first-loader-wins key as
            // other characters.
            int skillListID = enemyData.getSkillListID();

            HashMap<Integer, SkillCharacterSetting> skillData = GameDataControl.sharedGameDataControl()
                    .getSkillCharacterSetting(skillListID);

            if (skillData != null) {
                for (SkillCharacterSetting setting : skillData.values()) {
                    loadSkillAnimation(imagePrefix, skillListID, setting.getSkillID());
                }
            }

            int longDistanceFrameCount = enemyData.getLongDistanceBulletImageFrameCount();

            // A zero or negative count means this boss has no bullet clip.
            if (longDistanceFrameCount > 0) {
                imagePrefix = enemyData.getLongDistanceBulletImage();
                // An image already built by any earlier loader is reused, and the method simply
                // ends.
                if (longDistanceWeaponAniamtionList_.containsKey(imagePrefix)) {
                    return;
                }

                ani = CDEAnimation.animationWithAnimationName("LDWeapon", 0.1f);

                for (i = 0; i < longDistanceFrameCount; i++) {
                    ani.addFrameStruct(String.format("%s_%02d", imagePrefix, i + 1));
                }

                longDistanceWeaponAniamtionList_.put(imagePrefix, ani);
            }
        }
    }

    /**
     * Loads one skill's body clip and effect clips under the key SkillListID_SkillID. The only
     * early exit is a cached body clip, so a skill with no body frames rebuilds and replaces its
     * effect map on every call. ImagePrefix comes from the calling character and is used only to
     * name frames.
     */
    protected void loadSkillAnimation(String ImagePrefix, int SkillListID, int SkillID) {
        String key = String.format("%d_%d", SkillListID, SkillID);

        if (skillAnimationList_.containsKey(key)) {
            return;
        }

        // Holds the settings of every skill in this list, keyed by skill ID; a skill ID absent
        // from it makes the next line produce null.
        HashMap<Integer, SkillCharacterSetting> characterData = GameDataControl.sharedGameDataControl()
                .getSkillCharacterSetting(SkillListID);
        SkillCharacterSetting skillCharacterSetting = characterData.get(SkillID);
        int frameCount = skillCharacterSetting.getAnimationFrameCount();
        String frameName;
        CDEAnimation ani;

        // A frame count of zero leaves the skill without a body clip, so getSkillAnimation returns
        // null for it.
        if (frameCount > 0) {
            ani = CDEAnimation.animationWithAnimationName("Skill", 0.1f);
            frameName = skillCharacterSetting.getAnimationFrame();

            for (int i = 0; i < frameCount; i++) {
                // Skill frames join prefix and frame name with an underscore, then a two-digit
                // index: prefix P, frame name K and 2 frames give P_K01 and P_K02.
                ani.addFrameStruct(String.format("%s_%s%02d", ImagePrefix, frameName, i + 1));
            }

            skillAnimationList_.put(key, ani);
        }

        // Effects are handled even when the skill has no body frames.
        int skillEffectCount = skillCharacterSetting.getEffectAnimationCount();

        if (skillEffectCount > 0) {
            HashMap<Integer, CDEAnimation> skillEffectList = new HashMap<>();

            // The map is stored before it is filled, so the entry exists, perhaps partly filled,
            // even if a later effect load throws.
            skillEffectAnimationList_.put(String.format("%d_%d", SkillListID, SkillID), skillEffectList);

            for (int i = 0; i < skillEffectCount; i++) {
                // Effects are read by position 0 to count - 1 but stored by effect ID, so two
                // positions with the same ID leave one entry.
                int effectAnimationID = skillCharacterSetting.getEffectAnimation(i);
                ani = loadEffectAnimationID(effectAnimationID);
                skillEffectList.put(effectAnimationID, ani);
            }
        }
    }

    protected CDEAnimation loadEffectAnimationID(int EffectAnimationID) {
        CDEAnimation ani;

        EffectAnimationSetting setting = GameDataControl.sharedGameDataControl()
                .getEffectAnimation(EffectAnimationID);
        String frameName = setting.getFrameName();
        int frameCount = setting.getFrameCount();
        float wholeFrameTime = setting.getWholeAnimationTime();
        // Per-frame delay used when the setting gives no positive whole duration.
        float frameTime = 0.05f;

        // A positive whole time is split evenly, so a whole time of 0.6 over 12 frames gives 0.05
        // per frame. With a frame count of 0 the float division yields Infinity rather than
        // throwing.
        if (wholeFrameTime > 0) {
            frameTime = wholeFrameTime / frameCount;
        }

        ani = CDEAnimation.animationWithAnimationName("Effect", frameTime);

        if (setting.getIsAutoGen()) {
            for (int i = 0; i < frameCount; i++) {
                ani.addFrameStruct(String.format("%s%02d", frameName, i + 1));
            }
        } else {
            // Each hand-written sequence passes an explicit duration with every frame, whereas
            // frameTime above went only to the clip's constructor; the setting's frame count is
            // not used on this path.
            switch (EffectAnimationID) {
                case 10001:
                    loadEffect10001(ani);
                    break;

                case 10002:
                    loadEffect10002(ani);
                    break;

                case 10003:
                    loadEffect10003(ani);
                    break;

                case 10004:
                    loadEffect10004(ani);
                    break;

                case 10005:
                    loadEffect10005(ani);
                    break;

                case 10006:
                    loadEffect10006(ani);
                    break;

                case 10007:
                    loadEffect10007(ani);
                    break;

                case 10008:
                    loadEffect10008(ani);
                    break;

                case 10009:
                    loadEffect10009(ani);
                    break;

                case 10010:
                    loadEffect10010(ani);
                    break;

                case 10011:
                    loadEffect10011(ani);
                    break;

                case 10012:
                    loadEffect10012(ani);
                    break;

                case 10013:
                    loadEffect10013(ani);
                    break;

                case 10014:
                    loadEffect10014(ani);
                    break;

                case 10015:
                    loadEffect10015(ani);
                    break;

                case 10016:
                    loadEffect10016(ani);
                    break;

                case 10017:
                    loadEffect10017(ani);
                    break;

                case 10018:
                    loadEffect10018(ani);
                    break;

                case 10019:
                    loadEffect10019(ani);
                    break;

                case 10020:
                    loadEffect10020(ani);
                    break;

                case 10021:
                    loadEffect10021(ani);
                    break;

                case 10022:
                    loadEffect10022(ani);
                    break;

                case 10023:
                    loadEffect10023(ani);
                    break;

                case 10024:
                    loadEffect10024(ani);
                    break;

                case 10025:
                    loadEffect10025(ani);
                    break;

                case 10026:
                    loadEffect10026(ani);
                    break;

                case 10027:
                    loadEffect10027(ani);
                    break;

                case 10028:
                    loadEffect10028(ani);
                    break;

                case 10029:
                    loadEffect10029(ani);
                    break;

                case 10030:
                    loadEffect10030(ani);
                    break;

                case 10031:
                    loadEffect10031(ani);
                    break;

                case 10032:
                    loadEffect10032(ani);
                    break;

                case 10033:
                    loadEffect10033(ani);
                    break;

                case 10034:
                    loadEffect10034(ani);
                    break;

                case 10035:
                    loadEffect10035(ani);
                    break;

                case 10036:
                    loadEffect10036(ani);
                    break;

                case 10037:
                    loadEffect10037(ani);
                    break;

                case 10038:
                    loadEffect10038(ani);
                    break;

                case 10039:
                    loadEffect10039(ani);
                    break;

                case 10040:
                    loadEffect10040(ani);
                    break;

                case 10041:
                    loadEffect10041(ani);
                    break;

                case 10042:
                    loadEffect10042(ani);
                    break;

                case 10043:
                    loadEffect10043(ani);
                    break;

                case 10044:
                    loadEffect10044(ani);
                    break;

                case 10045:
                    loadEffect10045(ani);
                    break;

                case 10046:
                    loadEffect10046(ani);
                    break;

                case 10047:
                    loadEffect10047(ani);
                    break;

                case 10048:
                    loadEffect10048(ani);
                    break;

                case 10049:
                    loadEffect10049(ani);
                    break;

                case 10050:
                    loadEffect10050(ani);
                    break;

                case 10051:
                    loadEffect10051(ani);
                    break;

                case 10052:
                    loadEffect10052(ani);
                    break;
            }
        }

        // The first clip built for an ID wins; later calls return their own new clip and leave the
        // cache unchanged.
        if (!effectAnimationList_.containsKey(EffectAnimationID)) {
            effectAnimationList_.put(EffectAnimationID, ani);
        }

        // Callers store this clip in their own maps, so a per-character entry can be a different
        // object from the global cache entry for the same ID.
        return ani;
    }

    /**
     * Returns null for a boss never loaded or after releaseAllBossAnimation.
     */
    public ArrayList<CDEAnimation> getBossAnimationList(int BossID) {
        return bossAnimationList_.get(BossID);
    }

    /**
     * Returns null until loadBossAnimation has run for this ID.
     */
    public HashMap<Integer, CDEAnimation> getBossEffectAnimationList(int BossID) {
        return bossEffectAnimationList_.get(BossID);
    }

    /**
     * Only reads the global cache and never builds, so an ID is found only after some load has
     * called loadEffectAnimationID for it.
     */
    public CDEAnimation getEffectAnimation(int EffectID) {
        return effectAnimationList_.get(EffectID);
    }

    /**
     * Clears player body and effect maps, GUI Stand entries included; skill, bullet and global
     * effect caches are kept.
     */
    public void releaseAllPlayerAnimation() {
        playerAnimationList_.clear();
        playerEffectAnimationList_.clear();
    }

    /**
     * Clears only enemy body and effect maps; skills, bullets and shared effects loaded for
     * enemies stay cached.
     */
    public void releaseAllEnemyAnimation() {
        enemyAnimationList_.clear();
        enemyEffectAnimationList_.clear();
    }

    /**
     * Clears only boss body and effect maps; shared caches are left intact.
     */
    public void releaseAllBossAnimation() {
        bossAnimationList_.clear();
        bossEffectAnimationList_.clear();
    }

    /**
     * A character whose body clips are still cached does not call loadSkillAnimation again, so its
     * skills return only after its own cache is cleared and reloaded.
     */
    public void releaseAllSkillAnimation() {
        skillAnimationList_.clear();
        skillEffectAnimationList_.clear();
    }

    /**
     * The next loader to see each image rebuilds its clip under that loader's settings.
     */
    public void releaseAllLongDistanceWeaponAnimation() {
        longDistanceWeaponAniamtionList_.clear();
    }

    /**
     * Per-character and per-skill effect maps still hold their clips; only getEffectAnimation
     * lookups lose them.
     */
    public void releaseAllEffectAnimation() {
        effectAnimationList_.clear();
    }

    /**
     * Loads only the Stand clip, from column 3 of the player table, into playerAnimationList_ at
     * index 0 for display outside battle. A later loadPlayerAnimation for this ID finds the key
     * and adds nothing, so index 0 stays Stand rather than Attack until releaseAllPlayerAnimation
     * clears the entry.
     */
    public void loadGUIPlayerAnimationByID(int CharacterID) {
        if (!playerAnimationList_.containsKey(CharacterID)) {
            int i;
            CDEAnimation ani;
            ArrayList<CDEAnimation> animationList = new ArrayList<>();
            CharacterSettingData characterData = GameDataControl.sharedGameDataControl().getCharacterData(CharacterID);
            String imagePrefix = characterData.getImagePrefix();

            ani = CDEAnimation.animationWithAnimationName("Stand", 0.1f);

            for (i = 0; i < playerAnimationFrameCount_[CharacterID - 1][3]; i++) {
                ani.addFrameStruct(String.format("%s_S%02d", imagePrefix, i + 1));
            }

            animationList.add(ani);

            playerAnimationList_.put(CharacterID, animationList);
        }
    }

    public void loadGUIPlayerAnimation() {
        // The formation list comes from CharacterMgr; each ID must be a valid player table row,
        // and IDs already cached are skipped.
        ArrayList<Integer> list = CharacterMgr.sharedCharacterMgr().getFormationList();

        for (Integer id : list) {
            loadGUIPlayerAnimationByID(id);
        }
    }

    /**
     * Two frames, identical to 10005.
     */
    private void loadEffect10001(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_19a_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_19a_ef02", 0.05f);
    }

    /**
     * Ten frames: one lead-in frame, then a three-frame group played three times, the same group
     * that 10013 and 10015 repeat.
     */
    private void loadEffect10002(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_19a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef03", 0.05f);
    }

    /**
     * Three frames, ending on the image it starts with.
     */
    private void loadEffect10003(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_17b_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_17b_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_17b_ef01", 0.05f);
    }

    /**
     * Seventeen frames: three lead-in frames, then two images alternating seven times; the same
     * list as 10011.
     */
    private void loadEffect10004(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_19b_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04_80", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04_80", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04_80", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04_80", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04_80", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04_80", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04_80", 0.05f);
    }

    /**
     * Same two frames as 10001.
     */
    private void loadEffect10005(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_19a_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_19a_ef02", 0.05f);
    }

    /**
     * Two frames, the second shared with the common skill effect images.
     */
    private void loadEffect10006(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_19a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_00a_ef01", 0.05f);
    }

    /**
     * The first two frames of 10003, without its closing repeat.
     */
    private void loadEffect10007(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_17b_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_17b_ef02", 0.05f);
    }

    /**
     * Fifteen frames: six frames with the first four suffixed, then a plain six-image run, then
     * its first three images again.
     */
    private void loadEffect10008(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_20a_ef01_20", 0.05f);
        Ani.addFrameStruct("Enemy_20a_ef02_40", 0.05f);
        Ani.addFrameStruct("Enemy_20a_ef03_60", 0.05f);
        Ani.addFrameStruct("Enemy_20a_ef04_80", 0.05f);
        Ani.addFrameStruct("Enemy_20a_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_20a_ef06", 0.05f);
        Ani.addFrameStruct("Enemy_20a_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_20a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_20a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_20a_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_20a_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_20a_ef06", 0.05f);
        Ani.addFrameStruct("Enemy_20a_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_20a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_20a_ef03", 0.05f);
    }

    /**
     * Six images in ascending order, each shown once.
     */
    private void loadEffect10009(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_20b_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_20b_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_20b_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_20b_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_20b_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_20b_ef06", 0.05f);
    }

    /**
     * Six frames, two images alternating three times.
     */
    private void loadEffect10010(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_01a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef03", 0.05f);
    }

    /**
     * Same seventeen-frame list as 10004.
     */
    private void loadEffect10011(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_19b_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04_80", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04_80", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04_80", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04_80", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04_80", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04_80", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_19b_ef04_80", 0.05f);
    }

    /**
     * Ten frames: the two frames of 10007 followed by the same eight frames as 10017.
     */
    private void loadEffect10012(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_17b_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_17b_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_20c_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_20c_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_20c_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_20c_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_20c_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_20c_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_20c_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_20c_ef05_50", 0.05f);
    }

    /**
     * Nine frames, a three-image group three times; 10015 repeats it four times.
     */
    private void loadEffect10013(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_09b_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef03", 0.05f);
    }

    /**
     * Six images in ascending order.
     */
    private void loadEffect10014(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_21_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_21_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_21_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_21_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_21_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_21_ef06", 0.05f);
    }

    /**
     * Twelve frames, the 10013 group played four times.
     */
    private void loadEffect10015(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_09b_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_09b_ef03", 0.05f);
    }

    /**
     * Twenty frames: two lead-in images, then a three-image group six times.
     */
    private void loadEffect10016(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_21a_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_21a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_21a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_21a_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_21a_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_21a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_21a_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_21a_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_21a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_21a_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_21a_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_21a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_21a_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_21a_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_21a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_21a_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_21a_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_21a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_21a_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_21a_ef05", 0.05f);
    }

    /**
     * Eight frames with the middle pair repeated once, ending on a suffixed copy of the last
     * image.
     */
    private void loadEffect10017(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_20c_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_20c_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_20c_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_20c_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_20c_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_20c_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_20c_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_20c_ef05_50", 0.05f);
    }

    /**
     * Four frames, two images alternating twice, the reverse pairing of 10010.
     */
    private void loadEffect10018(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_01a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef02", 0.05f);
    }

    /**
     * Five images in ascending order.
     */
    private void loadEffect10019(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_11a_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_11a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_11a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_11a_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_11a_ef05", 0.05f);
    }

    /**
     * Seven frames: five images in descending order, then two suffixed variants of the last.
     */
    private void loadEffect10020(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_11b_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_11b_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_11b_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_11b_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_11b_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_11b_ef01_80", 0.05f);
        Ani.addFrameStruct("Enemy_11b_ef01_60", 0.05f);
    }

    /**
     * Seven frames: one lead-in image, then six in ascending order.
     */
    private void loadEffect10021(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_11b_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_11d_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_11d_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_11d_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_11d_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_11d_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_11d_ef06", 0.05f);
    }

    /**
     * Six frames, a three-frame group played twice.
     */
    private void loadEffect10022(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_01a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef02", 0.05f);
    }

    /**
     * Fourteen frames: one lead-in, four images descending, a two-image pair alternating four
     * times, then a final image.
     */
    private void loadEffect10023(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_11b_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_11c_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_11c_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_11c_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_11c_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_11c_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_11c_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_11c_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_11c_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_11c_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_11c_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_11c_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_11c_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_11c_ef01", 0.05f);
    }

    /**
     * Eight frames: one lead-in, five ascending, then two suffixed variants of the last.
     */
    private void loadEffect10024(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_11e_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_11g_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_11g_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_11g_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_11g_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_11g_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_11g_ef05_60", 0.05f);
        Ani.addFrameStruct("Enemy_11g_ef05_30", 0.05f);
    }

    /**
     * Three frames, starting and ending on the same image.
     */
    private void loadEffect10025(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_01a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef02", 0.05f);
    }

    /**
     * The first four frames of 10019.
     */
    private void loadEffect10026(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_11a_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_11a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_11a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_11a_ef04", 0.05f);
    }

    /**
     * Six images in ascending order.
     */
    private void loadEffect10027(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_11h_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_11h_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_11h_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_11h_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_11h_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_11h_ef06", 0.05f);
    }

    /**
     * Seven frames: five ascending images, then suffixed variants of the last two.
     */
    private void loadEffect10028(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_02a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef06", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef05_80", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef06_60", 0.05f);
    }

    /**
     * Five frames, two images alternating and ending on the first.
     */
    private void loadEffect10029(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_01a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef02", 0.05f);
    }

    /**
     * Two frames in ascending order.
     */
    private void loadEffect10030(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_01a_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef02", 0.05f);
    }

    /**
     * Two frames, the reverse of 10030's second image pairing.
     */
    private void loadEffect10031(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_01a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef02", 0.05f);
    }

    /**
     * Sixteen frames: a six-image run, the last two alternating three more times, then four
     * suffixed frames.
     */
    private void loadEffect10032(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_02a_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef06", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef06", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef06", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef06", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef05_80", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef06_60", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef05_40", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef06_20", 0.05f);
    }

    /**
     * Sixteen frames, two images alternating eight times; 10049 builds the first ten of these with
     * a loop.
     */
    private void loadEffect10033(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_02c_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_02c_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_02c_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_02c_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_02c_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_02c_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_02c_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_02c_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_02c_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_02c_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_02c_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_02c_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_02c_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_02c_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_02c_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_02c_ef02", 0.05f);
    }

    /**
     * Ten frames, two images alternating five times.
     */
    private void loadEffect10034(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_02d_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_02d_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_02d_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_02d_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_02d_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_02d_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_02d_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_02d_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_02d_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_02d_ef02", 0.05f);
    }

    /**
     * Fourteen frames, the same as 10032 without its first two.
     */
    private void loadEffect10035(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_02a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef06", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef06", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef06", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef06", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef05_80", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef06_60", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef05_40", 0.05f);
        Ani.addFrameStruct("Enemy_02a_ef06_20", 0.05f);
    }

    /**
     * Four frames drawn from three images.
     */
    private void loadEffect10036(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_01a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef02", 0.05f);
    }

    /**
     * Five frames, the second image shown before and after the first.
     */
    private void loadEffect10037(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_04a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_04a_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_04a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_04a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_04a_ef04", 0.05f);
    }

    /**
     * Six images in descending order.
     */
    private void loadEffect10038(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_04b_ef06", 0.05f);
        Ani.addFrameStruct("Enemy_04b_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_04b_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_04b_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_04b_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_04b_ef01", 0.05f);
    }

    /**
     * Eight frames with a repeated middle pair, ending on a suffixed copy of the last image.
     */
    private void loadEffect10039(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_04_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_04_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_04_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_04_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_04_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_04_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_04_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_04_ef05_50", 0.05f);
    }

    /**
     * A single frame.
     */
    private void loadEffect10040(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_01a_ef01", 0.05f);
    }

    /**
     * Eleven frames cycling three images, the first pass in a different order.
     */
    private void loadEffect10041(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_09a_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_09a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_09a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_09a_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_09a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_09a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_09a_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_09a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_09a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_09a_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_09a_ef02", 0.05f);
    }

    /**
     * Eight frames, two images alternating four times.
     */
    private void loadEffect10042(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_01a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_01a_ef02", 0.05f);
    }

    /**
     * Two frames in ascending order.
     */
    private void loadEffect10043(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_18_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_18_ef02", 0.05f);
    }

    /**
     * A single frame.
     */
    private void loadEffect10044(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_01a_ef02", 0.05f);
    }

    private void loadEffect10045(CDEAnimation Ani) {
        // Fifteen loop passes add thirty frames, each passed a duration of 0.5, ten times the 0.05
        // most sequences pass.
        for (int i = 0; i < 15; i++) {
            Ani.addFrameStruct("Enemy_02c_ef01", 0.5f);
            Ani.addFrameStruct("Enemy_02c_ef02", 0.5f);
        }
    }

    /**
     * Eight frames, the last image added twice in a row.
     */
    private void loadEffect10046(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_07a_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_07a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_07a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_07a_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_07a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_07a_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_07a_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_07a_ef05", 0.05f);
    }

    /**
     * Six images in ascending order.
     */
    private void loadEffect10047(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_07b_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_07b_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_07b_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_07b_ef04", 0.05f);
        Ani.addFrameStruct("Enemy_07b_ef05", 0.05f);
        Ani.addFrameStruct("Enemy_07b_ef06", 0.05f);
    }

    private void loadEffect10048(CDEAnimation Ani) {
        // Two frames, each passed 0.1 rather than 0.05.
        Ani.addFrameStruct("Enemy_00a_ef05", 0.1f);
        Ani.addFrameStruct("Enemy_00a_ef01", 0.1f);
    }

    private void loadEffect10049(CDEAnimation Ani) {
        // Five passes give ten frames, in the same order as the first ten of 10033.
        for (int i = 0; i < 5; i++) {
            Ani.addFrameStruct("Enemy_02c_ef01", 0.05f);
            Ani.addFrameStruct("Enemy_02c_ef02", 0.05f);
        }
    }

    /**
     * A single frame, the first image of the common skill effect.
     */
    private void loadEffect10050(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_00a_ef01", 0.05f);
    }

    /**
     * Two frames drawn from the common skill effect images.
     */
    private void loadEffect10051(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_00a_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_00a_ef04", 0.05f);
    }

    /**
     * Seven frames: three images descending, then the first image held and interleaved with the
     * second.
     */
    private void loadEffect10052(CDEAnimation Ani) {
        Ani.addFrameStruct("Enemy_00a_ef03", 0.05f);
        Ani.addFrameStruct("Enemy_00a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_00a_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_00a_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_00a_ef02", 0.05f);
        Ani.addFrameStruct("Enemy_00a_ef01", 0.05f);
        Ani.addFrameStruct("Enemy_00a_ef01", 0.05f);
    }
}
