/*
 * Loads one teaser's detail by the id taken from the launch bundle and lets the user vote on it.
 * Detail, voted state, loading flags and error texts are published as LiveData. readBundle sets
 * the id and loadDetail fetches the detail. requestVote then uses the id of the last fetched
 * detail held in _teaserDetail, so a vote needs a successful load first. Both success paths update
 * _detail, _teaserDetail and _hasVoted together, keeping the three in step.
 */
package app.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network3.ApiManager2
import app.network3.toLogoutAware
import com.telvilor.main.model.TeaserDetail

class TeaserDetailViewModel : ViewModel() {

    private val _title         = MutableLiveData<String>()
    private val _loading       = MutableLiveData<Boolean>()
    private val _loaded        = MutableLiveData<Boolean>()
    private val _detail        = MutableLiveData<TeaserDetail>()
    private val _hasVoted      = MutableLiveData<Boolean>()
    private val _notFoundMessage = MutableLiveData<String>()
    private val _loadError     = MutableLiveData<String>()

    // The last fetched TeaserDetail; its id is used when voting
    private val _teaserDetail  = MutableLiveData<TeaserDetail>()

    val title:            LiveData<String>        = _title
    val loading:          LiveData<Boolean>       = _loading
    val loaded:           LiveData<Boolean>       = _loaded
    val detail:           LiveData<TeaserDetail>  = _detail
    val hasVoted:         LiveData<Boolean>       = _hasVoted
    val notFoundMessage:  LiveData<String>        = _notFoundMessage
    val loadError:        LiveData<String>        = _loadError
    val teaserDetail:     MutableLiveData<TeaserDetail> = _teaserDetail

    /**
     * Stays 0 until readBundle runs. A null bundle leaves the id at 0 and the name null, and sets
     * a marker title instead.
     */
    private var _teaserId:   Int    = 0
    val teaserId: Int get() = _teaserId

    private var _teaserName: String? = null
    val teaserName: String? get() = _teaserName

    fun readBundle(bundle: Bundle?) {
        if (bundle == null) {
            _title.value = "Bundle NULL"
            return
        }
        // getInt returns 0 when the key is missing, so loadDetail would then request id 0.
        _teaserId   = bundle.getInt("TeaserDetailActivity.ID")
        _teaserName = bundle.getString("TeaserDetailActivity.name")
    }

    fun loadDetail() {
        // The request is built from _teaserId at call time, so readBundle has to come first.
        ApiManager2.ezService.getFeatureDetail(TeaserDetail.createRequest(_teaserId))
            .toLogoutAware()
            .onStart {
                // loaded is reset at the start so observers see a fresh false-to-true change when
                // the response arrives.
                _loaded.value  = false
                _loading.value = true
            }
            .onSuccess { response, _ ->
                _loaded.value  = true
                _loading.value = false
                // A null response still counts as loaded, but it publishes the not-found text and
                // leaves the earlier detail in place.
                if (response != null) {
                    _detail.value      = response
                    _teaserDetail.value = response
                    // Whether the user has already voted comes from the server's isVote on each response.
                    _hasVoted.value     = response.isVote
                } else {
                    _notFoundMessage.value = "Data tidak ditemukan"
                }
            }
            .onError { err ->
                _loading.value  = false
                _loaded.value   = false
                _loadError.value = err.message2
            }
            .onFinally {
                _loaded.value  = false
                _loading.value = false
            }
            .execute()
    }

    /**
     * These are declared below loadDetail but are still created at construction, in the order
     * properties are declared.
     */
    private val _voteSuccess = MutableLiveData<Boolean>()
    private val _voteError   = MutableLiveData<String>()

    val voteSuccess: LiveData<Boolean> = _voteSuccess
    val voteError:   LiveData<String>  = _voteError

    fun requestVote(voteId: Int) {
        // This is null when no detail has been loaded, and it is passed unchanged into the vote
        // request.
        val teaserDetailId = _teaserDetail.value?.id
        ApiManager2.ezService.likeOrDislikeTeaser(
            TeaserDetail.createVoteRequest(teaserDetailId, voteId)
        )
            .toLogoutAware()
            .onStart { _loading.value = true }
            .onSuccess { response, _ ->
                _loading.value = false
                // The vote response is the updated detail. A null response publishes nothing,
                // though loading is still cleared.
                if (response != null) {
                    _detail.value       = response
                    _teaserDetail.value = response
                    _hasVoted.value      = response.isVote
                    // voteSuccess is only ever set to true, so it keeps that value through later
                    // votes.
                    _voteSuccess.value  = true
                }
            }
            .onError { err ->
                _loading.value   = false
                _voteError.value = err.message2
            }
            .onFinally { _loading.value = false }
            .execute()
    }
}
