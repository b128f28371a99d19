package com.melnero.gpad;

/**
 * Run mode of the app: a guest (no quote user logged in) runs restricted.
 */
public class AppMode {

    public static boolean isRestricted() {
        return !SessionUtils.isLoggedIn();
    }
}
