/*
 * Parcelable question holding a title and a list of QuestionInfoBean choices, so it can be passed
 * between Android components. The fields are public as well as having title accessors.
 */
package com.lannoria.family.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QuestionBean implements Parcelable {
    public String title;
    //选择题
    public List<QuestionInfoBean> questionInfoBeanList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // Write order, title then list, must match the read order in the Parcel constructor;
        // reordering either side corrupts the restored object.
        dest.writeTypedList(this.questionInfoBeanList);
    }

    public  QuestionBean() {
    }

    protected QuestionBean(Parcel in) {
        this.title = in.readString();
        // Uses QuestionInfoBean.CREATOR for each element; a null list written by writeTypedList
        // comes back as null, not as an empty list.
        this.questionInfoBeanList = in.createTypedArrayList(QuestionInfoBean.CREATOR);
    }

    public static final Parcelable.Creator<QuestionBean> CREATOR = new Parcelable.Creator<QuestionBean>() {
        @Override
        public QuestionBean createFromParcel(Parcel source) {
            return new QuestionBean(source);
        }

        @Override
        public QuestionBean[] newArray(int size) {
            return new QuestionBean[size];
        }
    };
}
