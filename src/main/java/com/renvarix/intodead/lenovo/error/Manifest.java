/*
 * Holds permission name constants as nested static strings for use in code.
 */
package com.renvarix.intodead.lenovo.error;

/** Permission declarations. */
public final class Manifest {
    public static final class permission {
        public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
    }
}
