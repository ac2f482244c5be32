/*
 * Reports whether an implementing view can currently be pulled down or up.
 */
package com.lannoria.family.view;

public interface Pullable {

    boolean canPullDown();

    boolean canPullUp();
}
