package app.di6

/**
 * The helper ServiceModule hands out, a new one per injection; nothing injects it.
 */
class ServiceHelper
