/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.raltavan.nedjmacan;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.raltavan.nedjmacan.permission.C2D_MESSAGE";
    }
}
