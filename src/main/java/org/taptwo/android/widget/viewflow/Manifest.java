/*
 * Holds the C2D_MESSAGE permission name as a compile-time string constant.
 */
package org.taptwo.android.widget.viewflow;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.raltavan.nedjmacan.permission.C2D_MESSAGE";
    }
}
