/*
 * Checks the sign-in repository against the shared in-process backend. setUp resets the shared
 * state before each test, so users and sessions from earlier tests are gone, and each test adds
 * its own user. LiveData results are read by observing forever and idling the main looper until a
 * final state arrives. The second test ends the server session behind the signed-in client, then
 * expects the next profile fetch to clear the login and the token.
 */
package com.telvilor.main.core

import android.os.Looper
import androidx.lifecycle.LiveData
import app.catalog.UserManager
import com.telvilor.main.AppTest
import app.login.LoginRequest
import app.network3.Resource
import app.registration.repository.LoginRepository
import backend.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The shared network core against the backend replacement: a sign-in through the app's client,
 * its signing and encrypting interceptor and the LiveData call adapter, back into a Resource; and
 * a 401 answer that logs the user out.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkCoreTest : AppTest() {

    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendServer.shared()
        // The backend object is shared, so without this reset a user or session from an earlier
        // test could answer here.
        backend.state().reset()
    }

    @Test
    fun signInComesBackAsResource() {
        val user = backend.state().addUser("rina@mail.example", "081200000001", "Rina", "rahasia1", "123456")
        val repository: LoginRepository = get(LoginRepository::class.java)

        val resource = last(repository.login(LoginRequest("rina@mail.example", null, "rahasia1")))

        assertTrue(resource.isSuccess)
        assertEquals(user.fullName, resource.data!!.profile!!.fullName)
        // The returned token must map back, on the server, to the same user that was added.
        assertEquals(backend.state().userForToken(resource.data!!.token)!!.id, user.id)
    }

    @Test
    fun unauthorizedAnswerLogsOut() {
        backend.state().addUser("budi@mail.example", "081200000002", "Budi", "rahasia2", "123456")
        val repository: LoginRepository = get(LoginRepository::class.java)
        assertTrue(last(repository.login(LoginRequest("budi@mail.example", null, "rahasia2"))).isSuccess)
        // Waits until UserManager reports a login, so the token read next belongs to the session
        // just created.
        waitFor { UserManager.isLoggedIn }
        // Ends this token's session on the server only; the client still holds the token and sends
        // it with the next call.
        backend.state().endSession(UserManager.token)

        // The empty observer keeps the LiveData active; only the logout that follows the rejected
        // call is checked.
        repository.fetchProfile().observeForever { }

        waitFor { !UserManager.isLoggedIn }
        assertNull(UserManager.token)
    }

    /** Observes until a success or error state arrives and returns it. */
    private fun <T> last(liveData: LiveData<Resource<T>>): Resource<T> {
        var last: Resource<T>? = null
        liveData.observeForever { last = it }
        // Every emission overwrites last, so the state returned is the latest one seen once a
        // success or error has arrived.
        waitFor { last?.isSuccess == true || last?.isError == true }
        return last!!
    }

    private fun waitFor(condition: () -> Boolean) {
        // The deadline is 10,000 ms; each pass runs the main looper's pending tasks and sleeps 20
        // ms to give background work time.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Checks the condition again after the loop, so a timeout fails with this message and is
        // not ignored.
        assertTrue("condition not met in time", condition())
    }
}
