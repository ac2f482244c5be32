/*
 * Parcelable choice entry holding input text and an int score, used as the element type of
 * QuestionBean's list.
 */
package com.lannoria.family.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionInfoBean implements Parcelable {
    public String inputInfo;
    /**
     * score has no accessors and stays 0 when never set.
     */
    public int score;

    public String getInputInfo() {
        return inputInfo;
    }

    public void setInputInfo(String inputInfo) {
        this.inputInfo = inputInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // inputInfo first, then score; the constructor below reads in the same order, and a
        // mismatch would read string data as an int.
        dest.writeString(this.inputInfo);
        dest.writeInt(this.score);
    }

    public  QuestionInfoBean() {
    }

    protected QuestionInfoBean(Parcel in) {
        this.inputInfo = in.readString();
        this.score = in.readInt();
    }

    public static final Parcelable.Creator<QuestionInfoBean> CREATOR = new Parcelable.Creator<QuestionInfoBean>() {
        @Override
        public QuestionInfoBean createFromParcel(Parcel source) {
            return new QuestionInfoBean(source);
        }

        @Override
        public QuestionInfoBean[] newArray(int size) {
            return new QuestionInfoBean[size];
        }
    };
}
