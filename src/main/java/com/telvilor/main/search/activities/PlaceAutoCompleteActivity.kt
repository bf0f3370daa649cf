/*
 * Lets the user pick a place and returns it to the calling screen as extras under the keys adress,
 * latitude and longitude. createIntent packs the starting values, and onCreate reads them back and
 * shows the current address. Three paths end the screen: the Places Autocomplete overlay, a
 * LocationAdapter row whose place ID is fetched, or the map picker started with request code 1122.
 * onActivityResult tells the first and last apart by request code and finishes with RESULT_OK.
 */
package com.telvilor.main.search.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.ui.EditTextBackEvent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

import search.LocationAdapter

import logging.Logger

class PlaceAutoCompleteActivity : BaseActivity2(), View.OnClickListener, LocationAdapter.OnLocationClickListener {

    /**
     * Starting values from the launching intent, passed on unchanged to the map picker from either
     * location row.
     */
    private var address: String? = null
    private var latitude: Double? = null
    private var longitude: Double? = null
    private val lastStoreList: MutableList<Any> = mutableListOf()
    private val dataList: MutableList<Any> = mutableListOf()
    private val bannerDataList: MutableList<Any> = mutableListOf()
    private val slideDataList: MutableList<Any> = mutableListOf()
    private val suggestionList: MutableList<Any> = mutableListOf()
    /**
     * Makes the current-location row visible with the given text; called only when the launching
     * intent supplied an address.
     */
    private fun showAddress(address: String) {
        findViewById<LinearLayout>(R.id.linearLayoutCurrentLocation).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textViewCurrentLocation).text = address
    }

    /**
     * Starts the Place Autocomplete UI with the given request code.
     */
    private fun launchAutocomplete(requestCode: Int) {
        // Hides the current-location row while the overlay is up; nothing in this screen shows it
        // again, so after a cancelled search it stays hidden.
        findViewById<LinearLayout>(R.id.linearLayoutCurrentLocation).visibility = View.GONE
        // Must be stored before launching, because onActivityResult matches the returned code
        // against this shared value; from the search field it is 0 (defaultMode).
        autocompleteRequestCode = requestCode

        // Set the fields to specify which types of place data to return.
        val placeFields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)

        // Start the autocomplete intent.
        val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, placeFields)
                .setLocationBias(RectangularBounds.newInstance(
                        LatLng(-8.528873, 104.813174),
                        LatLng(-6.649331, 115.996645)
                ))
                .setCountry("ID")
                .build(this)
        startActivityForResult(intent, autocompleteRequestCode)
    }

    /**
     * Called by LocationAdapter for a tapped row. A null placeId builds no request, so the tap
     * does nothing. Only the place's ID, name and coordinates are fetched, and a new client is
     * created for each tap.
     */
    override fun onLocationClick(placeId: String?, title: String, subtitle: String) {
        val mPlacesClient = Places.createClient(this)

        // Specify the fields to return.
        val placeFields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)

        // Construct a request object, passing the place ID and fields array.
        val request = placeId?.let { FetchPlaceRequest.newInstance(it, placeFields) }

        request?.let {
            mPlacesClient.fetchPlace(it)
                    .addOnSuccessListener { response ->
                        val place = response.place
                        val i = Intent()
                        // The place name is returned under adress, the key that createIntent and
                        // onCreate also use; the coordinates are null when the place has no
                        // latLng.
                        i.putExtra("adress", place.name)
                        i.putExtra("latitude", place.latLng?.latitude)
                        i.putExtra("longitude", place.latLng?.longitude)

                        setResult(RESULT_OK, i)
                        finish()
                    }
                    .addOnFailureListener { exception ->
                        if (exception is ApiException) {
                            // Only ApiException failures show a toast; any other failure leaves
                            // the screen open with no message.
                            val toast = Toast.makeText(this@PlaceAutoCompleteActivity,
                                    exception.toString(), Toast.LENGTH_LONG)
                            toast.show()
                        }
                    }
        }
    }

    /**
     * Example: a map pick returns requestCode 1122, and its data is forwarded as is. A pick from
     * the search field returns 0, which equals autocompleteRequestCode, so it is repackaged.
     * Cancelled results and null data fall through and leave the screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1122 && data != null) {
                setResult(Activity.RESULT_OK, data)
                finish()
            } else if (requestCode == autocompleteRequestCode && data != null) {
                // Retrieve the information from the autocomplete activity
                // and return it to the caller.
                val place = Autocomplete.getPlaceFromIntent(data)

                // These three values are only logged; the result is built from place.name and
                // place.latLng.
                val placeAddress = place.address.toString()
                val placeLatLng = place.latLng
                val placeName = place.name.toString()

                Logger.log("placeAddress: %s", placeAddress)
                Logger.log("placeLatLng: %s", placeLatLng)
                Logger.log("placeName: %s", placeName)
                // Writes into the launching intent, overwriting the adress, latitude and longitude
                // extras that createIntent put there, and returns that intent as the result.
                intent.putExtra("adress", place.name)
                intent.putExtra("latitude", place.latLng?.latitude)
                intent.putExtra("longitude", place.latLng?.longitude)

                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onClick(v: View?) {
        // Both rows open the same map picker with the same starting values; its result is handled
        // by the 1122 branch of onActivityResult.
        when (v?.id) {
            R.id.linearLayoutChooseLocation -> {
                val i = SearchLocationMapViewActivity.createIntent(applicationContext,
                        address,
                        latitude,
                        longitude)
                startActivityForResult(i, 1122)
            }
            R.id.linearLayoutCurrentLocation -> {
                val i = SearchLocationMapViewActivity.createIntent(applicationContext,
                        address,
                        latitude,
                        longitude)
                startActivityForResult(i, 1122)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_place_auto_complete)

        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val screenName = getString(R.string.ga_find_location_search)
        setScreenName(screenName)
        // Without extras the screen shows a toast and finishes before any listener is attached.
        val bundle = intent.extras
        if (bundle == null) {
            val toast = Toast.makeText(applicationContext, "Bundle NULL",
                    Toast.LENGTH_SHORT)
            toast.show()
            finish()
            return
        }
        address = bundle.getString("adress")
        // Missing or null coordinates stay null after this.
        latitude = bundle.get("latitude") as? Double
        longitude = bundle.get("longitude") as? Double
        address?.let {
            showAddress(it)
        }

        Logger.log("currentaddress$address")

        // EditText
        findViewById<EditTextBackEvent>(R.id.editTextSearch).visibility = View.GONE
        // The plain search field is hidden, and this text view stands in for it, opening the
        // autocomplete overlay when tapped.
        findViewById<TextView>(R.id.textViewAutocompleteSearch).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textViewAutocompleteSearch)
                .setOnClickListener { launchAutocomplete(defaultMode) }

        //CurrentLocation
        findViewById<LinearLayout>(R.id.linearLayoutChooseLocation)
                .setOnClickListener(this)

        findViewById<LinearLayout>(R.id.linearLayoutCurrentLocation)
                .setOnClickListener(this)
    }

    /**
     * autocompleteRequestCode is a mutable companion value, so every instance of this screen
     * shares it, and it holds whatever code was last launched.
     */
    companion object {

        /**
         * Request code used when the search field opens the autocomplete screen.
         */
        private const val defaultMode = 0

        /**
         * Request code for autocomplete
         */
        private var autocompleteRequestCode = 1

        /**
         * The extra keys must match those that onCreate reads; null coordinates read back as null
         * through its as? casts.
         */
        fun createIntent(context: Context,
                         address: String?,
                         latitude: Double?,
                         longitude: Double?): Intent {
            val intent = Intent(context, PlaceAutoCompleteActivity::class.java)
            intent.putExtra("adress", address)
            intent.putExtra("latitude", latitude)
            intent.putExtra("longitude", longitude)
            return intent
        }
    }
}
