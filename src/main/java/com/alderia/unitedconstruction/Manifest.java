/*
 * Holds permission name constants as compile-time strings, grouped under a nested class named
 * permission.
 */
package com.alderia.unitedconstruction;

public final class Manifest {
    public static final class permission {
       public static final String C2D_MESSAGE = "io.rong.app.permission.C2D_MESSAGE";
       public static final String MIPUSH_RECEIVE = "io.rong.app.permission.MIPUSH_RECEIVE";
    }
}
