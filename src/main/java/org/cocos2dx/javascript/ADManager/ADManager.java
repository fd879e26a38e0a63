package org.cocos2dx.javascript.ADManager;

/** Placeholder: the game keeps a field of this type but does nothing with it. */
public class ADManager {
}
