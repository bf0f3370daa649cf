package app.di3

/** EventBus events posted by the network layer. */
object Event {
    /** A call was answered 401: the session ended, handled as a LogoutEvent. */
    class ForceLogout : LogoutEvent()
}
