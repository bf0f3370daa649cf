package app.di3

/** EventBus event: a bonus was collected; the card list reloads. */
class BonusRefreshEvent
