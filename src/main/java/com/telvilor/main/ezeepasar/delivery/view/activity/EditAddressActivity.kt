/*
 * Shows a map-based form for adding or editing a delivery address. The map camera's center
 * supplies the coordinates, and each time the camera stops, that point is reverse geocoded into
 * the address line held by AddressFormViewModel. onCreate connects the view model's LiveData to
 * form fields, dialogs and error helpers, starts the location settings check and requests the map.
 * The map is usable only after onMapReady stores googleMap, so camera moves and submits before
 * then are skipped. Device fixes land in lastLocation through locationCallback. The settings
 * dialog (code 1) and the place picker (code 1122) report back through onActivityResult, and a
 * successful save finishes the screen with RESULT_OK.
 */
package com.telvilor.main.ezeepasar.delivery.view.activity

import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import app.activity.BaseActivity
import app.address.AddressFormViewModel
import app.databinding.ActivityEditAddressBinding
import logging.Logger
import app.model2.DetailedAddress
import app.network2.ErrorMessage2
import app.ui.dialog.ChoiceDialog
import app.util.createProgressDialog
import app.util.showDialog
import app.util.toPx
import com.telvilor.main.R
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import location.LocationHelper
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.snackbar.Snackbar
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Acts as its own map-ready, camera-idle and global-layout listener, so those three callbacks
 * below are entered from the map fragment, the GoogleMap and the marker image's view tree.
 */
class EditAddressActivity : BaseActivity(), OnMapReadyCallback,
    GoogleMap.OnCameraIdleListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The address id comes from the launch intent; when the extra is missing the view model is
     * built with 0.
     */
    private val viewModel by viewModel<AddressFormViewModel> {
        parametersOf(intent.getIntExtra("EditAddressActivity.ID.ADDRESs", 0))
    }

    /**
     * Inflated on first access, which happens in setContentView inside onCreate, so the views can
     * be used from there on.
     */
    private val binding : ActivityEditAddressBinding by lazy {
        ActivityEditAddressBinding.inflate(LayoutInflater.from(this))
    }

    // Progress dialog yang dipakai untuk operasi simpan dan memuat detail alamat
    private lateinit var progressDialog: ProgressDialog

    /**
     * Built in onCreate and kept so stopLocationUpdates can pass the same locationCallback
     * instance to removeLocationUpdates.
     */
    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var locationCallback: LocationCallback? = null
    private lateinit var mapFragment: SupportMapFragment

    // Objek GoogleApiClient; diperlukan untuk mengakses Location API
    var googleApiClient: GoogleApiClient? = null
        private set

    // Objek GoogleMap; dipakai untuk mendapatkan posisi kamera utama
    var googleMap: GoogleMap? = null
        private set

    // Objek Location dari {FusedLocationProviderClient}
    var lastLocation: Location? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Tambahkan tombol back pada action bar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // One dialog instance is shared by saving and detail loading, so a dismiss from either
        // path hides it.
        progressDialog = createProgressDialog(message = "Mohon Tunggu")

        fusedLocationClient = LocationHelper.getFusedLocationProviderClient(this)

        /* Location callback di mana objek Location didapatkan */
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                // A result may carry several fixes; they are applied in order, so lastLocation
                // ends as the last one in the batch.
                result?.locations?.forEach{ loc ->
                    loc?.let {
                        // This is read before lastLocation is overwritten, so only the first fix
                        // moves the camera, and only for a new address.
                        val hasLastLocation = lastLocation != null
                        lastLocation = loc

                        // Gerakkan posisi kamera jika lokasi sebelumnya belum ada dan alamat ini baru
                        if (!hasLastLocation && viewModel.isNewAddress)
                            moveCamera(
                                latitude = loc.latitude,
                                longitude = loc.longitude
                            )
                    }
                }
            }
        }

        // Runs before the map is ready; a fix that arrives first is stored in lastLocation, but
        // moveCamera does nothing while googleMap is still null.
        checkLocationSettings()

        // The cast requires R.id.storeMap to be a SupportMapFragment in the inflated layout;
        // getMapAsync later calls onMapReady on this activity.
        mapFragment = (supportFragmentManager.findFragmentById(R.id.storeMap) as SupportMapFragment).apply {
            this.getMapAsync(this@EditAddressActivity)
        }

        // Mendapatkan tinggi untuk titik tengah posisi latar belakang marker
        val bgImageViewLoc = IntArray(2)
        binding.imageView.getLocationOnScreen(bgImageViewLoc)
        // The marker background's final position is only known after layout, so the height
        // adjustment waits for onGlobalLayout.
        binding.imageView.viewTreeObserver.addOnGlobalLayoutListener(this)

        // Each LiveData goes to one helper, and the field it marks is set by the binding the
        // helper touches, not by its name; for example, getRwError ends on editText1, the field
        // submitted as title.
        with(viewModel) {
            label.observe(this@EditAddressActivity) {
                this@EditAddressActivity
                    .setTitleText(it)
            }

            addressLineData.observe(this@EditAddressActivity) {
                this@EditAddressActivity
                    .setAddressText(it)
            }

            // addLoading and detailLoading both drive progressDialog, so a false from either one
            // dismisses it.
            addLoading.observe(this@EditAddressActivity) {
                this@EditAddressActivity
                    .showProgressDialog(it)
            }

            detailError.observe(this@EditAddressActivity) {
                this@EditAddressActivity
                    .showSaveError(it)
            }

            addressDetail.observe(this@EditAddressActivity) {
                this@EditAddressActivity
                    .populateForm(it)
            }

            detailLoading.observe(this@EditAddressActivity) {
                this@EditAddressActivity
                    .showLoadingDialog(it)
            }

            // addError and addSuccess carry the save result; success closes the screen through
            // onDeleteSuccess.
            addError.observe(this@EditAddressActivity) {
                this@EditAddressActivity
                    .showDeleteError(it)
            }

            addSuccess.observe(this@EditAddressActivity) {
                this@EditAddressActivity
                    .onDeleteSuccess(it)
            }

            getNameError().observe(this@EditAddressActivity) {
                this@EditAddressActivity
                    .showNameError(it)
            }

            getMobileError().observe(this@EditAddressActivity) {
                this@EditAddressActivity
                    .showPhoneError(it)
            }

            getLabelError().observe(this@EditAddressActivity) {
                this@EditAddressActivity
                    .showStreetError(it)
            }

            getRtError().observe(this@EditAddressActivity) {
                this@EditAddressActivity
                    .showCityError(it)
            }

            getRwError().observe(this@EditAddressActivity) {
                this@EditAddressActivity
                    .showPostalCodeError(it)
            }

            getCoordinateError().observe(this@EditAddressActivity) {
                this@EditAddressActivity
                    .showLandmarkError(it)
            }

            getNoteError().observe(this@EditAddressActivity) {
                this@EditAddressActivity
                    .showProvinceError(it)
            }

            getBlokError().observe(this@EditAddressActivity) {
                this@EditAddressActivity
                    .showDistrictError(it)
            }

            // getNoError is the only error shown as a Snackbar instead of on a field.
            getNoError().observe(this@EditAddressActivity) {
                this@EditAddressActivity
                    .showMessage(it)
            }

            binding.button.setOnClickListener {
                this@EditAddressActivity
                    .onMyLocationClick(it)
            }

            binding.fab.setOnClickListener {
                this@EditAddressActivity
                    .onSaveClick(it)
            }
        }

        binding.relativeLayout.setOnClickListener {
            this@EditAddressActivity
                .onPickPlaceClick(it)
        }

        // Muat detail alamat jika pengguna sedang mengedit alamat
        viewModel.loadDetail()
    }

    /**
     * Shown for failures from addError; the shared progress dialog is dismissed first so it does
     * not stay over the error dialog.
     */
    private fun showDeleteError(it: ErrorMessage2) {
        progressDialog.dismiss()

        showDialog(
            title = "Gagal",
            message = it.message
        )
            .setNegativeButton(text = "Tutup")
            .show()
    }

    /**
     * The Void? payload is ignored: any emission counts as success, returns RESULT_OK to the
     * starter and closes the activity.
     */
    private fun onDeleteSuccess(it: Void?) {
        progressDialog.dismiss()
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Like the other field helpers, this sets the error and moves focus there; when several errors
     * arrive from one submit, the last helper called keeps the focus.
     */
    private fun showNameError(it: String?) =
        with(binding.editText2) {
            error = it
            requestFocus()
        }

    private fun showPhoneError(it: String?) =
        with(binding.editText3) {
            error = it
            requestFocus()
        }

    /**
     * Re-runs the permission and settings check on every tap, which may start updates; if no fix
     * has arrived yet it stops after that and the camera stays put.
     */
    private fun onMyLocationClick(v: View) {
        checkLocationSettings()

        val loc = lastLocation ?: return

        moveCamera(loc.latitude, loc.longitude)
    }

    /**
     * EditText errors are cleared here and the three TextInputLayout errors inside submitForm, so
     * every field error is reset before the view model validates.
     */
    private fun onSaveClick(v: View) {
        clearFieldErrors()
        submitForm()
    }

    private fun onPickPlaceClick(v: View) {
        // Needs the map to be ready; the picker opens around the current camera center, and its
        // answer comes back to onActivityResult under 1122.
        val cameraPos = googleMap
            ?.cameraPosition?.target ?: return

        val latitude = cameraPos.latitude
        val longitude = cameraPos.longitude

        // Kode permintaan 1122 dipakai untuk hasil pemilihan tempat
        startActivityForResult(
            EzeepasarPlaceAutoCompleteActivity.newIntent(
                context = applicationContext,
                address = viewModel.addressLineValue,
                latitude = latitude,
                longitude = longitude
            ),
            1122
        )
    }

    /**
     * The first choice closes the screen; the second repeats checkLocationSettings, which shows
     * this dialog again while both permissions are still missing.
     */
    private fun showPermissionDenied() {
        ChoiceDialog(this)
            .setListener(object : ChoiceDialog.Listener {
                override fun onFirstChoice() {
                    finish()
                }

                override fun onSecondChoice() {
                    checkLocationSettings()
                }
            })
            .show()
    }

    // Periksa izin lokasi, hubungkan GoogleApiClient dan minta pengguna mengaktifkan setelan lokasi
    private fun checkLocationSettings() {
        // The dialog path is taken only when neither fine nor coarse permission is held; either
        // one alone is enough to continue.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showPermissionDenied()
        } else {
            // The client is built once and reused on later calls, but connect is called each time;
            // a suspended connection reconnects itself.
            googleApiClient = googleApiClient ?: GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {
                    override fun onConnectionSuspended(cause: Int) {
                        googleApiClient?.connect()
                    }

                    override fun onConnected(bundle: Bundle?) {
                    }
                })
                .addOnConnectionFailedListener { }
                .build()
            googleApiClient?.connect()

            // This request is only used for the settings check, while the updates themselves use
            // createLocationRequest; intervals are in milliseconds, so 30 s normal and 5 s
            // fastest.
            val locationRequest = LocationRequest.create()
            locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            locationRequest.interval = 30000L
            locationRequest.fastestInterval = 5000L

            val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
            builder.setAlwaysShow(true)

            // googleApiClient was assigned just above, so the !! holds; the outcome arrives
            // asynchronously through the result callback.
            LocationHelper.settingsApi.checkLocationSettings(googleApiClient!!, builder.build())
                .setResultCallback { result ->
                    val status = result.status
                    // SUCCESS starts updates at once. RESOLUTION_REQUIRED shows the system dialog,
                    // whose answer returns in onActivityResult with code 1. Any other status, or a
                    // failed intent send, leaves updates off.
                    when (status.statusCode) {
                        LocationSettingsStatusCodes.SUCCESS ->
                            startLocationUpdates()
                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
                            try {
                                // Minta pengguna mengaktifkan setelan lokasi
                                status.startResolutionForResult(this, 1)
                            } catch (e: IntentSender.SendIntentException) {
                            }
                    }
                }
        }
    }

    /**
     * Updates are requested every 60000 ms with the fastest interval also 60000 ms, so fixes come
     * at most about once a minute.
     */
    private fun createLocationRequest(): LocationRequest {
        val request = LocationRequest()
        request.interval = 60000L
        request.fastestInterval = 60000L
        request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        return request
    }

    /**
     * Reached from the settings check, the settings dialog result and permission results; it
     * checks permission again because requestLocationUpdates needs it granted at call time.
     */
    private fun startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Izin lokasi belum diberikan
            showPermissionDenied()
            return
        }

        // With a null Looper, the callback runs on the calling thread's looper, here the main
        // thread.
        fusedLocationClient?.requestLocationUpdates(
            createLocationRequest(),
            locationCallback!!,
            null)
    }

    /**
     * Removes updates by the same callback object given to requestLocationUpdates;
     * locationCallback is set in onCreate, so it is non-null by onDestroy.
     */
    private fun stopLocationUpdates() {
        fusedLocationClient?.removeLocationUpdates(locationCallback!!)
    }

    private fun submitForm() = with(binding) {
        // These are the blok, rt and rw errors, which the helpers set on the TextInputLayouts
        // rather than on the EditTexts.
        textInputLayout4.error = ""
        textInputLayout6.error = ""
        textInputLayout5.error = ""

        // Each field is sent to the property populateForm fills it from: editText2 (addressNomor)
        // as no, editText3 as receiverMobile, editText8 as receiverName, editText1 (addressName)
        // as title, and editText4, 6 and 5 as blok, rt and rw.
        val blok = editText4.text.toString().trim()
        val rw = editText5.text.toString().trim()
        val rt = editText6.text.toString().trim()
        val label = editText1.text.toString().trim()
        val mobile = editText2.text.toString().trim()
        val coordinate = editText3.text.toString().trim()
        val note = editText7.text.toString().trim()
        val postcode = editText8.text.toString().trim()
        val isDefaultAddress = switchCompat.isChecked

        // Latitude dan longitude tidak boleh diubah oleh pengguna
        // Lat dan long akan diisi menurut posisi kamera
        val cameraPos = googleMap
            ?.cameraPosition?.target ?: return@with

        // Reached only once the map is ready; otherwise the return above drops the submit with no
        // message, after the errors were already cleared.
        val latitude = cameraPos.latitude
        val longitude = cameraPos.longitude

        viewModel.submit(
            blok = blok,
            rt = rt,
            rw = rw,
            title = label,
            no = mobile,
            receiverMobile = coordinate,
            note = note,
            receiverName = postcode,
            latitude = latitude,
            longitude = longitude,
            defaultChecked = isDefaultAddress
        )
    }

    private fun clearFieldErrors() = with(binding) {
        editText2.error = null
        editText7.error = null
        editText8.error = null
        editText3.error = null
        editText4.error = null
        editText1.error = null
        editText6.error = null
        editText5.error = null
    }

    /**
     * Looks up at most one address for the point and hands it to the view model. With no result
     * nothing changes, and any exception from the Geocoder is printed and swallowed, which leaves
     * the previous address line in place.
     */
    private fun reverseGeocode(lat: Double?, long: Double?) {
        try {
            val geocoder = Geocoder(this, Locale.getDefault())
            if (lat != null && long != null) {
                val address = geocoder.getFromLocation(lat, long, 1).firstOrNull()
                if (address != null) {
                    viewModel.setAddress(address)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Jumps without animation to zoom 15; before onMapReady sets googleMap it does nothing, so
     * early fixes and detail loads are not applied to the map.
     */
    private fun moveCamera(
        latitude : Double,
        longitude: Double
    ) {
        val latLng = LatLng(latitude, longitude)
        googleMap?.moveCamera(
            CameraUpdateFactory
                .newLatLngZoom(
                    latLng,
                    15f))
    }

    /**
     * Called after the delay in onActivityResult to reattach the idle listener removed there.
     */
    private fun addCameraIdleListener() {
        // Dengarkan kejadian jika posisi kamera sudah berpindah ke tempat baru
        googleMap?.setOnCameraIdleListener(this)
    }

    private fun setTitleText(value: String?) {
        binding.textView1.text = value
    }

    private fun setAddressText(value: String?) {
        binding.textView2.text = value
    }

    private fun showStreetError(it: String?) =
        with(binding.editText7) {
            error = it
            requestFocus()
        }

    private fun showCityError(it: String?) =
        with(binding.editText8) {
            error = it
            requestFocus()
        }

    private fun showPostalCodeError(it: String?) =
        with(binding.editText1) {
            error = it
            requestFocus()
        }

    /**
     * The blok, rt and rw helpers set the error on the TextInputLayout but give focus to its
     * EditText.
     */
    private fun showLandmarkError(it: String?) {
        binding.textInputLayout4.error = it
        binding.editText4.requestFocus()
    }

    private fun showProvinceError(it: String?) {
        binding.textInputLayout6.error = it
        binding.editText6.requestFocus()
    }

    private fun showDistrictError(it: String?) {
        binding.textInputLayout5.error = it
        binding.editText5.requestFocus()
    }

    /**
     * A null message still shows a Snackbar, with empty text.
     */
    private fun showMessage(it: String?) {
        val content = findViewById<View>(android.R.id.content)
        Snackbar.make(content, it ?: "", Snackbar.LENGTH_SHORT).show()
    }

    /**
     * A null value counts as false and dismisses the dialog.
     */
    private fun showProgressDialog(show: Boolean?) {
        // Tampilkan progress dialog pada operasi save pada add maupun edit address
        if (show == true) progressDialog.show() else progressDialog.dismiss()
    }

    private fun showSaveError(it: ErrorMessage2) {
        progressDialog.dismiss()

        showDialog(
            title = "Gagal",
            message = it.message
        )
            .setNegativeButton(text = "Tutup")
            .show()
    }

    /**
     * Fills the form from the loaded detail; when the idle listener is attached, the camera move
     * that follows reverse geocodes the saved point into the address line.
     */
    private fun populateForm(it: DetailedAddress) {
        progressDialog.dismiss()

        binding.apply {
            editText2.setText(it.addressNomor)
            editText7.setText(it.addressNotes)
            editText8.setText(it.receiverName)
            editText3.setText(it.receiverMobile)
            editText1.setText(it.addressName)
            editText4.setText(it.addressBlok)
            editText6.setText(it.addressRt)
            editText5.setText(it.addressRw)
            switchCompat.isChecked = it.addressIsDefault
        }

        // Missing coordinates become 0.0, so an address without latitude or longitude centers the
        // map at 0, 0.
        moveCamera(
            latitude = (it.addressLatitude ?: 0.0).toDouble(),
            longitude = (it.addressLongitude ?: 0.0).toDouble()
        )
    }

    private fun showLoadingDialog(show: Boolean?) {
        // Tampilkan progress dialog pada operasi load detail alamat
        if (show == true) progressDialog.show() else progressDialog.dismiss()
    }

    /**
     * Request code 1 is the settings dialog from checkLocationSettings and 1122 is the place
     * picker; other codes, and other result codes, are ignored.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Ketika pengguna mengaktifkan setelan lokasi
                1 ->
                    startLocationUpdates()
                // Ketika pengguna memilih lokasi
                1122 -> {
                    data?.let {
                        val title = it.extras?.getString("title") ?: ""
                        val address = it.extras?.getString("adress") ?: ""
                        // Missing extras fall back to empty strings and 0.0, so a result without
                        // coordinates moves the camera to 0, 0.
                        val latitude = it.extras?.getDouble("latitude") ?: 0.0
                        val longitude = it.extras?.getDouble("longitude") ?: 0.0

                        Logger.log("$title / $address")

                        viewModel.setLabel(title)
                        viewModel.setAddressLine(address)

                        // Note: Untuk sementara, lepas dulu listener tersebut
                        // agar fungsi titik kamera berada saat map terbuka kembali tidak terganggu
                        googleMap?.setOnCameraIdleListener(null)

                        // With the idle listener removed, this jump does not reverse geocode the
                        // picked point and pass it to setAddress right after the title and address
                        // set above.
                        moveCamera(
                            latitude = latitude,
                            longitude = longitude
                        )

                        // Note: Untuk memastikan kondisi kameranya sempurna
                        // agar fungsi titik kamera di maps tidak terganggu, diberi delay 1 detik
                        Handler().postDelayed({
                            // Posted to the main thread's looper 1000 ms later; camera stops from
                            // then on are reverse geocoded again.
                            addCameraIdleListener()
                        }, 1000)
                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Ketika pengguna memilih tidak mengaktifkan setelan lokasi
            when (requestCode) {
                // Declining the settings dialog leads to the same choice dialog as missing
                // permission.
                1 -> {
                    showPermissionDenied()
                }
            }
        }
    }

    // Ketika peta sukses dimuat
    override fun onMapReady(map: GoogleMap) {
        // Stored first so that moveCamera, submitForm, onPickPlaceClick and onCameraIdle can use
        // the map from now on.
        googleMap = map

        map?.uiSettings?.isMapToolbarEnabled = false

        /*
        Set the instance variable for GoogleMap. Enable the
        features that require location permission.
        * */
        googleMap?.isMyLocationEnabled = false

        // Hentikan jika izin untuk mengakses lokasi perangkat belum diberikan
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
            &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED) return

        // Note: Sudah diberikan izin oleh pengguna
        map?.isMyLocationEnabled = true
        // The built-in my-location button is shown only when permission is held; the compass stays
        // off.
        map?.uiSettings?.isMyLocationButtonEnabled = true
        map?.uiSettings?.isCompassEnabled = false

        // Listen the map when the camera was idle
        // If it happen, it will change the address line that is placed on the top of the map
        // Reflect the camera prosition
        map?.setOnCameraIdleListener(this)
    }

    /**
     * Stops updates and disconnects the client built in checkLocationSettings, if it was ever
     * built.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopLocationUpdates()
        googleApiClient?.disconnect()
    }

    /**
     * Removes itself first so it runs only once. The new height is the image's y truncated to
     * whole pixels plus 16 converted by toPx; for y = 240.6, the base is 240.
     */
    override fun onGlobalLayout() {
        binding.imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)

        binding.linearLayout.layoutParams.height =
            binding.imageView.y.toInt() + 16.toPx(resources)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Codes 0 and 1 are handled the same way; an empty grantResults counts as denied, and only
        // the first entry is checked.
        when (requestCode) {
            // Ketika pengguna baru pertama kali membuka layar maps ini dan belum memberikan izin
            0 -> {
                // Determine whether the permission request was granted
                // Check whether any permissions were granted
                // If the permission was granted, the array will be non-empty
                if (grantResults.isNotEmpty() &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    startLocationUpdates()
                } else {
                    // Izin penggunaan layanan lokasi ditolak oleh pengguna
                    // Tampilkan pesan yang meminta izin untuk mengatur lokasi
                    // ChoiceDialog dengan 2 pilihan, aktifkan izin dan tutup
                    showPermissionDenied()
                }

                return
            }

            1 -> {
                // Note: Permission is granted
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocationUpdates()
                } else {
                    // Note: Ketika permission is denied
                    showPermissionDenied()
                }
            }
        }
    }

    /**
     * Fires after every camera stop, from user drags and from moveCamera, and turns the center
     * into the address line through reverseGeocode.
     */
    override fun onCameraIdle() {
        Logger.log("onCameraIdle")

        val cameraPos = googleMap
            ?.cameraPosition?.target ?: return

        val latitude = cameraPos.latitude
        val longitude = cameraPos.longitude

        reverseGeocode(latitude, longitude)
    }

    companion object {
        /**
         * Puts the address id under the same key the viewModel parameters read in this class.
         */
        fun createIntent(
            idAlamat: Int,
            context: Context
        ): Intent =
            Intent(context, EditAddressActivity::class.java).apply {
                putExtra(
                    "EditAddressActivity.ID.ADDRESs",
                    idAlamat)
            }

        /**
         * Uses id 0, the same value the view model gets when the extra is absent.
         */
        fun createNewIntent(context: Context): Intent =
            createIntent(0, context)
    }
}
