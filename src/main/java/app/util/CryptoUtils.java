package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {

    private CryptoUtils() {
    }

    /** MD5 of the UTF-8 bytes, as 32 lowercase hex digits. */
    public static String md5(String text) {
        // A null text throws NullPointerException here.
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest("MD5", data)) {
            // %02x prints a byte's 8 bits as two digits: 10 gives "0a" and -1 gives "ff".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * AES/CBC/PKCS5Padding of the UTF-8 text under the SHA-256 of key, with a random IV put in front
     * of the cipher text; the whole is Base64 without line breaks. The same text gives a new
     * result each time.
     */
    public static String encrypt(String text, String key) {
        try {
            // 16 bytes, the AES block size, which is the IV length CBC needs.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // SHA-256 yields 32 bytes, so the key is always AES-256 whatever the key string's
            // length.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest("SHA-256", key.getBytes(StandardCharsets.UTF_8)), "AES"),
                    new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // Layout: 16 IV bytes, then the cipher text. decrypt reads the parts back at these
            // offsets.
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked crypto errors become unchecked, so callers only ever see
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /** The text that encrypt gave under the same key. */
    public static String decrypt(String encrypted, String key) {
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(digest("SHA-256", key.getBytes(StandardCharsets.UTF_8)), "AES"),
                    new IvParameterSpec(in, 0, 16));
            // A wrong key or altered text usually fails the padding check, which surfaces as
            // IllegalStateException.
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            // Every Java platform must provide MD5 and SHA-256, so the catch below is not expected
            // to run.
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
