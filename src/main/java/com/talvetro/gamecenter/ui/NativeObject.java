/*
 * Exposes action() to page JavaScript and forwards each action string to WebNav.dispatch on the UI
 * thread.
 */
package com.talvetro.gamecenter.ui;

public class NativeObject {
	protected WebNav mWebNav;
	public NativeObject(WebNav webNav){
		mWebNav = webNav;
	}
	
	
	@android.webkit.JavascriptInterface
	public void action(final String actionUri){
		mWebNav.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mWebNav.dispatch(actionUri);
			}
		});
	}
	
}
