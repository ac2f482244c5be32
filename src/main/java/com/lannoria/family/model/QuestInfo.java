/*
 * Holds one single-choice survey question. The title and up to five option texts are fixed at
 * construction, and selectNum, the only changeable field, holds which option is picked.
 */
package com.lannoria.family.model;

/**
 * 问卷的一道单选题：题目、至多五个选项和所选的选项序号（"1" 到 "5"，未选为空）
 */
public class QuestInfo {
    /**
     * Options a question doesn't use come in as whatever the caller passes, null or empty, and the
     * getters return them unchanged.
     */
    private String title;
    private String radioA;
    private String radioB;
    private String radioC;
    private String radioD;
    private String radioE;
    private String selectNum;

    public QuestInfo(String title, String radioA, String radioB, String radioC, String radioD, String radioE, String selectNum) {
        this.title = title;
        this.radioA = radioA;
        this.radioB = radioB;
        this.radioC = radioC;
        this.radioD = radioD;
        this.radioE = radioE;
        this.selectNum = selectNum;
    }

    public String getTitle() {
        return title;
    }

    public String getRadioA() {
        return radioA;
    }

    public String getRadioB() {
        return radioB;
    }

    public String getRadioC() {
        return radioC;
    }

    public String getRadioD() {
        return radioD;
    }

    public String getRadioE() {
        return radioE;
    }

    public String getSelectNum() {
        return selectNum;
    }

    /**
     * No range check is made, so a value outside "1" to "5", or null, is stored as given.
     */
    public void setSelectNum(String selectNum) {
        this.selectNum = selectNum;
    }
}
