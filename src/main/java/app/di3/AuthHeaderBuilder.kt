/*
 * Builds a Base64 header token from a request URL and a hash of a value taken from the native
 * library. buildAuthHeader Base64-encodes the native value and hashes it with SHA-1. It then joins
 * the doubled client id, the URL and the hash, and Base64-encodes the result. toHexString turns
 * the digest bytes into hex text.
 */
package app.di3

import android.util.Base64
import com.telvilor.main.NativeLibrary
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object AuthHeaderBuilder {

    private val clientId: Int = "000000000".reversed().toInt()

    /**
     * Builds a Base64 token of "<client id * 2>;<url>;Basic <SHA-1 hex of the encoded native header value>".
     */
    fun buildAuthHeader(url: String): String {
        // Inner part: SHA1 hash
        var hashSha1Base64 = ""
        // If SHA1 is unavailable, the exception is printed and the token is still built, with no
        // hash text after "Basic".
        try {
            val sha1: MessageDigest = MessageDigest.getInstance("SHA1")
            val baseString: String =
                Base64.encodeToString(
                    NativeLibrary.getHeaderValue().toByteArray(Charsets.UTF_8),
                    Base64.NO_WRAP
                )
                    .trim()

            hashSha1Base64 = toHexString(sha1.digest(baseString.toByteArray(Charset.forName("UTF-8")))).trim()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        val headerToken: String = "${clientId * 2}" + ";" + url + ";" + "Basic " + hashSha1Base64

        val finalHeader = Base64.encodeToString(
            headerToken.toByteArray(Charsets.UTF_8),
            Base64.NO_WRAP
        )
            .trim()

        return finalHeader
    }

    private fun toHexString(bytes: ByteArray): String {
        val hexString = StringBuffer()
        for (b in bytes) {
            // Each byte becomes two uppercase hex digits, with negative bytes shown unsigned, so
            // -1 gives FF and a 20-byte SHA-1 digest gives 40 characters.
            hexString.append(String.format("%02X", b))
        }
        return hexString.toString()
    }
}
