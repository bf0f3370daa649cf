package app.di3

/** EventBus event: the gift cards changed; the gift card list reloads. */
class GiftCardRefreshEvent
