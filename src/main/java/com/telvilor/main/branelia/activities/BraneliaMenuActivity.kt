/*
 * Shows the wallet menu screen: a balance line, an upgrade banner and a two-column grid of entries
 * whose contents depend on whether the profile is pro. onCreate builds one menu request and sends
 * it. Each successful load stores the balance, rebinds the views through bindMenuViews and may
 * start PIN creation. Grid taps arrive in onMenuClick, which checks app profiling and then either
 * launches a screen for a result or, for the ID entry, fetches QR data into a dialog. Results with
 * codes 400, 700 and 800 reload the menu, and 900 sends again the upgrade call built in onClick.
 */
package com.telvilor.main.branelia.activities

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.catalog.AppProfilingManager
import catalog.UserManager
import app.di3.RefreshEvent
import app.di3.ViewIds
import app.dialog4.ConfirmDialog2 as ConfirmDialog
import app.model.Card
import app.model.IntentResult
import app.network3.ApiCallback
import app.network3.ApiClient
import app.network3.ResponseCallback
import transfer.TransferAccount
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.branelia.adapter.MenuAdapter
import com.telvilor.main.branelia.dialog.QrCodeTransferDialog
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.profile.activities.ProfileEditActivity
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as both the adapter's menu-click listener and the banner's click listener, so grid taps and
 * banner taps both land in this activity.
 */
class BraneliaMenuActivity : BaseActivity2(), MenuAdapter.OnMenuClickListener, View.OnClickListener {

    /**
     * Created on the first bindMenuViews call and reused by later calls, so the RecyclerView given
     * it in onCreate keeps the same adapter while only its items are swapped.
     */
    private var menuAdapter: MenuAdapter? = null
    /**
     * Built once in onCreate and shared by retry, pull-to-refresh, the event handler and
     * onActivityResult; before onCreate sets it, the ?. calls on it do nothing.
     */
    private var menuRequest: ResponseCallback<Card>? = null
    /**
     * Holds the last upgrade call built in onClick so that a return from profile editing (code
     * 900) can send it again; it stays null until the banner is tapped.
     */
    private var upgradeRequest: ApiCallback<JsonObject>? = null
    /**
     * Kept as a field because the permission result arrives later in onRequestPermissionsResult,
     * which must reach the dialog shown for the ID entry to save its image.
     */
    var braneliaDialog: QrCodeTransferDialog? = null
    /**
     * Called from onCreate before any data arrives and again after each successful menu load, so
     * it reads UserManager's current balance and profile every time. Pro profiles hide the banner
     * and get the upgrade item list. Other profiles see the banner, with a status that depends on
     * isUpgrading, and get the main list.
     */
    private fun bindMenuViews() {
        findViewById<TextView>(ViewIds.textBalance).text = UserManager.getFormattedBalance()
        menuAdapter = menuAdapter ?: MenuAdapter().also { it.setListener(this) }
        if (UserManager.getProfile().isBraneliaPro()) {
            findViewById<LinearLayout>(ViewIds.layoutUpgrade).visibility = View.GONE
            menuAdapter?.setItems(MenuItemFactory.getUpgradeMenuItems())
        } else {
            // While an upgrade is pending the banner still gets the click listener, but onClick
            // returns at once in that state, so taps do nothing.
            if (UserManager.getProfile().isUpgrading()) {
                findViewById<TextView>(ViewIds.textUpgradeStatus).text = "AKUN ANDA SEDANG DI UPGRADE"
                findViewById<LinearLayout>(ViewIds.layoutUpgrade).background = resources.getDrawable(R.drawable.btn_mini_yellow)
                findViewById<ImageView>(ViewIds.imageUpgradePending).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(ViewIds.textUpgradeStatus).text = "UPGRADE BRANELIA ANDA"
                findViewById<LinearLayout>(ViewIds.layoutUpgrade).background = resources.getDrawable(R.drawable.btn_mini_blue)
                findViewById<ImageView>(ViewIds.imageUpgradePending).visibility = View.GONE
            }
            findViewById<LinearLayout>(ViewIds.layoutUpgrade)
                    .setOnClickListener(this)
            findViewById<LinearLayout>(ViewIds.layoutUpgrade).visibility = View.VISIBLE
            menuAdapter?.setItems(MenuItemFactory.getMainMenuItems())
        }
    }

    /**
     * Used on every unauthorized error. It starts the main screen from the application context
     * with false, then finishes this activity so back does not return to it.
     */
    private fun openMainScreen() {
        val intent = MainV2Activity.createRegisterSuccessIntent(applicationContext, false)
        startActivity(intent)
        this.finish()
    }

    /**
     * Entries with isHandle false must carry an intent with a component, and the component's class
     * name decides which profiling, if any, is checked. Handled entries are matched by tag,
     * ignoring case, and only the ID entry does anything.
     */
    override fun onMenuClick(menuItem: IntentResult?) {
        if (menuItem != null && menuItem.isHandle == false) {
            // Entries with no intent, or an intent with no component, are ignored without any
            // message.
            if (menuItem.intent == null || menuItem.intent!!.component == null) {
                return
            }

            // Features switched off by app profiling show their info instead of opening
            if (TextUtils.equals(menuItem.intent?.component?.className, BraneliaQRCodeActivity::class.java!!.getName())) {
                val profiling = AppProfilingManager.getQrCodeProfiling()
                if (profiling != null && !profiling.isActive) {
                    Snackbar.make(findViewById<View>(android.R.id.content), profiling.inActiveInfo ?: "",
                            Snackbar.LENGTH_SHORT).show()
                    return
                }
            } else if (TextUtils.equals(menuItem.intent?.component?.className, BraneliaTopUpActivity::class.java!!.getName())) {
                val profiling = AppProfilingManager.getTopUpProfiling()

                if (profiling != null && !profiling.isActive) {
                    Snackbar.make(findViewById<View>(android.R.id.content), profiling.inActiveInfo ?: "",
                            Snackbar.LENGTH_SHORT).show()
                    return
                }
            }
            else if(TextUtils.equals(menuItem.intent?.component?.className, BraneliaTransferActivity::class.java!!.getName())){
                val profiling = AppProfilingManager.getTransferProfiling()
                if(profiling != null && !profiling.isActive){
                    Snackbar.make(findViewById<View>(android.R.id.content), profiling.inActiveInfo ?: "",
                            Snackbar.LENGTH_SHORT).show()
                    return
                }
            }
            // The entry's resultCode becomes the request code. For example, the pro Transfer entry
            // (700) reloads the menu on RESULT_OK, while entries with code 0 cause nothing in
            // onActivityResult.
            startActivityForResult(menuItem.intent, menuItem.resultCode)
        } else if (menuItem?.tag.equals("ID Saya", true)) {
            val profiling = AppProfilingManager.getMyIdProfiling()
            if (profiling != null && !profiling.isActive) {
                Snackbar.make(findViewById<View>(android.R.id.content), profiling.inActiveInfo ?: "",
                        Snackbar.LENGTH_SHORT).show()
                return
            }
            // Non-cancelable so the screen is blocked while the request runs. It is shown in
            // onStart and dismissed in onFinish as well as in the result handlers.
            val progressDialog = ProgressDialog(this)
            progressDialog.setMessage("Mohon Tunggu")
            progressDialog.setCancelable(false)

            var request: ApiCallback<TransferAccount> = ApiCallback(ApiClient.getAccountService().myId)
                .onStart { progressDialog.show() }
                .onFinish { progressDialog.dismiss() }
                .onSuccess { result, _, _ ->
                    progressDialog.dismiss()
                    // Title, subtitle and QR content come from the response. The new dialog
                    // replaces any earlier one held in braneliaDialog, which is the one a later
                    // permission result will save.
                    braneliaDialog = QrCodeTransferDialog(this@BraneliaMenuActivity, result.getTitle(), result.getSubtitle(), result.getQrContent())
                    braneliaDialog?.setShareListener(object : QrCodeTransferDialog.ShareListener {
                        override fun onShare() {
                            // On API 16 and up, missing write-storage permission triggers a
                            // request with code 168, and saving waits for
                            // onRequestPermissionsResult. Otherwise the image is saved at once.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ContextCompat.checkSelfPermission(EzeelinkApplication.requireInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(this@BraneliaMenuActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 168
                                )
                            } else {
                                braneliaDialog?.saveQrCodeImage()
                            }

                        }
                    })?.show()
                }.onFailure {
                    progressDialog.dismiss()
                    // Unauthorized errors leave for the main screen. Other failures show the error
                    // text, or an empty snackbar when the message is null.
                    if (it.isUnauthorized) {
                        openMainScreen()
                    } else {
                        Snackbar.make(findViewById<View>(android.R.id.content), it.message ?: "",
                                Snackbar.LENGTH_SHORT).show()
                    }
                }
            request.execute()
        }
    }

    /**
     * Only RESULT_OK counts. Codes 700 and 800 come from the pro Transfer and Withdraw entries,
     * 400 from the upgrade landing page and 900 from profile editing. The pro Top Up code 730
     * matches no branch, so returning from it does not reload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Reload the menu after a transaction; retry the upgrade once the profile was edited
            when (requestCode) {
                400, 700, 800 -> menuRequest?.reload()
                900 -> upgradeRequest?.execute()
            }
        }
    }

    /**
     * Only the upgrade banner is handled. Each tap builds a new upgrade call and stores it before
     * executing it, which is what lets code 900 resend it later.
     */
    override fun onClick(view: View?) {
        if (view != null && view.id == ViewIds.layoutUpgrade) {
            // A pending upgrade blocks any new upgrade request.
            if (UserManager.getProfile().isUpgrading()) {
                return
            }
            val progressDialog = ProgressDialog(this)
            progressDialog.setMessage("Mohon Tunggu")
            progressDialog.setCancelable(false)
            upgradeRequest = ApiCallback<JsonObject>(ApiClient.getAccountService().upgrade())
                .onStart { progressDialog.show() }
                .onFinish { progressDialog.dismiss() }
                .onSuccess { _, _, _ ->
                    progressDialog.dismiss()
                    // Started with code 400, which onActivityResult turns into a menu reload on
                    // RESULT_OK, so the banner and item list get rebound after the landing page.
                    startActivityForResult(Intent(this@BraneliaMenuActivity, BraneliaUpgradeLandingPageActivity::class.java), 400 )
                }
                .onFailure { errorMessage ->
                    progressDialog.dismiss()
                    if (errorMessage.isUnauthorized) {
                        openMainScreen()
                    } else if (errorMessage.isUserProfileNotComplete) {
                        ConfirmDialog(this@BraneliaMenuActivity, "Maaf", errorMessage.message, "ok", "batal")
                                .withCancelButton(true)
                                .withOkButton(true)
                                .withCancelable(false)
                                .withListener(object : ConfirmDialog.ConfirmDialogListener {
                                    override fun onOkClick() {
                                        startActivityForResult(
                                                Intent(this@BraneliaMenuActivity.applicationContext, ProfileEditActivity::class.java),
                                                900
                                        )
                                    }

                                    // Cancel only closes the dialog; the stored upgradeRequest
                                    // stays for a later retry.
                                    override fun onCancelClick() {

                                    }
                                })
                                .show()
                    } else {
                        Snackbar.make(findViewById<View>(android.R.id.content), errorMessage.message ?: "",
                                Snackbar.LENGTH_SHORT).show()
                    }
                }
            upgradeRequest?.execute()
        }
    }

    /**
     * Order matters here. bindMenuViews creates menuAdapter before the RecyclerView receives it,
     * and the listener is set on menuRequest before the first reload so that every callback
     * updates the views.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_branelia_menu)

        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        val supportActionBar = supportActionBar
        if (supportActionBar != null)
            supportActionBar.setDisplayHomeAsUpEnabled(true)

        bindMenuViews()

        // Two fixed columns, with nested scrolling turned off for the grid.
        findViewById<RecyclerView>(ViewIds.recyclerMenu).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.recyclerMenu).setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(ViewIds.recyclerMenu).setLayoutManager(GridLayoutManager(this, 2))
        findViewById<RecyclerView>(ViewIds.recyclerMenu).setAdapter(menuAdapter)

        menuRequest = ResponseCallback<Card>(ApiClient.getAccountService().getMenu())
        menuRequest!!.setListener(object : ResponseCallback.ResultListener<Card> {
            // A cancelled load stops the spinner and hides both the balance and the retry text.
            override fun onCanceled() {
                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = false
                findViewById<TextView>(ViewIds.textBalance).visibility = View.GONE
                findViewById<TextView>(ViewIds.textRetry).visibility = View.GONE
            }

            // Errors other than unauthorized swap the balance for the retry text, whose click
            // reloads the same request.
            override fun onError(errorMessage: ErrorMessage) {
                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = (false)
                if (errorMessage.isUnauthorized) {
                    openMainScreen()
                } else {
                    findViewById<TextView>(ViewIds.textRetry).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.textBalance).visibility = View.GONE
                }
            }

            // While loading, the refresh spinner shows and both the balance and the retry text are
            // hidden.
            override fun onStart() {
                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = (true)
                findViewById<TextView>(ViewIds.textRetry).visibility = View.GONE
                findViewById<TextView>(ViewIds.textBalance).visibility = View.GONE
            }

            // The balance is stored in UserManager before bindMenuViews, so the rebind shows the
            // new formatted balance and re-evaluates the pro and upgrading state.
            override fun onSuccess(result: Card, errorId: String, code: Int) {
                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).setRefreshing(false)
                UserManager.setBraneliaBalance(result.balance)
                // A wallet not activated yet gets its PIN made first (the legacy activation,
                // BraneliaCreatePinActivity, which nothing else starts).
                if (!result.isActive) {
                    // Started without a request code, so returning from it causes no reload; this
                    // screen still rebinds and stays underneath.
                    startActivity(Intent(this@BraneliaMenuActivity, BraneliaCreatePinActivity::class.java))
                }
                bindMenuViews()
                findViewById<TextView>(ViewIds.textRetry).visibility = (View.GONE)
                findViewById<TextView>(ViewIds.textBalance).visibility = (View.VISIBLE)
            }
        })
        // Pull-to-refresh goes through EventBus instead of calling reload directly. The actual
        // reload happens in refreshBranelia on the main thread.
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).setOnRefreshListener { EventBus.getDefault().post(RefreshEvent()) }
        findViewById<TextView>(ViewIds.textRetry).setOnClickListener { menuRequest?.reload() }
        // The first load of the balance and menu (the screen made the request but never sent it).
        menuRequest?.reload()
    }

    /**
     * The history action appears only for a complete profile; otherwise the options menu is left
     * empty.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (UserManager.isProfileComplete()) {
            menuInflater.inflate(R.menu.menu_branelia, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Handles only the history item and then passes every item, including the up arrow enabled in
     * onCreate, on to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_history) {
            startActivity(Intent(this, BraneliaHistoryTransaksiActivity::class.java))
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Matches the 168 sent by the share listener. The first denied result shows a toast and stops.
     * Each granted result saves the image of the dialog currently held, if there is one.
     */
    public override fun onRequestPermissionsResult (
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 168) {
            for (i in grantResults.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(EzeelinkApplication.requireInstance(), "Permission not granted", Toast.LENGTH_SHORT).show()
                    return
                } else {
                    braneliaDialog?.saveQrCodeImage()
                }
            }
        }
    }


    companion object MenuItemFactory {
        /**
         * Top Up, Pembayaran and ID Saya appear only when their profilings are present and marked shown. History and Settings
         * are always included, with Settings last. Every item carries request code 0, so none of
         * them triggers a reload on return.
         */
        fun getMainMenuItems(): ArrayList<IntentResult> {
            val items = ArrayList<IntentResult>()
           var profiling = AppProfilingManager.getTopUpProfiling()

            if (profiling?.isShown == true) {
                items.add(IntentResult(BraneliaTopUpActivity.createIntent(
                        EzeelinkApplication.requireInstance(), "Top Up"),
                        "Top Up", R.drawable.ic_branelia_top_up, false, 0))
            }
            // "Pembayaran" opens the QR scanner; onMenuClick checks its profiling before opening it.
            if (AppProfilingManager.getQrCodeProfiling()?.isShown == true) {
                items.add(IntentResult(Intent(EzeelinkApplication.requireInstance(), BraneliaQRCodeActivity::class.java),
                        "Pembayaran", R.drawable.ic_branelia_payment, false, 0))
            }
            // "ID Saya" opens no screen of its own: onMenuClick handles it (isHandle) with the QR dialog.
            if (AppProfilingManager.getMyIdProfiling()?.isShown == true) {
                items.add(IntentResult(null, "ID Saya", R.drawable.ic_branelia_id_saya, true, 0))
            }
            items.add(IntentResult(BraneliaHistoryTransaksiActivity.createIntent(EzeelinkApplication.requireInstance(), "Histori"),
                    "Histori", R.drawable.ic_branelia_history, false, 0))
            items.add(IntentResult(BraneliaSettingActivity.createIntent(
                    EzeelinkApplication.requireInstance(), "Pengaturan"),
                            "Pengaturan", R.drawable.ic_branelia_pengaturan, false, 0))
            return items
        }

        /**
         * Pro variant of the list. It uses the same profiling gates as the main list, adds
         * Transfer and Withdraw and has no history entry. Top Up, Transfer and Withdraw carry
         * nonzero request codes (730, 700, 800), and Pengaturan always comes last. With every
         * profiling absent or hidden, the list holds only the settings entry.
         */
        fun getUpgradeMenuItems(): ArrayList<IntentResult> {
            val items = ArrayList<IntentResult>()

            val profiling = AppProfilingManager.getTopUpProfiling()
            if (profiling?.isShown == true) {
                items.add(IntentResult(BraneliaTopUpActivity.createIntent(
                        EzeelinkApplication.requireInstance(), "Top Up"),
                        "Top Up", R.drawable.ic_branelia_top_up_pro, false, 730))
            }
            // Pembayaran keeps code 0 here too, so returning from the scanner never reloads the
            // menu.
            if (AppProfilingManager.getQrCodeProfiling()?.isShown == true) {
                items.add(IntentResult(Intent(EzeelinkApplication.requireInstance(), BraneliaQRCodeActivity::class.java),
                        "Pembayaran", R.drawable.ic_branelia_payment, false, 0))
            }
            // "ID Saya" opens no screen of its own: onMenuClick handles it (isHandle) with the QR dialog.
            if (AppProfilingManager.getMyIdProfiling()?.isShown == true) {
                items.add(IntentResult(null, "ID Saya", R.drawable.ic_branelia_id_saya, true, 0))
            }
            val transferProfiling = AppProfilingManager.getTransferProfiling()
            if (transferProfiling?.isShown == true) {
                items.add(IntentResult(BraneliaTransferActivity.createIntent(
                        EzeelinkApplication.requireInstance(), "Transfer"),
                        "Transfer", R.drawable.ic_branelia_transfer, false, 700))
            }
            val withdrawProfiling = AppProfilingManager.getWithdrawProfiling()
            if (withdrawProfiling?.isShown == true) {
                items.add(IntentResult(BraneliaWithdrawToAccountBankActivity.createIntent(
                        EzeelinkApplication.requireInstance(), "Withdraw"),
                        "Withdraw", R.drawable.ic_branelia_withdraw, false, 800))
            }

            items.add(IntentResult(BraneliaSettingActivity.createIntent(
                    EzeelinkApplication.requireInstance(), "Pengaturan"),
                    "Pengaturan", R.drawable.ic_branelia_pengaturan_pro, false, 0))
            return items
        }
    }
    /**
     * Pull-to-refresh posts RefreshEvent, and this handler reloads the shared request on the main
     * thread. Any RefreshEvent posted while this activity is subscribed therefore reloads its
     * menu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshBranelia(event: RefreshEvent) {
        menuRequest?.reload()
    }
}
