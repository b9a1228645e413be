/*
 * Lays out a horizontal row of image tabs spaced evenly across the screen width and tracks the
 * selected tab by its String tag. addTab, removeTab and onConfigChanged each compute one left
 * margin from the screen width and a fixed tab width, apply it to every child and repeat it as
 * right padding. Each tag's normal, selected and disabled drawables are kept in mDrawables.
 * Clicks, setSelectedIndexWithTag and focusChildWithTag swap child backgrounds between the normal
 * and selected entries, while mCurrentTag remembers the selection. A listener hears about
 * selection changes made through clicks or setSelectedIndexWithTag.
 */
package com.talvetro.gamecenter.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.talvetro.gamecenter.utils.LogUtil;
import com.talvetro.gc.DGCInternal;

import java.util.HashMap;

public class TabView extends LinearLayout{
	protected static final String TAG = "TabView";
	/**
	 * Per tag: index 0 is the normal background, 1 the selected background and 2 the disabled
	 * image set by unClickableTab. Only the first addTab for a tag fills an entry, so adding the
	 * same tag again keeps the original drawables.
	 */
	private HashMap<String, Drawable[]> mDrawables = new HashMap<String, Drawable[]>();
	/**
	 * Width in pixels of one tab, taken from a reference drawable; -1 when that drawable cannot be
	 * loaded.
	 */
	private int mChildWidth;
	private Context mContext;
	private ITabChangedListener mListener;
	/**
	 * Clicked children carry their tag. The previous selection gets its normal drawable back
	 * before the new tab is selected and highlighted.
	 */
	private OnClickListener mClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String tag = (String) v.getTag();
			if (tag != null) {
				View currentSelectedChild = getChildWithTag(mCurrentTag);
				if (currentSelectedChild != null && mDrawables.containsKey(tag)) {
					currentSelectedChild.setBackgroundDrawable(mDrawables.get(mCurrentTag)[0]);
				}
				
				TabView.this.setSelectedIndexWithTag(tag);
				v.setBackgroundDrawable(mDrawables.get(tag)[1]);
			}
		}
	};
	
	
	public TabView(Context context) {
		super(context);
		mContext = context;
		mChildWidth = computeSingleViewWidth();
		setGravity(Gravity.CENTER);
	}
	
	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mChildWidth = computeSingleViewWidth();
		setGravity(Gravity.CENTER);
	}
	
	
	
	private int computeSingleViewWidth(){
		Drawable drawable = DGCInternal.getInstance().getDrawableFromRes("dgc_btn_nav301.png");
		int width;
		if (drawable == null) {
			width = -1;
		} else {
			width = drawable.getIntrinsicWidth();
			LogUtil.e(TAG, "computeSingleViewWidth:"+width);
		}
		return width;
	}
	
	
	public void setTabChangedListener(ITabChangedListener listener){
		mListener = listener;
	}
	
	private int mSelectedIndex = -1;
	/**
	 * Tag of the selected tab; null until the first selection.
	 */
	private String mCurrentTag;
	
	public void setSelectedIndexWithTag(String tag) {
		// Null and empty tags are rejected. A tag with no matching child is still accepted: the
		// listener gets a null view and mCurrentTag still changes.
		if (tag == null || "".equals(tag)) {
			throw new IllegalArgumentException("tag should not be null");
		}
		
		View view = getChildWithTag(tag);
		// The listener runs before the background swap and before mCurrentTag is updated, so it
		// receives the previous tag as oldTag.
		if (mListener != null) {
			mListener.onSelectedChanged(view, mCurrentTag, tag);
		}
		
		if (view != null && mDrawables.get(tag) != null) {
			view.setBackgroundDrawable(mDrawables.get(tag)[1]);
		}
		mCurrentTag = tag;
	}
	
	
	/**
	 * Moves the highlight without notifying the listener. The old tab is reset first, and
	 * mCurrentTag moves only if the new tag names a child with registered drawables; otherwise no
	 * tab stays highlighted.
	 */
	public void focusChildWithTag(String tag){
		if (tag != null) {
			View currentSelectedChild = getChildWithTag(mCurrentTag);
			if (currentSelectedChild != null) {
				currentSelectedChild.setBackgroundDrawable(mDrawables.get(mCurrentTag)[0]);
			}
			View v = getChildWithTag(tag);
			if (v != null && mDrawables.containsKey(tag)) {
				mCurrentTag = tag;
				v.setBackgroundDrawable(mDrawables.get(tag)[1]);
			}
		}
	}
	
	
	public int getSelectedIndex() {
		return mSelectedIndex;
	}
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	public void addTab(String tag,Drawable normal, Drawable selected, int index,boolean isClickable) {
		final int count = getChildCount();
		LayoutParams params = (LayoutParams) new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The margin is computed for the tab count after insertion, and this single params
		// instance is shared by every child.
		int margin = computeMargin(count+1);
		params.leftMargin = margin;
		// An index past the end is clamped so the tab is appended. The -1 passed by addBackTab
		// goes to addView unchanged, which also appends.
		if (index >= count) {
			index = count;
		}
		
		for(int i = 0; i < count; i++){
			View v = getChildAt(i);
			v.setLayoutParams(params);
		}

		ToastImageView imageView = new ToastImageView(mContext);
		imageView.setTag(tag);
		imageView.setBackgroundDrawable(normal);
		imageView.setClickable(isClickable);
		if (isClickable) imageView.setOnClickListener(mClickListener);
		addView(imageView, index, params);
		

		if (!mDrawables.containsKey(tag)) {
			Drawable[] drawables = new Drawable[3];
			drawables[0] = normal;
			drawables[1] = selected;
			mDrawables.put(tag, drawables);
		}
		
		// Right padding equal to the margin makes the gap after the last tab match the gaps
		// between tabs.
		setPadding(0, 0, margin, 0);
	}
	
	public int computeMargin(int childCount){
		// The context must be an Activity, or this cast throws ClassCastException.
		int width = getScreenWidth((Activity) mContext);
		LogUtil.e(TAG, "screenWidth:"+width);
		// Splits the leftover width into childCount+1 equal gaps. For example, a 1080px screen
		// with four 200px tabs gives (1080-800)/5 = 56px.
		int margin = (width-mChildWidth*childCount)/(childCount+1);
		LogUtil.e(TAG, "margin:"+margin);
		return margin;
	}
	
	private int getScreenWidth(Activity context){
		WindowManager windowManager = context.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		return display.getWidth();
	}
	
	public void removeTab(String tag){
		final int count = getChildCount();
		// The margin is for the count after removal. It is computed even when the tag is not found
		// and the method returns early.
		int newMargin = computeMargin(count-1);
		LayoutParams params = (LayoutParams) new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = newMargin;
		View v = null;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child != null) {
				String tagString = (String) child.getTag();
				if (tag.equals(tagString)) {
					v = child;
					break;
				}
			}
		}
		if (v == null) {
			return;
		}
		removeView(v);
		
		int count2 = getChildCount();
		for (int i = 0; i < count2; i++) {
			getChildAt(i).setLayoutParams(params);
		}
		setPadding(0, 0, newMargin, 0);
	}
	
	/**
	 * Re-adds a removed tab using its remembered drawables, always as clickable. The tag is
	 * normally no longer a child, so getChildIndexWithTag returns -1 and the tab is appended at
	 * the end.
	 */
	public void addBackTab(String tag){
		if (mDrawables.containsKey(tag)) {
			Drawable normal = mDrawables.get(tag)[0];
			Drawable selected = mDrawables.get(tag)[1];
			int index = getChildIndexWithTag(tag);
			
			addTab(tag, normal, selected, index, true);
		}else {
			LogUtil.e(TAG, "addBackTab error:tag:"+tag);
		}
	}
	
	public View getChildWithTag(String tag) {
		final int count = getChildCount();
		View v = null;
		for (int i = 0; i < count; i++) {
			v = getChildAt(i);
			String tagString = (String) v.getTag();
			// A null tag matches nothing and yields null.
			if (tag != null && tag.equals(tagString)) {
				return v;
			}
		}
		return null;
	}
	
	public int getChildIndexWithTag(String tag){
		int index = -1;
		final int count = getChildCount();
		View v = null;
		for (int i = 0; i < count; i++) {
			v = getChildAt(i);
			String tagString = (String) v.getTag();
			// Requires a non-null tag; returns -1 when no child carries it.
			if (tag.equals(tagString)) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Spreads the current tabs again with a margin recomputed from the current screen width.
	 */
	public void onConfigChanged(){
		int count = getChildCount();
		int newMargin = computeMargin(count);
		LayoutParams params = (LayoutParams) new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = newMargin;
		LogUtil.e(TAG,newMargin);
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view != null) {
				view.setLayoutParams(params);
			}
		}
		setPadding(0, 0, newMargin, 0);
	}
	
	

	public void unClickableTab(String tag,Drawable drawable){
		int index = getChildIndexWithTag(tag);
		if (index!=-1) {
			View view = getChildAt(index);
			if(view != null){
				if (view instanceof ToastImageView) {
					ToastImageView toastImageView= (ToastImageView) view;
					// The disabled look is drawn as the image over the existing background;
					// clickableTab clears it again.
					toastImageView.setImageDrawable(drawable);
					toastImageView.setClickable(false);
					mDrawables.get(tag)[2] = drawable;
				}
			}
		}
	}
	
	public void clickableTab(String tag){
		int index = getChildIndexWithTag(tag);
		if (index!=-1) {
			View view = getChildAt(index);
			if(view != null){
				if (view instanceof ToastImageView) {
					ToastImageView toastImageView = (ToastImageView) view;
					// Restores the normal background even if this tab was the selected one.
					toastImageView.setBackgroundDrawable(mDrawables.get(tag)[0]);
					toastImageView.setImageDrawable(null);
					toastImageView.setClickable(true);
				}
			}
		}
	}
	
	public String getCurrentIndexTag(){
		return mCurrentTag;
	}
	
	public static interface ITabChangedListener {
		void onSelectedChanged(View selected, String oldTag, String newTag);
	}

}
