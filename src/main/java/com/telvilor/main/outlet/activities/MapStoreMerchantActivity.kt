/*
 * Shows one store on a map and offers directions to it. onCreate reads the store from the extra
 * written by createIntent, makes this activity the click listener for the back image and the
 * direction button, and requests the map asynchronously. onMapReady then drops a titled marker at
 * the store's coordinates and animates the camera there. The direction button passes the same
 * coordinates to the external maps app.
 */
package com.telvilor.main.outlet.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapFragment
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import app.di3.ViewIds
import outlet.model.Store

class MapStoreMerchantActivity : BaseActivity2(), OnMapReadyCallback, View.OnClickListener {

    private lateinit var mapFragment: MapFragment
    /**
     * Set in onCreate from the intent extra, and read later by onMapReady and openGoogleMaps.
     */
    private var store: Store? = null

    /**
     * The back image closes the screen and the direction button opens directions; clicks from any other view id do nothing.
     */
    override fun onClick(v: View) {
        when(v.id){
            ViewIds.imageViewBack -> finish()
            R.id.buttonDirection -> openGoogleMaps()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_map_store_merchant)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val extras = intent.extras
        if(extras == null){
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        store = extras.get(STORE_EXTRA_KEY) as Store

        findViewById<ImageView>(ViewIds.imageViewBack)?.setOnClickListener(this)
        findViewById<View>(R.id.buttonDirection)?.setOnClickListener(this)

        // Uses the framework fragment manager because the map is a platform MapFragment;
        // getMapAsync calls onMapReady on the main thread once the map is ready.
        mapFragment = fragmentManager.findFragmentById(R.id.map) as MapFragment
        mapFragment.getMapAsync(this)
    }

    override fun onMapReady(map: GoogleMap) {
        // The camera targets the store's latitude and longitude at zoom 16, with bearing 0 (north
        // up) and a 45 degree tilt.
        val cameraPosition = CameraPosition.builder()
            .target(store?.latitude?.let { latitude -> store?.let { LatLng(latitude, it.longitude) } }!!)
            .zoom(16f)
            .bearing(0f)
            .tilt(45f)
            .build()

        map.uiSettings.isZoomControlsEnabled = false
        // The marker is built only when both the store and its latitude are non-null. Its title
        // and snippet come from the store's name and address, and showInfoWindow opens that text
        // straight away.
        val markerOptions = store?.latitude?.let { latitude ->
            store?.let { LatLng(latitude, it.longitude) }
        }?.let { latLng ->
            MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_place_red))
                .title(store?.name)
                .position(latLng)
                .snippet(store?.address)
        }
        markerOptions?.let { map.addMarker(it) }?.showInfoWindow()

        // The move to the store animates over 1000 ms with no completion callback.
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1000, null)
    }

    /**
     * Builds a view intent with a directions query whose destination is "latitude,longitude" and
     * targets the maps app by explicit class name. If that app is missing, startActivity throws,
     * and the catch reports this with a toast instead of crashing.
     */
    fun openGoogleMaps(){
        try {
            val intent = Intent(Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?daddr=" + store?.latitude + "," + store?.longitude))
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(EzeelinkApplication.getInstance(), "Cannot Open Google Maps App", Toast.LENGTH_SHORT).show()
        }
    }

    companion object MapStoreLauncher {
        private val STORE_EXTRA_KEY = "mapstoremerchantactivity.store"

        /**
         * Pairs with onCreate: both use STORE_EXTRA_KEY, which is private to this companion.
         */
        fun createIntent(context: Context, store: Store?) : Intent {
            val intent = Intent(context, MapStoreMerchantActivity::class.java)
            intent.putExtra(STORE_EXTRA_KEY, store)

            return intent
        }
    }


}
