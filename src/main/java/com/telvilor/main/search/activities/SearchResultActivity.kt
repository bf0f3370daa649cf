/*
 * Shows outlet search results for a keyword near a location, and lets the user page through them,
 * change the location and act on a result. onCreate reads the keyword, address and coordinates
 * from the launching intent, fills the input, runs the first search and sets up the list, endless
 * scrolling and the enter-key search; without extras it finishes at once. Each search clears the
 * adapter and sends keyword, coordinates and address to the search API through the shared
 * searchCall, which onDestroy cancels. The place picker returns a new address to onActivityResult,
 * which stores it and searches again, while adapter callbacks record a popular search and open
 * brand, store, promo or payment screens.
 */
package com.telvilor.main.search.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network3.ApiServices
import api.toLogoutAware
import app.outlet.OutletDetail
import app.util.createProgressDialog
import app.util.hideKeyboard
import app.util.showDialog
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.dranoto.activities.DranoToPaymentsActivity
import com.telvilor.main.dranoto.activities.DranoToPromoDetailActivity
import com.telvilor.main.dranoto.activities.DranoToPromoProductOptionActivity
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.loyalty.card.activity.CreateFreeECardActivity
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.outlet.activities.BrandDetailPageActivity
import com.telvilor.main.outlet.activities.StoreDetailActivity
import com.telvilor.main.ui.EditTextBackEvent
import com.telvilor.main.ui.customview.FullLayoutError
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.material.snackbar.Snackbar
import app.di3.EndlessScrollListener
import app.di3.ViewIds
import app.dialog6.PromoEcardDialog
import geo.LocationHelper
import com.google.android.gms.location.LocationCallback
import java.util.Locale
import logging.Logger
import app.dialog4.JoinMembershipDialog
import network.BaseCallback
import outlet.model.Store
import outlet.model.Voucher
import search.SearchResultAdapter

/**
 * Listens for clicks only on the change-address button, and handles the adapter's item actions;
 * its location fields are shared by every search and by the place picker.
 */
class SearchResultActivity : BaseActivity2(), View.OnClickListener, SearchResultAdapter.SearchActionListener {

    /**
     * Kept so it can be dismissed once location permission is granted; each denial replaces it
     * with a new one.
     */
    private var permissionSnackbar: Snackbar? = null
    /**
     * Last fix delivered to the location callback; when one result carries several locations, the
     * last in the list wins.
     */
    private var location: Location? = null

    /**
     * Current search coordinates, set from the intent, the geocoded fix or the place picker, and
     * read by each search and by the place picker intent.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null

    /**
     * Address line shown in the label, sent with the search parameters and handed to the place
     * picker.
     */
    private var address: String? = null
    private var keyword: String? = null

    /**
     * Shared by the first load and later pages: setOnNextPage swaps its call for the next page's
     * request, and the scroll listener retries it. Being lateinit, it exists only after
     * searchKeyword has run with a non-empty keyword.
     */
    private lateinit var searchCall: BaseCallback<ArrayList<OutletDetail>>
    /**
     * Reassigned each time the user confirms a purchase in onDirectionsClicked.
     */
    private lateinit var promoCall: BaseCallback<DranoToPromoDetail>

    private var locationClient: FusedLocationProviderClient? = null
    private var locationCallback: LocationCallback? = null

    var adapter: SearchResultAdapter? = null

    companion object {

        /**
         * Keys must match those onCreate reads back, including the spelling "adress".
         */
        fun createIntent(context: Context, keyword: String?, address: String?, latitude: Double?, longitude: Double?)
                = Intent(context, SearchResultActivity::class.java).apply {
            putExtra("keyword", keyword)

            putExtra("adress", address)
            putExtra("latitude", latitude)
            putExtra("longitude", longitude)
        }

    }

    /**
     * Both intervals are 1000 * 60 = 60 000 ms, so updates come at most once a minute; the
     * callback also stops updates after its first result.
     */
    private fun createLocationRequest() = LocationRequest().apply {
        setInterval((1000 * 60).toLong())
        setFastestInterval((1000 * 60).toLong())
        setPriority(100)
    }

    /**
     * Does nothing unless both coordinates are present; on success the label, the address field
     * and the stored coordinates change together.
     */
    private fun updateAddress(lat: Double?, lon: Double?) {

        try {
            val geocoder = Geocoder(this, Locale.getDefault())

            if (lat != null && lon != null) {
                // Asks for at most one match; an empty list makes the index below throw, and the
                // catch leaves the label and fields as they were.
                val addresses = geocoder.getFromLocation(lat, lon, 1)
                findViewById<TextView>(ViewIds.addressText).text = addresses[0].getAddressLine(0)
                address = addresses[0].getAddressLine(0)
                this.latitude = lat
                longitude = lon
            }

        }
        catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Reads the keyword from the input, not the keyword field, so later edits are used;
     * coordinates come from the caller, while address comes from the field.
     */
    private fun searchKeyword(latitude: Double?, longitude: Double?) {

        val keyword = findViewById<EditTextBackEvent>(ViewIds.keywordInput).text.toString().trim()

        // Input made only of spaces trims to empty, so the field shows an error and no request is
        // sent; earlier results stay on screen.
        if(keyword.isEmpty()) {
            findViewById<EditTextBackEvent>(ViewIds.keywordInput).error = "Masukkan kata kunci pencarian"
            findViewById<EditTextBackEvent>(ViewIds.keywordInput).requestFocus()
            return
        }

        // Cleared before the request so a new keyword replaces the old results, while later pages
        // append to them.
        adapter?.setResults(arrayListOf())

        searchCall = ApiServices.primaryApi.search(OutletDetail.buildParams(keyword, latitude, longitude, address))
            .toLogoutAware()
            .setOnStart {
                findViewById<FullLayoutError>(ViewIds.errorView)?.hide()
            }
            .setOnFinish {
                findViewById<FullLayoutError>(ViewIds.errorView)?.hide()
            }
            .setOnSuccess { results, _ ->

                if(results != null && results.isNotEmpty()) {
                    findViewById<LinearLayout>(ViewIds.loadingLayout).visibility = View.VISIBLE
                    findViewById<FullLayoutError>(ViewIds.errorView)?.hide()
                    adapter?.addResults(results)
                }
                else {
                    findViewById<LinearLayout>(ViewIds.loadingLayout).visibility = View.GONE
                    findViewById<FullLayoutError>(ViewIds.errorView)?.errorMessage = ErrorMessage.createCustomError("Hasil pencarian tidak ditemukan", 3)
                    findViewById<FullLayoutError>(ViewIds.errorView)?.showError()
                }

                hideKeyboard()

                // Set on every successful page, quoting the trimmed keyword of this search.
                findViewById<TextView>(ViewIds.resultHeader).text = "Hasil Dari  \"$keyword\" "
            }
            .setOnNextPage {
                // The lambda gets the page value from the callback; keyword and coordinates are
                // those captured when this search began, so a location change only affects a new
                // search.
                searchCall.call = ApiServices.primaryApi.search(OutletDetail.buildParams(keyword, latitude, longitude, address, it))
            }
            .setOnFailure {
                // Shows the failure's message in the full-screen error view.
                findViewById<LinearLayout>(ViewIds.loadingLayout).visibility = View.GONE
                findViewById<FullLayoutError>(ViewIds.errorView)?.errorMessage = ErrorMessage.createCustomError(it.message, 3)
                findViewById<FullLayoutError>(ViewIds.errorView)?.showError()
            }

        searchCall.load()

    }

    /**
     * Sent and not awaited; the outlet number is passed on even when null.
     */
    private fun insertPopularSearch(outletNou: Long?) {

        ApiServices.primaryApi.insertPopularSearch(OutletDetail.byOutletNou(outletNou))
            .toLogoutAware()
            .load()

    }

    /**
     * Either fine or coarse permission is enough; with neither, a toast is shown and no request is
     * made.
     */
    private fun startLocationUpdates() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(applicationContext, "Location Permission Denied", Toast.LENGTH_SHORT).show()
            return
        }

        // Needs locationCallback to have been created in onCreate.
        locationClient?.requestLocationUpdates(createLocationRequest(), locationCallback!!, null)

    }

    private fun stopLocationUpdates() {
        // Does nothing when no callback was created.
        locationCallback?.let { locationClient?.removeLocationUpdates(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1122 is the request code used for the place picker in onClick; any other result is left
        // to the superclass.
        if (resultCode == Activity.RESULT_OK && requestCode == 1122) {

            if (data != null) {

                val locAdress = data.extras?.getString("adress")
                // With a bundle present, getDouble returns 0.0 for a missing key; with no bundle,
                // both coordinates become null.
                val locLatitude = data.extras?.getDouble("latitude")
                val locLongitude = data.extras?.getDouble("longitude")

                this.address = locAdress
                this.latitude = locLatitude
                this.longitude = locLongitude

                findViewById<TextView>(ViewIds.addressText).text = locAdress

                // Searches again with the picked coordinates; an empty keyword input only shows
                // the input error.
                searchKeyword(locLatitude, locLongitude)

            }
            else {
                Logger.log("lokasi tidak ditemukan")
            }
        }

    }

    override fun onClick(v: View?) {

        when(v?.id) {
            R.id.changeAddressButton -> {

                Logger.log("lokasi %s", address)

                // Passes the current address and coordinates so the picker can start from them.
                val placeIntent = PlaceAutoCompleteActivity.createIntent(applicationContext, address, latitude, longitude)

                startActivityForResult(placeIntent, 1122)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_result)

        val extras = intent.extras

        if(extras != null) {
            keyword = extras.getString("keyword")

            address = extras.getString("adress")
            // Bundle.getDouble yields 0.0 when the key is absent.
            latitude = extras.getDouble("latitude")
            longitude = extras.getDouble("longitude")

            if(keyword != null) {

                findViewById<EditTextBackEvent>(ViewIds.keywordInput).setText(keyword)
                findViewById<EditTextBackEvent>(ViewIds.keywordInput).setSelection(findViewById<EditTextBackEvent>(ViewIds.keywordInput).text.length)

                // Runs before the adapter is created later in this method; the adapter calls in
                // searchKeyword are null-safe.
                searchKeyword(latitude, longitude)

            }

            // The label takes the intent's address, else an address geocoded from the coordinates;
            // the location client and callback are built only when neither is available.
            if(address != null) {
                findViewById<TextView>(ViewIds.addressText).text = address
            }
            else {
                if(latitude != null && longitude != null) {
                    updateAddress(latitude, longitude)
                }
                else {

                    locationClient = LocationHelper.getLocationClient(this)

                    // Keeps the last fix, stops updates so only the first delivery is used, then
                    // geocodes it into the label.
                    locationCallback = object : LocationCallback() {
                        override fun onLocationResult(locationResult: LocationResult) {

                            locationResult?.locations?.forEach {
                                location = it
                            }

                            stopLocationUpdates()

                            updateAddress(location?.latitude, location?.longitude)

                        }
                    }

                }
            }

        }
        else {
            // With no extras the screen closes, and the return skips all setup below.
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Request code 0 matches onRequestPermissionsResult; the snackbar is shown at once
            // while the system asks.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 0)

            permissionSnackbar = Snackbar.make(findViewById(android.R.id.content), "Location permission denied", Snackbar.LENGTH_INDEFINITE)

            permissionSnackbar?.show()

            // Location updates start once permission is granted.
        }
        else {
            startLocationUpdates()
        }

        // The adapter reports item actions back to this activity.
        adapter = SearchResultAdapter().apply {
            setListener(this@SearchResultActivity)
        }

        findViewById<RecyclerView>(ViewIds.resultList).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@SearchResultActivity)
            adapter = this@SearchResultActivity.adapter
        }

        findViewById<RecyclerView>(ViewIds.resultList).addOnScrollListener(object : EndlessScrollListener(findViewById<RecyclerView>(ViewIds.resultList).layoutManager as LinearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                Logger.log("onLoadMore")
                // The page and count from the listener are ignored; a retry happens only when
                // searchCall reports that it is paged.
                if(searchCall.isPaged()) {
                    searchCall.retry()
                }
            }
        })

        // Enter on key down hides the keyboard and searches with the stored coordinates, returning
        // true to consume it; key-up events and other keys pass through.
        findViewById<EditTextBackEvent>(ViewIds.keywordInput).setOnKeyListener { view, keyCode, keyEvent ->

            if(keyEvent.action == KeyEvent.ACTION_DOWN) {

                when(keyCode) {
                    KeyEvent.KEYCODE_ENTER -> {
                        hideKeyboard()

                        searchKeyword(latitude, longitude)

                        true
                    }
                    else -> false
                }
            }
            else false

        }

        findViewById<TextView>(ViewIds.changeAddressButton).setOnClickListener(this)

    }

    override fun onDestroy() {
        super.onDestroy()

        // No search is started when the screen opens without a keyword
        if (::searchCall.isInitialized) {
            searchCall.cancel()
        }

    }

    /**
     * Records the outlet as a popular search, then opens its brand page with the search flag set
     * to true.
     */
    override fun onItemSelected(outlet: OutletDetail?) {

        insertPopularSearch(outlet?.outletNou)

        startActivity(BrandDetailPageActivity.createSearchIntent(applicationContext, outlet?.name, outlet?.outletNou, true))

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when(requestCode) {
            0 -> {

                // Only the first result, fine location in the requested order, is checked; a
                // denial shows a new indefinite snackbar.
                if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionSnackbar?.dismiss()
                    startLocationUpdates()
                }
                else {

                    permissionSnackbar = Snackbar.make(findViewById(android.R.id.content), "Location permission denied", Snackbar.LENGTH_INDEFINITE)

                    permissionSnackbar?.show()
                }

            }
        }
    }

    /**
     * Behaves like onItemSelected: records the outlet and opens its brand page.
     */
    override fun onItemFavorite(outlet: OutletDetail?) {

        insertPopularSearch(outlet?.outletNou)

        startActivity(BrandDetailPageActivity.createSearchIntent(applicationContext, outlet?.name, outlet?.outletNou, true))

    }

    /**
     * Also records the outlet and opens its brand page, the same as selection.
     */
    override fun onItemShare(outlet: OutletDetail?) {

        insertPopularSearch(outlet?.outletNou)

        startActivity(BrandDetailPageActivity.createSearchIntent(applicationContext, outlet?.name, outlet?.outletNou, true))

    }

    /**
     * Opens promo detail for the voucher id with request code 193 after recording the outlet.
     */
    override fun onChatClicked(voucher: Voucher?, outletNou: Long?) {

        insertPopularSearch(outletNou)

        startActivityForResult(DranoToPromoDetailActivity.createIntent(applicationContext, voucher?.id), 193)

    }

    /**
     * Records the outlet, then opens the store detail using the application instance as context.
     */
    override fun onStoreClicked(store: Store, outletNou: Long?) {

        insertPopularSearch(outletNou)

        startActivity(StoreDetailActivity.createIntent(EzeelinkApplication.getInstance(), store))

    }

    /**
     * A voucher marked not eligible shows its purchaseDesc, if any, and stops; a null voucher or
     * null flag goes on to the confirmation dialog.
     */
    override fun onDirectionsClicked(voucher: Voucher?, outletNou: Long?) {

        if (voucher?.isPurchaseEligible == false) {
            val message = voucher.purchaseDesc
            message?.let { Snackbar.make(findViewById(android.R.id.content), it, Snackbar.LENGTH_SHORT) }?.show()
            return
        }

        showDialog(message = "Apakah Anda yakin ingin membeli ${voucher?.name}?")
            .setPositiveButton("Beli") {

                val progress = createProgressDialog(message = "Mohon Tunggu")

                // Parameters are built from the voucher id; a null voucher sends null parameters.
                promoCall = ApiServices.primaryApi.getDranoToPromoDetailResult(voucher?.let { DranoToPromoDetail.createDranotoIdParams(it.id) })
                    .toLogoutAware()
                    .setOnStart {
                        progress.show()
                    }
                    .setOnFinish {
                        progress.show()
                    }
                    .setOnSuccess { result, _ ->

                        progress.dismiss()

                        // Closed-loop promos check membership first; every other result goes
                        // straight to payment.
                        when {

                            result?.isClosedLoop == true -> {

                                val isUserJoined = result.outlet?.isUserJoined

                                // Only an explicit false asks the user to join; true or null
                                // proceeds to payment.
                                when(isUserJoined) {
                                    false -> {

                                        // The dialog is built only when the result has an outlet,
                                        // so with none nothing is shown.
                                        val joinMembershipDialog = if(result?.outlet != null) { JoinMembershipDialog(this, result.outlet) } else { null }

                                        joinMembershipDialog?.setListener(object : JoinMembershipDialog.JoinConfirmListener {

                                            override fun onConfirm() {

                                                // A free e-card outlet opens card creation; any
                                                // other shows the promo e-card dialog.
                                                if (result?.outlet?.isFreeEcard == true) {

                                                    startActivityForResult(CreateFreeECardActivity.createIntent(applicationContext, result?.outlet?.defaultProgramEcard, true), DranoToPromoProductOptionActivity.requestCode)

                                                }
                                                else {
                                                    PromoEcardDialog(this@SearchResultActivity, result?.outlet).show()
                                                }
                                            }

                                        })?.show()

                                    }
                                    else -> {

                                        startActivityForResult(DranoToPaymentsActivity.createIntent(applicationContext, result), DranoToPromoDetailActivity.requestCode)

                                        // The event label is the string resource, a slash and the
                                        // voucher name, e.g. "<resource>/<voucher name>".
                                        sendSuccessClickEventGA(getString(R.string.ga_beli_promo).toString() + "/" + result?.mevoucherName)

                                    }

                                }

                            }
                            else -> {
                                startActivityForResult(DranoToPaymentsActivity.createIntent(applicationContext, result), DranoToPromoDetailActivity.requestCode)

                                sendSuccessClickEventGA(getString(R.string.ga_beli_promo).toString() + "/" + result?.mevoucherName)

                            }
                        }

                    }
                    .setOnFailure {
                        progress.dismiss()

                        Toast.makeText(EzeelinkApplication.instance, it.message, Toast.LENGTH_SHORT).show()
                    }

                promoCall.load()

                // Recorded as soon as the request starts, whatever its outcome.
                insertPopularSearch(outletNou)

            }
            .setNegativeButton("Batal")
            .show()

    }

}
