// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.protocols;

public interface CCLabelProtocol {
	void setString(CharSequence string);
}
