/*
 * Finishes a right answer 3000 ms after MapTapListener posts it. It counts the answer, hides the
 * message, lets taps through again and clears the listener's tapCount. While paused it skips
 * startQuiz and only moves questionIndex on and sets timeLeftMillis; otherwise startQuiz shows the
 * next question.
 */
package com.zennenex.worldmapatlasquiz.quiz;

import android.view.View;

class AfterRightRunnable implements Runnable {

    final MapTapListener tapListener;

    AfterRightRunnable(MapTapListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override
    public void run() {
        if (tapListener.quizActivity.paused) {
            // onPause rewound questionIndex to the answered question, so this step makes the
            // resume path show the next one instead.
            tapListener.quizActivity.questionIndex++;
            tapListener.quizActivity.answerText.setVisibility(View.GONE);
            tapListener.quizActivity.correctCount++;
            tapListener.quizActivity.canAnswer = true;
            // The resume branch of startQuiz restarts the countdown from this field, so the next
            // question gets 20 seconds.
            tapListener.quizActivity.timeLeftMillis = 20000;
        } else {
            tapListener.quizActivity.answerText.setVisibility(View.GONE);
            tapListener.quizActivity.canAnswer = true;
            tapListener.quizActivity.correctCount++;
            tapListener.quizActivity.startQuiz(tapListener.quizActivity.questionTimeMillis);
        }
        tapListener.tapCount = 0;
    }
}
