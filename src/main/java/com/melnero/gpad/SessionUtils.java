package com.melnero.gpad;

/**
 * Login and permission tests of the quote user, read from the state the login replies leave in AppConfig.
 */
public class SessionUtils {

    /** The quote user is logged in (set by the login replies, cleared by logout). */
    public static boolean isLoggedIn() {
        return AppConfig.autoRefresh;
    }

    /** VIP user (IS_VIP, login sign 0 or 7). */
    public static boolean hasAdvancedAccess() {
        return AppConfig.inputMode == 1;
    }

    /** VIP users get the F10 page. */
    public static boolean useF10Page() {
        return hasAdvancedAccess();
    }
}
