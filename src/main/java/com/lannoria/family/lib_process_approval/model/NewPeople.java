/*
 * Holds a flat record of 26 text fields as a plain bean; each field has one getter and one setter
 * that read or write it directly, with no parsing, trimming or validation. The accessors appear in
 * a different order from the field declarations, so check both lists when adding or renaming a
 * field. Unset fields read null.
 */
package com.lannoria.family.lib_process_approval.model;

public class NewPeople {

    private String chiName;
    private String sextype;
    /**
     * Text rather than a number, so leading zeros and any letters survive as given; no format is
     * checked.
     */
    private String idNo;
    private String urgent;
    /**
     * Like telno and cellphone, kept as text so leading zeros and symbols such as + or - stay
     * exactly as entered.
     */
    private String urgenttelno;
    private String relation;
    /**
     * Weight, height and shoesize are strings: a value such as 65.5 stays the text 65.5, and an
     * empty or non-numeric entry is stored just the same, so any arithmetic or comparison must
     * parse the value and handle failure where it is used.
     */
    private String weight;
    private String bloodtype;
    private String telno;
    private String contaddress;
    /**
     * Dates here and in birthdate are plain text with no format check; comparing them as strings
     * matches date order only when all values share a fixed-width, year-first layout, so parse
     * them before comparing.
     */
    private String cliqueDate;
    private String regiaddress;
    /**
     * Zip codes are held as text, so a value like 01234 keeps its leading zero, which an int field
     * would drop.
     */
    private String regizipcode;
    private String contzipcode;
    private String marriage;
    private String race;
    private String nationality;
    private String politics;
    private String county;
    private String height;
    private String email;
    private String cellphone;
    private String province;
    private String educadegree;
    private String birthdate;
    private String shoesize;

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

    /**
     * Stores the value as given; no length or content test is made here.
     */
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
