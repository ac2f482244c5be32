/*
 * Carries a six-field text record that Android can pass between components as a Parcel.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Any field added to one must be added at the same
 * position in the other.
 */
package com.lannoria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EquimenTodolistBean implements Parcelable {

    private  String sourceType;//数据来源
    private  String eqName;
    private  String jobCont;
    private  String repairDirecName;
    private  String taskStarDate;//计划开始
    private  String status;//状态

    /**
     * This is the only constructor and it is protected, so code outside the package and outside
     * subclasses can obtain instances only through CREATOR.
     */
    protected EquimenTodolistBean(Parcel in) {
        sourceType = in.readString();
        eqName = in.readString();
        jobCont = in.readString();
        repairDirecName = in.readString();
        taskStarDate = in.readString();
        status = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances. newArray returns an array
     * of the requested size with every slot null.
     */
    public static final Creator<EquimenTodolistBean> CREATOR = new Creator<EquimenTodolistBean>() {
        @Override
        public EquimenTodolistBean createFromParcel(Parcel in) {
            return new EquimenTodolistBean(in);
        }

        @Override
        public EquimenTodolistBean[] newArray(int size) {
            return new EquimenTodolistBean[size];
        }
    };

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getEqName() {
        return eqName;
    }

    public void setEqName(String eqName) {
        this.eqName = eqName;
    }

    public String getJobCont() {
        return jobCont;
    }

    public void setJobCont(String jobCont) {
        this.jobCont = jobCont;
    }

    public String getRepairDirecName() {
        return repairDirecName;
    }

    public void setRepairDirecName(String repairDirecName) {
        this.repairDirecName = repairDirecName;
    }

    public String getTaskStarDate() {
        return taskStarDate;
    }

    public void setTaskStarDate(String taskStarDate) {
        this.taskStarDate = taskStarDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns 0 because no field is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sourceType);
        dest.writeString(eqName);
        dest.writeString(jobCont);
        dest.writeString(repairDirecName);
        dest.writeString(taskStarDate);
        dest.writeString(status);
    }
}
