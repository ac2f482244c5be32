/*
 * Declares the permission name string used for the push-message permission.
 */
package com.lannoria.family;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.lannoria.family.permission.JPUSH_MESSAGE";
    }
}
