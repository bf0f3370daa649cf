/*
 * Runs the launch sequence. It fetches version and profiling data from the server and offers an
 * update when one is due. It then makes sure location permission and device location settings are
 * in place and warns on a compromised device. Finally it opens the main screen, plus one feature
 * screen when a launcher shortcut asked for it. Control moves in a fixed order through callbacks:
 * the API success handler or the update dialog calls requestLocation; requestLocation either asks
 * for permission and runs again once it is granted, or checks location settings through Google
 * Play services; each settings outcome ends in checkRootAndContinue and then navigateToMain. The
 * shortcut field, read in onCreate, is held until navigateToMain decides which extra screen to
 * open.
 */
package com.telvilor.main.activities.v2

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.catalog.AppProfilingManager2
import app.catalog.UpdateVersionPrefs
import app.catalog.UserManager
import core.SecurityChecker
import app.di3.ViewIds
import app.dialog4.ConfirmDialog2
import app.dialog4.MessageDialog
import app.dialog4.UpdateDialog
import logging.Logger
import app.network3.ApiCallback
import app.network3.ApiClient
import org.koin.android.ext.android.inject
import app.registration.repository.LoginRepository
import app.util.showDialogStyleA
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.ShortcutHelper
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.dranoto.activities.ListDranoToDealsActivity
import com.telvilor.main.branelia.activities.BraneliaQRCodeActivity
import com.telvilor.main.branelia.activities.BraneliaTopUpActivity
import com.telvilor.main.model.appprofiling.CheckVersionAndAppProfiling
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes

/**
 * Back presses are swallowed, so the only ways out of this screen are the dialogs' cancel buttons
 * or reaching navigateToMain.
 */
class SplashScreenV2Activity : BaseActivity2() {

    companion object {

        /**
         * Passed to requestPermissions and matched in onRequestPermissionsResult.
         */
        private const val REQUEST_LOCATION_PERMISSION = 0
        /**
         * Matched in onActivityResult for the location settings resolution;
         * onLocationSettingsResult starts that resolution with the literal 1, which equals this
         * value.
         */
        private const val REQUEST_CHECK_SETTINGS = 1

        /**
         * Shortcut ids stored under EXTRA_SHORTCUT. 0 is the default when the extra is absent and
         * means no shortcut, so none of these ids may be 0.
         */
        private const val SHORTCUT_BRANELIA_QR = 1
        private const val SHORTCUT_BRANELIA_TOP_UP = 2
        private const val SHORTCUT_DRANOTO_HOT_PROMO = 3
        private const val SHORTCUT_DRANOTO_NEW_PROMO = 4

        private const val EXTRA_SHORTCUT = "Splashscreenactivity.shortcut"

        /**
         * CLEAR_TASK together with NEW_TASK discards any existing task, so launching from a
         * shortcut always runs the full splash checks again before the target screen opens.
         */
        fun braneliaQrIntent(context: Context) = Intent(context, SplashScreenV2Activity::class.java).also { intent ->
            intent.putExtra(EXTRA_SHORTCUT, SHORTCUT_BRANELIA_QR)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        /**
         * Same as braneliaQrIntent, but navigateToMain routes it to the top-up screen.
         */
        fun braneliaTopUpIntent(context: Context) = Intent(context, SplashScreenV2Activity::class.java).also { intent ->
            intent.putExtra(EXTRA_SHORTCUT, SHORTCUT_BRANELIA_TOP_UP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        /**
         * Same as braneliaQrIntent, but navigateToMain routes it to the best-seller deals list.
         */
        fun dranotoHotPromoIntent(context: Context) = Intent(context, SplashScreenV2Activity::class.java).also { intent ->
            intent.putExtra(EXTRA_SHORTCUT, SHORTCUT_DRANOTO_HOT_PROMO)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        /**
         * Same as braneliaQrIntent, but navigateToMain routes it to the newest deals list.
         */
        fun dranotoNewPromoIntent(context: Context) = Intent(context, SplashScreenV2Activity::class.java).also { intent ->
            intent.putExtra(EXTRA_SHORTCUT, SHORTCUT_DRANOTO_NEW_PROMO)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }

    }

    /**
     * Holds one of the SHORTCUT_ ids, or 0; it is only read in navigateToMain once every check has
     * passed.
     */
    private var shortcut: Int = 0

    /**
     * Kept as a field so the retry button in the failure dialog can execute the same request
     * again.
     */
    private var apiCallback: ApiCallback<*>? = null
    /**
     * Created only once location permission is held; the settings check and the reconnect on
     * suspension both use it.
     */
    private var googleApiClient: GoogleApiClient? = null

    /**
     * Resolved lazily through Koin on first access, which happens in navigateToMain.
     */
    private val loginRepository: LoginRepository by inject()

    /**
     * The daily reward data is cleared right after the request is started, so it runs whether or
     * not the request later succeeds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen_v2)

        // grab data
        intent.extras?.let { bundle ->
            shortcut = bundle.getInt(EXTRA_SHORTCUT, 0)
        }

        // let the layout extend beyond the screen bounds
        window?.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        // version
        findViewById<TextView>(ViewIds.versionLabel)?.let { textView ->
            textView.text = "Version 3.10.8"
        }

        // create api callback
        apiCallback = ApiCallback(ApiClient.getUserService().getAppVersionAndProfiling(CheckVersionAndAppProfiling.createRequest()))
                .onStart {
                    // do nothing
                }
                .onFinish {
                    // do nothing
                }
                .onSuccess { checkVersionAndAppProfiling, errorId, message ->

                    // cache data
                    AppProfilingManager2.saveVersionAndAppProfiling(checkVersionAndAppProfiling)

                    // check missing app version
                    if (!AppProfilingManager2.isAppVersionMissing()) {

                        // grab app version
                        val version = AppProfilingManager2.getAppVersion()

                        // check for new update
                        if (version.isUrgent || UpdateVersionPrefs.shouldShowVersionUpdate(version.versionCode)) {

                            // show dialog
                            UpdateDialog(this@SplashScreenV2Activity, version)
                                    .withListener(object : UpdateDialog.UpdateListener {

                                        // Closes the screen without going on to the location
                                        // checks.
                                        override fun onUpdate() {
                                            finish()
                                        }

                                        // Opens the store listing for this package, then closes
                                        // the screen.
                                        override fun onLater() {
                                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.telvilor.main")))
                                            finish()
                                        }

                                        // When the box is ticked, the dismissal is recorded in
                                        // UpdateVersionPrefs for this version code. The flow then
                                        // continues to the location checks either way.
                                        override fun onUrgentCheckChanged(checked: Boolean) {
                                            if (checked) {
                                                UpdateVersionPrefs.dismissVersionUpdate(version.versionCode)
                                            }
                                            requestLocation()
                                        }


                                    })
                                    .show()

                        } else {

                            // continue with the location check
                            requestLocation()

                        }
                    } else {

                        // missing app version
                        requestLocation()

                    }

                    // save show chases id
                    UserManager.codes = checkVersionAndAppProfiling.showChasesId
                }
                .onFailure { error ->
                    this@SplashScreenV2Activity.showDialogStyleA(message = error.toString())
                            .setPositiveButton("ulang") {
                                // Runs the same request again; a later success takes the normal
                                // path from the success handler.
                                apiCallback?.execute()
                            }
                            .setNegativeButton("batal") {
                                // Closes the screen, which stops the launch sequence.
                                finish()
                            }
                            .show()
                }

        // trigger execution
        apiCallback?.execute()

        // clear daily reward data
        UserManager.clearDailyReward()
    }

    /**
     * Permission counts as missing only when both fine and coarse location are denied, so holding
     * either one goes straight to the settings check.
     */
    private fun requestLocation() {

        // check permission first
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // The dialog cannot be dismissed by tapping outside it, so the user has to either
            // grant access or go to the exit dialog.
            MessageDialog(this@SplashScreenV2Activity,
                    null,
                    "Harap aktifkan akses lokasi untuk mendapatkan layanan terbaik dari Ezeelink",
                    "Lanjut",
                    "Tutup Aplikasi")
                    .withCancelVisible(true)
                    .withOkVisible(true)
                    .withCancelable(false)
                    .withListener(object : MessageDialog.MessageListener {

                        // The result arrives in onRequestPermissionsResult with
                        // REQUEST_LOCATION_PERMISSION.
                        override fun onConfirm() {
                            ActivityCompat.requestPermissions(this@SplashScreenV2Activity,
                                    arrayOf(
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION),
                                    REQUEST_LOCATION_PERMISSION)
                        }

                        // Declining does not close the app at once; it asks for confirmation
                        // first.
                        override fun onCancel() {
                            showExitDialog()
                        }

                    })
                    .show()

        } else {

            // create google api
            googleApiClient = GoogleApiClient.Builder(this@SplashScreenV2Activity)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {

                        // Only logs; the flow does not wait for the connection before checking
                        // settings.
                        override fun onConnected(connectionHint: Bundle?) {
                            Logger.log("onConnected")
                        }

                        // Reconnects the same client after a suspension.
                        override fun onConnectionSuspended(cause: Int) {
                            Logger.log("onConnectionSuspended")
                            googleApiClient?.connect()
                        }

                    })
                    .addOnConnectionFailedListener{connectionResult -> onLocationConnectionFailed(this@SplashScreenV2Activity, connectionResult)}
                    .build()

            // Any connection failure reports through onLocationConnectionFailed, which lets the
            // launch carry on.
            googleApiClient?.connect()

            // create request
            val locationRequest = LocationRequest.create()
            // This request is used only to describe the settings needed to checkLocationSettings;
            // no location updates are requested here.
            locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            // Intervals are in milliseconds: 30000 means 30 seconds between updates, and 5000
            // means no faster than 5 seconds.
            locationRequest.interval = 30000
            locationRequest.fastestInterval = 5000
            val builder = LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest)

            // Asks Play services to show the resolution dialog whenever the settings need a
            // change.
            builder.setAlwaysShow(true)

            // The outcome is delivered asynchronously to onLocationSettingsResult.
            val result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient!!, builder.build())
            result.setResultCallback {locationSettingsResult -> onLocationSettingsResult(this@SplashScreenV2Activity, locationSettingsResult)}

        }
    }

    /**
     * grantResults[0] is the fine location result, because fine was requested first. If only
     * coarse is granted, this path shows the exit dialog; its confirm button then calls
     * requestLocation, which passes because coarse is held. An empty array, as from an interrupted
     * request, is treated as a denial.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_LOCATION_PERMISSION) {

            // check if permission granted
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // retry
                requestLocation()

            } else {

                // show exit dialog
                showExitDialog()

            }

        } else if (requestCode == REQUEST_CHECK_SETTINGS) {

            // check if permission granted
            if (!(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                // show exit dialog
                showExitDialog()

            }

        }
    }

    /**
     * Root detection only warns: accepting the warning continues exactly as an unrooted device
     * would, and declining closes the screen.
     */
    private fun checkRootAndContinue() {

        // check for root
        if (SecurityChecker.isCompromised()) {

            // show dialog
            showDialogStyleA(
                    "Device Not Fully Secure (Rooted/Jailbroken)",
                    "Keamanan transaksi anda tidak dapat dijamin karena Handphone anda sudah tidak standar. Lanjutkan dengan resiko Anda sendiri"
            )
                    .setPositiveButton("Setuju dan Lanjutkan") { navigateToMain() }
                    .setNegativeButton("batal") { finish() }
                    .show()

        } else {

            // no root detected
            navigateToMain()
        }
    }

    /**
     * The confirm button, labelled "kembali", restarts requestLocation from the permission check.
     * The cancel button, "tutup", closes the screen. The dialog cannot be dismissed otherwise.
     */
    private fun showExitDialog() {
        ConfirmDialog2(this@SplashScreenV2Activity,
                "Anda Yakin?",
                "Ingin menutup aplikasi Ezeelink untuk saat ini?",
                "kembali",
                "tutup")
                .withCancelButton(true)
                .withOkButton(true)
                .withCancelable(false)
                .withListener(object : ConfirmDialog2.ConfirmDialogListener2 {
                    // Going back runs the full permission and settings check again, not just the
                    // step that was declined.
                    override fun onConfirm() {
                        requestLocation()
                    }

                    override fun onCancel() {
                        finish()
                    }

                })
                .show()
    }

    /**
     * The main screen starts first, so onboarding and any shortcut screen stack on top of it.
     */
    private fun navigateToMain() {
        // publish shortcuts
        ShortcutHelper.publishShortcuts()

        // go to main activity
        startActivity(Intent(EzeelinkApplication.requireInstance(), MainV2Activity::class.java))

        // On the first start of a fresh install, a logged-out user sees the onboarding pages on
        // top of the main screen; they lead to sign in or sign up.
        if (UserManager.isFirstInstall && !UserManager.isLoggedIn) {
            // Started after the main screen, so closing onboarding lands on the main screen.
            startActivity(Intent(EzeelinkApplication.requireInstance(), OnBoardingV2Activity::class.java))
        }
        // The activities started below still launch after finish, since finish does not cancel
        // later startActivity calls.
        finish()

        // check if we have profile
        if (loginRepository.hasProfile()) {

            // Shortcut screens open only when a stored profile exists. When the matching profiling
            // entry is null, nothing opens and no message is shown.
            if (shortcut == SHORTCUT_BRANELIA_QR) {

                AppProfilingManager2.getBraneliaPaymentProfiling()?.let { profiling ->
                    if (profiling.isActive) {
                        startActivity(Intent(EzeelinkApplication.requireInstance(), BraneliaQRCodeActivity::class.java))
                    } else {
                        // Uses the application context because this activity is already finishing.
                        // The toast shows the server-provided inActiveInfo text.
                        Toast.makeText(EzeelinkApplication.requireInstance(), profiling.inActiveInfo, Toast.LENGTH_SHORT).show()
                    }
                }

            } else if (shortcut == SHORTCUT_BRANELIA_TOP_UP) {

                // Same pattern as the QR branch, gated by the top-up profiling entry.
                AppProfilingManager2.getBraneliaTopUpProfiling()?.let { profiling ->
                    if (profiling.isActive) {
                        startActivity(Intent(EzeelinkApplication.requireInstance(), BraneliaTopUpActivity::class.java))
                    } else {
                        Toast.makeText(EzeelinkApplication.requireInstance(), profiling.inActiveInfo, Toast.LENGTH_SHORT).show()
                    }
                }

            } else if (shortcut == SHORTCUT_DRANOTO_HOT_PROMO) {

                // Same pattern, gated by the hot promo profiling entry.
                AppProfilingManager2.getHotPromoProfiling()?.let { profiling ->
                    if (profiling.isActive) {
                        startActivity(ListDranoToDealsActivity.createBestSellerIntent(EzeelinkApplication.requireInstance()))
                    } else {
                        Toast.makeText(EzeelinkApplication.requireInstance(), profiling.inActiveInfo, Toast.LENGTH_SHORT).show()
                    }
                }


            } else if (shortcut == SHORTCUT_DRANOTO_NEW_PROMO) {

                // Same pattern, gated by the new promo profiling entry.
                AppProfilingManager2.getNewPromoProfiling()?.let { profiling ->
                    if (profiling.isActive) {
                        startActivity(ListDranoToDealsActivity.createNewestIntent(EzeelinkApplication.requireInstance()))
                    } else {
                        Toast.makeText(EzeelinkApplication.requireInstance(), profiling.inActiveInfo, Toast.LENGTH_SHORT).show()
                    }
                }

            }
        }
    }

    /**
     * Handles the return from the settings resolution dialog. Result codes other than OK and
     * CANCELED leave the screen waiting with no next step.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.log("onActivityResult")
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) {
                checkRootAndContinue()
            }

            if (resultCode == Activity.RESULT_CANCELED) {
                showExitDialog()
            }
        }
    }

    /**
     * Overridden without calling super, so the back press is dropped.
     */
    override fun onBackPressed() {
        // do nothing
    }

    /**
     * The launch continues even when the location client cannot connect. The error code is only
     * logged.
     */
    private fun onLocationConnectionFailed(instance: SplashScreenV2Activity, connectionResult: ConnectionResult) {

        // ignore it and continue
        instance.checkRootAndContinue()
        Logger.log("Location error " + connectionResult.errorCode)
    }

    /**
     * Only RESOLUTION_REQUIRED can pause the flow; SUCCESS, every other status and a failed
     * resolution intent all go straight on to checkRootAndContinue.
     */
    private fun onLocationSettingsResult(instance: SplashScreenV2Activity, locationSettingsResult: LocationSettingsResult) {

        val status = locationSettingsResult.status
        Logger.log("status  " + status.statusCode + " : " + status.statusMessage)
        when (status.statusCode) {

            LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {

                // Location settings are not satisfied. But could be fixed by showing the user a dialog.
                try {
                    // Show the dialog by calling startResolutionForResult(),
                    // and check the result in onActivityResult().
                    status.startResolutionForResult(instance, 1)
                } catch (e: IntentSender.SendIntentException) {
                    // Ignore the error.

                    // ignore it and continue
                    instance.checkRootAndContinue()
                }

            }

            // Settings already satisfy the request, so nothing more is needed from the user.
            LocationSettingsStatusCodes.SUCCESS -> {

                // ignore it and continue
                instance.checkRootAndContinue()
            }

            else -> instance.checkRootAndContinue()
        }
    }
}
