// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
}
