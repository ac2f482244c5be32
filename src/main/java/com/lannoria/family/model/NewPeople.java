/*
 * Holds one person's profile as plain String fields, each reachable only through a getter and a
 * setter that store and return the value unchanged. Numeric-looking values such as height, weight
 * and shoe size are text too, so a caller must parse them and handle null or non-numeric input.
 * Some fields are declared between methods rather than at the top; Java makes instance fields
 * visible to every method of the class wherever they are declared, so this placement has no
 * effect.
 */
package com.lannoria.family.model;

/**
 * With no constructor declared, Java adds a public no-argument one, so a new instance has every
 * field null until the matching setter is called.
 */
public class NewPeople {
    /**
     * birthdate is text with no format check: any string, including an empty one, is stored as
     * given, and nothing here turns it into a date or computes an age from it.
     */
    private String birthdate;
    private String chiName;
    private String sextype;
    private String urgenttelno;
    private String weight;
    private String shoesize;//鞋码
    /**
     * idNo is kept as a String, which preserves leading zeros and any non-digit characters that a
     * numeric type would lose or reject.
     */
    private String idNo;
    /**
     * urgent and urgenttelno are separate fields; setting one does not fill in or clear the other.
     */
    private String urgent;
    private String cellphone;
    private String relation;//关系
    private String bloodtype;//血型
    private String contaddress;//通信地址
    private String marriage;//婚姻状况
    private String nationality;//国籍
    private String county;//户籍
    private String email;//电子邮箱
    private String educadegree;//学历
    private String race;
    private String politics;//政治面貌
    private String height;//身高
    private String cliqueDate;//入团日期
    private String regiaddress;//户籍地址
    private String telno;//联系电话

    public String getChiName() {
        return chiName;
    }

    public void setChiName(String chiName) {
        this.chiName = chiName;
    }

    public String getSextype() {
        return sextype;
    }

    public void setSextype(String sextype) {
        this.sextype = sextype;
    }

    public String getUrgenttelno() {
        return urgenttelno;
    }

    public void setUrgenttelno(String urgenttelno) {
        this.urgenttelno = urgenttelno;
    }

    /**
     * Returns weight as text; converting it to a number is left to the caller, and a value such as
     * "60.5" comes back exactly as it was stored.
     */
    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getTelno() {
        return telno;
    }

    public void setTelno(String telno) {
        this.telno = telno;
    }

    public String getCliqueDate() {
        return cliqueDate;
    }

    public void setCliqueDate(String cliqueDate) {
        this.cliqueDate = cliqueDate;
    }

    public String getRegiaddress() {
        return regiaddress;
    }

    public void setRegiaddress(String regiaddress) {
        this.regiaddress = regiaddress;
    }

    public String getRegizipcode() {
        return regizipcode;
    }

    public void setRegizipcode(String regizipcode) {
        this.regizipcode = regizipcode;
    }

    public String getContzipcode() {
        return contzipcode;
    }

    public void setContzipcode(String contzipcode) {
        this.contzipcode = contzipcode;
    }

    /**
     * regizipcode pairs with regiaddress and contzipcode with contaddress by name only; nothing
     * ties each code to its address, so they can be set independently and may disagree.
     */
    private String regizipcode;//户籍邮编
    private String contzipcode;//通信邮编

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public String getPolitics() {
        return politics;
    }

    public void setPolitics(String politics) {
        this.politics = politics;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    /**
     * province has no link to county or regiaddress in this class; all three are set and read
     * independently.
     */
    private String province;//省份

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getShoesize() {
        return shoesize;
    }

    public void setShoesize(String shoesize) {
        this.shoesize = shoesize;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getUrgent() {
        return urgent;
    }

    public void setUrgent(String urgent) {
        this.urgent = urgent;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getBloodtype() {
        return bloodtype;
    }

    public void setBloodtype(String bloodtype) {
        this.bloodtype = bloodtype;
    }

    public String getContaddress() {
        return contaddress;
    }

    public void setContaddress(String contaddress) {
        this.contaddress = contaddress;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEducadegree() {
        return educadegree;
    }

    public void setEducadegree(String educadegree) {
        this.educadegree = educadegree;
    }
}
