package app.di3

import com.telvilor.main.ppob.homeppob.model.Provider

/** EventBus event: the products changed; the product list reloads those of the provider. */
class ProductRefreshEvent(val provider: Provider)
