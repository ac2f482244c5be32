/*
 * One scorable task; the attachment type decides what is opened.
 */
package com.lannoria.family.activity.performance.beans;

/**
 * 可得分的任务：标题、说明、分数和附件
 */
public class TitleInfo {
    public String questiontitle;
    public String description;
    public String num;
    /** 附件类型：1 图片，2 视频，3 答题 */
    public int filetype;
    public String filename;
}
