/*
 * Judges a tap for questions numbered 45 and up, 100 ms after MapTapListener received it, against
 * extraMapItems. Like the listener, it maps the stored MotionEvent into bitmap coordinates and
 * finds the first extra item whose opaque pixels contain the point. For a judged item it posts the
 * right or wrong reveal and the after-answer runnable; for a miss it posts wrong feedback. It ends
 * by redrawing with renderExtraMap.
 */
package com.zennenex.worldmapatlasquiz.quiz;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.zennenex.worldmapatlasquiz.mapdata.MapItem;
import com.zennenex.worldmapatlasquiz.mapdata.MapItemState;

import java.io.File;

class ZoomTapRunnable implements Runnable {

    final MapTapListener tapListener;
    /**
     * Read only when run executes; the coordinates come from this event and the map view's matrix
     * at that moment.
     */
    final MotionEvent event;
    ZoomTapRunnable(MapTapListener tapListener, MotionEvent event) {
        this.tapListener = tapListener;
        this.event = event;
    }

    @Override
    public void run() {
        String answerTag = "";

        float[] values = new float[9];
        tapListener.quizActivity.mapView.getBitmapMatrix().getValues(values);

        // Values 0 and 4 are scale, and 2 and 5 are translation. A tap at y 500 with translation
        // 100 and scale 4 lands at bitmap y (500 − 100) / 4 = 100.
        float translateX = values[2];
        float translateY = values[5];
        float scaleX = values[0];
        float scaleY = values[4];

        // Apply the inverse of the transformation to the tap coordinates
        final float imageTapX = (event.getX() - translateX) / scaleX;
        final float imageTapY = (event.getY() - translateY) / scaleY;

        tapListener.quizActivity.tapX = (int) imageTapX;
        tapListener.quizActivity.tapY = (int) imageTapY;

        for (MapItem mapItem : tapListener.quizActivity.extraMapItems) {
            int rectLeft = mapItem.getPosX();
            int rectTop = mapItem.getPosY();
            int rectRight = rectLeft + mapItem.getWidth();
            int rectBottom = rectTop + mapItem.getHeight();
            Rect rect = new Rect(rectLeft, rectTop, rectRight, rectBottom);
            // The bounding box only narrows the search; the alpha check decides.
            if (rect.contains(tapListener.quizActivity.tapX, tapListener.quizActivity.tapY)) {
                try {
                    int xInItem = tapListener.quizActivity.tapX - rectLeft;
                    int yInItem = tapListener.quizActivity.tapY - rectTop;
                    int pixel = mapItem.getImage().getPixel(xInItem, yInItem);
                    // Alpha above 155 counts as inside, the same threshold applyMask uses. Pixel
                    // errors, such as a null image or a point outside it, are ignored and the next
                    // item is tried. The first passing item wins and the loop stops.
                    if (Color.alpha(pixel) > 155) {
                        answerTag = mapItem.getName();
                        if (tapListener.quizActivity.failedItems.size() > 0) {
                            tapListener.quizActivity.failedItems.clear();
                        }
                        break;
                    }
                } catch (Exception ignored) {

                }
            }
        }
        // Every extra item is visited: the hit one is judged, and the rest are set NORMAL and
        // counted into tapCount. With nothing hit, answerTag stays empty and every item is
        // counted.
        for (MapItem mapItem : tapListener.quizActivity.extraMapItems) {
            if (answerTag.equals(mapItem.getName())) {
                mapItem.setState(MapItemState.SELECTED);
                tapListener.quizActivity.canAnswer = false;
                tapListener.quizActivity.answeredItems.add(answerTag);
                tapListener.quizActivity.selectedAnswer = mapItem.getExtraName();
                // The expected answer comes from questions at currentIndex, not from
                // extraQuestions, because currentIndex positions into the shuffled full list.
                if (tapListener.quizActivity.selectedAnswer.equals(tapListener.quizActivity.questions.get(tapListener.quizActivity.currentIndex).get("ExtraName"))) {
                    tapListener.quizActivity.answerText.setVisibility(View.VISIBLE);
                    tapListener.quizActivity.answerText.setTextColor(Color.rgb(0, 0, 255));
                    tapListener.quizActivity.answerText.setText("Right Answer");
                    tapListener.quizActivity.answerEnabled = false;
                    // Stopping the countdown keeps its onFinish from counting a timeout on top of
                    // this answer.
                    if (tapListener.quizActivity.countDownTimer != null) {
                        tapListener.quizActivity.countDownTimer.cancel();
                    }
                    // Bitmaps are loaded on the first right answer; later answers start past
                    // those already loaded and reuse them.
                    for (int i = tapListener.quizActivity.extraRightBitmaps.size(); i < tapListener.quizActivity.extraQuestions.size(); i++) {
                        File file = new File(tapListener.quizActivity.getFilesDir() + "/WorldMap/MapImages/", tapListener.quizActivity.extraQuestions.get(i).get("ImageName") + "_right.png");
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), options), Integer.parseInt(tapListener.quizActivity.extraQuestions.get(i).get("WidthImg")), Integer.parseInt(tapListener.quizActivity.extraQuestions.get(i).get("HeightImg")), true);
                        tapListener.quizActivity.extraRightBitmaps.add(bitmap);
                    }
                    // The reveal comes after 500 ms and the next question after 3000 ms.
                    new Handler().postDelayed(new ZoomRightAnswerRunnable(this, mapItem), 500);
                    new Handler().postDelayed(new ZoomAfterRightRunnable(this), 3000);
                } else {
                    tapListener.quizActivity.canAnswer = false;
                    tapListener.quizActivity.answerText.setVisibility(View.VISIBLE);
                    tapListener.quizActivity.answerText.setTextColor(Color.rgb(255, 0, 0));
                    tapListener.quizActivity.answerText.setText("Wrong Answer");
                    tapListener.quizActivity.answerEnabled = false;
                    if (tapListener.quizActivity.countDownTimer != null) {
                        tapListener.quizActivity.countDownTimer.cancel();
                    }
                    // The same lazy fill as the right-answer list, from the _wrong images in
                    // extraQuestions order.
                    for (int i = tapListener.quizActivity.extraWrongBitmaps.size(); i < tapListener.quizActivity.extraQuestions.size(); i++) {
                        File file = new File(tapListener.quizActivity.getFilesDir() + "/WorldMap/MapImages/", tapListener.quizActivity.extraQuestions.get(i).get("ImageName") + "_wrong.png");
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), options), Integer.parseInt(tapListener.quizActivity.extraQuestions.get(i).get("WidthImg")), Integer.parseInt(tapListener.quizActivity.extraQuestions.get(i).get("HeightImg")), true);
                        tapListener.quizActivity.extraWrongBitmaps.add(bitmap);
                    }
                    // The wrong reveal comes after 400 ms; the next question still comes after
                    // 3000 ms.
                    new Handler().postDelayed(new ZoomWrongAnswerRunnable(this, mapItem), 400);
                    new Handler().postDelayed(new ZoomAfterWrongRunnable(this), 3000);
                }
            } else {
                tapListener.quizActivity.answeredItems.remove(mapItem.getName());
                mapItem.setState(MapItemState.NORMAL);
                // Only the increment from 0 to 1 posts feedback, so a pass over many items posts
                // once. The after-answer and reset runnables set the count back to 0.
                int tapCount = ++tapListener.tapCount;
                if (tapCount == 1) {
                    // ZoomWrongFeedbackRunnable acts only while answerEnabled is true, so it does
                    // nothing when an item in the same pass was judged.
                    new Handler().postDelayed(new ZoomWrongFeedbackRunnable(this), 350);
                }
            }
        }
        // Redraws at once so the SELECTED and NORMAL states just set are visible.
        tapListener.quizActivity.renderExtraMap();
    }
}
