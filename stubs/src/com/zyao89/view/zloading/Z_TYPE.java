// Stand-in for the ZLoading library's animation types (com.zyao89.view.zloading, not available here).
package com.zyao89.view.zloading;

public enum Z_TYPE {
    STAR_LOADING
}
