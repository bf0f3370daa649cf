package callback

/**
 * Receives the reply of a Retrofit call (retrofit2.Callback).
 */
interface Callback<T> : retrofit2.Callback<T>
