/*
 * Builds the drawing data for one rectangular region of a texture from an Image record looked up
 * by key. The constructor loads the texture through the shared cache and stores the region's size
 * and anchor. It then fills two direct native-order float buffers: texture coordinates normalized
 * by the texture's pixel size, and a vertex quad sized to the region, both in the same corner
 * order.
 */
package com.fenbenia.framework.utility.baseobject;

import com.fenbenia.framework.utility.function.ExtensionCommon;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class FrameStruct extends DefinitionObject
{
  public String _imageName;
  public CGPoint _topLeft;
  public FloatBuffer _vertices;
  public FloatBuffer _textCoords;
  public CCTexture2D _texture;						// image
  public float _width;										// 图片信息宽
  public float _height;										// 图片信息高
  public CGPoint  _transformAnchor;				// 图片锚点

  public FrameStruct(String imageName)
  {
    Image	img = ExtensionCommon.imageByKey(imageName);
	_imageName = imageName;
	// The far corner is topLeft plus the region size, so _width and _height below come back equal
	// to that size.
	CGPoint bottomRight = CGPoint.ccp(img.topLeft.x+img.widthHeight.width, img.topLeft.y+img.widthHeight.height);
	_topLeft  = img.topLeft;
	_texture = CCTextureCache.sharedTextureCache().addImage(img.filename);
	_width	  = bottomRight.x - img.topLeft.x;
	_height	  = bottomRight.y - img.topLeft.y;
	_transformAnchor = CGPoint.ccp(img.anchor.x, img.anchor.y);
    // Texture coordinates are pixel positions divided by the texture's pixel size. Example:
    // topLeft (64,32) with size 32x16 in a 256x128 texture gives u from 0.25 to 0.375 and v from
    // 0.25 to 0.375.
    float tl_x = _topLeft.x/_texture.pixelsWide();
    float tl_y = _topLeft.y/_texture.pixelsHigh();
    float bl_x = tl_x;
    float bl_y = bottomRight.y/_texture.pixelsHigh();
    float br_x = bottomRight.x/_texture.pixelsWide();
    float br_y = bl_y;
    float tr_x = br_x;
    float tr_y = tl_y;
    
    // Room for 4 vertices of 3 floats at 4 bytes each. Native byte order is what OpenGL reads from
    // direct buffers.
    ByteBuffer vbb = ByteBuffer.allocateDirect(3*4*4);
    vbb.order(ByteOrder.nativeOrder());
    
    _vertices = vbb.asFloatBuffer();
    
    ByteBuffer cbb = ByteBuffer.allocateDirect(2*4*4);
    cbb.order(ByteOrder.nativeOrder());
    
    _textCoords = cbb.asFloatBuffer();
    
    {
      // Order is top-left, top-right, bottom-left, bottom-right, matching the vertex quad below,
      // where the image's top row maps to y = _height.
      float[] coords = {
          tl_x, tl_y,
          tr_x, tr_y,
          bl_x,bl_y,
          br_x,br_y,
      };
      
      _textCoords.put(coords);
      // Rewinds so readers start at the first float.
      _textCoords.position(0);
    }
    
    {
      float[] coords = {
          0		, _height, 0,
          _width  , _height, 0,
          0		,      0 , 0,
          _width  ,      0 , 0,
          
      };
      
      _vertices.put(coords);
      _vertices.position(0);
    }
  }
}
