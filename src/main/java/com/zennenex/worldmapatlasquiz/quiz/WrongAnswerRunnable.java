/*
 * Shows the wrong-answer reveal 400 ms after MapTapListener judged a tap. It plays the wrong sound
 * and puts up a frame holding only the background and the tapped item, drawn from its image in
 * wrongBitmaps. Afterwards the item goes back to NORMAL, so the next renderMap draws it as a plain
 * pin again.
 */
package com.zennenex.worldmapatlasquiz.quiz;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zennenex.worldmapatlasquiz.mapdata.MapItem;
import com.zennenex.worldmapatlasquiz.mapdata.MapItemState;

class WrongAnswerRunnable implements Runnable {

    final MapTapListener tapListener;
    final MapItem item;

    WrongAnswerRunnable(MapTapListener tapListener, MapItem mapItem) {
        this.tapListener = tapListener;
        this.item = mapItem;
    }

    @Override
    public void run() {
        this.tapListener.quizActivity.playEffectSound(tapListener.quizActivity.getFilesDir() + "/WorldMap/sound/wrongss.mp3");
        // A new frame of the background alone; the other items return with the next renderMap.
        Bitmap frame = Bitmap.createBitmap(tapListener.quizActivity.mapBitmap.getWidth(), tapListener.quizActivity.mapBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawBitmap(tapListener.quizActivity.mapBitmap, 0.0f, 0.0f, null);
        int width = this.item.width;
        int height = this.item.height;
        int posX = this.item.posX;
        int posY = this.item.posY;
        int state = this.item.state;
        String name = this.item.name;
        // item.index serves as the position in wrongBitmaps, mapItems and questions. The listener
        // filled wrongBitmaps up to questions.size() before posting this.
        Bitmap scaledImage = Bitmap.createScaledBitmap(tapListener.quizActivity.wrongBitmaps.get(this.item.index), width, height, false);
        Bitmap itemBitmap;
        // A name in failedItems marks the item FILLED with the wrong image as its colour, so
        // renders mask it instead of drawing a pin.
        if (tapListener.quizActivity.failedItems.contains(name)) {
            tapListener.quizActivity.mapItems.get(this.item.index).setState(MapItemState.FILLED);
            tapListener.quizActivity.mapItems.get(this.item.index).setColorImage(tapListener.quizActivity.wrongBitmaps.get(this.item.index));
            tapListener.quizActivity.mapItems.get(this.item.index).setColorName(tapListener.quizActivity.questions.get(this.item.index).get("ExtraName"));
            itemBitmap = tapListener.quizActivity.applyMask(scaledImage, Bitmap.createScaledBitmap(tapListener.quizActivity.wrongBitmaps.get(this.item.index), width, height, false));
            itemBitmap = Bitmap.createScaledBitmap(itemBitmap, width, height, false);
        } else if (state != MapItemState.FILLED) {
            // The listener set the item SELECTED, so drawPinOverlay draws the wrong image under
            // the pin.
            itemBitmap = tapListener.quizActivity.drawPinOverlay(scaledImage, width, height, state);
        } else {
            itemBitmap = tapListener.quizActivity.applyMask(scaledImage, Bitmap.createScaledBitmap(tapListener.quizActivity.wrongBitmaps.get(this.item.index), width, height, false));
            itemBitmap = Bitmap.createScaledBitmap(itemBitmap, width, height, false);
        }
        canvas.drawBitmap(itemBitmap, posX, posY, null);
        tapListener.quizActivity.mapView.setImageBitmap(frame);
        // Resets the state through the list position given by item.index.
        tapListener.quizActivity.mapItems.get(this.item.index).setState(MapItemState.NORMAL);
    }
}
