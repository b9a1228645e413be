package com.fenbenia.framework.drawengine.nodeelement;

import com.fenbenia.framework.utility.baseobject.FrameStruct;
import com.fenbenia.framework.utility.function.ExtensionCommon;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCAtlasNode;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTextureAtlas;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccQuad2;
import org.cocos2d.types.ccQuad3;
import org.cocos2d.types.util.PoolHolder;

/** 一個可顯示 TileMap 的類別
 */
public class CDETileMap extends CCAtlasNode implements CCNode.CocosNodeSize {
	
	/** Type of tileMap.
	 */
	enum CDETileMapType{
		/** Tile map type: Ortho		*/ CDETileMapOrtho,
		/** Tile map type: Hex up		*/ CDETileMapHex_Up,
		/** Tile map type: Hex down		*/ CDETileMapHex_Down,
		/** Tile map type: Hex left		*/ CDETileMapHex02_Left,
		/** Tile map type: Hex right	*/ CDETileMapHex02_Right,
		/** Tile map type: Iso			*/ CDETileMapIso
		};
	
	/**
	 * Read only by draw to pick the GL blend function. While it is null, draw uses normal alpha
	 * blending.
	 */
	CDESprite.AlphaBlendMode	_alphaBlendMode;
	
	// texture step x and y
	protected float 		texStepX_,texStepY_;

	protected CDETileMapType 	mapType_;
	
	// texture atlas frame struct.
	protected FrameStruct 		frameStruct_;	

    /** Tile Map width and height. */
    protected int	width_, height_;
    
    /** overlap x,y size between neighbouring tiles. */
    protected int	overlapXSize_, overlapYSize_;
    	
	/**
	 * allocates a tile map with the texture atlas of the given frame struct
	 * 
	 * @param FrameStructName			: The texture atlas struct name on FrameStructKey 
	 * @param Type		  				: Tile map type
	 * @param Width 	  				: Map width
	 * @param Height					: Map height
	 * @param W 	  					: item width
	 * @param H 	  					: item height
	 * @param OverlapX 					: overlap x size
	 * @param OverlapY 					: overlap y size
	 * @return new CDETileMap object
	 */ 
	public static CDETileMap tileMapWithFrameStruct( String FrameStructName, CDETileMapType Type, int Width, int Height, int W, int H, int OverlapX, int OverlapY )
	{
		return ( new CDETileMap( FrameStructName, Type, Width, Height, W, H, OverlapX, OverlapY ) );
	}

	/**
	 * allocates a tile map with the texture atlas of the given frame struct
	 *  Normal edge tile map, overlap x,y size is 0.
	 *  
	 * @param FrameStructName			: The texture atlas struct name on FrameStructKey 
	 * @param Type		  				: Tile map type
	 * @param Width 	  				: Map width
	 * @param Height					: Map height
	 * @param W 	  					: item width
	 * @param H 	  					: item height
	 * @return new CDETileMap object
	 */ 
	public static CDETileMap tileMapWithFrameStruct( String FrameStructName, CDETileMapType Type, int Width, int Height, int W, int H )
	{
		return ( new CDETileMap( FrameStructName, Type, Width, Height, W, H, 0, 0 ) );
	}
	
	/**
	 * 初始化一個地圖
	 * 
	 * @param FrameStructName			: The texture atlas struct name on FrameStructKey 
	 * @param Type		  				: Tile map type
	 * @param Width 	  				: Map width
	 * @param Height					: Map height
	 * @param W 	  					: item width
	 * @param H 	  					: item height
	 * @param OverlapX 					: overlap x size
	 * @param OverlapY 					: overlap y size
	 */
	protected CDETileMap( String FrameStructName, CDETileMapType Type, int Width, int Height, int W, int H, int OverlapX, int OverlapY )
	{
		mapType_ = Type;
		
		// read FrameStruct.
		frameStruct_ = ExtensionCommon.frameStructByKey(FrameStructName);		
		
        // The atlas holds exactly one quad per map cell, Width*Height in all. setTileMapRowCol
        // writes cell (Row, Col) at index Row * width_ + Col, and draw renders all of them.
        textureAtlas_ = CCTextureAtlas.textureAtlas(frameStruct_._texture, Width*Height );	
        // Alias parameters use nearest-pixel sampling, so a tile does not pick up colour from the
        // neighbouring frame in the shared texture.
        frameStruct_._texture.setAliasTexParameters();
        
        width_ = Width;
        height_ = Height;
        
		itemWidth = W;
		itemHeight = H;
        
		overlapXSize_ = OverlapX;
		overlapYSize_ = OverlapY;
		
		opacity_ = 255;
		
		// initial value
        color_ = colorUnmodified_ = ccColor3B.ccWHITE;
        opacityModifyRGB_ = true;
        
        // These calls fill itemsPerRow, texStepX and texStepY, which setTileMapRowCol divides and
        // multiplies by. They must run after itemWidth and itemHeight are set.
        calculateMaxItems();
        
        calculateTexCoordsSteps();
                
        // Neighbouring tiles overlap, so each joint after the first gives back one overlap. For
        // example, 10 tiles of width 32 with overlap 2 give 320 - 9*2 = 302.
        contentSize_ = CGSize.make( width_ * itemWidth - ( ( width_ - 1 ) * overlapXSize_ ), height_ * itemHeight - ( ( height_ - 1 ) * overlapYSize_ ) );
        
        // The anchor is the centre of the overlap-adjusted content size.
        setAnchorPointInPixels(CGPoint.ccp(contentSize_.width / 2, contentSize_.height / 2));
        
	}
	
	/** Set tile map values. */
	public void setTileMap( int[][] MapTile )
	{
		for( int i = 0; i < height_; i++ )
		{
			for( int j = 0; j < width_; j++ )
			{
				// MapTile is indexed [row][column] and must be at least height_ by width_, or the
				// array access throws.
				setTileMapRowCol( i, j, MapTile[ i ][ j ] );
			}
		}
	}
	
	public void setAllTileMap( int MapTile )
	{
		for( int i = 0; i < height_; i++ )
		{
			for( int j = 0; j < width_; j++ )
			{
				// Every cell gets the same frame index.
				setTileMapRowCol( i, j, MapTile );
			}
		}		
	}
	
	/** Set Tile map, row, column by image index.*/
	public void setTileMapRowCol( int Row, int Col, int FrameIndex )
	{
		PoolHolder	 Holder = PoolHolder.getInstance();
		ccQuad2 	 texCoord = (ccQuad2)Holder.getccQuad2Pool().get();
		ccQuad3		 vertex = (ccQuad3)Holder.getccQuad3Pool().get();
		
		// calculate viewed rectangle
		float [] textCoorddata = new float[8] ;
		// Reading the buffer moves its position, so it is put back to 0 so that the next read of
		// this shared frame data starts at the first coordinate.
		this.frameStruct_._textCoords.get(textCoorddata);
		((Buffer) frameStruct_._textCoords).position(0);
		
		// The frame index counts left to right, then row by row, across the texture grid. With
		// itemsPerRow 4, index 6 is column 2, row 1, and both are scaled to texture units by the
		// step sizes.
		float x = (FrameIndex % itemsPerRow) * texStepX;
		float y = (FrameIndex / itemsPerRow) * texStepY;

		texCoord.bl_x = textCoorddata[0] + x; 
		texCoord.bl_y = textCoorddata[1] + y; 
		texCoord.br_x = textCoorddata[0] + x + texStepX; 
		texCoord.br_y = textCoorddata[1] + y;
		texCoord.tl_x = textCoorddata[0] + x;
		texCoord.tl_y = textCoorddata[1] + y + texStepY;
		texCoord.tr_x = textCoorddata[0] + x + texStepX;
		texCoord.tr_y = textCoorddata[1] + y + texStepY;
		
		// update vertex
		switch( mapType_ )
		{
			case CDETileMapOrtho:
				// Each column advances by itemWidth - overlap. For example, with width 32 and
				// overlap 2, column 3 starts at x = 90.
				vertex.bl_x = itemWidth * Col - overlapXSize_ * Col; 
				vertex.bl_y = itemHeight * Row - overlapYSize_ * Row;
				vertex.br_x = itemWidth * Col - overlapXSize_ * Col + itemWidth; 
				vertex.br_y = itemHeight * Row - overlapYSize_ * Row;
				vertex.tl_x = itemWidth * Col - overlapXSize_ * Col; 
				vertex.tl_y = itemHeight * Row - overlapYSize_ * Row + itemHeight;
				vertex.tr_x = itemWidth * Col - overlapXSize_ * Col + itemWidth;
				vertex.tr_y = itemHeight * Row - overlapYSize_ * Row + itemHeight;
				break;
				
			case CDETileMapHex_Up:
				// Columns advance by three quarters of a tile width, and odd columns are raised
				// half a tile height. With width 64, column 1 starts at x = 48, and the cast
				// truncates any fraction.
				vertex.bl_x = (int)(itemWidth * Col * 0.75 - overlapXSize_ * Col); 
				vertex.bl_y = (Col % 2 == 1 ? itemHeight / 2 : 0 ) + itemHeight * Row - overlapYSize_ * Row;
				vertex.br_x = (int)(itemWidth * Col * 0.75 - overlapXSize_ * Col + itemWidth); 
				vertex.br_y = (Col % 2 == 1 ? itemHeight / 2 : 0 ) + itemHeight * Row - overlapYSize_ * Row;
				vertex.tl_x = (int)(itemWidth * Col * 0.75 - overlapXSize_ * Col); 
				vertex.tl_y = (Col % 2 == 1 ? itemHeight / 2 : 0 ) + itemHeight * Row - overlapYSize_ * Row + itemHeight;
				vertex.tr_x = (int)(itemWidth * Col * 0.75 - overlapXSize_ * Col + itemWidth);
				vertex.tr_y = (Col % 2 == 1 ? itemHeight / 2 : 0 ) + itemHeight * Row - overlapYSize_ * Row + itemHeight;				
				break;

			case CDETileMapHex_Down:
				vertex.bl_x = (int)( itemWidth * Col * 0.75 - overlapXSize_ * Col ); 
				// Even columns sit half a tile height up, and odd columns cancel that back to the
				// row base. So odd columns end up half a tile lower than even ones.
				vertex.bl_y = (int)( ( ( Col % 2 == 1 ? ( - itemHeight / 2 ) : 0 ) + ( Row + 0.5 ) * itemHeight ) - overlapYSize_ * Row );
				vertex.br_x = (int)( itemWidth * Col * 0.75 - overlapXSize_ * Col + itemWidth ); 
				vertex.br_y =  (int)( ( ( Col % 2 == 1 ? ( - itemHeight / 2 ) : 0 ) + ( Row + 0.5 ) * itemHeight ) - overlapYSize_ * Row );
				vertex.tl_x = (int)( itemWidth * Col * 0.75 - overlapXSize_ * Col ); 
				vertex.tl_y =  (int)( ( ( Col % 2 == 1 ? ( - itemHeight / 2 ) : 0 ) + ( Row + 0.5 ) * itemHeight ) - overlapYSize_ * Row + itemHeight );
				vertex.tr_x =  (int)( itemWidth * Col * 0.75 - overlapXSize_ * Col + itemWidth );
				vertex.tr_y =  (int)( ( ( Col % 2 == 1 ? ( - itemHeight / 2 ) : 0 ) + ( Row + 0.5 ) * itemHeight ) - overlapYSize_ * Row + itemHeight );				
				break;
				
			case CDETileMapHex02_Left:
				// Rows advance by three quarters of a tile height. Even rows are pushed right by
				// half a tile width, and odd rows sit on the plain column grid.
				vertex.bl_x = (int)( ( (Row % 2 == 1 ? ( - itemWidth / 2 ) : 0 )  + ( Col + 0.5 ) * itemWidth ) - overlapXSize_ * Col );
				vertex.bl_y = (int)( itemHeight * Row * 0.75 - overlapYSize_ * Row ); 
				vertex.br_x = (int)( ( (Row % 2 == 1 ? ( - itemWidth / 2 ) : 0 ) + ( Col + 0.5 ) * itemWidth ) - overlapXSize_ * Col + itemWidth );
				vertex.br_y = (int)( itemHeight * Row * 0.75 - overlapYSize_ * Row );
				vertex.tl_x = (int)( ( (Row % 2 == 1 ? ( - itemWidth / 2 ) : 0 ) + ( Col + 0.5 ) * itemWidth ) - overlapXSize_ * Col );
				vertex.tl_y = (int)( itemHeight * Row * 0.75 - overlapYSize_ * Row + itemHeight ); 
				vertex.tr_x = (int)( ( (Row % 2 == 1 ? ( - itemWidth / 2 ) : 0 ) + ( Col + 0.5 ) * itemWidth ) - overlapXSize_ * Col + itemWidth );
				vertex.tr_y = (int)( itemHeight * Row * 0.75 - overlapYSize_ * Row + itemHeight );				
				break;
				
			case CDETileMapHex02_Right:
				// Even rows stay on the plain column grid, and odd rows are pushed right by half a
				// tile width.
				vertex.bl_x = (Row % 2 == 1 ? itemWidth / 2 : 0 ) + itemWidth * Col - overlapXSize_ * Col; 
				vertex.bl_y = (int)( itemHeight * Row * 0.75 - overlapYSize_ * Row );
				vertex.br_x = (Row % 2 == 1 ? itemWidth / 2 : 0 ) + itemWidth * Col - overlapXSize_ * Col + itemWidth; 
				vertex.br_y = (int)( itemHeight * Row * 0.75 - overlapYSize_ * Row );
				vertex.tl_x = (Row % 2 == 1 ? itemWidth / 2 : 0 ) + itemWidth * Col - overlapXSize_ * Col; 
				vertex.tl_y = (int)( itemHeight * Row * 0.75 - overlapYSize_ * Row + itemHeight );
				vertex.tr_x = (Row % 2 == 1 ? itemWidth / 2 : 0 ) + itemWidth * Col - overlapXSize_ * Col + itemWidth;
				vertex.tr_y = (int)( itemHeight * Row * 0.75 - overlapYSize_ * Row + itemHeight );
				break;
				
			case CDETileMapIso:
				// In the diamond layout x grows with Col - Row and y with Row + Col. Adding
				// height_ keeps x non-negative for every Row below height_. For example, with
				// height_ 4, width 64, Row 3 and Col 0, x = 32 * 1 = 32.
				vertex.bl_x = itemWidth / 2 * ( height_ + Col - Row ) - overlapXSize_ * Col; 
				vertex.bl_y = itemHeight / 2 * ( Row + Col ) - overlapYSize_ * Row;
				vertex.br_x = itemWidth / 2 * ( height_ + Col - Row ) - overlapXSize_ * Col + itemWidth; 
				vertex.br_y = itemHeight / 2 * ( Row + Col ) - overlapYSize_ * Row;
				vertex.tl_x = itemWidth / 2 * ( height_ + Col - Row ) - overlapXSize_ * Col; 
				vertex.tl_y = itemHeight / 2 * ( Row + Col ) - overlapYSize_ * Row + itemHeight;
				vertex.tr_x = itemWidth / 2 * ( height_ + Col - Row ) - overlapXSize_ * Col + itemWidth;
				vertex.tr_y = itemHeight / 2 * ( Row + Col ) - overlapYSize_ * Row + itemHeight;
				break;
		}
		
		// All quads lie flat at z = 0.
		vertex.bl_z = vertex.br_z = vertex.tl_z = vertex.tr_z = 0.0f;
		
		// one quad per map cell
		textureAtlas_.updateQuad( texCoord, vertex, Row * width_ + Col );
		
		// The pooled quads are returned here. updateQuad has already taken their values, and they
		// must not be used after free.
		Holder.getccQuad2Pool().free( texCoord );
		Holder.getccQuad3Pool().free( vertex );
	}
	
	/** Set the value of this node, override CCAtlasNode*/
	public void updateAtlasValues()
	{
		// Rebuilding the atlas values resets every cell to frame 0.
		setAllTileMap( 0 );
	}
	
	/** Get click row, column value.
	 * 
	 * @return CGPoint : position.x is column, and position.y is row.
	 */
	public CGPoint getClickRowCol( CGPoint Position )
	{
		CGPoint	returnRowCol = CGPoint.zero();
		// Row and column come from the given position less the node's world-space origin. Each
		// division truncates toward zero through the int cast.
		CGPoint absPos = CGPoint.ccpSub( Position, this.convertToWorldSpace( 0, 0 ) );
		
		switch( mapType_ )
		{
		case CDETileMapOrtho:
			returnRowCol.y = (int)( ( absPos.y ) / ( itemHeight - overlapYSize_ ) );
			returnRowCol.x = (int)( ( absPos.x ) / ( itemWidth - overlapXSize_ ) );				
			break;
			
		case CDETileMapHex_Up:
			// The column is found first because its parity decides the half-height shift used for
			// the row. The itemWidth/8 term shifts the boundary to the middle of the
			// three-quarter-width overlap.
			returnRowCol.x = (int)( (  absPos.x - ( itemWidth / 8 ) ) / ( itemWidth * 0.75 - overlapXSize_ ) );
			returnRowCol.y = (int)( ( ( absPos.y - ( returnRowCol.x % 2 == 1 ? ( itemHeight / 2 ) : 0 ) ) ) / ( itemHeight - overlapYSize_ ) );
			break;

		case CDETileMapHex_Down:
			returnRowCol.x = (int)( ( absPos.x - ( itemWidth / 8 ) ) / ( itemWidth * 0.75 - overlapXSize_ ) );
			returnRowCol.y = (int)( ( absPos.y - ( returnRowCol.x % 2 == 1 ? ( 0 ) : ( itemHeight / 2 ) ) ) / ( itemHeight - overlapYSize_ ) );		
			break;

		case CDETileMapHex02_Left:
			// The row is found first here because its parity decides the half-width shift for the
			// column.
			returnRowCol.y = (int)( ( absPos.y - ( itemHeight / 8 ) ) / ( itemHeight * 0.75 - overlapYSize_ ) );
			returnRowCol.x = (int)( ( absPos.x - ( returnRowCol.y % 2 == 1 ? 0 : ( itemWidth / 2 ) ) ) / ( itemWidth - overlapXSize_ ) );
			break;

		case CDETileMapHex02_Right:
			returnRowCol.y = (int)( ( absPos.y - ( itemHeight / 8 ) ) / ( itemHeight * 0.75 - overlapYSize_ ) );
			returnRowCol.x = (int)( ( absPos.x - ( returnRowCol.y % 2 == 1 ? ( itemWidth / 2 ) : ( 0 ) ) ) / ( itemWidth - overlapXSize_ ) );			
			break;
		}
		
		return returnRowCol;
	}
	
	public void draw(GL10 gl) {
		// The per-vertex colour array is off while drawing, so the single glColor4f tint applies
		// to every tile. It is turned back on afterwards for the nodes drawn next.
		gl.glDisableClientState( GL10.GL_COLOR_ARRAY );
		
		gl.glColor4f( color_.r / 255.f, color_.g / 255.f, color_.b / 255.f, opacity_ / 255.f );
		
		// Lightning mode adds the source onto the destination. No_BlendMode treats the texture as
		// premultiplied alpha. Any other mode, including null, uses normal alpha blending.
		if( _alphaBlendMode == CDESprite.AlphaBlendMode.Lightning_BlendMode )
			{
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			}
		else if( _alphaBlendMode == CDESprite.AlphaBlendMode.No_BlendMode )
			gl.glBlendFunc(GL10.GL_ONE,GL10.GL_ONE_MINUS_SRC_ALPHA);
		else
			{
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			}

		// Every cell is drawn, so cells never set still render whatever their quad holds.
		textureAtlas_.draw(gl, width_ * height_ );
		
		gl.glEnableClientState( GL10.GL_COLOR_ARRAY );
	}

	@Override
	public float getWidth() {
		return width_ * itemWidth;
	}

	@Override
	public float getHeight() {
		return height_ * itemHeight;
	}

	@Override
	public ccBlendFunc getBlendFunc() {
		// Blending is chosen from _alphaBlendMode in draw, not from a ccBlendFunc.
		return null;	//Not use function
	}

	@Override
	public void setBlendFunc(ccBlendFunc blendFunc) {
		
	}

}
