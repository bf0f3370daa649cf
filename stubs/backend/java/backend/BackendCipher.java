package backend;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The backend's side of the app's request cipher (app.network3.AesCipher): AES-128/CBC/PKCS5,
 * text = Base64 of a 16-byte random IV followed by the cipher bytes. The key is the first 16
 * bytes of SHA-256 of the system property "app.aesKey" (empty text when unset), the same setting
 * the app reads.
 */
public final class BackendCipher {

    public static final String KEY_PROPERTY = "app.aesKey";

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_SIZE = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    private BackendCipher() {
    }

    public static String encrypt(String plainText) {
        try {
            byte[] iv = new byte[IV_SIZE];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, IV_SIZE + encrypted.length);
            System.arraycopy(encrypted, 0, out, IV_SIZE, encrypted.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws IllegalArgumentException when the text is not Base64, too short, or made with
     * another key.
     */
    public static String decrypt(String encryptedText) {
        byte[] bytes = Base64.getDecoder().decode(encryptedText);
        if (bytes.length <= IV_SIZE) {
            throw new IllegalArgumentException("encrypted text too short");
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(bytes, 0, IV_SIZE));
            return new String(cipher.doFinal(bytes, IV_SIZE, bytes.length - IV_SIZE), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("cannot decrypt: " + e.getMessage(), e);
        }
    }

    private static SecretKeySpec key() throws GeneralSecurityException {
        String setting = System.getProperty(KEY_PROPERTY, "");
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(setting.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
