/*
 * Draws a thick textured line segment as a four-vertex triangle strip. The two long edges sit
 * lineWidth_ on either side of the segment from start to end. Changing the endpoints or the width
 * rebuilds the vertices, and changing the frame copies its UVs into textureBuffer_. draw binds the
 * frame's texture and draws with premultiplied-alpha blending and fixed opaque white vertex
 * colours.
 */
package com.fenbenia.framework.drawengine.nodeelement;

import com.fenbenia.framework.utility.baseobject.FrameStruct;
import com.fenbenia.framework.utility.function.ExtensionCommon;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

public class CDELineNode extends CCNode {

	protected FrameStruct frameStruct_;
	protected FloatBuffer vertices_;
	protected FloatBuffer colorBuffer_;
	protected FloatBuffer textureBuffer_;
	
	protected ccColor4B color;
	
	/**
	 * Offset from the centre line on each side, so the full drawn thickness is twice this value.
	 */
	protected float lineWidth_;
	
	protected CGPoint startPosition_;
	protected CGPoint endPosition_;
	
	public static CDELineNode lineNode(String FrameStructName,float LineWidth,CGPoint StartPosition,CGPoint EndPosition) {
		return new CDELineNode(FrameStructName,LineWidth,StartPosition,EndPosition);
	}
	
	public static CDELineNode lineNode(String FrameStructName, float LineWidth) {
		// Both ends start at the origin, which uses the nearly-equal branch of updateVertex until
		// setLinePosition is called.
		return new CDELineNode(FrameStructName, LineWidth,
				CGPoint.zero(), CGPoint.zero());
	}
	
	protected CDELineNode(String FrameStructName, float LineWidth,CGPoint StartPosition, CGPoint EndPosition) {
		lineWidth_ = LineWidth;
		// The points are copied, so later changes to the caller's objects do not move the line.
		startPosition_ = CGPoint.make(StartPosition.x, StartPosition.y);
		endPosition_ = CGPoint.make(EndPosition.x, EndPosition.y);
		ByteBuffer vfb;
		
		//加入color
		vfb  = ByteBuffer.allocateDirect(16 * Float.SIZE / 8);
        vfb.order(ByteOrder.nativeOrder());
        colorBuffer_ = vfb.asFloatBuffer();
        // One opaque white RGBA entry per vertex, so the texture is drawn without tint.
        colorBuffer_.put(new float[]{1.0f,1.0f,1.0f,1.0f,
        		1.0f,1.0f,1.0f,1.0f,
        		1.0f,1.0f,1.0f,1.0f,
        		1.0f,1.0f,1.0f,1.0f}); 
        ((Buffer) colorBuffer_).position(0);
        
        // Four vertices with x and y each, and the same layout for the texture coordinates below.
        vfb = ByteBuffer.allocateDirect( 8 * Float.SIZE / 8);
        vfb.order(ByteOrder.nativeOrder());
        vertices_ = vfb.asFloatBuffer();
        
        vfb = ByteBuffer.allocateDirect( 8 * Float.SIZE / 8); 
        vfb.order(ByteOrder.nativeOrder());
        textureBuffer_ = vfb.asFloatBuffer();
        
		// textureBuffer_ must exist before this call, which copies UVs into it.
		setDisplayFrameStruct(FrameStructName);
		updateVertex();
	}
	
	public void setLinePosition(CGPoint StartPosition,CGPoint EndPosition) {	
		startPosition_ = CGPoint.make(StartPosition.x, StartPosition.y);
		endPosition_ = CGPoint.make(EndPosition.x, EndPosition.y);
		updateVertex();
	}
	
	public void setWidthLine(float LineWidth) {
		lineWidth_ = LineWidth;
		updateVertex();
	}
	
	protected void updateVertex() {
		CGPoint diff = CGPoint.ccpSub(endPosition_, startPosition_);
		// When the ends are within 1 unit, the direction is not normalized and the thickness is
		// applied vertically instead.
		if (CGPoint.ccpFuzzyEqual(diff, CGPoint.zero(), 1.0f)) {
			vertices_.put(0, startPosition_.x);
			vertices_.put(1, startPosition_.y + lineWidth_);

			vertices_.put(2, endPosition_.x);
			vertices_.put(3, endPosition_.y + lineWidth_);

			vertices_.put(4, startPosition_.x);
			vertices_.put(5, startPosition_.y - lineWidth_);

			vertices_.put(6, endPosition_.x);
			vertices_.put(7, endPosition_.y - lineWidth_);

		} else {
			// For example, start (0,0), end (10,0) and width 2 give direction (1,0) and normal
			// (0,2), so the vertices are (0,2), (10,2), (0,-2), (10,-2).
			CGPoint direction = CGPoint.ccpNormalize(diff);
			
			CGPoint normalDirection = CGPoint.ccpRotateByAngle(direction,
					CGPoint.zero(), (float) (Math.PI / 2));
			
			normalDirection = CGPoint.ccpMult(normalDirection, lineWidth_);
			
			vertices_.put(0, startPosition_.x + normalDirection.x);
			vertices_.put(1, startPosition_.y + normalDirection.y);

			vertices_.put(2, endPosition_.x + normalDirection.x);
			vertices_.put(3, endPosition_.y + normalDirection.y);

			vertices_.put(4, startPosition_.x - normalDirection.x);
			vertices_.put(5, startPosition_.y - normalDirection.y);

			vertices_.put(6, endPosition_.x - normalDirection.x);
			vertices_.put(7, endPosition_.y - normalDirection.y);
		}
	}
	
	public void setDisplayFrameStruct(String FrameStructName) {
		// The frame's UV buffer must have at most 8 floats remaining, the capacity of
		// textureBuffer_, or the copy below throws a BufferOverflowException.
		frameStruct_ = ExtensionCommon.frameStructByKey(FrameStructName);
		
		((Buffer) textureBuffer_).clear();
		// Copies the frame's UVs; the shared source buffer is put back to its start for its next
		// reader.
		textureBuffer_.put(frameStruct_._textCoords);
		((Buffer) textureBuffer_).position(0);
		((Buffer) frameStruct_._textCoords).position(0);
	}
	
	@Override
	public void draw(GL10 gl) {
		if (frameStruct_ != null) {
			// Relies on the vertex, colour and texture-coordinate client states already being
			// enabled, since this method does not enable them.
			gl.glBindTexture(GL10.GL_TEXTURE_2D, frameStruct_._texture.name());
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices_);
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer_);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer_);

			// The strip order is start-top, end-top, start-bottom, end-bottom, which makes two
			// triangles covering the line.
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		}
	}
	
	
}
