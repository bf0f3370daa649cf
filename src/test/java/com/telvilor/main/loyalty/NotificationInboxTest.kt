package com.telvilor.main.loyalty

import com.telvilor.main.AppTest
import android.app.Activity
import android.app.Application
import android.graphics.Typeface
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.notification.ui.NotificationAdapter
import app.notification2.PushNotification
import backend.BackendCipher
import backend.BackendServer
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.telvilor.main.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Base64

/**
 * The inbox: points sent by another member arrive as an unread message in the activity tab, the
 * list shows it bold, and a tap marks it read on the server too.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationInboxTest : AppTest() {

    private val server = BackendServer.shared()

    @Before
    fun reset() {
        server.state().reset()
    }

    @Test
    fun pointsFromAnotherMemberArriveUnreadAndATapReadsThem() {
        val sender = server.state().addUser("budi@example.com", "081211110000", "Budi", "rahasia1", "111111")
        val receiver = server.state().addUser("sari@example.com", "081222220000", "Sari", "rahasia2", "222222")
        sender.points = 500
        val transfer = JsonObject().apply {
            addProperty("phone_number_to", "081222220000")
            addProperty("pgm_id", 10002)
            addProperty("point_amount", 200)
        }
        assertEquals("0000", post(server.state().startSession(sender), "Card/TransferEzeepoints", transfer)["error_id"].asString)
        assertEquals(300L, sender.points)
        assertEquals(200L, receiver.points)

        val token = server.state().startSession(receiver)
        val activityTab = JsonObject().apply { addProperty("group_id", 12) }
        val results = post(token, "Notification/GetNotificationHistory", activityTab).getAsJsonArray("results")
        val inbox: ArrayList<PushNotification> = Gson().fromJson(results, object : TypeToken<ArrayList<PushNotification>>() {}.type)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        val adapter = NotificationAdapter()
        var opened: PushNotification? = null
        adapter.listener = object : NotificationAdapter.OnNotificationClickListener {
            override fun onNotificationClick(notification: PushNotification) {
                opened = notification
                post(token, "Notification/UpdateNotificationIsRead", PushNotification.byId(notification.getId()))
            }
        }
        adapter.items = inbox
        list.adapter = adapter
        activity.setContentView(list)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)

        assertEquals(1, adapter.countUnread())
        val row = list.getChildAt(0)
        val title = row.findViewById<TextView>(R.id.tvTitle)
        assertEquals("Terima Poin", title.text.toString())
        assertEquals(Typeface.BOLD, title.typeface.style)
        assertTrue(inbox[0].isEzeepointNotification)

        row.findViewById<android.view.View>(R.id.rlLayout).performClick()
        assertEquals(0, adapter.countUnread())
        assertEquals(inbox[0].getId(), opened?.getId())
        val again = post(token, "Notification/GetNotificationHistory", activityTab).getAsJsonArray("results")
        assertEquals(true, again[0].asJsonObject["tfirebase_is_read"].asBoolean)
    }

    /**
     * Posts the body as the app's interceptor does (signed, encrypted) and returns response_data.
     */
    private fun post(token: String, path: String, body: JsonObject): JsonObject {
        val url = server.url() + path
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        connection.setRequestProperty("access_token", token)
        val hash = MessageDigest.getInstance("SHA-1")
            .digest(Base64.getEncoder().encodeToString(System.getProperty("native.getHeaderValue", "").toByteArray()).toByteArray())
            .joinToString("") { "%02X".format(it) }
        connection.setRequestProperty("sign", Base64.getEncoder().encodeToString("test;$url;Basic $hash".toByteArray()))
        val wrapper = JsonObject().apply { addProperty("data", BackendCipher.encrypt(body.toString())) }
        connection.outputStream.use { it.write(wrapper.toString().toByteArray()) }
        val stream = if (connection.responseCode == 200) connection.inputStream else connection.errorStream
        val text = stream.bufferedReader().use { it.readText() }
        return JsonParser.parseString(text).asJsonObject.getAsJsonObject("response_data")
    }
}
