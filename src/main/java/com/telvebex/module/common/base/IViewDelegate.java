package com.telvebex.module.common.base;

import android.view.View;

/**
 * Looks up a View or a BaseFragment by a string name.
 */
public interface IViewDelegate {

    View getView(String name);

    BaseFragment getFragment(String name);
}
