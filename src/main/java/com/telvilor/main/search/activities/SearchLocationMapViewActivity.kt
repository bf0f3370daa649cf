/*
 * Lets the user pick a location on a map and returns it to the caller as an activity result. The
 * caller builds the launch intent with createIntent, then onCreate reads the start address and
 * coordinates and requests the map. onMapReady places a marker at the start point. Each time the
 * camera settles, the map centre becomes the selected point and updateAddress looks up its address
 * on a background thread. Tapping the confirmation button sends back the last looked-up address
 * with the selected coordinates.
 */
package com.telvilor.main.search.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import app.di3.ViewIds
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapFragment
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import java.util.Locale

class SearchLocationMapViewActivity : BaseActivity2(),OnMapReadyCallback,View.OnClickListener,GoogleMap.OnMyLocationButtonClickListener,GoogleMap.OnMyLocationClickListener{

    /**
     * Non-null only when onMapReady had start coordinates, and it gates the camera-idle handling
     * below.
     */
    private var marker:Marker? = null
    private var address:String? = null
    private var latitude:Double? = null
    private var longitude:Double? = null
    /**
     * Holds the point returned on confirmation. updateAddress also compares against it to drop
     * stale geocoder results.
     */
    private var selectedLatLng:LatLng? = null
    private var mapFragment:MapFragment? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_location_map_view)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setScreenName(getString(R.string.ga_choose_your_location_search))
        val intent = intent
        // Without extras the screen has no start point, so it closes at once.
        val arguments = intent.extras ?: run {
            Toast.makeText(applicationContext,"Bundle NULL",Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        address = arguments.getString("adress")
        // A missing key reads as 0.0, so these fields are not null after this point.
        latitude = arguments.getDouble("latitude")
        longitude = arguments.getDouble("longitude")



        mapFragment = fragmentManager.findFragmentById(R.id.map)as? MapFragment
        mapFragment?.getMapAsync(this);
    }


    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.isMyLocationEnabled = true
        googleMap.setOnMyLocationButtonClickListener(this)
        googleMap.setOnMyLocationClickListener(this)
        googleMap.uiSettings.isMyLocationButtonEnabled = true
        googleMap.uiSettings.isMapToolbarEnabled = false

        var startLatLng: LatLng? = null
        if(latitude!=null && longitude!=null)
        startLatLng = LatLng(latitude!!,longitude!!)
        selectedLatLng = startLatLng



        // Only the first onMapReady call creates the marker and moves the camera to zoom 15. A
        // later call just moves the existing marker.
        if(marker==null){
             marker = if(startLatLng==null) null
                     else googleMap.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_place_red))
                     .title("Current Location").position(startLatLng!!).snippet(address))

            startLatLng?.let { googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(it, 15f)) }
        }
        else startLatLng?.let { marker?.setPosition(it) }



        // Take the map centre as the selected location and look up its address
        googleMap.setOnCameraIdleListener {
            val lastCameraPosition = googleMap?.cameraPosition!!.target
            // On each idle the marker is removed and the map cleared, but the field keeps its
            // reference, so this block runs on every later idle too. For example, panning to 48.1,
            // 11.5 sets the selection to that point and starts a lookup for it.
            marker?.let { lastMarker ->
                 lastMarker.remove()
                 googleMap.clear()
                 startLatLng = lastCameraPosition
                 setSelectedLatLng(lastCameraPosition)
                 updateAddress(startLatLng?.latitude, startLatLng?.longitude)
            }
        }


    }


    override fun onClick(v: View?) {

        when(v?.id){

            // Only reachable once updateAddress has attached this listener, which happens after
            // the first camera idle.
            R.id.buttonConfirmation ->{

                val intent = Intent()
                // Uses the same keys as createIntent, so the caller reads the result the same way
                // it wrote its input.
                intent.putExtra("adress",address)
                intent.putExtra("latitude",selectedLatLng?.latitude)
                intent.putExtra("longitude",selectedLatLng?.longitude)
                setResult(Activity.RESULT_OK, intent)

                sendSuccessClickEventGA(R.string.ga_location_confirmation_search)
                finish()
            }
        }

    }


    private fun updateAddress(latitude:Double?,longitude: Double?){
        // Snapshot of the selection that this lookup belongs to.
        val requested = selectedLatLng
        findViewById<Button>(ViewIds.buttonConfirmation)?.apply { setOnClickListener(this@SearchLocationMapViewActivity) }
        Thread {
            var found: String? = null
            try {
                val geocoder = Geocoder(this, Locale.getDefault())

                latitude?.let {
                    // Only the first match is used. An empty result makes addresses[0] throw, which
                    // the catch absorbs, clearing the text and address.
                    val addresses = geocoder.getFromLocation(it, longitude!!, 1)
                    found = addresses[0].getAddressLine(0)

                }
            }catch (e:Exception){
                e.printStackTrace()
            }
            runOnUiThread {
                // LatLng compares by value, so if the camera moved again during the lookup, this
                // older result is dropped and the newer lookup wins. When latitude is null no
                // lookup runs, so found stays null and the text is cleared as well.
                if (selectedLatLng == requested) {
                    findViewById<TextView>(ViewIds.addressText).text = found
                    address = found
                }
            }
        }.start()
    }


    /**
     * Returning false keeps the default behaviour of moving the camera to the device location,
     * which then triggers the idle listener.
     */
    override fun onMyLocationButtonClick() = false

    fun setSelectedLatLng(v:LatLng?){
        this.selectedLatLng = v
    }

    override fun onMyLocationClick(location:Location) {
    }



    companion object {

        /**
         * These keys must match the ones read in onCreate.
         */
        fun createIntent(context: Context, address: String?, latitude: Double?, longitude: Double?) = Intent(context, SearchLocationMapViewActivity::class.java).apply {
            putExtra("adress", address)
            putExtra("latitude",latitude)
            putExtra("longitude",longitude)
        }
    }
}
