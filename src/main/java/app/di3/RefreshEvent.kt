package app.di3

/** EventBus event: the Branelia balance and histories changed; screens that show them reload. */
class RefreshEvent
