/*
 * Shows the gift cards of the SeltaBexOutlet passed in the launch intent. The outlet's logo and
 * name go at the top, and its gift cards fill a paged RecyclerView. onCreate checks the extra,
 * builds the list, then creates a paginator. The paginator's callbacks toggle the loading views,
 * append each page to BrandGiftAdapter and show LayoutError on failure. Later pages start from the
 * scroll listener, and setOnNextPage swaps in the request for the new page and updates
 * currentPage. Tapping a gift opens GiftCardDetailActivity, and leaving with back posts
 * GiftCardRefreshEvent.
 */
package com.telvilor.main.seltabex.activities

import app.seltabex.BrandGiftAdapter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network3.ApiServices
import api.toLogoutAware
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.ui.LayoutError
import com.squareup.picasso.Picasso
import giftcard.data.SeltaBexOutlet
import giftcard.data.GiftCardItem
import network.BaseCallback
import org.greenrobot.eventbus.EventBus
import app.di3.EndlessScrollListener
import app.di3.GiftCardRefreshEvent
import app.di3.ViewIds
import app.util2.AppUtils
import app.util2.CircleTransformation

class ListSeltabexByBrandActivity : BaseActivity2(),
    BrandGiftAdapter.BrandGiftClickListener {

    companion object IntentFactory {
        /**
         * The extra key must match the one the lazy seltabex property reads, because the outlet
         * only reaches this screen through that intent extra.
         */
        fun createIntent(context: Context?, seltabexActive: SeltaBexOutlet): Intent {
            val intent = Intent(context, ListSeltabexByBrandActivity::class.java).apply {
                putExtra("ListSeltabexByBrandActivity.seltabex", seltabexActive)
            }
            return intent
        }
    }

    /**
     * Null when the extra is missing or is not an SeltaBexOutlet; onCreate finishes the screen in
     * that case before anything reads it.
     */
    private val seltabex by lazy { intent?.extras?.get("ListSeltabexByBrandActivity.seltabex") as? SeltaBexOutlet }
    /**
     * Page index of the latest request: 0 for the first load, then whatever setOnNextPage
     * receives. setOnStart shows the full-screen spinner for 0 and the footer spinner otherwise,
     * so page 0 hides the list behind progressBar while page 3 only shows progressBarMore.
     */
    private var currentPage = 0
    private var adapter: BrandGiftAdapter? = null
    /**
     * Set once in onCreate. The scroll listener and the error layout's retry both reach this same
     * instance, and setOnNextPage replaces its call in place instead of building a new paginator.
     */
    var paginator: BaseCallback<ArrayList<GiftCardItem>>? = null

    /**
     * Casts the given layout manager to LinearLayoutManager, so it has to be created after the
     * list gets its LinearLayoutManager, as onCreate does; any other layout manager type would
     * make the cast throw.
     */
    private class BrandEndlessScrollListener(
        private val activity: ListSeltabexByBrandActivity,
        layoutManager: RecyclerView.LayoutManager?
    ) : EndlessScrollListener(layoutManager as LinearLayoutManager?) {
        /**
         * Ignores page and totalItemsCount because paging state lives in the paginator, and
         * nothing is requested unless isPaged() returns true.
         */
        override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
            if (activity.paginator?.isPaged() == true) {
                activity.paginator?.retry()
            }
        }
    }

    override fun onGiftClick(gift: GiftCardItem?) {
        // A null gift passes a null id on to createIntent.
        val intent = GiftCardDetailActivity.createIntent(EzeelinkApplication.getInstance(), gift?.giftCardId)
        startActivity(intent)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Posted after super.onBackPressed, so the event goes out while this screen is finishing.
        EventBus.getDefault().post(GiftCardRefreshEvent())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_seltabex_by_brand)

        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)

        // ubah ukuran menjadi sebesar ?attr/actionBarSize
        val tv = TypedValue()
        // If actionBarSize does not resolve, the logo keeps its layout size. For example, with
        // actionBarSize at 168 px and dpToPx(5) returning 15, the logo becomes 153 by 153 px.
        if (theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            val actionBarSize = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
            findViewById<ImageView>(ViewIds.shopImage).layoutParams.width = actionBarSize - AppUtils.dpToPx(5)
            findViewById<ImageView>(ViewIds.shopImage).layoutParams.height = actionBarSize - AppUtils.dpToPx(5)
        }


        // These checks run after the toolbar setup, and finish plus return stops everything below.
        // Code past this point can treat seltabex as present.
        if (intent.extras == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        if (seltabex == null) {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // An empty or null logo passes null instead of parsing an empty string, so Picasso shows
        // the stub drawable. The circle crop is applied after fit and centerCrop.
        Picasso.get().load(if (TextUtils.isEmpty(seltabex?.getOutletLogo())) null else Uri.parse(seltabex?.getOutletLogo()))
            .placeholder(R.drawable.stub)
            .error(R.drawable.stub)
            .fit()
            .centerCrop()
            .transform(CircleTransformation())
            .into(findViewById<ImageView>(ViewIds.shopImage))
        findViewById<TextView>(ViewIds.titleText).text = seltabex?.getOutletName()

        adapter = BrandGiftAdapter()
        adapter?.setListener(this)
        findViewById<RecyclerView>(ViewIds.seltabexList).setHasFixedSize(true)
        // The layout manager is set here, before the scroll listener below is built, because that
        // listener casts it.
        findViewById<RecyclerView>(ViewIds.seltabexList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.seltabexList).adapter = adapter

        findViewById<RecyclerView>(ViewIds.seltabexList).addOnScrollListener(BrandEndlessScrollListener(this,
            findViewById<RecyclerView>(ViewIds.seltabexList).layoutManager))

        // The first request is built for currentPage 0 and the outlet's getOutletNou value.
        // toLogoutAware wraps it before the callbacks are attached, and nothing is sent until
        // load() at the end of onCreate.
        paginator =
            ApiServices.accountApi.getListSeltabex(GiftCardItem.buildOutletParams(seltabex?.getOutletNou(), currentPage))
                .toLogoutAware()
                .setOnStart {
                    when (currentPage) {
                        0 -> {
                            findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.VISIBLE
                            findViewById<RecyclerView>(ViewIds.seltabexList).visibility = View.GONE
                        }
                        else -> {
                            findViewById<ProgressBar>(ViewIds.progressBarMore)?.visibility = View.VISIBLE
                        }
                    }
                }
                .setOnFinish {
                    // Hides both spinners whichever one setOnStart showed, and makes the list
                    // visible again.
                    findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
                    findViewById<RecyclerView>(ViewIds.seltabexList).visibility = View.VISIBLE
                    findViewById<ProgressBar>(ViewIds.progressBarMore)?.visibility = View.GONE
                }
                .setOnSuccess { content: ArrayList<GiftCardItem>, _: String ->
                    adapter?.addGifts(content)
                }
                .setOnNextPage { page ->
                    paginator?.call = ApiServices.accountApi.getListSeltabex(GiftCardItem.buildOutletParams(seltabex?.getOutletNou(), page))
                    // Stored so that setOnStart can tell a later page from the first one.
                    currentPage = page
                }
                .setOnFailure { errorMessage ->
                    findViewById<RecyclerView>(ViewIds.seltabexList).visibility = View.GONE
                    // The retry listener calls load() on the same paginator, so a retry runs
                    // through these same callbacks with the same currentPage.
                    findViewById<LayoutError>(ViewIds.layoutError)?.setText(errorMessage.toString())
                    findViewById<LayoutError>(ViewIds.layoutError)?.setListener { paginator?.load() }
                    findViewById<LayoutError>(ViewIds.layoutError)?.show()
                }

        // Starts the first page; later pages come only from scrolling.
        paginator?.load()
    }
}
