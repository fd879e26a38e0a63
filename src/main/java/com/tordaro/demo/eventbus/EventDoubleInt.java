package com.tordaro.demo.eventbus;

/** A year and month (1-12) picked for the pay records. */
public class EventDoubleInt {
    private int year;
    private int moon;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMoon() {
        return moon;
    }

    public void setMoon(int moon) {
        this.moon = moon;
    }
}
