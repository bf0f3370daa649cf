package app.rx.extensions

/**
 * Holds the subscriptions of a screen or stream so they can be disposed together (RxJava 2).
 */
typealias CompositeDisposable = io.reactivex.disposables.CompositeDisposable
