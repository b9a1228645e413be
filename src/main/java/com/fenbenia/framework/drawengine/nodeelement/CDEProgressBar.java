/*
 * Draws a sprite frame clipped to a fill fraction, as a bar that grows along one axis. The
 * constructor loads the frame through CDESprite, then setPercentage clamps the fraction into
 * _percent and calls updateXYZUV, which rebuilds the quad corners in xyz and their texture
 * coordinates in uv and copies both into the inherited buffers that draw() hands to GL. isVertical
 * picks the axis and isLeftToRight the end the bar starts from; changing either has no effect
 * until setPercentage or updateXYZUV runs again.
 */
package com.fenbenia.framework.drawengine.nodeelement;

public class CDEProgressBar extends CDESprite {
	float _percent;
	public boolean isVertical;
	public boolean isLeftToRight;
	
	public CDEProgressBar(String frameName)
	{
		super(frameName);
		isVertical = false;
		isLeftToRight = true;
		for (int i = 0; i < 8; i++) {
			uv[i] = 0;
		}
		for (int i = 0; i < 12; i++) {
			xyz[i] = 0;
		}
		setPercentage(1.0f);
	}
	
	public static CDEProgressBar progressBarWithImage(String frameName)
	{
		CDEProgressBar pb = new CDEProgressBar(frameName);
		return pb;
	}
	
	/**
	 * uv holds a u,v pair and xyz an x,y,z triple for each of the four corners, in the same corner
	 * order; updateXYZUV fills both.
	 */
	float uv[] = new float[8];
	float xyz[] = new float[12];
	
	// Rebuilds the quad and its texture coordinates so that only _percent of the image is drawn.
	public void updateXYZUV()
	{
		if (_frameStruct == null)
		{
			// Without a frame the whole texture is the source, its pixel size scaled by maxS and
			// maxT.
			float w = this.texture_.pixelsWide() * this.texture_.maxS();
			float h = this.texture_.pixelsHigh() * this.texture_.maxT();
			if (isVertical)
			{
				// Corners list the bottom edge first and the top edge second, each left then
				// right. With h = 100 and _percent 0.25 the quad spans y 0..25 from the bottom,
				// otherwise y 75..100.
				xyz[0] = 0;
				xyz[1] = isLeftToRight ? 0 : (1.0f - _percent) * h;
				xyz[2] = 0;
				
				xyz[3] = w;
				xyz[4] = isLeftToRight ? 0 : (1.0f - _percent) * h;
				xyz[5] = 0;
				
				xyz[6] = 0;
				xyz[7] = isLeftToRight ? _percent * h : h;
				xyz[8] = 0;
				
				xyz[9] = w;
				xyz[10] = isLeftToRight ? _percent * h : h;
				xyz[11] = 0;
				
				
			
				// v falls from 1 to 1 - _percent filling from the bottom and from _percent to 0
				// otherwise, e.g. 1..0.75 or 0.25..0, so the strip keeps the image's proportions
				// instead of squashing it.
				uv[0] = 0;
				uv[1] = isLeftToRight ? 1 : _percent;
				uv[2] = 1;
				uv[3] = isLeftToRight ? 1 : _percent;
				uv[4] = 0;
				uv[5] = isLeftToRight ? 1.0f-_percent : 0;
				uv[6] = 1;
				uv[7] = isLeftToRight ? 1.0f-_percent : 0;
				for (int i = 0; i < 8; i ++)
				{
					if (0 == (i%2))
						uv[i] *= this.texture_.maxS();
					else
						uv[i] *= this.texture_.maxT();
				}
			}
			else
			{
				// Horizontal case: with w = 200 and _percent 0.5, x spans 0..100 from the left or
				// 100..200 from the right, and u is clipped by the same fraction.
				xyz[0] = isLeftToRight ? 0 : (1.0f-_percent) * w;
				xyz[1] = 0;
				xyz[2] = 0;
				
				xyz[3] = isLeftToRight ? _percent * w : w;
				xyz[4] = 0;
				xyz[5] = 0;
				
				xyz[6] = isLeftToRight ? 0 : (1.0f-_percent) * w;
				xyz[7] = h;
				xyz[8] = 0;
				
				xyz[9] = isLeftToRight ? _percent * w : w;
				xyz[10] = h;
				xyz[11] = 0;
				
				
		
				uv[0] = isLeftToRight ? 0 : 1.0f-_percent;
				uv[1] = 1;
				uv[2] = isLeftToRight ? _percent : 1;
				uv[3] = 1;
				uv[4] = isLeftToRight ? 0 : 1.0f - _percent;
				uv[5] = 0;
				uv[6] = isLeftToRight ? _percent : 1;
				uv[7] = 0;
				for (int i = 0; i < 8; i ++)
				{
					if (0 == (i%2))
						uv[i] *= this.texture_.maxS();
					else
						uv[i] *= this.texture_.maxT();
				}
			}
			xyz[2] = 0;
			xyz[5] = 0;
			xyz[8] = 0;
			xyz[11] = 0;
		}
		else
		{
			float w = _frameStruct._width;
			float h = _frameStruct._height;
			float[] coords = new float[8];
			// get() moves the frame buffer's position to its end, so it is rewound;
			// CDESprite.updateVertices copies from that buffer's current position and would
			// otherwise copy nothing.
			_frameStruct._textCoords.get(coords);
			_frameStruct._textCoords.position(0);
		
			if (isVertical)
			{
				float texHeight = coords[5] - coords[1];
				xyz[0] = 0;
				xyz[1] = isLeftToRight ? 0 : (1.0f - _percent) * h;
				xyz[2] = 0;
				
				xyz[3] = w;
				xyz[4] = isLeftToRight ? 0 : (1.0f - _percent) * h;
				xyz[5] = 0;
				
				xyz[6] = 0;
				xyz[7] = isLeftToRight ? _percent * h : h;
				xyz[8] = 0;
				
				xyz[9] = w;
				xyz[10] = isLeftToRight ? _percent * h : h;
				xyz[11] = 0;
				
				
				
				// Because this quad lists its bottom edge first, its bottom corners take the
				// frame's v from coords[5] and coords[7] and the trimmed end moves by (1 -
				// _percent) * texHeight. Example: coords[1] 0.2, coords[5] 0.6, _percent 0.5 gives
				// v 0.6 at the bottom and 0.4 at the top.
				uv[0] = coords[0];
				uv[1] = isLeftToRight ? coords[5] : coords[5]-(1.0f-_percent)*texHeight;
				uv[2] = coords[2];
				uv[3] = isLeftToRight ? coords[7] : coords[7]-(1.0f-_percent)*texHeight;
				uv[4] = coords[4];
				uv[5] = isLeftToRight ? coords[1] + (1.0f-_percent)*texHeight : coords[1];
				uv[6] = coords[6];
				uv[7] = isLeftToRight ? coords[3] + (1.0f-_percent)*texHeight : coords[3];
				for (int i = 0; i < 8; i ++)
				{
					if (0 == (i%2))
						uv[i] *= this.texture_.maxS();
					else
						uv[i] *= this.texture_.maxT();
				}
			}
			else
			{
				float texWidth = coords[2] - coords[0];
				xyz[0] = isLeftToRight ? 0 : (1.0f - _percent) * w;
				xyz[1] = 0;
				xyz[2] = 0;
				
				xyz[3] = isLeftToRight ? _percent * w : w;
				xyz[4] = 0;
				xyz[5] = 0;
				
				xyz[6] = isLeftToRight ? 0 : (1.0f - _percent) * w;
				xyz[7] = h;
				xyz[8] = 0;
				
				xyz[9] = isLeftToRight ? _percent * w : w;
				xyz[10] = h;
				xyz[11] = 0;
				
				
				
				uv[0]=isLeftToRight ? coords[0] : coords[0]+(1.0f-_percent)*texWidth;
				uv[1]=coords[5];
				uv[2]=isLeftToRight ? coords[0]+_percent*texWidth : coords[2];
				uv[3]=coords[7];
				uv[4]=isLeftToRight ? coords[4] : coords[4]+(1.0f-_percent)*texWidth;
				uv[5]=coords[1];
				uv[6]=isLeftToRight ? coords[4]+_percent*texWidth : coords[6];
				uv[7]=coords[3];
				for (int i = 0; i < 8; i ++)
				{
					if (0 == (i%2))
						uv[i] *= this.texture_.maxS();
					else
						uv[i] *= this.texture_.maxT();
				}
			}
			xyz[2] = 0;
			xyz[5] = 0;
			xyz[8] = 0;
			xyz[11] = 0;
		}
		
		
		// Both buffers are left at position 0 so GL reads from the first corner.
		texCoords.position(0);
		texCoords.put(uv);
		texCoords.position(0);
		vertexes.position(0);
		vertexes.put(xyz);
		vertexes.position(0);
	}
	
	
	public void setPercentage(float value)
	{
		// Clamps into [0, 1], e.g. -0.2 becomes 0 and 1.5 becomes 1, then rebuilds the quad at
		// once.
		if (value < 0) value = 0;
		_percent = value > 1.0f ? 1.0f : value;
		updateXYZUV();
	}
	
}
