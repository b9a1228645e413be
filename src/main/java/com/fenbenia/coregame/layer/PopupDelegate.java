/*
 * Declares confirm, sell-confirm and cancel callbacks, plus a setter for whether clicks are
 * accepted.
 */
package com.fenbenia.coregame.layer;

public interface PopupDelegate {

	public abstract void confirm();
	public abstract void confirmSell();
	public abstract void cancel();
	public abstract void setCanClick(boolean click);
}
