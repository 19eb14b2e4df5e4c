/*
 * In effect shows wrong feedback for a tap that hit no item, 350 ms after the first non-matching
 * item. It acts only while answerEnabled is still true, and the listener's judged-item paths set
 * it false. It stops the countdown, plays the wrong sound, shows a red "Wrong Answer", blocks taps
 * and posts ResetWrongRunnable after 2000 ms.
 */
package com.zennenex.worldmapatlasquiz.quiz;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;

class WrongFeedbackRunnable implements Runnable {

    final MapTapListener tapListener;

    WrongFeedbackRunnable(MapTapListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override
    public void run() {
        if (tapListener.quizActivity.answerEnabled) {
            if (tapListener.quizActivity.countDownTimer != null) {
                tapListener.quizActivity.countDownTimer.cancel();
            }
            tapListener.quizActivity.playEffectSound(tapListener.quizActivity.getFilesDir() + "/WorldMap/sound/wrongss.mp3");
            tapListener.quizActivity.answerText.setVisibility(View.VISIBLE);
            tapListener.quizActivity.answerText.setTextColor(Color.rgb(255, 0, 0));
            tapListener.quizActivity.answerText.setText("Wrong Answer");
            tapListener.quizActivity.canAnswer = false;
            new Handler().postDelayed(new ResetWrongRunnable(this), 2000);
        }
    }
}
