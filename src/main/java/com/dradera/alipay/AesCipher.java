package com.dradera.alipay;

import android.util.Base64;

import com.dradera.ap.config.AppConfig;
import com.dradera.ap.constant.Constant;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the app key {@link Constant#UNKEY} and the IV {@link AppConfig#iv};
 * cipher text travels as Base64 without line breaks.
 */
public class AesCipher {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private AesCipher() {
    }

    /**
     * @return the Base64 text (as bytes) of the encrypted data
     */
    public static byte[] encode(byte[] data) throws GeneralSecurityException {
        return Base64.encode(cipher(Cipher.ENCRYPT_MODE).doFinal(data), Base64.NO_WRAP);
    }

    /**
     * Reverses {@link #encode(byte[])}.
     */
    public static byte[] decode(byte[] base64) throws GeneralSecurityException {
        return cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(base64, Base64.NO_WRAP));
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(Constant.UNKEY.getBytes(UTF_8), "AES"),
                new IvParameterSpec(AppConfig.iv.getBytes(UTF_8)));
        return cipher;
    }
}
