package com.lannoria.family.activity.home;

/**
 * 精品原创：菜单地址为网页，与 HFActivity 相同（extras url、id、watermark）。
 */
public class HFPrimordialWebActivity extends HFActivity {
}
