/*
 * Lets the user pick a delivery location and returns it to the caller as a result intent with the
 * extras "title", "adress", "latitude" and "longitude". Typed text is sent to the Places
 * autocomplete service on Enter, and the predictions fill a list. Tapping a prediction fetches
 * that place's coordinates and finishes. Alternatively, a current-location row returns either the
 * address passed in by the caller or one found through fused location updates and reverse
 * geocoding. Permission checks, the location-settings check and the retry dialog all lead back to
 * requestCurrentLocation or requestLocationUpdates, and request code 1 ties the settings
 * resolution to onActivityResult.
 */
package com.telvilor.main.ezeepasar.delivery.view.activity

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Geocoder
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import app.ui.dialog.ChoiceDialog
import app.util.hideKeyboard
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.ui.EditTextBackEvent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import location.LocationHelper
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import log.Logger
import search.LocationAdapter
import java.util.Locale

class EzeepasarPlaceAutoCompleteActivity : BaseActivity2(), View.OnClickListener ,
    LocationAdapter.OnLocationClickListener {

    /**
     * Created in onCreate only when no address was passed in, so location updates are requested
     * only in that case.
     */
    private var locationCallback: LocationCallback? = null
    private var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Rebuilt on every requestCurrentLocation call; it is needed to run the location settings
     * check.
     */
    private var googleApiClient: GoogleApiClient? = null
    private var progressDialog: ProgressDialog? = null

    /**
     * Holds the chosen current address; onClick returns it once it is non-empty, otherwise it
     * starts a new location lookup.
     */
    private var address: String? = null
    private var latitude: Double? = null
    private var longitude: Double? = null

    //Place auto complete atribute
    private var predictionAdapter: LocationAdapter? = null
    /**
     * primaryTexts, secondaryTexts and placeIds are filled together, one entry per prediction, so
     * the same index refers to the same place in all three lists.
     */
    private var primaryTexts: ArrayList<String> = ArrayList()
    private var secondaryTexts: ArrayList<String> = ArrayList()
    private var placeLatitudes: ArrayList<Double> = ArrayList()
    private var placeLongitudes: ArrayList<Double> = ArrayList()
    private var placeIds: ArrayList<String> = ArrayList()

    /**
     * Needs either fine or coarse location permission. When neither is granted, it shows the retry
     * dialog instead of requesting updates.
     */
    private fun requestLocationUpdates() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showPermissionRationale()
            return
        }
        // Because of the safe call, nothing happens while fusedLocationClient is null, which is
        // the case when the caller supplied an address.
        fusedLocationClient?.requestLocationUpdates(createLocationRequest(), locationCallback!!, null)
    }

    private fun createLocationRequest(): LocationRequest {
        val locationRequest = LocationRequest()
        // Both intervals are 60000 ms, so updates arrive about once a minute at most.
        locationRequest.interval = 60000 //time unit mili
        locationRequest.fastestInterval = 60000 //time unit mili
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        return locationRequest
    }

    fun getGoogleApiClient(): GoogleApiClient? {
        return googleApiClient
    }

    /**
     * Checks permission, then connects a fresh API client and asks whether the device's location
     * settings meet a high-accuracy request. SUCCESS starts updates, and RESOLUTION_REQUIRED opens
     * the system resolution with request code 1.
     */
    private fun requestCurrentLocation() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showPermissionRationale()
            return
        }
        // Disconnects any client from an earlier call before replacing it, so repeated retries do
        // not leave old clients connected.
        googleApiClient?.disconnect()
        googleApiClient = GoogleApiClient.Builder(this)
            .addApi(LocationServices.API)
            .addConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {
                override fun onConnected(bundle: Bundle?) {}
                override fun onConnectionSuspended(cause: Int) {
                    // Reconnects through the getter, so the client that reconnects is whichever
                    // one the field holds at that moment.
                    getGoogleApiClient()?.connect()
                }
            })
            .addOnConnectionFailedListener { }
            .build()
        googleApiClient?.connect()

        // This request is used only for the settings check; the updates themselves use
        // createLocationRequest.
        val locationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.interval = 30000
        locationRequest.fastestInterval = 5000

        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        // Asks for the resolution dialog to be shown even when the user might otherwise not be
        // prompted.
        builder.setAlwaysShow(true)
        LocationHelper.settingsApi
            .checkLocationSettings(googleApiClient!!, builder.build())
            .setResultCallback { result ->
                val status = result.status
                when (status.statusCode) {
                    LocationSettingsStatusCodes.SUCCESS -> requestLocationUpdates()
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                        status.startResolutionForResult(this@EzeepasarPlaceAutoCompleteActivity, 1)
                    } catch (e: IntentSender.SendIntentException) {
                        // Ignore the error.
                    }
                }
            }
    }

    /**
     * The first choice closes the screen. The second choice retries requestCurrentLocation, which
     * checks permission again and shows this dialog again if it is still missing.
     */
    private fun showPermissionRationale() {
        ChoiceDialog(this)
            .setListener(object : ChoiceDialog.Listener {
                override fun onFirstChoice() {finish()}
                override fun onSecondChoice() {requestCurrentLocation()}
            })
            .show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request codes 0 and 1 are handled the same way: a granted first result starts updates,
        // while a denial or an empty result shows the retry dialog.
        when(requestCode) {
            0 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocationUpdates()
                } else {
                    showPermissionRationale()
                }
            }
            1 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocationUpdates()
                } else {
                    showPermissionRationale()
                }
                return
            }
        }
    }

    /**
     * Only request code 1, the location-settings resolution, is handled here. OK starts updates,
     * and cancel shows the retry dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    1 -> requestLocationUpdates()
                }
            }
            Activity.RESULT_CANCELED -> {
               when(requestCode) {
                   1 -> showPermissionRationale()
               }
            }
        }
    }


    /*
   Place auto complete method
    */
    private fun searchPlaces() {
        val placesClient = Places.createClient(this)
        // The query is whatever the search box holds when Enter is pressed, even if it is empty.
        val search = findViewById<EditTextBackEvent>(ViewIds.searchInput).text.toString()

        // Create a RectangularBounds object.
        val bounds = RectangularBounds.newInstance(
            LatLng(-8.528873, 104.813174),
            LatLng(-6.649331, 115.996645)
        )
        val request = FindAutocompletePredictionsRequest.builder() // Call either setLocationBias() OR setLocationRestriction().
            .setLocationBias(bounds)
            .setCountry("ID")
            .setQuery(search)
            .build()




        // A new progress dialog is shown for each search and stored in the field, so the listeners
        // below dismiss the most recent one.
        progressDialog = ProgressDialog(this)
        progressDialog?.setMessage("Mohon Tunggu")
        progressDialog?.show()

        placesClient.findAutocompletePredictions(request)
            .addOnSuccessListener { response ->

                primaryTexts.clear()
                secondaryTexts.clear()
                placeLatitudes.clear()
                placeLongitudes.clear()
                placeIds.clear()
                for (prediction in response.autocompletePredictions) {
                    // Passing null as the style returns the plain text without highlighting of the
                    // matched part.
                    primaryTexts.add(prediction.getPrimaryText(null).toString())
                    secondaryTexts.add(prediction.getSecondaryText(null).toString())
                    placeIds.add(prediction.placeId)
                }

                // A new adapter is built over the shared lists for every search, and this activity
                // receives the taps through onLocationClick.
                predictionAdapter = LocationAdapter(primaryTexts, secondaryTexts, placeIds)
                predictionAdapter?.setClickListener(this)

                findViewById<RecyclerView>(ViewIds.placeList).adapter?.notifyDataSetChanged()
                findViewById<RecyclerView>(ViewIds.placeList).setHasFixedSize(true)
                findViewById<RecyclerView>(ViewIds.placeList).setNestedScrollingEnabled(true)
                findViewById<RecyclerView>(ViewIds.placeList).setAdapter(predictionAdapter)
                findViewById<RecyclerView>(ViewIds.placeList).setLayoutManager(LinearLayoutManager(this))

                progressDialog?.dismiss()
                hideKeyboard(this)
            }
            .addOnFailureListener { exception ->
                if (exception is ApiException) {
                    progressDialog?.dismiss()
                    Toast.makeText(this, "Place Not Found: " + exception.statusCode, Toast.LENGTH_SHORT).show()
                    hideKeyboard(this)
                }
            }

    }


    /**
     * A null placeId produces no request, so the tap is ignored. Otherwise the place is fetched
     * for its coordinates, and the title and address come from the tapped row.
     */
    override fun onLocationClick(placeId: String?, title: String, address: String) {
        val placesClient = Places.createClient(this)
        // Only LAT_LNG from these fields is read below.
        val placeFields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)
        val fetchPlaceRequest =
            if (placeId == null) null else FetchPlaceRequest.newInstance(placeId, placeFields)
        fetchPlaceRequest?.let {
            placesClient.fetchPlace(it)
                .addOnSuccessListener { response->
                    val place = response.place

                    Logger.log("title: $title")
                    Logger.log("address $address}")

                    val intent = Intent()
                    intent.putExtra("title", title)
                    intent.putExtra("adress", address)
                    // If the fetched place has no coordinates, the latitude and longitude extras
                    // are null.
                    intent.putExtra("latitude", place.latLng?.latitude)
                    intent.putExtra("longitude", place.latLng?.longitude)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                .addOnFailureListener { exception ->
                    if (exception is ApiException) {
                        Toast.makeText(this@EzeepasarPlaceAutoCompleteActivity, exception.toString(), Toast.LENGTH_LONG).show()
                    }
                }
        }
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.linearLayoutCurrentLocation -> {
                // While no address is known yet, a tap starts another location lookup instead of
                // returning a result.
                if(address.isNullOrEmpty()) {
                    requestCurrentLocation()
                }
                else {
                    val intent = Intent()
                    intent.putExtra("adress", address)
                    intent.putExtra("latitude", latitude)
                    intent.putExtra("longitude", longitude)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                // This log line runs in both branches.
                Logger.log("alamat sekarang = $address")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ezeepasar_place_auto_complete)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setScreenName(getString(R.string.ga_find_location_search))

        // Get Activity Extra
        val bundle = intent.extras
        // A caller that sends no extras at all gets the screen closed immediately.
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        requestCurrentLocation()

        // The keys match those written by newIntent. A missing latitude or longitude reads as 0.0.
        address = bundle.getString("adress")
        latitude = bundle.getDouble("latitude")
        longitude = bundle.getDouble("longitude")

        // When no address was given, this callback updates the coordinates for every location
        // received and reverse-geocodes each one on a separate thread. When an address was given,
        // it is simply displayed.
        if(address.isNullOrEmpty()) {
            fusedLocationClient = LocationHelper.getFusedLocationProviderClient(this)
            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    if (locationResult == null) return
                    for(location in locationResult.locations.orEmpty()) {
                        if (location == null) continue

                        latitude = location.latitude
                        longitude = location.longitude

                        // Geocoder lookups block, so they run off the main thread.
                        Thread { reverseGeocode(location.latitude, location.longitude) }.start()
                    }
                }
            }
        } else {
            findViewById<TextView>(ViewIds.currentAddressText).text = address
        }

        findViewById<EditTextBackEvent>(ViewIds.searchInput).setOnKeyListener { _, keyCode, event ->
            if ((event.action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                hideKeyboard(this)
                searchPlaces()
                true
            } else {false}
        }
        findViewById<LinearLayout>(ViewIds.linearLayoutCurrentLocation).setOnClickListener(this)
    }

    override fun onDestroy() {
        // Stops updates and disconnects the client before the activity is destroyed, so no
        // callback reaches a dead activity.
        locationCallback?.let { fusedLocationClient?.removeLocationUpdates(it) }
        googleApiClient?.disconnect()
        super.onDestroy()
    }

    /**
     * Runs on a worker thread. It takes the first address line of the first geocoder match and
     * posts it to the UI thread, where the view and fields are updated together. No match or an
     * exception leaves the earlier address unchanged.
     */
    private fun reverseGeocode(latitude: Double?, longitude: Double?) {
        if(latitude == null || longitude == null) return
        try{
            val geocoder = Geocoder(this, Locale.getDefault())
            geocoder.getFromLocation(latitude, longitude, 1 )?.firstOrNull()?.let {
                val line = it.getAddressLine(0)
                // Views must be changed on the main thread, and writing the fields there keeps
                // them in step with the displayed text.
                runOnUiThread {
                    findViewById<TextView>(ViewIds.currentAddressText).text = line
                    address = line
                    this@EzeepasarPlaceAutoCompleteActivity.latitude = latitude
                    this@EzeepasarPlaceAutoCompleteActivity.longitude = longitude
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Writes the same keys that onCreate reads, including the "adress" spelling.
         */
        fun newIntent(context: Context, address: String?, latitude: Double?, longitude: Double?) : Intent {
            val intent = Intent(context, EzeepasarPlaceAutoCompleteActivity::class.java)
            intent.putExtra("adress", address)
            intent.putExtra("latitude", latitude)
            intent.putExtra("longitude", longitude)
            return intent
        }
    }

}
