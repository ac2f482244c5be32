/*
 * Holds one category record whose nine properties are all Strings, each exposed through a plain
 * getter and setter with no validation or conversion. The field names keep the capitalised keys
 * shown in the sample comment, so any mapping that matches by name depends on that exact casing.
 */
package com.lannoria.family.data.bean;

public class Category  {

    /**
     * Id : 8a8a9400-9698-4ddc-9e6b-764ff5011355
     * Name : ACM
     * Sequence : 1
     * ParentId : -1
     * Level : 1
     * IsValid : 1
     * CreateTime : 2017-10-16
     * ModifyTime : 2017-10-16
     * Remark : 
     */

    private String Id;
    private String Name;
    /**
     * Sequence and Level are text, so sorting them directly compares characters: "10" comes before
     * "9" unless the value is parsed to a number first.
     */
    private String Sequence;
    private String ParentId;
    private String Level;
    /**
     * IsValid is also a String, so checks must compare text rather than a boolean or int.
     */
    private String IsValid;
    private String CreateTime;
    private String ModifyTime;
    private String Remark;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getSequence() {
        return Sequence;
    }

    public void setSequence(String Sequence) {
        this.Sequence = Sequence;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String ParentId) {
        this.ParentId = ParentId;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String Level) {
        this.Level = Level;
    }

    public String getIsValid() {
        return IsValid;
    }

    public void setIsValid(String IsValid) {
        this.IsValid = IsValid;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getModifyTime() {
        return ModifyTime;
    }

    public void setModifyTime(String ModifyTime) {
        this.ModifyTime = ModifyTime;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }
}
