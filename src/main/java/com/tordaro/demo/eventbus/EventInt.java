package com.tordaro.demo.eventbus;

/** The row position picked in a list. */
public class EventInt {
    private final int position;

    public EventInt(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
