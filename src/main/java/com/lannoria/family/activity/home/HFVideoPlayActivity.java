package com.lannoria.family.activity.home;

/**
 * 工会视频（videotype=1、university）：菜单地址为网页，与 HFActivity 相同（extras url、id、watermark）。
 */
public class HFVideoPlayActivity extends HFActivity {
}
