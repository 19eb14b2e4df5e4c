/*
 * Shows the right-answer reveal for an extra-map question 500 ms after ZoomTapRunnable judged the
 * tap. It plays the applause sound and puts up a frame holding only the background and this item,
 * drawn from its image in extraRightBitmaps. Afterwards the item goes back to NORMAL in
 * extraMapItems, so the next renderExtraMap draws it as a plain pin.
 */
package com.zennenex.worldmapatlasquiz.quiz;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zennenex.worldmapatlasquiz.mapdata.MapItem;
import com.zennenex.worldmapatlasquiz.mapdata.MapItemState;

class ZoomRightAnswerRunnable implements Runnable {

    final ZoomTapRunnable zoomTap;
    final MapItem item;

    ZoomRightAnswerRunnable(ZoomTapRunnable zoomTap, MapItem mapItem) {
        this.zoomTap = zoomTap;
        this.item = mapItem;
    }

    @Override
    public void run() {
        zoomTap.tapListener.quizActivity.playEffectSound(zoomTap.tapListener.quizActivity.getFilesDir() + "/WorldMap/sound/applause.mp3");
        // A new frame of the background alone; the other extra items return with the next
        // renderExtraMap.
        Bitmap frame = Bitmap.createBitmap(zoomTap.tapListener.quizActivity.mapBitmap.getWidth(), zoomTap.tapListener.quizActivity.mapBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawBitmap(zoomTap.tapListener.quizActivity.mapBitmap, 0.0f, 0.0f, null);
        int width = item.width;
        int height = item.height;
        int posX = item.posX;
        int posY = item.posY;
        int state = item.state;
        String name = item.name;
        // item.index serves as the position in extraRightBitmaps, extraMapItems and
        // extraQuestions. ZoomTapRunnable filled extraRightBitmaps up to extraQuestions.size()
        // before posting this.
        Bitmap scaledImage = Bitmap.createScaledBitmap(zoomTap.tapListener.quizActivity.extraRightBitmaps.get(item.index), width, height, false);
        Bitmap itemBitmap;
        // A name in failedItems marks the item FILLED with this image as its colour, so renders
        // mask it instead of drawing a pin.
        if (zoomTap.tapListener.quizActivity.failedItems.contains(name)) {
            zoomTap.tapListener.quizActivity.extraMapItems.get(item.index).setState(MapItemState.FILLED);
            zoomTap.tapListener.quizActivity.extraMapItems.get(item.index).setColorImage(zoomTap.tapListener.quizActivity.extraRightBitmaps.get(item.index));
            zoomTap.tapListener.quizActivity.extraMapItems.get(item.index).setColorName(zoomTap.tapListener.quizActivity.extraQuestions.get(item.index).get("ExtraName"));
            itemBitmap = zoomTap.tapListener.quizActivity.applyMask(scaledImage, Bitmap.createScaledBitmap(zoomTap.tapListener.quizActivity.extraRightBitmaps.get(item.index), width, height, false));
            itemBitmap = Bitmap.createScaledBitmap(itemBitmap, width, height, false);
        } else if (state != MapItemState.FILLED) {
            // ZoomTapRunnable set the item SELECTED, so drawPinOverlay draws the right image under
            // the pin.
            itemBitmap = zoomTap.tapListener.quizActivity.drawPinOverlay(scaledImage, width, height, state);
        } else {
            itemBitmap = zoomTap.tapListener.quizActivity.applyMask(scaledImage, Bitmap.createScaledBitmap(zoomTap.tapListener.quizActivity.extraRightBitmaps.get(item.index), width, height, false));
            itemBitmap = Bitmap.createScaledBitmap(itemBitmap, width, height, false);
        }
        canvas.drawBitmap(itemBitmap, posX, posY, null);
        zoomTap.tapListener.quizActivity.mapView.setImageBitmap(frame);
        // Resets the state through the list position given by item.index.
        zoomTap.tapListener.quizActivity.extraMapItems.get(item.index).setState(MapItemState.NORMAL);
    }
}
