/*
 * Wraps a cocos2d sprite around a FrameStruct, an atlas frame found by name through
 * ExtensionCommon that carries texture, size, anchor, texture coordinates and vertices.
 * updateVertices copies the frame's data into the sprite's own vertexes and texCoords buffers, and
 * draw() passes those with the colors buffer to GL as one four-corner triangle strip, using a
 * blend function chosen by _alphaBlendMode. setDrawSize rewrites only corner positions and
 * setDrawUV only texture coordinates; setDrawSizeRate and setDrawUV read the current frame, so
 * they need a non-null _frameStruct. Frames can be switched by name, by object, or by animation
 * name and index from animations_.
 */
package com.fenbenia.framework.drawengine.nodeelement;

import com.fenbenia.framework.drawengine.baseobject.CDEAnimation;
import com.fenbenia.framework.utility.baseobject.FrameStruct;
import com.fenbenia.framework.utility.function.ExtensionCommon;

import java.nio.FloatBuffer;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class CDESprite extends CCSprite {

    public enum AlphaBlendMode {
        Default_BlendMode
                , Lightning_BlendMode
                , No_BlendMode
    }

    public FrameStruct _frameStruct = null;
    public AlphaBlendMode _alphaBlendMode = AlphaBlendMode.No_BlendMode;

	public static CCSprite sprite(String s)
	{
		return CDESprite.sprite_2(s);
	}
	
    @Override
    public FloatBuffer getTexCoords(){
    	texCoords.position(0);
        return texCoords;
    }
    
    @Override
    public FloatBuffer getVertices(){
    	vertexes.position(0);
        return vertexes;
    }

    public CDESprite() {

    }
    
    public static CDESprite sprite_2(String frameName) {
        return new CDESprite(frameName);
    }

   
    public CDESprite(String frameName) {
        this();
        // If the lookup yields null, the next line throws NullPointerException reading
        // _frameStruct._texture.
        _frameStruct = ExtensionCommon.frameStructByKey(frameName);
        setTexture(_frameStruct._texture);
        updateVertices();
    }

    @Override
    public void updateColor() {
        // Colour and opacity are 0-255 and become 0-1 floats, e.g. opacity 128 gives about 0.502.
        float tmpR = this.color_.r / 255f;
        float tmpG = this.color_.g / 255f;
        float tmpB = this.color_.b / 255f;
        float tmpA = this.opacity_ / 255f;
        // Without blending the colour channels all take the opacity value.
        if (_alphaBlendMode == AlphaBlendMode.No_BlendMode)
            tmpB = tmpG = tmpR = tmpA;
        // Four identical RGBA entries, one per corner; in No_BlendMode draw() uses GL_ONE as the
        // source factor, which matches colours already scaled by opacity.
        colors.clear();
        colors.put(tmpR).put(tmpG).put(tmpB).put(tmpA).put(tmpR).put(tmpG).put(tmpB).put(tmpA).put(tmpR).put(tmpG).put(tmpB).put(tmpA).put(tmpR).put(tmpG).put(tmpB).put(tmpA);
        colors.position(0);
    }

    public void setAlphaBlendMode(AlphaBlendMode Mode) {
        this._alphaBlendMode = Mode;
        updateColor();
    }


    HashMap<String, CDEAnimation> animations_;

    public void addCDEAnimation(CDEAnimation anim) {
        if (animations_ == null) {
            initAnimationDictionary();
        }

        // Keyed by anim.name(), so an animation with a name already present replaces the earlier
        // one.
        animations_.put(anim.name(), anim);
    }

    private void initAnimationDictionary() {
        animations_ = new HashMap<String, CDEAnimation>();
    }

    public boolean isFrameDisplayed(Object frame) {
        // Compares references, not contents; a non-null argument that is not a FrameStruct makes
        // the cast throw ClassCastException.
        return _frameStruct == (FrameStruct) frame;
    }

    public void setDisplayFrameStruct(String frameName) {
        FrameStruct frame = ExtensionCommon.frameStructByKey(frameName);
        setDisplayFrameStruct(frame);
    }

    public void setDisplayFrameStruct(FrameStruct frame) {
        this._frameStruct = frame;
        // A null frame clears _frameStruct but leaves the old buffers; draw() skips drawing while
        // it is null.
        if (_frameStruct != null) {
            setTexture(_frameStruct._texture);
            updateVertices();
        }
    }

    public void setDisplayFrameStruct(String animationName, int frameIndex) {
        if (animations_ == null) {
            initAnimationDictionary();
        }
        // An unknown animation name makes get return null and the next line throw
        // NullPointerException.
        CDEAnimation anim = animations_.get(animationName);
        FrameStruct frame = (FrameStruct) (anim.frameList().get(frameIndex));
        setDisplayFrameStruct(frame);

    }

    public FrameStruct displayFrame() {
        return this._frameStruct;
    }

    float width;
    float height;

    @Override
    public void draw(GL10 gl) {
        if (_frameStruct != null) {
            // Lightning_BlendMode adds alpha-weighted source colour onto what is already drawn;
            // Default_BlendMode is ordinary alpha blending.
            if (_alphaBlendMode == CDESprite.AlphaBlendMode.Lightning_BlendMode) {
                gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            } else if (_alphaBlendMode == CDESprite.AlphaBlendMode.No_BlendMode) {
                gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            } else {
                gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

            }
            _frameStruct._texture.checkName();
            gl.glBindTexture(GL10.GL_TEXTURE_2D, _frameStruct._texture.name());
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexes);
            gl.glColorPointer(4, GL10.GL_FLOAT, 0, colors);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        }
    }

    public void setDrawSizeRate(float NewWidthRate, float NewHeightRate) {
        // Scales the frame's size, not the current draw size, e.g. a 64x32 frame with rates 0.5
        // and 2 becomes 32x64.
        float newWidth = _frameStruct._width * NewWidthRate;
        float newHeight = _frameStruct._height * NewHeightRate;
        setDrawSize(newWidth, newHeight);
    }

    public void setDrawSize(float NewWidth, float NewHeight) {
        this.width = NewWidth;
        this.height = NewHeight;
        // Corners go top-left (0,h), top-right (w,h), bottom-left (0,0), bottom-right (w,0).
        // Texture coordinates and content size are untouched, so the same image region stretches
        // to the new size.
        vertexes.clear();
        vertexes.put(0, (float) 0);
        vertexes.put(1, (float) height);
        vertexes.put(2, (float) 0);
        vertexes.put(3, (float) width);
        vertexes.put(4, (float) height);
        vertexes.put(5, (float) 0);
        vertexes.put(6, (float) 0);
        vertexes.put(7, (float) 0);
        vertexes.put(8, (float) 0);
        vertexes.put(9, (float) width);
        vertexes.put(10, (float) 0);
        vertexes.put(11, (float) 0);
        vertexes.position(0);
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    /* UV Methods */
    CGPoint UVBottomLeft;

    public void updateVertices() {
    	// Resets size, anchor and UV offset from the frame. duplicate() keeps the frame buffers'
    	// own positions unchanged, but each copy starts at that buffer's current position, so a
    	// frame buffer left mid-way would be copied only in part.
    	this.width = _frameStruct._width;
        this.height = _frameStruct._height;
        setContentSize(width, height);
        setAnchorPointInPixels(CGPoint.ccp(_frameStruct._transformAnchor.x, _frameStruct._transformAnchor.y));
        UVBottomLeft = CGPoint.ccp(0, 0);
        texCoords.clear();
        vertexes.clear();
        texCoords.put(_frameStruct._textCoords.duplicate());
        vertexes.put(_frameStruct._vertices.duplicate());
        texCoords.position(0);
        vertexes.position(0);
    }

    public void restoreDefaultUV() {
        updateVertices();
    }

    public CGPoint getDrawUV() {
        return UVBottomLeft;
    }

    public void setDrawUV(CGPoint BottomLeftPoint) {
        CGPoint TopLeft = _frameStruct._topLeft;
        float TextureHeight = _frameStruct._height;

        UVBottomLeft = BottomLeftPoint;
        // Moving the anchor by the negative offset keeps it on the same image point as the sampled
        // window shifts.
        setAnchorPointInPixels(CGPoint.ccpSub(_frameStruct._transformAnchor
                , BottomLeftPoint));
        texCoords.clear();
        // Atlas rows count down from TopLeft.y, so the frame's bottom row sits at TopLeft.y +
        // frame height. Example: TopLeft (100,50), frame height 40, atlas 256x128, offset (5,5),
        // size 20x10 gives u 105/256..125/256 and v 75/128 at the top to 85/128 at the bottom.
        texCoords.put(0, (float) (TopLeft.x + UVBottomLeft.x) / _frameStruct._texture.pixelsWide());
        texCoords.put(1, (float) (TopLeft.y + TextureHeight - UVBottomLeft.y - height) / _frameStruct._texture.pixelsHigh());
        texCoords.put(2, (float) (TopLeft.x + UVBottomLeft.x + width) / _frameStruct._texture.pixelsWide());
        texCoords.put(3, (float) (TopLeft.y + TextureHeight - UVBottomLeft.y - height) / _frameStruct._texture.pixelsHigh());
        texCoords.put(4, (float) (TopLeft.x + UVBottomLeft.x) / _frameStruct._texture.pixelsWide());
        texCoords.put(5, (float) (TopLeft.y + TextureHeight - UVBottomLeft.y) / _frameStruct._texture.pixelsHigh());
        texCoords.put(6, (float) (TopLeft.x + UVBottomLeft.x + width) / _frameStruct._texture.pixelsWide());
        texCoords.put(7, (float) (TopLeft.y + TextureHeight - UVBottomLeft.y) / _frameStruct._texture.pixelsHigh());
        texCoords.position(0);
    }

    public void setDrawUV(CGPoint BottomLeftPoint, float NewUVWidth, float NewUVHeight) {
        CGPoint TopLeft = _frameStruct._topLeft;
        float TextureHeight = _frameStruct._height;

        UVBottomLeft = BottomLeftPoint;
        setAnchorPointInPixels(CGPoint.ccpSub(_frameStruct._transformAnchor
                , BottomLeftPoint));
        texCoords.clear();
        texCoords.put(0, (float) (TopLeft.x + UVBottomLeft.x) / _frameStruct._texture.pixelsWide());
        // Here the window is NewUVWidth by NewUVHeight instead of the current draw size; vertexes
        // keep their size, so a window of another size is scaled to fill the quad.
        texCoords.put(1, (float) (TopLeft.y + TextureHeight - UVBottomLeft.y - NewUVHeight) / _frameStruct._texture.pixelsHigh());
        texCoords.put(2, (float) (TopLeft.x + UVBottomLeft.x + NewUVWidth) / _frameStruct._texture.pixelsWide());
        texCoords.put(3, (float) (TopLeft.y + TextureHeight - UVBottomLeft.y - NewUVHeight) / _frameStruct._texture.pixelsHigh());
        texCoords.put(4, (float) (TopLeft.x + UVBottomLeft.x) / _frameStruct._texture.pixelsWide());
        texCoords.put(5, (float) (TopLeft.y + TextureHeight - UVBottomLeft.y) / _frameStruct._texture.pixelsHigh());
        texCoords.put(6, (float) (TopLeft.x + UVBottomLeft.x + NewUVWidth) / _frameStruct._texture.pixelsWide());
        texCoords.put(7, (float) (TopLeft.y + TextureHeight - UVBottomLeft.y) / _frameStruct._texture.pixelsHigh());
        texCoords.position(0);

    }

}
