package com.lannoria.family.activity.home;

/**
 * OA 办公：菜单地址为网页，与 HFActivity 相同（extras url、id、watermark）。
 */
public class OAActivity extends HFActivity {
}
