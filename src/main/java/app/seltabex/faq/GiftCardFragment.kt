/*
 * Shows a user's Seltabex gift cards in three lists filtered by status, after first asking the
 * server whether the user counts as new. onViewCreated builds the recyclers, then the eligibility
 * result either shows the eligibility layout or reveals the lists and starts loading the Aktif
 * page. Picking a status calls onStatusSelected, which swaps recycler visibility, clears the
 * matching adapter and starts a fresh paged loader; scrolling to the end asks that loader for its
 * next page. All three loaders share currentPage and the progress and error views, and the used
 * and expired lists share historyAdapter. A GiftCardRefreshEvent reloads the current filter from
 * page 0.
 */
package app.seltabex.faq

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di3.EndlessScrollListener
import app.di3.GiftCardRefreshEvent
import app.di3.ViewIds
import app.seltabex.ActiveGiftOutletAdapter
import app.seltabex.StatusAdapter
import app.seltabex.UsedGiftAdapter
import app.fragment.AppBaseFragment
import app.network3.ApiServices
import app.network3.toLogoutAware
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.seltabex.activities.HistoryEzeegiftbySeltabexActivity
import com.telvilor.main.seltabex.activities.ListSeltabexByBrandActivity
import com.telvilor.main.ui.LayoutError
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import giftcard.data.SeltaBexOutlet
import giftcard.data.GiftCardItem
import giftcard.data.NewUserStatus
import network.BaseCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the listener for the status list, both gift adapters and the contact button, so every
 * user action on this screen lands in one of its overrides.
 */
class GiftCardFragment : AppBaseFragment(), StatusAdapter.StatusListener,
        ActiveGiftOutletAdapter.ActiveGiftClickListener,
        UsedGiftAdapter.UsedGiftClickListener,
        View.OnClickListener {

    /**
     * Holds the Aktif list's outlets; its success callback appends with addGifts, so the list must
     * be emptied before a new first page is loaded.
     */
    private var activeAdapter: ActiveGiftOutletAdapter? = null
    /**
     * Shared by usedRecycler and expiredRecycler; only one of the two is visible at a time, and
     * every switch or refresh between them empties it first.
     */
    private var historyAdapter: UsedGiftAdapter? = null
    private var brandAdapter: StatusAdapter? = null

    private var eligibilityLoader: BaseCallback<NewUserStatus>? = null
    /**
     * Readable from outside but replaced only here, each time loadActiveCards runs; it stays null
     * until the Aktif list is first loaded.
     */
    var activeLoader: BaseCallback<ArrayList<SeltaBexOutlet>>? = null
        private set
    var usedLoader: BaseCallback<ArrayList<GiftCardItem>>? = null
        private set
    var expiredLoader: BaseCallback<ArrayList<GiftCardItem>>? = null
        private set
    private var isEligible = false

    /**
     * These exact strings are both the labels handed to brandAdapter and the keys matched in
     * onStatusSelected and refreshGiftCard, so renaming one without the others sends that status
     * to the Aktif branch.
     */
    private val filterOptions = arrayListOf("Aktif", "Habis Terpakai", "Expired")
    /**
     * Read by the used and expired success callbacks to drop responses that arrive after the user
     * has switched to another status.
     */
    private var currentFilter: String? = "Aktif"

    private val contactFormUrl = "https://contact.example/form"

    companion object {
        /**
         * Attaches an empty Bundle, so the fragment carries no arguments.
         */
        fun newInstance(): GiftCardFragment {
            val fragment = GiftCardFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
        retainInstance = true
        sendScreenView(getString(R.string.ga_seltabex_saya_seltabex))
        // Registered for the fragment's whole life: the brand list it opens posts the refresh on
        // back, while this screen is still stopped.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only inflates; all view lookups wait for onViewCreated, where the view getter is no longer
     * null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_gift_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the eligibility call so brandAdapter exists when the success callback
        // gives it the filter options.
        setupRecyclers()

        // New users get the eligibility layout; everyone else gets the gift card lists
        eligibilityLoader = toLogoutAware(ApiServices.accountApi.checkSeltabexNewUser()).setOnStart {
            this.view?.findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.VISIBLE
        }.setOnFinish {
            this.view?.findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
        }.setOnSuccess { result, _ ->
            this.view?.findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
            // A null flag from the server counts as not new, so the lists are shown.
            isEligible = result.getIsNewUser() ?: false
            if (isEligible) {
                this.view?.findViewById<RelativeLayout>(ViewIds.giftCardContent)?.visibility = View.GONE
                this.view?.findViewById<LinearLayout>(ViewIds.eligibleLayout)?.visibility = View.VISIBLE
            } else {
                this.view?.findViewById<RelativeLayout>(ViewIds.giftCardContent)?.visibility = View.VISIBLE
                this.view?.findViewById<LinearLayout>(ViewIds.eligibleLayout)?.visibility = View.GONE

                // Filling the status list and resetting to Aktif happens only on this path, so a
                // new user never gets the filter row or a card request.
                brandAdapter?.setStatuses(filterOptions)
                this.view?.findViewById<RecyclerView>(ViewIds.activeRecycler)?.visibility = View.VISIBLE
                this.view?.findViewById<RecyclerView>(ViewIds.usedRecycler)?.visibility = View.GONE
                this.view?.findViewById<RecyclerView>(ViewIds.expiredRecycler)?.visibility = View.GONE
                currentFilter = "Aktif"
                loadActiveCards()
            }
        }.setOnFailure {
            // On failure neither layout decision has been made; the content area is shown so the
            // error layout inside it can offer a retry that reruns this same eligibility loader.
            this.view?.findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
            this.view?.findViewById<RelativeLayout>(ViewIds.giftCardContent)?.visibility = View.VISIBLE
            this.view?.findViewById<LayoutError>(ViewIds.errorLayout)?.setText(it.toString())
            this.view?.findViewById<LayoutError>(ViewIds.errorLayout)?.setListener { eligibilityLoader?.load() }
            this.view?.findViewById<LayoutError>(ViewIds.errorLayout)?.show()
        }
        eligibilityLoader?.load()

        // Non-null lookup: the layout must contain this button, or this throws.
        view.findViewById<Button>(ViewIds.buttonHubungiKami).setOnClickListener(this)
    }

    /**
     * Requires the fragment's view to exist, since every lookup is forced with !!, and each
     * recycler's layout manager must already be a LinearLayoutManager or the cast for
     * EndlessScrollListener throws.
     */
    fun setupRecyclers() {
        brandAdapter = StatusAdapter()
        brandAdapter?.setListener(this)
        view?.findViewById<RecyclerView>(ViewIds.brandRecycler)!!.setHasFixedSize(true)
        view?.findViewById<RecyclerView>(ViewIds.brandRecycler)!!.adapter = brandAdapter

        activeAdapter = ActiveGiftOutletAdapter()
        activeAdapter?.setListener(this)
        view?.findViewById<RecyclerView>(ViewIds.activeRecycler)!!.setHasFixedSize(true)
        view?.findViewById<RecyclerView>(ViewIds.activeRecycler)!!.adapter = activeAdapter
        // When the user nears the end of the list, the next page is fetched only if the current
        // loader reports itself paged; the loader then supplies the page number to its
        // setOnNextPage callback.
        view?.findViewById<RecyclerView>(ViewIds.activeRecycler)!!.addOnScrollListener(object : EndlessScrollListener(view?.findViewById<RecyclerView>(ViewIds.activeRecycler)!!.layoutManager as LinearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                if (activeLoader?.isPaged() == true)
                    activeLoader?.retry()
            }
        })

        historyAdapter = UsedGiftAdapter()
        historyAdapter?.setListener(this)
        view?.findViewById<RecyclerView>(ViewIds.usedRecycler)!!.setHasFixedSize(true)
        view?.findViewById<RecyclerView>(ViewIds.usedRecycler)!!.adapter = historyAdapter
        view?.findViewById<RecyclerView>(ViewIds.usedRecycler)!!.addOnScrollListener(object : EndlessScrollListener(view?.findViewById<RecyclerView>(ViewIds.usedRecycler)!!.layoutManager as LinearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                if (usedLoader?.isPaged() == true)
                    usedLoader?.retry()
            }
        })
        // Starts the shared history adapter empty so the hidden lists have no stale rows.
        historyAdapter?.setGifts(arrayListOf())


        view?.findViewById<RecyclerView>(ViewIds.expiredRecycler)!!.setHasFixedSize(true)
        // Same adapter instance as usedRecycler, so expired and used cards never appear side by
        // side.
        view?.findViewById<RecyclerView>(ViewIds.expiredRecycler)!!.adapter = historyAdapter
        view?.findViewById<RecyclerView>(ViewIds.expiredRecycler)!!.addOnScrollListener(object : EndlessScrollListener(view?.findViewById<RecyclerView>(ViewIds.expiredRecycler)!!.layoutManager as LinearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                if (expiredLoader?.isPaged() == true)
                    expiredLoader?.retry()
            }
        })
    }

    /**
     * A null or unknown status falls into the else branch and loads the Aktif list.
     */
    override fun onStatusSelected(status: String?) {
        currentFilter = status
        // Resetting to 0 makes the new loader request page 0 and show the first-page spinner
        // instead of the next-page one.
        currentPage = 0
        when(currentFilter){
            "Expired" -> {
                view?.findViewById<RecyclerView>(ViewIds.activeRecycler)!!.visibility = View.GONE
                view?.findViewById<RecyclerView>(ViewIds.usedRecycler)!!.visibility = View.GONE
                view?.findViewById<RecyclerView>(ViewIds.expiredRecycler)!!.visibility = View.VISIBLE

                // Emptied here because the loader only appends; without it the expired page would
                // be added under the previous status's rows.
                historyAdapter?.setGifts(arrayListOf())
                // Hides the other lists' empty messages; this list's own message is set by its
                // success callback.
                view?.findViewById<LinearLayout>(ViewIds.emptyActiveLayout)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(ViewIds.emptyUsedLayout)?.visibility = View.GONE

                loadExpiredCards()
            }
            "Habis Terpakai" -> {
                view?.findViewById<RecyclerView>(ViewIds.activeRecycler)!!.visibility = View.GONE
                view?.findViewById<RecyclerView>(ViewIds.usedRecycler)!!.visibility = View.VISIBLE
                view?.findViewById<RecyclerView>(ViewIds.expiredRecycler)!!.visibility = View.GONE

                historyAdapter?.setGifts(arrayListOf())
                view?.findViewById<LinearLayout>(ViewIds.emptyActiveLayout)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(ViewIds.emptyExpiredLayout)?.visibility = View.GONE

                loadUsedCards()
            }
            else -> {
                view?.findViewById<RecyclerView>(ViewIds.activeRecycler)!!.visibility = View.VISIBLE
                view?.findViewById<RecyclerView>(ViewIds.usedRecycler)!!.visibility = View.GONE
                view?.findViewById<RecyclerView>(ViewIds.expiredRecycler)!!.visibility = View.GONE

                // Clears outlets before reloading, since loadActiveCards does not clear them
                // itself.
                activeAdapter?.setGifts(arrayListOf())
                view?.findViewById<LinearLayout>(ViewIds.emptyUsedLayout)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(ViewIds.emptyExpiredLayout)?.visibility = View.GONE

                loadActiveCards()
            }
        }
    }

    /**
     * Comes from the used or expired list; a null gift still opens the history screen, passing a
     * null id.
     */
    override fun onGiftClick(gift: GiftCardItem?) {
        startActivity(HistoryEzeegiftbySeltabexActivity.createIntent(
                EzeelinkApplication.getInstance(), gift?.giftCardId))
    }

    /**
     * Comes from the Aktif list; a null outlet opens nothing.
     */
    override fun onGiftClick(outlet: SeltaBexOutlet?) {
        outlet?.let {
            startActivity(ListSeltabexByBrandActivity.createIntent(
                    EzeelinkApplication.getInstance(), it))
        }
    }

    /**
     * Any result with RESULT_OK becomes a GiftCardRefreshEvent, which this fragment also receives
     * through refreshGiftCard.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(GiftCardRefreshEvent())
        }
    }

    /**
     * Runs on the main thread, so the adapter and loader calls below touch views safely from an
     * EventBus post on any thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshGiftCard(event: GiftCardRefreshEvent) {
        // Unlike onStatusSelected, this keeps the existing loader and only swaps its call for page
        // 0; if that loader has never been created, the safe calls make the refresh do nothing.
        currentPage = 0
        when(currentFilter){
            "Expired" -> {
                historyAdapter?.setGifts(arrayListOf())
                expiredLoader?.call = ApiServices.accountApi.getSeltabexExpired(SeltaBexOutlet.buildPageParams(0))
                expiredLoader?.load()
            }
            "Habis Terpakai" -> {
                historyAdapter?.setGifts(arrayListOf())
                usedLoader?.call = ApiServices.accountApi.getSeltabexHabisTerpakai(SeltaBexOutlet.buildPageParams(0))
                usedLoader?.load()
            }
            else -> {
                activeAdapter?.setGifts(arrayListOf())
                activeLoader?.call = ApiServices.accountApi.getSeltabexActiveGroupByBrand(SeltaBexOutlet.buildPageParams(0))
                activeLoader?.load()
            }
        }
    }

    /**
     * Shared by all three loaders: it picks the page for a new loader and which spinner shows.
     * Example: on Aktif after one scroll, setOnNextPage sets it to 1, so the next start shows
     * nextPageProgress; switching status sets it back to 0.
     */
    private var currentPage = 0

    /**
     * Builds a new loader each time, dropping the reference to the previous one, and starts it at
     * currentPage.
     */
    private fun loadActiveCards() {
        activeLoader = toLogoutAware(ApiServices.accountApi.getSeltabexActiveGroupByBrand(SeltaBexOutlet.buildPageParams(currentPage))).setOnStart {
            if (currentPage == 0)
                view?.findViewById<ProgressBar>(ViewIds.firstPageProgress)?.visibility = View.VISIBLE
            else
                view?.findViewById<ProgressBar>(ViewIds.nextPageProgress)?.visibility = View.VISIBLE
        }.setOnFinish {
            view?.findViewById<ProgressBar>(ViewIds.firstPageProgress)?.visibility = View.GONE
            view?.findViewById<ProgressBar>(ViewIds.nextPageProgress)?.visibility = View.GONE
        }.setOnSuccess { result, _ ->
            if (result.isEmpty())
                // An empty page shows the empty message, and a non-empty page hides it.
                view?.findViewById<LinearLayout>(ViewIds.emptyActiveLayout)?.visibility = View.VISIBLE
            else
                view?.findViewById<LinearLayout>(ViewIds.emptyActiveLayout)?.visibility = View.GONE

            activeAdapter?.addGifts(result)
        }.setOnNextPage { page ->
            activeLoader?.call = ApiServices.accountApi.getSeltabexActiveGroupByBrand(SeltaBexOutlet.buildPageParams(page))
            currentPage = page
        }.setOnFailure {
            // Only the first-page spinner is hidden here; the error view's retry calls load on
            // this same loader again.
            view?.findViewById<ProgressBar>(ViewIds.firstPageProgress)?.visibility = View.GONE
            view?.findViewById<LayoutError>(ViewIds.errorLayout)?.setText(it.toString())
            view?.findViewById<LayoutError>(ViewIds.errorLayout)?.setListener { activeLoader?.load() }
            view?.findViewById<LayoutError>(ViewIds.errorLayout)?.show()
        }
        activeLoader?.load()
    }

    private fun loadUsedCards() {
        // Clears the shared adapter again before building the loader, so nothing from the expired
        // list survives into this one.
        historyAdapter?.setGifts(arrayListOf())
        usedLoader = toLogoutAware(ApiServices.accountApi.getSeltabexHabisTerpakai(GiftCardItem.buildPageParams(currentPage))).setOnStart {
            if (currentPage == 0)
                view?.findViewById<ProgressBar>(ViewIds.firstPageProgress)?.visibility = View.VISIBLE
            else
                view?.findViewById<ProgressBar>(ViewIds.nextPageProgress)?.visibility = View.VISIBLE
        }.setOnFinish {
            view?.findViewById<ProgressBar>(ViewIds.firstPageProgress)?.visibility = View.GONE
            view?.findViewById<ProgressBar>(ViewIds.nextPageProgress)?.visibility = View.GONE
        }.setOnSuccess { result, _ ->
            if (currentFilter != "Habis Terpakai") return@setOnSuccess
            if (result.isEmpty())
                view?.findViewById<LinearLayout>(ViewIds.emptyUsedLayout)?.visibility = View.VISIBLE
            else
                view?.findViewById<LinearLayout>(ViewIds.emptyUsedLayout)?.visibility = View.GONE

            historyAdapter?.addGifts(result)
        }.setOnNextPage { page ->
            usedLoader?.call = ApiServices.accountApi.getSeltabexHabisTerpakai(GiftCardItem.buildPageParams(page))
            currentPage = page
        }.setOnFailure {
            view?.findViewById<ProgressBar>(ViewIds.firstPageProgress)?.visibility = View.GONE
            view?.findViewById<LayoutError>(ViewIds.errorLayout)?.setText(it.toString())
            view?.findViewById<LayoutError>(ViewIds.errorLayout)?.setListener { usedLoader?.load() }
            view?.findViewById<LayoutError>(ViewIds.errorLayout)?.show()
        }
        usedLoader?.load()
    }

    private fun loadExpiredCards() {
        // Does not clear historyAdapter itself; onStatusSelected does that before calling it.
        expiredLoader = toLogoutAware(ApiServices.accountApi.getSeltabexExpired(SeltaBexOutlet.buildPageParams(currentPage))).setOnStart {
            if (currentPage == 0)
                view?.findViewById<ProgressBar>(ViewIds.firstPageProgress)?.visibility = View.VISIBLE
            else
                view?.findViewById<ProgressBar>(ViewIds.nextPageProgress)?.visibility = View.VISIBLE
        }.setOnFinish {
            view?.findViewById<ProgressBar>(ViewIds.firstPageProgress)?.visibility = View.GONE
            view?.findViewById<ProgressBar>(ViewIds.nextPageProgress)?.visibility = View.GONE
        }.setOnSuccess { result, _ ->
            if (currentFilter != "Expired") return@setOnSuccess
            if (result.isEmpty())
                view?.findViewById<LinearLayout>(ViewIds.emptyExpiredLayout)?.visibility = View.VISIBLE
            else
                view?.findViewById<LinearLayout>(ViewIds.emptyExpiredLayout)?.visibility = View.GONE

            historyAdapter?.addGifts(result)
        }.setOnNextPage { page ->
            expiredLoader?.call = ApiServices.accountApi.getSeltabexExpired(SeltaBexOutlet.buildPageParams(page))
            currentPage = page
        }.setOnFailure {
            view?.findViewById<ProgressBar>(ViewIds.firstPageProgress)?.visibility = View.GONE
            view?.findViewById<LayoutError>(ViewIds.errorLayout)?.setText(it.toString())
            view?.findViewById<LayoutError>(ViewIds.errorLayout)?.setListener { expiredLoader?.load() }
            view?.findViewById<LayoutError>(ViewIds.errorLayout)?.show()
        }
        expiredLoader?.load()
    }

    /**
     * Only the contact button is handled; clicks from any other view are ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.buttonHubungiKami -> {
                // Opens the contact form in whatever app handles the URI, then logs the analytics
                // event.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(contactFormUrl)))
                logSuccessEvent(R.string.ga_seltabex_hubungi_kami)
            }
        }
    }
}
