package core

import app.di3.ProductRefreshEvent
import com.telvilor.main.ppob.homeppob.model.Provider

/**
 * Builds the EventBus events the pulsa screens post.
 */
object EventFactory {

    /**
     * The operator of the typed phone number changed; the product lists show its products.
     */
    fun providerSelected(provider: Provider): ProductRefreshEvent = ProductRefreshEvent(provider)
}
