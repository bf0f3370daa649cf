package app.util2

/**
 * A LiveData whose values are events: each one reaches every observer at most once.
 */
typealias SingleLiveEvent<T> = SingleEventLiveData<T>
