/*
 * Holds the app's custom permission name as a string constant.
 */
package com.zalletor.phonesecurity.applock;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zalletor.phonesecurity.applock.permission.C2D_MESSAGE";
    }
}
