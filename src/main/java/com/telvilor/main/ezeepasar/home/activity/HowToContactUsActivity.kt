/*
 * Shows a contact form next to a map with a fixed marker, and feeds the form into
 * HowToContactUsViewModel. onCreate inflates the binding and gives it the view model, then starts
 * the asynchronous map load. It also turns each of the five text fields into a stream whose
 * trimmed text is written into the matching view model field. The view model's necessity list,
 * success and error values are observed to fill the dropdown or show a toast. Clicks on five views
 * go through onClick, either to HomeNavigator or to the view model's submit.
 */
package com.telvilor.main.ezeepasar.home.activity

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import app.activity.BaseActivity
import app.databinding.HowToContactUsBinding
import app.network2.ErrorMessage2
import com.telvilor.main.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import navigation.HomeNavigator
import home.viewmodel.HowToContactUsViewModel
import io.reactivex.rxjava3.schedulers.Schedulers
import com.jakewharton.rxbinding4.widget.TextViewTextChangeEvent
import com.jakewharton.rxbinding4.widget.textChangeEvents
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import resolver.ViewModelCreator
import org.koin.androidx.viewmodel.ViewModelOwner

class HowToContactUsActivity : BaseActivity(), OnMapReadyCallback, View.OnClickListener {
  private lateinit var mMap : GoogleMap

  private val binding : HowToContactUsBinding by lazy {
    HowToContactUsBinding.inflate(LayoutInflater.from(this))
  }

  /**
   * NONE skips locking. This holds as long as the view model is only touched from the main thread,
   * which is true for every access in this class.
   */
  private val viewModel : HowToContactUsViewModel by lazy(LazyThreadSafetyMode.NONE) {
    ViewModelCreator.createViewModel(
      this,
      null,
      { ViewModelOwner.from(this) },
      HowToContactUsViewModel::class,
      null
    )
  }

  private fun bindNecessityOptions(activity : HowToContactUsActivity, items : ArrayList<String>) {
    val adapter = ArrayAdapter(
      activity.applicationContext,
      android.R.layout.simple_list_item_1,
      items
    )

    activity.binding.autoCompleteNecessity.setAdapter(adapter)

    // The two-argument setText, which sets the text without filtering the dropdown, exists from
    // API 17 on; below that, no default choice is shown. An empty list makes first() throw.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      activity.binding.autoCompleteNecessity.setText(items.first(), false)
    }
  }

  private fun showSuccess(activity : HowToContactUsActivity, e : Void?) {
    Toast.makeText(activity, "Sukses!", Toast.LENGTH_SHORT).show()
  }

  private fun showError(activity : HowToContactUsActivity, error : ErrorMessage2?) {
    Toast.makeText(activity, error.toString(), Toast.LENGTH_SHORT).show()
  }

  private fun onNameChanged(activity : HowToContactUsActivity, e : TextViewTextChangeEvent) {
    // Trimming stores " abc " as "abc", and text made only of spaces as an empty string. The four
    // handlers below do the same for their fields.
    activity.viewModel.name.value = e.text.toString().trim()
  }

  private fun onNecessityChanged(activity : HowToContactUsActivity, e : TextViewTextChangeEvent) {
    activity.viewModel.necessity.value = e.text.toString().trim()
  }

  private fun onEmailChanged(activity : HowToContactUsActivity, e : TextViewTextChangeEvent) {
    activity.viewModel.email.value = e.text.toString().trim()
  }

  private fun onMessageChanged(activity : HowToContactUsActivity, e : TextViewTextChangeEvent) {
    activity.viewModel.message.value = e.text.toString().trim()
  }

  private fun onPhoneChanged(activity : HowToContactUsActivity, e : TextViewTextChangeEvent) {
    activity.viewModel.phone.value = e.text.toString().trim()
  }

  override fun onMapReady(googleMap : GoogleMap) {
    // mMap is assigned before the with block because that block works on it.
    mMap = googleMap

    // The camera animates to this fixed point at zoom 16, and one marker is placed on it.
    val ezeeLocation = LatLng(-6.164106376238424, 106.81251785089057)

    with(mMap) {
      animateCamera(CameraUpdateFactory.newLatLngZoom(ezeeLocation, 16.0f))
      addMarker(MarkerOptions().position(ezeeLocation))
    }
  }

  override fun onClick(v : View?) {
    // Views are compared by reference against the bound ones. A null or unregistered view matches
    // none of them, and nothing happens.
    if (v == binding.textViewFooter) {
      HomeNavigator.openButtonSecond(this)
    }

    else if (v == binding.textViewSubtitle) {
      HomeNavigator.openLayoutSecond(this)
    }

    else if (v == binding.textViewTitle) {
      HomeNavigator.openLayoutFirst(this)
    }

    else if (v == binding.buttonSubmit) {
      HomeNavigator.openButtonSecond(this)
    }

    else if (v == binding.buttonCancel) {
      viewModel.submit()
    }
  }

  override fun onCreate(savedInstanceState : Bundle?) {
    super.onCreate(savedInstanceState)

    // The content view must be set before the map fragment lookup, since the fragment comes from
    // the inflated layout.
    setContentView(binding.root)
    setToolbar(binding.toolbar)

    // Setting lifecycleOwner lets the layout's bindings update as the view model's values change.
    binding.lifecycleOwner = this
    binding.viewModel = viewModel

    val mapFragment = supportFragmentManager
      .findFragmentById(R.id.storeMappp) as SupportMapFragment

    mapFragment.getMapAsync(this)

    val activity = this
    // RxBinding text change streams emit the current text as soon as they are subscribed, so each
    // view model field first receives its field's starting text. observeOn moves each update to
    // the main thread before it is written.
    val views = arrayOf(
      binding.editTextName.textChangeEvents().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
      binding.autoCompleteNecessity.textChangeEvents().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
      binding.editTextEmail.textChangeEvents().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
      binding.editTextMessage.textChangeEvents().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
      binding.editTextPhone.textChangeEvents().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    )

    viewModel.apply {
      // These observers are tied to this activity's lifecycle, so they deliver only while it is
      // started and are removed when it is destroyed.
      necessityList.observe(this@HowToContactUsActivity) { items -> bindNecessityOptions(activity, items) }
      success.observe(this@HowToContactUsActivity) { e -> showSuccess(activity, e) }
      error.observe(this@HowToContactUsActivity) { error -> showError(activity, error) }
    }

    views[0].subscribe { e -> onNameChanged(activity, e) }
    views[1].subscribe { e -> onNecessityChanged(activity, e) }
    views[2].subscribe { e -> onEmailChanged(activity, e) }
    views[3].subscribe { e -> onMessageChanged(activity, e) }
    views[4].subscribe { e -> onPhoneChanged(activity, e) }

    binding.textViewFooter.setOnClickListener(this)
    binding.textViewSubtitle.setOnClickListener(this)
    binding.textViewTitle.setOnClickListener(this)
    binding.buttonSubmit.setOnClickListener(this)
    binding.buttonCancel.setOnClickListener(this)
  }
}
