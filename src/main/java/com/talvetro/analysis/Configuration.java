package com.talvetro.analysis;

/**
 * The analytics part's build settings: the same as the game centre's, whose fields this class
 * inherits (DEBUG_VERSION).
 */
class Configuration extends com.talvetro.gamecenter.config.Configuration {
}
