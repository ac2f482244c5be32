package com.lannoria.family.activity.home;

/**
 * 共享财务中心：菜单地址为网页，与 HFActivity 相同（extras url、id、watermark）。
 */
public class HFFinanceActivity extends HFActivity {
}
