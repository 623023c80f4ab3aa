package com.taldalia.game.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of the data reports with a private key.
 */
public class RSAAndroid {

    /**
     * Encrypts data (UTF-8) in PKCS#1 blocks with an RSA private key.
     *
     * @param key the private key, Base64 of its PKCS#8 encoding
     * @return Base64 (no wrap) of the encrypted blocks
     * @throws IllegalArgumentException when key is null or empty
     */
    public static String encryptByPrivateKey(String data, String key) throws Exception {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("no private key");
        }
        RSAPrivateKey privateKey = (RSAPrivateKey) KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        int block = privateKey.getModulus().bitLength() / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < bytes.length; offset += block) {
            out.write(cipher.doFinal(bytes, offset, Math.min(block, bytes.length - offset)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
