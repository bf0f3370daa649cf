/*
 * Base activity that wires the shared toolbar, forces a logout when a LogoutEvent arrives on the
 * EventBus, and runs a sign-in flow through startActivityForResult with request code 101. It
 * registers with the bus in onCreate and unregisters in onDestroy. A resumed flag kept by onPause
 * and onResume decides whether the logout dialog may appear. Dismissing that dialog deletes the
 * Firebase instance id on a background thread and restarts the task at MainV2Activity.
 * goToLoginPage stores a callback that onActivityResult runs once, before onLoginSucceeded.
 */
package app.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.activities.v2.SignInActivity
import com.telvilor.main.ezeepasar.search.view.activity.SearchEzeepasarActivity
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar
import com.google.firebase.iid.FirebaseInstanceId
import app.di3.LogoutEvent
import app.dialog4.ForceLogoutDialog
import ezeepasar.home.fragment.HomeBottomSheetFragment
import logging.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.IOException

abstract class BaseActivity : AppCompatActivity(), ToolbarEzeepasar.ToolbarListener {
    companion object {
        // Shared by all activities so only one forced-logout dialog is shown at a time
        private var isDialogShowing = false

        private fun onLogoutDismissed(activity: BaseActivity, di: DialogInterface) {
            isDialogShowing = false

            // Runs on its own thread because deleteInstanceId is a blocking call and must stay off
            // the main thread.
            object : Thread() {
                override fun run() {
                    super.run()
                    try {
                        FirebaseInstanceId.getInstance().deleteInstanceId()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }.start()
            val intent = Intent(activity.applicationContext, MainV2Activity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // CLEAR_TASK together with NEW_TASK empties the current task, so Back cannot return to
            // screens opened before the logout.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
    }

    private var toolbar: ToolbarEzeepasar? = null
    private var resumed: Boolean = false
    private var loginCallback: () -> Unit = {}

    @Synchronized
    private fun showForcedLogoutDialog() {
        // The dialog appears only while this activity is resumed, and a LogoutEvent that arrives
        // while paused is dropped, not queued. The flag stays true until dismissal, so events
        // reaching other activities in the meantime are ignored.
        if (!isDialogShowing && resumed) {
            isDialogShowing = true
            ForceLogoutDialog(this)
                .apply {
                    setOnDismissListener { di -> onLogoutDismissed(this@BaseActivity, di) }
                }.show()
        }
    }

    /**
     * MAIN thread mode puts the dialog on the UI thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun forceLogout(event: LogoutEvent) {
        showForcedLogoutDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Accepts RESULT_OK or 101 as the result code, but only for request code 101, the one
        // goToLoginPage uses. A matching result must carry extras. The login key falls back to -1
        // when absent.
        if ((resultCode == Activity.RESULT_OK || resultCode == 101) && requestCode == 101) {
            data!!.extras!!.getInt("ezbase.keylogin", -1).let {
                // Runs the stored callback and then resets it to a no-op, so it fires once per
                // goToLoginPage call. It always runs before onLoginSucceeded.
                with(loginCallback) {
                    invoke()
                    loginCallback = {}
                }
                onLoginSucceeded(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onNavigationClick() {
        onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action-bar home button acts as Back, and the item is still passed on to super.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onSearchClick() {
        // Passes the toolbar's current keyword, or an empty string when no toolbar has been set.
        SearchEzeepasarActivity.createIntent(
            applicationContext,
            toolbar?.getKeyword().orEmpty()
        ).let { startActivity(Intent(it), null) }
        // Zero animation resources switch off the transition into the search screen.
        overridePendingTransition(0, 0)
    }

    override fun onMenuClick() {
        HomeBottomSheetFragment().show(supportFragmentManager, null)
    }

    override fun onCartClick() {}

    open fun onLoginSucceeded(requestCode: Int) {
        Logger.log("Success req code$requestCode")
    }

    /**
     * requestCode is not the activity request code, which is always 101. It is sent to the sign-in
     * screen as an extra, read back under the same key and handed to onLoginSucceeded.
     */
    fun goToLoginPage(
        requestCode: Int = -1,
        onLoginSuccess: () -> Unit = {}
    ) {
        val intent = Intent(applicationContext, SignInActivity::class.java).apply {
            putExtra("ezbase.keylogin", requestCode)
        }
        startActivityForResult(intent, 101)
        loginCallback = onLoginSuccess
    }

    /** Opens the sign-in screen; [onLogin] runs when it returns a login. */
    fun requireLogin(onLogin: () -> Unit) = goToLoginPage(onLoginSuccess = onLogin)

    fun setToolbar(toolbar: ToolbarEzeepasar) {
        // Registers this activity as the toolbar's listener and keeps the toolbar so onSearchClick
        // can read its keyword.
        this.toolbar = toolbar.apply { setListener(this@BaseActivity) }
    }
}
