/*
 * Shows one loyalty card: a header image, the formatted card number and three tabs of fragments
 * built from that card. onCreate reads the intent extras and binds a TorsaVel passed under the
 * card key at once. Otherwise it fetches the card by number through ResponseCallback, shows a
 * progress dialog, and binds the first result. bindCard is the only place the pager and tabs are
 * built, and it selects the index held in tabPosition, so that field must be set before bindCard
 * runs. The menu actions read the card field, which stays null until a card is bound.
 */
package com.telvilor.main.loyalty.card.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.loyalty.LoyaltyHistoryActivity
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.model.ErrorMessage
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_my_card_detail.*
import app.util.applyErrorStyle
import app.util.createProgressDialog
import app.util2.AppUtils
import app.dialog6.BarcodeBottomSheet
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.points.PointsFragment
import app.voucher.VoucherListFragment
import coupon.list.CouponsFragment

class MyCardDetailActivity : BaseActivity2() {

    /**
     * The three builders differ only in the tab index (0 points, 1 voucher, 2 coupons), matching
     * TabsPagerAdapter positions. None of them puts a TorsaVel extra, so an activity started
     * through them always goes down the lookup-by-number path, and a null cardNumber makes it
     * finish.
     */
    companion object Launcher {

        fun newEzeepointsIntent(context: Context, cardNumber:String?): Intent {
            val intent = Intent(context, MyCardDetailActivity::class.java)
            intent.putExtra("MyCardDetailActivity.ez.cardNumber",cardNumber)
            intent.putExtra("MyCardDetailActivity.ez.card.tabPosition",0)
            return intent
        }

        fun newVoucherIntent(context: Context, cardNumber:String?): Intent {
            val intent = Intent(context, MyCardDetailActivity::class.java)
            intent.putExtra("MyCardDetailActivity.ez.cardNumber",cardNumber)
            intent.putExtra("MyCardDetailActivity.ez.card.tabPosition",1)
            return intent
        }

        fun newCouponIntent(context: Context, cardNumber:String?): Intent {
            val intent = Intent(context, MyCardDetailActivity::class.java)
            intent.putExtra("MyCardDetailActivity.ez.cardNumber",cardNumber)
            intent.putExtra("MyCardDetailActivity.ez.card.tabPosition",2)
            return intent
        }
    }

    // Data field

    private var card: TorsaVel? = null
    /**
     * Read from the extras with a default of 0. A value outside 0..2 makes getTabAt return null,
     * so no tab is selected explicitly.
     */
    private var tabPosition = 0

    /**
     * Can run either straight from onCreate or later from the network callback. Each call builds a
     * new adapter from the given card.
     */
    private fun bindCard(card: TorsaVel) {
        coordinator.visibility = View.VISIBLE

        // An empty designTypeUrl loads a null Uri instead of parsing an empty string, so the stub
        // drawable is shown.
        Picasso.get()
                .load(if (TextUtils.isEmpty(card.designTypeUrl)) null else Uri.parse(card.designTypeUrl))
                .placeholder(R.drawable.stub).error(R.drawable.stub).fit().centerCrop().into(cardImage)
        cardNumberText.text = card.getFormattedCardNumber()

        val adapter = TabsPagerAdapter(supportFragmentManager, card)
        // With only three pages, a limit of 3 keeps every tab fragment alive while the user swipes
        // between them.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = adapter

        tabLayout.setupWithViewPager(viewPager)
        // Selection must follow setupWithViewPager, because the tabs are created from the
        // adapter's page titles.
        val tab = tabLayout.getTabAt(tabPosition)
        if(tab != null)
            tab.select()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_my_card_detail)

        val bundle = intent.extras
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // `as?` gives null both when the extra is absent and when it is not a TorsaVel, and either
        // case falls through to the number lookup.
        card = bundle["MyCardDetailActivity.ez.card"] as? TorsaVel
        val cardNumber = bundle.getString("MyCardDetailActivity.ez.cardNumber")
        tabPosition = bundle.getInt("MyCardDetailActivity.ez.card.tabPosition", 0)
        if (card != null) {
            bindCard(card!!)
        } else {
            if (cardNumber == null) {
                Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
                finish()
                return
            } else {
                // No card was passed in, so load it by its number
                val dialog = createProgressDialog(message = "Mohon Tunggu")

                // The request is built from the card number alone. The listener is attached first,
                // and the reload call after it is what starts the request.
                val call = ResponseCallback(ApiClient.getPaymentService().getCardBalance(TorsaVel.FACTORY.cardListRequest(cardNumber)))
                call.setListener(
                    object : ResponseCallback.ResultListener<ArrayList<TorsaVel>> {

                    override fun onStart() {
                        dialog.show()
                    }

                    override fun onCanceled() {
                        dialog.dismiss()
                    }

                    // Only result[0] is used. An empty list leaves the content hidden and shows an
                    // indefinite snackbar whose action reloads the same call.
                    override fun onSuccess(result: ArrayList<TorsaVel>, errorId: String, nextPage: Int?) {
                        dialog.dismiss()
                        if (result.isEmpty()) {
                            val snack = Snackbar.make(findViewById(android.R.id.content), "Kartu tidak ditemukan", Snackbar.LENGTH_INDEFINITE)
                            snack.setAction("Ulang") { action: View -> retryAfterEmpty(call, action) }
                            snack.applyErrorStyle()
                            snack.show()

                        } else {
                            card = result[0]
                            card?.let { bindCard(it) }
                        }
                    }

                    // Failures get the same indefinite snackbar, with the error text and a reload
                    // action. The dialog is dismissed on every outcome.
                    override fun onError(errorMessage: ErrorMessage) {
                        dialog.dismiss()
                        val snack = Snackbar.make(findViewById(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_INDEFINITE)
                        snack.setAction("Ulang") { action: View -> retryAfterError(call, action) }
                        snack.applyErrorStyle()
                        snack.show()
                    }

                    // Both retry helpers ignore the clicked View and simply re-run the same
                    // ResponseCallback.
                    private fun retryAfterError(ezCall:ResponseCallback<ArrayList<TorsaVel>>, action: View) {
                        ezCall.reload()
                    }

                    private fun retryAfterEmpty(ezCall:ResponseCallback<ArrayList<TorsaVel>>, action: View) {
                        ezCall.reload()
                    }
                })
                call.reload()
            }
        }

        // Toolbar setup runs on both paths, even while the card is still loading.
        setSupportActionBar(toolbar)
        val ab =  supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_my_card_detail_v2, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returns the superclass result, so the item is never reported as consumed here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // While no card is bound, this item does nothing.
            R.id.action_request_or_pin -> card?.apply { startActivity(CardPinActivity.createIntent(applicationContext,this)) }
            R.id.action_share -> {
                // A null card puts the text "null" in place of the merchant name.
                startActivity(AppUtils.createShareIntent("Hei, ayo gabung di ${card?.merchantName}!\nAyo ikutan gabung juga!\n" + "Kunjungi : www.loyalty-app.example/mobile"))
                sendSuccessClickEventGA(R.string.ga_share_card)
            }
            // Falls back to an empty number while the card is null.
            R.id.action_show_barcode -> BarcodeBottomSheet(this,card?.cardNumber ?: "").show()
            R.id.action_trans_history -> { startActivity(LoyaltyHistoryActivity.createIntent(applicationContext,card)); sendSuccessClickEventGA(R.string.ga_card_history)}
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Receives a non-null card from bindCard, and each getItem call creates a fresh fragment
     * instance for that card.
     */
    private inner class TabsPagerAdapter(manager: FragmentManager, private val card : TorsaVel) : FragmentPagerAdapter(manager) {

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> PointsFragment.newInstance(card)
                1 -> VoucherListFragment.newInstance(card)
                2 -> CouponsFragment.newInstance(card)
                else -> CouponsFragment.newInstance(card)
            }
        }

        override fun getCount(): Int {
            // Must agree with the three titles and the launcher tab indices.
            return 3
        }

        /**
         * Positions outside 0..2 get an empty title.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            when (position) {
                0 -> return "Ezeepoints"
                1 -> return "Voucher"
                2 -> return "Kupon"
            }
            return ""
        }
    }
}
