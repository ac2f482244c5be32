/*
 * Stand-in for handmark's Android-PullToRefresh library (com.handmark.pulltorefresh.library), which no
 * registry serves: the texts that a pull indicator shows.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
