/*
 * Shows one store's detail screen, built from a store object and/or a numeric nou passed in the
 * intent. The screen re-fetches the store from the server, adding the device location when a
 * location permission is held, then binds logo, banner, hours, phone, deals, outlet, other stores
 * and a map marker. The map and the network result can arrive in either order. onMapReady and
 * bindStore both call setupStoreToMap, which draws only once googleMap and store are both set.
 * Voucher taps start a confirm, fetch and branch purchase flow, and the two held ApiCallback
 * fields are cancelled in onDestroy.
 */
package com.telvilor.main.outlet.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network3.ApiCallback
import app.network3.ApiClient.getService
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.dranoto.activities.DranoToPaymentsActivity
import com.telvilor.main.dranoto.activities.DranoToPromoDetailActivity
import com.telvilor.main.dranoto.activities.DranoToPromoProductOptionActivity
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.loyalty.card.activity.CreateFreeECardActivity
import com.telvilor.main.outlet.adapter.PromoAdapter
import com.telvilor.main.outlet.adapter.StoreAdapter
import com.telvilor.main.outlet.adapter.StoreHourAdapter
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import app.util.createProgressDialog
import app.util.showDialog
import app.dialog6.PromoEcardDialog
import locationservice.LocationHelper
import logging.Logger
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.OnMapReadyCallback
import app.dialog4.JoinMembershipDialog
import app.outlet.dialog.RedeemableStoreDialog
import outlet.model.OutletPromo
import outlet.model.Store
import outlet.model.Voucher
import app.di3.ViewIds

/**
 * Acts as the listener for the map, plain view clicks, the promo adapter and the other-store
 * adapter, so every tap on this screen routes back into the methods below.
 */
class StoreDetailActivity : BaseActivity2(), OnMapReadyCallback, View.OnClickListener, PromoAdapter.PromoListener, StoreAdapter.StoreListener {
  companion object
  {
    // Extra keys; onCreate needs at least one of them to be present or it closes the screen.
    private const val STORE_EXTRA = "storedetailactivity.store"
    private const val STORE_NOU_EXTRA = "storedetailactivity.store.nou"

    // Puts both the full store and its nou, so onCreate can fill the header at once and still
    // fetch fresh detail by nou.
    fun createIntent(context: Context, store: Store?): Intent
    {
      val intent = Intent(context, StoreDetailActivity::class.java)
      intent.putExtra(STORE_EXTRA, store)
      intent.putExtra(STORE_NOU_EXTRA, store?.nou)

      return intent
    }

    // Carries only the nou, so onCreate hides the content container until loadStoreDetail succeeds
    // and shows it.
    fun createIntentByNou(context: Context, nou: Long?): Intent
    {
      val intent = Intent(context, StoreDetailActivity::class.java)
      intent.putExtra(STORE_NOU_EXTRA, nou)
      return intent
    }
  }

  /**
   * Held so onDestroy can cancel it and the failure snackbar's retry can re-execute the same call.
   */
  private var storeDetailCall: ApiCallback<*>? = null
  /**
   * Built in bindStore only when other stores exist, and executed only from the see-all button; it
   * stays null before that.
   */
  private var storeListCall: ApiCallback<*>? = null

  private lateinit var mapFragment: SupportMapFragment
  /**
   * Stays null until onMapReady; setupStoreToMap does nothing while it is null.
   */
  private var googleMap: GoogleMap? = null

  /**
   * Starts as the extra, if any, and is replaced by the server result in loadStoreDetail.
   */
  private var store: Store? = null

  /**
   * Covers the case where the map arrives after the store data; if store is still null,
   * setupStoreToMap returns and bindStore redraws later.
   */
  override fun onMapReady(googleMap: GoogleMap) {
    Logger.log("onMapReady")
    this.googleMap = googleMap
    setupStoreToMap()
  }

  /**
   * Opens a new instance of this same screen for the tapped store, passing both the store and its
   * nou.
   */
  override fun onStoreClick(store: Store) {
    startActivity(createIntent(applicationContext, store))
  }

  override fun onDetailClick(voucher: Voucher?) {
    startActivityForResult(DranoToPromoDetailActivity.createIntent(EzeelinkApplication.getInstance(), voucher?.id), DranoToPromoDetailActivity.requestCode)
  }

  override fun onImageClick(outletPromo: OutletPromo?) {
    startActivity(outletPromo?.let { OutletPromoDetailActivity.createIntent(EzeelinkApplication.getInstance(), it) })
  }

  /**
   * Purchase flow for a voucher: eligibility check, confirm dialog, promo detail fetch, then
   * either the membership join path or payments.
   */
  override fun onLocationClick(voucher: Voucher?) {
    // An ineligible voucher shows its purchaseDesc and stops; a null voucher is not stopped here.
    if (voucher != null && !voucher.isPurchaseEligible) {
      val snackbar = Snackbar.make(findViewById<View>(android.R.id.content), voucher.purchaseDesc.toString(), Snackbar.LENGTH_SHORT)
      snackbar.show()
      return
    }

    showDialog(message = "Apakah Anda yakin ingin membeli ${voucher?.name} ?")
        .setPositiveButton("Beli") {

          // The loading dialog is shown and dismissed by the call's onStart and onFinish, so it
          // closes on both success and failure.
          val loadingDialog = createProgressDialog(message = "Mohon Tunggu")
          val call = getService()
              .getDranoToPromoDetail(voucher?.id?.let { DranoToPromoDetail.createDranotoIdParams(it) })

          ApiCallback(call)
              .onStart { loadingDialog.show() }
              .onFinish { loadingDialog.dismiss() }
              .onSuccess { result, data, e ->
                if (result?.isClosedLoop == true && result?.outlet?.isUserJoined == false) {
                  val joinMembershipDialog =
                      result?.outlet?.let { JoinMembershipDialog(this@StoreDetailActivity, it) }
                          ?.setListener(object: JoinMembershipDialog.JoinConfirmListener {

                            override fun onConfirm() {

                              // Free-ecard outlets open card creation, with its result coming back
                              // under the product option request code; other outlets show the
                              // ecard dialog instead.
                              if (result?.outlet?.isFreeEcard == true) {
                                val intent = CreateFreeECardActivity.createIntent(applicationContext, result?.outlet?.defaultProgramEcard, true)
                                startActivityForResult(intent, DranoToPromoProductOptionActivity.requestCode)
                              } else {
                                PromoEcardDialog(this@StoreDetailActivity, result?.outlet)
                                    .show()
                              }
                            }
                          })
                  joinMembershipDialog?.show()
                } else {
                  // Non-closed-loop promos and already-joined users go straight to payments with
                  // the fetched promo detail.
                  val intent = DranoToPaymentsActivity.createIntent(applicationContext, result)
                  startActivityForResult(intent, DranoToPromoDetailActivity.requestCode)
                }

              }
              .onFailure { error ->
                Toast.makeText(EzeelinkApplication.getInstance(), error.toString(), Toast.LENGTH_SHORT).show()
              }
              .execute()
        }
        .setNegativeButton("Batal")
        .show()
  }

  /**
   * textViewPhone is also registered with this listener in onCreate but has no branch here;
   * bindStore later replaces its listener with its own dial handler.
   */
  override fun onClick(v: View) {
    when(v.id) {
      R.id.textViewDirection -> {
        openDirections()
        sendSuccessClickEventGA(R.string.ga_get_direction)
      }
      R.id.layoutOutlet ->  startActivity(BrandDetailPageActivity.createIntent(applicationContext, store?.outlet, null))
      R.id.buttonSeeAllLocation -> {
        // Does nothing until bindStore has built storeListCall, that is, until detail has loaded
        // with a non-empty otherStores list.
        storeListCall?.execute()
        sendSuccessClickEventGA(R.string.ga_lihat_semua_lokasi)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_store_detail)

    //Check if data null
    val bundle = intent.extras
    // With no extras at all there is neither a store nor a nou, so the screen closes at once.
    if (bundle == null)
    {
      Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
      finish()
      return
    }

    // -1 marks a missing nou; the screen continues only when a store object or a real nou is
    // present.
    store = bundle.get(STORE_EXTRA) as Store?
    val nou = bundle.getLong(STORE_NOU_EXTRA, -1)

    if (store == null && nou == -1L)
    {
      Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
      finish()
      return
    }

    // getMapAsync calls back into onMapReady asynchronously, which may be before or after
    // loadStoreDetail finishes.
    mapFragment = supportFragmentManager.findFragmentById(R.id.storeMap) as SupportMapFragment
    mapFragment.getMapAsync(this)
    Logger.log("mapFragment null  = ${mapFragment == null}")

    findViewById<TextView>(ViewIds.textViewDirection).setOnClickListener(this)
    findViewById<TextView>(ViewIds.textViewPhone).setOnClickListener(this)
    // Nested scrolling is turned off on each list so the surrounding scroll container does all the
    // scrolling.
    findViewById<RecyclerView>(ViewIds.recyclerViewStoreHour).setHasFixedSize(true)
    findViewById<RecyclerView>(ViewIds.recyclerViewStoreHour).isNestedScrollingEnabled = false
    findViewById<RecyclerView>(ViewIds.recyclerViewStoreHour).layoutManager = LinearLayoutManager(this)

    findViewById<RecyclerView>(ViewIds.recyclerViewPromo).setHasFixedSize(true)
    findViewById<RecyclerView>(ViewIds.recyclerViewPromo).isNestedScrollingEnabled = false
    findViewById<RecyclerView>(ViewIds.recyclerViewPromo).layoutManager = LinearLayoutManager(this)
    val layoutManager = findViewById<RecyclerView>(ViewIds.recyclerViewPromo).layoutManager

    // Only the promo list gets row dividers, matching its vertical linear layout.
    val dividerItemDecoration = DividerItemDecoration(this, (layoutManager as LinearLayoutManager).orientation)
    findViewById<RecyclerView>(ViewIds.recyclerViewPromo).addItemDecoration(dividerItemDecoration)

    findViewById<RecyclerView>(ViewIds.recyclerViewOtherStore).setHasFixedSize(true)
    findViewById<RecyclerView>(ViewIds.recyclerViewOtherStore).isNestedScrollingEnabled = false
    findViewById<RecyclerView>(ViewIds.recyclerViewOtherStore).layoutManager = LinearLayoutManager(this)

    // With a passed store the header is filled right away; without one the whole content stays
    // hidden until the fetch succeeds and makes it visible.
    if (store != null) {
      supportActionBar?.let {
        it.setDisplayHomeAsUpEnabled(true)
        it.title = store?.name
      }

      store?.logoUrl?.let {
        val url = if (TextUtils.isEmpty(store?.logoUrl)) null else Uri.parse(store?.logoUrl)
        Picasso.get()
            .load(url)
            .error(R.drawable.loadingezee)
            .placeholder(R.drawable.loadingezee)
            .fit()
            .into(findViewById<ImageView>(ViewIds.imageViewLogo))
      }

      findViewById<TextView>(ViewIds.textViewStoreName).text = store?.name ?: "-"
      findViewById<TextView>(ViewIds.textViewAddress).text = store?.address ?: "-"
    } else {
      findViewById<NestedScrollView>(ViewIds.nestedScrollContainer).visibility = View.GONE
    }

    // Without either location permission the detail is fetched with a null location; otherwise
    // loadStoreDetail runs from the lambda given to h, with the location it receives.
    if (!checkLocationPermissionGranted()) {
      loadStoreDetail(nou, null)
    } else {
      LocationHelper.a(this)
          .r()
          .h { location -> loadStoreDetail(nou, location) }
    }

  }

  /**
   * Cancels both pending calls so their callbacks do not touch views after the screen is gone.
   */
  override fun onDestroy() {
    super.onDestroy()
    storeDetailCall?.cancel()
    storeListCall?.cancel()
  }

  /**
   * Queries by nou plus optional location; success reveals the content, replaces store, sends a
   * screen event named after the store and binds it.
   */
  private fun loadStoreDetail(nou: Long, location: Location?) {

    val call = getService().getStoreDetail(Store.queryByStoreNou(nou, location))
    storeDetailCall = ApiCallback(call)
        .onStart { findViewById<View>(ViewIds.progress)?.visibility = View.VISIBLE }
        .onFinish { findViewById<View>(ViewIds.progress)?.visibility = View.GONE }
        .onSuccess { result, data, e ->
          findViewById<NestedScrollView>(ViewIds.nestedScrollContainer)?.visibility = View.VISIBLE
          store = result
          sendScreen(getString(R.string.ga_store_detail) + "/" + result?.name)
          bindStore(result)
        }
        .onFailure { error ->
          val snackbar = Snackbar.make(findViewById<View>(android.R.id.content), error.toString(), Snackbar.LENGTH_INDEFINITE)
          // Retry re-executes the same ApiCallback, so the progress indicator and the success
          // handling run again unchanged.
          snackbar.setAction("Ulang") { storeDetailCall?.execute() }
          snackbar.show()
        }
    storeDetailCall?.execute()
  }

  /**
   * Repeats the header binding from onCreate because screens opened by nou had no store to show at
   * that point.
   */
  private fun bindStore(store: Store?) {
    supportActionBar?.let {
      it.setDisplayHomeAsUpEnabled(true)
      it.title = store?.name
    }

    store?.logoUrl?.let {
      val url = if (TextUtils.isEmpty(store?.logoUrl)) null else Uri.parse(store?.logoUrl)
      Picasso.get()
          .load(url)
          .error(R.drawable.loadingezee)
          .placeholder(R.drawable.loadingezee)
          .fit()
          .into(findViewById<ImageView>(ViewIds.imageViewLogo))
    }

    findViewById<TextView>(ViewIds.textViewStoreName).text = store?.name ?: "-"
    findViewById<TextView>(ViewIds.textViewAddress).text = store?.address ?: "-"

    // The banner is loaded only for a non-empty URL; otherwise the ImageView keeps whatever it
    // already had.
    if (!TextUtils.isEmpty(store?.bannerUrl)) {

      val url = if (TextUtils.isEmpty(store?.bannerUrl)) null else Uri.parse(store?.bannerUrl)
      Picasso.get()
          .load(url)
          .error(R.drawable.stub)
          .placeholder(R.drawable.stub)
          .fit()
          .centerCrop()
          .into(findViewById<ImageView>(ViewIds.imageViewBanner))
    }

    findViewById<RecyclerView>(ViewIds.recyclerViewStoreHour).adapter = StoreHourAdapter(store?.hours)

    // Builds a title such as "Promo di" followed by the outlet name, or "-" when the outlet or its
    // name is missing.
    findViewById<TextView>(ViewIds.textViewPromoOutlet).text = store?.outlet?.name?.let { "Promo di $it" }
        ?: "-"
    findViewById<TextView>(ViewIds.textViewPhone).text = store?.phone
    // An empty or null phone hides the row, so the dial listener below can only be tapped when a
    // number exists.
    findViewById<TextView>(ViewIds.textViewPhone).visibility = if (store?.phone.isNullOrEmpty()) View.GONE else View.VISIBLE

    // Catches failures from starting the dial screen, such as no app handling the dial intent, and
    // only logs them.
    findViewById<TextView>(ViewIds.textViewPhone).setOnClickListener {
      try {
        val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", store?.phone, null))
        startActivity(intent)

        sendSuccessClickEventGA(R.string.ga_make_a_phone)

      } catch (ex: Exception) {
        ex.printStackTrace()
      }
    }

    // A null deals list leaves both the empty label and the list untouched; an empty one shows the
    // label.
    store?.deals?.let {
      if (!it.isEmpty()) {
        findViewById<TextView>(ViewIds.labelEmptyPromo).visibility = View.GONE
        findViewById<RecyclerView>(ViewIds.recyclerViewPromo).adapter = PromoAdapter(it, this)
      }
      else {
        findViewById<TextView>(ViewIds.labelEmptyPromo).visibility = View.VISIBLE
      }
    }

    // The outlet section is shown and made clickable only when an outlet exists; the branch below
    // hides it otherwise.
    store?.outlet?.let {
      findViewById<RelativeLayout>(ViewIds.layoutOutlet).visibility = View.VISIBLE
      findViewById<RelativeLayout>(ViewIds.layoutOutlet).setOnClickListener(this)

      it.banner?.let { url ->
        if (url.isEmpty().not()) {
          val uri = if (TextUtils.isEmpty(it.banner)) null else Uri.parse(it.banner)
          Picasso.get()
              .load(uri)
              .error(R.drawable.loadingezee)
              .placeholder(R.drawable.loadingezee)
              .fit()
              .into(findViewById<ImageView>(ViewIds.imageViewOutletBanner))
        }
      }
    }

    if (store?.outlet == null)
      findViewById<RelativeLayout>(ViewIds.layoutOutlet).visibility = View.GONE

    findViewById<TextView>(ViewIds.textViewOutletName).text = store?.outlet?.name ?: "-"

    // A null or empty otherStores list shows the empty label and hides see-all, and storeListCall
    // is never built.
    if (store?.otherStores == null || store?.otherStores?.isEmpty()!!) {
      findViewById<TextView>(ViewIds.labelEmptyOtherStore).visibility = View.VISIBLE
      findViewById<Button>(ViewIds.buttonSeeAllLocation).visibility = View.GONE
    } else {
      findViewById<TextView>(ViewIds.labelEmptyOtherStore).visibility = View.GONE
      val adapter = StoreAdapter()
      adapter.setListener(this)
      adapter.setStores(store?.otherStores)
      findViewById<RecyclerView>(ViewIds.recyclerViewOtherStore).adapter = adapter

      // See-all appears only with an outlet and more than 10 stores in total: 12 shows it, while
      // exactly 10 hides it.
      findViewById<Button>(ViewIds.buttonSeeAllLocation).visibility =
          if (store?.outlet != null && store?.totalAllStore!! > 10) View.VISIBLE else View.GONE
      findViewById<Button>(ViewIds.buttonSeeAllLocation).setOnClickListener(this) // see all link

      // The call is prepared here but not executed; onClick runs it, and onStart and onFinish
      // disable and re-enable the button meanwhile.
      val call = getService()
          .getStoreByOutletList(Store.queryByOutlet(store?.outlet))
      storeListCall = ApiCallback(call)
          .onStart {
            findViewById<ProgressBar>(ViewIds.progressBarSeeAll)?.visibility = View.VISIBLE
            findViewById<Button>(ViewIds.buttonSeeAllLocation)?.isEnabled = false
          }
          .onFinish {
            findViewById<ProgressBar>(ViewIds.progressBarSeeAll)?.visibility = View.GONE
            findViewById<Button>(ViewIds.buttonSeeAllLocation)?.isEnabled = true
          }
          .onSuccess { list, data, e ->
            RedeemableStoreDialog(this@StoreDetailActivity, list).show()
          }
          .onFailure { error ->
            Snackbar.make(findViewById<View>(android.R.id.content), error.toString(), Snackbar.LENGTH_SHORT).show()
          }
    }

    // These sections are revealed only after a successful bind.
    findViewById<LinearLayout>(ViewIds.layoutOutletAllVoucher).visibility = View.VISIBLE
    findViewById<LinearLayout>(ViewIds.layoutAllVoucher).visibility = View.VISIBLE
    findViewById<LinearLayout>(ViewIds.layoutOtherStore).visibility = View.VISIBLE

    // Covers the case where the map was ready before the data; if googleMap is still null,
    // onMapReady draws later.
    setupStoreToMap()
  }

  /**
   * Draws only when both googleMap and store are set, so whichever of onMapReady or bindStore
   * comes second does the work.
   */
  private fun setupStoreToMap() {
    Logger.log("setupStoreToMap")
    googleMap?.let { map ->
      if (store == null) return // data not ready yet

      Logger.log("No NULL")

      // Missing coordinates fall back to 0.0 for the camera target only; no marker is added in
      // that case.
      val pos = LatLng(store?.latitude ?: 0.0, store?.longitude ?: 0.0)
      Logger.log("new lat ${store?.latitude} lng : ${store?.longitude}")
      val cameraPerspective = CameraPosition
          .builder()
          .target(pos)
          .zoom(15f)
          .bearing(0f)
          .tilt(45f)
          .build()

      map.uiSettings?.isMyLocationButtonEnabled = false
      map.uiSettings?.isCompassEnabled = false
      map.isBuildingsEnabled = true
      map.setOnMapClickListener { onStoreMapClicked() }
      // Clearing first keeps repeated calls from stacking duplicate markers.
      map.clear()
      store?.latitude?.let {
        store?.longitude?.let {
          val storePos = LatLng(store?.latitude ?: 0.0, store?.longitude ?: 0.0)
          val marker = MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_place_red)).position(storePos)
          map.addMarker(marker)
        }
      }

      map.setOnMarkerClickListener {
        onStoreMapClicked()
        // Returning false keeps the map's default marker handling after opening the map screen.
        false
      }

      // Animates over 1000 ms to zoom 15 with a 45-degree tilt, centred on the store.
      map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPerspective), 1000, null)
    }
  }

  private fun onStoreMapClicked() {
    startActivity(MapStoreMerchantActivity.createIntent(applicationContext, store))
  }

  /**
   * Builds a maps URL with the store as destination and pins the intent to the Google Maps
   * activity, so it fails rather than falling back to another app.
   */
  private fun openDirections() {

    try {
      var intent = Intent(
          android.content.Intent.ACTION_VIEW,
          Uri.parse("http://maps.google.com/maps?daddr=${store?.latitude},${store?.longitude}")
      )
      intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
      startActivity(intent)

    } catch (ev: Exception) {
      // Starting an activity that is not installed throws, which lands here and shows the toast.
      ev.printStackTrace()
      Toast.makeText(EzeelinkApplication.getInstance(), "Cannot Open Google Maps App", Toast.LENGTH_SHORT).show()
    }
  }

  /**
   * Either fine or coarse permission is enough to include a location in the detail query.
   */
  private fun checkLocationPermissionGranted(): Boolean {
    return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
  }

}
