/*
 * In effect shows wrong feedback for a tap on the extra map that hit no item, 350 ms after the
 * first non-matching item. It acts only while answerEnabled is still true, and ZoomTapRunnable's
 * judged-item paths set it false. It stops the countdown, plays the wrong sound, shows a red
 * "Wrong Answer", blocks taps and posts ZoomResetWrongRunnable after 2000 ms.
 */
package com.zennenex.worldmapatlasquiz.quiz;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;

class ZoomWrongFeedbackRunnable implements Runnable {

    ZoomTapRunnable zoomTap;
    ZoomWrongFeedbackRunnable(ZoomTapRunnable zoomTap) {
        this.zoomTap = zoomTap;
    }

    @Override
    public void run() {
        if (zoomTap.tapListener.quizActivity.answerEnabled) {
            if (zoomTap.tapListener.quizActivity.countDownTimer != null) {
                zoomTap.tapListener.quizActivity.countDownTimer.cancel();
            }
            zoomTap.tapListener.quizActivity.playEffectSound(zoomTap.tapListener.quizActivity.getFilesDir() + "/WorldMap/sound/wrongss.mp3");
            zoomTap.tapListener.quizActivity.answerText.setVisibility(View.VISIBLE);
            zoomTap.tapListener.quizActivity.answerText.setTextColor(Color.rgb(255, 0, 0));
            zoomTap.tapListener.quizActivity.answerText.setText("Wrong Answer");
            zoomTap.tapListener.quizActivity.canAnswer = false;
            new Handler().postDelayed(new ZoomResetWrongRunnable(this), 2000);
        }
    }
}
