/*
 * Describes one effect of a skill: whether it runs before the animation, its type, whom it targets
 * and a list of numeric values. The target parameter is scaled by GameControl.pixelRate once, at
 * construction. The copy constructor carries that scaled number over unchanged, so a clone is not
 * scaled twice. Values can then be shifted in place with modifySkillEffectValue.
 */
package com.fenbenia.coregame.setting;

import com.fenbenia.coregame.AppDef;
import com.fenbenia.coregame.GameControl;

public class SkillEffectData {
    protected boolean runBeforeAnimation_;
    protected int id_;
    protected int skillEffectType_;
    protected AppDef.ActionTargetType targetType_;
    protected float targetTypePara_;
    protected float[] skillEffectValue_;

    public SkillEffectData(boolean RunBeforeAnimation, int ID, int SkillEffectType,
                           int TargetType, float TargetTypePara, float[] SkillEffectValue) {
        runBeforeAnimation_ = RunBeforeAnimation;
        id_ = ID;
        skillEffectType_ = SkillEffectType;
        // TargetType is an ordinal into ActionTargetType, and a number outside its range throws
        // ArrayIndexOutOfBoundsException.
        targetType_ = AppDef.ActionTargetType.values()[TargetType];
        // For example, a pixelRate of 2 turns a parameter of 50 into 100.
        targetTypePara_ = GameControl.pixelRate * TargetTypePara;
        // A null or empty input leaves skillEffectValue_ null, which the getters report as size 0
        // and value 0.
        if(SkillEffectValue == null || SkillEffectValue.length <= 0) {
            return;
        }

        int arraySize_ = SkillEffectValue.length;
        skillEffectValue_ = new float[arraySize_];
        for(int i = 0; i < arraySize_; i++) {
            skillEffectValue_[i] = SkillEffectValue[i];
        }
    }

    public SkillEffectData(SkillEffectData CloneObject) {
        runBeforeAnimation_ = CloneObject.getRunBeforeAnimation();
        id_ = CloneObject.getID();
        skillEffectType_ = CloneObject.getSkillEffectType();
        targetType_ = CloneObject.getActionTargetType();
        targetTypePara_ = CloneObject.getActionTargetTypePara();
        int size = CloneObject.getSkillEffectValueSize();
        // The clone gets its own array, so changes to one object's values do not reach the other.
        if(size > 0) {
            skillEffectValue_ = new float[size];
            for(int i = 0; i < size; i++) {
                skillEffectValue_[i] = CloneObject.getSkillEffectValue(i);
            }
        } else {
            skillEffectValue_ = null;
        }
    }

    public boolean getRunBeforeAnimation() {
        return runBeforeAnimation_;
    }

    public int getID() {
        return id_;
    }

    public int getSkillEffectType() {
        return skillEffectType_;
    }

    public AppDef.ActionTargetType getActionTargetType() {
        return targetType_;
    }

    public float getActionTargetTypePara() {
        return targetTypePara_;
    }

    public int getSkillEffectValueSize() {
        return skillEffectValue_ != null ? skillEffectValue_.length : 0;
    }

    public float getSkillEffectValue(int Index) {
        return skillEffectValue_ != null ? skillEffectValue_[Index] : 0;
    }

    /**
     * Adds to the stored value rather than replacing it, so 10 plus -3 leaves 7. It needs a
     * non-null array, so the object must have been built with at least one value.
     */
    public void modifySkillEffectValue(int Index, float Value) {
        skillEffectValue_[Index] += Value;
    }
}
