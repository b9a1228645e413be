/*
 * Visits its subtree like an ordinary node but clips children with z order 0 or higher to
 * maskRact_ using the GL scissor test. Children with negative z and the node itself are drawn
 * unclipped. setHaveMask(false) turns clipping off.
 */
package com.fenbenia.framework.drawengine.nodeelement;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGRect;

public class CDEMaskNode extends CCNode {

	CGRect maskRact_;

	/**
	 * Starts true, so a node made with the no-argument constructor needs setMaskRect before it is
	 * first visited.
	 */
	boolean isMask_ = true;

	public CDEMaskNode() {
		super();
	}

	static CDEMaskNode maskNodeWithRect(CGRect MaskRect) {
		return new CDEMaskNode(MaskRect);
	}

	public CDEMaskNode(CGRect MaskRect) {
		this();
		maskRact_ = CGRect.make(MaskRect);
	}

	public void setHaveMask(boolean IsMask) {
		isMask_ = IsMask;
	}

	public void setMaskRect(CGRect MaskRect) {
		maskRact_ = CGRect.make(MaskRect.origin.x, MaskRect.origin.y,
				MaskRect.size.width, MaskRect.size.height);
	}

	@Override
	public void visit(GL10 gl) {
		if (!visible_)
			return;

		gl.glPushMatrix();

		if (grid_ != null && grid_.isActive()) {
			grid_.beforeDraw(gl);
			transformAncestors(gl);
		}

		transform(gl);

		int i = 0;

		if (children_ != null) {
			// The loop assumes children are sorted by z order. It draws children until the first
			// one with z order 0 or higher.
			for (; i < children_.size(); i++) {
				CCNode child = children_.get(i);
				if (child.getZOrder() >= 0)
					break;
				child.visit(gl);
			}
		}

		// self draw
		draw(gl);

		// 加入mask
		if (isMask_) {
			// glScissor takes window pixel coordinates and the casts drop fractions, so the
			// rectangle does not follow this node's transform.
			gl.glScissor((int) maskRact_.origin.x, (int) maskRact_.origin.y,
					(int) maskRact_.size.width, (int) maskRact_.size.height);

			// Scissor test is enabled here and disabled after the children are drawn.
			gl.glEnable(GL10.GL_SCISSOR_TEST);
		}

		if (children_ != null) {
			// Scans from the start again and draws only children with z order 0 or higher, which
			// are now clipped.
			for (i = 0; i < children_.size(); i++) {
				CCNode child = children_.get(i);
				if (child.getZOrder() >= 0)
					child.visit(gl);
			}
		}

		if (isMask_)
			gl.glDisable(GL10.GL_SCISSOR_TEST);

		// reset for next frame
		if (grid_ != null && grid_.isActive())
			grid_.afterDraw(gl, this);

		gl.glPopMatrix();
	}
}
