package com.pelrivex.EnglishGrammar;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
    /**
     * Uses the key string's bytes as the AES key, so its byte length must be 16, 24 or 32. The
     * input is Base64. Any failure returns null.
     */
    public static String decrypt(String Key, String cipher) {
        try {
            byte[] keyBytes = Key.getBytes();
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

            Cipher decrypt = Cipher.getInstance("AES");
            decrypt.init(Cipher.DECRYPT_MODE, key);

            byte[] decodeBytes = Base64.decode(cipher, 0);
            byte[] decrypted = decrypt.doFinal(decodeBytes);
            String decryptedString = new String(decrypted, "UTF-8");

            return decryptedString;
        } catch (Exception e) {
        }
        return null;
    }
}
