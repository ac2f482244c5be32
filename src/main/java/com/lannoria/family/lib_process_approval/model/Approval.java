/*
 * Holds one page of approval records from the list response and makes each record Parcelable so it
 * can travel in an Intent. The list has a getter and a setter. A record's eleven string fields
 * have getters only and are set here only by the Parcel constructor. Writing and reading a parcel
 * use the same fixed field order.
 */
package com.lannoria.family.lib_process_approval.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 审批列表接口 data 部分：一页待办/已办记录。每条记录经 Intent 传给详情页，故可打包。
 */
public class Approval {
    /**
     * Stays null until set; nothing here puts an empty list in its place.
     */
    private List<VerifyWorkflowListBean> verifyWorkflowList;

    public List<VerifyWorkflowListBean> getVerifyWorkflowList() {
        return verifyWorkflowList;
    }

    public void setVerifyWorkflowList(List<VerifyWorkflowListBean> verifyWorkflowList) {
        this.verifyWorkflowList = verifyWorkflowList;
    }

    public static class VerifyWorkflowListBean implements Parcelable {
        private String id;
        private String workflowLogId;
        private String workflowLogLevelId;
        private String workflowName;
        private String levelType;
        private String levelStatus;
        private String operateType;
        private String operateTypeName;
        private String verifyUserNo;
        private String startWorkflowUserName;
        private String startWorkflowDateTime;

        /**
         * Leaves every field null; the record has no setters.
         */
        public VerifyWorkflowListBean() {
        }

        /**
         * Reads the strings in exactly the order writeToParcel writes them. Adding a field or
         * swapping two reads without changing the other side shifts every later value into the
         * wrong field. Null strings come back as null.
         */
        protected VerifyWorkflowListBean(Parcel in) {
            id = in.readString();
            workflowLogId = in.readString();
            workflowLogLevelId = in.readString();
            workflowName = in.readString();
            levelType = in.readString();
            levelStatus = in.readString();
            operateType = in.readString();
            operateTypeName = in.readString();
            verifyUserNo = in.readString();
            startWorkflowUserName = in.readString();
            startWorkflowDateTime = in.readString();
        }

        /**
         * Lets Android rebuild a record from a parcel, for example when it is read back out of an
         * Intent.
         */
        public static final Creator<VerifyWorkflowListBean> CREATOR = new Creator<VerifyWorkflowListBean>() {
            @Override
            public VerifyWorkflowListBean createFromParcel(Parcel in) {
                return new VerifyWorkflowListBean(in);
            }

            @Override
            public VerifyWorkflowListBean[] newArray(int size) {
                return new VerifyWorkflowListBean[size];
            }
        };

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * This field order is the format the Parcel constructor reads back; flags is not used.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(workflowLogId);
            dest.writeString(workflowLogLevelId);
            dest.writeString(workflowName);
            dest.writeString(levelType);
            dest.writeString(levelStatus);
            dest.writeString(operateType);
            dest.writeString(operateTypeName);
            dest.writeString(verifyUserNo);
            dest.writeString(startWorkflowUserName);
            dest.writeString(startWorkflowDateTime);
        }

        public String getId() {
            return id;
        }

        public String getWorkflowLogId() {
            return workflowLogId;
        }

        public String getWorkflowLogLevelId() {
            return workflowLogLevelId;
        }

        public String getWorkflowName() {
            return workflowName;
        }

        public String getLevelType() {
            return levelType;
        }

        public String getLevelStatus() {
            return levelStatus;
        }

        public String getOperateType() {
            return operateType;
        }

        public String getOperateTypeName() {
            return operateTypeName;
        }

        public String getVerifyUserNo() {
            return verifyUserNo;
        }

        public String getStartWorkflowUserName() {
            return startWorkflowUserName;
        }

        public String getStartWorkflowDateTime() {
            return startWorkflowDateTime;
        }
    }
}
