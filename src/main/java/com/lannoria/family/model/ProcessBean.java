/*
 * Holds one workflow that can travel between Android components in a Parcel: the constructor reads
 * the seven strings back in the order writeToParcel writes them, and CREATOR rebuilds single beans
 * and arrays from that stream. Every field is read-only except isCheck, which setIsCheck changes
 * in place.
 */
package com.lannoria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One workflow that a form may be sent through, as the server lists them; isCheck ("0" or "1")
 * is the user's tick.
 */
public class ProcessBean implements Parcelable {

    private String workflowName;
    private String remark;
    private String conditionNum;
    private String createDateTime;
    private String createUserName;
    private String createUserId;
    private String isCheck;

    /**
     * Reads the fields in the same sequence as writeToParcel. Adding, removing or reordering a
     * field on only one side shifts every later string into the wrong field.
     */
    protected ProcessBean(Parcel in) {
        workflowName = in.readString();
        remark = in.readString();
        conditionNum = in.readString();
        createDateTime = in.readString();
        createUserName = in.readString();
        createUserId = in.readString();
        isCheck = in.readString();
    }

    /**
     * Android looks this public static field up by name to unparcel the bean. newArray only
     * allocates, so its slots stay null.
     */
    public static final Creator<ProcessBean> CREATOR = new Creator<ProcessBean>() {
        @Override
        public ProcessBean createFromParcel(Parcel in) {
            return new ProcessBean(in);
        }

        @Override
        public ProcessBean[] newArray(int size) {
            return new ProcessBean[size];
        }
    };

    /**
     * 0 says the bean holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(workflowName);
        dest.writeString(remark);
        dest.writeString(conditionNum);
        dest.writeString(createDateTime);
        dest.writeString(createUserName);
        dest.writeString(createUserId);
        dest.writeString(isCheck);
    }

    public String getWorkflowName() {
        return workflowName;
    }

    public String getRemark() {
        return remark;
    }

    public String getConditionNum() {
        return conditionNum;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getIsCheck() {
        return isCheck;
    }

    /**
     * Stores any string, null included. Nothing here limits it to the "0" and "1" that the class
     * comment names.
     */
    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }
}
