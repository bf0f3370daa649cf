package com.telvilor.main.wallet

import backend.BackendCipher
import backend.BackendServer
import backend.BackendState
import backend.WalletRoutes
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Base64

/**
 * The rules of the wallet's backend replacement, over HTTP as the app sends requests: activation,
 * a transfer refused for a wrong PIN and for a nominal above the balance, then made, with both
 * wallets and histories changed; and the PIN changed with the old PIN and reset with an OTP.
 */
class WalletBackendTest {

    private val server = BackendServer.shared()
    private lateinit var sari: BackendState.User
    private lateinit var budi: BackendState.User
    private lateinit var token: String

    @Before
    fun setUp() {
        server.state().reset()
        sari = server.state().addUser("sari@example.com", "081234567890", "Sari", "rahasia1", "123456")
        budi = server.state().addUser("budi@example.com", "081298765432", "Budi", "rahasia2", "123456")
        WalletRoutes.state(server.state()).wallet(budi).pin = "111111"
        token = server.state().startSession(sari)
    }

    @Test
    fun transferMovesTheNominalAndShowsInBothHistories() {
        assertEquals("0000", post("BraneLia/RegisterUser", body("pin" to "654321"))["error_id"].asString)
        WalletRoutes.state(server.state()).topUp(sari, 30000, "BCA")

        val receiver = post("Branelia/CheckUser", body("mobile_number" to "081298765432"))["results"].asJsonObject
        assertEquals("Budi", receiver["name"].asString)
        assertEquals(1000, receiver["transfer_fee"].asInt)

        val wrongPin = body("pin" to "000000", "mobile_number" to "081298765432", "amount" to "21000", "trf_message" to "makan")
        assertEquals("PIN yang Anda masukkan salah", post("Branelia/TransferBraneLia", wrongPin)["error_text"].asString)
        val tooMuch = body("pin" to "654321", "mobile_number" to "081298765432", "amount" to "31000", "trf_message" to "")
        assertEquals("Saldo braneLia tidak mencukupi", post("Branelia/TransferBraneLia", tooMuch)["error_text"].asString)

        val sent = post("Branelia/TransferBraneLia", body("pin" to "654321", "mobile_number" to "081298765432",
                "amount" to "21000", "trf_message" to "makan"))["results"].asJsonObject
        assertEquals("Budi", sent["transfer_detail"].asJsonObject["receive_name"].asString)
        assertEquals(9000L, post("BraneLia/GetBalance", JsonObject())["results"].asJsonObject["saldo"].asLong)
        assertEquals(20000L, WalletRoutes.state(server.state()).wallet(budi).balance)

        val all = post("Branelia/History", body("period" to 1, "category" to 0, "page" to 1))["results"].asJsonArray
        assertEquals(listOf("Transfer ke Budi", "Top Up BCA"), all.map { it.asJsonObject["name"].asString })
        val topUps = post("Branelia/History", body("category" to 105, "page" to 1))["results"].asJsonArray
        assertEquals(1, topUps.size())
        val detail = post("Branelia/HistoryDetail", body("id_trx" to sent["id_trx"].asInt))["results"].asJsonObject
        assertEquals("makan", detail["transfer_detail"].asJsonObject["message"].asString)
    }

    @Test
    fun pinIsChangedWithTheOldPinAndResetWithAnOtp() {
        post("BraneLia/RegisterUser", body("pin" to "654321"))
        val wrongOld = post("BraneLia/ChangePin", body("oldpin" to "000000", "newpin" to "222222"))
        assertEquals("PIN yang Anda masukkan salah", wrongOld["error_text"].asString)
        assertEquals("0000", post("BraneLia/ChangePin", body("oldpin" to "654321", "newpin" to "222222"))["error_id"].asString)
        assertEquals("0000", post("Branelia/VerifyPIN", body("pin" to "222222"))["error_id"].asString)

        post("BraneLia/SendOTPResetPIN", body("mobile_phone" to "081234567890"))
        val otp = server.state().otpSentTo("reset-pin:" + sari.id)
        assertEquals("Kode OTP salah", post("BraneLia/VerifyResetPINOTP", body("otp" to "000000"))["error_text"].asString)
        assertEquals("0000", post("BraneLia/VerifyResetPINOTP", body("otp" to otp))["error_id"].asString)
        assertEquals("0000", post("BraneLia/ChangePINWithoutOld", body("otp" to otp, "newpin" to "333333"))["error_id"].asString)
        assertEquals("0000", post("Branelia/VerifyPIN", body("pin" to "333333"))["error_id"].asString)
    }

    private fun body(vararg members: Pair<String, Any>) = JsonObject().apply {
        members.forEach { (name, value) -> if (value is Number) addProperty(name, value) else addProperty(name, value.toString()) }
    }

    /** Posts the body as the app's interceptor does and returns response_data. */
    private fun post(path: String, body: JsonObject): JsonObject {
        val url = server.url() + path
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        connection.setRequestProperty("access_token", token)
        connection.setRequestProperty("sign", sign(url))
        val wrapper = JsonObject().apply { addProperty("data", BackendCipher.encrypt(body.toString())) }
        connection.outputStream.use { it.write(wrapper.toString().toByteArray()) }
        val stream = if (connection.responseCode == 200) connection.inputStream else connection.errorStream
        return JsonParser.parseString(stream.bufferedReader().use { it.readText() }).asJsonObject.getAsJsonObject("response_data")
    }

    private fun sign(url: String): String {
        val value = System.getProperty("native.getHeaderValue", "")
        val hash = MessageDigest.getInstance("SHA-1")
            .digest(Base64.getEncoder().encodeToString(value.toByteArray()).toByteArray())
            .joinToString("") { "%02X".format(it) }
        return Base64.getEncoder().encodeToString("test;$url;Basic $hash".toByteArray())
    }
}
