package com.miralio.util;

import android.util.Patterns;

/**
 * Checks of user input.
 */
public class ValidationUtil {

    /** True for a non-empty text that looks like an email address. */
    public static boolean isValidEmail(String email) {
        // The null and length checks come first, so the matcher never receives null.
        return email != null && email.length() > 0 && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
