/*
 * Draws a one-color ellipse or elliptical arc with OpenGL ES client arrays, either filled as a
 * triangle fan from the center or hollow as a line loop along the rim. Both buffers are direct,
 * native-ordered and sized for 362 vertices; changeRadius rebuilds positions, the color setters
 * refill every color entry, and draw only reads the two buffers.
 */
package com.fenbenia.framework.drawengine.nodeelement;

import com.fenbenia.framework.utility.function.MathTool;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class CDECircleNode extends CCNode implements CCRGBAProtocol{
	float x_radius, y_radius;
	float lineWidth;
	/**
	 * One RGBA color shared by every vertex, each channel 0 to 255.
	 */
	ccColor4B color_ = ccColor4B.ccc4(0, 0, 0, 0);
	int angle, startAngle;
	boolean isHollow;
	boolean needRebuild;
	/**
	 * Room for 362 vertices: the center plus 361 rim points for a full 360-degree sweep, two
	 * floats each in triVertices and four in triColors.
	 */
	public FloatBuffer triColors, triVertices;
	
	public static CDECircleNode nodeWithColor(ccColor4B aColor, float r) {
		return new CDECircleNode(aColor, r, r);
	}

	public static CDECircleNode nodeWithColor(ccColor4B aColor, float rx, float ry) {
		return new CDECircleNode(aColor, rx, ry);
	}
	
	public CDECircleNode(ccColor4B aColor, float rx, float ry) {
		ByteBuffer vfb = ByteBuffer.allocateDirect(362 * 4 * 2);
		vfb.order(ByteOrder.nativeOrder());
		triVertices = vfb.asFloatBuffer();
		
		vfb = ByteBuffer.allocateDirect(362 * 4 * 4);
		vfb.order(ByteOrder.nativeOrder());
		triColors = vfb.asFloatBuffer();
		
		changeColor(aColor);
		angle = 360;
		// Starting at 90 degrees puts the first rim point at (0, y radius).
		startAngle = 90;
		
		changeRadius(rx, ry);
	}
	
	public void updateColor() {
		for (int i = 0; i < 362; i++) {
			// Channels become 0 to 1 floats, e.g. 128 gives about 0.502.
			triColors.put(i * 4, color_.r / 255.0f);
			triColors.put(i * 4 + 1, color_.g / 255.0f);
			triColors.put(i * 4 + 2, color_.b / 255.0f);
			triColors.put(i * 4 + 3, color_.a / 255.0f);
		}
		triColors.position(0);
	}
	
	public void setColor(ccColor3B color) {
		color_.r = color.r;
		color_.g = color.g;
		color_.b = color.b;
		updateColor();
	}
	
	public ccColor3B color() {
		return ccColor3B.ccc3(color_.r, color_.g, color_.b);
		
	}
	
	public void changeColor(ccColor4B aColor) {
		color_.r = aColor.r;
		color_.g = aColor.g;
		color_.b = aColor.b;
		color_.a = aColor.a;
		updateColor();
	}
	
	public void setOpacity(int o) {
		color_.a = o;
		updateColor();
	}
	
	public int opacity() {
		return color_.a;
	}
	
	public void setIsHollow(boolean hollow) {
		if (hollow != isHollow) {
			isHollow = hollow;
			needRebuild = true;
			changeRadius(x_radius, y_radius);
		}
	}
	
	public void setDrawAngle(int  drawAngle) {
		// Only stores the sweep in degrees; draw uses it at once for the vertex count, while
		// positions follow at the next rebuild.
		angle = drawAngle;
	}
	
	public void setDrawStartAngle(int drawStartAngle) {
		startAngle = drawStartAngle;
		// Rebuilds the vertices even when the radii are unchanged.
		needRebuild = true;
		changeRadius(x_radius, y_radius);
	}
	
	public void changeRadius(float r) {
		changeRadius(r,r);
	}
	
	public void changeRadius(float rx, float ry) {
		// An unchanged radius skips the rebuild, unless the shape or start angle changed.
		if (rx != x_radius || ry != y_radius || needRebuild) {
			needRebuild = false;
			x_radius = rx;
			y_radius = ry;
			if (isHollow) {
				for (int i = 0; i < angle; i++) {
					// This radians local shadows the field only inside the loop body; the loop
					// bound still reads the field.
					float angle = MathTool.CC_DEGREES_TO_RADIANS(startAngle + i);
					triVertices.put(i * 2, (float)(Math.cos(angle) * x_radius));
					triVertices.put(i * 2 + 1, (float)(Math.sin(angle) * y_radius));
				}
			}
			else {
				// Filled: the center at index 0, then angle + 1 rim points so the fan closes;
				// angle 360 uses all 362 vertices, and a larger sweep passes the buffer end.
				triVertices.put(0, 0f);
				triVertices.put(1, 0f);
				for (int i = 0; i < angle + 1; i++) {
					float angle = MathTool.CC_DEGREES_TO_RADIANS(startAngle + i);
					triVertices.put((i + 1) * 2, (float)(Math.cos(angle) * x_radius));
					triVertices.put((i + 1) * 2 + 1, (float)(Math.sin(angle) * y_radius));
				}
			}
			triVertices.position(0);
			lineWidth = 1.0f;
		}
	}
	
	public void draw(GL10 gl) {
		// Texturing is off because only vertex and color arrays are supplied; both are switched
		// back on afterwards. A filled 90-degree sweep draws 92 vertices.
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, triVertices);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, triColors);
		if (isHollow) {
			gl.glLineWidth(lineWidth);
			gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, angle);
		}
		else {
			gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, angle + 2);
		}
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);		
	}

	@Override
	public void setOpacityModifyRGB(boolean b) {
		
	}

	/**
	 * Alpha never scales RGB; it goes straight into the color array and the blend uses it as
	 * source alpha.
	 */
	@Override
	public boolean doesOpacityModifyRGB() {
		return false;
	}

	@Override
	public int getOpacity() {
		return this.color_.a;
	}

	@Override
	public ccColor3B getColor() {
		return ccColor3B.ccc3(this.color_.r, this.color_.g, this.color_.b);
	}
}
