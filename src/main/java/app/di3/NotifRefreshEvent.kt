package app.di3

/** EventBus event: the notifications changed; the unread count reloads. */
class NotifRefreshEvent
