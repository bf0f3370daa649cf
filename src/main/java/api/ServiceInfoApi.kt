package api

import app.model.Card
import network.ApiCall
import app.network3.Resource

interface ServiceInfoApi {

    /**
     * Takes no arguments; the call yields a Resource wrapping a Card.
     */
    fun getServiceInfo(): ApiCall<Resource<Card>>
}
