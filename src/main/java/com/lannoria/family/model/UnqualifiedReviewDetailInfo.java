/*
 * Holds the detailed record of one review case as forty-one string fields, with a getter and
 * setter for each and no other logic. The fields PROCESS, DEFECT, POSITION and DEGREE each come in
 * slots 1, 2 and 3, all stored as independent strings. JUDGE_NO, TEST_STS, HEAT_NO, PSPSC, SPEC
 * and STDSPEC share their names with UnqualfiedReviewMainInfo.
 */
package com.lannoria.family.model;

/**
 * 不合格品审理详细信息Bean
 */

public class UnqualifiedReviewDetailInfo {
    /**
     * PROCESS3 : Null
     * PSPSC : H65201-001 C9125 OPP AA 0.25*600*C STOCK
     * PROCESS1 : 回收
     * DEFECT1 : 边裂
     * DEGREE3 : 0.0mm
     * PROCESS2 : 屏废
     * DEGREE2 : 0.0mm
     * DEFECT2 : Null
     * DEFECT3 : Null
     * PROD_SIZE : 0.25*600*C
     * JUDGE_NAME : Null
     * PRO_NAME : Null
     * PROD_DATE : Null
     * POSITION3 : Null
     * POSITION2 : 中尾部
     * JUDGE_NO : 20180118201802
     * POSITION1 : 尾部
     * DUTY_DEPT : 能源动力中心
     * JUDGE_EMP_LIST : Null
     * LOCK_FL : N
     * TEST_STS : A
     * HEAT_NO : ＩＳ２１５４９
     * STDSPEC : GB/T14158-1993 42CrMo GB 42CrMo
     * DEGREE3 : 0.0mm
     * DEGREE2 : 0.0mm
     * DEGREE1 : 0.0mm
     * JUDGE_VIEW : Null
     * UN_VIEW : Null,. RH61
     * LOCK_EMP : RH61
     * CHECK_FL : Null
     * BELOW_POSITION : Null
     * GK_NO : GH6164630
     * SPEC : Null
     * HEAT_ORDER : 01
     * GE_NO : HL6164360
     * SCHEDATE : 20180116
     * GA_NO : GJ6129100
     * SAMPLE_CD : Null
     * STEEL_NO : 1312172
     * SMP_NO : Null
     * PROD_NUM : 1
     * PROD_WEIGHT : 30.110
     * PROD_SLAB_SIZE : Null
     */

    private String PROCESS3;    // 工序
    /**
     * In the sample, the size text 0.25*600*C appears both inside PSPSC and on its own in
     * PROD_SIZE. The class does not keep the two in step, so setting one leaves the other
     * unchanged.
     */
    private String PSPSC;       // 品种钢级
    /**
     * Only the shared suffix ties PROCESS1 to DEFECT1, POSITION1 and DEGREE1; there is no grouping
     * object. An unused slot holds whatever the source sent, which in the sample is the text Null.
     */
    private String PROCESS1;
    private String DEFECT1;     // 缺陷
    /**
     * Degree values carry their unit inside the text, as in the sample's 0.0mm. Double.parseDouble
     * fails on that, so the unit must be stripped before any numeric use.
     */
    private String DEGREE3;     // 程度
    private String PROCESS2;    // 工序
    private String DEGREE2;     // 程度
    private String DEFECT2;     // 缺陷
    private String DEFECT3;     // 缺陷
    private String PROD_SIZE;   // 规格
    private String JUDGE_NAME;
    private String PRO_NAME;
    private String PROD_DATE;   // 日期、时间
    private String POSITION3;   // 部位
    private String POSITION2;   // 部位
    /**
     * A field with the same name is declared in UnqualfiedReviewMainInfo, and nothing in either
     * class makes the two values agree.
     */
    private String JUDGE_NO;    // 审理编号
    private String POSITION1;   // 部位
    private String DUTY_DEPT;   // 责成部门
    private String JUDGE_EMP_LIST;
    /**
     * A one-letter flag held as text. In the sample it is N while LOCK_EMP is still filled, so
     * this class does not tie the flag to LOCK_EMP, and setting one does not change the other.
     */
    private String LOCK_FL;     // 锁定标识
    private String TEST_STS;    // 状态（A.已签收，L已锁定，N.已提交，R.已出结果,Z.未知）
    private String HEAT_NO;     // 炉号
    private String STDSPEC;     // 标准规范信息
    private String DEGREE1;     // 程度
    private String JUDGE_VIEW;
    /**
     * In the sample, this value starts with the word Null and continues with more text. A test for
     * equality with Null alone would not detect that case.
     */
    private String UN_VIEW;     // 审理人提交意见
    private String LOCK_EMP;
    private String CHECK_FL;
    private String BELOW_POSITION;
    private String GK_NO;
    private String SPEC;
    /**
     * The sample value 01 keeps its leading zero, which a String preserves and an int would drop.
     */
    private String HEAT_ORDER;  // 快冷顺序
    private String GE_NO;
    private String SCHEDATE;
    private String GA_NO;
    private String SAMPLE_CD; // 检品种类
    private String STEEL_NO;  // 钢号
    private String SMP_NO;
    private String PROD_NUM;  // 件号
    /**
     * Held as text, so the sample's three decimals in 30.110 stay as sent. Double.parseDouble
     * would give 30.11, so a three-decimal display needs an explicit format.
     */
    private String PROD_WEIGHT;  // 重量
    private String PROD_SLAB_SIZE;  // 坯料尺寸


    public String getPROCESS3() {
        return PROCESS3;
    }

    public void setPROCESS3(String PROCESS3) {
        this.PROCESS3 = PROCESS3;
    }

    public String getPSPSC() {
        return PSPSC;
    }

    public void setPSPSC(String PSPSC) {
        this.PSPSC = PSPSC;
    }

    public String getPROCESS1() {
        return PROCESS1;
    }

    public void setPROCESS1(String PROCESS1) {
        this.PROCESS1 = PROCESS1;
    }

    public String getDEFECT1() {
        return DEFECT1;
    }

    public void setDEFECT1(String DEFECT1) {
        this.DEFECT1 = DEFECT1;
    }

    public String getPROCESS2() {
        return PROCESS2;
    }

    public void setPROCESS2(String PROCESS2) {
        this.PROCESS2 = PROCESS2;
    }

    public String getDEFECT2() {
        return DEFECT2;
    }

    public void setDEFECT2(String DEFECT2) {
        this.DEFECT2 = DEFECT2;
    }

    public String getDEFECT3() {
        return DEFECT3;
    }

    public void setDEFECT3(String DEFECT3) {
        this.DEFECT3 = DEFECT3;
    }

    public String getPROD_SIZE() {
        return PROD_SIZE;
    }

    public void setPROD_SIZE(String PROD_SIZE) {
        this.PROD_SIZE = PROD_SIZE;
    }

    public String getJUDGE_NAME() {
        return JUDGE_NAME;
    }

    public void setJUDGE_NAME(String JUDGE_NAME) {
        this.JUDGE_NAME = JUDGE_NAME;
    }

    public String getPRO_NAME() {
        return PRO_NAME;
    }

    public void setPRO_NAME(String PRO_NAME) {
        this.PRO_NAME = PRO_NAME;
    }

    public String getPROD_DATE() {
        return PROD_DATE;
    }

    public void setPROD_DATE(String PROD_DATE) {
        this.PROD_DATE = PROD_DATE;
    }

    public String getPOSITION3() {
        return POSITION3;
    }

    public void setPOSITION3(String POSITION3) {
        this.POSITION3 = POSITION3;
    }

    public String getPOSITION2() {
        return POSITION2;
    }

    public void setPOSITION2(String POSITION2) {
        this.POSITION2 = POSITION2;
    }

    public String getJUDGE_NO() {
        return JUDGE_NO;
    }

    public void setJUDGE_NO(String JUDGE_NO) {
        this.JUDGE_NO = JUDGE_NO;
    }

    public String getPOSITION1() {
        return POSITION1;
    }

    public void setPOSITION1(String POSITION1) {
        this.POSITION1 = POSITION1;
    }

    public String getDUTY_DEPT() {
        return DUTY_DEPT;
    }

    public void setDUTY_DEPT(String DUTY_DEPT) {
        this.DUTY_DEPT = DUTY_DEPT;
    }

    public String getJUDGE_EMP_LIST() {
        return JUDGE_EMP_LIST;
    }

    public void setJUDGE_EMP_LIST(String JUDGE_EMP_LIST) {
        this.JUDGE_EMP_LIST = JUDGE_EMP_LIST;
    }

    public String getLOCK_FL() {
        return LOCK_FL;
    }

    /**
     * Accepts any string; nothing limits it to the single letters seen in the sample.
     */
    public void setLOCK_FL(String LOCK_FL) {
        this.LOCK_FL = LOCK_FL;
    }

    public String getTEST_STS() {
        return TEST_STS;
    }

    /**
     * Stores any string, including codes outside A, L, N, R and Z; no check against the listed
     * statuses happens here.
     */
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

    public String getDEGREE3() {
        return DEGREE3;
    }

    public void setDEGREE3(String DEGREE3) {
        this.DEGREE3 = DEGREE3;
    }

    public String getDEGREE2() {
        return DEGREE2;
    }

    public void setDEGREE2(String DEGREE2) {
        this.DEGREE2 = DEGREE2;
    }

    public String getDEGREE1() {
        return DEGREE1;
    }

    public void setDEGREE1(String DEGREE1) {
        this.DEGREE1 = DEGREE1;
    }

    public String getJUDGE_VIEW() {
        return JUDGE_VIEW;
    }

    public void setJUDGE_VIEW(String JUDGE_VIEW) {
        this.JUDGE_VIEW = JUDGE_VIEW;
    }

    public String getUN_VIEW() {
        return UN_VIEW;
    }

    public void setUN_VIEW(String UN_VIEW) {
        this.UN_VIEW = UN_VIEW;
    }

    public String getLOCK_EMP() {
        return LOCK_EMP;
    }

    public void setLOCK_EMP(String LOCK_EMP) {
        this.LOCK_EMP = LOCK_EMP;
    }

    public String getCHECK_FL() {
        return CHECK_FL;
    }

    public void setCHECK_FL(String CHECK_FL) {
        this.CHECK_FL = CHECK_FL;
    }

    public String getBELOW_POSITION() {
        return BELOW_POSITION;
    }

    public void setBELOW_POSITION(String BELOW_POSITION) {
        this.BELOW_POSITION = BELOW_POSITION;
    }

    public String getGK_NO() {
        return GK_NO;
    }

    public void setGK_NO(String GK_NO) {
        this.GK_NO = GK_NO;
    }

    public String getSPEC() {
        return SPEC;
    }

    public void setSPEC(String SPEC) {
        this.SPEC = SPEC;
    }

    public String getHEAT_ORDER() {
        return HEAT_ORDER;
    }

    public void setHEAT_ORDER(String HEAT_ORDER) {
        this.HEAT_ORDER = HEAT_ORDER;
    }

    public String getGE_NO() {
        return GE_NO;
    }

    public void setGE_NO(String GE_NO) {
        this.GE_NO = GE_NO;
    }

    public String getSCHEDATE() {
        return SCHEDATE;
    }

    public void setSCHEDATE(String SCHEDATE) {
        this.SCHEDATE = SCHEDATE;
    }

    public String getGA_NO() {
        return GA_NO;
    }

    public void setGA_NO(String GA_NO) {
        this.GA_NO = GA_NO;
    }

    public String getSAMPLE_CD() {
        return SAMPLE_CD;
    }

    public void setSAMPLE_CD(String SAMPLE_CD) {
        this.SAMPLE_CD = SAMPLE_CD;
    }

    public String getSTEEL_NO() {
        return STEEL_NO;
    }

    public void setSTEEL_NO(String STEEL_NO) {
        this.STEEL_NO = STEEL_NO;
    }

    public String getSMP_NO() {
        return SMP_NO;
    }

    public void setSMP_NO(String SMP_NO) {
        this.SMP_NO = SMP_NO;
    }

    public String getPROD_NUM() {
        return PROD_NUM;
    }

    public void setPROD_NUM(String PROD_NUM) {
        this.PROD_NUM = PROD_NUM;
    }

    public String getPROD_WEIGHT() {
        return PROD_WEIGHT;
    }

    public void setPROD_WEIGHT(String PROD_WEIGHT) {
        this.PROD_WEIGHT = PROD_WEIGHT;
    }

    /**
     * Returns the raw string, with no default applied. It may be null if the field was never set,
     * or the word Null as in the sample.
     */
    public String getPROD_SLAB_SIZE() {
        return PROD_SLAB_SIZE;
    }

    public void setPROD_SLAB_SIZE(String PROD_SLAB_SIZE) {
        this.PROD_SLAB_SIZE = PROD_SLAB_SIZE;
    }
}
