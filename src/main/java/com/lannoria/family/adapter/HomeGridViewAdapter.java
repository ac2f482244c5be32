/*
 * Fixes HomeMenuGridViewAdapter to view mode for the home and search grids, so only the item list
 * varies.
 */
package com.lannoria.family.adapter;

import android.content.Context;

import com.lannoria.greenDao.bean.HomeMenuItemBean;

import java.util.List;

/**
 * 首页与搜索结果中的服务九宫格：只显示菜单，不编辑（即 HomeMenuGridViewAdapter 的 flag 0）。
 */
public class HomeGridViewAdapter extends HomeMenuGridViewAdapter<HomeMenuItemBean> {

    public HomeGridViewAdapter(Context context, List<HomeMenuItemBean> datas) {
        // The trailing true differs from the false that HomeMenuAdapter passes for its nested
        // grids.
        super(context, datas, 0, true);
    }
}
