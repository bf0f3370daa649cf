/*
 * Holds search screen state, fed from SearchRepository's Rx streams into LiveData. search() stores
 * each successful SearchData, which two switchMaps split into its recent entry and its product
 * list. loadRecentSearches() stores the full history. A MediatorLiveData merges both into
 * recentResults, preferring the latest search's recent entry. Subscriptions share one
 * CompositeDisposable, released in onCleared.
 */
package app.search.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import livedata.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.search2.RecentSearchItem
import app.search2.SearchData
import product.Product
import search.repository.SearchRepository
import search.request.DeleteSearchRequest
import search.request.SearchRequest

class SearchViewModel(val keyword: String, private val searchRepository: SearchRepository) : ViewModel() {

    private val _recentSearchResponse = MutableLiveData<List<RecentSearchItem>>()

    private val _recentResults = MediatorLiveData<List<RecentSearchItem>>()
    private val _searchResult = MutableLiveData<SearchData>()

    /**
     * Only read through the mediator below, so it updates only while recentResults has an active
     * observer.
     */
    private val sameRecent = Transformations.switchMap(_searchResult) { createRecentSearchSource(it) }
    val products = Transformations.switchMap(_searchResult) { createProductsSource(it) }

    private val _loading = MutableLiveData<Boolean>()
    private val disposables = CompositeDisposable()

    val recentResults: LiveData<List<RecentSearchItem>>
        get() = _recentResults

    val loading: LiveData<Boolean>
        get() = _loading

    /**
     * Either source recomputes the whole list from both current values instead of using the
     * emitted value alone.
     */
    init {
        _recentResults.addSource(sameRecent) {
            refreshResults()
        }

        _recentResults.addSource(_recentSearchResponse) {
            refreshResults()
        }
    }

    private fun createRecentSearchSource(searchData: SearchData): LiveData<RecentSearchItem?> {
        return liveData {
            emit(searchData.recent)
        }
    }


    private fun createProductsSource(searchData: SearchData): LiveData<ArrayList<Product>> {
        return liveData {
            emit(searchData.productList)
        }
    }

    /**
     * Example: after a search whose recent is R, the list is [R] even if five history items were
     * loaded; with recent null it falls back to the history, or an empty list if none was loaded.
     */
    private fun refreshResults() {
        val recentSearch = sameRecent.value
        val recentSearches = _recentSearchResponse.value

        if (recentSearch != null) {
            _recentResults.value = ArrayList<RecentSearchItem>().apply { add(recentSearch) }
        } else {
            _recentResults.value = recentSearches ?: arrayListOf()
        }
    }

    /**
     * Both lists are emptied locally at once; the value deleteSearch returns is not used.
     */
    fun clearRecentSearches() {
        searchRepository.deleteSearch(DeleteSearchRequest(0))
        _recentSearchResponse.value = arrayListOf()
        _recentResults.value = arrayListOf()
    }

    fun removeRecentSearch(recentSearch: RecentSearchItem) {
        // Returns with no change when no list exists yet; otherwise the UI updates before the
        // repository delete is requested.
        val results = (recentResults.value?.filterNot { it.id == recentSearch.id }) ?: return

        _recentResults.value = results
        searchRepository.deleteSearch(DeleteSearchRequest(recentSearch.id))
    }

    /**
     * Failed results or null data are ignored, leaving earlier history in place.
     */
    fun loadRecentSearches() {
        val disposable = searchRepository.getRecentSearches().subscribe { resource ->
            if (resource.isSuccess) {
                val searches = resource.data ?: return@subscribe
                _recentSearchResponse.value = searches
            }
        }
        disposable.addTo(disposables)
    }

    /**
     * Loading follows every emitted resource; only successful non-null data replaces the current
     * result.
     */
    fun search(keyword: String) {
        if (keyword.isEmpty()) return

        val disposable = searchRepository.searchProducts(SearchRequest(keyword, false)).subscribe { resource ->
            _loading.value = resource.isLoading

            if (resource.isSuccess) {
                val data = resource.data ?: return@subscribe
                _searchResult.value = data
            }
        }
        disposable.addTo(disposables)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
