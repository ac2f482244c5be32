/*
 * Holds eight string fields summarising one review case, with a getter and setter for each and no
 * other logic. The field names match the upper-case keys in the sample comment. SPEC, LOT_NO-free
 * fields TEST_STS, HEAT_NO, JUDGE_NO, PSPSC and STDSPEC also appear under the same names in
 * UnqualifiedReviewDetailInfo.
 */
package com.lannoria.family.model;

/**
 * 不合格品审理主信息Bean
 */

public class UnqualfiedReviewMainInfo {

    /**
     * SPEC : Null
     * LOT_NO : 1112208
     * SEND_DATE : 20180104
     * PSPSC : H65201-001 C9125 OPP AA 0.25*600*C STOCK
     * TEST_STS : A
     * HEAT_NO : ＩＳ２１５４９
     * STDSPEC : GB/T14158-1993 42CrMo GB 42CrMo
     * JUDGE_NO : 20180109201811
     */
    private String SPEC;
    /**
     * The sample shows SPEC holding the text Null, so a missing value may arrive as that word and
     * not as Java null.
     */
    private String LOT_NO;
    private String SEND_DATE;
    private String PSPSC;
    /**
     * Being a String, it should be tested with equals against the letter codes; setTEST_STS stores
     * any text, including codes outside that list.
     */
    private String TEST_STS; // 状态（A.已签收，L已锁定，N.已提交，R.已出结果,Z.未知）
    private String HEAT_NO;  // 炉号
    private String STDSPEC;
    private String JUDGE_NO;  // 审理编号

    public String getSPEC() {
        return SPEC;
    }

    public void setSPEC(String SPEC) {
        this.SPEC = SPEC;
    }

    public String getLOT_NO() {
        return LOT_NO;
    }

    public void setLOT_NO(String LOT_NO) {
        this.LOT_NO = LOT_NO;
    }

    public String getSEND_DATE() {
        return SEND_DATE;
    }

    public void setSEND_DATE(String SEND_DATE) {
        this.SEND_DATE = SEND_DATE;
    }

    public String getPSPSC() {
        return PSPSC;
    }

    public void setPSPSC(String PSPSC) {
        this.PSPSC = PSPSC;
    }

    public String getTEST_STS() {
        return TEST_STS;
    }

    public void setTEST_STS(String TEST_STS) {
        this.TEST_STS = TEST_STS;
    }

    public String getHEAT_NO() {
        return HEAT_NO;
    }

    public void setHEAT_NO(String HEAT_NO) {
        this.HEAT_NO = HEAT_NO;
    }

    public String getSTDSPEC() {
        return STDSPEC;
    }

    public void setSTDSPEC(String STDSPEC) {
        this.STDSPEC = STDSPEC;
    }

    public String getJUDGE_NO() {
        return JUDGE_NO;
    }

    public void setJUDGE_NO(String JUDGE_NO) {
        this.JUDGE_NO = JUDGE_NO;
    }
}
