/*
 * Holds one skill's per-character animation settings: the skill id and its order, an animation
 * frame name with its frame count, and a growing list of effect animation ids. Ids are appended
 * with addEffectAnimation and read back by position, so callers loop from 0 to
 * getEffectAnimationCount() minus one.
 */
package com.fenbenia.coregame.setting;

import java.util.ArrayList;

public class SkillCharacterSetting {
    protected int skillID_;
    protected int skillOrder_;
    protected String animationFrame_;
    protected int animationFrameCount_;
    /**
     * Starts empty in the constructor, and duplicate ids are kept.
     */
    protected ArrayList<Integer> effectAnimationID_;

    public SkillCharacterSetting(int SkillID, int SkillOrder, String AnimationFrame, int AnimationFrameCount) {
        skillID_ = SkillID;
        skillOrder_ = SkillOrder;
        animationFrame_ = AnimationFrame;
        animationFrameCount_ = AnimationFrameCount;
        effectAnimationID_ = new ArrayList<Integer>();
    }

    public int getSkillID() {
        return skillID_;
    }

    public int getSkillOrder() {
        return skillOrder_;
    }

    public String getAnimationFrame() {
        return animationFrame_;
    }

    public int getAnimationFrameCount() {
        return animationFrameCount_;
    }

    public void addEffectAnimation(int EffectAnimationID) {
        effectAnimationID_.add(EffectAnimationID);
    }

    public int getEffectAnimationCount() {
        return effectAnimationID_.size();
    }

    public int getEffectAnimation(int Index) {
        return effectAnimationID_.get(Index);
    }
}
