/*
 * Moves one bullet toward either a fixed point or a tracked character and resolves its hit. Each
 * frame, updateBullet refreshes the target point and checks whether this frame's step reaches it;
 * if not, it advances the bullet and re-orients the BulletLayer. On arrival, attack damages the
 * tracked target or the area around the bullet through MainGameLogic. It then hides the sprite and
 * asks MainGameLogic to remove the bullet. A tracked bullet also plays its added effect animations
 * on the target. The first constructor aims at a point, the second at a character.
 */
package com.fenbenia.coregame.logic;

import com.fenbenia.coregame.AnimationMgr;
import com.fenbenia.coregame.AppDef;
import com.fenbenia.coregame.GameControl;
import com.fenbenia.framework.drawengine.baseobject.CDEAnimation;
import com.fenbenia.framework.utility.function.MathTool;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class BulletLogic {
	// 基本
	protected CGPoint pos_;
	protected CharacterLogic attackerLogic_;
	BulletLayer layer_;
	protected float speed_;
	protected float attack_;
	protected float attackArea_;
	BulletTargetType bulletTargetType_;
	
	// 跟蹤目標
	protected boolean isFollowTarget_;
	protected CharacterLogic targetLogic_;
	
	// 固定位置目標
	protected CGPoint targetPos_;
	
	
	protected float detectRange_;
	protected boolean rotateWithMovement_;
	protected ArrayList<Integer> effectAnimationIDList_;
	
	
	public BulletLogic(CharacterLogic Attacker, BulletTargetType TargetType, CGPoint Position, float Speed, float Attack, float AttackArea, CGPoint TargetPosition, CDEAnimation FrameAnimation, boolean RotateWithMovement)
	{
		attackerLogic_ = Attacker;
		
		// 圖片
		layer_ = new BulletLayer(FrameAnimation);
		// setPosition runs before the direction is computed because it is what sets pos_.
		setPosition(Position);
		
		// 屬性
		speed_ = GameControl.pixelRate * Speed;
		attack_ = Attack;
		attackArea_ = AttackArea;
		bulletTargetType_ = TargetType;
		isFollowTarget_ = false;
		targetLogic_ = null;
		targetPos_ = TargetPosition;
		detectRange_ = 0;
		rotateWithMovement_ = RotateWithMovement;
		
		CGPoint direction = CGPoint.ccpSub(targetPos_, pos_);
		updateDirection(direction);
		
		effectAnimationIDList_ = new ArrayList<Integer>();
	}
	
	
	public BulletLogic(CharacterLogic Attacker, BulletTargetType TargetType, CGPoint Position, float Speed, float Attack, CharacterLogic TargetLogic, CDEAnimation FrameAnimation, boolean RotateWithMovement, boolean IsFollowTarget)
	{
		attackerLogic_ = Attacker;
		
		// 圖片
		layer_ = new BulletLayer(FrameAnimation);
		setPosition(Position);
		
		// 屬性
		speed_ = GameControl.pixelRate * Speed;
		attack_ = Attack;
		// Bullets from this constructor have no area, so with IsFollowTarget false their area
		// attack uses radius 0.
		attackArea_ = 0;
		bulletTargetType_ = TargetType;
		isFollowTarget_ = IsFollowTarget;
		targetLogic_ = TargetLogic;
		targetPos_ = TargetLogic.getPosition();
		// The bullet stops at the target's detect range rather than at its centre.
		detectRange_ = targetLogic_.getDetectRange();
		rotateWithMovement_ = RotateWithMovement;
		
		CGPoint direction = CGPoint.ccpSub(targetPos_, pos_);
		updateDirection(direction);
		
		effectAnimationIDList_ = new ArrayList<Integer>();
	}
	
	
	public void addEffectAnimationID(int ID)
	{
		effectAnimationIDList_.add(ID);
	}
	
	
	public void removeFromParent()
	{
		layer_.removeFromParent();
	}
	
	
	public void setPosition(CGPoint Position)
	{
		pos_ = CGPoint.make(Position.x, Position.y);
		layer_.setPosition(Position);
	}

	
	public CCNode getNode()
	{
		return layer_.getNode();
	}
	
	
	public void updateBullet(float dt)
	{
		// 找出使用的目標位置
		updateTargetPosition();
		
		
		// 是否抵達目標
		boolean isReachTarget = false;
		
		// Arrival means either being within 1 unit of the target point, or the remaining gap
		// beyond the detect range being shorter than this frame's step. Example: speed 200 after
		// scaling and dt 0.05 give a step of 10; a distance of 50 with detect range 45 leaves 5,
		// so the bullet hits without moving.
		if (CGPoint.ccpFuzzyEqual(pos_, targetPos_, 1))
		{
			isReachTarget = true;
		}
		else
		{
			CGPoint direction = CGPoint.ccpSub(targetPos_, pos_);
			float distance = CGPoint.ccpLength(direction);
			float moveDistance = dt * speed_;
			
			if (distance - detectRange_ < moveDistance)
			{
				isReachTarget = true;
			}
			else
			{
				updateDirection(direction);
				
				// The direction is normalized after updateDirection, so the step covers exactly
				// moveDistance.
				direction = CGPoint.ccpNormalize(direction);
				setPosition(CGPoint.ccpAdd(pos_, CGPoint.ccpMult(direction, moveDistance))); 
			}
		}
		
		
		
		
		if (isReachTarget)
		{
			attack();
		}
	}
	
	
	protected void updateTargetPosition()
	{
		if (isFollowTarget_)
		{
			targetPos_ = targetLogic_.getPosition();
		}
	}
	
	
	protected void attack()
	{
		if (isFollowTarget_)
		{
			// 目標
			if (targetLogic_ != null)
			{
				// When getDamage returns true and the attacker was aiming at this target, the
				// attacker's target position is reset to its own position.
				if (targetLogic_.getDamage(attack_))
				{
					// 攻擊者修正目標
					if (attackerLogic_.getTarget() == targetLogic_)
					{
						attackerLogic_.setTargetPosition(attackerLogic_.getPosition());
					}
				}
				
				
				// 目標效果
				for (Integer id : effectAnimationIDList_)
				{
					CDEAnimation animation;
					
					// The animation list is chosen by who fired: the player's list for players, a
					// boss list for ids above AppDef.BOSS_ID_OFFSET, and otherwise an enemy list.
					// The id is looked up among that attacker's effect animations.
					if (attackerLogic_.getIsPlayer())
					{
						HashMap<Integer, CDEAnimation> list = AnimationMgr.sharedAnimationMgr().getPlayerEffectAnimationList(attackerLogic_.getID());
						animation = list.get(id);
					}
					else if(attackerLogic_.getID() > AppDef.BOSS_ID_OFFSET)
					{
						HashMap<Integer, CDEAnimation> list = AnimationMgr.sharedAnimationMgr().getBossEffectAnimationList(attackerLogic_.getID());
						animation = list.get(id);
					}
					else
					{
						HashMap<Integer, CDEAnimation> list = AnimationMgr.sharedAnimationMgr().getEnemyEffectAnimationList(attackerLogic_.getID());
						animation = list.get(id);
					}
					
					targetLogic_.runEffectAnimation(animation, 0);
				}
			}
			
		}
		else
		{
			// Untracked bullets hit the chosen side within attackArea_ around where the bullet
			// stopped, which may be short of the target point.
			switch (bulletTargetType_) 
			{
				case Bullet_Target_Player:
					MainGameLogic.sharedMainGameLogic().attackAreaPlayer(attack_, pos_, attackArea_);
					break;
					
				case Bullet_Target_Enemy:
					MainGameLogic.sharedMainGameLogic().attackAreaEnemy(attack_, pos_, attackArea_);
					break;

				case Bullet_Target_Both:
					MainGameLogic.sharedMainGameLogic().attackAreaPlayer(attack_, pos_, attackArea_);
					MainGameLogic.sharedMainGameLogic().attackAreaEnemy(attack_, pos_, attackArea_);
					break;
					
				default:
					break;
			}
		}
		
		
		// Every arrival path ends here, so a bullet attacks once and is then handed to
		// MainGameLogic for removal.
		layer_.hidden();
		MainGameLogic.sharedMainGameLogic().removeBullet(this);
	}

	
	public CharacterLogic getTargetLogic()
	{
		return targetLogic_;
	}
	
	
	public void setTargetLogic(CharacterLogic Logic)
	{
		targetLogic_ = Logic;
	}
	
	
	
	// Protected
	
	protected void updateDirection(CGPoint Direction)
	{
		if (rotateWithMovement_)
		{
			float angle;
			
			// A zero-length direction gets angle 0 instead of an undefined angle. The angle is
			// negated to match the node's clockwise rotation and offset by 180, so a target
			// straight to the right gives a rotation of 180 degrees.
			if (CGPoint.ccpFuzzyEqual(Direction, CGPoint.zero(), 1))
			{
				angle = 0;
			}			
			else
			{
				angle = MathTool.CC_RADIANS_TO_DEGREES(-CGPoint.ccpToAngle(Direction));
			}
			
			layer_.setRotation(180 + angle);
		}
		else
		{
			// 水平
			if (Direction.x >= 0)
			{
				layer_.moveRight();
			}
			else
			{
				layer_.moveLeft();
			}
		}
	}
	
	enum BulletTargetType {
		Bullet_Target_Player,
		Bullet_Target_Enemy,
		Bullet_Target_Both
		
	}

}
