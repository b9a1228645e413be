/*
 * Declares two no-argument callbacks for a label to report that scroll updating ended and that
 * scrolling ended.
 */
package com.fenbenia.framework.drawengine.nodeelement;

public interface CDELabelDelegate {

	/**
	 * 
	 * 滚动更新结束
	 * 
	 */
	public void labelScrollUpdateEnd();

	/**
	 * 
	 * 滚动结束
	 * 
	 */
	public void labelScrollEnd();
}
