/*
 * Sets up a user with an activated wallet and one top-up directly in the backend state, signs in
 * through UserManager, launches the wallet home with ActivityScenario and reads the texts of its
 * Compose semantics tree. texts() walks that tree unmerged and returns an empty list while no
 * Compose root exists yet, so Screen.waitFor can keep polling it until the balance and the history
 * row show up.
 */
package com.telvilor.main.wallet

import com.telvilor.main.AppTest
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.catalog.UserManager
import backend.BackendServer
import backend.WalletRoutes
import com.telvilor.main.Screen
import com.telvilor.main.branelia.activities.HomeBraneliaActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 1, wallet home: a signed-in user with an activated wallet opens it as the home screen's
 * wallet entry does and reads the balance and the recent history the backend computed.
 */
@RunWith(RobolectricTestRunner::class)
class WalletHomeTest : AppTest() {

    /**
     * An empty rule launches no activity of its own; it only gives access to the Compose hierarchy
     * of the activity started by ActivityScenario.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = BackendServer.shared()

    @Test
    fun balanceAndRecentHistoryShow() {
        server.state().reset()
        val user = server.state().addUser("rina@example.com", "081355556666", "Rina", "rahasia1", "123456")
        val wallets = WalletRoutes.state(server.state())
        // A set PIN is what makes the wallet count as activated here.
        wallets.wallet(user).pin = "654321"
        wallets.topUp(user, 150_000, "BCA")
        UserManager.saveToken(server.state().startSession(user))
        UserManager.setLoggedIn(true)

        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        ActivityScenario.launch<HomeBraneliaActivity>(Intent(context, HomeBraneliaActivity::class.java))
        // The wait checks only for "150" so it passes whatever the formatting; the assertions
        // below then require the dot-separated 150.000.
        Screen.waitFor { texts().any { it.contains("150") } && texts().any { it.contains("Top Up BCA") } }
        println("wallet home: ${texts()}")
        assertTrue(texts().toString(), texts().any { it.contains("150.000") })
        assertTrue(texts().toString(), texts().any { it.contains("Top Up BCA") })
    }

    /**
     * fetchSemanticsNode fails with an AssertionError, an Error rather than an Exception, when no
     * root is there yet, hence the catch of Throwable.
     */
    private fun texts(): List<String> = try {
        collect(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())
    } catch (e: Throwable) {
        emptyList()
    }

    /**
     * Collects depth first: a node's own texts come before those of its children, in child order.
     */
    private fun collect(node: SemanticsNode): List<String> =
            (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
                    node.children.flatMap { collect(it) }
}
