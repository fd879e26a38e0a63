package com.tordaro.sdk.floatView;

/**
 * The SDK's floating button. Nothing in this project shows it, so there is nothing to tear down.
 */
public class FloatView {
    private static final FloatView INSTANCE = new FloatView();

    public static FloatView getInstance() {
        return INSTANCE;
    }

    public void onDestroyFloatView() {
    }
}
