/*
 * Runs the search screen, where every way of choosing a query leads to the search result screen
 * with the current address and coordinates attached. A typed keyword confirmed with Enter, or a
 * tap on a recent or popular search entry, builds that intent from the shared location fields.
 * Those fields are filled either by one fused location fix that is reverse-geocoded in the
 * background, or by the place picker result that comes back through onActivityResult. onCreate
 * starts three API calls: recent searches, which load only when the session has a profile, popular
 * searches, and latest promos. Each call shows or hides its own view group, and the promo call
 * fetches further pages whenever the scroll view reaches its end. Location updates begin only once
 * a location permission is held, and onDestroy stops them and cancels the calls.
 */
package com.telvilor.main.search.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager2
import api.toLogoutAware
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.dranoto.activities.DranoToPromoDetailActivity
import com.telvilor.main.dranoto.adapter.DranoToSearchAdapter
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.activity_search_v2.*
import location.LocationHelper
import com.google.android.gms.location.LocationCallback
import logging.Logger
import app.outlet.Outlet
import app.outlet.RecentSearch
import network.BaseCallback
import org.koin.android.ext.android.inject
import app.registration.repository.LoginRepository
import search.PopularSearchAdapter
import search.RecentSearchAdapter
import app.util.hideKeyboard
import java.util.Locale

class SearchV2Activity : BaseActivity2(), View.OnClickListener, RecentSearchAdapter.OnRecentSearchClickListener,
    PopularSearchAdapter.OnPopularSearchClickListener, DranoToSearchAdapter.OnDranoToClickListener {
    companion object {
        // Request code for picking a location in PlaceAutoCompleteActivity
        private const val NEARBY_OUTLET_LOCATION = 1122
    }

    /**
     * Search location that every result intent carries; all three fields stay null until a
     * geocoded fix or a picker result sets them.
     */
    private var searchLatitude: Double? = null
    private var searchLongitude: Double? = null
    private var searchAddress: String? = null
    private var permissionSnackbar: Snackbar? = null
    /**
     * Holds the last entry of the most recent location batch and is read by the callback right
     * after it is updated.
     */
    private var lastLocation: Location? = null
    private var locationCallback: LocationCallback? = null
    private var fusedLocationClient: com.google.android.gms.location.FusedLocationProviderClient? = null
    private lateinit var ezCallRecentSearch: BaseCallback<ArrayList<RecentSearch>>
    private lateinit var ezCallPopularSearch: BaseCallback<ArrayList<Outlet>>
    /**
     * Paged call; its next-page handler swaps in the request for the next page, and
     * onScrollToBottom triggers it through retry().
     */
    private lateinit var ezCallLastPromoSearch: BaseCallback<ArrayList<DranoToPromoDetail>>
    private lateinit var recentAdapter: RecentSearchAdapter
    private lateinit var popularAdater: PopularSearchAdapter
    private lateinit var lastDranotoSearchAdapter: DranoToSearchAdapter

    private val userSession: LoginRepository by inject()

    /**
     * Both intervals are 60 s, but the callback removes updates after its first result, so in
     * practice this yields a single fix.
     */
    private fun createLocationRequest(): LocationRequest {
        val request = LocationRequest()
        request.setInterval(60000L)
        request.setFastestInterval(60000L)
        request.setPriority(100)
        return request
    }

    private fun removeLocationUpdates() {
        if (fusedLocationClient != null) {
            fusedLocationClient!!.removeLocationUpdates(locationCallback!!)
        }
    }

    /**
     * Runs on a new thread because Geocoder.getFromLocation blocks, then posts the label and field
     * updates back through runOnUiThread. Null coordinates do nothing. An empty address list makes
     * addresses[0] throw, and the catch swallows it, so the label and fields keep their old
     * values. The three fields change together only when an address line was found.
     */
    private fun reverseGeocode(latitude: Double?, longitude: Double?) {
        Thread {
        try {
            val geocoder = Geocoder(this, Locale.getDefault())
            if (latitude != null && longitude != null) {
                val addresses: List<Address> =
                    geocoder.getFromLocation(latitude, longitude, /* maxResults */ 1)
                val addressLine = addresses[0].getAddressLine(0)
                runOnUiThread {
                tv_lokasi.setText(addressLine)
                searchAddress = addressLine
                searchLatitude = latitude
                searchLongitude = longitude
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        }.start()
    }

    /**
     * Only the ACTION_DOWN of Enter is consumed. Every other key returns false so the text field
     * still handles typing. Example: "  kopi " is trimmed to "kopi" and opens the results, while "
     * " trims to empty and shows the error on the field instead.
     */
    private fun onSearchKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event!!.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_ENTER -> {
                    hideKeyboard(this)
                    val searchKey: String = searchField.text.toString().trim()
                    if (searchKey.isEmpty()) {
                        searchField.error = "Masukkan kata kunci pencarian"
                        searchField.requestFocus()
                        return true
                    }
                    val intent: Intent = SearchResultActivity.createIntent(
                        EzeelinkApplication.getInstance(),
                        searchKey,
                        searchAddress,
                        searchLatitude,
                        searchLongitude
                    )
                    startActivity(intent)
                    return true
                }
                else -> {
                }
            }
        }
        return false
    }

    // Loads the next page of promos once the scroll view reaches its end
    private fun onScrollToBottom() {
        // The remaining distance is the child's bottom minus the viewport's height plus scroll
        // offset. Example: bottom 2000, height 800 and scrollY 1200 give 0, which counts as
        // reaching the end.
        val view: View = nestedScroller.getChildAt(0)
        val loadLimitScroll: Int =
            view.bottom - (nestedScroller.height + nestedScroller.scrollY)
        if (loadLimitScroll <= 0) {
            Logger.log("reach bottom")
            // This runs on every scroll change, so a further page is requested only while the call
            // reports more pages.
            if (ezCallLastPromoSearch.isPaged()) {
                Logger.log("reach bottom and next")
                ezCallLastPromoSearch.retry()
            }
        }
    }

    /**
     * Builds a new adapter on every call and replaces the one the list was using, so the old
     * entries disappear with it.
     */
    private fun setupPopularAdapter(data: ArrayList<Outlet>?) {
        popularAdater = PopularSearchAdapter()
        popularAdater.setClickListener(this)
        val flexboxLayoutManager =
            FlexboxLayoutManager(getApplicationContext())
        flexboxLayoutManager.setFlexDirection(0)
        flexboxLayoutManager.setJustifyContent(0)
        flexboxLayoutManager.setFlexWrap(1)
        var mRecyclerView: RecyclerView = popular_recycler_view
        with(mRecyclerView) {
            setHasFixedSize(false)
            layoutManager = flexboxLayoutManager
            adapter = popularAdater
        }
        popularAdater.setPopularSearches(data)
    }

    /**
     * Called with null after a delete, which leaves the recent list with an adapter that holds no
     * server data.
     */
    private fun setupRecentAdapter(data: ArrayList<RecentSearch>?) {
        recentAdapter = RecentSearchAdapter()
        recentAdapter.setClickListener(this)
        val flexboxLayoutManager =
            FlexboxLayoutManager(getApplicationContext())
        flexboxLayoutManager.setFlexDirection(0)
        flexboxLayoutManager.setJustifyContent(0)
        flexboxLayoutManager.setFlexWrap(1)
        var mRecyclerView: RecyclerView = recent_recycler_view
        with(mRecyclerView) {
            setHasFixedSize(false)
            layoutManager = flexboxLayoutManager
            adapter = recentAdapter
        }
        recentAdapter.setRecentSearches(data)
    }

    private fun requestLocationUpdates() {
        // Updates need at least one of fine or coarse location. Without either, the method shows a
        // toast and requests nothing.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Toast.makeText(applicationContext, "Location Permission Denied", Toast.LENGTH_SHORT)
                .show()
            return
        }
        // locationCallback must already be assigned, which onCreate does before it first reaches
        // this method.
        if (fusedLocationClient != null) fusedLocationClient!!.requestLocationUpdates(
            createLocationRequest(),
            locationCallback!!,
            null
        )
    }

    /**
     * The entry's name becomes the keyword and may be null. The analytics event is sent after the
     * result screen starts.
     */
    override fun onRecentSearchClick(recentSearch: RecentSearch?) {
        val intent: Intent = SearchResultActivity.createIntent(
            EzeelinkApplication.getInstance(),
            recentSearch?.name,
            searchAddress,
            searchLatitude,
            searchLongitude
        )
        startActivity(intent)
        sendSuccessClickEventGA(R.string.ga_last_search)
    }

    /**
     * Opens the promo detail by its voucher id rather than running a search.
     */
    override fun onDranoToClick(detail: DranoToPromoDetail?) {
        val intent: Intent = DranoToPromoDetailActivity.createIntent(
            EzeelinkApplication.getInstance(),
            detail?.mevoucherId
        )
        startActivity(intent)
        sendSuccessClickEventGA(R.string.ga_newest_dranoto_search)
    }

    override fun onPopularSearchClick(outlet: Outlet?) {
        val intent: Intent = SearchResultActivity.createIntent(
            EzeelinkApplication.getInstance(),
            outlet?.name, searchAddress, searchLatitude, searchLongitude
        )
        startActivity(intent)
        sendSuccessClickEventGA(R.string.ga_favourite_search)
    }

    /**
     * Only a successful result for the place-picker request code changes the search location. Any
     * other result just logs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode) {
            when (requestCode) {
                NEARBY_OUTLET_LOCATION -> {
                    if (data != null) {
                        searchAddress = data.getExtras()?.getString("adress")
                        // Bundle.getDouble returns 0.0 for a missing key, so the coordinates are
                        // non-null whenever extras exist.
                        searchLatitude = data.getExtras()?.getDouble("latitude")
                        searchLongitude = data.getExtras()?.getDouble("longitude")
                        // When the picker sends no address, the label is filled by
                        // reverse-geocoding the returned coordinates instead.
                        if (searchAddress != null) tv_lokasi.setText(searchAddress) else reverseGeocode(
                            searchLatitude, searchLongitude
                        )
                        Logger.log("lokasi  %s", searchAddress)
                    }
                }
            }
        } else {
            Logger.log("lokasi tidak ditemukan")
        }
    }

    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.mImageLocation -> {
                // Passes the current location so the picker can start from it. The choice comes
                // back in onActivityResult under NEARBY_OUTLET_LOCATION.
                startActivityForResult(
                    PlaceAutoCompleteActivity.createIntent(
                        applicationContext,
                        searchAddress,
                        searchLatitude,
                        searchLongitude
                    ),
                    NEARBY_OUTLET_LOCATION
                )
            }

            R.id.deleteSearch -> {
                // The delete goes ahead only when the adapter holds entries. The group is hidden
                // and the adapter reset at once, without waiting for the server call, whose
                // outcome is not observed.
                val recentSearches = recentAdapter.getRecentSearches()
                if (!recentSearches.isNullOrEmpty()) {
                    recentSearchGroup.visibility = View.GONE
                    ApiManager2.ezService.deleleteRecentSearch().toLogoutAware().load()
                    setupRecentAdapter(null)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_v2)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        setScreenName(getString(R.string.ga_search_display))
        // The callback is created before any path can reach requestLocationUpdates, which passes
        // it with a non-null assertion.
        fusedLocationClient = LocationHelper.getFusedLocationClient(this)
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                if (locationResult != null) {
                    val locations: List<Location>? = locationResult.locations
                    if (locations != null) {
                        // Only the last location of the batch is kept, as the newest fix.
                        for (location in locations) {
                            lastLocation = location
                        }
                    }
                }
                // Updates are stopped after the first result, so one fix is geocoded per
                // permission grant or screen start. If the batch had no locations, lastLocation
                // stays null and reverseGeocode does nothing.
                removeLocationUpdates()
                reverseGeocode(lastLocation?.getLatitude(), lastLocation?.getLongitude())
            }
        }
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Request code 0 must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                0
            )
            // Shown right away and kept until a grant dismisses it, so the message stays up while
            // the system dialog is pending.
            permissionSnackbar = Snackbar.make(
                findViewById(android.R.id.content),
                "Location permission denied",
                Snackbar.LENGTH_INDEFINITE
            )
            if (permissionSnackbar != null) permissionSnackbar!!.show()
        } else {
            requestLocationUpdates()
        }
        searchField.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                return onSearchKey(v, keyCode, event)
            }
        })
        lastDranotoSearchAdapter = DranoToSearchAdapter()
        lastDranotoSearchAdapter.setClickListener(this)
        with(mRecyclerLastPromo) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@SearchV2Activity)
        }
        mRecyclerLastPromo.adapter = lastDranotoSearchAdapter
        // The group is hidden at start, on finish and on failure, and shown only from a success
        // with a non-empty list.
        ezCallRecentSearch = ApiManager2.ezService.recentSearch.toLogoutAware()
            .setOnStart {
                recentSearchGroup.visibility = View.GONE
            }.setOnFinish {
                recentSearchGroup.visibility = View.GONE
            }.setOnSuccess { results, _ ->
                if (!results.isEmpty()) {
                    setupRecentAdapter(results)
                    recentSearchGroup.visibility = View.VISIBLE
                }
            }.setOnFailure {
                recentSearchGroup.visibility = View.GONE
            }
        // Recent searches are fetched only for a session with a profile, so otherwise their group
        // stays in its layout state.
        if (userSession.hasProfile()) ezCallRecentSearch.load()
        ezCallPopularSearch = ApiManager2.ezService.popularSearch.toLogoutAware()
            .setOnStart {
                popularSearchGroup.visibility = View.GONE
            }.setOnFinish {
                popularSearchGroup.visibility = View.GONE
            }.setOnSuccess { results, _ ->
                if (!results.isEmpty()) {
                    setupPopularAdapter(results)
                    popularSearchGroup.visibility = View.VISIBLE
                }
            }.setOnFailure {
                popularSearchGroup.visibility = View.GONE
            }
        ezCallPopularSearch.load()
        // The first request asks for page 0. On each next page the call's request is replaced with
        // the one for that page, and every successful non-empty page is passed to addEVouchers.
        ezCallLastPromoSearch =
            ApiManager2.ezService.getLastPromo(DranoToPromoDetail.createRequestLastPromo(0)).toLogoutAware()
                .setOnStart {
                }.setOnFinish {
                }.setOnSuccess { results, _ ->
                    if (!results.isEmpty()) {
                        // An empty page leaves the promo group's visibility unchanged. Only a
                        // failure hides it.
                        lastPromoGroup.visibility = View.VISIBLE
                        lastDranotoSearchAdapter.addEVouchers(results)
                    }
                }.setOnNextPage { page ->
                    ezCallLastPromoSearch.setCall(
                        ApiManager2.ezService.getLastPromo(DranoToPromoDetail.createRequestLastPromo(page))
                    )
                }.setOnFailure {
                    lastPromoGroup.visibility = View.GONE
                }
        ezCallLastPromoSearch.load()
        val flexboxLayoutManager =
            FlexboxLayoutManager(getApplicationContext())
        flexboxLayoutManager.setFlexDirection(0)
        flexboxLayoutManager.setJustifyContent(0)
        flexboxLayoutManager.setFlexWrap(1)
        // Any scroll change of the nested scroller runs the bottom check, which drives paging of
        // the promo list.
        val vto: ViewTreeObserver = nestedScroller.getViewTreeObserver()
        vto.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                onScrollToBottom()
            }
        })
        deleteSearch.setOnClickListener(this)
        mImageLocation.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending location updates so the callback cannot update the label after the screen
        // is gone.
        removeLocationUpdates()
        // The calls may not have been created if onCreate did not complete
        if (::ezCallRecentSearch.isInitialized) ezCallRecentSearch.cancel()
        if (::ezCallPopularSearch.isInitialized) ezCallPopularSearch.cancel()
        if (::ezCallLastPromoSearch.isInitialized) ezCallLastPromoSearch.cancel()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request made in onCreate is handled here, and other request codes are ignored.
        if (requestCode == 0) {
            // A grant of either fine or coarse location is accepted. An empty array, as from an
            // interrupted request, is treated as a denial.
            if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }
            ) {
                // A grant dismisses the snackbar from onCreate and starts the single location fix.
                if (permissionSnackbar != null) permissionSnackbar!!.dismiss()
                requestLocationUpdates()
            } else {
                // A denial builds a new indefinite snackbar and replaces the stored reference, so
                // a later grant dismisses this one.
                permissionSnackbar = Snackbar.make(
                    findViewById(android.R.id.content),
                    "Location permission denied",
                    Snackbar.LENGTH_INDEFINITE
                )
                if (permissionSnackbar != null) permissionSnackbar!!.show()
            }
        }
    }
}
