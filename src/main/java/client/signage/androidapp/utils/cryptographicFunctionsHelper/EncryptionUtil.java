/*
 * Static helpers that build an AES key from a string, encrypt and decrypt UTF-8 text with it, and
 * produce a hex MD5 digest of an optionally salted string. The key from generateSecretKeyObject is
 * what encryptMsg and decryptMsg take. Both cipher methods must use the same transformation for a
 * round trip to succeed.
 */
package client.signage.androidapp.utils.cryptographicFunctionsHelper;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtil {

    /**
     * Uses the string's raw UTF-8 bytes as the key with no derivation. The spec does not check
     * length, so anything other than 16, 24 or 32 bytes fails later with InvalidKeyException at
     * cipher init.
     */
    public static SecretKey generateSecretKeyObject(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        SecretKey originalKey = new SecretKeySpec(keyBytes, 0, keyBytes.length, "AES");
        return originalKey;
    }

    public static byte[] encryptMsg(String message, SecretKey secret)
            throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidParameterSpecException,
            IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secret);
        // PKCS5 padding rounds up to the next 16-byte block, so a 5-byte message yields 16 bytes
        // and a 16-byte message yields 32.
        byte[] cipherText = cipher.doFinal(message.getBytes("UTF-8"));
        return cipherText;
    }

    public static String decryptMsg(byte[] cipherText, SecretKey secret)
            throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidParameterSpecException, IllegalBlockSizeException,
            BadPaddingException, UnsupportedEncodingException, InvalidKeyException, InvalidAlgorithmParameterException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secret);
        // A wrong key or altered ciphertext usually surfaces here as BadPaddingException.
        String decrypted = new String(cipher.doFinal(cipherText), StandardCharsets.UTF_8);
        return decrypted;
    }

    public static String md5(final String salt, final String s)
            throws NoSuchAlgorithmException {
        // Create MD5 Hash
        MessageDigest digest = MessageDigest.getInstance("MD5");
        // The salt, when present, is fed before the message, so the digest covers salt followed by
        // text.
        if (salt != null) {
            digest.update(salt.getBytes());
        }

        digest.update(s.getBytes());

        byte messageDigest[] = digest.digest();

        // Create Hex String
        StringBuilder hexString = new StringBuilder();
        for (byte aMessageDigest : messageDigest)
            hexString.append(Integer.toString((aMessageDigest & 0xFF) + 0x100, 16).substring(1));
        return hexString.toString();
    }
}
