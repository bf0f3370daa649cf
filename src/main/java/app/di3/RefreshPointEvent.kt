package app.di3

/** EventBus event: the points changed; the points list reloads. */
class RefreshPointEvent
