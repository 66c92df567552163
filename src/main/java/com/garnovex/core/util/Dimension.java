package com.garnovex.core.util;

/**
 * A pair whose first value is the width and second value is the height.
 */
public class Dimension extends Pair<Integer, Integer> {
    /**
     * Neither value is checked, so width or height may be null.
     */
    public Dimension(Integer width, Integer height) {
        super(width, height);
    }

    public Integer width() {
        return first;
    }

    public Integer height() {
        return second;
    }
}
