package app.di3

/** EventBus event: the daily bonus or profile points changed; the profile reloads. */
class DailyBonusEvent
