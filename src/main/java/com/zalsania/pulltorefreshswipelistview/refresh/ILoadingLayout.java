package com.zalsania.pulltorefreshswipelistview.refresh;

public interface ILoadingLayout {

    /**
     * States passed to setState. LOADING is deprecated, and NO_MORE_DATA marks that no more data
     * is available.
     */
    public enum State {
        NONE,
        /** 初始化. **/
        RESET,

        /** 下拉开始刷新. **/
        PULL_TO_REFRESH,

        /** 释放开始刷新. **/
        RELEASE_TO_REFRESH,

        /** 刷新中. **/
        REFRESHING,

        /**废弃**/
        @Deprecated
        LOADING,

        /**
         * 没有更多数据
         */
        NO_MORE_DATA;
    }

    /**
     * 下拉过程中的偏移量回调
     * @param scale - 偏移量,可以根据这个量来自制动画.
     */
    public void onPull(float scale);

    /**
     * 设置状态.
     * @param state - 状态.
     */
    public void setState(State state);

    public State getState();

    public int getContentSize();

}
