package app.di3

/**
 * Posted on EventBus when the server ended the session and the user was logged out; the open
 * screens show the forced-logout dialog.
 */
open class LogoutEvent
