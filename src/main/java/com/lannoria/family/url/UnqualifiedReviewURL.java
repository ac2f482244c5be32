/*
 * Lists the ERP gateway endpoints for four nonconforming-product review screens: block-face,
 * billet, smelting and incoming-material quality. Each screen gets seven constants, for lock,
 * unlock, conclusion confirm, review entry, cancel, main query and detail query. All of them share
 * one service path and differ only in the final function code. The block-face and billet groups
 * hold identical values for their first five constants and differ only at the main and detail
 * queries, while the smelting and incoming-quality groups use their own codes throughout. Values
 * are compile-time constants, so callers hold inlined copies and must be recompiled after an edit.
 */
package com.lannoria.family.url;

/**
 * @描述: 不合格品评审URL
 */

public class UnqualifiedReviewURL {

    /**
     * Private copy of the ERP gateway base that matches URL_ERP in SpecialSteelURL. The two are
     * separate fields, so a host change has to be made in both. Unlike the steel-plant paths,
     * every path here starts with an /erp segment.
     */
    private static final String URL_ERP = "http://erp-gateway.example:8083";

    /*****块面评审*****/
    //锁定URL
    public static final String BLANK_SURFACE_REVIEW_LOCK_URL = URL_ERP + "/erp/tc/do/tcjcServiceApiFuc/TGMESJNL_A";
    //解锁URL
    public static final String BLANK_SURFACE_REVIEW_UNLOCK_URL = URL_ERP + "/erp/tc/do/tcjcServiceApiFuc/TGMESJNUL_A";
    //评审结论确认URL
    public static final String BLANK_SURFACE_REVIEW_CONFIRM_URL = URL_ERP + "/erp/tc/do/tcjcServiceApiFuc/TGMESJNRC_A";
    //评审信息录入URL
    public static final String BLANK_SURFACE_REVIEW_COMMIT_REVIEW_MSG_URL = URL_ERP + "/erp/tc/do/tcjcServiceApiFuc/TGMESJNRI_A";
    //取消评审URL
    public static final String BLANK_SURFACE_REVIEW_CANCEL_URL = URL_ERP  + "/erp/tc/do/tcjcServiceApiFuc/TGMESJNUR_A";
    //评审主表查询URL
    public static final String BLANK_SURFACE_REVIEW_MAIN_QUERY_URL = URL_ERP + "/erp/tc/do/tcjcServiceApiFuc/TGMESJ_A";
    //评审明细查询URL
    public static final String BLANK_SURFACE_REVIEW_DETAIL_URL = URL_ERP + "/erp/tc/do/tcjcServiceApiFuc/TGMESJD_A";

    /*****坯料评审*****/
    //锁定URL
    public static final String MATERIAL_REVIEW_LOCK_URL = URL_ERP + "/erp/tc/do/tcjcServiceApiFuc/TGMESJNL_A";
    //解锁URL
    public static final String MATERIAL_REVIEW_UNLOCK_URL = URL_ERP + "/erp/tc/do/tcjcServiceApiFuc/TGMESJNUL_A";
    //评审结论确认URL
    public static final String MATERIAL_REVIEW_CONFIRM_URL = URL_ERP + "/erp/tc/do/tcjcServiceApiFuc/TGMESJNRC_A";
    //评审信息录入URL
    public static final String MATERIAL_REVIEW_COMMIT_REVIEW_MSG_URL = URL_ERP + "/erp/tc/do/tcjcServiceApiFuc/TGMESJNRI_A";
    //取消评审URL
    public static final String MATERIAL_REVIEW_CANCEL_URL = URL_ERP  + "/erp/tc/do/tcjcServiceApiFuc/TGMESJNUR_A";
    //评审主表查询URL
    public static final String MATERIAL_REVIEW_MAIN_QUERY_URL = URL_ERP + "/erp/tc/do/tcjcServiceApiFuc/TGMESBJ_A";
    //评审明细查询URL
    public static final String MATERIAL_REVIEW_DETAIL_URL = URL_ERP + "/erp/tc/do/tcjcServiceApiFuc/TGMESBJD_A";

    /*****冶炼评审*****/
    //锁定URL
    public static final String SMELT_REVIEW_LOCK_URL = URL_ERP + "/erp/tc/do/tcjcServiceApiFuc/TGMESHJNL_A";
    //解锁URL
    public static final String SMELT_REVIEW_UNLOCK_URL = URL_ERP + "/erp/tc/do/tcjcServiceApiFuc/TGMESHJNUL_A";
    //评审结论确认URL
    public static final String SMELT_REVIEW_CONFIRM_URL = URL_ERP + "/erp/tc/do/tcjcServiceApiFuc/TGMESHJNRC_A";
    //评审信息录入URL
    public static final String SMELT_REVIEW_COMMIT_REVIEW_MSG_URL = URL_ERP + "/erp/tc/do/tcjcServiceApiFuc/TGMESHJNRI_A";
    //取消评审URL
    public static final String SMELT_REVIEW_CANCEL_URL = URL_ERP  + "/erp/tc/do/tcjcServiceApiFuc/TGMESHJNUR_A";
    //评审主表查询URL
    public static final String SMELT_REVIEW_MAIN_QUERY_URL = URL_ERP + "/erp/tc/do/tcjcServiceApiFuc/TGMESHJ_A";
    //评审明细查询URL
    public static final String SMELT_REVIEW_DETAIL_URL = URL_ERP + "/erp/tc/do/tcjcServiceApiFuc/TGMESHJD_A";


    /*****来料质检评审*****/
    //锁定URL
    public static final String MATERIAL_QUALITY_REVIEW_LOCK_URL = URL_ERP + "/erp/tc/do/tcjcServiceApiFuc/TGMESRJNL_A";
    //解锁URL
    public static final String MATERIAL_QUALITY_REVIEW_UNLOCK_URL = URL_ERP + "/erp/tc/do/tcjcServiceApiFuc/TGMESRJNUL_A";
    //评审结论确认URL
    public static final String MATERIAL_QUALITY_REVIEW_CONFIRM_URL = URL_ERP + "/erp/tc/do/tcjcServiceApiFuc/TGMESRJNRC_A";
    //评审信息录入URL
    public static final String MATERIAL_QUALITY_REVIEW_COMMIT_REVIEW_MSG_URL = URL_ERP + "/erp/tc/do/tcjcServiceApiFuc/TGMESRJNRI_A";
    //取消评审URL
    public static final String MATERIAL_QUALITY_REVIEW_CANCEL_URL = URL_ERP  + "/erp/tc/do/tcjcServiceApiFuc/TGMESRJNUR_A";
    //评审主表查询URL
    public static final String MATERIAL_QUALITY_REVIEW_MAIN_QUERY_URL = URL_ERP + "/erp/tc/do/tcjcServiceApiFuc/TGMESRJ_A";
    //评审明细查询URL
    public static final String MATERIAL_QUALITY_REVIEW_DETAIL_URL = URL_ERP + "/erp/tc/do/tcjcServiceApiFuc/TGMESRJD_A";
}
