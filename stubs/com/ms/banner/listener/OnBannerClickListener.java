/*
 * Stand-in for the ms banner library (com.ms.banner.listener): told of a tap on a banner page.
 */
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {
    void onBannerClick(List list, int position);
}
