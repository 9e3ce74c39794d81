/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.elvatra.cst.app;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE =
                "com.elvatra.cst.app.permission.JPUSH_MESSAGE";
    }
}
