/*
 * Builds the card list from two sources, the stored cards in torsaVelDao and the card balance call
 * on LoyaltyApi, through a NetworkBoundResource that decides when each is used.
 */
package torsavel.repository

import androidx.lifecycle.LiveData
import app.loyalty.LoyaltyCardRepository
import app.network2.ApiResponse
import app.network2.ResponseWrapper
import app.network3.NetworkBoundResource
import app.network3.Resource
import card.GetCardRequest
import com.telvilor.main.loyalty.card.model.TorsaVel
import loyalty.LoyaltyApi

/**
 * Keeps card data in sync: the cached list comes from torsaVelDao, and every network result is
 * written back into it.
 */
class TorsaVelRepository(private val torsaVelDao: LoyaltyCardRepository,
                       private val loyaltyService: LoyaltyApi) {


    /**
     * Each call makes a new NetworkBoundResource bound to this request and returns its result
     * LiveData, so every caller gets its own stream.
     */
    fun getCards(getCardRequest: GetCardRequest): LiveData<Resource<List<TorsaVel>>> =
            object : NetworkBoundResource<List<TorsaVel>>() {
                override suspend fun saveCallResult(cards: List<TorsaVel>) {
                    // Runs the base class's save step first, then passes the fetched list to
                    // setCards.
                    super.saveCallResult(cards)
                    torsaVelDao.setCards(cards)
                }

                // Always true, so every call goes to the network even when cards are already
                // stored.
                override fun shouldFetch(): Boolean = true

                // Observers get the dao's cards LiveData, so setCards output shows up there.
                override fun loadFromDb(): LiveData<List<TorsaVel>>  = torsaVelDao.cards

                override fun createCall(): LiveData<ApiResponse<ResponseWrapper<List<TorsaVel>>>> =
                        loyaltyService.getCardBalanceLive(getCardRequest)

            }.result
}
