/*
 * One event object carries several independent signals, and a listener reads the field it cares
 * about and ignores the rest. Unset String fields read null and unset int fields read 0, so null
 * or 0 means that signal was not set.
 */
package com.lannoria.family.model;

/**
 * Event posted on EventBus between the logistics, special-steel and contract screens. Each field
 * tells its listeners what changed ("1" or 1 mostly means reload or close); the constructor's
 * value is the gate-guard record's deleted state.
 */
public class EventBusBean {

    private String vanGuardDelete;
    private String acceptIncoming;
    private String bundleNo;
    private String isOutBound;
    private String isTurnLibrary;
    private String moveIncoming;
    private String isContractStamped;
    private int closeContract;
    private int contractRefresh;

    /**
     * Leaves every signal unset; callers then set the one they need.
     */
    public EventBusBean() {
    }

    /**
     * Sets only the deleted state; every other field stays null or 0.
     */
    public EventBusBean(String vanGuardDelete) {
        this.vanGuardDelete = vanGuardDelete;
    }

    public String getVanGuardDelete() {
        return vanGuardDelete;
    }

    public String getAcceptIncoming() {
        return acceptIncoming;
    }

    public void setAcceptIncoming(String acceptIncoming) {
        this.acceptIncoming = acceptIncoming;
    }

    public String getBundleNo() {
        return bundleNo;
    }

    public void setBundleNo(String bundleNo) {
        this.bundleNo = bundleNo;
    }

    public String getIsOutBound() {
        return isOutBound;
    }

    public void setIsOutBound(String isOutBound) {
        this.isOutBound = isOutBound;
    }

    public String getIsTurnLibrary() {
        return isTurnLibrary;
    }

    public void setIsTurnLibrary(String isTurnLibrary) {
        this.isTurnLibrary = isTurnLibrary;
    }

    public String getMoveIncoming() {
        return moveIncoming;
    }

    public void setMoveIncoming(String moveIncoming) {
        this.moveIncoming = moveIncoming;
    }

    /**
     * isContractStamped and contractRefresh have getters but no setter or constructor argument, so
     * an event built through this class's constructors and setters reports null and 0 for them.
     */
    public String getIsContractStamped() {
        return isContractStamped;
    }

    public int getCloseContract() {
        return closeContract;
    }

    public void setCloseContract(int closeContract) {
        this.closeContract = closeContract;
    }

    public int getContractRefresh() {
        return contractRefresh;
    }
}
