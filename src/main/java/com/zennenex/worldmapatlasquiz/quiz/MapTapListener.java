/*
 * Turns a confirmed single tap on the map view into an answer. The tap is mapped back into bitmap
 * coordinates and matched against the main map items. A hit on the asked item starts the
 * right-answer sequence, a hit on another item starts the wrong-answer sequence, and a miss starts
 * the wrong-feedback sequence; each is posted as delayed runnables that later reopen answering and
 * move to the next question. Questions numbered 45 and up are handed to ZoomTapRunnable. All quiz
 * state lives in QuizModuleActivity's fields, and tapCount is shared with the runnables, which
 * reset it to 0.
 */
package com.zennenex.worldmapatlasquiz.quiz;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zennenex.worldmapatlasquiz.mapdata.MapItem;
import com.zennenex.worldmapatlasquiz.mapdata.MapItemState;

import java.io.File;

class MapTapListener implements GestureDetector.OnDoubleTapListener {

    final QuizModuleActivity quizActivity;
    /**
     * Counts non-matching items seen since the last reset. Only the increment that takes it from 0
     * to 1 posts wrong feedback, so a pass over many items posts at most once.
     */
    int tapCount = 0;

    MapTapListener(QuizModuleActivity quizActivity) {
        this.quizActivity = quizActivity;
    }

    /**
     * Double taps are not consumed; returning false leaves them to the view.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * Acts only while canAnswer is true; every judged path sets it false until its delayed
     * runnable reopens it. Every path returns false.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        String answerTag = "";
        if (quizActivity.canAnswer) {
            if (quizActivity.currentQuestionNo < 45) {
                float[] values = new float[9];
                // The matrix holds scale at positions 0 and 4 and translation at 2 and 5.
                // Inverting them maps screen to bitmap pixels: a tap at x 300 with translation 100
                // and scale 2 gives bitmap x (300 − 100) / 2 = 100.
                quizActivity.mapView.getBitmapMatrix().getValues(values);
                quizActivity.tapX = (int) ((e.getX() - values[2]) / values[0]);
                quizActivity.tapY = (int) ((e.getY() - values[5]) / values[4]);

                // Find the tag of the item that contains the tap point
                for (MapItem item : quizActivity.mapItems) {
                    // The bounding box only narrows the search; the alpha check below decides, so
                    // transparent corners of overlapping item images do not count.
                    Rect itemRect = new Rect(item.getPosX(), item.getPosY(), item.getPosX() + item.getWidth(), item.getPosY() + item.getHeight());
                    if (itemRect.contains(quizActivity.tapX, quizActivity.tapY)) {
                        // Check if the tap point is in a non-transparent area of the item's image
                        int tapXInItem = quizActivity.tapX - item.getPosX();
                        int tapYInItem = quizActivity.tapY - item.getPosY();
                        try {
                            // Alpha above 155 counts as inside the shape, the same threshold
                            // applyMask uses. A pixel outside the image or a null image throws,
                            // and the exception is ignored so the next item is tried. The first
                            // item that passes wins.
                            if (Color.alpha(item.getImage().getPixel(tapXInItem, tapYInItem)) > 155) {
                                answerTag = item.getName();
                                if (quizActivity.failedItems.size() > 0) {
                                    quizActivity.failedItems.clear();
                                }
                                break;
                            }
                        } catch (Exception ignored) {

                        }
                    }
                }

                // Every item is visited: the hit one becomes SELECTED and is judged, and all
                // others are set back to NORMAL. When nothing was hit, answerTag stays empty and
                // every item takes the else branch.
                for (MapItem item : quizActivity.mapItems) {
                    if (answerTag.equals(item.getName())) {
                        item.setState(MapItemState.SELECTED);
                        quizActivity.canAnswer = false;
                        quizActivity.answeredItems.add(answerTag);
                        quizActivity.selectedAnswer = item.getExtraName();
                        // The item is right when its extra name equals the ExtraName of the
                        // question at currentIndex, the one on screen.
                        if (quizActivity.selectedAnswer.equals(quizActivity.questions.get(quizActivity.currentIndex).get("ExtraName"))) {
                            quizActivity.answerText.setVisibility(View.VISIBLE);
                            quizActivity.answerText.setTextColor(Color.rgb(0, 0, 255));
                            quizActivity.answerText.setText("Right Answer");
                            quizActivity.answerEnabled = false;
                            // Stopping the countdown keeps its onFinish from counting a timeout on
                            // top of this answer.
                            if (quizActivity.countDownTimer != null) {
                                quizActivity.countDownTimer.cancel();
                            }
                            // One bitmap per question is loaded on the first right answer; later
                            // answers start past those already loaded and reuse them.
                            for (int i = quizActivity.rightBitmaps.size(); i < quizActivity.questions.size(); i++) {
                                File file = new File(quizActivity.getFilesDir() + "/WorldMap/MapImages/", quizActivity.questions.get(i).get("ImageName") + "_right.png");
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), options), Integer.parseInt(quizActivity.questions.get(i).get("WidthImg")), Integer.parseInt(quizActivity.questions.get(i).get("HeightImg")), true);
                                quizActivity.rightBitmaps.add(bitmap);
                            }
                            // The reveal is drawn after 500 ms and the next question starts after
                            // 3000 ms.
                            new Handler().postDelayed(new RightAnswerRunnable(this, item), 500);
                            new Handler().postDelayed(new AfterRightRunnable(this), 3000);
                        } else {
                            quizActivity.canAnswer = false;
                            quizActivity.answerText.setVisibility(View.VISIBLE);
                            quizActivity.answerText.setTextColor(Color.rgb(255, 0, 0));
                            quizActivity.answerText.setText("Wrong Answer");
                            quizActivity.answerEnabled = false;
                            if (quizActivity.countDownTimer != null) {
                                quizActivity.countDownTimer.cancel();
                            }
                            // The same lazy fill as the right-answer list, here from the _wrong
                            // images.
                            for (int i = quizActivity.wrongBitmaps.size(); i < quizActivity.questions.size(); i++) {
                                File file = new File(quizActivity.getFilesDir() + "/WorldMap/MapImages/", quizActivity.questions.get(i).get("ImageName") + "_wrong.png");
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), options), Integer.parseInt(quizActivity.questions.get(i).get("WidthImg")), Integer.parseInt(quizActivity.questions.get(i).get("HeightImg")), true);
                                quizActivity.wrongBitmaps.add(bitmap);
                            }
                            // The wrong reveal comes after 400 ms; the next question still comes
                            // after 3000 ms.
                            new Handler().postDelayed(new WrongAnswerRunnable(this, item), 400);
                            new Handler().postDelayed(new AfterWrongRunnable(this), 3000);
                        }
                    } else {
                        quizActivity.answeredItems.remove(item.getName());
                        item.setState(MapItemState.NORMAL);
                        // With several non-matching items in one pass, only the first increment
                        // after a reset equals 1.
                        int tapCount = ++this.tapCount;
                        if (tapCount == 1) {
                            // WrongFeedbackRunnable acts only if answerEnabled is still true at
                            // 350 ms. When another item in the same pass was judged, that set it
                            // false, so this feedback then does nothing.
                            new Handler().postDelayed(new WrongFeedbackRunnable(this), 350);
                        }
                    }
                }

                // Redraws at once so the SELECTED and NORMAL states just set are visible.
                quizActivity.renderMap();
                return false;
            }

            // Questions above 44 are checked against the extra map items
            new Handler().postDelayed(new ZoomTapRunnable(this, e), 100);
        }
        return false;
    }

}
