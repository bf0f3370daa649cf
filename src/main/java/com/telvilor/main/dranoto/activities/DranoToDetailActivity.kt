/*
 * Shows one voucher's detail screen: it loads the detail by id, binds it to the views, and lets
 * the user redeem it by swiping, transfer it, copy its code or open its store. Two request objects
 * feed the screen. detailRequest fetches the detail, and actionRequest carries the redeem call.
 * Both success paths go through bindDetail, which stores the result in detail for later clicks and
 * activity results. Child screens report back through onActivityResult, keyed by the companion's
 * request codes, and most of those paths end by reloading detailRequest. The nested pager adapter
 * passes the visible page's view to the pager each time the page changes.
 */
package com.telvilor.main.dranoto.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.di3.DranoToDetailRefreshEvent
import androidx.fragment.app.FragmentStatePagerAdapter
import app.dialog4.BarcodeDialog
import app.dialog4.RatingDialog
import app.dialog5.AmountDialog
import app.dialog5.DranoToMessageDialog
import app.dialog5.RedeemWithPinDialog
import app.dranoto.unused.DranoToInfoFragment
import app.network3.ApiClient
import app.network3.ApiManager2
import app.network3.ResponseCallback
import app.network3.toLogoutAware
import app.outlet.ui.DranoToStoreFragment
import app.util.applyErrorStyle
import app.util.applySuccessStyle
import app.util2.CircleTransformation
import com.zalrimex.brslide.BrSlide
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.dranoto.model.DranoTo
import com.telvilor.main.dranoto.model.DranoToDetail
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.outlet.activities.StoreDetailActivity
import com.telvilor.main.ui.CustomPager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.Picasso
import logging.Logger
import location.LocationHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import outlet.model.Store
import com.squareup.picasso.Callback

/**
 * The screen's state lives in the fields below. The activity is also the click listener for the
 * note icon and the single-transfer row, which are registered at the end of onCreate.
 */
class DranoToDetailActivity : BaseActivity2(), View.OnClickListener {
    /**
     * Fetches the detail. It is built once in onCreate and reloaded by the error retry, a PIN
     * redeem, the redeem confirmation, a transfer result and the refresh event. Only a transfer
     * result swaps in a new call.
     */
    private var detailRequest: ResponseCallback<DranoToDetail>? = null
    /**
     * Created without a call, so each slide completion must call setCall before reload. It shares
     * the progress dialog with detailRequest.
     */
    private var actionRequest: ResponseCallback<DranoToDetail>? = null

    /**
     * Null until the first successful load. After that it always holds the last result bound by
     * bindDetail.
     */
    private var detail: DranoToDetail? = null


    /**
     * Set only when the screen is opened through createIntent. With createIntentById it stays
     * null, so a transfer starts with an empty list.
     */
    private var voucher: DranoTo? = null

    private var dranotoId: Long? = null

    /**
     * Decides whether the rating dialog appears. It reads as true only when createIntent stored a
     * true rate.
     */
    private var isRate: Boolean? = false

    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Assigned only by onLocationReceived with a non-null fix. It stays uninitialized if the
     * permission is missing or no last location exists, and reading it then throws.
     */
    private lateinit var lastLocation: Location

    /**
     * The lint warning is suppressed because both location permissions are checked before
     * lastLocation is read.
     */
    @SuppressLint("MissingPermission")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_dranoto_detail)

        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)


        val extras = intent.extras

        // Returning before any request is built leaves both request fields null, which onDestroy
        // allows for.
        if (extras == null) {
            Toast.makeText(applicationContext, "Bundle Null", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // One non-cancelable dialog serves both requests. Every listener path that ends a request
        // dismisses it, so the user cannot back out while a call is running.
        val dialog = ProgressDialog(this@DranoToDetailActivity)
        dialog.setCancelable(false)
        dialog.setMessage("Mohon Tunggu")


        // Bundle.getLong returns 0 when the key is missing or holds null, so dranotoId is never
        // null after this line. The let below therefore always builds params.
        dranotoId = extras.getLong(DRANOTO_ID)
        isRate = extras.getBoolean(DRANOTO_RATE)
        // The safe cast yields null when the extra is missing or of another type, instead of
        // throwing.
        voucher = extras.get(DRANOTO_DETAIL) as? DranoTo

        val call = ApiClient.getUserService().getDranoToDetail(dranotoId?.let { DranoToDetail.buildIdParams(it) })

        // Only the listener is wired here. The reload below starts the first load.
        detailRequest = ResponseCallback(call)
        detailRequest!!.setListener(object : ResponseCallback.ResultListener<DranoToDetail> {
            override fun onStart() {
                dialog.show()
            }

            override fun onCanceled() {
                dialog.dismiss()
            }

            // An indefinite snackbar stays on screen until its retry action runs retryLoad, which
            // reloads this same request.
            override fun onError(errorMessage: ErrorMessage) {
                dialog.dismiss()

                val v = findViewById<View>(android.R.id.content)
                val snackbar = Snackbar.make(v, errorMessage.toString(), Snackbar.LENGTH_INDEFINITE)
                snackbar.setAction("Ulang") { view -> retryLoad(this@DranoToDetailActivity, view) }
                applyErrorStyle(snackbar)
                snackbar.show()
            }

            // The view is bound before the dialog is dismissed, so the user never sees the old
            // state without the dialog.
            override fun onSuccess(result: DranoToDetail, errorId: String, code: Int?) {
                bindDetail(result)
                dialog.dismiss()
            }
        })
        detailRequest?.reload()

        // No call is given here. The slide handlers in bindDetail set one before every reload.
        actionRequest = ResponseCallback()
        actionRequest!!.setListener(object : ResponseCallback.ResultListener<DranoToDetail> {
            override fun onStart() {
                dialog.show()
            }

            // Resetting the slide lets the user swipe again after a cancel or failure.
            override fun onCanceled() {
                dialog.dismiss()

                findViewById<BrSlide>(R.id.slide)?.resetProgress()
            }

            override fun onError(errorMessage: ErrorMessage) {
                dialog.dismiss()

                findViewById<BrSlide>(R.id.slide).resetProgress()

                val v = findViewById<View>(android.R.id.content)
                val snackbar = Snackbar.make(v, errorMessage.toString(), Snackbar.LENGTH_SHORT)
                applyErrorStyle(snackbar)
                        .show()

                // The analytics label depends on the flow. Type 102 or a store PIN reports
                // ga_store_pin, and any other detail reports ga_swipe_rtup. Before a detail
                // exists, no event is sent.
                detail?.let {
                    if (it.isTypeId102 || it.needsStorePin)
                        sendFailedClickEventGA(R.string.ga_store_pin)
                    else
                        sendFailedClickEventGA(R.string.ga_swipe_rtup)
                }

                // DranoToDetailRefreshEvent is picked up by subscribers such as refreshDetailDranoto, which
                // reload the detail so the expired state is shown.
                if (errorMessage.isDranoToExpired)
                    EventBus.getDefault().post(DranoToDetailRefreshEvent())
            }

            // The view is rebuilt from the server's response, and RESULT_OK tells the caller that
            // the voucher changed.
            override fun onSuccess(result: DranoToDetail, errorId: String, code: Int?) {
                dialog.dismiss()
                bindDetail(result)
                setResult(Activity.RESULT_OK)

                val v = findViewById<View>(android.R.id.content)
                val snackbar = Snackbar.make(v, "Sukses", Snackbar.LENGTH_SHORT)
                snackbar.applySuccessStyle()
                        .show()

                // Uses the same label choice as the error path, but records a success.
                detail?.let {
                    if (it.isTypeId102 || it.needsStorePin)
                        sendSuccessClickEventGA(R.string.ga_store_pin)
                    else
                        sendSuccessClickEventGA(R.string.ga_swipe_rtup)
                }
            }
        })

        fusedLocationClient = LocationHelper.getFusedLocationProviderClient(this)
        // Both fine and coarse location must be granted. The listener is bound to this activity,
        // so the task library drops it when the activity stops.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient.lastLocation.addOnSuccessListener(this@DranoToDetailActivity) {
                onLocationReceived(this, it)
            }
        }

        // When isRate is true, the rating dialog opens over the screen. Only onRate acts, by
        // sending the rating call, and closing the dialog does nothing.
        if (isRate == true) {
            val rating = RatingDialog(this@DranoToDetailActivity)
            rating.setListener(object : RatingDialog.RatingListener {
                override fun onClose() {

                }

                override fun onRate() {
                    ApiManager2.ezService.giveRatingInApps().toLogoutAware().load()
                }
            }).show()
        }

        findViewById<ImageView>(R.id.imageViewNote).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layoutSingleTransfer).setOnClickListener(this)

    }


    /**
     * Stores the detail first so that clicks, activity results and the slide handlers see the
     * latest data. Then it sets every section's visibility from the flags isTransfered, isSender,
     * isReceiver, isExpired, isSwiped, isUsed, isTypeId102 and store. It runs after every
     * successful load or redeem, so each call reattaches listeners, builds a new pager adapter and
     * may replace the info fragment.
     */
    private fun bindDetail(detail: DranoToDetail) {
        this.detail = detail
        findViewById<LinearLayout>(R.id.parentlink).setVisibility(View.VISIBLE)
        findViewById<LinearLayout>(R.id.layoutExt).setVisibility(View.VISIBLE)
        // In a transferred voucher, the sender sees the receiver's photo and name, and the
        // receiver sees the sender's. If both flags are true, the receiver block wins because it
        // runs second.
        if (detail.isTransfered) {
            findViewById<LinearLayout>(R.id.resellerData).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.layoutReportProblem).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.layoutSingleTransfer).setVisibility(View.GONE)
            if (detail.isSender) {
                findViewById<ImageView>(R.id.imageView823).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.imageView8232).setVisibility(View.VISIBLE)
                // An empty URL loads null, so Picasso shows the profile placeholder instead of
                // starting a request.
                Picasso.get()
                        .load(if (TextUtils.isEmpty(detail.receiver?.imageUrl)) null else Uri.parse(detail.receiver?.imageUrl))
                        .placeholder(R.drawable.ic_place_holder_profile)
                        .error(R.drawable.ic_place_holder_profile)
                        .fit()
                        .centerCrop()
                        .transform(CircleTransformation())
                        .into(findViewById<ImageView>(R.id.codeReseller))
                findViewById<TextView>(R.id.txtResellerText).setText("Ditransfer ke " + detail.receiver?.name)
                findViewById<TextView>(R.id.txtResellerMobile).setText(detail.receiver?.mobile)
            }

            if (detail.isReceiver) {
                findViewById<ImageView>(R.id.imageView823).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.imageView8232).setVisibility(View.GONE)
                Picasso.get()
                        .load(if (TextUtils.isEmpty(detail.sender?.senderImageUrl)) null else Uri.parse(detail.sender?.senderImageUrl))
                        .placeholder(R.drawable.ic_place_holder_profile)
                        .error(R.drawable.ic_place_holder_profile)
                        .fit()
                        .centerCrop()
                        .transform(CircleTransformation())
                        .into(findViewById<ImageView>(R.id.codeReseller))

                findViewById<TextView>(R.id.txtResellerText).setText("Dikirim oleh " + detail.sender?.senderName)
                findViewById<TextView>(R.id.txtResellerMobile).setText(detail.sender?.senderMobile)
            }
        } else {
            findViewById<ImageView>(R.id.imageView8232).setVisibility(View.GONE)
            findViewById<ImageView>(R.id.imageView823).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.layoutReportProblem).setVisibility(View.GONE)


            // The single-transfer row is hidden once the voucher is expired, swiped or used.
            findViewById<LinearLayout>(R.id.layoutSingleTransfer).setVisibility(if (detail.isExpired || detail.isSwiped || detail.isUsed) View.GONE else View.VISIBLE)

        }

        // The screen name is the label plus "/" plus the name. A used voucher named "Promo A"
        // reports the used-promo label followed by "/Promo A" and also retitles the bar "Used".
        if (detail.isUsed) {
            sendScreen(getString(R.string.ga_used_promo) + "/" + detail.name)
            supportActionBar?.setTitle("Used")
        } else {
            sendScreen(getString(R.string.ga_ready_to_use_promo) + "/" + detail.name)
        }

        // The layout is requested again on both success and error, so layoutUsed remeasures once
        // the header's final drawable is set.
        Picasso.get()
                .load(if (TextUtils.isEmpty(detail.headerUrl)) null else Uri.parse(detail.headerUrl))
                .placeholder(R.drawable.stub)
                .error(R.drawable.stub)
                .fit()
                .centerInside()
                .into(findViewById<ImageView>(R.id.imageViewbg), object : Callback {
                    override fun onSuccess() {
                        findViewById<LinearLayout>(R.id.layoutUsed).requestLayout()
                    }

                    override fun onError(e: Exception) {
                        findViewById<LinearLayout>(R.id.layoutUsed).requestLayout()
                    }
                })

        // displayName may contain markup, so it is parsed as HTML before display.
        findViewById<TextView>(R.id.textDranotoName).setText(Html.fromHtml(detail.displayName), TextView.BufferType.SPANNABLE)

        findViewById<TextView>(R.id.textDranotoId).setText("dranoTo ID : " + detail.dranotoId)
        findViewById<TextView>(R.id.txtTransId).setText("Trans ID : " + detail.cartCode)
        findViewById<TextView>(R.id.txtTransDate).setText("Trans Date : " + detail.createdDateText)
        findViewById<TextView>(R.id.textDranotoExpiry).setText("Berlaku Hingga " + detail.endDateText)

        // A limit of 2 covers both pages, since getCount is 2.
        findViewById<CustomPager>(R.id.viewPager).setOffscreenPageLimit(2)
        findViewById<CustomPager>(R.id.viewPager).setAdapter(DetailPagerAdapter(this@DranoToDetailActivity.supportFragmentManager, detail))

        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById<CustomPager>(R.id.viewPager))

        // && binds tighter than ||. With swiped=false and used=false, the first part is true, so
        // the row is GONE. With swiped=true and type 102 false, it is VISIBLE. Type 102 always
        // hides it.
        findViewById<RelativeLayout>(R.id.layoutRedeem).setVisibility(if (!detail.isSwiped && !detail.isUsed || detail.isTypeId102) View.GONE else View.VISIBLE)
        // This overrides the earlier visibility set in the transferred branch. A receiver, or a
        // sender whose voucher is used or expired, ends with the section hidden.
        findViewById<LinearLayout>(R.id.resellerData).setVisibility(if (detail.isSender && !detail.isUsed && !detail.isExpired) View.VISIBLE else View.GONE)

        findViewById<LinearLayout>(R.id.layoutUsed).setVisibility(if (detail.isUsed) View.VISIBLE else View.GONE)
        findViewById<LinearLayout>(R.id.layoutExpired).setVisibility(if (detail.isExpired) View.VISIBLE else View.GONE)
        // The code is hidden only for a voucher that is expired and not used. An expired voucher
        // that was used still shows its code.
        findViewById<LinearLayout>(R.id.layoutVoucherCode).setVisibility(if (detail.isUsed || !detail.isExpired) View.VISIBLE else View.GONE)

        findViewById<TextView>(R.id.textViewDranotoPin).setText(detail.code)
        // A code that looks like a web URL is relabelled as a link, hides the barcode button and
        // opens in a browser on tap.
        if (Patterns.WEB_URL.matcher(detail.code).matches()) {
            findViewById<TextView>(R.id.txtCode).setText("Redeem link")
            findViewById<TextView>(R.id.textViewDranotoPin).setTypeface(findViewById<TextView>(R.id.textViewDranotoPin).getTypeface(), Typeface.NORMAL)
            findViewById<ImageButton>(R.id.imageButtonUrl).setVisibility(View.GONE)
            findViewById<TextView>(R.id.textViewDranotoPin).setOnClickListener { openWebLink(this, detail, it) }
        }

        findViewById<ImageButton>(R.id.imageButtonCopy).setOnClickListener { copyCardNumber(this, it) }
        // The barcode button appears only after the voucher is swiped or used, and never for a
        // link code.
        findViewById<ImageButton>(R.id.imageButtonUrl).setVisibility(if ((detail.isSwiped || detail.isUsed) && !Patterns.WEB_URL.matcher(detail.code).matches()) View.VISIBLE else View.GONE)
        // The click handler is attached on every bind, even when the button is hidden.
        findViewById<ImageButton>(R.id.imageButtonUrl).setOnClickListener { showUrlDialog(this, detail, it) }

        // The slide is offered only while the voucher is not swiped, not used and not held by its
        // sender.
        findViewById<RelativeLayout>(R.id.slide).setVisibility(if (detail.isSwiped || detail.isUsed || detail.isSender) View.GONE else View.VISIBLE)
        // A completed swipe follows one of three paths. A store PIN goes through the QR screen
        // (type 101) or the PIN dialog (type 102). A bill amount goes through AmountDialog.
        // Otherwise the redeem is sent at once with amount 0.
        findViewById<BrSlide>(R.id.slide).setListener(object : BrSlide.OnSlideListener {
            override fun onSlideComplete() {
                if (detail.needsStorePin) {
                    if (detail.isValidationType101)
                        startActivityForResult(RedeemDranoToWithQRActivity.createIntent(applicationContext, detail), REDEEM_STORE_QR_CODE)
                    else if (detail.isValidationType102) {
                        // After a PIN redeem, the screen marks its result OK and reloads the
                        // detail rather than using actionRequest.
                        val dialog = RedeemWithPinDialog(this@DranoToDetailActivity, detail).setListener(object : RedeemWithPinDialog.RedeemListener {
                            override fun onRedeem() {
                                setResult(Activity.RESULT_OK)
                                detailRequest?.reload()
                            }
                        })
                        // Every dismissal resets the slide, whether or not a redeem happened.
                        dialog?.setOnDismissListener { dialogInterface -> resetSlide(this@DranoToDetailActivity, dialogInterface) }
                        dialog?.show()
                    }
                } else {
                    if (detail.needsBillAmount)
                        AmountDialog(this@DranoToDetailActivity).setListener(object : AmountDialog.AmountListener {
                            override fun onCancel() {
                                findViewById<BrSlide>(R.id.slide)?.resetProgress()
                            }

                            override fun onAmountEntered(amount: Long) {
                                // Setting a new call for each entry means a repeated swipe sends a
                                // new redeem request with the latest amount.
                                actionRequest?.setCall(ApiClient.getLongUserService().redeemMyVoucher(DranoToDetail.buildBillParams(detail, amount)))
                                actionRequest?.reload()
                            }
                        })?.show()
                    else {
                        actionRequest?.setCall(ApiClient.getLongUserService().redeemMyVoucher(DranoToDetail.buildBillParams(detail, 0)))
                        actionRequest?.reload()
                    }
                }
            }

            override fun onSlideCancel() {

            }
        })

        // A used voucher shows the store section if the store is known. Otherwise it shows the
        // mark-used and store-not-found rows. An expired voucher shows only not-found, and any
        // other voucher shows only mark-used.
        if (detail.isUsed) {
            findViewById<LinearLayout>(R.id.layoutTandaiTerpakai).setVisibility(if (detail.store == null) View.VISIBLE else View.GONE)
            findViewById<LinearLayout>(R.id.layoutStoreTidakDitemukan).setVisibility(if (detail.store == null) View.VISIBLE else View.GONE)
            findViewById<LinearLayout>(R.id.layoutStoreDitemukan).setVisibility(if (detail.store == null) View.GONE else View.VISIBLE)
        } else if (detail.isExpired) {
            findViewById<LinearLayout>(R.id.layoutTandaiTerpakai).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.layoutStoreTidakDitemukan).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.layoutStoreDitemukan).setVisibility(View.GONE)
        } else {
            findViewById<LinearLayout>(R.id.layoutTandaiTerpakai).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.layoutStoreTidakDitemukan).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.layoutStoreDitemukan).setVisibility(View.GONE)
        }

        // Committing while allowing state loss lets a response that arrives after state is saved
        // still place the fragment. The change may be lost if the activity is later restored.
        if (detail.store != null || detail.isExpired) {
            supportFragmentManager.beginTransaction()
                    .replace(findViewById<FrameLayout>(R.id.frameLayoutImage).id, DranoToInfoFragment.newInstance(detail))
                    .commitAllowingStateLoss()
        }

        // Tapping the store name opens that store through openStore.
        if (detail.store != null) {
            Picasso.get()
                    .load(if (TextUtils.isEmpty(detail.store?.logoUrl)) null else Uri.parse(detail.store?.logoUrl))
                    .placeholder(R.drawable.loadingezee)
                    .error(R.drawable.loadingezee)
                    .fit()
                    .centerCrop()
                    .into(findViewById<ImageView>(R.id.imageViewStoreLogo))
            findViewById<TextView>(R.id.textViewStoreName).setText(if (detail.store == null) "-" else detail.store?.name)
            findViewById<TextView>(R.id.textViewStoreAddress).setText(if (detail.store == null) "-" else detail.store?.address)
            findViewById<TextView>(R.id.textViewSwipedDate).setText(detail.swipedDateText)

            findViewById<TextView>(R.id.textViewStoreName).setOnClickListener { openStore(detail, this, it) }
        }

    }

    fun getDetail(): DranoToDetail? {
        return detail
    }

    /**
     * retryLoad reaches the request through this accessor.
     */
    fun getDetailRequest(): ResponseCallback<DranoToDetail>? {
        return detailRequest
    }

    fun getActionRequest(): ResponseCallback<DranoToDetail>? {
        return actionRequest
    }

    /**
     * The slide is reset for every returning screen, including cancels. Only RESULT_OK is acted on
     * after that.
     */
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        findViewById<BrSlide>(R.id.slide).resetProgress()

        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                // The QR screen returns the chosen store, and the flow goes on to the confirmation
                // screen. Its OK result arrives as REDEEM_STORE_CONFIRM below.
                REDEEM_STORE_QR_CODE -> if (data != null) {
                    val store = data.getSerializableExtra("RedeemDranoToWithQRActivity.redeemstore") as Store
                    startActivityForResult(DranotoRedeemConfirmationActivity.newIntent(applicationContext, detail, store), REDEEM_STORE_CONFIRM)
                }
                REDEEM_STORE_CONFIRM -> {
                    setResult(Activity.RESULT_OK)
                    detailRequest?.reload()
                }
                // A transfer may return another id under "dranotoId", so the request's call is
                // rebuilt with it before reloading. With no data, the id is null and null params
                // are passed.
                TRANSFER_ONE_CARD -> {
                    val id = data?.extras?.getLong("dranotoId")
                    detailRequest?.setCall(ApiClient.getUserService().getDranoToDetail(id?.let { DranoToDetail.buildIdParams(it) }))
                    detailRequest?.reload()
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }


    /**
     * The note dialog receives detail as is, which is null before the first load. A transfer sends
     * a list holding voucher when one was passed in, or else an empty list.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageViewNote -> DranoToMessageDialog(this, detail).show()
            R.id.layoutSingleTransfer -> {
                val vouchers = ArrayList<DranoTo>()
                if (voucher != null) {
                    vouchers.add(voucher!!)
                }
                startActivityForResult(TransferDranotoActivity.createIntent(applicationContext, vouchers), TRANSFER_ONE_CARD)
            }
        }
    }


    /**
     * Both requests are cancelled when the screen is destroyed. Either may be null if onCreate
     * returned early.
     */
    protected override fun onDestroy() {
        super.onDestroy()

        if (detailRequest != null) {
            detailRequest!!.cancel()
        }

        if (actionRequest != null) {
            actionRequest!!.cancel()
        }
    }

    /**
     * Delivered on the main thread. For example, the redeem error path posts this event for an
     * expired voucher, and the handler reloads the detail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshDetailDranoto(event: DranoToDetailRefreshEvent) {
        detailRequest?.reload()
    }

    /**
     * Serves two pages: info, and the stores where the voucher can be redeemed. When the primary
     * page changes, it hands that page's view to the pager's setHeaderView right away and again
     * after the view's next layout pass.
     */
    private inner class DetailPagerAdapter(fm: FragmentManager, private val detail: DranoToDetail) : FragmentStatePagerAdapter(fm) {
        /**
         * Starts at -1 so the first call always differs. It is updated only once the fragment has
         * a view, so a page without one is retried on the next call.
         */
        private var currentPosition = -1

        override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
            Logger.log("setPrimaryItem")
            super.setPrimaryItem(container, position, item)
            if (position != currentPosition) {
                val fragment = item as? Fragment
                // The adapter is only attached to the CustomPager at viewPager, so this cast
                // matches the container.
                val pager = container as CustomPager
                if (fragment != null) {
                    val view = fragment.view
                    if (view != null) {
                        currentPosition = position
                        val observer = view.getViewTreeObserver()
                        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                Logger.log("onGlobalLayout")
                                // Below API 16 the listener is not removed, so it runs on every
                                // layout pass rather than once.
                                if (Build.VERSION.SDK_INT >= 16) {
                                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                }
                                pager.setHeaderView(fragment.view)
                            }
                        })
                        pager.setHeaderView(fragment.view)
                    }
                }
                if (fragment != null) {
                    fragment.view
                }
            }
        }

        /**
         * Position 0 is the info page. Position 1, and any other position, is the store page.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> DranoToInfoFragment.newInstance(detail)
                1 -> DranoToStoreFragment.create(detail)
                else -> DranoToStoreFragment.create(detail)
            }
        }

        override fun getCount(): Int {
            return 2
        }

        /**
         * TabLayout.setupWithViewPager uses these as the tab titles.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                0 -> "INFO"
                1 -> "REDEEMABLE AT"
                else -> ""
            }
        }
    }

    companion object {
        private const val DRANOTO_ID = "DranoToDetailActivity.evoucherid"
        private const val DRANOTO_RATE = "DranoToDEtailActivity.evoucherisrate"
        private const val DRANOTO_DETAIL = "DranoToDetailActivity.dranoto"

        /**
         * The three request codes are distinct, so onActivityResult can tell the QR, confirmation
         * and transfer results apart.
         */
        private const val REDEEM_STORE_QR_CODE = 100
        private const val REDEEM_STORE_CONFIRM = 101
        private const val TRANSFER_ONE_CARD = 103

        /**
         * Puts in the id, the rate flag and the voucher itself. With a null voucher all three are
         * null, and onCreate then reads the id as 0 and leaves voucher null.
         */
        fun createIntent(context: Context, voucher: DranoTo?): Intent {
            val intent = Intent(context, DranoToDetailActivity::class.java)
            intent.putExtra(DRANOTO_ID, voucher?.tevoucherId)
            intent.putExtra(DRANOTO_RATE, voucher?.rate)
            intent.putExtra(DRANOTO_DETAIL, voucher)
            return intent
        }

        /**
         * Carries only the id, so no rating dialog appears and a transfer starts with an empty
         * list.
         */
        fun createIntentById(context: Context, voucherId: Long?): Intent {
            val intent = Intent(context, DranoToDetailActivity::class.java)
            intent.putExtra(DRANOTO_ID, voucherId)
            return intent
        }

        /**
         * A null fix leaves any earlier value in place.
         */
        private fun onLocationReceived(activity: DranoToDetailActivity, location: Location?) {
            if (location != null)
                activity.lastLocation = location
        }

        private fun openWebLink(activity: DranoToDetailActivity, detail: DranoToDetail, v: View) {
            val uri = Uri.parse(detail.code)
            val i = Intent(Intent.ACTION_VIEW, if (uri.scheme == null) Uri.parse("http://" + detail.code) else uri)
            activity.startActivity(i)
        }

        /**
         * Copies the text shown in the PIN view, which bindDetail set to detail.code. If the
         * clipboard service is not a ClipboardManager, nothing is copied but the confirmation
         * still shows.
         */
        private fun copyCardNumber(activity: DranoToDetailActivity, v: View) {
            val code = (activity.findViewById<TextView>(R.id.textViewDranotoPin)).getText().toString()
            val clipboard = EzeelinkApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val clip = ClipData.newPlainText("Card Number:", code)
            clipboard?.setPrimaryClip(clip)

            val content = activity.findViewById<View>(android.R.id.content)
            val snackbar = Snackbar.make(content, "Kode tersalin.", Snackbar.LENGTH_SHORT)
            snackbar.applySuccessStyle().show()
        }

        /**
         * Opens a dialog built from the voucher's code.
         */
        private fun showUrlDialog(activity: DranoToDetailActivity, detail: DranoToDetail, v: View) {
            BarcodeDialog(activity, detail.code).show()
        }

        /**
         * Opens the store's detail screen only when the detail has a store.
         */
        private fun openStore(detail: DranoToDetail, activity: DranoToDetailActivity, v: View) {
            if (detail.store != null)
                activity.startActivity(StoreDetailActivity.createIntent(EzeelinkApplication.getInstance(), detail.store))
        }


        /**
         * Reloads the existing detail request with its current call.
         */
        private fun retryLoad(activity: DranoToDetailActivity, v: View) {
            activity.getDetailRequest()?.reload()
        }

        /**
         * Called when the PIN dialog is dismissed, so the slide can be swiped again.
         */
        private fun resetSlide(activity: DranoToDetailActivity, dialogInterface: DialogInterface) {
            activity.findViewById<BrSlide>(R.id.slide).resetProgress()
        }
    }
}
