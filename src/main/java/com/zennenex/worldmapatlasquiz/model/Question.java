/*
 * Holds one quiz entry as immutable values set by its twelve-argument constructor: the prompt and
 * answer texts, position and size numbers, an image name and whether it is a continent question.
 */
package com.zennenex.worldmapatlasquiz.model;

/**
 * One entry of questionaries.json, as QuizModuleActivity reads it.
 */
public class Question {
    private final int no, xPos, yPos, width, height;
    private final String question, groups, title, answer, extraName, imageName;
    private final boolean isContinent;

    /**
     * Int and String parameters are interleaved and several share a type, so the caller's order
     * must match exactly; a swap still compiles.
     */
    public Question(int no, String question, String groups, String title, String answer, String extraName,
                    int xPos, int yPos, int width, int height, boolean isContinent, String imageName) {
        this.no = no;
        this.question = question;
        this.groups = groups;
        this.title = title;
        this.answer = answer;
        this.extraName = extraName;
        this.xPos = xPos;
        this.yPos = yPos;
        this.width = width;
        this.height = height;
        this.isContinent = isContinent;
        this.imageName = imageName;
    }
}
