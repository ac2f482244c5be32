/*
 * Holds the push-alias operation sequence and ModelList, the module names sent with visit counts.
 * Reordering the array changes which index names which module.
 */
package com.lannoria.family.url;

public class Constants {

    //推送别名的操作序号
    public static final int sequence = 1;

    //上报访问次数的模块名称，按下标对应各模块
    public static final String[] ModelList = {
            "移动审批", "图片新闻", "职工在线", "党建平台", "考勤管理", "差旅报销", "通讯录", "电子阅读",
            "我的日程", "一卡通", "班车信息", "门卫管理", "工资查询", "网上招标", "报表中心", "软件下载"
    };
}
