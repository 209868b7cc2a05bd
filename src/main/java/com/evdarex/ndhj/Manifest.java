/*
 * Holds the app's custom broadcast permission name as a string constant.
 */
package com.evdarex.ndhj;

public final class Manifest {
    public static final class permission {
        public static final String KW_SDK_BROADCAST =
                "com.evdarex.ndhj.permission.KW_SDK_BROADCAST";
    }

}
