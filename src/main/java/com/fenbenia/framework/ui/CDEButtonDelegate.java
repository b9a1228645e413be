/*
 * Callbacks a listener implements to hear when a button's touch begins, ends, moves out or becomes
 * a click.
 */
package com.fenbenia.framework.ui;

public interface CDEButtonDelegate {

  void buttonClickedCallback(int obj_id);
  void buttonTouchBegan(CDEUIBase button);
  void buttonTouchEnded(CDEUIBase button);
  void buttonClicked(CDEUIBase button);
  void buttonTouchMoveOut(CDEUIBase button);
}
