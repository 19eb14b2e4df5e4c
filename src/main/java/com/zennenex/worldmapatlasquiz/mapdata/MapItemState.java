package com.zennenex.worldmapatlasquiz.mapdata;

/**
 * How a region of the quiz map is drawn: NORMAL and SELECTED with a pin, FILLED with its colour
 * image.
 */
public final class MapItemState {
    public static final int NORMAL = 0;
    public static final int SELECTED = 1;
    public static final int FILLED = 2;

    private MapItemState() {
    }
}
