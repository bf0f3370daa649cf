package app.di3

/** EventBus event posted when a gift card brand list closes: the gift cards changed, so the gift card list reloads. */
typealias RefreshEvent3 = GiftCardRefreshEvent
