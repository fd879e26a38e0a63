package com.tordaro.demo.eventbus;

/** Whether the red dot (something new to see) is to be shown. */
public class RedDotEvent {
    private final boolean show;

    public RedDotEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
