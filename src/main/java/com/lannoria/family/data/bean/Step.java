/*
 * Immutable record of one step entry. Its five values are set once by the constructor, in the same
 * order as the provider's columns, and read back through m-prefixed getters; nothing checks mode
 * against the step count.
 */
package com.lannoria.family.data.bean;

/**
 * 系统计步记录中的一条：起止时间、运动方式（0 静止、1 步行、2 跑步，其余不计步）和步数。
 */
public class Step {

    private int mId;
    private long mBeginTime;
    private long mEndTime;
    private int mMode;
    private int mSteps;

    public Step(int id, long beginTime, long endTime, int mode, int steps) {
        mId = id;
        mBeginTime = beginTime;
        mEndTime = endTime;
        mMode = mode;
        mSteps = steps;
    }

    public int getmId() {
        return mId;
    }

    public long getmBeginTime() {
        return mBeginTime;
    }

    public long getmEndTime() {
        return mEndTime;
    }

    public int getmMode() {
        return mMode;
    }

    public int getmSteps() {
        return mSteps;
    }
}
