/*
 * Encodes a string into a key-dependent token and decodes it back. Both directions derive keys by
 * MD5 from the given key and a 4-character salt, run RC4 over the body, and use Base64 for the
 * text form. An encoded body is a 10-digit expiry, then 16 hex digits of MD5 over the value plus a
 * key part, then the value. Decoding parses these back and returns the value only when the expiry
 * has not passed and the check matches. Null, malformed or mismatched input yields an empty
 * string.
 */
package com.dradera.ap.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Reversible encryption of a stored secret with a key (the "authcode" scheme): RC4 over the text
 * prefixed by an expiry and a check hash, with a 4-character random key part in front of the
 * Base64 result. Decoding returns "" when the key or check does not match.
 */
public class DES {

    public enum Operation {
        ENCODE, DECODE
    }

    private static final int CKEY_LENGTH = 4;

    /**
     * operation is "ENCODE" or "DECODE" (any other text decodes).
     */
    public String authcode(String source, String operation, String key) {
        return authcode(source, "ENCODE".equalsIgnoreCase(operation) ? Operation.ENCODE : Operation.DECODE, key);
    }

    public String authcode(String source, Operation operation, String key) {
        if (source == null || key == null) {
            return "";
        }
        // The 32-hex MD5 of the key is split in halves: keyA feeds the RC4 key and keyB the check
        // hash.
        String k = md5(key);
        String keyA = md5(k.substring(0, 16));
        String keyB = md5(k.substring(16, 32));
        String keyC;
        if (operation == Operation.DECODE) {
            if (source.length() < CKEY_LENGTH) {
                return "";
            }
            // On decode, the first four characters are the salt the encoder put in front.
            keyC = source.substring(0, CKEY_LENGTH);
        } else {
            // Each encode gets a fresh salt from the last four hex digits of an MD5 of the clock,
            // so the same input encodes differently each time.
            String random = md5(String.valueOf(System.nanoTime()));
            keyC = random.substring(random.length() - CKEY_LENGTH);
        }
        // The RC4 key is 64 bytes: keyA followed by the MD5 of keyA plus the salt.
        byte[] cryptKey = (keyA + md5(keyA + keyC)).getBytes(StandardCharsets.UTF_8);

        byte[] text;
        if (operation == Operation.DECODE) {
            try {
                // Padding that the encoder stripped is restored before decoding.
                text = Base64.decode(pad(source.substring(CKEY_LENGTH)), Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                return "";
            }
        } else {
            // The expiry field is always ten zeros here, which the decoder reads as never
            // expiring.
            String body = String.format("%010d", 0) + md5(source + keyB).substring(0, 16) + source;
            text = body.getBytes(StandardCharsets.UTF_8);
        }
        byte[] result = rc4(text, cryptKey);

        if (operation == Operation.DECODE) {
            String plain = new String(result, StandardCharsets.UTF_8);
            // 26 is the 10-digit expiry plus the 16-character check, so anything shorter cannot
            // hold a value.
            if (plain.length() < 26) {
                return "";
            }
            long expiry;
            try {
                expiry = Long.parseLong(plain.substring(0, 10));
            } catch (NumberFormatException e) {
                return "";
            }
            String value = plain.substring(26);
            boolean fresh = expiry == 0 || expiry - System.currentTimeMillis() / 1000 > 0;
            if (fresh && plain.substring(10, 26).equals(md5(value + keyB).substring(0, 16))) {
                return value;
            }
            return "";
        }
        return keyC + Base64.encodeToString(result, Base64.NO_WRAP).replace("=", "");
    }

    private static String pad(String base64) {
        StringBuilder s = new StringBuilder(base64);
        while (s.length() % 4 != 0) {
            s.append('=');
        }
        return s.toString();
    }

    /**
     * This is plain RC4, so applying it twice with the same key returns the input; one routine
     * serves both directions.
     */
    private static byte[] rc4(byte[] data, byte[] key) {
        int[] box = new int[256];
        for (int i = 0; i < 256; i++) {
            box[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + box[i] + (key[i % key.length] & 0xff)) % 256;
            int t = box[i];
            box[i] = box[j];
            box[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, a = 0, j = 0; n < data.length; n++) {
            a = (a + 1) % 256;
            j = (j + box[a]) % 256;
            int t = box[a];
            box[a] = box[j];
            box[j] = t;
            out[n] = (byte) (data[n] ^ box[(box[a] + box[j]) % 256]);
        }
        return out;
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
