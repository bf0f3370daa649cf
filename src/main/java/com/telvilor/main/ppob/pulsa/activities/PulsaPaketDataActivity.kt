/*
 * Lets the user enter or pick a phone number, works out the mobile provider from the number's
 * prefix, and reveals the product pager for that provider. Numbers arrive from typing (debounced
 * by a 500 ms timer), the enter key, the keyboard back event, a contact pick or the user's profile
 * number, and all of them go through updateProvider. updateProvider looks the prefix up in
 * PpobManager. On a new provider, showProduct posts a provider-selected EventBus event and the
 * logo loads. onCreate fetches the catalog once, saves it and then re-resolves any number already
 * entered. selectedProvider is the only shared state, and every text edit resets it.
 */
package com.telvilor.main.ppob.pulsa.activities

import androidx.core.content.ContextCompat
import app.catalog.AppProfilingManager2
import app.catalog.PpobManager
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.ppob.HistoryTransactionPPOBActivity
import com.telvilor.main.ppob.homeppob.model.Provider
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.ui.EditTextBackEvent
import core.EventFactory
import app.di3.ViewIds
import app.util.applyErrorStyle
import app.util.hideKeyboard
import pulsa.home.HomeBuyPulsaFragment
import pulsa.home.PulsaPaketDataFragment
import logging.Logger
import app.network3.ApiCallback
import app.network3.ApiClient
import org.koin.android.ext.android.inject
import zaldero.PpobCatalog
import app.registration.repository.LoginRepository
import app.util2.AppUtils
import app.util2.Defaults
import watcher.EditTextWatcher

/**
 * Also serves as the click listener for the delete icon and the "my number" text, both registered
 * at the end of onCreate.
 */
public class PulsaPaketDataActivity : BaseActivity2(), android.view.View.OnClickListener {

    /**
     * Injected through Koin. It is read only for the profile's phone number and for whether a
     * profile exists.
     */
    private val viewModel: LoginRepository by inject()
    /**
     * Provider whose products are shown, or null when none is. Its providerId decides whether a
     * lookup counts as a change.
     */
    private var selectedProvider: Provider? = null
    /**
     * Kept as a field so the retry action on the failure snackbar can run the same catalog request
     * again.
     */
    var loader: ApiCallback<PpobCatalog>? = null
        private set
    /**
     * Debounce timer, created late in onCreate. It stays null until then, so earlier text changes
     * schedule no lookup.
     */
    private var phoneInputTimer: android.os.CountDownTimer? = null
    val phoneNumber: kotlin.String
        get() {
            // Trims and normalizes the field text and returns an empty string when the result is
            // shorter than Defaults.MIN_PHONE_NUMBER_LENGTH. That empty string is still passed to
            // updateProvider by the callers below.
            val phoneNumber = AppUtils.normalizePhoneNumber(findViewById<EditTextBackEvent>(ViewIds.editTextPhone).text.trim().toString())
            if (phoneNumber.length < Defaults.MIN_PHONE_NUMBER_LENGTH) {
                return ""
            }
            return phoneNumber
        }
    /**
     * Resolves the provider for a prefix. A provider with the same providerId as selectedProvider
     * is a no-op, so repeated triggers for one number post the event only once. An unknown prefix
     * shows an error snackbar and clears the selection.
     */
    private fun updateProvider(prefix: kotlin.String) {
        val provider = PpobManager.findProviderByPrefix(AppUtils.normalizePhoneNumber(prefix))
            if (provider != null) {
                if (selectedProvider == null || selectedProvider!!.providerId != provider.providerId) {
                    selectedProvider = provider
                    Logger.debug("Provider : ${provider.providerName}")
                    selectedProvider?.let { showProduct(it) }

                    // A null or empty logo URL becomes a null Uri instead of being parsed, and the
                    // stub drawable covers placeholder and error.
                    val logoUrl = if (selectedProvider?.logoUrl.isNullOrEmpty()) null else android.net.Uri.parse(selectedProvider?.logoUrl)
                    com.squareup.picasso.Picasso.get().load(logoUrl).error(R.drawable.stub).placeholder(R.drawable.stub).fit().centerInside().into(findViewById<android.widget.ImageView>(ViewIds.imageViewProvider))
                }
            } else {
                val snackbar = com.google.android.material.snackbar.Snackbar.make(findViewById(android.R.id.content), "Maaf. Sementara produk untuk provider ini belum tersedia", com.google.android.material.snackbar.Snackbar.LENGTH_SHORT)
                applyErrorStyle(snackbar).show()
                // Resetting selectedProvider here means the next successful lookup always counts
                // as a change.
                clearProvider()
            }
    }

    /**
     * INVISIBLE rather than GONE keeps the product layout's space while it is hidden.
     */
    private fun clearProvider() {
        selectedProvider = null
        findViewById<android.widget.LinearLayout>(ViewIds.layoutProduct).setVisibility(android.view.View.INVISIBLE)
        findViewById<android.widget.ImageView>(ViewIds.imageViewProvider).setImageResource(R.drawable.stub)
    }

    private fun showProduct(provider: Provider) {
        Logger.debug("setProduct${provider.providerName}")
        // Tells subscribers elsewhere which provider is now active; nothing in this class receives
        // this event.
        org.greenrobot.eventbus.EventBus.getDefault().post(EventFactory.providerSelected(provider))
        findViewById<android.widget.LinearLayout>(ViewIds.layoutProduct).setVisibility(android.view.View.VISIBLE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // Results other than RESULT_OK are ignored for every request code.
            if (resultCode == android.app.Activity.RESULT_OK) {
                when (requestCode) {
                    REQUEST_CODE_PICK_CONTACT -> {
                        Logger.debug("Response: " + data)

                        if (data?.data != null) {
                            // No numbers gives a toast, several numbers open a chooser dialog, and
                            // exactly one number is used directly.
                            val numbers = AppUtils.getContactPhoneNumbers(data.data)
                            if (numbers.isEmpty()) {
                                android.widget.Toast.makeText(EzeelinkApplication.instance, "Nomor pada kontak kosong", android.widget.Toast.LENGTH_SHORT).show()
                            } else if (numbers.size > 1) {
                                android.app.AlertDialog.Builder(this).setTitle("Pilih Nomor").setItems(numbers.toTypedArray()) { _, position ->
                                    findViewById<EditTextBackEvent>(ViewIds.editTextPhone).setText(AppUtils.normalizePhoneNumber(numbers[position]))
                                    updateProvider(AppUtils.normalizePhoneNumber(numbers[position]))
                                }.show()
                            } else {
                                findViewById<EditTextBackEvent>(ViewIds.editTextPhone).setText(AppUtils.normalizePhoneNumber(numbers[0]))
                                updateProvider(AppUtils.normalizePhoneNumber(numbers[0]))
                            }
                        }
                    }
                    // Closes this screen when a started activity returns RESULT_OK with this code;
                    // no call in this class starts one with it.
                    REQUEST_CODE_CLOSE -> {
                        if (applicationContext != null) {
                            finish()
                        }
                    }
                }
            }
    }
    override fun onClick(view: android.view.View?) {
            when (view?.id) {
                R.id.imageViewDelete -> {
                    // Clearing the text also runs the watcher, which hides this icon and shows the
                    // contact icon.
                    findViewById<EditTextBackEvent>(ViewIds.editTextPhone).text.clear()
                    findViewById<android.widget.ImageView>(ViewIds.imageViewDelete).setVisibility(android.view.View.GONE)
                }

                R.id.textViewMyNumber -> {

                    // Returns silently when no profile has been loaded yet.
                    val myPhone = viewModel.profileLiveData.value as Profile? ?: return
                    findViewById<EditTextBackEvent>(ViewIds.editTextPhone).setText(myPhone.mobilePhone)

                    if (findViewById<EditTextBackEvent>(ViewIds.editTextPhone).text.trim().isNotEmpty()) {
                            // Passes the raw text; updateProvider normalizes it itself.
                            updateProvider(findViewById<EditTextBackEvent>(ViewIds.editTextPhone).text.toString())
                    }

                    sendSuccessClickEventGA(R.string.ga_my_number)
                }

            }
    }
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_pulsa_paket_data)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            val viewPager = findViewById<androidx.viewpager.widget.ViewPager>(ViewIds.viewPager)
            // One page per profiling entry, built by ProductPagerAdapter.
            viewPager.adapter = ProductPagerAdapter(supportFragmentManager)

            val tabs = findViewById<com.google.android.material.tabs.TabLayout>(ViewIds.tabLayout)
            tabs.setupWithViewPager(findViewById<androidx.viewpager.widget.ViewPager>(ViewIds.viewPager))
            // Check arguments
            intent.extras?.let { bundle ->
                when (bundle.getInt(HomeBuyPulsaFragment.TYPE_ARG_KEY, HomeBuyPulsaFragment.TYPE_BUY_PULSA)) {
                    HomeBuyPulsaFragment.TYPE_BUY_PULSA -> tabs.getTabAt(0)?.select()
                    else -> tabs.getTabAt(1)?.select()
                }
            }
            // Catalog request. Lookups in updateProvider read the catalog that
            // PpobManager.saveCatalog stores on success.
            val call = ApiClient.getPPOBService().getInitializeDataPPOB(PpobCatalog.buildRequestParams())
            loader = ApiCallback(call)
                .onStart {
                    findViewById<fr.castorflex.android.smoothprogressbar.SmoothProgressBar>(ViewIds.progressBar)?.setVisibility(android.view.View.VISIBLE)
                }
                .onFinish {
                    findViewById<fr.castorflex.android.smoothprogressbar.SmoothProgressBar>(ViewIds.progressBar)?.setVisibility(android.view.View.GONE)
                }
                .onSuccess { catalog, _, _ ->
                        PpobManager.saveCatalog(catalog)
                        // Re-resolves a number entered or passed in before the catalog arrived,
                        // such as one from PHONE_NUMBER_EXTRA.
                        if (findViewById<EditTextBackEvent>(ViewIds.editTextPhone)?.text.toString().trim().isNotEmpty()) {
                            updateProvider(phoneNumber)
                        }
                }
                .onFailure { errorMessage ->
                    val snackbar = com.google.android.material.snackbar.Snackbar.make(findViewById(android.R.id.content), errorMessage.toString(), com.google.android.material.snackbar.Snackbar.LENGTH_INDEFINITE)
                    // Retry re-executes the same loader, so the same start, finish, success and
                    // failure handlers run again.
                    snackbar.setAction("Ulang") { loader?.execute() }
                        applyErrorStyle(snackbar)
                    snackbar.show()
                }
            loader?.execute()

            findViewById<EditTextBackEvent>(ViewIds.editTextPhone).addTextChangedListener(object : EditTextWatcher(findViewById<EditTextBackEvent>(ViewIds.editTextPhone)) {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    super.onTextChanged(s, start, before, count)
                    // Every edit hides the products until a lookup succeeds again.
                    clearProvider()
                    if (findViewById<EditTextBackEvent>(ViewIds.editTextPhone).text.isNotEmpty()) {
                        findViewById<android.widget.ImageView>(ViewIds.imageViewDelete).setVisibility(android.view.View.VISIBLE)
                        findViewById<android.widget.ImageView>(ViewIds.imageViewContact).setVisibility(android.view.View.GONE)
                    } else {
                        findViewById<android.widget.ImageView>(ViewIds.imageViewDelete).setVisibility(android.view.View.GONE)
                        findViewById<android.widget.ImageView>(ViewIds.imageViewContact).setVisibility(android.view.View.VISIBLE)
                    }
                    // Cancel followed by start restarts the full 500 ms. For example, keys typed
                    // 200 ms apart give a single lookup 500 ms after the last key.
                    phoneInputTimer?.cancel()
                    phoneInputTimer?.start()
                }
            })
            // Phone number enter key handler
            findViewById<EditTextBackEvent>(ViewIds.editTextPhone).setOnKeyListener(android.view.View.OnKeyListener { v, keyCode, event ->
                if (event.action == android.view.KeyEvent.ACTION_DOWN && keyCode == android.view.KeyEvent.KEYCODE_ENTER) {
                    updateProvider(phoneNumber)
                    hideKeyboard(this)
                    return@OnKeyListener true
                }
                false
            })
            // Resolves when the keyboard is dismissed with back, as long as the field is not
            // blank.
            findViewById<EditTextBackEvent>(ViewIds.editTextPhone).setOnEditTextImeBackListener { _, _ ->
                if (findViewById<EditTextBackEvent>(ViewIds.editTextPhone).text.trim().isNotEmpty()) {
                    updateProvider(phoneNumber)
                }
            }

            // Fires the watcher while phoneInputTimer is still null, so only the icons and the
            // cleared provider change. The catalog success callback does the lookup for this
            // number.
            findViewById<EditTextBackEvent>(ViewIds.editTextPhone).setText(if (intent.extras != null) intent?.extras?.getString(PHONE_NUMBER_EXTRA) else "")

            findViewById<android.widget.ImageView>(ViewIds.imageViewContact).setOnClickListener {
                // Check whether the permissions are already granted, otherwise request them on SDK 23 and above.
                if (ContextCompat.checkSelfPermission(applicationContext, android.Manifest.permission.READ_CONTACTS) == android.content.pm.PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(applicationContext, android.Manifest.permission.READ_PHONE_STATE) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(android.content.Intent(android.content.Intent.ACTION_PICK, android.provider.ContactsContract.Contacts.CONTENT_URI), REQUEST_CODE_PICK_CONTACT)
                } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    requestPermissions(arrayOf(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.READ_PHONE_STATE), REQUEST_CODE_CONTACTS_PERMISSION)
                }
                sendSuccessClickEventGA(R.string.ga_contact)
            }

            // Interval equals duration, so this works as a one-shot delay, and onTick has nothing
            // to do.
            phoneInputTimer = object : android.os.CountDownTimer(500, 500) {
                override fun onTick(millisUntilFinished: Long) {
                }
                override fun onFinish() {
                    // Checks the raw text but passes phoneNumber, which is empty when the
                    // normalized number is too short.
                    if (findViewById<EditTextBackEvent>(ViewIds.editTextPhone).text.toString().isNotEmpty()) {
                        updateProvider(phoneNumber)
                    }
                }
            }
            // The "my number" shortcut is shown only when a profile exists.
            findViewById<android.widget.TextView>(ViewIds.textViewMyNumber).setVisibility(if (!viewModel.hasProfile()) android.view.View.GONE else android.view.View.VISIBLE)
            findViewById<android.widget.ImageView>(ViewIds.imageViewDelete).setOnClickListener(this)
            findViewById<android.widget.TextView>(ViewIds.textViewMyNumber).setOnClickListener(this)
    }
    override fun onCreateOptionsMenu(menu: android.view.Menu): Boolean {
            menuInflater.inflate(R.menu.ppob, menu)
            return true
    }
    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
            // Handle presses on the action bar items
            if (item.itemId == R.id.action_pulsa_history) {
                // Opens transaction history. The item still goes on to the superclass, which
                // handles Up navigation.
                startActivity(android.content.Intent(applicationContext, HistoryTransactionPPOBActivity::class.java))
            }
            return super.onOptionsItemSelected(item)
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: kotlin.Array<kotlin.String>, grantResults: kotlin.IntArray) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            when (requestCode) {
                REQUEST_CODE_CONTACTS_PERMISSION -> {
                    // Any denied permission shows a toast and stops. An empty grantResults, as on
                    // a cancelled request, skips the loop and opens the picker.
                    for (result in grantResults) {
                        if (result != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                            android.widget.Toast.makeText(applicationContext, "Permission Denied", android.widget.Toast.LENGTH_SHORT).show()
                            return
                        }
                    }

                    startActivityForResult(android.content.Intent(android.content.Intent.ACTION_PICK, android.provider.ContactsContract.Contacts.CONTENT_URI), REQUEST_CODE_PICK_CONTACT)
                }
            }
    }

    private inner class ProductPagerAdapter(fm: androidx.fragment.app.FragmentManager) : androidx.fragment.app.FragmentStatePagerAdapter(fm) {
            /**
             * Snapshot taken once, so the page count and titles stay fixed for the adapter's
             * lifetime.
             */
            private val profilings = AppProfilingManager2.getShownProfilings()
            override fun getCount(): Int {
                return profilings.size
            }
            override fun getPageTitle(position: Int): kotlin.CharSequence {
                // A profiling without a name gets an empty tab title.
                return profilings[position].name ?: ""
            }
            override fun getItem(position: Int): androidx.fragment.app.Fragment {
                val profiling = profilings[position]
                // isPaketData is checked first, and every other profiling, flagged or not, gets
                // the pulsa fragment.
                return when {
                    profiling.isPaketData -> PulsaPaketDataFragment.newPaketDataInstance()
                    profiling.isBuyPulsa -> PulsaPaketDataFragment.newPulsaInstance()
                    else -> PulsaPaketDataFragment.newPulsaInstance()
                }
            }
    }

    companion object {
            /**
             * Key of the phone number extra read in onCreate to prefill the field.
             */
            private const val PHONE_NUMBER_EXTRA: kotlin.String = "PulsaPaketDataActivity.phone.number"

            private const val REQUEST_CODE_PICK_CONTACT = 1
            private const val REQUEST_CODE_CONTACTS_PERMISSION = 109
            private const val REQUEST_CODE_CLOSE = 712

            /**
             * Builds an intent that prefills the number and opens on the second tab, since any
             * type other than TYPE_BUY_PULSA selects it.
             */
            fun createPaketDataIntent(context: android.content.Context, phone: kotlin.String): android.content.Intent {
                return android.content.Intent(context, PulsaPaketDataActivity::class.java).apply {
                    putExtra(PHONE_NUMBER_EXTRA, phone)
                    putExtra(HomeBuyPulsaFragment.TYPE_ARG_KEY, HomeBuyPulsaFragment.TYPE_PAKET_DATA)
                }
            }

            /**
             * Builds an intent that prefills the number and opens on the first tab.
             */
            fun createPulsaIntent(context: android.content.Context, phone: kotlin.String): android.content.Intent {
                return android.content.Intent(context, PulsaPaketDataActivity::class.java).apply {
                    putExtra(PHONE_NUMBER_EXTRA, phone)
                    putExtra(HomeBuyPulsaFragment.TYPE_ARG_KEY, HomeBuyPulsaFragment.TYPE_BUY_PULSA)
                }
            }

    }
}
