package com.telvilor.main.home

import backend.BackendCipher
import backend.BackendServer
import backend.HomeState
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Base64

/**
 * The rules of the start-to-home backend replacement, over HTTP as the app sends requests
 * (signed, encrypted body): the daily bonus once a day, password change and reset, sign-in and
 * registration with a Google account through the phone OTP, and the completion of an Ezeepasar
 * account with an eCard.
 */
class HomeBackendTest {

    private val server = BackendServer.shared()
    private lateinit var home: HomeState

    @Before
    fun setUp() {
        server.state().reset()
        home = server.state().part(HomeState::class.java) { HomeState() }
    }

    @Test
    fun dailyBonusIsClaimedOnceADay() {
        val user = server.state().addUser("sari@example.com", "081234567890", "Sari", "rahasia1", "123456")
        val token = server.state().startSession(user)

        val check = post("Card/GetDailyPoint", JsonObject(), token).getAsJsonObject("results").getAsJsonObject("check_bonus_point")
        assertTrue(check["is_bonus_point_available"].asBoolean)
        val claim = JsonObject().apply { addProperty("tbonuspoint_id", check["tbonus_point_id"].asLong) }
        assertEquals(home.dailyBonusPoints, post("Card/IssueBonusPoint", claim, token).getAsJsonObject("results")["point_issued"].asInt)
        assertEquals(home.dailyBonusPoints.toLong(), user.points)

        assertEquals("0031", post("Card/IssueBonusPoint", claim, token)["error_id"].asString)
        assertFalse(post("Card/GetDailyPoint", JsonObject(), token).getAsJsonObject("results")
            .getAsJsonObject("check_bonus_point")["is_bonus_point_available"].asBoolean)

        home.today = home.today.plusDays(1)
        assertEquals("0031", post("Card/IssueBonusPoint", claim, token)["error_id"].asString)
        assertTrue(post("Card/GetDailyPoint", JsonObject(), token).getAsJsonObject("results")
            .getAsJsonObject("check_bonus_point")["is_bonus_point_available"].asBoolean)
    }

    @Test
    fun passwordIsChangedWithTheOldOneAndResetByEmail() {
        val user = server.state().addUser("sari@example.com", "081234567890", "Sari", "rahasia1", "123456")
        val token = server.state().startSession(user)
        val change = { old: String -> JsonObject().apply { addProperty("muser_old_password", old); addProperty("muser_new_password", "baru1234") } }

        assertEquals("0042", post("User/ChangeUserPassword", change("salah"), token)["error_id"].asString)
        assertEquals("0000", post("User/ChangeUserPassword", change("rahasia1"), token)["error_id"].asString)
        val login = JsonObject().apply { addProperty("cust_email", "sari@example.com"); addProperty("cust_password", "baru1234") }
        assertEquals("0000", post("Security/GenerateToken", login, null)["error_id"].asString)

        assertEquals("0041", post("Customer/ForgotPassword", JsonObject().apply { addProperty("email", "budi@example.com") }, null)["error_id"].asString)
        assertEquals("0000", post("Customer/ForgotPassword", JsonObject().apply { addProperty("email", "SARI@example.com") }, null)["error_id"].asString)
        assertEquals(listOf("sari@example.com"), home.passwordResetsSent)
    }

    @Test
    fun googleAccountSignsInAfterRegisteringWithOtpAndPin() {
        val googleToken = home.addSocialAccount("google", "dewi@example.com", "Dewi")
        val signIn = JsonObject().apply { addProperty("token_id", googleToken) }
        assertEquals("0043", post("User/LoginWithGoogle", JsonObject().apply { addProperty("token_id", "forged") }, null)["error_id"].asString)
        assertEquals("0012", post("User/LoginWithGoogle", signIn, null)["error_id"].asString)

        val phone = JsonObject().apply { addProperty("mobile_phone", "081399990000") }
        post("Customer/RequestRegisterCustomerOTP", phone, null)
        val otp = server.state().otpSentTo("081399990000")
        val register = JsonObject().apply {
            addProperty("token_id", googleToken); addProperty("card_pin", "246810"); addProperty("dob", "1990-01-31")
            addProperty("no_hp", "081399990000"); addProperty("otp", otp)
        }
        assertEquals("0022", post("User/RegisterWithGoogle", register, null)["error_id"].asString)
        phone.addProperty("otp", otp)
        post("Customer/VerifyRegisterCustomerOTP", phone, null)
        val registered = post("User/RegisterWithGoogle", register, null).getAsJsonObject("results")
        assertEquals("dewi@example.com", registered.getAsJsonObject("user_profile")["user_email"].asString)
        assertEquals(1, registered.getAsJsonArray("new_card").size())

        val profile = post("User/LoginWithGoogle", signIn, null).getAsJsonObject("results").getAsJsonObject("profile")
        assertEquals("081399990000", profile["user_mobile_phone"].asString)
    }

    @Test
    fun ezeepasarAccountIsCompletedWithAnECard() {
        val user = server.state().addUser("eko@example.com", "081200001111", "Eko", "pasar123", "000000")
        user.companyCode = "EZPSR"
        user.cards.clear()
        val validate = JsonObject().apply {
            addProperty("email_unedited", "eko@example.com"); addProperty("email_edited", "eko@example.com")
            addProperty("mobile_unedited", "081200001111"); addProperty("mobile_edited", "081200002222"); addProperty("password", "pasar123")
        }
        assertTrue(post("Security/ValidateLoginRegister", validate, null).getAsJsonObject("results")["must_register"].asBoolean)

        val phone = JsonObject().apply { addProperty("mobile_phone", "081200002222") }
        post("Customer/RequestRegisterCustomerOTP", phone, null)
        phone.addProperty("otp", server.state().otpSentTo("081200002222"))
        post("Customer/VerifyRegisterCustomerOTP", phone, null)
        val card = JsonObject().apply {
            addProperty("user_id", "eko@example.com"); addProperty("card_pin", "135790"); addProperty("password", "pasar123")
            addProperty("mobile_phone", "081200002222"); addProperty("otp", phone["otp"].asString)
        }
        val profile = post("Card/RegisterUserWithPhysicCard", card, null).getAsJsonObject("results").getAsJsonObject("user_profile")
        assertEquals("EZLINK", profile["company_code"].asString)
        assertEquals(1, user.cards.size)
    }

    /**
     * Posts the body as the app's interceptor does and returns response_data.
     */
    private fun post(path: String, body: JsonObject, token: String?): JsonObject {
        val url = server.url() + path
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        token?.let { connection.setRequestProperty("access_token", it) }
        connection.setRequestProperty("sign", sign(url))
        val wrapper = JsonObject().apply { addProperty("data", BackendCipher.encrypt(body.toString())) }
        connection.outputStream.use { it.write(wrapper.toString().toByteArray()) }
        val stream = if (connection.responseCode == 200) connection.inputStream else connection.errorStream
        val text = stream.bufferedReader().use { it.readText() }
        return JsonParser.parseString(text).asJsonObject.getAsJsonObject("response_data")
    }

    private fun sign(url: String): String {
        val value = System.getProperty("native.getHeaderValue", "")
        val hash = MessageDigest.getInstance("SHA-1")
            .digest(Base64.getEncoder().encodeToString(value.toByteArray()).toByteArray())
            .joinToString("") { "%02X".format(it) }
        return Base64.getEncoder().encodeToString("test;$url;Basic $hash".toByteArray())
    }
}
