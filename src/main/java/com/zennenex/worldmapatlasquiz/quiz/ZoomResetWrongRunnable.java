/*
 * Ends the miss sequence on the extra map 2000 ms after ZoomWrongFeedbackRunnable. It hides the
 * message, counts a wrong answer, starts the next question with the full time, reopens answering
 * and clears tapCount so the next miss can post feedback.
 */
package com.zennenex.worldmapatlasquiz.quiz;

import android.view.View;

class ZoomResetWrongRunnable implements Runnable {

    ZoomWrongFeedbackRunnable feedback;
    ZoomResetWrongRunnable(ZoomWrongFeedbackRunnable feedback) {
        this.feedback = feedback;
    }

    @Override
    public void run() {
        feedback.zoomTap.tapListener.quizActivity.answerText.setVisibility(View.GONE);
        feedback.zoomTap.tapListener.quizActivity.canAnswer = true;
        feedback.zoomTap.tapListener.quizActivity.wrongCount++;
        feedback.zoomTap.tapListener.quizActivity.startQuiz(feedback.zoomTap.tapListener.quizActivity.questionTimeMillis);
        feedback.zoomTap.tapListener.quizActivity.answerEnabled = true;
        feedback.zoomTap.tapListener.tapCount = 0;
    }
}
