package app.fragment

import com.google.android.gms.analytics.HitBuilders
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.activities.v2.SignInActivity
import com.telvilor.main.qrcode.activities.BarcodeScannerActivity
import logging.Logger

/**
 * Base of the app's fragments: the screen name and click events sent to the analytics tracker,
 * the sign-in screen for actions that need a login (request code 101, as in BaseActivity2), and
 * the barcode scanner (request code 3233, as in BarcodeScanActivity).
 */
open class AppBaseFragment : Fragment() {

    /** Sent to the tracker each time the fragment resumes; null or empty sends nothing. */
    var screenName: String? = null

    /** What runs once the sign-in screen returns a login; one pending action at a time. */
    private var loginSuccessAction: () -> Unit = {}

    override fun onResume() {
        super.onResume()
        sendScreenView(screenName)
    }

    fun sendScreenView(name: String?) {
        if (!TextUtils.isEmpty(name)) {
            Logger.log("sendScreen : " + name)
            val t = EzeelinkApplication.requireInstance().tracker
            t.setScreenName(name)
            t.send(HitBuilders.ScreenViewBuilder().build())
        }
    }

    /** A click event with this category, action "Click" and the given label. */
    private fun sendClickEvent(category: String, label: String) {
        Logger.log("sendClickEvent : " + category + " " + label)
        EzeelinkApplication.requireInstance()
            .tracker
            .send(HitBuilders.EventBuilder().setCategory(category).setAction("Click").setLabel(label).build())
    }

    /** label is a string resource id whose text is the event category. */
    fun logSuccessEvent(label: Int) = sendClickEvent(getString(label), "Success")

    fun logFailureEvent(label: Int) = sendClickEvent(getString(label), "Failed")

    fun logEvent(label: Int) = sendClickEvent(getString(label), "Click")

    fun sendEvent(category: String) = sendClickEvent(category, "Click")

    fun trackEvent(category: String) = sendClickEvent(category, "Click")

    fun setActionBarTitle(title: String) {
        (activity as? AppCompatActivity)?.supportActionBar?.title = title
    }

    /** Opens the sign-in screen; [onLogin] runs when it returns a login. */
    fun requireLogin(onLogin: () -> Unit) {
        val intent = Intent(requireContext(), SignInActivity::class.java)
        intent.putExtra("ezbase.keylogin", -1)
        startActivityForResult(intent, 101)
        loginSuccessAction = onLogin
    }

    /** Opens the camera scanner, asking for the camera permission first; the code ends in onScanResult. */
    fun openBarcodeScanner() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 321)
        } else {
            startActivityForResult(Intent(requireContext(), BarcodeScannerActivity::class.java), 3233)
        }
    }

    /** The scanned code. */
    open fun onScanResult(content: String) {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 321) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(Intent(requireContext(), BarcodeScannerActivity::class.java), 3233)
            } else {
                Toast.makeText(requireContext(), "Gagal Request Camera", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && (resultCode == Activity.RESULT_OK || resultCode == 101)) {
            val action = loginSuccessAction
            loginSuccessAction = {}
            action.invoke()
        } else if (requestCode == 3233 && resultCode == Activity.RESULT_OK) {
            onScanResult(data?.getStringExtra("SCAN_RESULT") ?: "")
        }
    }
}
