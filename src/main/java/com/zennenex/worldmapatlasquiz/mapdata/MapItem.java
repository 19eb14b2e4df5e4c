package com.zennenex.worldmapatlasquiz.mapdata;

import android.graphics.Bitmap;

/**
 * A region of the quiz map while the quiz runs: its place, its state (MapItemState), the image
 * its taps are tested against and the colour image of the FILLED state. The quiz package reads
 * name, posX, posY, width, height, state and index directly.
 */
public class MapItem {
    public int id, type, index, posX, posY, width, height, state;
    public String name, group, extraName, colorName;
    public Bitmap bitmap, image, colorImage;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPosX() {
        return posX;
    }

    public void setPosX(int posX) {
        this.posX = posX;
    }

    public int getPosY() {
        return posY;
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getExtraName() {
        return extraName;
    }

    public void setExtraName(String extraName) {
        this.extraName = extraName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public Bitmap getColorImage() {
        return colorImage;
    }

    public void setColorImage(Bitmap colorImage) {
        this.colorImage = colorImage;
    }
}
