package com.dradera.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs requests and checks the sign of answers. A sign is the upper-case hex MD5 of
 * secret + key1 + value1 + key2 + value2 + ... + secret, with the keys in ascending order and
 * empty values left out, so the sender and the receiver get the same sign from the same fields
 * whatever order the map holds them in.
 */
public class SignUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private SignUtils() {
    }

    /**
     * @param params the signed fields, without "sign" itself
     * @param secret the secret shared with the server
     */
    public static String sign(Map<String, String> params, String secret) {
        StringBuilder builder = new StringBuilder(secret);
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null && key.length() > 0 && value != null && value.length() > 0) {
                builder.append(key).append(value);
            }
        }
        builder.append(secret);
        return sign(builder.toString());
    }

    /**
     * Upper-case hex MD5 of the UTF-8 bytes of text.
     */
    public static String sign(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes(UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
                hex.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
