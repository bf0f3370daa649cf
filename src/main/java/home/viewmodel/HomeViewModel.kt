/*
 * Drives the home screen's sections (banners, categories, several product lists served by one
 * dashboard call, and a balance card) as LiveData that a screen observes. Each list section
 * follows one chain: a public load method writes a trigger, switchMap turns the trigger into the
 * repository's Resource stream, and three more switchMaps split every Resource into loading, error
 * and data LiveData. Boolean guards make most loads run once until that section's error mapper or
 * resetLoadedFlags clears them. The balance card instead comes from an Rx subscription kept in a
 * CompositeDisposable that onCleared disposes.
 */
package home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.liveData
import app.cart.viewmodel.CartViewModel
import app.cart3.CartRepository
import app.catalog.AppProfilingManager
import app.branelia.data.BraneliaRepository
import app.model.Card
import app.network2.ErrorMessage2
import app.network3.Resource
import app.rx.extensions.addTo
import app.util2.SingleLiveEvent
import banner.Banner
import market.module.MarketRepository as EzeepasarRepository
import io.reactivex.disposables.CompositeDisposable
import product.Category
import product.Product
import product.request.ProductDashboardRequest
import product2.ProductRepository

/**
 * cartRepository is not kept as a field; it is only handed to CartViewModel's constructor, while
 * the other three repositories feed the sections below.
 */
class HomeViewModel(private val ezeepasarRepository: EzeepasarRepository, private val productRepository: ProductRepository, cartRepository: CartRepository, private val braneliaRepository: BraneliaRepository) : CartViewModel(cartRepository) {

    /**
     * Payload-less trigger for banners; loadBanner fires it with no guard, so every call starts
     * another fetch.
     */
    private val reqBanner = SingleLiveEvent<Void>()
    /**
     * switchMap calls fetchBanners on each trigger and follows only the newest returned LiveData.
     * If loadBanner is called twice quickly, later emissions from the first fetch no longer reach
     * banner. Like every chain here, it only listens upstream while something observes it,
     * directly or through one of the derived LiveData below.
     */
    private val banner : LiveData<Resource<ArrayList<Banner>>> = reqBanner.switchMap {
        fetchBanners()
    }

    /**
     * Each of the three switchMaps on banner receives every Resource and swaps in a fresh
     * single-value LiveData; this one mirrors resource.isLoading on every emission, whatever the
     * state.
     */
    private val bannerLoading : LiveData<Boolean> = banner.switchMap { resource ->
        mapBannerLoading(resource)
    }

    /**
     * Only Error resources give the swapped-in LiveData a value; for Loading or Success it stays
     * empty, so existing observers receive nothing new.
     */
    private val bannerError: LiveData<ErrorMessage2> = banner.switchMap {  resource ->
        mapBannerError(resource)
    }

    /**
     * Receives data only on Success; Loading and Error emissions swap in an empty LiveData and
     * send nothing.
     */
    private val banners : LiveData<ArrayList<Banner>> = banner.switchMap {  resource ->
        mapBanners(resource)
    }

    private fun fetchBanners() : LiveData<Resource<ArrayList<Banner>>> = ezeepasarRepository.fetchItems()

    private var bannerLoaded = false

    /**
     * Builds a new LiveData per Resource, holding the error message when isError and left without
     * a value otherwise.
     */
    private fun mapBannerError(resource: Resource<ArrayList<Banner>>): LiveData<ErrorMessage2> {
        val errorMessage = MutableLiveData<ErrorMessage2>()
        if (resource.isError) {
            bannerLoaded = false
            errorMessage.value = resource.errorMessage
        }
        return errorMessage
    }

    /**
     * The value is set synchronously, so the returned LiveData already holds isLoading when
     * switchMap starts observing it and the value is delivered at once.
     */
    private fun mapBannerLoading(resource: Resource<ArrayList<Banner>>): LiveData<Boolean> {
        val loading = MutableLiveData<Boolean>()
        loading.value = resource.isLoading
        return loading
    }

    /**
     * Success with null data still sets a value, so observers receive null in that case.
     */
    private fun mapBanners(resource: Resource<ArrayList<Banner>>): LiveData<ArrayList<Banner>> {
        val banners = MutableLiveData<ArrayList<Banner>>()
        if (resource.isSuccess) {
            banners.value = resource.data
        }
        return banners
    }

    /**
     * Category trigger; unlike banners, loadCategory guards it with categoryLoaded.
     */
    private val reqCategory = SingleLiveEvent<Void>()
    private val category : LiveData<Resource<ArrayList<Category>>> = reqCategory.switchMap {
        fetchCategories()
    }

    private val categoryLoading : LiveData<Boolean> = category.switchMap { resource ->
        mapCategoryLoading(resource)
    }

    private val categoryError: LiveData<ErrorMessage2> = category.switchMap {  resource ->
        mapCategoryError(resource)
    }

    private val categories : LiveData<ArrayList<Category>> = category.switchMap {  resource ->
        mapCategories(resource)
    }

    private fun fetchCategories() : LiveData<Resource<ArrayList<Category>>> = productRepository.fetchCategories()

    /**
     * Once-only guard. Example: loadCategory, then loadCategory again, sends one request, because
     * the first call set this flag. If that request ends in Error and categoryError is observed,
     * the flag drops to false and a third loadCategory fetches again.
     */
    private var categoryLoaded = false

    /**
     * Clearing the guard is a side effect of the error chain, so it only happens while
     * categoryError has an observer. With none, an Error leaves categoryLoaded true, and
     * loadCategory does nothing until resetLoadedFlags.
     */
    private fun mapCategoryError(resource: Resource<ArrayList<Category>>): LiveData<ErrorMessage2> {
        val errorMessage = MutableLiveData<ErrorMessage2>()
        if (resource.isError) {
            categoryLoaded = false
            errorMessage.value = resource.errorMessage
        }
        return errorMessage
    }

    private fun mapCategoryLoading(resource: Resource<ArrayList<Category>>): LiveData<Boolean> {
        val loading = MutableLiveData<Boolean>()
        loading.value = resource.isLoading
        return loading
    }

    private fun mapCategories(resource: Resource<ArrayList<Category>>): LiveData<ArrayList<Category>> {
        val categories = MutableLiveData<ArrayList<Category>>()
        if (resource.isSuccess) {
            categories.value = resource.data
        }
        return categories
    }

    /**
     * Dashboard sections use a ProductDashboardRequest as the trigger value. Each section has its
     * own trigger, so results, loading and errors stay separate even though all of them call the
     * same repository method.
     */
    private val reqNewProduct = MutableLiveData<ProductDashboardRequest>()

    /**
     * it is the request just set by loadNewProduct; setting a new request value drops the previous
     * fetch from this chain.
     */
    private val resNewProduct: LiveData<Resource<ArrayList<Product>>> = reqNewProduct.switchMap {
        fetchNewProducts(it)
    }

    private val newProductLoading : LiveData<Boolean> = resNewProduct.switchMap { resource ->
        mapNewProductLoading(resource)
    }

    private val newProductError: LiveData<ErrorMessage2> = resNewProduct.switchMap {  resource ->
        mapNewProductError(resource)
    }

    private val newProducts : LiveData<ArrayList<Product>> = resNewProduct.switchMap { resource ->
        mapNewProducts(resource)
    }

    /**
     * The same repository call serves every dashboard section; only the request built by the
     * ProductDashboardRequest factory tells them apart.
     */
    private fun fetchNewProducts(request: ProductDashboardRequest) : LiveData<Resource<ArrayList<Product>>> = productRepository.fetchDashboard(request)

    private var newProductLoaded = false

    /**
     * Unlike the banner and category mappers, this one skips a null errorMessage, so an Error
     * without a message clears the guard but emits nothing.
     */
    private fun mapNewProductError(resource: Resource<ArrayList<Product>>) : LiveData<ErrorMessage2>{
        val errorMessage = MutableLiveData<ErrorMessage2>()
        if (resource.isError) {
            newProductLoaded = false
            resource.errorMessage?.let {
                errorMessage.value = it
            }
        }
        return errorMessage
    }

    private fun mapNewProductLoading(resource: Resource<ArrayList<Product>>) : LiveData<Boolean>{
        val loading = MutableLiveData<Boolean>()
        loading.value = resource.isLoading
        return loading
    }

    private fun mapNewProducts(resource: Resource<ArrayList<Product>>) : LiveData<ArrayList<Product>>{
        val products = MutableLiveData<ArrayList<Product>>()
        if (resource.isSuccess) {
            products.value = resource.data
        }
        return products
    }

    /**
     * Best-selling trigger; loadBestSellingProduct sets it once per guard cycle of
     * bestSellingProductLoaded.
     */
    private val reqBestSellingProduct = MutableLiveData<ProductDashboardRequest>()

    private val resBestSellingProduct: LiveData<Resource<ArrayList<Product>>> = reqBestSellingProduct.switchMap {
        fetchBestSellingProducts(it)
    }

    private val bestSellingLoading : LiveData<Boolean> = resBestSellingProduct.switchMap { resource ->
        mapBestSellingLoading(resource)
    }

    private val bestSellingError: LiveData<ErrorMessage2> = resBestSellingProduct.switchMap {  resource ->
        mapBestSellingError(resource)
    }

    private val bestSellingProducts : LiveData<ArrayList<Product>> = resBestSellingProduct.switchMap { resource ->
        mapBestSellingProducts(resource)
    }

    private fun fetchBestSellingProducts(request: ProductDashboardRequest) : LiveData<Resource<ArrayList<Product>>> = productRepository.fetchDashboard(request)

    private var bestSellingProductLoaded = false

    private fun mapBestSellingError(resource: Resource<ArrayList<Product>>) : LiveData<ErrorMessage2>{
        val errorMessage = MutableLiveData<ErrorMessage2>()
        if (resource.isError) {
            bestSellingProductLoaded = false
            resource.errorMessage?.let {
                errorMessage.value = it
            }
        }
        return errorMessage
    }

    private fun mapBestSellingLoading(resource: Resource<ArrayList<Product>>) : LiveData<Boolean>{
        val loading = MutableLiveData<Boolean>()
        loading.value = resource.isLoading
        return loading
    }

    private fun mapBestSellingProducts(resource: Resource<ArrayList<Product>>) : LiveData<ArrayList<Product>>{
        val products = MutableLiveData<ArrayList<Product>>()
        if (resource.isSuccess) {
            products.value = resource.data
        }
        return products
    }

    /**
     * loadProductByHistory checks sign-in but no loaded flag, so each signed-in call sets a new
     * request and starts another fetch.
     */
    private val reqProductByHistory = MutableLiveData<ProductDashboardRequest>()

    private val resProductByHistory: LiveData<Resource<ArrayList<Product>>> = reqProductByHistory.switchMap {
        fetchProductByHistory(it)
    }

    private val productByHistoryLoading : LiveData<Boolean> = resProductByHistory.switchMap { resource ->
        mapProductByHistoryLoading(resource)
    }

    private val productByHistoryError: LiveData<ErrorMessage2> = resProductByHistory.switchMap {  resource ->
        mapProductByHistoryError(resource)
    }

    private val productByHistory : LiveData<ArrayList<Product>> = resProductByHistory.switchMap { resource ->
        mapProductByHistory(resource)
    }

    private fun fetchProductByHistory(request: ProductDashboardRequest) : LiveData<Resource<ArrayList<Product>>> = productRepository.fetchDashboard(request)

    private var productByHistoryLoaded = false

    private fun mapProductByHistoryError(resource: Resource<ArrayList<Product>>) : LiveData<ErrorMessage2>{
        val errorMessage = MutableLiveData<ErrorMessage2>()
        if (resource.isError) {
            productByHistoryLoaded = false
            resource.errorMessage?.let {
                errorMessage.value = it
            }
        }
        return errorMessage
    }

    private fun mapProductByHistoryLoading(resource: Resource<ArrayList<Product>>) : LiveData<Boolean>{
        val loading = MutableLiveData<Boolean>()
        loading.value = resource.isLoading
        return loading
    }

    private fun mapProductByHistory(resource: Resource<ArrayList<Product>>) : LiveData<ArrayList<Product>>{
        val products = MutableLiveData<ArrayList<Product>>()
        if (resource.isSuccess) {
            products.value = resource.data
        }
        return products
    }

    /**
     * Needs a signed-in user. loadProductByLastOrder checks isLoggedIn() before its guard, so a
     * signed-out call leaves the guard unset and a later signed-in call still fetches.
     */
    private val reqProductByLastOrder = MutableLiveData<ProductDashboardRequest>()

    private val resProductByLastOrder: LiveData<Resource<ArrayList<Product>>> = reqProductByLastOrder.switchMap {
        fetchProductByLastOrder(it)
    }

    private val productByLastOrderLoading : LiveData<Boolean> = resProductByLastOrder.switchMap { resource ->
        mapProductByLastOrderLoading(resource)
    }

    private val productByLastOrderError: LiveData<ErrorMessage2> = resProductByLastOrder.switchMap {  resource ->
        mapProductByLastOrderError(resource)
    }

    private val productByLastOrder : LiveData<ArrayList<Product>> = resProductByLastOrder.switchMap { resource ->
        mapProductByLastOrder(resource)
    }

    private fun fetchProductByLastOrder(request: ProductDashboardRequest) : LiveData<Resource<ArrayList<Product>>> = productRepository.fetchDashboard(request)

    private var productByLastOrderLoaded = false

    private fun mapProductByLastOrderError(resource: Resource<ArrayList<Product>>) : LiveData<ErrorMessage2>{
        val errorMessage = MutableLiveData<ErrorMessage2>()
        if (resource.isError) {
            productByLastOrderLoaded = false
            resource.errorMessage?.let {
                errorMessage.value = it
            }
        }
        return errorMessage
    }

    private fun mapProductByLastOrderLoading(resource: Resource<ArrayList<Product>>) : LiveData<Boolean>{
        val loading = MutableLiveData<Boolean>()
        loading.value = resource.isLoading
        return loading
    }

    private fun mapProductByLastOrder(resource: Resource<ArrayList<Product>>) : LiveData<ArrayList<Product>>{
        val products = MutableLiveData<ArrayList<Product>>()
        if (resource.isSuccess) {
            products.value = resource.data
        }
        return products
    }

    /**
     * Same sign-in-then-guard order as last order, through loadProductRecommendation.
     */
    private val reqProductRecommendation = MutableLiveData<ProductDashboardRequest>()

    private val resProductRecommendation: LiveData<Resource<ArrayList<Product>>> = reqProductRecommendation.switchMap {
        fetchProductRecommendations(it)
    }

    private val productRecommendationLoading : LiveData<Boolean> = resProductRecommendation.switchMap { resource ->
        mapProductRecommendationLoading(resource)
    }

    private val productRecommendationError: LiveData<ErrorMessage2> = resProductRecommendation.switchMap {  resource ->
        mapProductRecommendationError(resource)
    }

    private val productRecommendations : LiveData<ArrayList<Product>> = resProductRecommendation.switchMap { resource ->
        mapProductRecommendations(resource)
    }

    private fun fetchProductRecommendations(request: ProductDashboardRequest) : LiveData<Resource<ArrayList<Product>>> = productRepository.fetchDashboard(request)

    private var productRecommendationLoaded = false

    private fun mapProductRecommendationError(resource: Resource<ArrayList<Product>>) : LiveData<ErrorMessage2>{
        val errorMessage = MutableLiveData<ErrorMessage2>()
        if (resource.isError) {
            productRecommendationLoaded = false
            resource.errorMessage?.let {
                errorMessage.value = it
            }
        }
        return errorMessage
    }

    private fun mapProductRecommendationLoading(resource: Resource<ArrayList<Product>>) : LiveData<Boolean>{
        val loading = MutableLiveData<Boolean>()
        loading.value = resource.isLoading
        return loading
    }

    private fun mapProductRecommendations(resource: Resource<ArrayList<Product>>) : LiveData<ArrayList<Product>>{
        val products = MutableLiveData<ArrayList<Product>>()
        if (resource.isSuccess) {
            products.value = resource.data
        }
        return products
    }

    /**
     * Promo and popular-search sections load whatever the sign-in state, guarded only by their
     * flags.
     */
    private val reqProductByPromo = MutableLiveData<ProductDashboardRequest>()

    private val resProductByPromo: LiveData<Resource<ArrayList<Product>>> = reqProductByPromo.switchMap {
        fetchProductByPromo(it)
    }

    private val productByPromoLoading : LiveData<Boolean> = resProductByPromo.switchMap { resource ->
        mapProductByPromoLoading(resource)
    }

    private val productByPromoError: LiveData<ErrorMessage2> = resProductByPromo.switchMap {  resource ->
        mapProductByPromoError(resource)
    }

    private val productByPromo : LiveData<ArrayList<Product>> = resProductByPromo.switchMap { resource ->
        mapProductByPromo(resource)
    }

    private fun fetchProductByPromo(request: ProductDashboardRequest) : LiveData<Resource<ArrayList<Product>>> = productRepository.fetchDashboard(request)

    private var productByPromoLoaded = false

    private fun mapProductByPromoError(resource: Resource<ArrayList<Product>>) : LiveData<ErrorMessage2>{
        val errorMessage = MutableLiveData<ErrorMessage2>()
        if (resource.isError) {
            productByPromoLoaded = false
            resource.errorMessage?.let {
                errorMessage.value = it
            }
        }
        return errorMessage
    }

    private fun mapProductByPromoLoading(resource: Resource<ArrayList<Product>>) : LiveData<Boolean>{
        val loading = MutableLiveData<Boolean>()
        loading.value = resource.isLoading
        return loading
    }

    private fun mapProductByPromo(resource: Resource<ArrayList<Product>>) : LiveData<ArrayList<Product>>{
        val products = MutableLiveData<ArrayList<Product>>()
        if (resource.isSuccess) {
            products.value = resource.data
        }
        return products
    }

    private val reqProductByPopularSearch = MutableLiveData<ProductDashboardRequest>()

    private val resProductByPopularSearch: LiveData<Resource<ArrayList<Product>>> = reqProductByPopularSearch.switchMap {
        fetchProductByPopularSearch(it)
    }

    private val productByPopularSearchLoading : LiveData<Boolean> = resProductByPopularSearch.switchMap { resource ->
        mapProductByPopularSearchLoading(resource)
    }

    private val productByPopularSearchError: LiveData<ErrorMessage2> = resProductByPopularSearch.switchMap {  resource ->
        mapProductByPopularSearchError(resource)
    }

    private val productByPopularSearches : LiveData<ArrayList<Product>> = resProductByPopularSearch.switchMap { resource ->
        mapProductByPopularSearches(resource)
    }

    private fun fetchProductByPopularSearch(request: ProductDashboardRequest) : LiveData<Resource<ArrayList<Product>>> = productRepository.fetchDashboard(request)

    private var productByPopularSearchLoaded = false

    private fun mapProductByPopularSearchError(resource: Resource<ArrayList<Product>>) : LiveData<ErrorMessage2>{
        val errorMessage = MutableLiveData<ErrorMessage2>()
        if (resource.isError) {
            productByPopularSearchLoaded = false
            resource.errorMessage?.let {
                errorMessage.value = it
            }
        }
        return errorMessage
    }

    private fun mapProductByPopularSearchLoading(resource: Resource<ArrayList<Product>>) : LiveData<Boolean>{
        val loading = MutableLiveData<Boolean>()
        loading.value = resource.isLoading
        return loading
    }

    private fun mapProductByPopularSearches(resource: Resource<ArrayList<Product>>) : LiveData<ArrayList<Product>>{
        val products = MutableLiveData<ArrayList<Product>>()
        if (resource.isSuccess) {
            products.value = resource.data
        }
        return products
    }

    /**
     * The liveData builder runs its block when first observed, so this holds the sign-in state
     * from that moment and does not follow later logins.
     */
    private val needTokenProduct : LiveData<Boolean> = liveData { emit(isLoggedIn()) }

    /**
     * The guard is set before the request is posted, so a second call before results arrive does
     * nothing. Assigning value requires the main thread, which holds for every load method here.
     */
    fun loadNewProduct() {
        if (newProductLoaded) return
        newProductLoaded = true
        reqNewProduct.value = ProductDashboardRequest.newProduct()
    }

    /**
     * A signed-out call returns with no effect.
     */
    fun loadProductByHistory() {
        if (!isLoggedIn()) return
        reqProductByHistory.value = ProductDashboardRequest.productByHistory()
    }

    /**
     * A signed-out call returns before productByLastOrderLoaded is touched.
     */
    fun loadProductByLastOrder() {
        if (!isLoggedIn()) return
        if (productByLastOrderLoaded) return
        productByLastOrderLoaded = true
        reqProductByLastOrder.value = ProductDashboardRequest.productByLastOrder()
    }

    /**
     * Example: the first call sets the flag and posts; later calls return until an observed Error
     * or resetLoadedFlags clears it.
     */
    fun loadProductByPopularSearch() {
        if (productByPopularSearchLoaded) return
        productByPopularSearchLoaded = true
        reqProductByPopularSearch.value = ProductDashboardRequest.productByPopularSearch()
    }

    fun loadProductByPromo() {
        if (productByPromoLoaded) return
        productByPromoLoaded = true
        reqProductByPromo.value = ProductDashboardRequest.productByPromo()
    }

    fun loadProductRecommendation() {
        if (!isLoggedIn()) return
        if (productRecommendationLoaded) return
        productRecommendationLoaded = true
        reqProductRecommendation.value = ProductDashboardRequest.productRecommendation()
    }

    /**
     * Holds the balance subscriptions made by loadBranelia; each call adds one, and all are
     * disposed together in onCleared.
     */
    private val disposables = CompositeDisposable()

    /**
     * Fired by loadBranelia when signed out and exposed through getLoginRequest for the screen to
     * react to.
     */
    private val reqLogin = SingleLiveEvent<Void>()

    /**
     * Computed once when first observed: false when AppProfilingManager.profiling22 is null,
     * otherwise its isShown.
     */
    private val braneliaShown : LiveData<Boolean> = liveData { emit(AppProfilingManager.profiling22?.let { it.isShown } ?: false) }

    /**
     * Unlike the sections above, these three balance LiveData are written directly by
     * onBraneliaResult instead of being derived with switchMap.
     */
    private val braneliaLoading = MutableLiveData<Boolean>()

    private val braneliaError = MutableLiveData<ErrorMessage2>()

    private val branelia = MutableLiveData<Card>()

    /**
     * Getters return the LiveData typed as read-only; observing one is what activates its
     * switchMap chain back to the trigger.
     */
    fun getBannerLoading() : LiveData<Boolean> = bannerLoading

    fun getCategoryLoading() : LiveData<Boolean> = categoryLoading

    fun getNewProductLoading() : LiveData<Boolean> = newProductLoading

    fun getBestSellingLoading() : LiveData<Boolean> = bestSellingLoading

    fun getHistoryLoading() : LiveData<Boolean> = productByHistoryLoading

    fun getLastOrderLoading() : LiveData<Boolean> = productByLastOrderLoading

    fun getRecommendationLoading() : LiveData<Boolean> = productRecommendationLoading

    fun getPromoLoading() : LiveData<Boolean> = productByPromoLoading

    fun getPopularSearchLoading() : LiveData<Boolean> = productByPopularSearchLoading

    fun getBraneliaLoading() : LiveData<Boolean> = braneliaLoading


    /**
     * Observing a section's error LiveData is also what lets a failure clear that section's guard.
     */
    fun getBannerError() : LiveData<ErrorMessage2> = bannerError

    fun getCategoryError() : LiveData<ErrorMessage2> = categoryError

    fun getNewProductError() : LiveData<ErrorMessage2> = newProductError

    fun getBestSellingError() : LiveData<ErrorMessage2> = bestSellingError

    fun getHistoryError() : LiveData<ErrorMessage2> = productByHistoryError

    fun getLastOrderError() : LiveData<ErrorMessage2> = productByLastOrderError

    fun getRecommendationError() : LiveData<ErrorMessage2> = productRecommendationError

    fun getPromoError() : LiveData<ErrorMessage2> = productByPromoError

    fun getPopularSearchError() : LiveData<ErrorMessage2> = productByPopularSearchError

    fun getBraneliaError() : LiveData<ErrorMessage2> = braneliaError


    /**
     * Emits when loadBranelia finds no signed-in user.
     */
    fun getLoginRequest() : LiveData<Void> = reqLogin

    fun getBraneliaShown() : LiveData<Boolean> = braneliaShown

    fun getBanners() : LiveData<ArrayList<Banner>> = banners

    fun getCategories() : LiveData<ArrayList<Category>> = categories

    fun getNewProducts() : LiveData<ArrayList<Product>> = newProducts

    fun getBestSellingProducts() : LiveData<ArrayList<Product>> = bestSellingProducts

    fun getProductByHistory() : LiveData<ArrayList<Product>> = productByHistory

    fun getLastOrderProducts() : LiveData<ArrayList<Product>> = productByLastOrder

    fun getRecommendations() : LiveData<ArrayList<Product>> = productRecommendations

    fun getPromos() : LiveData<ArrayList<Product>> = productByPromo

    fun getPopularSearches() : LiveData<ArrayList<Product>> = productByPopularSearches

    fun getNeedTokenProduct() : LiveData<Boolean> = needTokenProduct

    fun getBranelia() : LiveData<Card> = branelia

    /**
     * No guard: every call fires reqBanner and refetches.
     */
    fun loadBanner() {
        reqBanner.call()
    }

    /**
     * The guard is set before the trigger fires, so repeated calls send one request until it is
     * cleared.
     */
    fun loadCategory() {
        if (categoryLoaded) return
        categoryLoaded = true
        reqCategory.call()
    }

    // Clears the once-only guards and requests every home section again
    fun resetLoadedFlags() {
        // The flags are cleared before the load calls below; otherwise each guarded load would
        // return at once. bannerLoaded and productByHistoryLoaded are not reset here, and neither
        // one guards its load method.
        categoryLoaded = false
        newProductLoaded = false
        bestSellingProductLoaded = false
        productByLastOrderLoaded = false
        productRecommendationLoaded = false
        productByPromoLoaded = false
        productByPopularSearchLoaded = false
        loadBanner()
        loadCategory()
        loadNewProduct()
        loadProductByPromo()
        loadBestSellingProduct()
        // The sign-in checks still apply, so when signed out the history, last-order and
        // recommendation loads do nothing even after this reset.
        loadProductByHistory()
        loadProductByLastOrder()
        loadProductRecommendation()
        loadProductByPopularSearch()
    }

    /**
     * The guard is cleared by an observed Error or by resetLoadedFlags; otherwise later calls
     * return at once.
     */
    fun loadBestSellingProduct() {
        if (bestSellingProductLoaded) return
        bestSellingProductLoaded = true
        reqBestSellingProduct.value = ProductDashboardRequest.bestSellingProduct()
    }

    // Signed-out users get a login request instead of a balance fetch
    fun loadBranelia() {
        if (!isLoggedIn()) {
            reqLogin.call()
            return
        }
        // Each call subscribes again with no guard. Every emitted Resource goes to
        // onBraneliaResult, and the subscription joins disposables so it ends in onCleared.
        braneliaRepository.getBalance().subscribe(this::onBraneliaResult).addTo(disposables)
    }

    /**
     * Splits one Resource into the three balance LiveData. Loading updates on every emission, the
     * card only on Success with non-null data, and the error only on Error with a non-null
     * message.
     */
    private fun onBraneliaResult(it: Resource<Card>) {
        // Setting value requires the main thread, so the balance stream has to deliver its results
        // there.
        braneliaLoading.value = it.isLoading
        if (it.isSuccess) {
            it.data?.let { card -> branelia.value = card }
        }
        if (it.isError) {
            it.errorMessage?.let { error -> braneliaError.value = error }
        }
    }

    /**
     * Disposing first stops balance results from writing into this ViewModel's LiveData after it
     * is cleared; the parent's cleanup runs afterwards.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
