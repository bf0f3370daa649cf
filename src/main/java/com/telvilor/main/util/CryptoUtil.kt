package com.telvilor.main.util

import app.network3.AesCipher

/**
 * Reads the app's encrypted QR payloads (a store's QR code holds {"snou": <store nou>} encrypted
 * with the app's cipher, app.network3.AesCipher).
 */
object CryptoUtil {

    /**
     * The plain text of an encrypted QR payload; throws when the text was not made by the app's
     * cipher.
     */
    fun decrypt(text: String?): String {
        return AesCipher.decrypt(text ?: "")
    }
}
