package com.telvilor.main.bills

import backend.BackendCipher
import backend.BackendServer
import backend.BillsRoutes
import backend.WalletRoutes
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Base64

/**
 * The rules of the bills backend replacement, over HTTP as the app sends requests (signed,
 * encrypted body): a pulsa purchase with the wallet and PIN, the refusals the app shows, a
 * virtual account that stays unpaid until paid, a dranoTo voucher bought with points, transferred
 * and redeemed at its store, and a gift card activated and spent on pulsa.
 */
class BillsBackendTest {

    private val server = BackendServer.shared()
    private lateinit var token: String

    @Before
    fun setUp() {
        server.state().reset()
        val user = server.state().addUser("sari@example.com", "081234567890", "Sari", "rahasia1", "123456")
        user.points = 1000
        val wallet = WalletRoutes.state(server.state()).wallet(user)
        wallet.pin = "654321"
        wallet.balance = 30000
        token = server.state().startSession(user)
    }

    @Test
    fun pulsaByWalletChargesTheWalletAndIsInTheHistory() {
        val catalog = post("PPOB/GetInitializeDataPPOB", JsonObject())
        val product = catalog.getAsJsonObject("results").getAsJsonArray("product_list")
            .map { it.asJsonObject }
            .first { it["mprovider_name"].asString == "Telkomsel" && it["mproduct_name"].asString.endsWith("25.000") }

        val wrongPin = post("PPOB/PurchasePPOBByBraneLia", purchase(product, "0812 3456 7890", "111111"))
        assertEquals("PIN yang Anda masukkan salah", wrongPin["error_text"].asString)
        val badNumber = post("PPOB/PurchasePPOBByBraneLia", purchase(product, "0899", "654321"))
        assertEquals("Nomor handphone tidak valid", badNumber["error_text"].asString)

        val bought = post("PPOB/PurchasePPOBByBraneLia", purchase(product, "081298765432", "654321"))
        assertEquals("0000", bought["error_id"].asString)
        val user = server.state().findUser("sari@example.com")
        assertEquals(30000L - 25500L, WalletRoutes.state(server.state()).wallet(user).balance)

        val again = post("PPOB/PurchasePPOBByBraneLia", purchase(product, "081298765432", "654321"))
        assertEquals("Saldo braneLia tidak mencukupi", again["error_text"].asString)

        val history = post("PPOB/GetTransactionHistory", JsonObject()).getAsJsonArray("results")
        assertEquals(1, history.size())
        assertEquals("081298765432", history[0].asJsonObject["tppob_mobile_number"].asString)
    }

    @Test
    fun virtualAccountStaysUnpaidUntilPaid() {
        val request = JsonObject().apply {
            addProperty("payment_type_id", BillsRoutes.PAY_VA_BCA)
            addProperty("product_id", 101)
            addProperty("phone_number_target", "081298765432")
        }
        val code = post("PaymentGateway/GetVirtualAccountNumber", request)
            .getAsJsonObject("results")["res_pay_code"].asString
        assertTrue(code.startsWith("39358"))
        val byCode = JsonObject().apply { addProperty("tppob_payment_tran_id", code) }
        assertEquals("01", post("PPOB/GetTransactionHistory", byCode).getAsJsonArray("results")[0].asJsonObject["mppobstatus_code"].asString)

        BillsRoutes.state(server.state()).payVirtualAccount(code)
        assertEquals("00", post("PPOB/GetTransactionHistory", byCode).getAsJsonArray("results")[0].asJsonObject["mppobstatus_code"].asString)
    }

    @Test
    fun dealBoughtWithPointsIsTransferredAndRedeemedAtItsStore() {
        val deals = post("DranoTo/GetDranoToPromoList", JsonObject().apply { addProperty("type_promo_dranoto", 1) })
            .getAsJsonArray("results")
        val best = deals[0].asJsonObject
        val cart = JsonObject().apply {
            add("dranoto_list", JsonArray().apply {
                add(JsonObject().apply { addProperty("mevoucher_id", best["mevoucher_id"].asLong); addProperty("qty", 1) })
            })
        }
        val vouchers = post("DranoTo/BulkBuyVoucherByRedeemPoint", cart).getAsJsonArray("results")
        assertEquals(1000L - best["mevoucher_point_price"].asLong, server.state().findUser("sari@example.com").points)
        val voucherId = vouchers[0].asJsonObject["tevoucher_id"].asLong

        val friend = server.state().addUser("budi@example.com", "081311112222", "Budi", "rahasia2", "222222")
        val transfer = JsonObject().apply {
            add("list_voucher_id", JsonArray().apply { add(voucherId) })
            addProperty("mobile_phone", "081311112222")
            addProperty("password", "salah")
        }
        assertEquals("Password salah", post("Dranoto/BulkTransferDranoTo", transfer)["error_text"].asString)
        transfer.addProperty("password", "rahasia1")
        assertEquals("0000", post("Dranoto/BulkTransferDranoTo", transfer)["error_id"].asString)

        token = server.state().startSession(friend)
        val deal = BillsRoutes.state(server.state()).deals.getValue(best["mevoucher_id"].asLong)
        val redeem = JsonObject().apply { addProperty("tevoucher_id", voucherId); addProperty("store_pin", "000000") }
        assertEquals("PIN store salah", post("DranoTo/RedeemMyVoucher", redeem)["error_text"].asString)
        redeem.addProperty("store_pin", deal.storePin)
        assertEquals(true, post("DranoTo/RedeemMyVoucher", redeem).getAsJsonObject("results")["tevoucher_is_used"].asBoolean)
        assertEquals("Voucher sudah digunakan", post("DranoTo/RedeemMyVoucher", redeem)["error_text"].asString)
    }

    @Test
    fun activatedGiftCardPaysForPulsa() {
        val card = BillsRoutes.state(server.state()).addGiftCard("GIFT-7788", "Toko Buku", 20000.0)
        val code = JsonObject().apply { addProperty("kode_seltabex", "GIFT-7788") }
        assertEquals("0000", post("GiftCard/ActivationKodeSeltabex", code)["error_id"].asString)
        assertEquals("Kode Seltabex sudah digunakan", post("GiftCard/ActivationKodeSeltabex", code)["error_text"].asString)

        val pay = JsonObject().apply {
            addProperty("product_id", 101)
            addProperty("phone_number", "081298765432")
            add("ezgift_id_list", JsonArray().apply { add(card.id) })
        }
        assertEquals("0000", post("PPOB/PurchasePPOBBySeltabex", pay)["error_id"].asString)
        assertEquals(20000.0 - 11000.0, card.balance, 0.0)
        assertEquals("Saldo Seltabex tidak mencukupi", post("PPOB/PurchasePPOBBySeltabex", pay)["error_text"].asString)
    }

    private fun purchase(product: JsonObject, phone: String, pin: String) = JsonObject().apply {
        addProperty("product_id", product["mproduct_id"].asInt)
        addProperty("user_pin", pin)
        addProperty("phone_number", phone)
    }

    /**
     * Posts the body as the app's interceptor does and returns response_data.
     */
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
