package com.telvilor.main.bills

import backend.BackendServer
import backend.BillsRoutes
import com.google.gson.JsonParser
import com.telvilor.main.util.CryptoUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The store QR of a dranoTo deal, issued by the backend replacement, reads back through the app's
 * own QR decoding as the store number the redeem screen matches. (A plain Application: the
 * test needs no app start.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StoreQrTest {

    @Test
    fun storeQrDecodesToTheDealsStore() {
        val server = BackendServer.shared()
        server.state().reset()
        val bills = BillsRoutes.state(server.state())
        val deal = bills.deals.values.first()

        val payload = JsonParser.parseString(CryptoUtil.decrypt(bills.storeQr(deal))).asJsonObject
        assertEquals(deal.storeNou, payload["snou"].asLong)
    }
}
