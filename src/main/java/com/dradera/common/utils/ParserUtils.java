package com.dradera.common.utils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Helpers for ids read from server data.
 */
public class ParserUtils {

    private static final Pattern SANITIZE_PATTERN = Pattern.compile("[^a-z0-9-_]");

    /**
     * Makes an id usable as a Uri path segment: lower case, "+" spelt "plus", and every character
     * other than a-z, 0-9, "-" and "_" removed. For example "1500-3600" stays as it is.
     */
    public static String sanitizeId(String input) {
        if (input == null) {
            return null;
        }
        return SANITIZE_PATTERN.matcher(input.replace("+", "plus").toLowerCase(Locale.US)).replaceAll("");
    }
}
