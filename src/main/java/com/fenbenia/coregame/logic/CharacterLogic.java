/*
 * Runs one battle character's per-frame logic: walking to a point or a target, attacking, taking
 * damage and healing, and timed effects such as damage or healing over time, delayed skill effects
 * and on-hit random effects. Each movement update first flushes the deferred-removal lists,
 * advances the timed lists and applies any queued target. It then idles under stun, wanders to
 * random points under confusion, or walks to a stand slot beside the target. updateLogicAttack
 * relies on the isReachTarget_ flag that this walk leaves behind. state_ doubles as a lock:
 * Running_Animation, set by doAttack, useSkill and death, pauses target walking, target swaps and
 * attacks until animationEnd or setRunAnimation(false). Characters reserve numbered slots around
 * each other through occupyStandPosition_, recorded on both sides with mirrored indexes.
 */
package com.fenbenia.coregame.logic;

import com.fenbenia.coregame.AnimationMgr;
import com.fenbenia.coregame.AppDef;
import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.SkillMgr;
import com.fenbenia.coregame.SoundMgr;
import com.fenbenia.coregame.logic.AttributeData.AttributeType;
import com.fenbenia.coregame.setting.CharacterSettingData;
import com.fenbenia.coregame.setting.EffectAnimationSetting;
import com.fenbenia.coregame.setting.EnemyData;
import com.fenbenia.coregame.setting.GameDataControl;
import com.fenbenia.coregame.setting.SkillEffectData;
import com.fenbenia.coregame.setting.SkillSettingData;
import com.fenbenia.framework.drawengine.baseobject.CDEAnimation;
import com.fenbenia.framework.utility.function.MathTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * layer_, troopType_, isPlayer_, id_, attackRange_, curHP_ and targetStandOffset_ are not set
 * here, and most update paths dereference layer_ and targetStandOffset_ without a null check, so
 * they must be filled in before the update methods run.
 */
public class CharacterLogic
{
	/**
	 * While Running_Animation is set, pending target swaps, the target walk and attacks are
	 * skipped; animationEnd, setRunAnimation(false), a stun, confused wandering and an arrival in
	 * checkReachTarget move the state away from it.
	 */
	enum ObjectState
	{
		Moving,				// 正在移動狀態
		Move_Reach,			// 已經到達目的地, 應該要接著時變成 Idle 狀態
		Idle,				// 正在等待中
		Running_Animation,	// 該物件正在執行任何動畫(為了就是免得多個分邏輯互相修改同一個物件造成衝突)
	};
	
	//-------------------------------------------------------------------------------
    // 攻擊者清單
    protected ArrayList<CharacterLogic> attackerList_ = new ArrayList<CharacterLogic>();
	
	// 附掛圖層物件
	protected CharacterLayer	layer_;						// 主要的角色圖層類別
	protected ObjectState 		state_ = ObjectState.Idle;	// 角色目前狀態
	
	// 基本資料
	protected AppDef.TroopType 	troopType_;				// 隊伍型態
	protected boolean 			isPlayer_;				// 是否為玩家
	protected int 				id_;					// 角色ID
	
	// 基本屬性資料
	protected Attribute			attribute_ = new Attribute();	// 各種屬性資料
	/**
	 * Kept between 0 and getMaxHP() by cure and getDamage; it starts at 0 here, so isDeath()
	 * reports true until it is set.
	 */
	protected float				curHP_;					// 目前血量
	
    // 位置相關資料
    protected CGPoint 			pos_ = CGPoint.zero();		// 角色位置
    /**
     * While a target is held, each movement update overwrites this with the slot returned by the
     * target's occupyStandPosition.
     */
    protected CGPoint 			targetPos_ = CGPoint.zero();// 角色目標位置
    /**
     * Left null by the constructor; getStandPosition reads it, so it must be assigned before any
     * stand slot is computed.
     */
    protected CGPoint 			targetStandOffset_;			// 站在目標旁邊時用來當作站位的位移值, 會與攻擊距離值相加
    
    /**
     * Cleared whenever the target becomes null; the one-argument setTarget always passes true.
     */
    protected boolean 			isForceTarget_ = false;		// 是否為強制指定的目標
    protected CharacterLogic 	targetLogic_ = null;		// 目前的攻擊目標
    /**
     * Applied by updatePendingTarget only when no animation is running, so a target change never
     * lands in the middle of an attack or skill animation.
     */
    protected CharacterLogic 	pendingTargetLogic_;		// 即將更換的攻擊目標
    
    protected float 			attackRange_;				// 本身的攻擊距離
    protected float				checkAttackRange_;			// 用來檢查是否可以攻擊的攻擊距離
    /**
     * With pixelRate 1.5 the constructor makes this 150 and detectOffset_ (0, 75).
     */
    protected float 			detectRange_;				// 可偵測範圍
    /**
     * Shifts the centre of the detection circle used by isPointInside by half the detect range
     * along y.
     */
    protected CGPoint 			detectOffset_;				// 偵測範圍位移
    /**
     * Reset to false at the start of every checkReachTarget and checkReachConfuseTarget, so a
     * confused character never satisfies the attack check.
     */
    protected boolean 			isReachTarget_;				// 是否已經到達目標物
    
    // 攻擊相關參數
    protected boolean			readyForAttack_ = true;		// 是否完成可以進行攻擊的狀態
    /**
     * Loaded from getAttackSpeed() in doAttack. Example: a value of 1.5 with Dt 0.5 needs three
     * attack updates before readyForAttack_ turns true again.
     */
    protected float				attackTimeLeft_;			// 攻擊動畫的這回合剩餘時間, 由攻擊速度來決定

    // 技能相關資料
    protected int				skillListID_;				// 技能行為 ID
    protected int				skillID_;					// 技能ID
    
    // 迷惑相關的資料
    protected boolean 			isConfuse_;					// 是否在混亂狀態
    protected CGPoint 			confusePosition_;			// 混亂時要移動到的位置
    protected float 			confuseTimer_;				// 混亂時要移動到下個位置需要的時間
    
    // 受到來自其他角色型態要施放的 buff 資料
    protected ArrayList<ChangeData> 						appendingChangeDataList_;			// 新增的dot/hot清單
    /**
     * Finished entries are queued here while updateChangeData loops and are only taken out of the
     * active list at the next updateChangeDataList, so the active list is never changed during its
     * own loop.
     */
    protected ArrayList<ChangeData> 						removeChangeDataList_;				// 要移除的dot/hot清單
    /**
     * Keyed by effect ID, so adding an effect with an ID that is already present replaces the
     * earlier entry.
     */
    protected HashMap<Integer, AttackRandomEffect> 			appendingAttackRandomEffectList_;	// 新增的攻擊傷害時隨機執行的效果清單
    /**
     * Holds effect IDs to drop at the next updateAttackRandomEffectList; removing them from the
     * map while looping over its values would break that iteration.
     */
    protected ArrayList<Integer> 							removeAttackRandomEffectList_;		// 要移除的攻擊傷害時隨機執行的效果清單
    protected ArrayList<PendingSkillEffect>					pendingSkillEffectList_;			// 有多一些效果是在一段時間後才會實際發動的內容
    /**
     * Fired pending effects wait here until the next updatePendingSkillEffectList, for the same
     * reason as the other removal lists.
     */
    protected ArrayList<PendingSkillEffect>					removeSkillEffectList_;				// 要移除的未發動的內容
    
    // 佔據角色等待的位置
    protected HashMap<CharacterLogic, Integer>	occupyStandPosition_;
    
    //-------------------------------------------------------------------------------
    public CharacterLogic()
    {
    	// 設定屬性的初始值
    	attribute_.addAttribute(AttributeType.ATTRI_DAMAGE_RATE, 1.0f);				// 受到傷害計算時要乘的數值, 倍率
    	attribute_.addAttribute(AttributeType.ATTRI_SKILL_COOLDOWN, 1.0f);			// 技能攻擊的冷卻時間
    	attribute_.addAttribute(AttributeType.ATTRI_CURE_VALUE, 0.0f);				// 本身被治療時的數值增加值
    	attribute_.addAttribute(AttributeType.ATTRI_CURE_RATE, 1.0f);				// 本身被治療時的數值增加倍率
    	attribute_.addAttribute(AttributeType.ATTRI_EXP_RATE, 1.0f);				// 被殺死之後給與的經驗倍率
    	attribute_.addAttribute(AttributeType.ATTRI_CANCEL_COOLDOWN, 0.0f);			// 取消技能咒語的時間
    	attribute_.addAttribute(AttributeType.ATTRI_AVOID_RATE, 0.0f);				// 閃避機率
    	
    	// The detection radius scales with the screen's pixel rate; the offset below is half of
    	// it, upward.
    	detectRange_ = 100f * GameControl.pixelRate;
    	detectOffset_ = CGPoint.ccp(0f, detectRange_ / 2f);
    	
    	// 受到 Dot/Hot 時的效果清單
    	appendingChangeDataList_ = new ArrayList<ChangeData>();
    	removeChangeDataList_ = new ArrayList<ChangeData>();
    	
    	// 攻擊時隨機性執行的效果清單
    	appendingAttackRandomEffectList_ = new HashMap<Integer, AttackRandomEffect>();
    	removeAttackRandomEffectList_ = new ArrayList<Integer>();
    	
    	// 有多一些效果是在一段時間後才會實際發動的內容
    	pendingSkillEffectList_ = new ArrayList<PendingSkillEffect>();
    	removeSkillEffectList_ = new ArrayList<PendingSkillEffect>();
    	
    	// 被佔據站位的角色佔據位置
    	occupyStandPosition_ = new HashMap<CharacterLogic, Integer>();
    }
    
    /**
     * Detaches this character from the battle. Only attackers still aimed at this character lose
     * their target; those that already switched keep theirs. The layer is removed last.
     */
    public void removeFromParent()
    {
    	// 清空
    	for (CharacterLogic attacker : attackerList_)
    	{
    		if (attacker.getTarget() == this)
    		{
    			attacker.setTarget(null);
    			// Does nothing in this class; an overriding subclass gets the chance to pick a
    			// replacement target right after losing this one.
    			attacker.updateNextPendingTarget();
    		}
    	}
    	
    	attackerList_.clear();
    	
    	// 移除節點動畫資料
    	layer_.removeFromParent();
    }

    public void updateNextPendingTarget()
    {
    	// 子類別會改寫這個方法
    }
    
    /**
     * When the pending target is already the current one, setTarget is not called, so the force
     * flag and stand slot stay as they are. The pending slot is cleared either way.
     */
    protected void updatePendingTarget()
    {
    	if (state_ != ObjectState.Running_Animation && pendingTargetLogic_ != null)
    	{
    		// 要變更為即將執行的目標
    		if (pendingTargetLogic_ != targetLogic_)
    		{
    			setTarget(pendingTargetLogic_);
    		}
    		
    		// 清空
    		setPendingTarget(null);
    	}
    }

    /**
     * Returns false only when stunned. Deferred removals are flushed before the timed lists are
     * advanced, and the pending target is applied before its stand slot is looked up.
     */
    public boolean updateLogicMovement(float Dt)
    {
    	boolean Result = false;
    	
    	// Flushes the effects that fired last frame first, so updatePendingSkillEffect below does
    	// not fire them again.
    	updatePendingSkillEffectList();
    	updateSkillCooldownTime(Dt);				// 更新技能冷卻時間
    	updatePendingSkillEffect(Dt);
    	
    	// Same flush-then-advance order for damage and healing over time; a one-shot entry that
    	// fired last frame leaves here before it could tick again.
    	updateChangeDataList();
    	updateChangeData(Dt);
    	
    	updatePendingTarget();

    	// 看看是否有 stun 的狀況
    	float StunValue = attribute_.getResultValue(AttributeType.ATTRI_STUN);
    	// Stun takes priority over confusion: the character idles in place this frame, and even a
    	// running animation state is replaced by Idle.
    	if (StunValue > 0f)
    	{
    		// 遭遇昏迷攻擊
    		state_ = ObjectState.Idle;
    		layer_.idleAnimation();
    	}
    	else
    	{
    		// 看看是否有迷惑效果
    		float ConfuseValue = attribute_.getResultValue(AttributeType.ATTRI_CONFUSE);
    		// Under confusion, walking to the target is replaced by wandering. On the first
    		// confused frame a point and a timer are picked at once; after that a new point is
    		// picked each time confuseTimer_ runs out.
    		if (ConfuseValue > 0f)
    		{
    			// 遭遇迷惑時執行
    			if (isConfuse_ == false)
    			{
    				// 一開始遭遇迷惑
    				updateConfuseTargetPosition();		// 取得混亂要移動到的位置
        			updateConfuseStepTime();			// 取得要移動到下個位置需要的時間
    			}
    			else
    			{
    				// 剩餘混亂時間
    				confuseTimer_ -= Dt;
    				if (confuseTimer_ <= 0f)
    				{
    					// 移動到下個位置的時間到了, 更換一下位置
    					updateConfuseTargetPosition();		// 取得混亂要移動到的位置
            			updateConfuseStepTime();			// 取得要移動到下個位置需要的時間
    				}
    			}
    			
    			// Assigned after the branch, so the first-frame check above still sees the
    			// previous frame's value.
    			isConfuse_ = true;
    		}
    		else
    		{
    			// 不處於迷惑狀態中
    			isConfuse_ = false;
    		}
    		
    		if (isConfuse_ == false)
    		{
    			// Target walking is frozen during an animation. Outside it, the stand slot is
    			// refreshed every frame so the slot follows the target as it moves.
    			if (state_ != ObjectState.Running_Animation)
        		{
        			// If Target not exist, then stand target
        			if (targetLogic_ != null)
        			{
        				// 修改目標位置到正確的位置站位上
                		targetPos_ = targetLogic_.occupyStandPosition(this);
        			}
            		
            		// Check if leach target position
            		checkReachTarget(Dt);
        		}
    		}
    		else
    		{
    			// 處於迷惑狀態移動中
    			checkReachConfuseTarget(Dt);
    		}
    		
    		Result = true;
    	}
    	
    	return Result;
    }
    
    /**
     * Stunned or confused characters neither attack nor count down their cooldown. Otherwise the
     * cooldown ticks first, so an attack can start on the frame the timer runs out. Example: 0.2
     * left with Dt 0.25 goes to -0.05, is clamped to 0, and doAttack runs in the same call.
     */
    public void updateLogicAttack(float Dt)
    {
    	// Attack Procedure
    	// 看看是否有 stun 的狀況
    	float StunValue = attribute_.getResultValue(AttributeType.ATTRI_STUN);
    	if (!(StunValue > 0f))
    	{
    		// 看看是否有迷惑效果, 有迷惑效果就不進行攻擊
    		float ConfuseValue = attribute_.getResultValue(AttributeType.ATTRI_CONFUSE);
    		if (!(ConfuseValue > 0f))
    		{
    	    	if (readyForAttack_ == false)
    	    	{
    	    		attackTimeLeft_ -= Dt;
    	    		if (attackTimeLeft_ <= 0f)
    	    		{
    	    			attackTimeLeft_ = 0f;
    	    			readyForAttack_ = true;
    	    		}
    	    	}

    	    	// 檢查是否有目標物, 是否已到達目標並可以攻擊
    	    	if (targetLogic_ != null && state_ != ObjectState.Running_Animation
    	    	&& isReachTarget_ == true && readyForAttack_ == true)
    	    	{
    	    		// doAttack locks the state and restarts the cooldown, so the next attack needs
    	    		// both the animation to end and the timer to run out.
    	    		doAttack();
    	    	}
    		}
    	}
    }
    
    /**
     * Regeneration is per second and scaled by frame time: a regen of 4 with Dt 0.25 heals 1 point
     * through cure, which clamps at max HP. Attribute timers advance afterward, so this frame
     * still uses the current regen value.
     */
    public void updateAttribute(float Dt)
    {
    	// 每一秒自己的HP回復量
    	float HpRegenValue = attribute_.getResultValue(AttributeType.ATTRI_HP_REGEN);
		if (HpRegenValue > 0f)
		{
			cure(HpRegenValue * Dt);
		}
    	
		// 屬性資料更新
		attribute_.updateAttribute(Dt);
    }

    public void setRunAnimation(boolean IsRun)
    {
    	// Turning the animation off always lands on Idle, whatever the state was before it.
    	state_ = IsRun? ObjectState.Running_Animation : ObjectState.Idle;
    }
    
    public ObjectState getObjectState()
    {
    	return state_;
    }
    
    public boolean getIsPlayer()
    {
    	return isPlayer_;
    }
    
    public CCNode getNode()
	{
    	CCNode Node = null;
    	// Returns null instead of failing when no layer is attached yet; getEffectNode behaves the
    	// same way.
    	if (layer_ != null)
    	{
    		Node = layer_.getNode();
    	}
		return Node;
	}
    
    public CCNode getEffectNode()
    {
    	CCNode Node = null;
    	if (layer_ != null)
    	{
    		Node = layer_.getEffectNode();
    	}
		return Node;
    }
    
	public int getID()
	{
		return id_;
	}
	
	public AppDef.TroopType getTroopType()
	{
		return troopType_;
	}
	
	/**
	 * Updates the logic position and then the drawn node. setPositionValue changes only the logic
	 * copy and leaves the node where it was.
	 */
	public void setPosition(float X, float Y)
	{
		setPositionValue(X, Y);
		layer_.setPosition(pos_);
	}
	
	public void setPosition(CGPoint Point)
	{
		setPosition(Point.x, Point.y);
	}
	
	public void setPositionValue(float X, float Y)
	{
		pos_.set(X, Y);
	}
	
	public void setPositionValue(CGPoint Point)
	{
		setPositionValue(Point.x, Point.y);
	}
	
	/**
	 * A plain move order. It drops any target through setTarget, which also frees the old stand
	 * slot and clears the force flag, and then switches to Moving.
	 */
	public void setTargetPosition(float X, float Y)
	{
		targetPos_.set(X, Y);
		setTarget(null);
		state_ = ObjectState.Moving;
	}
	
	public void setTargetPosition(CGPoint Point)
	{
		setTargetPosition(Point.x, Point.y);
	}
	
	public float getAttackRange()
	{
		return attackRange_;
	}
	
	public float getDetectRange()
	{
		return detectRange_;
	}
	
	public CGPoint getPosition()
	{
		// Returns a new point, so a caller cannot move the character by changing the result.
		return CGPoint.make(pos_.x, pos_.y);
	}
	
	public float getOriMaxHP()
	{
		return attribute_.getValue(AttributeType.ATTRI_MAXHP);
	}
	
	public float getCurHP()
	{
		return curHP_;
	}
	
	public float getOriAttack()
	{
		return attribute_.getValue(AttributeType.ATTRI_ATTACK);
	}
	
	public float getOriDefense()
	{
		return attribute_.getValue(AttributeType.ATTRI_DEFENSE);
	}
	
	public float getMaxHP()
	{
		return attribute_.getResultValue(AttributeType.ATTRI_MAXHP);
	}
	
	public float getAttack()
	{
		return attribute_.getResultValue(AttributeType.ATTRI_ATTACK);
	}
	
	public float getAttackSpeed()
	{
		return attribute_.getResultValue(AttributeType.ATTRI_ATTACKSPEED);
	}
	
	public float getDefense()
	{
		return attribute_.getResultValue(AttributeType.ATTRI_DEFENSE);
	}
	
	public float getExpRate()
	{
		return attribute_.getResultValue(AttributeType.ATTRI_EXP_RATE);
	}
	
	public boolean isDeath()
	{
		// HP of exactly 0 or below counts as dead.
		return !(getCurHP() > 0f? true : false);
	}
	
	public boolean getIsFaceLeft()
	{
		return layer_.getIsFaceLeft();
	}
	
	public void setFaceLeft(boolean IsLeft)
	{
		if (IsLeft) layer_.moveLeft();
		else layer_.moveRight();
	}
	
	// 新增攻擊者
	public void addAttacker(CharacterLogic Logic)
	{
		// Duplicate additions are ignored, so each attacker appears at most once.
		if (attackerList_.contains(Logic) == false)
		{
			attackerList_.add(Logic);
		}
	}
	
	// 移除攻擊者
	public void removeAttacker(CharacterLogic Logic)
	{
		if (attackerList_.contains(Logic) == true)
		{
			attackerList_.remove(Logic);
		}
	}
	
	public void cure(float Value)
	{
		float OriHP = curHP_;
		curHP_ += Value;
		// Adds and then clamps to getMaxHP(). The HP bar is redrawn only if the value actually
		// changed, so healing at full HP leaves the bar alone.
		if (curHP_ >= getMaxHP())
		{
			curHP_ = getMaxHP();
		}

		// 顯示目前的狀態
		if (OriHP != curHP_)
		{
			layer_.updateHPBar(curHP_ / getMaxHP());
		}
	}
	
	public void curePercent(float Value)
	{
		// 依最大血量的比例回復
		float CureValue = Value * getMaxHP();
		cure(CureValue);
	}

	// 取得自身的攻擊力(物理與魔法)
	public float calcDamage()
	{
		// 取得各自角色的基本攻擊力
		float OutputDamage = getAttack();

		return OutputDamage;
	}
	
	// true: 血量歸零
	public boolean getDamage(float Damage)
	{
		// Returns true only on the hit that kills. The order is a dodge roll, then (Damage -
		// Defense) * DamageRate with a floor of 1, then either death or an HP cut. Example: Damage
		// 50, Defense 20 and rate 1.5 give 45; Damage 10 against Defense 20 gives -15, which is
		// raised to 1.
		boolean Result = false;
		
		if (AppDef.DEBUG_INVINCIBLE == false)
		{
    		// 取得自身的 miss 率
    		boolean IsMiss = false;
    		// The avoid rate is read as a whole percent; a roll below it makes the hit miss
    		// entirely, with no animation and no HP change.
    		int MissPercent = (int)attribute_.getResultValue(AttributeType.ATTRI_AVOID_RATE);
    		if (MissPercent > 0)
    		{
    			int Random = MathTool.getRandom(100);
    			if (Random < MissPercent)
    			{
    				IsMiss = true;
    			}
    		}
    		
    		if (IsMiss == false)
    		{
    			// 角色傷害來源取得之後, 取得自身的防禦數據
        		float Defense = getDefense();
        		
        		// 取得各自角色的基本受傷比率
        		float DamageRate = attribute_.getResultValue(AttributeType.ATTRI_DAMAGE_RATE);
        		
        		// 最後剩餘的傷害數據
        		float FinalDamage = (Damage - Defense) * DamageRate;
    			if (FinalDamage <= 0f)
    			{
    				// 最少造成 1 點傷害
    				FinalDamage = 1f;
    			}
        		
    			// 血量歸零, 死亡
    			if (FinalDamage >= curHP_)
    			{
    				// In the tutorial, a lethal hit on a player character is dropped: death() is
    				// not called, HP is unchanged and false is returned.
    				if (MainGameLogic.sharedMainGameLogic().isTutorial_ == true
    				&& isPlayer_ == true)
    				{
    					// 教學流程中的操作角色不會死亡, 血量維持不變
    				}
    				else
    				{
    					// 血量歸零
        				curHP_ = 0f;
        				layer_.updateHPBar(0f);
        				
        				// In this class death() only switches to Running_Animation, which halts
        				// target walking and attacks.
        				death();
        				
        				Result = true;
    				}
    			}
    			else
    			{
    				// The hit animation is skipped while another animation runs, so an attack or
    				// skill animation is not cut short.
    				if (state_ != ObjectState.Running_Animation)
    				{
    					// 被打的時候播放動畫
        				layer_.hittedAnimation();
    				}
    				
    				// 扣除血量
    				curHP_ -= FinalDamage;
    				layer_.updateHPBar(curHP_ / getMaxHP());
    			}
    		}
		}
		
		return Result;
	}
	
	public boolean getForceTarget()
	{
		return isForceTarget_;
	}
	
	public CharacterLogic getTarget()
	{
		return targetLogic_;
	}
	
	public CharacterLogic getPendingTarget()
	{
		return pendingTargetLogic_;
	}
	
	// 站定不動
	public void stand()
	{
		// Uses the current position as the move target, which also drops any target;
		// checkReachTarget then sees a zero difference and idles.
		setTargetPosition(pos_);
	}
	
	// 設定預定攻擊目標
	public void setPendingTarget(CharacterLogic Target)
	{
		pendingTargetLogic_ = Target;
	}
	
	public boolean setTarget(CharacterLogic Target)
	{
		// This overload treats every non-null target as forced.
		return setTarget(Target, true);
	}
	
	// 用以指定攻擊對象
	public boolean setTarget(CharacterLogic Target, boolean ForceTarget)
	{
		// Always releases the old target's slot for this character, even when the same target is
		// set again, and returns true only when the target actually changes. Attacker lists are
		// not touched here.
		boolean Result = false;
		
		if (targetLogic_ != null)
		{
			targetLogic_.removeOccupyStandPosition(this);
		}
		
		if (Target == null)
		{
			isForceTarget_ = false;
		}
		else
		{
			isForceTarget_ = ForceTarget;
		}
		
		if (targetLogic_ != Target)
		{
			targetLogic_ = Target;
			Result = true;
		}
		
		return Result;
	}
	
	// 設定攻擊目標為 null
	public void resetTarget()
	{
		// Unlike setTarget, this leaves the force flag and the old target's stand slot untouched.
		targetLogic_ = null;
	}
	
	public boolean checkReachTarget(float Dt)
	{
		// Returns true when the character is already at its goal or reaches it with this step.
		// With no target, or while off the main screen, it simply steps toward targetPos_. With a
		// target, a negative attack range counts as arrived at once; an idle or animating target
		// needs the character within 5 units of its stand slot; a moving target only needs the two
		// detect circles to overlap.
		boolean Result = false;
		
		isReachTarget_ = false;
		
		boolean IsMoveReach = false;
		
		CGPoint Diff = null;
		float Length = -1f;
		
		// Check if reach target position
		if (targetLogic_ != null)
		{
			// 僅有在主要畫面中才會考慮要不要移動
			boolean IsInScreen = MainGameLogic.sharedMainGameLogic().checkInMainGameScreen(pos_, 0f);
			if (IsInScreen == true)
			{
				// Check if the distance is less than attack range
				if (attackRange_ < 0)
				{
					// 不需要攻擊的單位, 不等候, 等於是在場地上進行亂跑一樣
					Result = true;
					isReachTarget_ = true;
				}
				else
				{
					ObjectState TargetLogicState = targetLogic_.getObjectState();
					if (TargetLogicState == ObjectState.Idle
					|| TargetLogicState == ObjectState.Running_Animation)
					{
						// 閒置狀態, 要以固定的地點做為目標處理
						Diff = CGPoint.ccpSub(targetPos_, pos_);
						
						// 目標位置周圍 5 點範圍內就算是到達了
						if (CGPoint.ccpFuzzyEqual(Diff, CGPoint.zero(), 5f))
						{
							// 判定為已經到達目標位置並且可以進行攻擊了
							Result = true;
							isReachTarget_ = true;
						}
					}
					else
					{
						Length = CGPoint.ccpDistance(targetLogic_.getPosition(), pos_);
						// Example: detect ranges of 100 and 80 count as contact once the centres
						// are less than 180 apart.
						if (Length < (targetLogic_.getDetectRange() + detectRange_))
						{
		        			// 因為偵測範圍重疊, 所以判定為已經到達目標位置並且可以進行攻擊了
		        			Result = true;
		        			isReachTarget_ = true;
						}
					}
				}
			}
		}
		
		if (Result == true)
		{
			// Arrival always resets the state to Idle and plays the idle animation.
			state_ = ObjectState.Idle;
			layer_.idleAnimation();
		}
		else
		{
			if (IsMoveReach)
			{
				updateAnimationDirection(CGPoint.ccpSub(targetLogic_.getPosition(), pos_));
				Result = true;
			}
			else
			{
				if (Diff == null)
				{
					Diff = CGPoint.ccpSub(targetPos_, pos_);
				}
				
				if (Diff.x == 0f && Diff.y == 0f)
				{
					Result = true;
					
					state_ = ObjectState.Idle;
					layer_.idleAnimation();
				}
				else
				{
					// Leaving a standstill frees every slot others reserved around this character,
					// because getStandPosition computes those slots from pos_, which is about to
					// change.
					if (state_ == ObjectState.Idle || state_ == ObjectState.Running_Animation)
					{
						// 當由靜止轉換到移動狀態中, 移除所有的佔位資料
						removeAllOccupyStandPosition();
					}
					
					// 角色方向變化處理
					updateAnimationDirection(Diff);
					
					// Move
					float Velocity = Dt * attribute_.getResultValue(AttributeType.ATTRI_SPEED);
					// Reuses the distance measured in the moving-target check when that ran;
					// otherwise the length is taken from Diff.
					if (Length == -1f)
					{
						Length = CGPoint.ccpLength(Diff);
					}
					// The step is capped at the remaining distance so the character never
					// overshoots. Example: speed 120 and Dt 0.1 give 12, but with 5 units left it
					// moves 5 and reports arrival.
					if (Velocity >= Length)
					{
						Velocity = Length;
						Result = true;
					}
					
					Diff = CGPoint.ccpNormalize(Diff);
					setPosition(CGPoint.ccpAdd(pos_, CGPoint.ccpMult(Diff, Velocity)));
					
					state_ = ObjectState.Moving;
					layer_.moveAnimation();
				}
			}
		}
		
		return Result;
	}
	
	public boolean isPointInside(CGPoint Position)
	{
		// Tests a circle of radius detectRange_ centred at pos_ plus detectOffset_, and the
		// boundary counts as inside. With radius 100 and offset (0, 50), the point pos_ + (0, 150)
		// is inside and pos_ + (0, 151) is not.
		boolean Result = true;
		CGPoint Diff = CGPoint.ccpSub(Position, pos_);
		Diff = CGPoint.ccpSub(Diff, detectOffset_);
		
		if (Diff.x != 0f || Diff.y != 0f)
		{
			float Length = CGPoint.ccpLength(Diff);
			if (Length > detectRange_)
			{
				Result = false;
			}
		}
		
		return Result;
	}
	
	public void addAttributeEffect(AttributeType Type, float Value, int Priority, boolean IsMultiply, float Time)
	{
		attribute_.addAttributeEffect(Type, Value, Priority, IsMultiply, Time);
	}
	
	// 本身要進行攻擊的時候執行的動作
	public void doAttack()
	{
		// 角色方向變化處理
    	updateAnimationDirection(CGPoint.ccpSub(targetLogic_.getPosition(), pos_));
    	
    	// set animation action
    	state_ = ObjectState.Running_Animation;
    	readyForAttack_ = false;		// 已經要進行攻擊了, 所以狀態會為否, 必須等到經過攻擊類型 Time 秒之後才會再度進行下次攻擊
    	// The cooldown is the attack-speed attribute in seconds, counted down by
    	// updateLogicAttack; a value of 0 lets the next attack start on the first update after the
    	// animation ends.
    	attackTimeLeft_ = getAttackSpeed();
    	
    	// 進行特定人物的攻擊音效
    	if (isPlayer_ == true)
    	{
    		// The sound ID comes from the character table for players and the enemy table
    		// otherwise, both looked up by id_.
    		CharacterSettingData Data = GameDataControl.sharedGameDataControl().getCharacterData(id_);
    		SoundMgr.sharedSoundMgr().playSound(Data.getSoundEffectID());
    	}
    	else
    	{
    		EnemyData Data = GameDataControl.sharedGameDataControl().getEnemyData(id_);
    		SoundMgr.sharedSoundMgr().playSound(Data.getSoundEffectID());
    	}
	}
	
	public void doAttackCallback()
	{
		// 將動畫執行確定
		state_ = ObjectState.Running_Animation;
	}
	
	// 執行技能攻擊
	public void useSkill(int SkillListID, int SkillID)
	{
		// set animation action
		state_ = ObjectState.Running_Animation;
		
		// 播放技能音效
		SkillSettingData Data = GameDataControl.sharedGameDataControl().getSkillSettingData(SkillID);
		// Locks the state as well, so target walking and attacks pause while the skill plays.
		SoundMgr.sharedSoundMgr().playSound(Data.getSoundEffectID());
	}
	
	public void useSkillCallback()
	{
	}
	
	// 執行"死亡"動作時會使用到的動畫
	public void death()
	{
		// set animation action
		state_ = ObjectState.Running_Animation;
	}
	
	public void deathCallback()
	{
	}
	
	// 執行"特定動作"動畫時會確定的動作
	public void animationEnd()
	{
		// set animation action
		state_ = ObjectState.Idle;
	}
	
	// 被推開時的指定動作
	public void pushBack(CGPoint ForceSourcePosition, float Distance)
	{
		// Pushes the character away from the source by Distance, clipped to the main game area.
		// When the two points are within 1 unit there is no usable direction, so it pushes toward
		// +x. Example: a source 10 units to the left with Distance 30 moves the character 30 to
		// the right.
		CGPoint Direction = CGPoint.ccpSub(pos_, ForceSourcePosition);
		if (CGPoint.ccpFuzzyEqual(Direction, CGPoint.zero(), 1f))
		{
			Direction.set(1f, 0f);
		}
		else
		{
			Direction = CGPoint.ccpNormalize(Direction);
		}
		
		CGPoint NewPos = CGPoint.ccpAdd(this.pos_, CGPoint.ccpMult(Direction, Distance));
		NewPos = MainGameLogic.sharedMainGameLogic().clipMainGamePosition(NewPos);
		setPosition(NewPos);
	}
	
	// 變更為隨機攻擊目標
	public void changeRandomTarget()
	{
		// 自己敵人的清單重置
		if (targetLogic_ != null)
		{
			// First drops the current target from this character's own attacker list. Clerics then
			// pick a random unit from their own side and everyone else from the other side; the
			// current target is passed to the random getter, and the result becomes a forced
			// target.
			removeAttacker(targetLogic_);
		}
		
		CharacterLogic target;
		
		// 挑選一個攻擊目標
    	if (getTroopType() == AppDef.TroopType.Troop_Cleric)
    	{
    		// 隨機取得友方的單位攻擊
    		if (isPlayer_ == true)	target = MainGameLogic.sharedMainGameLogic().getRandomPlayer((PlayerLogic)this.targetLogic_);
    		else					target = MainGameLogic.sharedMainGameLogic().getRandomEnemy((EnemyLogic)this.targetLogic_);
    	}
    	else
    	{
    		// 隨機取得敵方的單位攻擊
    		if (isPlayer_ == true)	target = MainGameLogic.sharedMainGameLogic().getRandomEnemy((EnemyLogic)this.targetLogic_);
    		else					target = MainGameLogic.sharedMainGameLogic().getRandomPlayer((PlayerLogic)this.targetLogic_);
    	}
    	
    	// 設定目標
    	setTarget(target);
	}
	
	/**
	 * A zero x difference faces left, so purely vertical movement turns the sprite left.
	 */
	protected void updateAnimationDirection(CGPoint Diff)
    {
    	// Local Function
		if (Diff.x > 0f)
		{
			layer_.moveRight();
		}
		else
		{
			layer_.moveLeft();
		}
    }
	
	protected void updateChangeDataList()
	{
		// Drops one-shot entries that fired during the previous update; ArrayList.remove(Object)
		// takes out the first matching entry.
		if (removeChangeDataList_.size() > 0)
		{
			for (ChangeData data : removeChangeDataList_)
			{
				appendingChangeDataList_.remove(data);
			}
			
			removeChangeDataList_.clear();
		}
	}
	
	protected void updateChangeData(float Dt)
	{
		for (ChangeData data : appendingChangeDataList_)
		{
			// An entry that reports due applies its change; repeating entries stay in the list and
			// are not queued for removal.
			if (data.updateData(Dt))
			{
				// 核准執行狀況
				exceChangeData(data.getDataType(), data.getValueChange());
				
				if (data.getIsRepeat() == false)
				{
					// 只執行一次, 所以這次要刪除
					// 不一次移除的話, 在"執行傷害效果"的時候就會把角色死亡, 則這個清單就會被清空, 這部分幾乎看不出來
					removeChangeDataList_.add(data);
				}
			}
		}
	}
	
	protected void exceChangeData(int DataType, float ChangeValue)
	{
		// Type 1 goes through getDamage, so dodge, defense, the damage floor and even death apply
		// to damage over time. Type 2 goes through cure. Any other type is ignored.
		switch (DataType)
		{
		case 1:	// 傷害
			getDamage(ChangeValue);
			break;
			
		case 2:	// 治療
			cure(ChangeValue);
			break;
		}
	}
	
	// 新增 Dot / Hot 修改資料
	public void addChangeData(int DataType, int Count, float Period, float ChangeValue)
	{
		// A Count of 0 or below creates one repeating entry instead of a fixed series.
		if (Count > 0)
		{
			for (int i = 0; i < Count; i++)
			{
				// Each of the Count entries fires one Period after the previous one; for example
				// Count 3 and Period 2 adds entries of 2, 4 and 6 seconds, all marked non-repeating.
				ChangeData data = new ChangeData(DataType, (float)(i + 1) * Period, ChangeValue, false);
				appendingChangeDataList_.add(data);
			}
		}
		else
		{
			// 無期限
			ChangeData data = new ChangeData(DataType, Period, ChangeValue, true);
			appendingChangeDataList_.add(data);
		}
	}
	
	protected void updateAttackRandomEffectList()
	{
		// Deferred removal by effect ID, the same pattern as the change-data lists.
		if (removeAttackRandomEffectList_.size() > 0)
		{
			for (Integer key : removeAttackRandomEffectList_)
			{
				appendingAttackRandomEffectList_.remove(key);
			}
			
			removeAttackRandomEffectList_.clear();
		}
	}
	
	protected void updateAttackRandomEffect(float Dt)
	{
		for (AttackRandomEffect data : appendingAttackRandomEffectList_.values())
		{
			// Expired effects are queued by ID instead of being removed here, because removing
			// from the map during the loop over values() would break the iteration.
			if (data.updateEffect(Dt))
			{
				removeAttackRandomEffectList_.add(data.getEffectID());
			}
		}
	}
	
	// 判定是否執行命中的效果
	protected void checkAttackRandomEffect()
	{
		for (AttackRandomEffect Data : appendingAttackRandomEffectList_.values())
		{
			// Each registered effect rolls on its own, so a single hit can trigger several
			// effects.
			if (Data.getRandomResult())
			{
				exceAttackRandomEffect(Data.getEffectID());
			}
		}
	}
	
	// 執行隨機效果對應的技能效果
	protected void exceAttackRandomEffect(int EffectID)
	{
		// Runs every effect entry of the skill with this character as the source and no target
		// character.
		SkillSettingData SkillData = GameDataControl.sharedGameDataControl().getSkillSettingData(EffectID);
		for (int j = 0; j < SkillData.getEffectDataSize(); j++)
    	{
    		SkillEffectData EffectData = SkillData.getEffectData(j);
    		SkillMgr.sharedSkillMgr().runSkillEffect(0, 0, EffectData, this, null);
    	}
	}
	
	public void addAttackRandomEffect(int EffectID, int Percent, float TimeLeft)
	{
		AttackRandomEffect NewEffect = new AttackRandomEffect(EffectID, Percent, TimeLeft);
		// Putting by effect ID replaces any existing entry with the same ID, along with its
		// percent and time left.
		appendingAttackRandomEffectList_.put(EffectID, NewEffect);
	}
	
	protected void updateSkillCooldownTime(float Dt)
	{
		// 子類別視需要改寫
	}
	
	protected void updatePendingSkillEffect(float Dt)
	{
		// 判定是否要發動尚未執行的技能
		for (PendingSkillEffect Value : pendingSkillEffectList_)
		{
			// Due entries fire here and are queued for removal; they leave pendingSkillEffectList_
			// at the start of the next movement update.
			if (Value.updatePendingSkillEffect(Dt))
			{
				// 時間到達, 傳送效果要發射了
				SkillMgr.sharedSkillMgr().runPendingSkillEffect(
						GameDataControl.sharedGameDataControl().getSkillEffectData(Value.getEffectID()),
						this, Value.getTargetLogic(), Value.getTargetPosition());
				removeSkillEffectList_.add(Value);
			}
		}
	}
	
	protected void updatePendingSkillEffectList()
	{
		if (removeSkillEffectList_.size() > 0)
		{
			for (PendingSkillEffect Value : removeSkillEffectList_)
			{
				pendingSkillEffectList_.remove(Value);
			}
			
			removeSkillEffectList_.clear();
		}
	}
	
	// 新增將要執行的技能效果
	public void addPendingSkillEffect(int EffectID, CharacterLogic TargetLogic, CGPoint TargetPosition, float TimeLeft)
	{
		PendingSkillEffect NewPendingSkillEffect = new PendingSkillEffect(TargetLogic, TargetPosition, EffectID, TimeLeft);
		pendingSkillEffectList_.add(NewPendingSkillEffect);
	}
	
	// 執行角色上面的效果動畫
	public void runEffectAnimation(CDEAnimation EffectAnimation, float DelayTime)
	{
		layer_.runEffectAction(EffectAnimation, DelayTime);
	}
	
	// 依 ID 執行效果動畫
	public void runEffectAnimationByID(int EffectAnimationID)
	{
		CDEAnimation EffectAnimation = AnimationMgr.sharedAnimationMgr().getEffectAnimation(EffectAnimationID);
		// The animation and its delay come from two separate lookups keyed by the same ID.
		EffectAnimationSetting Setting = GameDataControl.sharedGameDataControl().getEffectAnimation(EffectAnimationID);
		layer_.runEffectAction(EffectAnimation, Setting.getDelayTime());
	}
	
	// 執行目標單位的效果動畫
	public void targetRunEffectAnimation(CDEAnimation EffectAnimation, float DelayTime)
	{
		if (targetLogic_ != null)
		{
			targetLogic_.runEffectAnimation(EffectAnimation, DelayTime);
		}
	}
	
	// 移除所有佔位的資料清單, 用來讓其餘單位靠過來時能坐好位置
	public void removeAllOccupyStandPosition()
	{
		// Clears only this character's own map; the mirrored entries that other characters hold
		// about this one stay as they are.
		occupyStandPosition_.clear();
	}
	
	// 移除指定角色佔據的 Index
	public void removeOccupyStandPosition(CharacterLogic Logic)
	{
		if (occupyStandPosition_.containsKey(Logic))
		{
			occupyStandPosition_.remove(Logic);
		}
	}
	
	// 佔據自身站位旁的指定位置資料 Index
	public void occupyStandPositionWithIndex(CharacterLogic Logic, int Index)
	{
		// Overwrites any slot that Logic already held here.
		occupyStandPosition_.put(Logic, Index);
	}
	
	// 是否有佔據到 Index 並回傳角色物件
	public CharacterLogic occupyLogicByIndex(int Index)
	{
		// A linear scan over the map. Several occupants can share an index, since
		// occupyStandPosition reuses a slot when none is free; in that case whichever one the
		// HashMap yields first is returned.
		CharacterLogic Logic = null;
		Iterator<CharacterLogic> Iter = occupyStandPosition_.keySet().iterator();
		while (Iter.hasNext())
		{
			Logic = Iter.next();
			int OccupyIndex = occupyStandPosition_.get(Logic).intValue();
			if (OccupyIndex == Index)
			{
				// 找到目標了
				return Logic;
			}
		}
		
		return null;
	}

	// 取得要佔據的正確位置.
	public CGPoint occupyStandPosition(CharacterLogic Logic)
	{
		// Called by each walking attacker on every movement update. An existing reservation is
		// reused; otherwise a slot is chosen and recorded on both sides, here with the slot index
		// and on the caller with its mirror from getRevertOccupyIndex.
		CGPoint StandPosition;
		
		// Check if any pre occupied
		if (occupyStandPosition_.containsKey(Logic))
		{
			StandPosition = getStandPosition(occupyStandPosition_.get(Logic).intValue(), Logic.getDetectRange());
		}
		else
		{
			// 尚未佔據站位, 要安排一個站位
			int StandIndex = 0;
			ArrayList<Integer> IndexList = new ArrayList<Integer>();
			
			// 已經被佔據的站位
			Collection<Integer> OccupiedPosition = occupyStandPosition_.values();
			
			// 是誰呼叫我?
			if (targetLogic_ == Logic)
			{
				// 自己的目標, 只使用左右兩側的站位
				if (OccupiedPosition.contains(0) == false) IndexList.add(0);
				if (OccupiedPosition.contains(1) == false) IndexList.add(1);
				if (IndexList.size() == 0)
				{
					if (Logic.getPosition().x < pos_.x)
					{
						// 站在 (1) 旁邊好了
						IndexList.add(0);
					}
					else
					{
						// 站在 (0) 旁邊好了
						IndexList.add(1);
					}
				}
			}
			else
			{
				// 其他角色, 依序使用左右兩側, 接著是斜角的站位
				if (OccupiedPosition.contains(0) == false) IndexList.add(0);
				if (OccupiedPosition.contains(1) == false) IndexList.add(1);
				if (IndexList.size() == 0)
				{
					if (OccupiedPosition.contains(2) == false) IndexList.add(2);
					if (OccupiedPosition.contains(3) == false) IndexList.add(3);
				}
				if (IndexList.size() == 0)
				{
					if (OccupiedPosition.contains(4) == false) IndexList.add(4);
					if (OccupiedPosition.contains(5) == false) IndexList.add(5);
				}
			}
			
			int IndexSize = IndexList.size();
			if (IndexSize > 0)
			{
				// With two free slots, the even one (the left side) goes to a caller on the left
				// and the odd one otherwise. Example: a caller at x 80, this character at x 100,
				// and slots 2 and 3 free gives slot 2.
				if (IndexSize > 1)
				{
					if (Logic.getPosition().x < pos_.x)
					{
						// 對方在左方, 使用左側的站位
						StandIndex = IndexList.get(0).intValue();
					}
					else
					{
						// 對方在右方, 使用右側的站位
						StandIndex = IndexList.get(1).intValue();
					}
				}
				else
				{
					// 僅有一個可用的位置
					StandIndex = IndexList.get(0).intValue();
				}
			}
			
			occupyStandPositionWithIndex(Logic, StandIndex);
			// Records the mirrored slot on the caller too: slot 0 is stored there as 1, slot 2 as
			// 5 and slot 3 as 4.
			Logic.occupyStandPositionWithIndex(this, getRevertOccupyIndex(StandIndex));
			StandPosition = getStandPosition(StandIndex, Logic.getDetectRange());
		}
		
		return StandPosition;
	}
	
	// 取得站位的實質地點
	public CGPoint getStandPosition(int Index, float AttackRange)
	{
		// Indexes of 6 and above fall back to a random side slot. The horizontal distance is
		// targetStandOffset_.x plus AttackRange, with targetStandOffset_.y as a vertical shift.
		// Diagonal slots rotate that offset by AppDef.STAND_POS_ANGLE and mirror it left or right
		// and up or down. Example: offset (10, 0) and range 40 put slot 0 at pos_ minus 50 in x.
		if (Index >= 6)
		{
			// 超過正常規定的站位種類時, 隨機使用左右兩側的站位
			Index = MathTool.getRandom(2);
		}
		
		CGPoint StandOffset = CGPoint.ccp(targetStandOffset_.x + AttackRange, targetStandOffset_.y);
		CGPoint ReturnPosition;
		
		if (Index == 0)
		{
			// 在左方
			ReturnPosition = CGPoint.make(pos_.x - StandOffset.x, pos_.y + StandOffset.y);
		}
		else if (Index == 1)
		{
			// 在右方
			ReturnPosition = CGPoint.make(pos_.x + StandOffset.x, pos_.y + StandOffset.y);
		}
		else
		{
			CGPoint Direction = CGPoint.ccpRotateByAngle(StandOffset, CGPoint.zero(), AppDef.STAND_POS_ANGLE);
			if (Index == 2)
			{
				// 在左方
				ReturnPosition = CGPoint.make(pos_.x - Direction.x, pos_.y + Direction.y);
			}
			else if (Index == 3)
			{
				// 在右方
				ReturnPosition = CGPoint.make(pos_.x + Direction.x, pos_.y + Direction.y);
			}
			else if (Index == 4)
			{
				// 在左方
				ReturnPosition = CGPoint.make(pos_.x - Direction.x, pos_.y - Direction.y);
			}
			else
			{
				// 在右方
				ReturnPosition = CGPoint.make(pos_.x + Direction.x, pos_.y - Direction.y);
			}
		}

		// 將座標限制在主遊戲畫面的範圍內
		ReturnPosition = MainGameLogic.sharedMainGameLogic().clipMainGamePosition(ReturnPosition);
		
		return ReturnPosition;
	}
	
	protected void updateConfuseTargetPosition()
	{
		// Confused destinations are random points on the screen, chosen by MainGameLogic.
		confusePosition_ = MainGameLogic.sharedMainGameLogic().getRandomPositionInScreen();
	}
	
	protected void updateConfuseStepTime()
	{
		// Adds getRandom(0, 100) times 0.005 to 0.5 seconds, so a random value of 40 gives 0.7
		// seconds.
		confuseTimer_ = 0.5f + (float)MathTool.getRandom(0, 100) * 0.005f;
	}
	
	public void checkReachConfuseTarget(float Dt)
	{
		// Steps toward confusePosition_ the same way checkReachTarget steps toward targetPos_. On
		// arrival, or when the final step lands on the point, a new point and timer are picked
		// straight away, so a confused character keeps wandering.
		isReachTarget_ = false;
		boolean Result = false;
		float Length = -1f;
		
		CGPoint Diff = CGPoint.ccpSub(confusePosition_, pos_);
		if (Diff.x == 0f && Diff.y == 0f)
		{
			Result = true;
			
			state_ = ObjectState.Idle;
			layer_.idleAnimation();
		}
		else
		{
			if (state_ == ObjectState.Idle || state_ == ObjectState.Running_Animation)
			{
				// 當由靜止轉換到移動狀態中, 移除所有的佔位資料
				removeAllOccupyStandPosition();
			}
			
			// 角色方向變化處理
			updateAnimationDirection(Diff);
			
			// Move
			float Velocity = Dt * attribute_.getResultValue(AttributeType.ATTRI_SPEED);
			if (Length == -1f)
			{
				Length = CGPoint.ccpLength(Diff);
			}
			if (Velocity >= Length)
			{
				Velocity = Length;
				Result = true;
			}
			
			Diff = CGPoint.ccpNormalize(Diff);
			setPosition(CGPoint.ccpAdd(pos_, CGPoint.ccpMult(Diff, Velocity)));
			
			state_ = ObjectState.Moving;
			layer_.moveAnimation();
		}
		
		if (Result == true)
		{
			updateConfuseTargetPosition();		// 取得混亂要移動到的位置
			updateConfuseStepTime();			// 取得要移動到下個位置需要的時間
		}
	}
	
	// 取得對照表.
	protected static int getRevertOccupyIndex(int Index)
	{
		// Mirrors a slot as seen from the other character: 0 and 1 swap, 2 and 5 swap, and 3 and 4
		// swap. Any other index maps to 0.
		int RevertIndex = 0;
		switch (Index)
		{
		case 0: RevertIndex = 1; break;
		case 1: RevertIndex = 0; break;
		case 2: RevertIndex = 5; break;
		case 3: RevertIndex = 4; break;
		case 4: RevertIndex = 3; break;
		case 5: RevertIndex = 2; break;
		}
		
		return RevertIndex;
	}
	
	//-------------------------------------------------------------------------------
	// 延遲一段時間後才發動的技能效果
	//-------------------------------------------------------------------------------
	public class PendingSkillEffect
	{
		/**
		 * An inner non-static class, so each instance keeps a reference to the CharacterLogic that
		 * created it. The stored target and position are what runPendingSkillEffect receives when
		 * the delay ends.
		 */
		protected CharacterLogic	targetLogic_;
		protected CGPoint			targetPosition_;
		protected int				effectID_;
		protected float				timeLeft_;
		
		public PendingSkillEffect(CharacterLogic TargetLogic, CGPoint TargetPosition, int EffectID, float TimeLeft)
		{
			targetLogic_ = TargetLogic;
			targetPosition_ = TargetPosition;
			effectID_ = EffectID;
			timeLeft_ = TimeLeft;
		}
		
		// true: 已經到達需要要執行效果的時間
		public boolean updatePendingSkillEffect(float Dt)
		{
			// Only the timer is handled here; the caller runs the effect, then queues it for
			// removal.
			timeLeft_ -= Dt;
			// A TimeLeft of 0 or less fires on the first update.
			return timeLeft_ <= 0f? true : false;
		}
		
		public CharacterLogic getTargetLogic()
		{
			return targetLogic_;
		}
		
		public CGPoint getTargetPosition()
		{
			return targetPosition_;
		}
		
		public int getEffectID()
		{
			return effectID_;
		}
	}
}
