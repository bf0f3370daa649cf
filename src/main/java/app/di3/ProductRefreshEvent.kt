package app.di3

/** EventBus event: the products changed; the product list reloads. */
class ProductRefreshEvent
