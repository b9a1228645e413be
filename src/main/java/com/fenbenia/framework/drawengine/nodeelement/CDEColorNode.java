/*
 * Draws an axis-aligned rectangle of one color with OpenGL ES as a four-vertex triangle strip.
 * Size and color sit in small Java arrays that are copied into fresh direct buffers whenever
 * width, height or color changes, and draw only binds those buffers. Each size change also resets
 * the content size and puts the anchor at the center.
 */
package com.fenbenia.framework.drawengine.nodeelement;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class CDEColorNode extends CCNode implements CCRGBAProtocol{
    public FloatBuffer squareVertices;   //OpenGL坐标缓冲区
    public ByteBuffer squareColors;     //OpenGL颜色缓冲区

    /**
     * Corners (0,0), (w,0), (0,h), (w,h) as x,y pairs; this order makes two triangles in a strip.
     */
    public float[] tmpVertices = new float[8];
    /**
     * RGBA bytes for each of the four corners.
     */
    public byte[] tmpColors = new byte[16];

    protected float width_,height_;
    /**
     * The caller's ccColor4B object itself, so setOpacity and setColor write into that object.
     */
    protected ccColor4B color;
	
	public static CDEColorNode colorCocosNode(ccColor4B color) {
		CGSize size = CCDirector.sharedDirector().winSize();
		// Sized to the whole window.
		return new CDEColorNode(color, (float)size.width, (float)size.height);
	}
	
	public static CDEColorNode colorCocosNode(ccColor4B color, float w, float h) {
		return new CDEColorNode(color, w, h);
	}
	
	protected CDEColorNode(ccColor4B color, float w, float h) {
		this.color = color;
		changeColor(this.color);
		initWidthHeight(w,h);		
	}
	
    //改变颜色块宽度方法
    public void changeWidth(float w)
    {
        // Only the x entries of the right-hand corners change; height stays as it was.
        width_ = w;
        tmpVertices[2] = w;
        tmpVertices[6] = w;

        ByteBuffer vfb = ByteBuffer.allocateDirect(8*4);
        vfb.order(ByteOrder.nativeOrder());
        squareVertices = vfb.asFloatBuffer();
        squareVertices.put(tmpVertices);
        squareVertices.position(0);

        setContentSize(CGSize.make(width_, height_));
        setAnchorPointInPixels(width_ / 2.0f, height_ / 2.0f);
    }

    //改变颜色块高度方法
    public void changeHeight(float h)
    {
        // Only the y entries of the top corners change.
        height_ = h;
        tmpVertices[5] = h;
        tmpVertices[7] = h;

        ByteBuffer vfb = ByteBuffer.allocateDirect(8*4);
        vfb.order(ByteOrder.nativeOrder());
        squareVertices = vfb.asFloatBuffer();
        squareVertices.put(tmpVertices);
        squareVertices.position(0);

        setContentSize(CGSize.make(width_, height_));
        setAnchorPointInPixels(width_ / 2.0f, height_ / 2.0f);
    }

    public void initWidthHeight(float w, float h)
    {

        // Zeroing first leaves the left and bottom coordinates at 0.
        for (int i = 0; i < 8; i++) {
        	tmpVertices[i] = 0;
        }

        width_ = w;
        height_ = h;
        tmpVertices[2] = w;
        tmpVertices[5] = h;
        tmpVertices[6] = w;
        tmpVertices[7] = h;

        ByteBuffer vfb = ByteBuffer.allocateDirect(8*4);
        vfb.order(ByteOrder.nativeOrder());
        squareVertices = vfb.asFloatBuffer();
        squareVertices.put(tmpVertices);
        squareVertices.position(0);

        setContentSize(CGSize.make(width_, height_));
        // Example: 100 by 40 gives content size 100x40 and anchor (50, 20) in pixels.
        setAnchorPointInPixels(width_ / 2.0f, height_ / 2.0f);
    }

    public void changeColor(ccColor4B color){
    	// The byte cast keeps the bit pattern and GL reads it as unsigned: 200 becomes -56 here
    	// and is drawn as 200.
    	byte r = (byte) color.r;
    	byte g = (byte) color.g;
    	byte b = (byte) color.b;
    	byte a = (byte) color.a;
    	for (int i = 0; i < 16; i++) {
			if (i % 4 == 0) {
				tmpColors[i] = r;
			} else if (i % 4 == 1) {
				tmpColors[i] = g;
			} else if (i % 4 == 2) {
				tmpColors[i] = b;
			} else if (i % 4 == 3) {
				tmpColors[i] = a;
			}
		}
        // A new direct buffer on every change, rewound so GL reads from the start.
        ByteBuffer cbb = ByteBuffer.allocateDirect(16);
        cbb.order(ByteOrder.nativeOrder());
        squareColors = cbb;
        squareColors.put(tmpColors);
        squareColors.position(0);
    }

    //设置不透明度方法getOpacity setOpacity
	@Override
	public int getOpacity() {
		return color.a;
	}
	@Override
	public void setOpacity(int opacity) {
		// Masks to 0 to 255, e.g. 300 becomes 44.
		color.a = opacity & 255;
        changeColor(color);	
    }
	
	@Override
	public void draw(GL10 gl) {
		// No texture coordinates are supplied, so texturing is off for the fill and turned back on
		// after it.
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
		
		gl.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, squareVertices);
        gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, squareColors);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnable(GL10.GL_TEXTURE_2D);		
	}



	@Override
	public void setColor(ccColor3B color) {
		// Keeps the current alpha. The new RGB is stored in this.color, so getColor and setOpacity
		// use it.
		this.color.r = color.r;
		this.color.g = color.g;
		this.color.b = color.b;
		changeColor(this.color);
	}


	@Override
	public ccColor3B getColor() {
		return ccColor3B.ccc3(this.color.r, this.color.g, this.color.b);
	}


	@Override
	public void setOpacityModifyRGB(boolean b) {
	}


	/**
	 * Opacity never scales RGB; alpha goes only to the color array.
	 */
	@Override
	public boolean doesOpacityModifyRGB() {
		return false;
	}
}
