// Stand-in for the cocos2d engine (draws nothing): node tree, geometry, timers and actions.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.grid.CCGridBase;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	public interface CocosNodeSize {
		float getWidth();

		float getHeight();
	}

	protected boolean visible_ = true;
	/** Sorted by z-order, equal z in insertion order; never null. */
	protected List<CCNode> children_ = new ArrayList<CCNode>();
	protected CGSize contentSize_ = CGSize.zero();
	protected float scaleX_ = 1, scaleY_ = 1;
	protected CCGridBase grid_;
	private final CGPoint position_ = CGPoint.zero();
	private final CGPoint anchorPointInPixels_ = CGPoint.zero();
	private float rotation_;
	private int zOrder_;
	private CCNode parent_;
	private boolean isRunning_;

	public static CCNode node() {
		return new CCNode();
	}

	public void addChild(CCNode child) {
		addChild(child, child.zOrder_);
	}

	public void addChild(CCNode child, int z) {
		child.parent_ = this;
		insertChild(child, z);
		if (isRunning_)
			child.onEnter();
	}

	private void insertChild(CCNode child, int z) {
		child.zOrder_ = z;
		int i = children_.size();
		while (i > 0 && children_.get(i - 1).zOrder_ > z)
			i--;
		children_.add(i, child);
	}

	public void reorderChild(CCNode child, int z) {
		if (children_.remove(child))
			insertChild(child, z);
	}

	public List<CCNode> getChildren() {
		return children_;
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent_ == null)
			return;
		parent_.children_.remove(this);
		parent_ = null;
		if (isRunning_)
			onExit();
		if (cleanup)
			cleanup();
	}

	public int getZOrder() {
		return zOrder_;
	}

	public boolean isRunning() {
		return isRunning_;
	}

	public CGPoint getPosition() {
		return CGPoint.make(position_.x, position_.y);
	}

	public void setPosition(CGPoint p) {
		position_.set(p);
	}

	public void setPosition(float x, float y) {
		position_.set(x, y);
	}

	public float getRotation() {
		return rotation_;
	}

	public void setRotation(float degrees) {
		rotation_ = degrees;
	}

	public float getScaleX() {
		return scaleX_;
	}

	public float getScaleY() {
		return scaleY_;
	}

	public void setScaleX(float s) {
		scaleX_ = s;
	}

	public void setScaleY(float s) {
		scaleY_ = s;
	}

	public void setScale(float s) {
		scaleX_ = scaleY_ = s;
	}

	public boolean getVisible() {
		return visible_;
	}

	public void setVisible(boolean v) {
		visible_ = v;
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize_.width, contentSize_.height);
	}

	public void setContentSize(CGSize size) {
		setContentSize(size.width, size.height);
	}

	public void setContentSize(float w, float h) {
		contentSize_ = CGSize.make(w, h);
	}

	public CGPoint getAnchorPointInPixels() {
		return CGPoint.make(anchorPointInPixels_.x, anchorPointInPixels_.y);
	}

	public void setAnchorPointInPixels(CGPoint p) {
		anchorPointInPixels_.set(p);
	}

	public void setAnchorPointInPixels(float x, float y) {
		anchorPointInPixels_.set(x, y);
	}

	/**
	 * Maps a point in this node's space to the world: through each ancestor, the stored anchor is
	 * subtracted, then scale, rotation (clockwise degrees) and position are applied.
	 */
	public CGPoint convertToWorldSpace(float x, float y) {
		CGPoint p = CGPoint.make(x, y);
		for (CCNode n = this; n != null; n = n.parent_) {
			float lx = (p.x - n.anchorPointInPixels_.x) * n.scaleX_;
			float ly = (p.y - n.anchorPointInPixels_.y) * n.scaleY_;
			double r = Math.toRadians(-n.rotation_);
			p.set((float) (lx * Math.cos(r) - ly * Math.sin(r)) + n.position_.x,
					(float) (lx * Math.sin(r) + ly * Math.cos(r)) + n.position_.y);
		}
		return p;
	}

	public CCAction runAction(CCAction action) {
		CCActionManager.sharedManager().addAction(action, this, !isRunning_);
		return action;
	}

	public void stopAllActions() {
		CCActionManager.sharedManager().removeAllActions(this);
	}

	public void stopAction(CCAction action) {
		CCActionManager.sharedManager().removeAction(action);
	}

	/** Calls the public method selector(float) every frame while this node is running. */
	public void schedule(String selector) {
		CCScheduler.sharedScheduler().schedule(selector, this, 0, !isRunning_);
	}

	public void onEnter() {
		for (CCNode child : new ArrayList<CCNode>(children_))
			child.onEnter();
		CCScheduler.sharedScheduler().resumeTarget(this);
		CCActionManager.sharedManager().resumeTarget(this);
		isRunning_ = true;
	}

	public void onEnterTransitionDidFinish() {
		for (CCNode child : new ArrayList<CCNode>(children_))
			child.onEnterTransitionDidFinish();
	}

	public void onExit() {
		CCScheduler.sharedScheduler().pauseTarget(this);
		CCActionManager.sharedManager().pauseTarget(this);
		isRunning_ = false;
		for (CCNode child : new ArrayList<CCNode>(children_))
			child.onExit();
	}

	public void cleanup() {
		stopAllActions();
		CCScheduler.sharedScheduler().unscheduleAllSelectors(this);
		for (CCNode child : new ArrayList<CCNode>(children_))
			child.cleanup();
	}

	/** Project hook, called when the scene holding this node becomes active. */
	public void onSceneActive() {
	}

	public void visit(GL10 gl) {
	}

	public void draw(GL10 gl) {
	}

	public void transform(GL10 gl) {
	}

	public void transformAncestors(GL10 gl) {
	}
}
