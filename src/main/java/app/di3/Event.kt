package app.di3

/**
 * Events the app posts on EventBus.
 */
object Event {

    /**
     * The server refused the session (401); a LogoutEvent, so the LogoutEvent subscribers receive
     * it too.
     */
    class ForceLogout : LogoutEvent()
}
