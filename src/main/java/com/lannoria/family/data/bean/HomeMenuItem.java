package com.lannoria.family.data.bean;

import java.io.Serializable;

/**
 * One entry of a home menu group (HomeMenu).
 */
public class HomeMenuItem implements Serializable {
}
