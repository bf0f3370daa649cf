/*
 * Backs the home screen. It keeps one LiveData for each piece of home state: dashboard lists,
 * points, the branelia card, profile, teasers, and bonus and reward events. It fills them from
 * repository streams and ApiManager2 calls. Each fetch clears its error holder, subscribes, and
 * copies loading, data and error from every emitted Resource into its holders. Rx subscriptions
 * share one CompositeDisposable, which onCleared clears. User-only fetches check
 * loginRepository.hasProfile first. The final block re-exposes the same holders under the
 * fragment's names and forwards to the fetchers.
 */
package app.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.catalog.AppProfilingManager
import app.dranoto.history.DranoToHistoryRepository
import app.branelia.data.BraneliaRepository
import app.home.repository.HomeRepository
import app.log.Logger
import app.model.Card
import app.network2.ErrorMessage2
import app.network3.ApiManager2
import app.network3.Resource
import app.network3.toLogoutAware
import app.popupbanner.PopUpBanner
import app.registration.repository.LoginRepository
import io.reactivex.disposables.CompositeDisposable
import app.rx.extensions.addTo
import app.util2.SingleLiveEvent
import com.telvilor.main.model.Dashboard
import com.telvilor.main.model.Point
import com.telvilor.main.model.Teaser
import com.telvilor.main.model.appprofiling.AppProfiling
import com.telvilor.main.model.reward.BonusPoint
import com.telvilor.main.model.reward.CheckBonusAvailability
import com.telvilor.main.model.reward.CheckDailyPointAndRefRewardCasino
import com.telvilor.main.model.reward.CheckPointReward
import com.telvilor.main.profile.model.Profile
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import marketing.BannerMarketing
import model.dranoto.VoucherReward
import model.dranoto.Voucher as DranoToVoucher
import outlet.model.OutletPromo
import outlet.model.Outlet
import outlet.model.Voucher

class HomeViewModel(
    private val loginRepository: LoginRepository,
    private val homeRepository: HomeRepository,
    dranoToRepository: DranoToHistoryRepository,
    private val braneliaRepository: BraneliaRepository
) :
    ViewModel() {

    val profile: LiveData<Profile> = loginRepository.profileLiveData
    /**
     * Trigger only: each call() makes resourceProfile switch to a fresh
     * loginRepository.fetchProfile() stream.
     */
    private val requestFetchProfile = SingleLiveEvent<Void>()
    private val resourceProfile: LiveData<Resource<Profile>> =
        requestFetchProfile.switchMap { loginRepository.fetchProfile() }
    /**
     * Each new Resource restarts this liveData block, which emits one Boolean, with false when no
     * resource exists yet. As with any switchMap, nothing upstream runs until this or errorProfile
     * has an active observer.
     */
    private val loadingProfile: LiveData<Boolean> =
        resourceProfile.switchMap {
            liveData {
                emit(resourceProfile.value?.isLoading ?: false)
            }
        }
    /**
     * Emits the error of the latest profile Resource, or null while it loads or after it succeeds,
     * so an old error is replaced on the next result.
     */
    private val errorProfile: LiveData<ErrorMessage2?> =
        resourceProfile.switchMap {
            liveData {
                emit(resourceProfile.value?.errorMessage)
            }
        }
    /**
     * Starts at 0. It is overwritten by each dashboard success and by setBadgeCount.
     */
    private val badgeCount = MutableLiveData(0)
    /**
     * Both profilings are read once, when the view model is built. Later changes in
     * AppProfilingManager are not seen here.
     */
    private val braneliaProfiling = AppProfilingManager.profiling22
    private val upgradeProfiling = AppProfilingManager.profiling38
    private val branelia = MutableLiveData<Card>()
    private val loadingBranelia = MutableLiveData<Boolean>()
    private val errorBranelia = SingleLiveEvent<ErrorMessage2?>()
    /**
     * Emits a single value when first observed, with false when the profiling is null.
     */
    private val isShowingBranelia: LiveData<Boolean> =
        liveData {
            emit(braneliaProfiling?.isShown ?: false)
        }
    private val isReadyUpgradeBranelia: LiveData<Boolean> =
        liveData {
            emit(upgradeProfiling?.isShown ?: false)
        }
    private val successPopup = SingleLiveEvent<Boolean?>()
    private val ezeePoint = MutableLiveData<Point?>()
    private val loadingPoints = MutableLiveData(false)
    private val errorPoints = SingleLiveEvent<ErrorMessage2?>()
    val banners = MutableLiveData<List<OutletPromo>>()
    private val bonusCount = MutableLiveData<Int>()
    private val loadingDashboard = MutableLiveData<Boolean?>()
    private val errorDashboard = SingleLiveEvent<String?>()
    private val loadingTeaser = MutableLiveData<Boolean>()
    private val errorTeaser = MutableLiveData<ErrorMessage2?>()
    val teasers = MutableLiveData<List<Teaser>>()

    private val featuredOutlets = MutableLiveData<List<Outlet>?>()
    private val hotPromo = MutableLiveData<List<Voucher>>()
    private val newDeals = MutableLiveData<List<Voucher>>()
    private val recommend = MutableLiveData<List<Voucher>>()
    private val referralRewardPoint = SingleLiveEvent<CheckPointReward?>()
    private val evcReward =
        SingleLiveEvent<DranoToVoucher?>()
    private val dranoToReward = SingleLiveEvent<VoucherReward?>()

    private val casinoResult = SingleLiveEvent<ErrorMessage2?>()
    private val loadingClaim = MutableLiveData<Boolean>()
    private val popupBanner = SingleLiveEvent<PopUpBanner?>()
    /**
     * Two values are published for each claim: this one and bonusPointEvent, which carry the same
     * BonusPoint or null.
     */
    private var dailyReward = SingleLiveEvent<BonusPoint?>()
    val bonusAvailability = MutableLiveData<CheckBonusAvailability?>()
    private val showSuccessIssueDailyPoint = MutableLiveData(false)
    /** True while a daily bonus check is on its way: one check at a time. */
    private var checkingBonus = false
    /** Disposes the running dashboard subscription, if any. */
    private var disposeDashboard: (() -> Unit)? = null
    private val disposables = CompositeDisposable()

    /**
     * Kotlin runs property initializers and init blocks in source order. Properties declared below
     * this block, such as upgradeLoading, bonusDialogEvent and bonusPointEvent, are not yet set
     * while it runs, so only the fetchers called here are safe to call from it.
     */
    init {
        // Dashboard and teasers start at once. Branelia and points wait their short delay, and
        // the profile request is sent only when logged in.
        fetchDashboard()
        fetchBranelia()
        fetchEzeepoints()
        fetchTeasers()
        refreshProfile()
    }


    /**
     * A second call drops the first subscription before starting a new one, so an older response
     * cannot overwrite newer dashboard data.
     */
    fun fetchDashboard() {
        errorDashboard.value = null
        // The stored lambda calls CompositeDisposable.remove, which also disposes the old
        // subscription.
        disposeDashboard?.invoke()
        val disposable = homeRepository.fetchDasboard().subscribe {
            // Set on every emission, so the loading flag ends false after either success or error.
            loadingDashboard.value = it.isLoading
            when {
                it.isSuccess -> {
                    // A success with null data leaves all six holders at their previous values.
                    it.data?.let { dashboard: Dashboard ->
                        banners.value = dashboard.deals
                        badgeCount.value = dashboard.countUnread
                        featuredOutlets.value = dashboard.outlets
                        hotPromo.value = dashboard.hotPromo
                        newDeals.value = dashboard.newDeals
                        recommend.value = dashboard.recommend
                    }
                }
                // Falls back to "Error" when the Resource carries no message, so observers always
                // get a non-null text on failure.
                it.isError -> errorDashboard.value = it.errorMessage?.toString() ?: "Error"
            }
        }
        disposable.addTo(disposables)
        disposeDashboard = { disposables.remove(disposable) }
    }

    override fun onCleared() {
        // Disposes every Rx subscription added with addTo. Coroutines in viewModelScope are
        // cancelled by the ViewModel itself.
        disposables.clear()
        super.onCleared()
    }

    fun refreshProfile() {
        // Guests never reach fetchProfile, so loadingProfile and errorProfile keep their last
        // values.
        if (!loginRepository.hasProfile()) return
        requestFetchProfile.call()
    }

    fun getBadgeCount(): LiveData<Int> = badgeCount

    fun getBonusCount(): LiveData<Int> = bonusCount

    fun getErrorDashboard(): LiveData<String?> = errorDashboard

    fun getErrorPoints(): LiveData<ErrorMessage2?> = errorPoints

    fun getErrorBranelia(): LiveData<ErrorMessage2?> = errorBranelia

    fun getErrorProfile(): LiveData<ErrorMessage2?> = errorProfile

    fun getEzeePointLive(): LiveData<Point?> = ezeePoint

    fun getBranelia(): LiveData<Card> = branelia

    fun getBraneliaProfiling(): AppProfiling? = braneliaProfiling

    fun getUpgradeProfiling(): AppProfiling? = upgradeProfiling

    fun getFeaturedOutlets(): LiveData<List<Outlet>?> = featuredOutlets

    fun getHotPromo(): LiveData<List<Voucher>> = hotPromo

    fun getLoadingClaim(): LiveData<Boolean> = loadingClaim

    fun getLoadingDashboard(): LiveData<Boolean?> = loadingDashboard

    fun getLoadingPoints(): LiveData<Boolean> = loadingPoints

    fun getLoadingBranelia(): LiveData<Boolean> = loadingBranelia

    fun getLoadingProfile(): LiveData<Boolean> = loadingProfile

    fun getLoadingTeaser(): LiveData<Boolean> = loadingTeaser

    fun getNewDeals(): LiveData<List<Voucher>> = newDeals

    /**
     * Only success is handled. On failure popupBanner keeps what it had, and nothing reports the
     * error.
     */
    fun fetchPopupBanner() {
        ApiManager2.ezService
            .popUpBannerMarketing
            .toLogoutAware()
            .onSuccess { popup, _ ->
                popupBanner.value = popup
            }
            .execute()
    }

    fun fetchPopupPrime() {
        // upgradeLoading follows the loading state. successPopup gets true on success and false on
        // error, which primeDialogEvent passes to the fragment.
        val disposable = braneliaRepository.getPopup().subscribe {
            upgradeLoading.value = it.isLoading
            when {
                it.isSuccess -> successPopup.value = true
                it.isError -> successPopup.value = false
            }
        }
        disposable.addTo(disposables)
    }

    fun getRecommend(): LiveData<List<Voucher>> = recommend

    fun getPopupBannerLive(): LiveData<PopUpBanner?> = popupBanner

    fun getShowSuccessIssueDailyPoint(): LiveData<Boolean> = showSuccessIssueDailyPoint

    fun getDailyReward(): SingleLiveEvent<BonusPoint?> = dailyReward

    fun getSuccessPopup(): LiveData<Boolean?> = successPopup

    fun isLoggedIn(): Boolean = loginRepository.hasProfile()

    fun getReadyUpgradeBranelia(): LiveData<Boolean> = isReadyUpgradeBranelia

    fun getShowingBranelia(): LiveData<Boolean> = isShowingBranelia

    /**
     * Unlike loadHome, this also reloads points and branelia. It does not reload teasers or run
     * the bonus check.
     */
    fun refreshAll() {
        fetchDashboard()
        refreshProfile()
        fetchEzeepoints()
        fetchBranelia()
    }

    /**
     * The bonus icon is hidden for everyone. The repository cache and the stored availability are
     * reset only for a logged-in user.
     */
    fun clearBonusState() {
        setShowSuccessIssueDailyPoint(false)
        if (isLoggedIn()) {
            homeRepository.clearCache()
            bonusAvailability.value = null
        }
    }

    fun setBonusAvailability(availability: CheckBonusAvailability?) {
        bonusAvailability.value = availability
    }

    fun setShowSuccessIssueDailyPoint(show: Boolean) {
        showSuccessIssueDailyPoint.value = show
    }

    fun setBadgeCount(count: Int) {
        badgeCount.value = count
    }

    /**
     * checkingBonus, set in onStart and cleared in onFinish, makes a second call made while one is
     * running return at once.
     */
    fun checkBonusPoints() {
        if (checkingBonus) return
        // Both are reset first, so observers do not see an availability or error left over from
        // the previous check.
        bonusAvailability.value = null
        casinoResult.value = null
        ApiManager2
            .ezService
            .getDailyPoint(
                CheckDailyPointAndRefRewardCasino.createRequest()
            )
            .toLogoutAware()
            .onStart { checkingBonus = true }
            .onFinish { checkingBonus = false }
            .onSuccess { data, _ ->
                data.checkBonusAvailability?.let {
                    // A null isAvailable counts as not available. Only true sets the availability,
                    // shows the icon and fires the claim dialog.
                    if (it.isAvailable == true) {
                        setBonusAvailability(data.checkBonusAvailability)
                        setShowSuccessIssueDailyPoint(true)
                        bonusDialogEvent.value = true
                    }
                }

                // Only the first pending reward below is published.
                data.checkReferralRewardPoint?.let {
                    // Published only when isShownOnApp is false or null. Example: referral shown
                    // true and EVC shown null gives evcReward and skips the DranoTo check. The
                    // bonus availability above is handled whatever this step does.
                    if (it.isShownOnApp != true) {
                        referralRewardPoint.value = it
                        return@onSuccess
                    }
                }

                data.checkEvcReward?.let {
                    if (it.isShownOnApp != true) {
                        evcReward.value = it
                        return@onSuccess
                    }
                }

                // Reached only when neither referral nor EVC reward is pending. It is published
                // only when its dranoto is non-null.
                data.checkDranoToReward?.let {
                    if (it.dranoto != null) {
                        dranoToReward.value = it
                    }
                }
            }
            .onError {
                casinoResult.value = it
            }
            .execute()
    }

    /**
     * loadingClaim is true while the claim loads. It is set back to false on both success and
     * error.
     */
    fun issueDailyPoint(bonusId: Long?) {
        val disposable = homeRepository.issueDailyPoint(bonusId).subscribe {
            when {
                it.isSuccess -> {
                    loadingClaim.value = false
                    bonusAvailability.value = null
                    dailyReward.value = it.data
                    bonusPointEvent.value = it.data
                    // The profile is reloaded after a successful claim so that it shows the issued
                    // points. For a guest this does nothing.
                    refreshProfile()
                }

                it.isLoading -> loadingClaim.value = true

                it.isError -> {
                    loadingClaim.value = false
                    dailyReward.value = null
                    bonusPointEvent.value = null
                }
            }
        }
        disposable.addTo(disposables)
    }

    fun dismissSuccessIssueDailyPoint() {
        setShowSuccessIssueDailyPoint(false)
    }


    fun fetchEzeepoints() {
        // The 200 ms delay runs before the login check, so a user who logs in within that window
        // is still served.
        viewModelScope.launch {
            delay(200)
            // Nothing is sent for guests. ezeePoint keeps its old value.
            if (!loginRepository.hasProfile()) return@launch
            errorPoints.value = null
            ApiManager2
                .ezService
                .ezeepoints
                .toLogoutAware()
                .onStart { loadingPoints.value = true }
                .onFinish { loadingPoints.value = false }
                .onSuccess { res, _ ->
                    res.firstOrNull { it.isEzeePoint }?.let {
                        ezeePoint.value = it
                    }
                }
                .onError { errorPoints.value = it }
                .execute()
        }
    }

    fun fetchBranelia() {
        viewModelScope.launch {
            delay(200)
            if (!loginRepository.hasProfile()) return@launch
            errorBranelia.value = null
            Logger.log("catch")
            // Each call adds a new subscription to disposables. All of them are disposed together
            // in onCleared.
            val disposable = braneliaRepository.getBalance().subscribe {
                loadingBranelia.value = it.isLoading
                when {
                    it.isSuccess -> it.data?.let { card -> branelia.value = card }
                    it.isError -> errorBranelia.value = it.errorMessage
                }
            }
            disposable.addTo(disposables)
        }
    }

    /**
     * This fetch has no login check, so it runs for guests too.
     */
    fun fetchTeasers() {
        errorTeaser.value = null
        val disposable = homeRepository.getFeaturelist().subscribe {
            loadingTeaser.value = it.isLoading
            when {
                it.isSuccess -> it.data?.let { list -> teasers.value = list }
                // A failure without a message leaves errorTeaser at the null set at the start.
                it.isError -> it.errorMessage?.let { error -> errorTeaser.value = error }
            }
        }
        disposable.addTo(disposables)
    }

    /*
     * What the home fragment reads and calls, under the names it uses.
     */

    /** The unread notification count shown on the bell. */
    val notifCount: LiveData<Int> get() = badgeCount

    val isLoading: LiveData<Boolean?> get() = loadingDashboard

    /** True while the pull-to-refresh indicator spins: the dashboard is loading. */
    val isRefreshing: LiveData<Boolean> = loadingDashboard.map { it == true }

    val errorMessage: LiveData<String?> get() = errorDashboard

    /** True while the prime-upgrade status (checkBraneliaStatus) is being fetched. */
    val isUpgradeLoading: LiveData<Boolean> get() = upgradeLoading
    /**
     * Starts false, so isUpgradeLoading reads false before any checkBraneliaStatus call.
     */
    private val upgradeLoading = MutableLiveData(false)

    val braneliaCard: LiveData<Card> get() = branelia

    /** The wallet balance of the branelia card, null until the card is loaded. */
    val braneliaBalance: LiveData<Long?> = branelia.map { it.balance }

    val isCardLoading: LiveData<Boolean> get() = loadingBranelia

    val cardError: LiveData<ErrorMessage2?> get() = errorBranelia

    /** Shows the daily bonus icon in the points card while a bonus waits to be claimed. */
    val isBonusVisible: LiveData<Boolean> get() = showSuccessIssueDailyPoint

    val isPrimeVisible: LiveData<Boolean> get() = isReadyUpgradeBranelia

    val point: LiveData<Point?> get() = ezeePoint

    val isPointLoading: LiveData<Boolean> get() = loadingPoints

    val pointError: LiveData<ErrorMessage2?> get() = errorPoints

    /** Height of the banner slider; null keeps the slider's own height. */
    val bannerPosition: LiveData<Int?> = MutableLiveData<Int?>()

    /** The marketing pop-up banner, once fetchPopupBanner has loaded it. */
    val promoBanners: LiveData<PopUpBanner?> get() = popupBanner

    val brands: LiveData<List<Outlet>?> get() = featuredOutlets

    val hotPromos: LiveData<List<Voucher>> get() = hotPromo

    val eVouchersForYou: LiveData<List<Voucher>> get() = newDeals

    val recommendations: LiveData<List<Voucher>> get() = recommend

    /** True when the daily check finds a bonus to claim; the fragment then shows the claim dialog. */
    val bonusDialogEvent = SingleLiveEvent<Boolean>()

    /** True when the prime-upgrade pop-up should show (fetchPopupPrime succeeded). */
    val primeDialogEvent: LiveData<Boolean?> get() = successPopup

    /** A marketing banner the user tapped, for the fragment to open. */
    val bannerMarketingEvent = SingleLiveEvent<BannerMarketing>()

    /** The result of a bonus claim: the issued points, or null when the claim failed. */
    val bonusPointEvent = SingleLiveEvent<BonusPoint?>()

    /**
     * Loads what the home tab shows: dashboard, teasers, profile, and for a logged-in user the
     * daily bonus check.
     */
    fun loadHome() {
        // Points and branelia are not reloaded here. They stay as the init block or loadPoint and
        // loadBranelia left them.
        fetchDashboard()
        fetchTeasers()
        refreshProfile()
        if (isLoggedIn()) {
            // The bonus check runs only for a logged-in user. The guard in checkBonusPoints then
            // stops repeat calls while one is running.
            checkBonusPoints()
        }
    }

    fun setLoading(loading: Boolean) {
        // The value written here is overwritten by the next dashboard emission.
        loadingDashboard.value = loading
    }

    fun updateBadgeCount(count: Int) {
        setBadgeCount(count)
    }

    fun loadPoint() {
        fetchEzeepoints()
    }

    fun loadBranelia() {
        fetchBranelia()
    }

    /** Reloads the points after a bonus dialog closes. */
    fun refreshPoint() {
        // Like loadPoint, this waits the same 200 ms and does nothing for guests.
        fetchEzeepoints()
    }

    fun claimBonus(bonusId: Long?) {
        // The result comes back through bonusPointEvent and dailyReward. loadingClaim tracks the
        // request.
        issueDailyPoint(bonusId)
    }

    /** The claim dialog was closed without a claim; the bonus icon goes away for now. */
    fun closeBonus() {
        // Only the icon flag is cleared. bonusAvailability stays, so the bonus can still be
        // claimed.
        dismissSuccessIssueDailyPoint()
    }

    /** The user declined the bonus: the availability and the icon are dropped. */
    fun rejectBonus() {
        // Unlike closeBonus, for a logged-in user this also clears the repository cache and the
        // stored availability.
        clearBonusState()
    }

    /** Asks whether the branelia card can be upgraded to prime (primeDialogEvent). */
    fun checkBraneliaStatus() {
        // Sets isUpgradeLoading during the request. The answer goes to primeDialogEvent.
        fetchPopupPrime()
    }
}
