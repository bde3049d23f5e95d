/*
 * Decrypts Base64 text with AES, using the key string's bytes in the platform default charset as
 * the key, and returns the UTF-8 plaintext. It returns null when any step throws, such as a key of
 * invalid length, bad padding or bad Base64.
 */
package com.pelrivex.EnglishGrammar;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
    public static String decrypt(String keyText, String cipherText) {
        try {
            byte[] keyBytes = keyText.getBytes();
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);

            byte[] decodeBytes = Base64.decode(cipherText, Base64.DEFAULT);
            byte[] decrypted = cipher.doFinal(decodeBytes);
            return new String(decrypted, "UTF-8");
        } catch (Exception e) {
        }
        return null;
    }
}
