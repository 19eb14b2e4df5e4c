package com.zennenex.worldmapatlasquiz.mapdata;

import android.graphics.Bitmap;

/**
 * A region of the quiz map as loaded from a question: where it is drawn (posX, posY, width,
 * height on the map bitmap), its pressed image and its names. index is its position in the
 * question list.
 */
public class MapItemData {
    private final int id, type, index, height, width, posX, posY;
    private final String name, group, extraName;
    private final Bitmap bitmap;

    public MapItemData(int id, int type, int index, String name, String group, int height, int width,
                       int posX, int posY, Bitmap bitmap, String extraName) {
        this.id = id;
        this.type = type;
        this.index = index;
        this.name = name;
        this.group = group;
        this.height = height;
        this.width = width;
        this.posX = posX;
        this.posY = posY;
        this.bitmap = bitmap;
        this.extraName = extraName;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getGroup() {
        return group;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getExtraName() {
        return extraName;
    }
}
