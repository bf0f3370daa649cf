package com.telvilor.main.market

import backend.BackendCipher
import backend.BackendServer
import backend.MarketRoutes
import backend.WalletRoutes
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.time.LocalDate
import java.time.ZoneId
import java.util.Base64

/**
 * The rules of the market's backend replacement, over HTTP as the app sends requests (signed,
 * encrypted body): a product put in the cart is checked out with a promo and the wallet and shows
 * in the order history with the computed totals; a BCA virtual account order stays unpaid until
 * paid; the stock limit refuses a larger quantity.
 */
class MarketBackendTest {

    private val server = BackendServer.shared()
    private lateinit var token: String
    private val market get() = MarketRoutes.state(server.state())

    @Before
    fun setUp() {
        server.state().reset()
        val user = server.state().addUser("rina@example.com", "081311112222", "Rina", "rahasia1", "123456")
        WalletRoutes.state(server.state()).wallet(user).apply {
            pin = "654321"
            balance = 500_000
        }
        token = server.state().startSession(user)
    }

    @Test
    fun cartCheckedOutWithPromoAndWalletShowsInHistoryWithItsTotals() {
        val rice = market.products.values.first { it.name.startsWith("Beras") }
        val apple = market.products.values.first { it.name.startsWith("Apel") }
        post("Cart/AddCart", body("product_id" to rice.id, "quantity" to 1))
        post("Cart/AddCart", body("product_id" to rice.id, "quantity" to 1))
        post("Cart/AddCart", body("product_id" to apple.id, "quantity" to 1))
        assertEquals(2, post("Cart/CartCount", JsonObject()).getAsJsonObject("results")["cart"].asInt)

        val addressId = post("Address/AddOrEditAddress", body("address_id" to 0, "receiver_name" to "Rina",
                "receiver_mobile" to "081311112222", "address" to "Jl. Melati 5")).getAsJsonObject("results")["address_id"].asInt
        val day = LocalDate.now(ZoneId.of("Asia/Jakarta")).plusDays(1).toString()
        val courier = post("Checkout/GetListExpedisiByDate", body("date_kirim" to day, "address_id" to addressId))
                .getAsJsonArray("results")[0].asJsonObject
        // goods 2 × 65,000 (promo price) + 32,000 = 162,000; HEMAT10 takes 10%, at most 20,000
        val promo = post("Promo/UsePromo", body("promo_code" to "hemat10")).getAsJsonObject("results")
        assertEquals(16_200L, promo["total_promo_amount"].asLong)

        val order = body("address_id" to addressId, "date_kirim" to day, "payment_id" to 100, "promo_code" to "HEMAT10",
                "expedisi_id" to courier["expedisi_id"].asInt, "is_cashback" to true, "timeframe_id" to 1)
        order.addProperty("pin", "111111")
        assertEquals("PIN yang Anda masukkan salah", post("Checkout/PaymentBraneLia", order)["error_text"].asString)
        order.addProperty("pin", "654321")
        assertEquals("0000", post("Checkout/PaymentBraneLia", order)["error_id"].asString)

        val history = post("Customer/GetListHistory", body("dateID" to 1)).getAsJsonArray("results")
        assertEquals(1, history.size())
        val placed = history[0].asJsonObject
        assertEquals(162_000L, placed["tord_total_price"].asLong)
        assertEquals(162_000L + 10_000L - 16_200L, placed["tord_grand_total"].asLong)
        assertEquals("Diproses", placed["mordstat_desc"].asString)
        // paid 155,800, cashback 5% of the goods capped at 10,000 credited back
        val wallet = WalletRoutes.state(server.state()).wallet(server.state().findUser("rina@example.com"))
        assertEquals(500_000L - 155_800L + 8_100L, wallet.balance)
        assertEquals(0, post("Cart/CartCount", JsonObject()).getAsJsonObject("results")["cart"].asInt)
    }

    @Test
    fun virtualAccountOrderStaysUnpaidUntilPaid() {
        val sugar = market.products.values.first { it.name.startsWith("Gula") }
        post("Cart/AddCart", body("product_id" to sugar.id, "quantity" to 2))
        val tooMany = post("Cart/AddMinusItemQty", body("product_id" to sugar.id, "qty" to 6))
        assertEquals("Maksimal pembelian Gula Pasir 1 kg adalah 5", tooMany["error_text"].asString)

        val addressId = post("Address/AddOrEditAddress", body("address_id" to 0, "receiver_name" to "Rina",
                "receiver_mobile" to "081311112222", "address" to "Jl. Melati 5")).getAsJsonObject("results")["address_id"].asInt
        val day = LocalDate.now(ZoneId.of("Asia/Jakarta")).plusDays(1).toString()
        val courierId = market.couriers.values.first().id
        val va = post("Checkout/PaymentVABCA", body("address_id" to addressId, "date_kirim" to day, "payment_id" to 101,
                "expedisi_id" to courierId, "is_cashback" to false)).getAsJsonObject("results")
        assertEquals(32_000L + 10_000L + 4_000L, va["total_amount"].asLong)
        val orderId = va["order_id"].asInt
        val detail = { post("Customer/GetHistoryDetail", body("order_id" to orderId)).getAsJsonObject("results") }
        assertEquals(1, detail()["tord_status_id"].asInt)

        MarketRoutes.markPaid(server.state(), va["va_number"].asString)
        assertEquals(2, detail()["tord_status_id"].asInt)
        val waiting = post("Customer/GetListHistory", body("statusID" to JsonArray().apply { add(1) })).getAsJsonArray("results")
        assertEquals(0, waiting.size())
    }

    private fun body(vararg members: Pair<String, Any>): JsonObject = JsonObject().apply {
        members.forEach { (name, value) ->
            when (value) {
                is Number -> addProperty(name, value)
                is Boolean -> addProperty(name, value)
                is JsonArray -> add(name, value)
                else -> addProperty(name, value.toString())
            }
        }
    }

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
