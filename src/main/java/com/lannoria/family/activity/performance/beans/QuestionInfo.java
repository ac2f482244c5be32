/*
 * One quiz question: its text, its options, the indexes of the correct options, and the question
 * type.
 */
package com.lannoria.family.activity.performance.beans;

import java.util.List;

/**
 * 答题的一道题
 */
public class QuestionInfo {
    public int id;
    public String text;
    public List<String> options;
    /** 正确选项的下标，升序 */
    public List<Integer> correctAnswers;
    /** 0 单选，1 多选，2 判断 */
    public int questionType;
}
