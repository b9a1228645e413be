/*
 * Holds one level of a skill as read from settings: its identity, text, cooldown, icon, a sound
 * effect and an ordered list of effects. addEffectData builds each SkillEffectData from raw
 * numbers, so the pixel-rate scaling and target-type lookup happen there. Effects are kept in the
 * order they were added and are read by index through getEffectDataSize and getEffectData.
 */
package com.fenbenia.coregame.setting;

import com.fenbenia.coregame.SoundMgr;

import java.util.ArrayList;

public class SkillSettingData {
    protected int id_;
    protected String skillID_;
    protected int level_;
    protected String name_;
    protected String desc_;
    protected boolean isActiveSkill_;
    protected float cooldown_;
    protected String icon_;
    protected SoundMgr.SoundEffect soundEffectID_;
    protected ArrayList<SkillEffectData> effectDataList_;

    public SkillSettingData(int ID, String SkillID, int Level, String Name, String Desc,
                            boolean IsActiveSkill, float Cooldown, String Icon, int SoundEffectID) {
        id_ = ID;
        skillID_ = SkillID;
        level_ = Level;
        name_ = Name;
        desc_ = Desc;
        isActiveSkill_ = IsActiveSkill;
        cooldown_ = Cooldown;
        icon_ = Icon;
        // SoundEffectID is an ordinal into SoundMgr.SoundEffect, and a value outside the enum's
        // range throws ArrayIndexOutOfBoundsException when the setting is built.
        soundEffectID_ = SoundMgr.SoundEffect.values()[SoundEffectID];
        effectDataList_ = new ArrayList<SkillEffectData>();
    }

    public void addEffectData(boolean RunBeforeAnimation, int ID, int SkillEffectType,
                              int TargetType, float TargetTypePara, float[] SkillEffectValue) {
        SkillEffectData skillEffectData = new SkillEffectData(RunBeforeAnimation, ID,
                SkillEffectType, TargetType, TargetTypePara, SkillEffectValue);
        effectDataList_.add(skillEffectData);
    }

    public int getID() {
        return id_;
    }

    public String getSkillID() {
        return skillID_;
    }

    public int getLevel() {
        return level_;
    }

    public String getName() {
        return name_;
    }

    public String getDesc() {
        return desc_;
    }

    public boolean getIsActiveSkill() {
        return isActiveSkill_;
    }

    public float getCooldown() {
        return cooldown_;
    }

    public String getIcon() {
        return icon_;
    }

    public int getEffectDataSize() {
        return effectDataList_.size();
    }

    /**
     * Returns the stored object, not a copy, so changes made through modifySkillEffectValue stay
     * on this setting and are seen by every later reader.
     */
    public SkillEffectData getEffectData(int Index) {
        return effectDataList_.get(Index);
    }

    public SoundMgr.SoundEffect getSoundEffectID() {
        return soundEffectID_;
    }
}
