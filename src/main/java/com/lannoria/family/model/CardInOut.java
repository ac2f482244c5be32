/*
 * Mutable bean of string fields in four parallel prefixed groups, CI, CO, PI and PO. Each group
 * holds an InOut value and DBan, BBan and XBan values. Gate flags exist only for the CO and PO
 * groups, and one GateName is shared by all of them. Every accessor reads or writes exactly one
 * field, so no group is derived from another and each must be filled on its own.
 */
package com.lannoria.family.model;

public class CardInOut {
    /**
     * The CI group: CIOInOut plus three Ban strings, mirrored by the CO, PI and PO groups below.
     */
    private String CIOInOut;
    private String CIDBan;
    private String CIBBan;
    private String CIXBan;
    private String COOInOut;
    private String CODBan;
    private String COBBan;
    private String COXBan;

    /**
     * This getter reads a field declared further down, which works because Java resolves fields
     * across the whole class body regardless of declaration order.
     */
    public String getGateName() {
        return GateName;
    }

    public void setGateName(String gateName) {
        GateName = gateName;
    }

    /**
     * Belongs to the CO group even though it sits apart from the other CO accessors.
     */
    public String getCOGateFlag() {
        return COGateFlag;
    }

    public void setCOGateFlag(String COGateFlag) {
        this.COGateFlag = COGateFlag;
    }

    /**
     * Declared after the accessors that use it, which changes nothing at runtime.
     */
    private String COGateFlag;
    /**
     * A single gate name shared by all four groups, not one per group.
     */
    private String GateName;

    /**
     * The PO group's gate flag; the CI and PI groups have no gate-flag field.
     */
    private String POGateFlag;

    /**
     * The PI group, laid out like CI: one InOut value and three Ban strings.
     */
    private String PIOInOut;
    private String PIDBan;
    private String PIBBan;
    private String PIXBan;
    /**
     * The PO group, laid out like CO, with its flag declared separately above.
     */
    private String POOInOut;
    private String PODBan;
    private String POBBan;
    private String POXBan;

    public String getCIOInOut() {
        return CIOInOut;
    }

    public void setCIOInOut(String CIOInOut) {
        this.CIOInOut = CIOInOut;
    }

    public String getCIDBan() {
        return CIDBan;
    }

    public void setCIDBan(String CIDBan) {
        this.CIDBan = CIDBan;
    }

    public String getCIBBan() {
        return CIBBan;
    }

    public void setCIBBan(String CIBBan) {
        this.CIBBan = CIBBan;
    }

    public String getCIXBan() {
        return CIXBan;
    }

    public void setCIXBan(String CIXBan) {
        this.CIXBan = CIXBan;
    }

    public String getCOOInOut() {
        return COOInOut;
    }

    public void setCOOInOut(String COOInOut) {
        this.COOInOut = COOInOut;
    }

    public String getCODBan() {
        return CODBan;
    }

    public void setCODBan(String CODBan) {
        this.CODBan = CODBan;
    }

    public String getCOBBan() {
        return COBBan;
    }

    public void setCOBBan(String COBBan) {
        this.COBBan = COBBan;
    }

    public String getCOXBan() {
        return COXBan;
    }

    public void setCOXBan(String COXBan) {
        this.COXBan = COXBan;
    }

    /**
     * Reads the flag declared above the PI fields, so it pairs with the PO group rather than with
     * the CO flag.
     */
    public String getPOGateFlag() {
        return POGateFlag;
    }

    public void setPOGateFlag(String POGateFlag) {
        this.POGateFlag = POGateFlag;
    }

    public String getPIOInOut() {
        return PIOInOut;
    }

    public void setPIOInOut(String PIOInOut) {
        this.PIOInOut = PIOInOut;
    }

    public String getPIDBan() {
        return PIDBan;
    }

    public void setPIDBan(String PIDBan) {
        this.PIDBan = PIDBan;
    }

    public String getPIBBan() {
        return PIBBan;
    }

    public void setPIBBan(String PIBBan) {
        this.PIBBan = PIBBan;
    }

    public String getPIXBan() {
        return PIXBan;
    }

    public void setPIXBan(String PIXBan) {
        this.PIXBan = PIXBan;
    }

    public String getPOOInOut() {
        return POOInOut;
    }

    public void setPOOInOut(String POOInOut) {
        this.POOInOut = POOInOut;
    }

    public String getPODBan() {
        return PODBan;
    }

    public void setPODBan(String PODBan) {
        this.PODBan = PODBan;
    }

    public String getPOBBan() {
        return POBBan;
    }

    public void setPOBBan(String POBBan) {
        this.POBBan = POBBan;
    }

    public String getPOXBan() {
        return POXBan;
    }

    public void setPOXBan(String POXBan) {
        this.POXBan = POXBan;
    }
}
