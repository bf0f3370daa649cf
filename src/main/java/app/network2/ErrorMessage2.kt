/*
 * Describes one failed request: a server error code, a display message, and a type that marks
 * timeout, network, server or none. The FACTORY companion builds an instance from an HTTP status,
 * a thrown exception, or an error Response. For an error Response, it parses the body as a
 * ResponseWrapper to get the server's error_id and error_text. Callers then test the code with the
 * isCode checks or their named aliases, and show the error through message or toString.
 */
package app.network2

import android.text.TextUtils
import com.google.gson.JsonSyntaxException
import network.ApiClientFactory
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import retrofit2.Response

class ErrorMessage2 {
    /**
     * Set only through setMessageAndCode, so it always changes together with message. It stays
     * null for errors built by fromThrowable, fromHttpCode or createNullBodyError.
     */
    var code: String? = null
        private set
    var message: String? = null
    /**
     * Defaults to 0, which matches none of the FACTORY type constants. fromHttpCode can also set
     * it to -1.
     */
    var type: Int = 0


    /**
     * TextUtils.equals compares without failing on null, so every isCode check returns false while
     * code is null.
     */
    fun isCode0043(): Boolean {
        return TextUtils.equals("0043",code)
    }
    fun isCode1704(): Boolean {
        return TextUtils.equals("1704",code)
    }
    fun isCode0169(): Boolean {
        return TextUtils.equals("0169",code)
    }
    fun isCode1005(): Boolean {
        return TextUtils.equals("1005",code)
    }
    fun isCode1004(): Boolean {
        return TextUtils.equals("1004",code)
    }
    fun isCode1007(): Boolean {
        return TextUtils.equals("1007",code)
    }

    /** Code 1004: a product's stock changed before the payment. */
    val isStockChanged: Boolean get() = isCode1004()

    /** Code 1005: the cashback quota ran out. */
    val isCashbackRunsOut: Boolean get() = isCode1005()

    /** Code 1006: the chosen delivery time frame is no longer open. */
    val isTimeFrameRunsOut: Boolean get() = isCode1006()

    /** Code 1007: the chosen delivery time frame is full. */
    val isTimeFrameQuotaRunsOut: Boolean get() = isCode1007()
    fun isCode0073(): Boolean {
        return TextUtils.equals("0073",code)
    }
    fun isCode0098(): Boolean {
        return TextUtils.equals("0098",code)
    }
    fun isCode0305(): Boolean {
        return TextUtils.equals("0305",code)
    }
    fun isCode0306(): Boolean {
        return TextUtils.equals("0306",code)
    }
    fun isCode1006(): Boolean {
        return TextUtils.equals("1006",code)
    }
    fun isCode0096(): Boolean {
        return TextUtils.equals("0096",code)
    }
    fun isCode0071(): Boolean {
        return TextUtils.equals("0071",code)
    }

    /**
     * Appends the code in brackets when there is one: message "Out of stock" with code "1004"
     * gives "Out of stock [1004]". With no code it returns the bare message, or "Error" when the
     * message is null too.
     */
    override fun toString(): String {
        var text: String? = null
        if (TextUtils.isEmpty(code)) {
            text = message
        } else
            text = "$message [$code]"

        return text ?: "Error"
    }
    fun isCode0070(): Boolean {
        return TextUtils.equals("0070",code)
    }
    /**
     * The factories set typeServer only for status 401.
     */
    fun isServerType(): Boolean {
        return this.type == typeServer
    }
    fun isCode0012(): Boolean {
        return TextUtils.equals("0012",code)
    }

    /** Code 0012: no user is registered under this account. */
    val isUserNotRegistered: Boolean
        get() = isCode0012()

    /**
     * Runs the same test as isUserNotRegistered, exposed as a function.
     */
    fun isNotRegistered(): Boolean = isCode0012()

    /** Code 0073: the user's email address is not verified yet. */
    fun isEmailNotVerified(): Boolean = isCode0073()

    /** The message under the name most view models read and clear it by. */
    var message2: String?
        get() = message
        set(value) {
            message = value
        }

    /**
     * The wallet activation's "already registered" answers (BraneLia/RegisterUser): the user id
     * (0032), email (0040), phone (0041) or identity number (0042) already has a wallet.
     */
    val isIDRegistered: Boolean
        get() = TextUtils.equals("0032", code)
    val isEmailRegistered: Boolean
        get() = TextUtils.equals("0040", code)
    val isPhoneRegistered: Boolean
        get() = TextUtils.equals("0041", code)
    val isIdentityNumberRegistered: Boolean
        get() = TextUtils.equals("0042", code)

    /**
     * This is the only way to set code, because its setter is private.
     */
    fun setMessageAndCode(message: String?, code: String?) {
        this.message = message
        this.code = code
    }

    companion object FACTORY {

        /**
         * These values differ from the default 0 and from the -1 that fromHttpCode uses, so type
         * can show when no category was set.
         */
        val typeNone = 1
        val typeTimeout = 2
        val typeNetwork = 3
        val typeServer = 4

        /**
         * These aliases forward to fromResponse, fromThrowable and fromHttpCode, so either name
         * gives the same result.
         */
        fun getErrorMessages(response: Response<*>?): ErrorMessage2 = fromResponse(response)

        fun getErrorMessages(e: Throwable?): ErrorMessage2 = fromThrowable(e)

        fun getErrorByCode(code: Int): ErrorMessage2 = fromHttpCode(code)

        /** The error for a 2xx reply without a body. */
        fun invalidResponse(): ErrorMessage2 = createNullBodyError()

        /**
         * Leaves code null and type at 0. ApiResponse.fromResponse uses this error for any 2xx
         * reply that fails its body checks.
         */
        fun createNullBodyError(): ErrorMessage2 {
            val error = ErrorMessage2()
            error.message = "Response Body NULL"
            return error
        }

        /**
         * Maps a status to a fixed message and type without reading any body and without setting
         * code. For example, 404 gives "Not Found" with typeNetwork, 401 gives "Unauthorized" with
         * typeServer, and 418 gives "Error 418" with type -1.
         */
        fun fromHttpCode(code: Int): ErrorMessage2 {
            val error = ErrorMessage2()
            val message: String
            message = when (code) {
                500 -> "Maaf, sedang ada perbaikan, silahkan dicoba beberapa saat lagi"
                404 -> "Not Found"
                401 -> "Unauthorized"
                403 -> "Forbiden"
                else -> "Error $code"
            }
            error.message = message
            error.type = when (code) {
                404 -> typeNetwork
                401 -> typeServer
                else -> -1
            }

            return error
        }

        /**
         * A null throwable yields "Unknown Error" with type 0. Otherwise the message starts as
         * "Error : " plus the exception's message, and the branches below replace it for known
         * exception classes.
         */
        fun fromThrowable(e: Throwable?): ErrorMessage2 {
            val error = ErrorMessage2()
            if (e != null) {
                error.message = "Error : " + e.message
                // This check comes before the IOException check because SocketTimeoutException is
                // itself an IOException and would otherwise get the connection message.
                if (e is SocketTimeoutException || e is TimeoutException) {
                    error.type = typeTimeout
                    error.message = "Request Time Out"
                } else if (e is IOException) {
                    error.type = typeTimeout
                    error.message = "Terjadi kesalahan koneksi, silahkan cek koneksi anda"
                } else if (e is JsonSyntaxException) {
                    // A JSON failure keeps type 0 and shows the parser's raw message.
                    error.message = e.message
                }
            } else {
                error.message = "Unknown Error"
            }
            return error
        }

        /**
         * Starts with type typeNone and reads the error body only when errorBody() is non-null,
         * which Retrofit provides for non-2xx replies. Otherwise the message just reports the
         * missing response or the missing body.
         */
        fun fromResponse(response: Response<*>?): ErrorMessage2 {
            val error = ErrorMessage2()
            error.type = typeNone

            if (response == null) {
                error.message = "Response NULL"
            } else if (response.errorBody() != null) {
                try {

                    val httpCode = response.code()
                    // Known statuses are answered without parsing the body. For example, 401 gives
                    // code "401" and typeServer, while 408 and 504 both give the timeout message
                    // with their own status as the code.
                    if (httpCode == 500) {
                        error.setMessageAndCode("Maaf, sedang ada perbaikan, silahkan dicoba beberapa saat lagi", "500")
                    } else if (httpCode == 404) {
                        error.setMessageAndCode("Not Found", "404")
                        error.type = typeNetwork
                    } else if (httpCode == 401) {
                        error.setMessageAndCode("Unauthorized", "401")
                        error.type = typeServer
                    } else if (httpCode == 403) {
                        error.setMessageAndCode("Forbiden", "403")

                    } else if (httpCode == 408 || httpCode == 504) {
                        error.setMessageAndCode("Request Time Out", httpCode.toString())
                    } else {
                        // string() consumes the OkHttp body, so it can be read only once. The text
                        // is parsed into the server's wrapper using the shared Gson from
                        // ApiClientFactory.
                        val wrapper = ApiClientFactory.gson.fromJson(response.errorBody()!!.string(), ResponseWrapper::class.java)

                        if (wrapper != null) {
                            // response_message is only the fallback. When response_data exists,
                            // its error_text and error_id replace both message and code, even if
                            // they are null.
                            error.message = wrapper.message
                            if (wrapper.data != null) {
                                val paged = wrapper.data
                                error.setMessageAndCode(paged!!.errorText, paged.errorId)
                            }
                        } else
                            error.message = "Response NULL"
                    }


                } catch (e: JsonSyntaxException) {
                    error.message = "Jsonexception"
                } catch (e: IOException) {
                    error.message = "IOException"
                }

            } else {
                error.message = "Response Body NULL"
            }
            return error
        }
    }


}
