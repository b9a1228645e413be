/*
 * Draws a text label by taking one fixed-size glyph cell per character from a grid inside a single
 * texture frame. A character's offset from mapStartChar picks the cell, and glyphs are laid out
 * left to right, each shifted left by _overlapSize. setString drives the work: it grows the quad
 * atlas if needed, rewrites every quad through updateAtlasValues, then sets the content size and
 * an anchor at half height that follows the alignment. draw tints all quads with one colour and
 * picks a blend function from _alphaBlendMode.
 */
package com.fenbenia.framework.drawengine.nodeelement;

import com.fenbenia.framework.utility.baseobject.FrameStruct;
import com.fenbenia.framework.utility.function.ExtensionCommon;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCAtlasNode;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTextureAtlas;
import org.cocos2d.protocols.CCLabelProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccQuad2;
import org.cocos2d.types.ccQuad3;
import org.cocos2d.types.util.PoolHolder;
import org.cocos2d.utils.javolution.TextBuilder;

// 图集形式的标签
public class CDELabelAtlas extends CCAtlasNode implements CCLabelProtocol, CCNode.CocosNodeSize {
	
	/**
	 * Frame looked up by key; its texture backs the atlas and its pixel size and UVs bound the
	 * glyph grid.
	 */
	FrameStruct _frameStruct;
	
	/**
	 * Pixels each glyph overlaps the glyph before it; 0 places glyphs edge to edge.
	 */
	int	_overlapSize;

	protected TextBuilder string_;
	
	/**
	 * Character that maps to grid cell 0; every other character indexes cells by its distance from
	 * this one.
	 */
	protected char mapStartChar;
	
	CCLabel.TextAlignment _alignment;
	
	CDESprite.AlphaBlendMode _alphaBlendMode;
	
	//
	// 静态方法
	//
	public static CDELabelAtlas label(CharSequence theString,String texString, int charWidth, int charHeight, char firstChar) {
		// Same as the six-argument factory with the overlap set to 0.
		return new CDELabelAtlas(theString, texString, charWidth, charHeight, 0, firstChar);
	}
	
	/* creates the CDELabelAtlas with a string, the frame key of the char map (the atlas), the width and height of each element, the overlap width and the starting char of the atlas */
	public static CDELabelAtlas label(CharSequence theString, String texString ,int charWidth, int charHeight, int overlapWidth, char firstChar) {
		return new CDELabelAtlas(theString, texString, charWidth, charHeight, overlapWidth, firstChar);
	}
	
	protected CDELabelAtlas(CharSequence theString, String texString,int charWidth, int charHeight, int overlapWidth, char firstChar) {
		// The frame must be set first, because calculateMaxItems reads its size and the atlas is
		// built on its texture.
		_frameStruct = ExtensionCommon.frameStructByKey(texString);
		
		itemWidth = charWidth;
		itemHeight = charHeight;

		_overlapSize = overlapWidth;

		opacity_ = 255;
		color_ = ccColor3B.ccWHITE;
		colorUnmodified_ = ccColor3B.ccWHITE;
		opacityModifyRGB_ = true;
		
		_alignment = CCLabel.TextAlignment.CENTER;

		// Starts with one quad per character of the first string.
		textureAtlas_ = new CCTextureAtlas(_frameStruct._texture, theString.length());

		updateBlendFunc();
		updateOpacityModifyRGB();

		// calculate the Max items for every column and row
		calculateMaxItems();

		// calculate the texture size for every item in the texture atlas.
		calculateTexCoordsSteps();

		// initString
		string_ = new TextBuilder(theString.length());

		string_.append(theString);
		// mapStartChar and _alignment must be set before setString, which uses them to map
		// characters and to place the anchor.
		mapStartChar = firstChar;
		
		_alphaBlendMode = CDESprite.AlphaBlendMode.No_BlendMode;
		// setString resets string_, so the text appended above is replaced by the same text.
		setString(theString);
	}
	
	@Override
	protected void calculateMaxItems() {
		
		// The cell counts are truncated: a 200x60 frame with 20x30 cells gives 10 cells per row
		// and 2 per column.
		itemsPerColumn = (int) (_frameStruct._height / itemHeight);
		itemsPerRow = (int) (_frameStruct._width / itemWidth);
	}

	@Override
	public void updateAtlasValues() {
		int n = string_.length();

		PoolHolder pool = PoolHolder.getInstance();
		ccQuad2 texCoords = (ccQuad2) pool.getccQuad2Pool().get();
		ccQuad3 vertices = (ccQuad3) pool.getccQuad3Pool().get();

		float[] uvs = new float[8];
		// Only uvs[0] and uvs[1] are used, as the UV origin of the grid. The position is rewound
		// so the shared buffer can be read from its start again.
		_frameStruct._textCoords.get(uvs);
		((Buffer) _frameStruct._textCoords).position(0);
		for( int i=0; i<n; i++) {
			// With mapStartChar '0' and 10 cells per row, the character '=' gives a = 13, which is
			// column 3 and row 1.
			int a = string_.charAt(i) - mapStartChar;
			
			// Despite its name, row holds the horizontal UV offset and col the vertical one.
			float row = (a%itemsPerRow) * texStepX;
			float col = (a/itemsPerRow) * texStepY;

			texCoords.bl_x = uvs[0] + row;   //设置纹理左下角或右下角合适的x坐标值
            texCoords.bl_y = uvs[1] + col;   
            texCoords.br_x = uvs[0] + row + texStepX; 
            texCoords.br_y =uvs[1] + col;   
            texCoords.tl_x = uvs[0] + row;  
            texCoords.tl_y =uvs[1] + col + texStepY;
            texCoords.tr_x = uvs[0] + row + texStepX;
            texCoords.tr_y =uvs[1] + col + texStepY;
            
			// Each glyph starts (itemWidth - overlap) * i to the right. With width 20 and overlap
			// 4, glyph 2 spans x 32 to 52.
			vertices.bl_x = (itemWidth-_overlapSize) * i;
			vertices.bl_y = 0;
			vertices.bl_z = 0.0f;
			vertices.br_x = (itemWidth-_overlapSize) * i + itemWidth;
			vertices.br_y = 0;
			vertices.br_z = 0.0f;
			vertices.tl_x = (itemWidth-_overlapSize) * i;
			vertices.tl_y = itemHeight;
			vertices.tl_z = 0.0f;
			vertices.tr_x = (itemWidth-_overlapSize) * i + itemWidth;
			vertices.tr_y = itemHeight;
			vertices.tr_z = 0.0f;
            
			// The same two pooled quads are refilled for every character, and both are returned to
			// the pool after the loop.
			textureAtlas_.updateQuad(texCoords, vertices, i);
		}
		pool.getccQuad2Pool().free(texCoords);
		pool.getccQuad3Pool().free(vertices);
	}
	
	@Override
	public void setString(CharSequence newString) {

		// Capacity only grows. After a shorter string the extra quads stay in the atlas, but draw
		// renders only string_.length() of them.
		int n = newString.length();

		// optimization
		if (n > textureAtlas_.getTotalQuads()) {
			textureAtlas_.resizeCapacity(newString.length());

		}

		string_.reset();

		string_.append(newString);

		updateAtlasValues();
		
		// The first n-1 glyphs each add itemWidth - overlap and the last adds a full itemWidth.
		// For 3 glyphs of 20 with overlap 4 this is 52.
		float totalwidth = (n-1)*itemWidth - (n-1)*_overlapSize + itemWidth;
		this.setContentSize(totalwidth, itemHeight);
		
		switch(_alignment) {
		case LEFT:
			this.setAnchorPointInPixels(CGPoint.ccp(0, itemHeight/2));
			break;
			
		case CENTER:
			this.setAnchorPointInPixels(CGPoint.ccp(totalwidth/2 , itemHeight/2));
			break;
			
		case RIGHT:
			this.setAnchorPointInPixels(CGPoint.ccp(totalwidth, itemHeight/2));
			break;
		default:
			break;
		}
	}
	
	public void setAlignmentType(CDELabel.TextAlignment alignment) {
		// Maps the value by ordinal, so both alignment enums must list their constants in the same
		// order.
		_alignment = CCLabel.TextAlignment.values()[alignment.ordinal()];
		int n = string_.length();
		// The text is unchanged, so only the anchor is recomputed here; the quads and content size
		// stay as they are.
		float totalwidth = (n-1)*itemWidth - (n-1)*_overlapSize + itemWidth;
		switch (alignment) {
		case LEFT:
			this.setAnchorPointInPixels(CGPoint.ccp(0, itemHeight / 2));
			break;

		case CENTER:
			this.setAnchorPointInPixels(CGPoint.ccp(totalwidth / 2, itemHeight / 2));
			break;

		case RIGHT:
			this.setAnchorPointInPixels(CGPoint.ccp(totalwidth, itemHeight / 2));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void draw(GL10 gl) {
		// implement our own draw

		// Default GL states: GL_TEXTURE_2D, GL_VERTEX_ARRAY, GL_COLOR_ARRAY, GL_TEXTURE_COORD_ARRAY
		// Needed states: GL_TEXTURE_2D, GL_VERTEX_ARRAY, GL_TEXTURE_COORD_ARRAY
		// Unneeded states: GL_COLOR_ARRAY
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

		// With the colour array disabled, this single colour and opacity tints every vertex.
		gl.glColor4f(color_.r/255.0f, color_.g/255.0f, color_.b/255.0f, opacity_/255.0f);
		// Lightning adds source colour scaled by alpha, No_BlendMode treats the texture as
		// premultiplied, and any other mode uses standard alpha blending.
		if(_alphaBlendMode == CDESprite.AlphaBlendMode.Lightning_BlendMode)
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		else if (_alphaBlendMode == CDESprite.AlphaBlendMode.No_BlendMode)
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		else
			gl.glBlendFunc(GL10.GL_SRC_ALPHA,  GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Draws only as many quads as the current text has characters.
		textureAtlas_.draw(gl, string_.length());

		// restore default GL states
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
	}

	@Override
	public ccBlendFunc getBlendFunc() {
		return null;
	}
	
	@Override
	public void setBlendFunc(ccBlendFunc blendFunction) {

	}
	
	@Override
	public float getWidth() {
		// Counts full glyph widths without subtracting overlap, so it differs from getContentSize
		// whenever _overlapSize is non-zero.
		return string_.length() * itemWidth;
	}

	@Override
	public float getHeight() {

		return itemHeight;
	}

	@Override
	public CGSize getContentSize() {
		int n = string_.length();
		// Recomputed from the current text on every call instead of read back from setContentSize.
		float totalwidth = (n - 1) * itemWidth - (n - 1) * _overlapSize + itemWidth;
		return CGSize.make(totalwidth, itemHeight );
	}
}
