package app.di3

/** EventBus event: the session ended on the server; the resumed screen shows the force-logout dialog. */
open class LogoutEvent
