/*
 * Holds the app-specific C2D_MESSAGE permission name as a string constant.
 */
package com.seltavex.tbdapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.seltavex.tbdapp.permission.C2D_MESSAGE";
    }
}
