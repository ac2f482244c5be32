/*
 * Carries one feedback record and its reply as read-only strings that can cross an Intent or
 * Bundle as a Parcelable. In the code shown, the fields are set only from a Parcel.
 */
package com.lannoria.family.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 意见反馈记录
 */
public class FeedBack implements Parcelable {
    private String content;
    private String createDateTime;
    private String suggestionType;
    private String status;
    private String replyContent;

    public String getContent() {
        return content;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public String getSuggestionType() {
        return suggestionType;
    }

    public String getStatus() {
        return status;
    }

    public String getReplyContent() {
        return replyContent;
    }

    /**
     * Reads the five strings in exactly the order writeToParcel writes them. Adding or moving a
     * field means changing both methods at the same position.
     */
    protected FeedBack(Parcel in) {
        content = in.readString();
        createDateTime = in.readString();
        suggestionType = in.readString();
        status = in.readString();
        replyContent = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(createDateTime);
        dest.writeString(suggestionType);
        dest.writeString(status);
        dest.writeString(replyContent);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a parcel.
     */
    public static final Creator<FeedBack> CREATOR = new Creator<FeedBack>() {
        @Override
        public FeedBack createFromParcel(Parcel in) {
            return new FeedBack(in);
        }

        @Override
        public FeedBack[] newArray(int size) {
            return new FeedBack[size];
        }
    };
}
