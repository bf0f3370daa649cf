package app.network3

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Stand-in for the app's request-body cipher, used by the interceptors to fill the {"data": …}
 * envelope. AES-128 in CBC mode with PKCS5 padding and a fresh random IV per message; the text
 * form is Base64 (NO_WRAP) of the 16 IV bytes followed by the cipher bytes.
 *
 * The key is the first 16 bytes of the SHA-256 of the JVM system property "app.aesKey" (UTF-8,
 * empty text when unset), read on every call. The backend replacement (stubs/backend,
 * backend.BackendCipher) derives its key from the same property, so both sides agree as long as
 * they see the same value.
 */
object AesCipher {

    private const val KEY_PROPERTY = "app.aesKey"
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val IV_SIZE = 16

    private val random = SecureRandom()

    fun encrypt(plainText: String): String {
        val iv = ByteArray(IV_SIZE)
        random.nextBytes(iv)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key(), IvParameterSpec(iv))
        val encrypted = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(iv + encrypted, Base64.NO_WRAP)
    }

    /**
     * Reverses encrypt. Throws when the text is not Base64 or was made with another key.
     */
    fun decrypt(encryptedText: String): String {
        val bytes = Base64.decode(encryptedText, Base64.NO_WRAP)
        require(bytes.size > IV_SIZE) { "encrypted text too short" }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key(), IvParameterSpec(bytes, 0, IV_SIZE))
        return String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
    }

    private fun key(): SecretKeySpec {
        val setting = System.getProperty(KEY_PROPERTY, "")
        val digest = MessageDigest.getInstance("SHA-256").digest(setting.toByteArray(Charsets.UTF_8))
        return SecretKeySpec(digest.copyOf(16), "AES")
    }
}
