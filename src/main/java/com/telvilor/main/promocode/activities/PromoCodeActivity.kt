/*
 * Lets the user pick a listed voucher or type a promo code for a purchase, and returns the
 * resulting PromoResponse to the caller under "promocode" with RESULT_OK. The caller builds the
 * start intent with newIntent, and onCreate copies its five extras into fields that feed the list
 * request, the detail screen and the add-promo request. The voucher list loads into the
 * RecyclerView on start, on swipe refresh and on retry from the error layout. Tapping a voucher
 * opens DetailPromoCodeActivity with request code 104, and a promo it returns is passed straight
 * up. Pressing the use button sends the typed code for checking instead, and a non-null response
 * closes the screen the same way.
 */
package com.telvilor.main.promocode.activities

import adapter.PromoCodeAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.network3.ApiServices
import app.network3.toLogoutAware
import app.promo.CashbackVoucher
import app.promo.PromoResponse
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import kotlinx.android.synthetic.main.activity_promo_code.*
import network.BaseCallback

class PromoCodeActivity : BaseActivity2(), View.OnClickListener, PromoCodeAdapter.onPromoSelectListener {

    private var adapter: PromoCodeAdapter? = null
    /**
     * Kept in a field so the swipe-refresh listener and the error-layout retry can call load()
     * again on this same configured callback.
     */
    private var promoCodeListCall: BaseCallback<ArrayList<CashbackVoucher>>? = null
    private var addPromoCall: BaseCallback<PromoResponse>? = null
    /**
     * These defaults only last until onCreate overwrites them from the intent extras.
     */
    private var productId: Long? = 0L
    private var paymentId: Int? = 0
    private var quantity: Long =0L
    private var fiturcode: String? = null
    private var uniquecode: String? = null

    companion object {

        /**
         * The keys written here must match the ones onCreate reads; fiturcode and uniquecode go in
         * non-null but are read back as nullable strings.
         */
        fun newIntent(context: Context, productId: Long?, paymentId: Int?, quantity: Long, fiturcode: String, uniquecode: String): Intent {
            val intent = Intent(context, PromoCodeActivity::class.java)
            intent.putExtra("PromoCodeActivity.productid", productId)
            intent.putExtra("PromoCodeActivity.paymentid", paymentId)
            intent.putExtra("PromoCodeActivity.quantity", quantity)
            intent.putExtra("PromoCodeActivity.fiturcode", fiturcode)
            intent.putExtra("PromoCodeActivity.uniquecode", uniquecode)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promo_code)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val bundle = intent.extras
        // With no extras, none of the requests can be built, so the screen closes; the return
        // stops the rest of setup from running on a finishing activity.
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // getLong and getInt return 0 for an absent key, so a missing id reaches the requests as 0
        // rather than null.
        productId = bundle.getLong("PromoCodeActivity.productid")
        paymentId = bundle.getInt("PromoCodeActivity.paymentid")
        quantity = bundle.getLong("PromoCodeActivity.quantity")
        fiturcode = bundle.getString("PromoCodeActivity.fiturcode")
        uniquecode = bundle.getString("PromoCodeActivity.uniquecode")

        adapter = PromoCodeAdapter()
        // Taps on list rows come back through onPromoSelected.
        adapter!!.setListener(this)
        historyList.setHasFixedSize(true)
        historyList.adapter = adapter
        historyList.layoutManager = LinearLayoutManager(applicationContext)

        // The hooks are attached once here, and every later load() reuses them with the same
        // fiturcode and productId.
        promoCodeListCall = ApiServices.primaryApi
            .getPromoCodeList(CashbackVoucher.buildRequest(fiturcode, productId, 0)).toLogoutAware()
            .setOnStart {
                // Pull-to-refresh is disabled while loading so the gesture cannot start another
                // load, and its spinner is cleared because progressBar shows the progress instead.
                swipeRefresh?.isEnabled = false
                swipeRefresh?.isRefreshing = false
                progressBar?.visibility = View.VISIBLE
                layoutError?.hide()
            }
            .setOnFinish {
                // Turning refresh back on here lets the user pull again once this load has ended.
                swipeRefresh?.isEnabled = true
                progressBar?.visibility = View.GONE
            }
            .setOnSuccess { result, _ ->
                adapter?.setItems(result)
            }
            .setOnFailure { error ->
                layoutError?.setText(error.toString())
                // The retry reruns the same callback, so it sends the same request built in
                // onCreate.
                layoutError?.setListener { promoCodeListCall?.load() }
                layoutError?.show()
            }
        promoCodeListCall?.load()

        swipeRefresh.setOnRefreshListener {
            promoCodeListCall?.load()
        }
        useButton.setOnClickListener(this)
    }

    override fun onPromoSelected(id: Long?) {
        // Request code 104 is the one onActivityResult checks; the tapped id is sent along with
        // every purchase field this screen holds.
        startActivityForResult(Intent(DetailPromoCodeActivity.createIntent(applicationContext, id, productId, paymentId, quantity, fiturcode, uniquecode)), 104)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled detail screen or any other request code is ignored and leaves this screen
        // open.
        if (resultCode == Activity.RESULT_OK && requestCode == 104) {
            // A RESULT_OK with no "promocode" extra also leaves the screen open; the cast below
            // expects a PromoResponse under that key.
            if (data?.getSerializableExtra("promocode") != null) {
                val promo = data.getSerializableExtra("promocode") as PromoResponse

                // The promo is repackaged under the same key, so the caller reads it the same way
                // whether it came from the list or from a typed code.
                val intent = Intent()
                intent.putExtra("promocode", promo)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.useButton) {
            // Trimming makes input of only spaces count as empty.
            val promoCode = promoCodeInput.text.toString().trim()
            if (promoCode.isEmpty()) {
                errorText.visibility = View.VISIBLE
                errorText.text = "*Masukkan kode promo Anda"
                promoCodeInput.requestFocus()
                return
            }
            // Each press builds a new callback and replaces the field, using the typed code plus
            // all purchase fields.
            addPromoCall = ApiServices.primaryApi
                            .addPromoCode(PromoResponse.buildRequest(promoCode, fiturcode, productId, paymentId, quantity, uniquecode)).toLogoutAware()
                            .setOnStart {
                                // A validation message from an earlier attempt is hidden as soon
                                // as the new request starts.
                                errorText.visibility = View.GONE
                                progressBar?.visibility = View.VISIBLE
                            }
                            .setOnFinish {
                                progressBar?.visibility = View.GONE
                            }
                            .setOnSuccess { promo, _ ->
                                progressBar?.visibility = View.GONE
                                // A successful call with a null body counts as an unknown code and
                                // keeps the screen open for another try.
                                if (promo != null) {
                                    val intent = Intent()
                                    intent.putExtra("promocode", promo)
                                    setResult(Activity.RESULT_OK, intent)
                                    finish()
                                } else {
                                    errorText.text = "*Kode promo tidak di temukan"
                                    errorText.visibility = View.VISIBLE
                                }
                            }
                            .setOnFailure { error ->
                                progressBar?.visibility = View.GONE
                                // The server's error text is shown as is, in place of the local
                                // messages.
                                errorText.text = error.message2
                                errorText.visibility = View.VISIBLE
                            }
            addPromoCall?.load()
        }
    }
}
