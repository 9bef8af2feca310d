/*
 * Publishes the app's custom message permission name as a constant for code to reference.
 */
package com.fc.logistics;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.fc.logistics.permission.JPUSH_MESSAGE";
    }
}
