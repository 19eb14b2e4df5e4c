/*
 * Finishes a wrong answer on the extra map 3000 ms after ZoomTapRunnable posts it, counting into
 * wrongCount. It hides the message, reopens answering and clears tapCount. While paused it only
 * moves questionIndex past the answered question and sets timeLeftMillis for the resume path;
 * otherwise startQuiz shows the next question.
 */
package com.zennenex.worldmapatlasquiz.quiz;

import android.view.View;

class ZoomAfterWrongRunnable implements Runnable {

    ZoomTapRunnable zoomTap;
    ZoomAfterWrongRunnable(ZoomTapRunnable zoomTap) {
        this.zoomTap = zoomTap;
    }

    @Override
    public void run() {
        if (zoomTap.tapListener.quizActivity.paused) {
            zoomTap.tapListener.quizActivity.questionIndex++;
            zoomTap.tapListener.quizActivity.answerText.setVisibility(View.GONE);
            zoomTap.tapListener.quizActivity.wrongCount++;
            zoomTap.tapListener.quizActivity.canAnswer = true;
            // The resume branch of startQuiz restarts from this field, giving the next question 20
            // seconds.
            zoomTap.tapListener.quizActivity.timeLeftMillis = 20000;
        } else {
            zoomTap.tapListener.quizActivity.answerText.setVisibility(View.GONE);
            zoomTap.tapListener.quizActivity.canAnswer = true;
            zoomTap.tapListener.quizActivity.wrongCount++;
            zoomTap.tapListener.quizActivity.startQuiz(zoomTap.tapListener.quizActivity.questionTimeMillis);
        }
        zoomTap.tapListener.tapCount = 0;
    }
}
