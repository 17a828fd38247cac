/*
 * Describes a named span from start to end that plays at a given speed factor; getStart clamps a
 * negative start to 0, while end and speed are returned as stored.
 */
package com.android.innoshortvideo.core.config;

/**
 * 变速片段
 */
public class SpeedSegment {
    private String name;
    private int start;
    private int end;
    private float speed;

    public SpeedSegment(String name, int start, int end, float speed) {
        this.name = name;
        this.start = start;
        this.end = end;
        this.speed = speed;
    }

    public String getName() {
        return name;
    }

    public int getStart() {
        return start < 0 ? 0 : start;
    }

    public int getEnd() {
        return end;
    }

    public float getSpeed() {
        return speed;
    }
}
