package com.fenbenia.framework.drawengine.nodeelement;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;
import org.cocos2d.utils.BufferProvider;

/**
 * Label that draws its text into a texture and shows a window of dimensions_ over it, scrolled by
 * drawPos_ in texture pixels, with optional offset shadow copies drawn underneath.
 */
public class CDELabel extends CDESprite 
{
	/**
	 * Shadow directions are single bits so they can be OR-ed together, and draw() renders one
	 * shadow copy for each set bit.
	 */
	public static final int Label_Shadow_Left = 1 << 0;
	public static final int Label_Shadow_Right = 1 << 1;
	public static final int Label_Shadow_Top = 1 << 2;
	public static final int Label_Shadow_Bottom = 1 << 3;	
	public static final int Label_Shadow_TopLeft = 1 << 4;
	public static final int Label_Shadow_TopRight = 1 << 5;	
	public static final int Label_Shadow_BottomLeft = 1 << 6;
	public static final int Label_Shadow_BottomRight = 1 << 7;	
	public static final int Label_Shadow_No = 0;
	public static final int Total_Label_Shadow_Type = 8;
	
	public enum TextAlignment
	{
		LEFT,
		CENTER,
		RIGHT
	};
	
	enum LabelScroll
	{
		SCROLL_REACH_MIN,
		SCROLL_REACH_MAX,
		SCROLL_NOT_REACH_BOUNDARY,
		SCROLL_REACH_BOTH_BOUNDARY
	};
	
	protected String content_;
	protected String fontName_;
	protected float fontSize_;
	protected CCLabel.TextAlignment alignment_;
	protected CGSize dimensions_;
	protected CGSize displaySize_;
	protected boolean autoResize_;
	protected float rowHeight_;
	protected LabelScroll scrollReachType_;
	protected boolean isVerticalScroll_;
	protected boolean isScrolling_;
	protected float scrollTime_;
	protected float scrolledTime_;
	protected CGPoint scrollOriginalPos_;
	protected CGPoint scrollOffset_;
	protected CDELabelDelegate scrollDelegate_;
	protected String scrollDelegateSelector_;
	protected boolean isLockBoundary_;
	protected boolean isAlignVerticalCenter_;
	protected CGPoint startDrawPos_;
	protected CGPoint drawPos_;
	protected CGPoint drawRate_;
	protected boolean isSingleLine_;
	protected boolean haveShadow_;
	protected int shadowType_;
	protected ccColor4B shadowColor_;
	protected float shadowOffset_;
	protected FloatBuffer shadowColors_;
	
	public static CDELabel makeLabel(String string, CGSize dimensions, TextAlignment alignment,
			String fontName, float fontSize)
	{
		return new CDELabel(string, dimensions,alignment, fontName, fontSize);
	}
	
	public static CDELabel makeLabel(String string, String fontName, float fontSize)
	{
		return new CDELabel(string, CGSize.make(0,0), TextAlignment.CENTER, fontName, fontSize);
	}
	
	protected CDELabel(CharSequence string, String fontName, float fontSize)
	{
		this(string, CGSize.make(0,0), TextAlignment.CENTER, fontName, fontSize);
	}
	
	protected CDELabel(CharSequence string, CGSize dimensions, TextAlignment alignment,
			String name, float size)
	{
		_alphaBlendMode = AlphaBlendMode.Default_BlendMode;
		shadowColors_ =  BufferProvider.createFloatBuffer(16);
		dimensions_ = dimensions;
		// Maps by ordinal, so the constants of TextAlignment must stay in the same order as
		// CCLabel.TextAlignment.
		alignment_ = CCLabel.TextAlignment.values()[alignment.ordinal()];
		fontName_ = name;
		fontSize_ = size;
		isAlignVerticalCenter_ = true;
		// A zero size means the label takes the size of the rendered text once the texture loads.
		autoResize_ = CGSize.equalToSize(dimensions_, CGSize.zero());
		content_ = " ";
		isVerticalScroll_ = true;
		isScrolling_ = false;
		// The row height must be known before setString, because the loader computes alignment and
		// scroll limits from the dimensions.
		updateRowHeight();
		setString(string);
		isLockBoundary_ = true;
		haveShadow_ = false;
		// The anchor is the centre of the box, truncated to whole pixels; for example, 101x51
		// gives (50,25).
		setAnchorPointInPixels(CGPoint.ccp(
				(int)(dimensions_.width / 2),
				(int)(dimensions_.height / 2)
							));
		contentSize_ = dimensions_;
	}// end of CDELabel constructor
	
	/**
	 * Height is given in rows: for example, Row 3 with a 20 px row height gives a 60 px tall box.
	 */
	protected CDELabel(CharSequence string, float Width, int Row, TextAlignment alignment,
			String name, float size)
	{
		_alphaBlendMode = AlphaBlendMode.Default_BlendMode;
		shadowColors_ =  BufferProvider.createFloatBuffer(16);
		dimensions_ = CGSize.make(Width, 0);
		alignment_ = CCLabel.TextAlignment.values()[alignment.ordinal()];
		fontName_ = name;
		fontSize_ = size;
		isAlignVerticalCenter_ = true;
		autoResize_ = CGSize.equalToSize(dimensions_, CGSize.zero());
		content_ = " ";
		isVerticalScroll_ = true;
		isScrolling_ = false;
		updateRowHeight();
		// Set after updateRowHeight, which measures with the width only, so the row count can be
		// turned into pixels.
		dimensions_ = CGSize.make(Width, Row * rowHeight_);
		setString(string);
		isLockBoundary_ = true;
		haveShadow_ = false;
		setAnchorPointInPixels(CGPoint.ccp(
				(int)(dimensions_.width / 2),
				(int)(dimensions_.height / 2)
							));
		contentSize_ = dimensions_;
	}// end of CDELabel constructor
		
	/**
	 * Texture creation goes through a GL resource loader. Size, scroll state and buffers are only
	 * valid after load() has run.
	 */
	public void setString(final CharSequence seq)
	{
		final String string = seq.toString();
		content_ = string;
		startDrawPos_ = CGPoint.zero();
		final CCTexture2D texture = new CCTexture2D();
		texture.setLoader(new GLResourceHelper.GLResourceLoader() {
			
			@Override
			public void load()
			{
				if(autoResize_)
				{
					texture.initWithText(string, fontName_, fontSize_);
				}
				else
				{
					texture.initWithText(string, dimensions_,
							alignment_, fontName_, fontSize_);
				}
				setTexture(texture);
				// set the rectangle of texture that will be drawn
				// actually, use all of the original texture
				CGSize size = texture_.getContentSize();
				setTextureRect(CGRect.make(0, 0, size.width, size.height));
				drawPos_ = CGPoint.ccp(0, 0);
				// The visible text extent in pixels, without the power-of-two padding of the
				// texture.
				int TextureWidth = (int)(texture.pixelsWide() * texture.maxS());
				int TextureHeight = (int)(texture.pixelsHigh() * texture.maxT());
				if(autoResize_)
				{
					// With auto resize, the box grows to fit the whole text, so no scrolling is
					// needed.
					dimensions_ = CGSize.make(TextureWidth, TextureHeight);
					setAnchorPointInPixels(CGPoint.ccp(
							(int)(dimensions_.width / 2),
							(int)(dimensions_.height / 2)
										));
					contentSize_ = dimensions_;
				}
				// The fraction of the texture shown at once; for example, a 200x60 box over
				// 200x120 of text gives (1.0, 0.5).
				displaySize_ = CGSize.make(
						dimensions_.width / TextureWidth,
						dimensions_.height / TextureHeight
											);
				scrollReachType_ = LabelScroll.SCROLL_REACH_MIN;
				if(isVerticalScroll_)
				{
					if(TextureHeight <= dimensions_.height)
						scrollReachType_ = LabelScroll.SCROLL_REACH_BOTH_BOUNDARY;
				}
				else
				{
					if(TextureWidth <= dimensions_.width)
						scrollReachType_ = LabelScroll.SCROLL_REACH_BOTH_BOUNDARY;
				}
				// These steps must stay in this order: updateBuffer reads startDrawPos_ and
				// drawRate_, which are set by the two calls before it.
				calcAlignVerticalCenter();
				updateDrawRate();
				updateBuffer();
			}// end of load()
			
		}); 
	}// end of setString()
	
	@Override
	public String toString() {
		return "CDELabel <" +
				CCLabel.class.getSimpleName() + " = " + hashCode() +
				" | FontName = " + fontName_ +
				", FontSize = " + fontSize_ +
			">";
	}

	public void setIsAlignVerticalCenter(boolean IsAlignVerticalCenter)
	{
		if(isAlignVerticalCenter_ != IsAlignVerticalCenter)
		{
			isAlignVerticalCenter_ = IsAlignVerticalCenter;
			calcAlignVerticalCenter();
		}
	}// end of setIsAlignVerticalCenter()
	
	
	/**
	 * When the text is shorter than the box, it is shifted by half the spare height; for example,
	 * 40 px of text in a 100 px box gives y = -30. Otherwise it starts at 0.
	 */
	protected void calcAlignVerticalCenter()
	{
		if(isAlignVerticalCenter_)
		{
			CGSize returnSize = CCTexture2D.calcTextSize(
					content_, dimensions_.width, fontName_, fontSize_);
			if(returnSize.height < dimensions_.height)
			{
				startDrawPos_ = CGPoint.ccp(startDrawPos_.x, (returnSize.height - dimensions_.height) / 2);
			}
			else
			{
				startDrawPos_ = CGPoint.zero();
			}
		}
		else
		{
			startDrawPos_ = CGPoint.zero();
		}
	}// end of calcAlignVerticalCenter()
	
	/**
	 * Scroll the Label by a point offset, can only scroll one-directionally
	 * @param Offset
	 * @return - LabelScroll, the type of scroll result
	 */
	public LabelScroll scrollOffset(CGPoint Offset)
	{
		// Moves drawPos_ along the scroll axis only. The offset on the other axis is ignored.
		LabelScroll ReturnValue = LabelScroll.SCROLL_NOT_REACH_BOUNDARY;
		if(isVerticalScroll_)
		{
			int TextureHeight = (int)(texture_.pixelsHigh() * texture_.maxT());
			if(TextureHeight <= dimensions_.height)
			{
				ReturnValue = LabelScroll.SCROLL_REACH_BOTH_BOUNDARY;
			}
			else
			{
				drawPos_ = CGPoint.ccp(drawPos_.x, drawPos_.y + Offset.y);
				// Checks the minimum first, so that the maximum check below can tell when both
				// limits are hit in one call.
				if(drawPos_.y <= 0)
				{
					if(isLockBoundary_)
					{
						drawPos_ = CGPoint.ccp(drawPos_.x, 0);
					}
					ReturnValue = LabelScroll.SCROLL_REACH_MIN;
				}
				if(drawPos_.y + dimensions_.height >= TextureHeight)
				{
					if(ReturnValue == LabelScroll.SCROLL_REACH_MIN)
					{
						if(isLockBoundary_)
						{
							// If both limits are passed, the view goes back to the start rather
							// than to the end.
							drawPos_ = CGPoint.ccp(drawPos_.x, 0);
						}
						ReturnValue = LabelScroll.SCROLL_REACH_BOTH_BOUNDARY;
					}
					else
					{
						if(isLockBoundary_)
						{
							drawPos_ = CGPoint.ccp(drawPos_.x, TextureHeight - dimensions_.height);
						}
						ReturnValue = LabelScroll.SCROLL_REACH_MAX;
					}
				}
			}
		}
		else // horizontal scroll
		{
			int TextureWidth = (int)(texture_.pixelsWide() * texture_.maxS());
			if(TextureWidth <= dimensions_.width)
			{
				ReturnValue = LabelScroll.SCROLL_REACH_BOTH_BOUNDARY;
			}
			else
			{
				// Horizontal case, same as the vertical one above but on x.
				drawPos_ = CGPoint.ccp(drawPos_.x + Offset.x, drawPos_.y);
				if(drawPos_.x <= 0)
				{
					if(isLockBoundary_)
					{
						drawPos_ = CGPoint.ccp(0, drawPos_.y);
					}
					ReturnValue = LabelScroll.SCROLL_REACH_MIN;
				}
				if(drawPos_.x + dimensions_.width >= TextureWidth)
				{
					if(ReturnValue == LabelScroll.SCROLL_REACH_MIN)
					{
						if(isLockBoundary_)
						{
							drawPos_ = CGPoint.ccp(0, drawPos_.y);
						}
						ReturnValue = LabelScroll.SCROLL_REACH_BOTH_BOUNDARY;
					}
					else
					{
						if(isLockBoundary_)
						{
							drawPos_ = CGPoint.ccp(TextureWidth - dimensions_.width, drawPos_.y);
						}
						ReturnValue = LabelScroll.SCROLL_REACH_MAX;
					}
				}
			}
		}
		updateDrawRate();
		scrollReachType_ = ReturnValue;
		return ReturnValue;
	}// end of scrollOffset()
	
	/**
	 * Reset the scrolled Label to original position
	 * @return - LabelScroll, the type of scroll result
	 */
	public LabelScroll resetScroll()
	{
		// Scrolls back by the current position, so the lock clamps at 0 and the result reports the
		// new state.
		return scrollOffset(CGPoint.ccpNeg(drawPos_));
	}
	
	/**
	 * Show the specified row of Label
	 * It works only if the scroll style is VERTICAL
	 * @param RowNumber - start from 0
	 */
	public void showRow(int RowNumber)
	{
		if(isVerticalScroll_)
		{
			drawPos_ = CGPoint.ccp(0, 0);
			int TextureHeight = (int)(texture_.pixelsHigh() * texture_.maxT());
			// the requested row is not the last one
			if(TextureHeight > rowHeight_ * (RowNumber + 1))
			{
				// The number of rows that fit in the box, possibly fractional.
				float DisplayRow = dimensions_.height / rowHeight_;
				// If the rest of the text from this row on would not fill the box, it shows the
				// last rows instead, so the view never scrolls past the end.
				if((RowNumber + DisplayRow) * rowHeight_ >= TextureHeight)
				{
					showLastRow();
				}
				else
				{
					drawPos_ = CGPoint.ccp(0, rowHeight_ * RowNumber);
					if(RowNumber == 0)
					{
						scrollReachType_ = LabelScroll.SCROLL_REACH_MIN;
					}
					else
					{
						scrollReachType_ = LabelScroll.SCROLL_NOT_REACH_BOUNDARY;
					}
					updateDrawRate();
				}
			}
			else
			{
				showLastRow();
			}
		}
	}// end of showRow()
	
	/**
	 * Show the specified page of Label
	 * @param PageNumber - start from 0
	 */
	public void showPage(int PageNumber)
	{
		// reset the scrolled Label first
		drawPos_ = CGPoint.ccp(0, 0);
		if(isVerticalScroll_)
		{
			int TextureHeight = (int)(texture_.pixelsHigh() * texture_.maxT());
			// Pages are whole box heights. A page that would reach or pass the end shows the last
			// page instead, and that call updates the draw rate itself.
			if(TextureHeight > dimensions_.height * (PageNumber + 1))
			{
				drawPos_ = CGPoint.ccp(0, dimensions_.height * PageNumber);
				if(PageNumber == 0)
				{
					scrollReachType_ = LabelScroll.SCROLL_REACH_MIN;
				}
				else
				{
					scrollReachType_ = LabelScroll.SCROLL_NOT_REACH_BOUNDARY;
				}
			}
			else
			{
				showLastPage();
				return;
			}
		}
		else // horizontal scroll
		{
			int TextureWidth = (int)(texture_.pixelsWide() * texture_.maxS());
			if(TextureWidth > dimensions_.width * (PageNumber + 1))
			{
				drawPos_ = CGPoint.ccp(dimensions_.width * PageNumber, 0);
				if(PageNumber == 0)
				{
					scrollReachType_ = LabelScroll.SCROLL_REACH_MIN;
				}
				else
				{
					scrollReachType_ = LabelScroll.SCROLL_NOT_REACH_BOUNDARY;
				}
			}
			else
			{
				showLastPage();
				return;
			}
		}// end of horizontal judgement
		updateDrawRate();
	}// end of showPage()
	
	/**
	 * Show the last row of Label
	 * It works only if the scroll style is VERTICAL
	 */
	public void showLastRow()
	{
		if(isVerticalScroll_)
		{
			drawPos_ = CGPoint.zero();
			int TextureHeight = (int)(texture_.pixelsHigh() * texture_.maxT());
			if(TextureHeight > dimensions_.height)
			{
				// move until the boundary of last row matches the boundary of drawing area
				if(!isLockBoundary_)
				{
					// When unlocked, it steps in whole rows, so the last row lands at the top of
					// the box instead of at its bottom edge.
					while(drawPos_.y + rowHeight_ < TextureHeight)
					{
						drawPos_ = CGPoint.ccpAdd(drawPos_, CGPoint.ccp(0, rowHeight_));
					}
				}
				else
				{
					drawPos_ = CGPoint.ccp(0, TextureHeight - dimensions_.height);
				}
				scrollReachType_ = LabelScroll.SCROLL_REACH_MAX;
			}
			else
			{
				scrollReachType_ = LabelScroll.SCROLL_REACH_BOTH_BOUNDARY;
			}
			updateDrawRate();
		}
	}// end of showLastRow()
	
	public void moveLastRow(float TimePerRow, CDELabelDelegate Delegate)
	{
		// Computes the target the same way as showLastRow, then animates to it instead of jumping.
		CGPoint TargetPos = drawPos_;
		if(isVerticalScroll_)
		{
			int TextureHeight = (int)(texture_.pixelsHigh() * texture_.maxT());
			// only when Texture's height is larger than draw area's height, will Scroll happen
			if(TextureHeight > dimensions_.height)
			{
				// move until the boundary of last row matches the boundary of drawing area
				if(!isLockBoundary_)
				{
					while(TargetPos.y + rowHeight_ < TextureHeight)
					{
						TargetPos = CGPoint.ccpAdd(TargetPos, CGPoint.ccp(0, rowHeight_));
					}
				}
				else
				{
					TargetPos = CGPoint.ccp(0, TextureHeight - dimensions_.height);
				}
			}
			// if it is already scrolling, recalculate the remain scroll offset
			if(TargetPos.y != drawPos_.y)
			{
				CGPoint finalMovement = CGPoint.ccpSub(TargetPos, drawPos_);
				if(isScrolling_)
				{
					// Takes away the part of the running scroll that is still to come, because
					// scrollLabel adds it back.
					float Rate = scrolledTime_ / scrollTime_;
					CGPoint OffsetLeft = CGPoint.ccpMult(scrollOffset_, 1 - Rate);
					finalMovement = CGPoint.ccpSub(finalMovement, OffsetLeft);
				}
				// the move speed is TimePerRow
				float Time = Math.abs(finalMovement.y) * TimePerRow / rowHeight_;
				if(Time > 0)
				{
					scrollLabel(Time, finalMovement, Delegate);
					return;
				}
			}
			// nothing to be scrolled
			if(Delegate != null)
			{
				// The delegate is told at once when there is no distance to cover.
				Delegate.labelScrollEnd();
			}
		}
	}// end of moveLastRow()
	
	public void showLastPage()
	{
		// reset the scrolled Label first
		drawPos_ = CGPoint.ccp(0, 0);
		if(isVerticalScroll_)
		{
			int TextureHeight = (int)(texture_.pixelsHigh() * texture_.maxT());
			// there are more than one page
			if(TextureHeight > dimensions_.height)
			{
				// move until the boundary of last page matches the boundary of drawing area
				if(!isLockBoundary_)
				{
					while(drawPos_.y + dimensions_.height < TextureHeight)
					{
						drawPos_ = CGPoint.ccpAdd(drawPos_, CGPoint.ccp(0, dimensions_.height));
					}
				}
				else
				{
					drawPos_ = CGPoint.ccp(0, TextureHeight - dimensions_.height);
				}
				scrollReachType_ = LabelScroll.SCROLL_REACH_MAX;
			}
			else
			{
				scrollReachType_ = LabelScroll.SCROLL_REACH_BOTH_BOUNDARY;
			}
		}
		else // horizontal scroll
		{
			int TextureWidth = (int)(texture_.pixelsWide() * texture_.maxS());
			if(TextureWidth > dimensions_.width)
			{
				// move until the boundary of last page matches the boundary of drawing area
				if(!isLockBoundary_)
				{
					while(drawPos_.x + dimensions_.width < TextureWidth)
					{
						drawPos_ = CGPoint.ccpAdd(drawPos_, CGPoint.ccp(dimensions_.width, 0));
					}
				}
				else
				{
					drawPos_ = CGPoint.ccp(TextureWidth - dimensions_.width, 0);
				}
				scrollReachType_ = LabelScroll.SCROLL_REACH_MAX;
			}
			else
			{
				scrollReachType_ = LabelScroll.SCROLL_REACH_BOTH_BOUNDARY;
			}
		}
		updateDrawRate();
	}// end of showLastPage()
	
	public void moveLastPage(float TimePerRow, CDELabelDelegate Delegate)
	{
		CGPoint TargetPos = drawPos_;
		if(isVerticalScroll_)
		{
			int TextureHeight = (int)(texture_.pixelsHigh() * texture_.maxT());
			// only when Texture's height is larger than draw area's height, will Scroll happen
			if(TextureHeight > dimensions_.height)
			{
				// move until the boundary of last page matches the boundary of drawing area
				if(!isLockBoundary_)
				{
					while(TargetPos.y + dimensions_.height < TextureHeight)
					{
						TargetPos = CGPoint.ccpAdd(TargetPos, CGPoint.ccp(0, dimensions_.height));
					}
				}
				else
				{
					TargetPos = CGPoint.ccp(0, TextureHeight - dimensions_.height);
				}
			}
		}
		else// horizontal scrolling
		{
			int TextureWidth = (int)(texture_.pixelsWide() * texture_.maxS());
			// only when Texture's Width is larger than draw area's Width, will Scroll happen
			if(TextureWidth > dimensions_.width)
			{
				// move until the boundary of last page matches the boundary of drawing area
				if(!isLockBoundary_)
				{
					while(TargetPos.x + dimensions_.width < TextureWidth)
					{
						TargetPos = CGPoint.ccpAdd(TargetPos, CGPoint.ccp(dimensions_.width, 0));
					}
				}
				else
				{
					TargetPos = CGPoint.ccp(TextureWidth - dimensions_.width, 0);
				}
			}
		}// end of horizontal judge
		// if it is already scrolling, recalculate the remain scroll offset
		if(TargetPos.y != drawPos_.y || TargetPos.x != drawPos_.x)
		{
			CGPoint finalMovement = CGPoint.ccpSub(TargetPos, drawPos_);
			if(isScrolling_)
			{
				float Rate = scrolledTime_ / scrollTime_;
				CGPoint OffsetLeft = CGPoint.ccpMult(scrollOffset_, 1 - Rate);
				finalMovement = CGPoint.ccpSub(finalMovement, OffsetLeft);
			}
			// the move speed is TimePerRow
			float Time = Math.abs(isVerticalScroll_ ? finalMovement.y : finalMovement.x)
					* TimePerRow / rowHeight_;
			if(Time > 0)
			{
				scrollLabel(Time, finalMovement, Delegate);
				return;
			}
		}
		// nothing to be scrolled
		if(Delegate != null)
		{
			Delegate.labelScrollEnd();
		}
	}// end of moveLastPage()
	
	/**
	 * Calculate the value of scrolledreachtype variable
	 * Only call this when you have scrolled the Label manually,
	 * do not call this when in scrolling
	 */
	public void calcScrollReachType()
	{
		LabelScroll ReturnValue = LabelScroll.SCROLL_NOT_REACH_BOUNDARY;
		if(isVerticalScroll_)
		{
			int TextureHeight = (int)(texture_.pixelsHigh() * texture_.maxT());
			if(TextureHeight <= dimensions_.height)
			{
				ReturnValue = LabelScroll.SCROLL_REACH_BOTH_BOUNDARY;
			}
			else
			{
				if(drawPos_.y <= 0)
				{
					ReturnValue = LabelScroll.SCROLL_REACH_MIN;
				}
				if(drawPos_.y + dimensions_.height >= TextureHeight)
				{
					if(ReturnValue == LabelScroll.SCROLL_REACH_MIN)
					{
						ReturnValue = LabelScroll.SCROLL_REACH_BOTH_BOUNDARY;
					}
					else
					{
						ReturnValue = LabelScroll.SCROLL_REACH_MAX;
					}
				}
			}
		}
		else // horizontal scroll
		{
			int TextureWidth = (int)(texture_.pixelsWide() * texture_.maxS());
			if(TextureWidth <= dimensions_.width)
			{
				ReturnValue = LabelScroll.SCROLL_REACH_BOTH_BOUNDARY;
			}
			else
			{
				if( drawPos_.x <= 0)
				{
					ReturnValue = LabelScroll.SCROLL_REACH_MIN;
				}
				if(drawPos_.x + dimensions_.width >= TextureWidth)
				{
					if(ReturnValue == LabelScroll.SCROLL_REACH_MIN)
					{
						ReturnValue = LabelScroll.SCROLL_REACH_BOTH_BOUNDARY;
					}
					else
					{
						ReturnValue = LabelScroll.SCROLL_REACH_MAX;
					}
				}
			}
		}
		scrollReachType_ = ReturnValue;
	}// end of calcScrollReachType()
	
	/**
	 * update the height of each row, according to the current font,
	 * only call it when font changes
	 */
	protected void updateRowHeight()
	{
		// Measures a one-character string to get the height of one line at the current font and
		// width.
		CGSize returnSize = CCTexture2D.calcTextSize(
				"1", dimensions_.width, fontName_, fontSize_);
		rowHeight_ = returnSize.height;
		// A fixed box shorter than one row is raised to one row. A zero height is left as it is.
		if(!autoResize_ && (dimensions_.height != 0 && dimensions_.height < rowHeight_))
		{
			dimensions_ = CGSize.make(dimensions_.width, rowHeight_);
		}
	}
	
	/**
	 * update the rate of draw position
	 * the rate value should be [0, 1]
	 */
	protected void updateDrawRate()
	{
		int TextureWidth = (int)(texture_.pixelsWide() * texture_.maxS());
		int TextureHeight = (int)(texture_.pixelsHigh() * texture_.maxT());
		// The position as a fraction of the text size; for example, y 60 over 240 px gives 0.25.
		// This is used as the texture origin in updateBuffer.
		drawRate_ = CGPoint.make(drawPos_.x / TextureWidth, drawPos_.y / TextureHeight);
	}
	
	public CGSize contentSize()
	{
		return dimensions_;
	}
	
	protected void drawShadow(GL10 gl, int Type)
	{
		// Push and pop keep the shadow translation from affecting the text drawn after it.
		gl.glPushMatrix();
		switch(Type)
		{
		case Label_Shadow_Left:
			gl.glTranslatef(-shadowOffset_, 0, 0);
			break;
		case Label_Shadow_Right:
			gl.glTranslatef(shadowOffset_, 0, 0);
			break;
		case Label_Shadow_Top:
			gl.glTranslatef(0, shadowOffset_, 0);
			break;
		case Label_Shadow_Bottom:
			gl.glTranslatef(0, -shadowOffset_, 0);
			break;
		case Label_Shadow_TopLeft:
			gl.glTranslatef(-shadowOffset_, shadowOffset_, 0);
			break;
		case Label_Shadow_TopRight:
			gl.glTranslatef(shadowOffset_, shadowOffset_, 0);
			break;
		case Label_Shadow_BottomLeft:
			gl.glTranslatef(-shadowOffset_, -shadowOffset_, 0);
			break;
		case Label_Shadow_BottomRight:
			gl.glTranslatef(shadowOffset_, -shadowOffset_, 0);
			break;
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture_.name());
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexes);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		// Uses the flat shadow colour in place of the sprite colours, so the copy is drawn as a
		// tinted silhouette.
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, shadowColors_);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		// be sure to pop the matrix
		gl.glPopMatrix();
	}// end of drawShadow()
	
	protected void updateBuffer()
	{
		CGRect rect = CGRect.make(startDrawPos_.x, startDrawPos_.y,
				dimensions_.width, dimensions_.height);
		CGRect TextureRect = CGRect.make(drawRate_.x, drawRate_.y,
				displaySize_.width, displaySize_.height);
		float[] coordinates = {
				TextureRect.origin.x * texture_.maxS(),(TextureRect.origin.y + TextureRect.size.height)
				* texture_.maxT(),
				(TextureRect.origin.x + TextureRect.size.width) * texture_.maxS(),
				(TextureRect.origin.y + TextureRect.size.height) * texture_.maxT(),
				TextureRect.origin.x * texture_.maxS(),	TextureRect.origin.y	* texture_.maxT(),
				(TextureRect.origin.x + TextureRect.size.width) * texture_.maxS(),
				TextureRect.origin.y * texture_.maxT() };
		// The corner order is bottom-left, bottom-right, top-left, top-right, which is the order
		// GL_TRIANGLE_STRIP needs for a quad.
		float[] vertices = {
				rect.origin.x,rect.origin.y,0.0f,
				rect.origin.x + rect.size.width,rect.origin.y,0.0f,
				rect.origin.x,rect.origin.y + rect.size.height,0.0f,
				rect.origin.x + rect.size.width,rect.origin.y + rect.size.height,0.0f };
		// update the texture's coordinates and vertex
		texCoords.clear();
		texCoords.put(coordinates);
		// Rewinds so GL reads the buffer from the start.
		texCoords.position(0);
		vertexes.clear();
		vertexes.put(vertices);
		vertexes.position(0);
	}// end of updateBuffer()
	
	protected void updateShadowBuffer()
	{
		shadowColors_.clear();
		// The same colour for all four vertices of the quad.
		float[] squareColors = {
			shadowColor_.r, shadowColor_.g, shadowColor_.b, shadowColor_.a,
			shadowColor_.r, shadowColor_.g, shadowColor_.b, shadowColor_.a,	
			shadowColor_.r, shadowColor_.g, shadowColor_.b, shadowColor_.a,			
			shadowColor_.r, shadowColor_.g, shadowColor_.b, shadowColor_.a,
		};							
		for(int i = 0; i < squareColors.length; i++)
		{
			squareColors[i] /= 255f;
		}
		shadowColors_.put(squareColors);
		shadowColors_.position(0);
	}// end of updateShadowBuffer()
	
	@Override
	public void draw(GL10 gl)
	{
		texture_.checkName();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture_.name());
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Shadows are drawn first so the text ends up on top of them.
		if(haveShadow_)
		{
			if((shadowType_ & Label_Shadow_Left) == Label_Shadow_Left)
			{
				drawShadow(gl, Label_Shadow_Left);
			}
			if((shadowType_ & Label_Shadow_Right) == Label_Shadow_Right)
			{
				drawShadow(gl, Label_Shadow_Right);
			}
			if((shadowType_ & Label_Shadow_Top) == Label_Shadow_Top)
			{
				drawShadow(gl, Label_Shadow_Top);
			}
			if((shadowType_ & Label_Shadow_Bottom) == Label_Shadow_Bottom)
			{
				drawShadow(gl, Label_Shadow_Bottom);
			}
			if((shadowType_ & Label_Shadow_TopLeft) == Label_Shadow_TopLeft)
			{
				drawShadow(gl, Label_Shadow_TopLeft);
			}
			if((shadowType_ & Label_Shadow_TopRight) == Label_Shadow_TopRight)
			{
				drawShadow(gl, Label_Shadow_TopRight);
			}
			if((shadowType_ & Label_Shadow_BottomLeft) == Label_Shadow_BottomLeft)
			{
				drawShadow(gl, Label_Shadow_BottomLeft);
			}
			if((shadowType_ & Label_Shadow_BottomRight) == Label_Shadow_BottomRight)
			{
				drawShadow(gl, Label_Shadow_BottomRight);
			}
		}// end of draw shadows
		// ensure that the vertices are set
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexes);
		// ensure that the texcoords are set
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		// ensure that the colors are set  
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colors);
		// and ensure that you actually draw the triangle strips! 
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);	
	}// end of draw()
	
	/**
	 * Set the shadow of the label
	 * @param ShadowType - the type of shadow, combination of
	 * Label_Shadow_XXX
	 * @param Color - the color of the shadow
	 * @param Offset - the offset of the shadow
	 */
	public void setShadow (int ShadowType, ccColor4B Color, float Offset)
	{
		// A type of zero or less turns shadows off. The colour and offset are still stored, and
		// Color is still read to fill the buffer.
		if(ShadowType > 0)
		{
			haveShadow_ = true;
			shadowType_ = ShadowType;
		}
		else
		{
			haveShadow_ = false;
		}
		shadowColor_ = Color;
		shadowOffset_ = Offset;
		updateShadowBuffer();
	}// end of setShadow()
	
	public void scrollUpdate(float dt)
	{
		// Each tick recomputes the position from the start point and the elapsed fraction, instead
		// of adding up small steps. This keeps the position from drifting and lets the boundary
		// lock apply.
		scrolledTime_ += dt;
		if(scrolledTime_ >= scrollTime_)
		{
			// Clamped so that the last tick lands exactly on the full offset (rate 1).
			scrolledTime_ = scrollTime_;
			CCScheduler.sharedScheduler().unschedule("scrollUpdate", this);
			isScrolling_ = false;
			if(scrollDelegate_ != null)
			{
				scrollDelegate_.labelScrollUpdateEnd();
			}
		}
		// The scroll happens after the end callback, so on the last tick the delegate runs before
		// the final position is applied.
		float Rate = scrolledTime_ / scrollTime_;
		drawPos_ = scrollOriginalPos_;
		scrollOffset(CGPoint.ccpMult(scrollOffset_, Rate));
	}// end of scrollUpdate()
	
	/**
	 *  Let the Label Scroll an offset in a period of time
	 * @param Time - the time needed to scroll the offset
	 * @param Offset - the offset needed to be scrolled
	 * @param Delegate - the delegate of scrolling
	 * 	null for do not need to receive the message
	 */
	public void scrollLabel(float Time, CGPoint Offset, CDELabelDelegate Delegate)
	{
		// if it is already scrolling, add the remaining part to the new offset
		if(isScrolling_)
		{
			// Adds the unplayed remainder of the current scroll to the new one; for example, 100
			// px half done adds 50 px.
			CGPoint PrevLeft = CGPoint.ccpMult(scrollOffset_,
					1 - scrolledTime_ / scrollTime_);
			Offset = CGPoint.ccpAdd(PrevLeft, Offset);
			CCScheduler.sharedScheduler().unschedule("scrollUpdate", this);
			isScrolling_ = false;
		}
		// The animation starts from wherever the view is now.
		scrollOriginalPos_ = drawPos_;
		scrolledTime_ = 0;
		scrollTime_ = Time;
		scrollOffset_ = Offset;
		isScrolling_ = true;
		CCScheduler.sharedScheduler().schedule("scrollUpdate", this, 0, false);
		scrollDelegate_ = Delegate;
	}// end of scrollLabel()
	
	/**
	 * Scroll the Label by row, scroll the distance of Row * rowHeight_
	 */
	public void scrollLabelByRow(float Time, int Row, CDELabelDelegate Delegate)
	{
		// A positive Row moves the view further down the text.
		scrollLabel(Time, CGPoint.ccp(0, Row * rowHeight_), Delegate);
	}// end of scrollLabelByRow()
	
	/**
	 * Get the string of Label
	 * @return - String
	 */
	public String string()
	{
		return content_;
	}// end of string()
}// end of Class CDELabel
