// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.nodes;

public class CCAnimation {
}
