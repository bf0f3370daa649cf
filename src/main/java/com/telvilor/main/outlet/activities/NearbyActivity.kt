/*
 * Lists the stores near the device's current location. On create it wires the activity-scoped view
 * model's loading, store-list and error streams to the views and builds a location callback; if
 * neither location permission is held it asks for them and shows a persistent snackbar. onResume
 * starts location updates only while the view model has no location. The first callback result
 * stores the location, stops updates and triggers the store load. onPause always removes updates,
 * and a granted permission result starts them again.
 */
package com.telvilor.main.outlet.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.outlet.adapter.NearbyStoreAdapter
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.material.snackbar.Snackbar
import app.network2.ErrorMessage2
import geo.LocationHelper
import com.google.android.gms.location.LocationCallback
import logging.Logger
import app.merchant.NearbyStoreViewModel as NearbyViewModel
import outlet.model.Store
import app.util.applyErrorStyle
import app.di3.ViewIds

/**
 * Shows the stores near the user's location.
 * Handles location permissions and location updates, and delegates loading to NearbyViewModel.
 */
class NearbyActivity : BaseActivity2(), NearbyStoreAdapter.NearbyStoreClickListener {

    /**
     * Assigned in onCreate after the observers are attached; onResume reads vm.location, which is
     * safe because onCreate always runs first.
     */
    private lateinit var vm: NearbyViewModel
    private var locationCallback: LocationCallback? = null
    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var adapter: NearbyStoreAdapter? = null
    private var snackbar: Snackbar? = null

    /**
     * Setting the layout animation, rebinding every row and then scheduling the animation makes
     * all rows animate in again on each new list, not only the first one.
     */
    @Suppress("DEPRECATION")
    private fun animateRecyclerView(recyclerView: RecyclerView) {
        val aLayout = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_from_bottom)
        recyclerView.layoutAnimation = aLayout
        adapter?.notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nearby)
        setScreenName(getString(R.string.ga_nearby))
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        adapter = NearbyStoreAdapter()
        adapter!!.setListener(this)
        findViewById<RecyclerView>(ViewIds.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter

        // The view model is scoped to this activity and outlives configuration changes, so a
        // location found before a rotation is kept and onResume does not ask for a new fix.
        val viewModel = ViewModelProviders.of(this).get(NearbyViewModel::class.java)
        viewModel.loadingData.observe(this) { loading -> showLoading(loading) }
        viewModel.storeListData.observe(this) { list -> showStores(list) }
        viewModel.errorData.observe(this) { error -> showError(viewModel, error) }
        vm = viewModel

        fusedLocationClient = LocationHelper.getFusedLocationClient(this)
        // Serves as a one-shot listener: it runs once, removes itself and hands the location to
        // the view model.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                if (result != null && result.locations != null) {
                    // Each location overwrites vm.location, so with two locations in one batch the
                    // later one wins; an empty batch leaves the previous value, possibly null, in
                    // place.
                    for (loc in result.locations) {
                        Logger.log("location : ${loc.latitude} : ${loc.longitude}")
                        vm.location = loc
                    }
                }
                // Updates are removed before loading so a second result cannot start a duplicate
                // load; this also hides the loading layout until loadingData shows it again.
                stopLocationUpdates()
                vm.loadNearbyStores(vm.location)
            }
        }

        // Location Permission already granted or not?
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Ask for the location permission
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                NearbyActivity.locationPermissionRequestCode
            )
            // Shown next to the permission dialog and left up indefinitely until a granting result
            // dismisses it or a denial replaces it.
            snackbar = Snackbar.make(
                findViewById(android.R.id.content),
                "Location permission denied",
                Snackbar.LENGTH_INDEFINITE
            )
            snackbar?.applyErrorStyle()
            snackbar?.show()
        }
    }

    /**
     * A null value counts as not loading and hides the layout.
     */
    private fun showLoading(loading: Boolean?) {
        findViewById<LinearLayout>(ViewIds.loadingLayout).visibility =
            if (loading == true) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds.loadingText).text = "Mencari store terdekat"
    }

    private fun showStores(list: ArrayList<Store>) {
        findViewById<LinearLayout>(ViewIds.loadingLayout).visibility = View.GONE
        adapter?.setItems(list)
        animateRecyclerView(findViewById(ViewIds.recyclerView))
        // The empty-state text appears only when the finished list has no stores.
        findViewById<TextView>(ViewIds.emptyText).visibility =
            if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun showError(viewModel: NearbyViewModel, error: ErrorMessage2) {
        findViewById<LinearLayout>(ViewIds.loadingLayout).visibility = View.GONE
        snackbar = Snackbar.make(
            findViewById(android.R.id.content),
            error.toString(),
            Snackbar.LENGTH_INDEFINITE
        )
        // Retry reloads the stores through the view model without fetching a fresh location.
        snackbar?.setAction("Ulang") { retryFetch(viewModel, it) }
        snackbar?.applyErrorStyle()
        snackbar?.show()
    }

    private fun retryFetch(viewModel: NearbyViewModel, view: View) {
        viewModel.reloadNearbyStores()
    }

    override fun onPause() {
        super.onPause()
        stopLocationUpdates()
    }

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        // Updates are refused only when both fine and coarse permission are missing; either one
        // alone is enough to continue.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // No permission
            Toast.makeText(applicationContext, "Location Permission Denied", Toast.LENGTH_SHORT)
                .show()
            return
        }
        findViewById<TextView>(ViewIds.loadingText).text = "Mengambil Lokasi"
        findViewById<LinearLayout>(ViewIds.loadingLayout).visibility = View.VISIBLE
        // Passing null as the looper delivers callbacks on the calling thread's looper, here the
        // main thread.
        fusedLocationClient?.requestLocationUpdates(
            createLocationRequest(),
            locationCallback!!, null
        )
    }

    private fun stopLocationUpdates() {
        findViewById<LinearLayout>(ViewIds.loadingLayout).visibility = View.GONE
        locationCallback?.let { fusedLocationClient?.removeLocationUpdates(it) }
    }

    /**
     * Asks for high-accuracy fixes every 60000 ms (one minute). Because the callback removes
     * itself after the first result, the interval only matters while no fix has arrived.
     */
    protected fun createLocationRequest(): LocationRequest {
        val request = LocationRequest()
        request.interval = 60000
        request.fastestInterval = 60000
        request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        return request
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        Logger.log("onRequestPermissionResult")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            locationPermissionRequestCode -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
                    snackbar?.dismiss()
                    startLocationUpdates()
                } else {
                    snackbar = Snackbar.make(
                        findViewById(android.R.id.content),
                        "Location permission denied",
                        Snackbar.LENGTH_INDEFINITE
                    )
                    snackbar?.applyErrorStyle()
                    snackbar?.show()
                }
                return
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Once a location is known, returning to the screen keeps the loaded list instead of
        // asking for a new fix.
        if (vm.location == null) {
            startLocationUpdates()
        }
    }

    override fun onStoreSelected(store: Store) {
        startActivity(StoreDetailActivity.createIntent(applicationContext, store))
    }

    companion object {
        private const val locationPermissionRequestCode = 0
    }
}
