// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.types;

public class CCBezierConfig {
}
