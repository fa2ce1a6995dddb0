/*
 * One exam question with its level, checkpoint, text, answer options and answer, all strings
 * except the options list. The no-argument constructor lets Gson create it, and the full
 * constructor builds one from values already at hand.
 */
package com.lorsanix.zs119.bean;

import java.util.List;

/**
 * 题库中的一道题（exam/getexam下载，存于MyQuestionDB）
 */
public class MyQuestion {
    private String id;
    private String level;
    private String checkpoint;
    private String question;
    /**
     * The constructor stores the caller's list itself, not a copy, so later changes to that list
     * show here.
     */
    private List<String> options;
    private String answer;

    public MyQuestion() {
    }

    public MyQuestion(String id, String level, String checkpoint, String question, List<String> options, String answer) {
        this.id = id;
        this.level = level;
        this.checkpoint = checkpoint;
        this.question = question;
        this.options = options;
        this.answer = answer;
    }

    public String getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getCheckpoint() {
        return checkpoint;
    }

    public String getQuestion() {
        return question;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getAnswer() {
        return answer;
    }
}
